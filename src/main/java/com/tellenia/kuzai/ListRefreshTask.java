/*
 * Sends one broadcast through the loader's context. setPackage limits delivery to receivers in the
 * same app, which can listen for ACTION_LISTS_REFRESHED.
 */
package com.tellenia.kuzai;

import android.content.Intent;

/**
 * Posted to the main thread once a list has loaded: announces, within the app, that the ad lists
 * were refreshed.
 */
class ListRefreshTask
  implements Runnable
{
  static final String ACTION_LISTS_REFRESHED = "com.tellenia.kuzai.ACTION_LISTS_REFRESHED";

  private final AdListLoader loader;

  ListRefreshTask(AdListLoader loader)
  {
    this.loader = loader;
  }

  public void run()
  {
    this.loader.context.sendBroadcast(new Intent(ACTION_LISTS_REFRESHED).setPackage(this.loader.context.getPackageName()));
  }
}
