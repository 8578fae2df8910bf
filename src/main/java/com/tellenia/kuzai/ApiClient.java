/*
 * Posts JSON to the ad server and parses ad lists from its answers. One instance per process is
 * built lazily by getInstance, which reads the server address once, from the first context given.
 * requestAdList builds a list path and passes it to post, which does the HTTP round trip.
 */
package com.tellenia.kuzai;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tellenia.kuzai.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The ad server's client. The server's address is the app's manifest meta-data "kuzai_server".
 */
public class ApiClient
{
  private static ApiClient instance = null;

  private String server = null;

  private ApiClient(Context context)
  {
    try {
      this.server = context.getPackageManager().getApplicationInfo(context.getPackageName(),
        PackageManager.GET_META_DATA).metaData.getString("kuzai_server");
    } catch (Exception e) {
      Logger.log("no ad server set - " + e);
    }
  }

  /**
   * synchronized, so two first calls on different threads still build only one instance; contexts
   * passed to later calls are not read.
   */
  public static synchronized ApiClient getInstance(Context context)
  {
    if (instance == null) {
      instance = new ApiClient(context);
    }
    return instance;
  }

  /**
   * Posts the request's JSON for a list type and source; null when the server can't be reached or
   * answers badly.
   */
  public AdItem[] requestAdList(int listType, int sourceId, String json)
  {
    try {
      // Example: listType 3 and sourceId 1 post to the server address followed by
      // "/list?type=3&source=1".
      JSONObject answer = new JSONObject(post("/list?type=" + listType + "&source=" + sourceId, json));
      // The ads sit in the array under AdItem's type key, "e". An empty array gives an empty
      // result, not null.
      JSONArray ads = answer.getJSONArray(new AdItem().getTypeKey());
      AdItem[] items = new AdItem[ads.length()];
      for (int i = 0; i < items.length; i++) {
        items[i] = new AdItem();
        items[i].parseFrom(ads.getJSONObject(i));
      }
      return items;
    } catch (Exception e) {
      // Every failure ends here: network errors, a non-200 status, bad JSON or a missing key.
      Logger.log("ad list request failed - " + e);
      return null;
    }
  }

  /**
   * Posts JSON to a path of the ad server and returns its answer's text.
   */
  public String post(String path, String json) throws IOException
  {
    HttpURLConnection connection = (HttpURLConnection) new URL(this.server + path).openConnection();
    try {
      // Requesting output makes the connection send a POST.
      connection.setDoOutput(true);
      connection.setRequestProperty("Content-Type", "application/json");
      OutputStream out = connection.getOutputStream();
      out.write(json.getBytes("UTF-8"));
      out.close();
      // Any status other than 200 becomes an IOException before the body is read.
      if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
        throw new IOException("ad server answered " + connection.getResponseCode());
      }
      InputStream in = connection.getInputStream();
      try {
        return new String(in.readAllBytes(), "UTF-8");
      } finally {
        in.close();
      }
    } finally {
      // disconnect runs even when writing or reading throws.
      connection.disconnect();
    }
  }
}
