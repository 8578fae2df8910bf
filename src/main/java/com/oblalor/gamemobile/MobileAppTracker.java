/*
 * Forwards analytics calls to the Capptain agent of the wrapped activity. Values added through the
 * CA_BundleAdd overloads collect in one shared bundle, and the next send of any kind attaches a
 * copy of it and then empties it. With nothing collected, the send passes null extras.
 */
package com.oblalor.gamemobile;

import android.app.Activity;
import android.os.Bundle;

import com.ubikod.capptain.CapptainConfiguration;
import com.ubikod.capptain.android.sdk.CapptainAgent;

public class MobileAppTracker
{
  private Activity m_activity = null;
  /**
   * Holds the extras for the next send. Adding a key that is already there replaces its value,
   * since Bundle stores one value per key.
   */
  private Bundle m_CA_Bundle = new Bundle();

  public MobileAppTracker(Activity activity)
  {
    m_activity = activity;
  }

  public void CA_registerApp(String appID, String apiKey)
  {
    CapptainConfiguration conf = new CapptainConfiguration();
    conf.setAppId(appID);
    CapptainAgent.getInstance(m_activity).configure(conf);
  }

  public void CA_startJob(String jobName)
  {
    CapptainAgent.getInstance(m_activity).startJob(jobName, null);
  }

  public void CA_endJob(String jobName)
  {
    CapptainAgent.getInstance(m_activity).endJob(jobName);
  }

  public void CA_startActivity(String activity)
  {
    CapptainAgent.getInstance(m_activity).startActivity(m_activity, activity, null);
  }

  public void CA_sendSessionEvent(String event)
  {
    if (m_CA_Bundle.isEmpty())
    {
      CapptainAgent.getInstance(m_activity).sendSessionEvent(event, null);
    }
    else
    {
      // The agent gets a copy, so clearing the shared bundle next does not touch the extras just
      // sent.
      Bundle sessionEventBundle = new Bundle(m_CA_Bundle);
      CapptainAgent.getInstance(m_activity).sendSessionEvent(event, sessionEventBundle);
      // Values are cleared only here, after a send, so each added value goes out with exactly one
      // send, whichever kind comes first.
      m_CA_Bundle.clear();
    }
  }

  public void CA_sendSessionError(String error)
  {
    if (m_CA_Bundle.isEmpty())
    {
      CapptainAgent.getInstance(m_activity).sendSessionError(error, null);
    }
    else
    {
      Bundle sessionErrorBundle = new Bundle(m_CA_Bundle);
      CapptainAgent.getInstance(m_activity).sendSessionError(error, sessionErrorBundle);
      m_CA_Bundle.clear();
    }
  }

  public void CA_sendError(String error)
  {
    if (m_CA_Bundle.isEmpty())
    {
      CapptainAgent.getInstance(m_activity).sendError(error, null);
    }
    else
    {
      Bundle errorBundle = new Bundle(m_CA_Bundle);
      CapptainAgent.getInstance(m_activity).sendError(error, errorBundle);
      m_CA_Bundle.clear();
    }
  }

  public void CA_sendEvent(String event)
  {
    if (m_CA_Bundle.isEmpty())
    {
      CapptainAgent.getInstance(m_activity).sendEvent(event, null);
    }
    else
    {
      Bundle eventBundle = new Bundle(m_CA_Bundle);
      CapptainAgent.getInstance(m_activity).sendEvent(event, eventBundle);
      m_CA_Bundle.clear();
    }
  }

  /**
   * The three overloads share one bundle. A key put again with another type replaces the earlier
   * value.
   */
  public void CA_BundleAdd(String key, String value)
  {
    m_CA_Bundle.putString(key, value);
  }

  public void CA_BundleAdd(String key, int value)
  {
    m_CA_Bundle.putInt(key, value);
  }

  public void CA_BundleAdd(String key, float value)
  {
    m_CA_Bundle.putFloat(key, value);
  }
}
