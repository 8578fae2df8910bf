/*
 * Tests the ad SDK's list loader against a local ad server started on the port named in the app's
 * meta-data. A loaded list reaches the callback as AdItem objects along with its type. It is saved
 * in kuzai_pref under a key built from the list type and the source, sets list_loaded, and leads
 * to a lists-refreshed broadcast and a /track request. An empty answer, or no server at all, gives
 * the callback null and saves nothing. A last test covers AutoNavigation's parsing.
 */
package com.tellenia.kuzai;

import static com.oblalor.infinityrun.TestHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import standin.AdServer;

@RunWith(RobolectricTestRunner.class)
public class AdListLoaderTest {
  /**
   * Type 3 holds two ads, and only the first has an f field; type 2 holds one ad. As the first
   * test checks, b becomes an item's name and f its size.
   */
  private static final String ADS = "{\"3\": [{\"a\": 1, \"b\": \"Run\", \"f\": 2500}, {\"a\": 2, \"b\": \"Jump\"}],"
      + " \"2\": [{\"a\": 3, \"b\": \"Dash\"}]}";
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * Mode 0 is MODE_PRIVATE; the tests read the loader's saved lists and flag from this file.
   */
  private final SharedPreferences prefs = app.getSharedPreferences("kuzai_pref", 0);

  /** Loads a list as the SDK's caller does and returns what the callback got, with the list type. */
  private Object[] load(int listType) throws Exception {
    AtomicReference<Object[]> result = new AtomicReference<>();
    // Source 7 appears both in the request query and as the _7 suffix of the saved keys.
    AdListLoader loader = new AdListLoader(app, listType, 7);
    loader.setCallback((items, type) -> result.set(new Object[] {items, type}));
    // The callback runs later, so await keeps the main looper turning until the result has been
    // set.
    loader.start2();
    assertTrue(await(() -> result.get() != null));
    return result.get();
  }

  @Test
  public void loadsAListFromTheAdServerSavesItAndAnnouncesTheRefresh() throws Exception {
    AdServer server = AdServer.start(app, ADS);
    try {
      Object[] loaded = load(3);
      AdItem[] items = (AdItem[]) loaded[0];
      assertEquals(3, loaded[1]);
      assertEquals(2, items.length);
      assertEquals("Run", items[0].name);
      assertEquals(2500, items[0].size);
      assertEquals("Jump", items[1].name);
      // Type 3 is saved under most_popular_apps_7, and type 2 under new_games_7.
      assertEquals(2, new org.json.JSONArray(prefs.getString("most_popular_apps_7", null)).length());
      // The flag is set just after the callback returns.
      assertTrue(await(() -> prefs.getBoolean("list_loaded", false)));
      assertTrue(await(() -> shadowOf(app).getBroadcastIntents().stream()
          .anyMatch(intent -> ListRefreshTask.ACTION_LISTS_REFRESHED.equals(intent.getAction()))));
      assertTrue(await(() -> server.log.stream().anyMatch(line -> line.startsWith("/track "))));
      // The first request logged is the list request; after the space comes its JSON body, which
      // names the app's package.
      String request = server.log.get(0);
      assertTrue(request.startsWith("/list?type=3&source=7 "));
      assertEquals("com.oblalor.infinityrun", new JSONObject(request.substring(request.indexOf(' ') + 1)).getString("package"));

      // A second load of another type is saved under a key of its own.
      load(2);
      assertTrue(prefs.getString("new_games_7", null).contains("Dash"));
    } finally {
      server.stop();
    }
  }

  @Test
  public void anEmptyListOrAStoppedServerGivesNullAndSavesNothing() throws Exception {
    AdServer server = AdServer.start(app, "{}");
    Object[] empty = load(3);
    // The server is stopped before the second load, so that load reaches no server at all.
    server.stop();
    Object[] unreachable = load(3);

    assertNull(empty[0]);
    assertNull(unreachable[0]);
    // Neither the empty answer nor the unreachable server writes the list key or the loaded flag.
    assertFalse(prefs.contains("most_popular_apps_7"));
    assertFalse(prefs.contains("list_loaded"));
  }

  @Test
  public void autoNavigationParsesItsKeysAndDefaultsMissingOnes() throws Exception {
    AutoNavigation full = new AutoNavigation();
    full.parseFrom(new JSONObject("{\"a\": 5, \"b\": \"one\", \"c\": \"two\"}"));
    assertEquals("AutoNavigation [id=5, url1=one, url2=two]", full.toString());

    AutoNavigation empty = new AutoNavigation();
    // Keys that are present but null count as missing: id falls back to -1 and both URLs to null.
    empty.parseFrom(new JSONObject("{\"a\": null, \"c\": null}"));
    assertEquals("AutoNavigation [id=-1, url1=null, url2=null]", empty.toString());
  }
}
