/*
 * Builds a vertical screen in a Robolectric activity: a TabNavigationBar on top, then one
 * AppItemView per ad that an AdListLoader fetches from an AdServer started with ADS, then the
 * FloatingAdWindow. The loader answers on its worker thread into an AtomicReference. The test
 * polls that reference for up to 20 seconds, then idles the main Looper and builds the rows on the
 * main thread. texts() walks each row to print the text it shows, and the server is stopped at the
 * end.
 */
package com.tellenia.kuzai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import standin.AdServer;

/**
 * The ad SDK's example, run in an activity under Robolectric against the ad-server stand-in:
 * a tab bar above app rows that an ad list fills, and the floating window. It prints what it shows.
 * Run: mvn -q test -Dtest=AdSdkExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AdSdkExample {
  /**
   * Each entry uses the keys that AdItem.parseFrom reads. The first gives id 1, name "Sky Runner",
   * package "com.example.sky", type "Game", version "1.2" and size 2500 kilobytes; it has no "g",
   * so iconUrl stays null.
   */
  private static final String ADS = "{\"3\": ["
      + "{\"a\": 1, \"b\": \"Sky Runner\", \"c\": \"com.example.sky\", \"d\": \"Game\", \"e\": \"1.2\", \"f\": 2500},"
      + "{\"a\": 2, \"b\": \"Word Hunt\", \"c\": \"com.example.words\", \"d\": \"Puzzle\", \"e\": \"3.0\", \"f\": 800}]}";

  @Test
  public void run() throws Exception {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    AdServer server = AdServer.start(activity, ADS);

    LinearLayout screen = new LinearLayout(activity);
    screen.setOrientation(LinearLayout.VERTICAL);
    TabNavigationBar tabs = new TabNavigationBar(activity, tab -> System.out.println("tab selected: " + tab));
    screen.addView(tabs);
    activity.setContentView(screen);
    System.out.println("tabs: " + ((ViewGroup) tabs.getChildAt(1)).getChildCount());

    // The loader calls back on its worker thread; the rows are made on the main thread.
    AtomicReference<AdItem[]> list = new AtomicReference<>();
    AdListLoader loader = new AdListLoader(activity, 3, 1);
    loader.setCallback((items, listType) -> list.set(items));
    loader.start2();
    long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(20);
    while (list.get() == null && System.nanoTime() < end) {
      Thread.sleep(20);
    }
    // Runs the tasks posted to the main thread while the test waited, so their effects land before
    // the rows are added.
    shadowOf(Looper.getMainLooper()).idle();

    // If the 20 seconds ran out, the list is still null and no rows are added, but the floating
    // window is still shown.
    for (AdItem item : list.get() == null ? new AdItem[0] : list.get()) {
      AppItemView row = new AppItemView(activity);
      row.setName(item.name);
      row.setType(item.type);
      row.setVersion(item.version);
      row.setSize(item.size);
      row.showDownload();
      screen.addView(row);
      System.out.println("row:" + texts(row));
    }

    FloatingAdWindow window = FloatingAdWindow.getInstance(activity);
    window.show();
    System.out.println("floating window: " + (window.getVisibility() == View.VISIBLE ? "shown" : "hidden")
        + " at " + window.getAnchorRect().toShortString());
    server.stop();
  }

  /**
   * Concatenates, depth first, the text of every TextView under a view, each preceded by a space:
   * a row whose visible TextViews read "Sky Runner" then "Game" gives " Sky Runner Game". GONE
   * views add nothing, while INVISIBLE ones still count.
   */
  private static String texts(View view) {
    if (view.getVisibility() == View.GONE) {
      return "";
    }
    if (view instanceof TextView) {
      return " " + ((TextView) view).getText();
    }
    StringBuilder shown = new StringBuilder();
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      shown.append(texts(((ViewGroup) view).getChildAt(i)));
    }
    return shown.toString();
  }
}
