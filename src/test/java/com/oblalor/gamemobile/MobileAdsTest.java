/*
 * Drives the game's ads and analytics wrappers through the test host. It checks interstitials
 * cached per location, feed posts that sign in once and then reuse saved credentials, and
 * analytics calls against the log the host records.
 */
package com.oblalor.gamemobile;

import static com.oblalor.infinityrun.TestHost.await;
import static com.oblalor.infinityrun.TestHost.logs;
import static com.oblalor.infinityrun.TestHost.running;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblalor.infinityrun.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MobileAdsTest {
  @Test
  public void interstitialsAreShownOnlyOnceCachedForTheirLocation() {
    MobileAds ads = TestHost.startGame().GetMobileAds();
    ads.ChartBoost_Init("app", "signature");

    // Nothing is cached yet. Caching the empty location and "level-end" then allows exactly one
    // show for each, and a show uses up only its own location's cache.
    assertFalse(ads.ChartBoost_Show(""));
    ads.ChartBoost_Cache("");
    ads.ChartBoost_Cache("level-end");
    assertTrue(ads.ChartBoost_Show(""));
    assertFalse(ads.ChartBoost_Show(""));
    assertTrue(ads.ChartBoost_Show("level-end"));
    assertFalse(ads.ChartBoost_Show("level-end"));
  }

  @Test
  public void feedsSignInWhenNeededSaveTheCredentialsAndFinishInTurn() throws Exception {
    MobileAds ads = TestHost.startGame().GetMobileAds();
    ads.Facebook_Init("app");
    // No credentials are saved yet, so nothing can be restored.
    assertFalse(ads.Facebook_RestoreCredentials());

    // Feeds are numbered from 0 in the order they start. The first needs a sign-in, which saves
    // the access token.
    assertEquals(0, ads.Facebook_StartFeed("name", "caption", "description", "picture", "link"));
    assertTrue(await(() -> ads.Facebook_CheckFeed(0)));
    SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("facebook-credentials", Context.MODE_PRIVATE);
    String token = saved.getString("access_token", null);
    assertNotNull(token);
    assertTrue(ads.Facebook_RestoreCredentials());

    // The session is valid now: the second feed goes straight to its dialog, with no new sign-in.
    assertEquals(1, ads.Facebook_StartFeed("name", "caption", "description", "picture", "link"));
    assertTrue(await(() -> ads.Facebook_CheckFeed(1)));
    // Once feed 1 has finished, feed 0's check reads false.
    assertFalse(ads.Facebook_CheckFeed(0));
    // The saved token is unchanged, so no second sign-in took place.
    assertEquals(token, saved.getString("access_token", null));
    // Each dialog's thread ends once its dialog has closed.
    assertTrue(await(() -> !running("com.oblalor.gamemobile.MobileAds$FacebookFeedDialog")));
  }

  @Test
  public void analyticsCallsReachTheAgentWithTheExtrasCollectedSinceTheLastSend() {
    MobileAppTracker tracker = TestHost.startGame().GetMobileAppTracker();
    tracker.CA_registerApp("app", "key");
    tracker.CA_BundleAdd("name", "run");
    tracker.CA_BundleAdd("score", 42);
    tracker.CA_BundleAdd("time", 1.5f);
    tracker.CA_sendEvent("level");
    tracker.CA_sendEvent("again");
    tracker.CA_startJob("job");
    tracker.CA_endJob("job");
    tracker.CA_startActivity("menu");
    tracker.CA_BundleAdd("code", 7);
    tracker.CA_sendSessionEvent("session");
    tracker.CA_sendSessionError("session-error");
    tracker.CA_sendError("error");

    // The extras added before the first send go with it and are then cleared, so "again" gets
    // null. "code", added after startActivity, goes with the session event, and registerApp logs
    // the first line.
    assertEquals(List.of("configure app null", "sendEvent level {name=run, score=42, time=1.5}", "sendEvent again null",
        "startJob job null", "endJob job null", "startActivity menu null", "sendSessionEvent session {code=7}",
        "sendSessionError session-error null", "sendError error null"), logs("Capptain"));
  }
}
