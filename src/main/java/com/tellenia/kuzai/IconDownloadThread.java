/*
 * Calls TabNavigationBar.downloadTabImages with a tab id and its resources on this thread. It must
 * be started, not run, to stay off the UI thread.
 */
package com.tellenia.kuzai;

/**
 * Downloads a saved tab's two images for the bar, off the UI thread.
 */
class IconDownloadThread extends Thread
{
  private final TabNavigationBar bar;
  private final String id;
  private final String resources;

  IconDownloadThread(TabNavigationBar bar, String id, String resources)
  {
    this.bar = bar;
    this.id = id;
    this.resources = resources;
  }

  public void run()
  {
    this.bar.downloadTabImages(this.id, this.resources);
  }
}
