package com.oblalor.gamemobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.chartboost.sdk.ChartBoost;
import com.chartboost.sdk.ChartBoostDelegate;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import java.util.concurrent.Executor;

public class MobileAds
{
  /**
   * Shared log tag for the interstitial callbacks and Facebook errors.
   */
  private static final String TAG = "MobileAds";
  private Activity m_activity = null;
  
  private ChartBoost m_chartBoost = null;
  /**
   * Both should-methods always return true, so every interstitial request and display goes ahead;
   * the other callbacks only log.
   */
  private ChartBoostDelegate m_chartBoostDelegate = new ChartBoostDelegate()
  {
    @Override
    public boolean shouldRequestInterstitial()
    {
      Log.i(TAG, "SHOULD REQUEST INSTERSTITIAL?");
      return true;
    }

    @Override
    public boolean shouldDisplayInterstitial(View interstitialView)
    {
      Log.i(TAG, "SHOULD DISPLAY INTERSTITIAL?");
      return true;
    }

    @Override
    public void didFailToLoadInterstitial()
    {
      Log.i(TAG, "INTERSTITIAL REQUEST FAILED");
    }

    @Override
    public void didDismissInterstitial(View interstitialView)
    {
      Log.i(TAG, "INTERSTITIAL DISMISSED");
    }

    @Override
    public void didCloseInterstitial(View interstitialView)
    {
      Log.i(TAG, "INSTERSTITIAL CLOSED");
    }

    @Override
    public void didClickInterstitial(View interstitialView)
    {
      Log.i(TAG, "DID CLICK INTERSTITIAL");
    }      
  };
  
  private Facebook m_facebook = null;
  private final static String KEY = "facebook-credentials";
  private final static String TOKEN = "access_token";
  private final static String EXPIRES = "expires_in";
  /**
   * Index of the newest feed whose dialog completed; -1 until one does.
   */
  private volatile int m_fbLastFinishedIdx = -1;
  /**
   * Index handed to the last feed request; the first call to Facebook_StartFeed returns 0.
   */
  private int m_fbLastIdx = -1;  
  private boolean m_fbAuth = false;
  private final static String[] FB_PERMISSIONS = new String[] {"publish_stream"};
  /**
   * Runs each feed dialog task on a thread of its own: a thread holds one Looper only, and the
   * dialog's Looper is ended when the dialog closes.
   */
  private final static Executor FEED_EXECUTOR = new Executor()
  {
    @Override
    public void execute(Runnable task)
    {
      new Thread(task).start();
    }
  };

  public MobileAds(Activity activity)
  {  
    m_activity = activity;
  }
  
  // notifies ChartBoost after resume
  public void OnResume()
  {
    ChartBoost.getSharedChartBoost(m_activity);
  }
  
  /**
   * Must run before ChartBoost_Cache or ChartBoost_Show, which use m_chartBoost without a null
   * check.
   */
  public void ChartBoost_Init(String appID, String appSignature)
  {
    m_chartBoost = ChartBoost.getSharedChartBoost(m_activity);
    m_chartBoost.setDelegate(m_chartBoostDelegate);
    m_chartBoost.setAppId(appID);
    m_chartBoost.setAppSignature(appSignature);
    m_chartBoost.install();
  }  
  
  // caches an interstitial for later display
  public void ChartBoost_Cache(String location)
  {
    Log.i("TEST", "TEST - ChartBoost_Cache - 1");
    // An empty location uses the default interstitial. A null location throws, since isEmpty is
    // called on it.
    if(location.isEmpty())
    {
      m_chartBoost.cacheInterstitial();
    }
    else
    {
      m_chartBoost.cacheInterstitial(location);
    }
    
  }
  
  // display a cached interstitial, returns false if none is cached
  public boolean ChartBoost_Show(String location)
  {
    Log.i("TEST", "TEST - ChartBoost_Show - 1");
    if(location.isEmpty())
    {
      if(m_chartBoost.hasCachedInterstitial() == false)
      {
        return false;      
      }
      m_chartBoost.showInterstitial();
    }
    else
    {
      if(m_chartBoost.hasCachedInterstitial(location) == false)
      {
        return false;      
      }
      m_chartBoost.showInterstitial(location);
    }
    
    return true;
  }
   
  // capture the callback of performing a facebook SSO and handle the response.
  public void OnActivityResult(final int requestCode, final int resultCode, final Intent data)
  {
      // Facebook_Init must have run first, or m_facebook is null here.
      m_facebook.authorizeCallback(requestCode, resultCode, data);
  }
  
