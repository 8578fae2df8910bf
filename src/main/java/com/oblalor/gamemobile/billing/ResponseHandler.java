/*
 * Keeps one static observer for the whole process and forwards each billing answer to it. register
 * replaces any earlier observer, and registering null stops delivery. Purchase state changes go
 * through postPurchaseStateChange; the other answers call the observer directly.
 */
package com.oblalor.gamemobile.billing;

import com.oblalor.gamemobile.billing.Consts.PurchaseState;
import com.oblalor.gamemobile.billing.Consts.ResponseCode;

/**
 * Hands BillingService's answers on to the registered observer; with none registered they are
 * dropped.
 */
public class ResponseHandler
{
  /**
   * volatile, so an observer registered on one thread is seen by answers arriving on another.
   */
  private static volatile PurchaseObserver sPurchaseObserver = null;

  public static void register(PurchaseObserver observer)
  {
    sPurchaseObserver = observer;
  }

  public static void checkBillingSupportedResponse(boolean supported)
  {
    if (sPurchaseObserver != null)
    {
      sPurchaseObserver.onBillingSupported(supported);
    }
  }

  public static void responseCodeReceived(BillingService.RequestPurchase request, ResponseCode responseCode)
  {
    if (sPurchaseObserver != null)
    {
      sPurchaseObserver.onRequestPurchaseResponse(request, responseCode);
    }
  }

  public static void responseCodeReceived(BillingService.RestoreTransactions request, ResponseCode responseCode)
  {
    if (sPurchaseObserver != null)
    {
      sPurchaseObserver.onRestoreTransactionsResponse(request, responseCode);
    }
  }

  /**
   * Each order is one item, so the quantity is 1.
   */
  public static void purchaseResponse(PurchaseState purchaseState, String productId, long purchaseTime, String developerPayload)
  {
    if (sPurchaseObserver != null)
    {
      // Routed through the observer's Handler, unlike the other answers.
      sPurchaseObserver.postPurchaseStateChange(purchaseState, productId, 1, purchaseTime, developerPayload);
    }
  }
}
