package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the market's billing interface (a billing service, not rebuilt): one call that takes
 * a request Bundle and answers with a Bundle. A Stub is served in this process, so asInterface
 * gives the service itself.
 */
public interface IMarketBillingService extends IInterface
{
  Bundle sendBillingRequest(Bundle bundle) throws RemoteException;

  abstract class Stub extends Binder implements IMarketBillingService
  {
    private static final String DESCRIPTOR = "com.android.vending.billing.IMarketBillingService";

    public Stub()
    {
      attachInterface(this, DESCRIPTOR);
    }

    public static IMarketBillingService asInterface(IBinder binder)
    {
      // Unlike AIDL-generated code, a binder from another process gives null here rather than a
      // proxy.
      return binder == null ? null : (IMarketBillingService) binder.queryLocalInterface(DESCRIPTOR);
    }

    public IBinder asBinder()
    {
      return this;
    }
  }
}
