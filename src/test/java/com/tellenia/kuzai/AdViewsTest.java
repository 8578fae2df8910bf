/*
 * Exercises the ad SDK's views inside a plain activity. AnimationFactory builds frame animations
 * from PNG files under external storage or from assets. AppItemView shows a size, a button state
 * and an installed badge. FloatingAdWindow is a single attached overlay anchored at the bottom
 * centre. TabNavigationBar downloads the icons of a saved tab, selects tabs on touch and moves its
 * arrow. setUp mounts external storage and loads a bundled PNG, which download writes under every
 * frame name so that each file decodes.
 */
package com.tellenia.kuzai;

import static com.oblalor.infinityrun.TestHost.await;
import static com.oblalor.infinityrun.TestHost.serve;
import static com.oblalor.infinityrun.TestHost.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdViewsTest {
  private Activity activity;
  /**
   * Bytes of the bundled icon; they are written into every frame file and served by the tab test's
   * server.
   */
  private byte[] png;

  @Before
  public void setUp() throws Exception {
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    try (InputStream in = activity.getAssets().open("infinituszai_res/icon.png")) {
      png = in.readAllBytes();
    }
    // Storage starts mounted, so the factory can read downloaded frames; the first test unmounts
    // it later to see what still loads.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
  }

  /** Puts downloaded animation frames in place, as the SDK's downloads leave them. */
  private void download(String... names) throws Exception {
    // Each frame is stored as name.png.dat under download/ads/kuzaipic2 on external storage.
    File dir = new File(Environment.getExternalStorageDirectory(), "download/ads/kuzaipic2");
    dir.mkdirs();
    for (String name : names) {
      try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png.dat"))) {
        out.write(png);
      }
    }
  }

  /**
   * Adds up the frame durations and asserts that every frame is present along the way.
   */
  private static int duration(AnimationDrawable animation) {
    int total = 0;
    for (int i = 0; i < animation.getNumberOfFrames(); i++) {
      assertNotNull(animation.getFrame(i));
      total += animation.getDuration(i);
    }
    return total;
  }

  @Test
  public void animationsComeFromDownloadedFilesOrAssetsAndNeedMountedStorage() throws Exception {
    download("download1", "download2", "download3", "default", "blink_left1", "wave_left1", "wave_left2");
    AnimationFactory factory = new AnimationFactory(activity);

    // Tag 2 gives 13 frames lasting 4300 ms in total, built with the files written above.
    AnimationDrawable downloading = factory.getAnimationByTag(2);
    assertEquals(13, downloading.getNumberOfFrames());
    assertEquals(4300, duration(downloading));
    assertNull(factory.getAnimationByTag(1));
    AnimationDrawable blink = factory.createLeftBlinkAnimation();
    assertEquals(12, blink.getNumberOfFrames());
    assertEquals(61200, duration(blink));
    // Tag 104 is read from assets as two frames, 480 by 282; tag 2 measures 73 by 100.
    assertEquals(2, factory.getAssetAnimationByTag(104).getNumberOfFrames());
    assertEquals(480, factory.getWidthByTag(104));
    assertEquals(282, factory.getHeightByTag(104));
    assertEquals(73, factory.getWidthByTag(2));
    assertEquals(100, factory.getHeightByTag(2));

    // With storage unmounted, tag 2 and asset tag 103 both give null, while asset tag 104 still
    // loads, its two frames lasting 200 ms in total.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
    assertNull(factory.getAnimationByTag(2));
    assertNull(factory.getAssetAnimationByTag(103));
    assertEquals(200, duration(factory.getAssetAnimationByTag(104)));
  }

  @Test
  public void appRowShowsSizesStatesAndTheInstalledBadge() {
    AppItemView row = new AppItemView(activity);
    // The child indexes follow the row's layout: the badge is second in the icon group, the size
    // text sits in the third child of the text group, and the button column holds the button and
    // then its label.
    ImageView badge = (ImageView) ((ViewGroup) row.getChildAt(0)).getChildAt(1);
    TextView size = (TextView) ((ViewGroup) ((ViewGroup) row.getChildAt(1)).getChildAt(2)).getChildAt(1);
    ViewGroup buttonColumn = (ViewGroup) row.getChildAt(2);
    View button = buttonColumn.getChildAt(0);
    TextView label = (TextView) buttonColumn.getChildAt(1);
    List<View> clicks = new ArrayList<>();
    row.setOnButtonClick(clicks::add);

    // 2500 K is above 1024, so it is shown in megabytes: 2500 / 1024 = 2.44 to two places. Exactly
    // 1024 stays in K.
    row.setSize(2500);
    assertEquals("大小：2.44M", size.getText().toString());
    row.setSize(1024);
    assertEquals("大小：1024K", size.getText().toString());

    // The button stops taking clicks while downloading; showInstalled makes it clickable again.
    row.showDownloading();
    assertEquals("下载中", label.getText().toString());
    assertFalse(button.isClickable());
    row.showInstalled();
    assertEquals("安装", label.getText().toString());
    assertTrue(button.isClickable());
    row.showOpen();
    assertEquals("打开", label.getText().toString());
    row.showDownload();
    assertEquals("下载", label.getText().toString());
    // The click listener receives the button view itself.
    button.performClick();
    assertEquals(List.of(button), clicks);

    // The badge is INVISIBLE rather than GONE, so it keeps its place in the layout when hidden.
    assertEquals(View.INVISIBLE, badge.getVisibility());
    row.setInstalled(true);
    assertEquals(View.VISIBLE, badge.getVisibility());
    row.setInstalled(false);
    assertEquals(View.INVISIBLE, badge.getVisibility());
  }

  @Test
  public void floatingWindowShowsHidesAndAnimatesAtTheBottomCentre() throws Exception {
    // The glass frames and a default frame are written before the window is created.
    download("glass1", "glass2", "glass3", "glass4", "glass5", "default");
    // getInstance attaches the window at once, hidden as GONE, and later calls return the same
    // object.
    FloatingAdWindow window = FloatingAdWindow.getInstance(activity);
    View progress = window.getChildAt(0);
    ImageView glass = (ImageView) window.getChildAt(1);

    assertSame(window, FloatingAdWindow.getInstance(activity));
    assertNotNull(window.getParent());
    assertEquals(View.GONE, window.getVisibility());
    window.show();
    assertEquals(View.VISIBLE, window.getVisibility());

    window.showGlass();
    // Idling the main looper runs whatever showGlass posted before the animation is checked.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(((AnimationDrawable) glass.getDrawable()).isRunning());
    window.hideProgress();
    assertEquals(View.GONE, progress.getVisibility());
    window.showProgress();
    assertEquals(View.VISIBLE, progress.getVisibility());
    window.hide();
    assertEquals(View.GONE, window.getVisibility());

    WindowManager windowManager = activity.getWindowManager();
    int width = windowManager.getDefaultDisplay().getWidth();
    int height = windowManager.getDefaultDisplay().getHeight();
    // The anchor is centred horizontally with its bottom on the display's bottom edge. For
    // example, a 480-wide display and a 100 by 50 window give left 190 and right 290, with the top
    // 50 above the bottom.
    assertEquals(new Rect(width / 2 - window.getWidth() / 2, height - window.getHeight(),
        width / 2 + window.getWidth() / 2, height), window.getAnchorRect());
  }

  @Test
  public void tabBarDownloadsSavedTabsSelectsByTouchAndMovesItsArrow() throws Exception {
    HttpServer images = serve(Map.of("/n.png", png, "/p.png", png));
    // Saved tab 5 lists its two image URLs separated by a comma; they are downloaded to
    // 5_n.png.dat and 5_p.png.dat under download/ads/tabpic.
    activity.getSharedPreferences("kuzai_navi_buttons_pref", 0).edit()
        .putString("5", url(images, "/n.png") + "," + url(images, "/p.png")).commit();
    List<Integer> selected = new ArrayList<>();

    // A bar built without a listener still selects the tab released on.
    TabNavigationBar first = new TabNavigationBar(activity);
    assertEquals(2, ((ViewGroup) first.getChildAt(1)).getChildCount());
    View firstGames = ((FrameLayout) ((ViewGroup) first.getChildAt(1)).getChildAt(1)).getChildAt(0);
    // An ACTION_UP at (1, 1) falls inside the button, so it counts as a release on that tab.
    firstGames.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    assertTrue(firstGames.isSelected());
    File tabs = new File(Environment.getExternalStorageDirectory(), "download/ads/tabpic");
    // The wait ends only when both files hold the whole PNG, not just when they exist.
    assertTrue(await(() -> new File(tabs, "5_n.png.dat").length() == png.length
        && new File(tabs, "5_p.png.dat").length() == png.length));
    // The image server is stopped before the second bar, so that bar's third tab comes from the
    // downloaded files.
    images.stop(0);

    TabNavigationBar bar = new TabNavigationBar(activity, selected::add);
    activity.setContentView(bar);
    ViewGroup buttons = (ViewGroup) bar.getChildAt(1);
    assertEquals(3, buttons.getChildCount());
    assertEquals(5, buttons.getChildAt(2).getTag());

    FrameLayout games = (FrameLayout) buttons.getChildAt(1);
    View gamesButton = games.getChildAt(0);
    // Pressing shows the tab's overlay, its frame's second child; releasing hides the overlay,
    // selects this tab and deselects the first one.
    gamesButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    assertEquals(View.VISIBLE, games.getChildAt(1).getVisibility());
    gamesButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    assertEquals(View.INVISIBLE, games.getChildAt(1).getVisibility());
    assertTrue(gamesButton.isSelected());
    assertFalse(((FrameLayout) buttons.getChildAt(0)).getChildAt(0).isSelected());
    // The listener receives 1 for the tapped second tab, while the saved tab is tagged 5.
    assertEquals(List.of(1), selected);

    // selectTab takes the tag 5, not the position 2, and moves the selection to that tab.
    bar.selectTab(5);
    assertFalse(gamesButton.isSelected());
    assertTrue(((FrameLayout) buttons.getChildAt(2)).getChildAt(0).isSelected());

    ViewGroup arrows = (ViewGroup) bar.getChildAt(0);
    assertEquals(View.VISIBLE, arrows.getChildAt(0).getVisibility());
    bar.animateArrowTo(5);
    // Idling 500 ms lets the arrow animation finish; only the arrow over tab 5 is then visible.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    assertEquals(View.INVISIBLE, arrows.getChildAt(0).getVisibility());
    assertEquals(View.INVISIBLE, arrows.getChildAt(1).getVisibility());
    assertEquals(View.VISIBLE, arrows.getChildAt(2).getVisibility());
  }
}
