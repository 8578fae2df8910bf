/*
 * Fetches a list of ad items on a background thread, then stores and reports them. start2 runs
 * run() on a new thread. run() sends device request info as JSON through ApiClient, saves a
 * non-empty result by list type, notifies the callback and posts a refresh to the handler's
 * thread.
 */
package com.tellenia.kuzai;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.tellenia.kuzai.net.EventTracker;
import com.tellenia.kuzai.util.Logger;

public class AdListLoader
  implements Runnable
{
  private AdListCallback callback = null;

  /**
   * new Handler() binds to the Looper of the thread that builds this object, so the loader must be
   * constructed on a looper thread, and ListRefreshTask runs there.
   */
  private Handler mainHandler = new Handler();

  private Handler listHandler = new ListHandler(this);
  Context context;
  private int sourceId;
  private int listType;

  public AdListLoader(Context context, int listType, int sourceId)
  {
    this.context = context;
    this.sourceId = sourceId;
    this.listType = listType;
  }

  public void start2()
  {
    new Thread(this).start();
  }

  public void setCallback(AdListCallback callback) {
    this.callback = callback;
  }

  public void run()
  {
    Log.d("kuzai__log", "k start req list");
    String json = AppUtils.toJson(AppUtils.getRequestInfo(this.context));
    Logger.log("json req status -- " + json);
    AdItem[] adBody = ApiClient.getInstance(this.context).requestAdList(this.listType, this.sourceId, json);

    if ((adBody != null) && (adBody.length > 0)) {
      if (this.listType == 3)
      {
        AppUtils.saveMostPopularApps(this.context, adBody, this.sourceId);
      }
      else if (this.listType == 2)
      {
        AppUtils.saveNewGames(this.context, adBody, this.sourceId);
      }

      // This callback runs on the worker thread, not the UI thread.
      if (this.callback != null) {
        this.callback.onListLoaded(adBody, this.listType);
      }

      AppUtils.setListLoaded(this.context, true);
      this.mainHandler.post(new ListRefreshTask(this));

      EventTracker.track(this.context);
    } else {
      Logger.log("adbody is null");
      if (this.callback == null)
        return;
      this.callback.onListLoaded(null, this.listType);
    }
  }
}
