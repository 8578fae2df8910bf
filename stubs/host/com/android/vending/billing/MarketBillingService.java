/*
 * Answers billing requests in place of the market's service, but its reply bundle carries only a
 * response code, whereas the market's service also returns a request id and, for a purchase, a
 * purchase intent.
 */
package com.android.vending.billing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.oblalor.gamemobile.billing.Consts;
import com.oblalor.gamemobile.billing.Consts.PurchaseState;
import com.oblalor.gamemobile.billing.Consts.ResponseCode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the market's billing service (a billing service, not rebuilt). It answers unpaid:
 * billing is supported, a purchase is answered RESULT_USER_CANCELED, a restore RESULT_OK with no
 * orders. Only a test's own setPaid makes it paid: then a purchase is answered RESULT_OK and
 * followed by a PURCHASED order broadcast, and a restore reports the orders bought so far. The host
 * installs it for the market's intent; the app does not.
 */
public class MarketBillingService extends IMarketBillingService.Stub
{
  private final Context context;
  private final JSONArray orders = new JSONArray();
  private boolean paid = false;

  public MarketBillingService(Context context)
  {
    this.context = context;
  }

  public void setPaid(boolean paid)
  {
    this.paid = paid;
  }

  @Override
  public Bundle sendBillingRequest(Bundle request)
  {
    String method = request.getString(Consts.BILLING_REQUEST_METHOD);
    ResponseCode responseCode = ResponseCode.RESULT_OK;
    try
    {
      if (Consts.METHOD_REQUEST_PURCHASE.equals(method))
      {
        if (paid)
        {
          JSONObject order = new JSONObject()
              .put(Consts.PRODUCT_ID, request.getString(Consts.BILLING_REQUEST_ITEM_ID))
              .put(Consts.PURCHASE_STATE, PurchaseState.PURCHASED.ordinal())
              .put(Consts.PURCHASE_TIME, System.currentTimeMillis())
              .put(Consts.DEVELOPER_PAYLOAD, request.getString(Consts.BILLING_REQUEST_DEVELOPER_PAYLOAD));
          orders.put(order);
          sendOrders(new JSONArray().put(order));
        }
        else
        {
          responseCode = ResponseCode.RESULT_USER_CANCELED;
        }
      }
      else if (Consts.METHOD_RESTORE_TRANSACTIONS.equals(method))
      {
        sendOrders(orders);
      }
    }
    catch (JSONException e)
    {
      responseCode = ResponseCode.RESULT_ERROR;
    }
    Bundle response = new Bundle();
    response.putInt(Consts.BILLING_RESPONSE_RESPONSE_CODE, responseCode.ordinal());
    return response;
  }

  private void sendOrders(JSONArray sent) throws JSONException
  {
    Intent intent = new Intent(Consts.ACTION_PURCHASE_STATE_CHANGED);
    intent.putExtra(Consts.INAPP_SIGNED_DATA, new JSONObject().put(Consts.ORDERS, sent).toString());
    context.sendBroadcast(intent);
  }
}
