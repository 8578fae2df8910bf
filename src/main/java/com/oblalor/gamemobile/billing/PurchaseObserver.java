/*
 * The base class for the app's receiver of billing results, registered with
 * ResponseHandler.register. The supported, purchase-response and restore-response answers arrive
 * directly on the thread that produced them. Only purchase state changes are posted to the given
 * Handler.
 */
package com.oblalor.gamemobile.billing;

import android.app.Activity;
import android.os.Handler;

import com.oblalor.gamemobile.billing.Consts.PurchaseState;
import com.oblalor.gamemobile.billing.Consts.ResponseCode;

/**
 * Receives the billing answers that ResponseHandler hands on. A purchase state change is posted to
 * the Handler, so it runs on the Handler's thread.
 */
public abstract class PurchaseObserver
{
  private final Handler mHandler;

  public PurchaseObserver(Activity activity, Handler handler)
  {
    mHandler = handler;
  }

  public abstract void onBillingSupported(boolean supported);

  public abstract void onPurchaseStateChange(PurchaseState purchaseState, String itemId, int quantity, long purchaseTime, String developerPayload);

  public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request, ResponseCode responseCode);

  public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request, ResponseCode responseCode);

  /**
   * The parameters are captured in the Runnable, so each queued change keeps its own values.
   */
  void postPurchaseStateChange(final PurchaseState purchaseState, final String itemId, final int quantity, final long purchaseTime, final String developerPayload)
  {
    mHandler.post(new Runnable()
    {
      public void run()
      {
        onPurchaseStateChange(purchaseState, itemId, quantity, purchaseTime, developerPayload);
      }
    });
  }
}
