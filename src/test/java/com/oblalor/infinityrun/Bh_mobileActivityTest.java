/*
 * Runs the game activity through its Robolectric lifecycle. After setup it checks the root view
 * and the portrait orientation, and that each helper accessor returns the same non-null object on
 * every call. It then checks that the billing bind is undone by stop, and that destroy ends the
 * helpers' threads.
 */
package com.oblalor.infinityrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.oblalor.infinityrun.TestHost.await;
import static com.oblalor.infinityrun.TestHost.running;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class Bh_mobileActivityTest {
  @Test
  public void startsWithLayoutMainInPortraitAndHandsOutItsHelpers() throws Exception {
    ActivityController<Bh_mobileActivity> controller = Robolectric.buildActivity(Bh_mobileActivity.class).setup();
    Bh_mobileActivity activity = controller.get();

    ViewGroup content = activity.findViewById(android.R.id.content);
    // Only the type of the activity's root view is checked, not its children.
    assertTrue(content.getChildAt(0) instanceof FrameLayout);
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    Object[] helpers = {activity.GetMobileAppTracker(), activity.GetMobileAds(), activity.GetMobileUtils(),
        activity.GetMobileDownloads(), activity.GetMobileAppstore(), activity.GetMobileAudioGapless(), activity.GetMobileSplash()};
    Object[] again = {activity.GetMobileAppTracker(), activity.GetMobileAds(), activity.GetMobileUtils(),
        activity.GetMobileDownloads(), activity.GetMobileAppstore(), activity.GetMobileAudioGapless(), activity.GetMobileSplash()};
    // The two rounds of calls are compared by identity, so each helper must be created once and
    // then kept.
    for (int i = 0; i < helpers.length; i++) {
      assertNotNull(helpers[i]);
      assertSame(helpers[i], again[i]);
    }

    // Billing binds to the market; stopping the activity unbinds it through MobileAppstore.OnDestroy.
    assertTrue(activity.GetMobileAppstore().CheckBillingSupported());
    // These calls are only required not to throw; onActivityResult gets request 1, result code 0
    // (RESULT_CANCELED) and no data.
    activity.GetMobileAds().Facebook_Init("app");
    activity.onActivityResult(1, 0, null);
    // The repeated pause and resume come before stop, so the unbind is counted only after several
    // lifecycle passes.
    controller.pause().resume().pause().stop();
    // Exactly one connection has been unbound: the one that CheckBillingSupported bound.
    assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());

    // Destroying it ends the helpers' threads: the downloads worker and both audio threads.
    controller.destroy();
    // running matches class-name prefixes; the trailing $ matches only MobileAudioGapless's nested
    // classes, where its threads run.
    assertTrue(await(() -> !running("com.oblalor.gamemobile.MobileDownloader")
        && !running("com.oblalor.gamemobile.MobileAudioGapless$")));
  }
}
