/*
 * Builds the request info JSON on the calling thread, then posts it to "/track" on a new thread
 * for each call. A failure is only logged, and the answer's text is dropped.
 */
package com.tellenia.kuzai.net;

import android.content.Context;

import com.tellenia.kuzai.ApiClient;
import com.tellenia.kuzai.AppUtils;
import com.tellenia.kuzai.util.Logger;

/**
 * Reports a visit, with the request info, to the ad server.
 */
public class EventTracker
{
  /**
   * Returns at once: the report is sent on a background thread.
   */
  public static void track(final Context context)
  {
    final String json = AppUtils.toJson(AppUtils.getRequestInfo(context));
    new Thread(new Runnable() {
      public void run() {
        try {
          ApiClient.getInstance(context).post("/track", json);
        } catch (Exception e) {
          Logger.log("track failed - " + e);
        }
      }
    }).start();
  }
}
