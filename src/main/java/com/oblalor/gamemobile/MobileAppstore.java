/*
 * Bridges in-app billing to native code. OnCreate must run before any other call, since it builds
 * the handler, the purchase observer and the billing service, and registers the observer with
 * ResponseHandler. Purchase and restore requests go out only once CheckBillingSupported has
 * returned true; until then they are dropped without notice. Billing results come back to the
 * observer, which maps purchase states and response codes onto the four native Transaction
 * methods. Each of those calls passes the developer payload, so native code can match each event
 * to its request.
 */
package com.oblalor.gamemobile;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.oblalor.gamemobile.billing.BillingService;
import com.oblalor.gamemobile.billing.Consts;
import com.oblalor.gamemobile.billing.PurchaseObserver;
import com.oblalor.gamemobile.billing.ResponseHandler;

import java.util.Date;

public class MobileAppstore
{
  private Activity m_activity = null;

  private BillingService m_billingService = null;
  /**
   * Set only by CheckBillingSupported. It stays false until that runs, and while false
   * Request_Purchase and Request_Restore do nothing.
   */
  private boolean m_billingSupported = false;

  private MobilePurchaseObserver m_purchaseObserver = null;
  /**
   * Created in OnCreate, so it is tied to the looper of the thread that calls OnCreate, and the
   * observer gets it from there.
   */
  private Handler m_handler = null;

  static
  {
    // Runs once when the class loads, so the native Transaction methods are linked before any
    // callback can reach them.
    System.loadLibrary("bh_mobile");
  }

  public MobileAppstore(Activity activity)
  {    
    m_activity = activity;
  }

  public void OnCreate()
  {
    m_handler = new Handler();
    m_purchaseObserver = new MobilePurchaseObserver(m_handler);       

    m_billingService = new BillingService();
    m_billingService.setContext(m_activity);
    
    ResponseHandler.register(m_purchaseObserver);
  }

  public void OnDestroy()
  {
    // Needs OnCreate to have run, because m_billingService is created there.
    m_billingService.unbind();
  }

  public boolean CheckBillingSupported()
  {    
    m_billingSupported = m_billingService.checkBillingSupported();

    return m_billingSupported;
  }

  /**
   * strID goes to the billing service as the developer payload, and it comes back as
   * developerPayload in every observer callback for this purchase.
   */
  public void Request_Purchase(String strID, String productID, int quantity)
  {
    Log.i("", "TEST - Request_Purchase - productID - " + productID + " - playload - " + strID);
    if(m_billingSupported)
    {
      Log.i("", "TEST - Request_Purchase - 1");
      m_billingService.requestPurchase(productID, strID);
      Log.i("", "TEST - Request_Purchase - 2");
    }
  }

  public void Request_Restore()
  {
    if(m_billingSupported)
    {
      m_billingService.restoreTransactions();
    }
  }

  private class MobilePurchaseObserver extends PurchaseObserver
  {
    public MobilePurchaseObserver(Handler handler)
    {
      super(m_activity, handler);
    }
    
    @Override
    public void onBillingSupported(boolean supported)
    {
      Log.i("TEST", "TEST - onBillingSupported - " + supported);
    }

    @Override
    public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId, int quantity, long purchaseTime, String developerPayload)
    {
      Log.i("TEST", "TEST - onPurchaseStateChange - " + itemId + " purchaseState - " + purchaseState.toString() + " developerPayload - " + developerPayload);
      
      // The Date getters give the year counted from 1900 and the month counted from 0, in the
      // default time zone. So a purchase in the first month of 2000 reaches native code as year
      // 100 and month 0.
      Date purchaseDate = new Date(purchaseTime);

      // A purchase state other than these three makes no native call.
      switch (purchaseState)
      {
        case PURCHASED:
          Log.i("", "TEST - PURCHASED");    
          TransactionPurchased(developerPayload, purchaseDate.getYear(), purchaseDate.getMonth(), purchaseDate.getDate());
          break;
        case CANCELED:
          Log.i("", "TEST - CANCELED");    
          TransactionFailed(developerPayload, "RESULT_USER_CANCELED");
          break;
        case REFUNDED:
          Log.i("", "TEST - REFUNDED");
          // A refund is reported through TransactionRestored, with the original purchase date.
          TransactionRestored(developerPayload, purchaseDate.getYear(), purchaseDate.getMonth(), purchaseDate.getDate());
          break;
      }
    }

    @Override
    public void onRequestPurchaseResponse(BillingService.RequestPurchase request, Consts.ResponseCode responseCode)
    {        
      // RESULT_OK reports only that the request was accepted, so native code hears
      // TransactionPurchasing. The purchase itself then arrives as PURCHASED in
      // onPurchaseStateChange.
      switch (responseCode)
      {
        case RESULT_OK: 
          TransactionPurchasing(request.mDeveloperPayload);
          Log.i("", "TEST - RESULT_OK");
          break;
        case RESULT_USER_CANCELED:
        case RESULT_SERVICE_UNAVAILABLE:
        case RESULT_BILLING_UNAVAILABLE:
        case RESULT_ITEM_UNAVAILABLE:
        case RESULT_DEVELOPER_ERROR:
        case RESULT_ERROR:
          Log.i("", "TEST - result - failed - " + responseCode.toString());
          // The error string is the enum name of the response code, e.g.
          // "RESULT_ITEM_UNAVAILABLE". It has the same form as the "RESULT_USER_CANCELED" literal
          // used for a canceled purchase state.
          TransactionFailed(request.mDeveloperPayload, responseCode.toString());
          break;
      }
    }

    /**
     * Nothing is passed to native code for the restore response itself.
     */
    @Override
    public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request, Consts.ResponseCode responseCode)
    {
    }
  }
  
  //////////////////////////////////////////////////////////////////////////////////////////////  
  //C++
  
  public native void TransactionPurchased(String payload, int year, int month, int day);
  public native void TransactionPurchasing(String payload);
  public native void TransactionFailed(String payload, String err);
  public native void TransactionRestored(String payload, int year, int month, int day);

}
