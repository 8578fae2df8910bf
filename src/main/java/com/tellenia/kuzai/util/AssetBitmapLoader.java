/*
 * Opens an asset stream, decodes it with BitmapFactory, and wraps the result with
 * FileBitmapLoader.toDrawable.
 */
package com.tellenia.kuzai.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * Loads a PNG from the app's assets.
 */
public class AssetBitmapLoader
{
  /**
   * Returns null when the asset cannot be opened or decoded.
   */
  public static Drawable loadDrawable(Context context, String assetPath)
  {
    try
    {
      InputStream stream = context.getAssets().open(assetPath);
      try
      {
        return FileBitmapLoader.toDrawable(context, BitmapFactory.decodeStream(stream));
      }
      finally
      {
        // The stream is closed even when decoding throws. A bitmap that fails to decode gives null
        // through toDrawable.
        stream.close();
      }
    }
    catch (Exception e)
    {
      Logger.log("no asset " + assetPath + " - " + e);
      return null;
    }
  }
}
