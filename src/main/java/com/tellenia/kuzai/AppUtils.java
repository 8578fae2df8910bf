/*
 * Static helpers for the SDK: density conversion, the request info map and its JSON for the ad
 * server, and a private preferences file, "kuzai_pref". That file holds the current tab, the saved
 * ad lists and a loaded flag.
 */
package com.tellenia.kuzai;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The SDK's helpers: sizes, its preferences, and what the ad server is told.
 */
public class AppUtils
{
  private static final String PREFS = "kuzai_pref";

  private static SharedPreferences prefs(Context context)
  {
    return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
  }

  public static int dipToPx(Context context, int dp)
  {
    // Example: at density 1.5, 3 dp is 4.5 pixels, rounded to 5; at density 2, 24 dp gives 48.
    return Math.round(dp * context.getResources().getDisplayMetrics().density);
  }

  /**
   * The current tab's position; 0 when none is kept.
   */
  public static int getCurrentTab(Context context)
  {
    return prefs(context).getInt("current_tab", 0);
  }

  /**
   * What the ad server is told of the app and the device.
   */
  public static Map<String, Object> getRequestInfo(Context context)
  {
    // LinkedHashMap keeps package, sdk, model and language in insertion order.
    Map<String, Object> info = new LinkedHashMap<String, Object>();
    info.put("package", context.getPackageName());
    info.put("sdk", Integer.valueOf(Build.VERSION.SDK_INT));
    info.put("model", Build.MODEL);
    info.put("language", Locale.getDefault().getLanguage());
    return info;
  }

  public static String toJson(Map<String, Object> requestInfo)
  {
    return new JSONObject(requestInfo).toString();
  }

  /**
   * Kept as JSON text under "most_popular_apps_" and the source id.
   */
  public static void saveMostPopularApps(Context context, AdItem[] items, int sourceId)
  {
    // Example: sourceId 1 saves under "most_popular_apps_1", so each source keeps its own list.
    saveList(context, "most_popular_apps_" + sourceId, items);
  }

  /**
   * Kept as JSON text under "new_games_" and the source id.
   */
  public static void saveNewGames(Context context, AdItem[] items, int sourceId)
  {
    saveList(context, "new_games_" + sourceId, items);
  }

  private static void saveList(Context context, String key, AdItem[] items)
  {
    try {
      JSONArray list = new JSONArray();
      // Each item goes through AdItem.toJson, so the saved text can be read back with parseFrom;
      // an empty array saves "[]".
      for (AdItem item : items) {
        list.put(item.toJson());
      }
      // commit writes synchronously, so the list is stored when this returns. On a JSONException
      // nothing is saved.
      prefs(context).edit().putString(key, list.toString()).commit();
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public static void setListLoaded(Context context, boolean loaded)
  {
    prefs(context).edit().putBoolean("list_loaded", loaded).commit();
  }
}
