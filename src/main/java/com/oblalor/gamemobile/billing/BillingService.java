/*
 * Sends billing requests to the market's billing service and routes the answers to
 * ResponseHandler. Each request is a BillingRequest subclass, and runRequest either sends it at
 * once or binds the service and queues it; onServiceConnected then sends the queue in order.
 * mBound, mConnected, mService and the queue are shared by all requests. setContext must come
 * before the first request, because binding and sending both use mContext. While bound,
 * purchase-state broadcasts are parsed into orders for ResponseHandler.purchaseResponse, and
 * unbind undoes both the binding and the receiver.
 */
package com.oblalor.gamemobile.billing;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.android.vending.billing.IMarketBillingService;
import com.oblalor.gamemobile.billing.Consts.PurchaseState;
import com.oblalor.gamemobile.billing.Consts.ResponseCode;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedList;

/**
 * Talks to the market's billing service. Requests made before the service connects are queued and
 * sent once it does; each answer's response code goes to ResponseHandler. While bound, the
 * market's purchase state broadcasts are received too, and each order goes to ResponseHandler.
 */
public class BillingService implements ServiceConnection
{
  private static final String TAG = "BillingService";

  private Context mContext = null;
  private IMarketBillingService mService = null;
  private boolean mBound = false;
  private boolean mConnected = false;
  private final LinkedList<BillingRequest> mPendingRequests = new LinkedList<BillingRequest>();

  /**
   * Registered only while bound; it passes the broadcast's signed data to purchaseStateChanged.
   */
  private final BroadcastReceiver mPurchaseStateReceiver = new BroadcastReceiver()
  {
    @Override
    public void onReceive(Context context, Intent intent)
    {
      purchaseStateChanged(intent.getStringExtra(Consts.INAPP_SIGNED_DATA));
    }
  };

  /**
   * A request is one method name plus optional params; subclasses add the params and choose where
   * the response code goes.
   */
  abstract class BillingRequest
  {
    private final String mMethod;

    BillingRequest(String method)
    {
      mMethod = method;
    }

    /**
     * Sends the request now when connected, or queues it until the service connects. Returns false
     * when the market cannot be bound; the request is then answered RESULT_SERVICE_UNAVAILABLE.
     */
    boolean runRequest()
    {
      if (mConnected)
      {
        run();
        return true;
      }
      // When already bound but not yet connected, this returns true at once and the request simply
      // joins the queue.
      if (bindToMarketBillingService())
      {
        mPendingRequests.add(this);
        return true;
      }
      responseCodeReceived(ResponseCode.RESULT_SERVICE_UNAVAILABLE);
      return false;
    }

    /**
     * Sends synchronously and ends in exactly one responseCodeReceived call, whether the request
     * was answered, failed, or no service was held.
     */
    void run()
    {
      ResponseCode responseCode = ResponseCode.RESULT_SERVICE_UNAVAILABLE;
      if (mService != null)
      {
        Bundle request = new Bundle();
        request.putString(Consts.BILLING_REQUEST_METHOD, mMethod);
        // Every request states API version 1 and the package that is asking.
        request.putInt(Consts.BILLING_REQUEST_API_VERSION, 1);
        request.putString(Consts.BILLING_REQUEST_PACKAGE_NAME, mContext.getPackageName());
        addParams(request);
        try
        {
          Bundle response = mService.sendBillingRequest(request);
          if (response != null)
          {
            // A missing code defaults to RESULT_ERROR's ordinal, 6. A code of 1 maps to
            // RESULT_USER_CANCELED, and any code outside 0 to 6 maps to RESULT_ERROR.
            responseCode = ResponseCode.valueOf(response.getInt(Consts.BILLING_RESPONSE_RESPONSE_CODE, ResponseCode.RESULT_ERROR.ordinal()));
          }
        }
        catch (Exception e)
        {
          Log.i(TAG, "billing service lost - " + e.toString());
          // With mService cleared, later runs answer RESULT_SERVICE_UNAVAILABLE without sending,
          // until a new connection sets it again.
          mService = null;
        }
      }
      responseCodeReceived(responseCode);
    }

    /**
     * By default this adds nothing; RequestPurchase adds the item id and the developer payload.
     */
    void addParams(Bundle request)
    {
    }

    abstract void responseCodeReceived(ResponseCode responseCode);
  }

  class CheckBillingSupported extends BillingRequest
  {
    CheckBillingSupported()
    {
      super(Consts.METHOD_CHECK_BILLING_SUPPORTED);
    }

