/*
 * Holds the names shared by BillingService and its requests: the bind action and package, the
 * broadcast action, the request bundle's keys and method names, and the keys of the answer bundle
 * and of the broadcast's order JSON. The two enums turn the market's integer codes into constants
 * by position.
 */
package com.oblalor.gamemobile.billing;

/**
 * The market billing service's codes, request and answer keys, and actions.
 */
public class Consts
{
  /**
   * The market's response codes, 0 to 6 in this order.
   */
  public enum ResponseCode
  {
    /**
     * The order is the mapping: valueOf picks by ordinal, so inserting or reordering constants
     * changes what each market code means.
     */
    RESULT_OK,
    RESULT_USER_CANCELED,
    RESULT_SERVICE_UNAVAILABLE,
    RESULT_BILLING_UNAVAILABLE,
    RESULT_ITEM_UNAVAILABLE,
    RESULT_DEVELOPER_ERROR,
    RESULT_ERROR;

    /**
     * A code the market does not define counts as RESULT_ERROR.
     */
    public static ResponseCode valueOf(int index)
    {
      ResponseCode[] values = ResponseCode.values();
      // Example: 0 gives RESULT_OK and 4 gives RESULT_ITEM_UNAVAILABLE, while 7 or -1 gives
      // RESULT_ERROR.
      return (index < 0 || index >= values.length) ? RESULT_ERROR : values[index];
    }
  }

  /**
   * An order's state, 0 to 2 in this order.
   */
  public enum PurchaseState
  {
    /**
     * Position is the state code, as with ResponseCode.
     */
    PURCHASED,
    CANCELED,
    REFUNDED;

    public static PurchaseState valueOf(int index)
    {
      // There is no range check: an index outside 0 to 2 throws ArrayIndexOutOfBoundsException,
      // which BillingService.purchaseStateChanged catches.
      return PurchaseState.values()[index];
    }
  }

  public static final String MARKET_BILLING_SERVICE_ACTION = "com.android.vending.billing.MarketBillingService.BIND";
  public static final String MARKET_PACKAGE = "com.android.vending";
  public static final String ACTION_PURCHASE_STATE_CHANGED = "com.android.vending.billing.PURCHASE_STATE_CHANGED";

  // Request keys and methods
  public static final String BILLING_REQUEST_METHOD = "BILLING_REQUEST";
  public static final String BILLING_REQUEST_API_VERSION = "API_VERSION";
  public static final String BILLING_REQUEST_PACKAGE_NAME = "PACKAGE_NAME";
  public static final String BILLING_REQUEST_ITEM_ID = "ITEM_ID";
  public static final String BILLING_REQUEST_DEVELOPER_PAYLOAD = "DEVELOPER_PAYLOAD";
  public static final String METHOD_CHECK_BILLING_SUPPORTED = "CHECK_BILLING_SUPPORTED";
  public static final String METHOD_REQUEST_PURCHASE = "REQUEST_PURCHASE";
  public static final String METHOD_RESTORE_TRANSACTIONS = "RESTORE_TRANSACTIONS";

  // Answer keys: the request's answer, and the orders of a purchase state broadcast
  public static final String BILLING_RESPONSE_RESPONSE_CODE = "RESPONSE_CODE";
  /**
   * The extra of the purchase-state broadcast that holds the orders' JSON text.
   */
  public static final String INAPP_SIGNED_DATA = "inapp_signed_data";
  public static final String ORDERS = "orders";
  public static final String PRODUCT_ID = "productId";
  public static final String PURCHASE_STATE = "purchaseState";
  public static final String PURCHASE_TIME = "purchaseTime";
  public static final String DEVELOPER_PAYLOAD = "developerPayload";
}
