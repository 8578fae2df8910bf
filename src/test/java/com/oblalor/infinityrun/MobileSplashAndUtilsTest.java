/*
 * Checks two helpers of a started game. The splash decoder turns an asset into a width-by-height
 * array of packed ARGB colours, or null when the asset is absent. The utils helper opens a URL and
 * the store page through view intents, and reports the display rotation.
 */
package com.oblalor.infinityrun;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.Surface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDisplay;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MobileSplashAndUtilsTest {
  @Test
  public void splashDecodesAnAssetToPackedColoursAndUtilsReachTheSystem() {
    Bh_mobileActivity activity = TestHost.startGame();

    int[] yellow = new int[8];
    // A 4 by 2 image gives eight entries, each the opaque colour 0xFFFFEE58.
    Arrays.fill(yellow, 0xFFFFEE58);
    assertArrayEquals(yellow, activity.GetMobileSplash().DecodeSplash(4, 2, "infinituszai_res/kuzaipic/light1.png"));
    assertNull(activity.GetMobileSplash().DecodeSplash(4, 2, "missing.png"));

    activity.GetMobileUtils().OpenURL("http://127.0.0.1/news");
    Intent opened = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, opened.getAction());
    assertEquals(Uri.parse("http://127.0.0.1/news"), opened.getData());
    activity.GetMobileUtils().RateApp();
    // RateApp opens a market: details URI for this app's package.
    assertEquals(Uri.parse("market://details?id=com.oblalor.infinityrun"), shadowOf(activity).getNextStartedActivity().getData());

    // The rotation is set on the default display's shadow, and GetDisplayOrientation must return
    // it unchanged.
    shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
    assertEquals(Surface.ROTATION_90, activity.GetMobileUtils().GetDisplayOrientation());
  }
}