  public boolean Facebook_SaveCredentials()
  {
    SharedPreferences.Editor editor = m_activity.getApplicationContext().getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
    editor.putString(TOKEN, m_facebook.getAccessToken());
    editor.putLong(EXPIRES, m_facebook.getAccessExpires());
    return editor.commit();
  }
  
  public boolean Facebook_RestoreCredentials()
  {
    SharedPreferences sharedPreferences = m_activity.getApplicationContext().getSharedPreferences(KEY, Context.MODE_PRIVATE);
    // With nothing saved, the token is null and the expiry 0, so isSessionValid reports false.
    m_facebook.setAccessToken(sharedPreferences.getString(TOKEN, null));
    m_facebook.setAccessExpires(sharedPreferences.getLong(EXPIRES, 0));

    return m_facebook.isSessionValid();
  }
  
  public void Facebook_Init(String appID)
  {
    m_facebook = new Facebook(appID);
    Facebook_RestoreCredentials();
  }
  
  public int Facebook_StartFeed(String name, String caption, String description, String pictureUrl, String link)
  {      
    try
    {
      final Bundle params = new Bundle();
      params.putString("name", name);
      params.putString("caption", caption);
      params.putString("description", description);
      params.putString("picture", pictureUrl);
      params.putString("link", link);
      
      // The index is taken before any dialog opens, so the caller can poll it with
      // Facebook_CheckFeed. If authorizing fails or is cancelled, that index never finishes.
      m_fbLastIdx++;
      // Final copy, so the listener and the task see this call's index even if later calls advance
      // m_fbLastIdx.
      final int currIdx = m_fbLastIdx;
      
      //if user has not authorized, we'll re-authorize before feed dialog.
      if(!m_facebook.isSessionValid())
      {
        m_facebook.authorize(m_activity, FB_PERMISSIONS, new Facebook.DialogListener()
          {
            @Override
            public void onComplete(Bundle values)
            {
              //save new token
              Facebook_SaveCredentials();
              new FacebookFeedDialog(currIdx).executeOnExecutor(FEED_EXECUTOR, params);
            }
            
            @Override public void onFacebookError(FacebookError e) {}
            @Override public void onError(DialogError e) {}
            @Override public void onCancel() {}
          });
      }
      //user is already connected, lets just show feed.
      else
      {
        new FacebookFeedDialog(currIdx).executeOnExecutor(FEED_EXECUTOR, params);
      }
    }
    catch(Exception ex)
    {
      Log.i(TAG, "Facebook exception - " + ex.toString());
    }
    
    return m_fbLastIdx;
  }
  
  public boolean Facebook_CheckFeed(int feed)
  {
    // True only for the newest finished feed. If feed 1 finishes and then feed 0 does,
    // CheckFeed(0) stays false.
    return feed == m_fbLastFinishedIdx;
  }
  
  public void Facebook_FeedFinished(int feedIdx)
  {
    // Keeps the highest index, so a dialog that completes late cannot move the marker back.
    if(feedIdx > m_fbLastFinishedIdx)
    {
      m_fbLastFinishedIdx = feedIdx ;
    }
  }
      
  //AsyncTask used to open Facebook Feed Dialog.
  // Its worker stays in Looper.loop until the dialog closes, so it runs on a thread of its own: on
  // the serial default executor it would hold back every later feed.
  private class FacebookFeedDialog extends AsyncTask<Bundle, Void, Void> 
  {
    private int m_index = -1;
    
    public FacebookFeedDialog(int index)
    {
      m_index = index;
    }
    
    @Override
    protected Void doInBackground(Bundle... params)
    {        
      try
      {
        // prepare must come before loop. loop() keeps this worker processing messages for the
        // dialog and does not return until the dialog closes and quits the looper.
        Looper.prepare();
        final Looper looper = Looper.myLooper();

        m_facebook.dialog(m_activity, "feed", params[0], new Facebook.DialogListener()
        {
          @Override
          public void onComplete(Bundle values)
          {
            // Only a completed dialog counts as finished. Errors and cancels leave the index
            // unfinished.
            Facebook_FeedFinished(m_index);
            looper.quit();
          }

          @Override public void onFacebookError(FacebookError e) { looper.quit(); }
          @Override public void onError(DialogError e) { looper.quit(); }
          @Override public void onCancel() { looper.quit(); }
        });
        
        Looper.loop(); // Loop in the AsyncTask Thread
      }
      catch (Exception ex) 
      {
        Log.i(TAG, "Facebook exception - " + ex.toString());
      }
      
      return null;
    }
  }  
}