    @Override
    void responseCodeReceived(ResponseCode responseCode)
    {
      // Only RESULT_OK counts as supported; every other code reports false, including the
      // RESULT_SERVICE_UNAVAILABLE from a failed bind.
      ResponseHandler.checkBillingSupportedResponse(responseCode == ResponseCode.RESULT_OK);
    }
  }

  public class RequestPurchase extends BillingRequest
  {
    public final String mProductId;
    public final String mDeveloperPayload;

    RequestPurchase(String productId, String developerPayload)
    {
      super(Consts.METHOD_REQUEST_PURCHASE);
      mProductId = productId;
      mDeveloperPayload = developerPayload;
    }

    @Override
    void addParams(Bundle request)
    {
      request.putString(Consts.BILLING_REQUEST_ITEM_ID, mProductId);
      request.putString(Consts.BILLING_REQUEST_DEVELOPER_PAYLOAD, mDeveloperPayload);
    }

    @Override
    void responseCodeReceived(ResponseCode responseCode)
    {
      ResponseHandler.responseCodeReceived(this, responseCode);
    }
  }

  public class RestoreTransactions extends BillingRequest
  {
    RestoreTransactions()
    {
      super(Consts.METHOD_RESTORE_TRANSACTIONS);
    }

    @Override
    void responseCodeReceived(ResponseCode responseCode)
    {
      ResponseHandler.responseCodeReceived(this, responseCode);
    }
  }

  public void setContext(Context context)
  {
    mContext = context;
  }

  public boolean checkBillingSupported()
  {
    return new CheckBillingSupported().runRequest();
  }

  public boolean requestPurchase(String productId, String developerPayload)
  {
    return new RequestPurchase(productId, developerPayload).runRequest();
  }

  public boolean restoreTransactions()
  {
    return new RestoreTransactions().runRequest();
  }

  /**
   * Binds at most once while mBound is set. A refused bind or a SecurityException leaves mBound
   * false, so a later request tries again.
   */
  private boolean bindToMarketBillingService()
  {
    if (!mBound)
    {
      try
      {
        Intent intent = new Intent(Consts.MARKET_BILLING_SERVICE_ACTION).setPackage(Consts.MARKET_PACKAGE);
        mBound = mContext.bindService(intent, this, Context.BIND_AUTO_CREATE);
      }
      catch (SecurityException e)
      {
        Log.i(TAG, "could not bind to the market - " + e.toString());
      }
      if (mBound)
      {
        // Registered only after a bind succeeds, so unbind's unregisterReceiver always has a
        // matching registration.
        mContext.registerReceiver(mPurchaseStateReceiver, new IntentFilter(Consts.ACTION_PURCHASE_STATE_CHANGED));
      }
    }
    return mBound;
  }

  /**
   * Harmless when nothing is bound.
   */
  public void unbind()
  {
    if (mBound)
    {
      mContext.unregisterReceiver(mPurchaseStateReceiver);
      mContext.unbindService(this);
      mBound = false;
      // Clearing mConnected sends later requests through a fresh bind and the queue.
      mConnected = false;
      mService = null;
    }
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder service)
  {
    mService = IMarketBillingService.Stub.asInterface(service);
    mConnected = true;
    // Queued requests go out oldest first, and each is sent and answered before the next.
    while (!mPendingRequests.isEmpty())
    {
      mPendingRequests.removeFirst().run();
    }
  }

  @Override
  public void onServiceDisconnected(ComponentName name)
  {
    // mConnected stays true, so requests made now run at once and are answered
    // RESULT_SERVICE_UNAVAILABLE.
    mService = null;
  }

  private void purchaseStateChanged(String signedData)
  {
    try
    {
      JSONArray orders = new JSONObject(signedData).optJSONArray(Consts.ORDERS);
      // A missing orders array means there are no orders.
      for (int i = 0; orders != null && i < orders.length(); i++)
      {
        JSONObject order = orders.getJSONObject(i);
        // A missing state, product id or time, or a state outside 0 to 2, throws and ends the
        // loop, so the later orders in that broadcast are skipped. Only the payload is optional;
        // when missing it becomes null.
        ResponseHandler.purchaseResponse(PurchaseState.valueOf(order.getInt(Consts.PURCHASE_STATE)), order.getString(Consts.PRODUCT_ID),
            order.getLong(Consts.PURCHASE_TIME), order.optString(Consts.DEVELOPER_PAYLOAD, null));
      }
    }
    catch (Exception e)
    {
      Log.i(TAG, "bad purchase state data - " + e.toString());
    }
  }
}
