package com.ubikod.capptain.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.ubikod.capptain.CapptainConfiguration;

import java.util.TreeSet;

/**
 * Stand-in for the analytics SDK's agent (an analytics service, not rebuilt): each call is recorded
 * as one log line under the tag "Capptain", with its name and its extras.
 */
public class CapptainAgent
{
  private static final String TAG = "Capptain";
  private static CapptainAgent instance = null;

  public static synchronized CapptainAgent getInstance(Context context)
  {
    if (instance == null)
    {
      instance = new CapptainAgent();
    }
    return instance;
  }

  private static void record(String call, String name, Bundle extras)
  {
    String described = "null";
    if (extras != null)
    {
      StringBuilder text = new StringBuilder("{");
      for (String key : new TreeSet<String>(extras.keySet()))
      {
        text.append(text.length() > 1 ? ", " : "").append(key).append('=').append(extras.get(key));
      }
      described = text.append('}').toString();
    }
    // Nothing is sent anywhere, unlike the real agent, which reports to its analytics service.
    Log.i(TAG, call + " " + name + " " + described);
  }

  public void configure(CapptainConfiguration configuration)
  {
    record("configure", configuration.getAppId(), null);
  }

  public void startJob(String name, Bundle extras)
  {
    record("startJob", name, extras);
  }

  public void endJob(String name)
  {
    record("endJob", name, null);
  }

  public void startActivity(Activity activity, String name, Bundle extras)
  {
    record("startActivity", name, extras);
  }

  public void sendSessionEvent(String name, Bundle extras)
  {
    record("sendSessionEvent", name, extras);
  }

  public void sendSessionError(String name, Bundle extras)
  {
    record("sendSessionError", name, extras);
  }

  public void sendError(String name, Bundle extras)
  {
    record("sendError", name, extras);
  }

  public void sendEvent(String name, Bundle extras)
  {
    record("sendEvent", name, extras);
  }
}
