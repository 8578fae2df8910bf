package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Stand-in for the sign-in and sharing SDK (a sign-in service, not rebuilt): authorize signs in at
 * once, and a dialog completes through the calling thread's Looper, which it leaves running, as
 * the dialog's window does.
 */
public class Facebook
{
  private static final long SESSION_MILLIS = 60 * 60 * 1000L;

  private final String appId;
  private String accessToken = null;
  private long accessExpires = 0;

  public interface DialogListener
  {
    void onComplete(Bundle values);

    void onFacebookError(FacebookError e);

    void onError(DialogError e);

    void onCancel();
  }

  public Facebook(String appId)
  {
    this.appId = appId;
  }

  public String getAccessToken()
  {
    return accessToken;
  }

  public void setAccessToken(String token)
  {
    accessToken = token;
  }

  public long getAccessExpires()
  {
    return accessExpires;
  }

  public void setAccessExpires(long time)
  {
    accessExpires = time;
  }

  public boolean isSessionValid()
  {
    return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
  }

  public void authorize(Activity activity, String[] permissions, DialogListener listener)
  {
    accessToken = appId + "-" + UUID.randomUUID();
    accessExpires = System.currentTimeMillis() + SESSION_MILLIS;
    Bundle values = new Bundle();
    values.putString("access_token", accessToken);
    // The real SDK's expires_in is a string of seconds from now; this is the absolute expiry in
    // milliseconds, as a long.
    values.putLong("expires_in", accessExpires);
    listener.onComplete(values);
  }

  /**
   * Sign-in finishes inside authorize, so an activity result has nothing left to finish.
   */
  public void authorizeCallback(int requestCode, int resultCode, Intent data)
  {
  }

  public void dialog(Context context, String action, Bundle parameters, final DialogListener listener)
  {
    final Bundle values = new Bundle();
    values.putString("post_id", appId + "_" + UUID.randomUUID());
    // Action and parameters are ignored and no dialog appears, unlike the real SDK's web dialog.
    new Handler(Looper.myLooper()).post(new Runnable()
    {
      public void run()
      {
        listener.onComplete(values);
      }
    });
  }
}
