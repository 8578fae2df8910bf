/*
 * Decodes a file path with BitmapFactory and wraps the bitmap in a BitmapDrawable built with the
 * context's resources; toDrawable is shared with AssetBitmapLoader.
 */
package com.tellenia.kuzai.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Loads a PNG from a file as it is on disk (the downloaded .png.dat files are PNGs too).
 */
public class FileBitmapLoader
{
  /**
   * Returns null when the file cannot be read or decoded.
   */
  public static Drawable loadDrawable(Context context, String filePath)
  {
    return toDrawable(context, BitmapFactory.decodeFile(filePath));
  }

  static Drawable toDrawable(Context context, Bitmap bitmap)
  {
    // decodeFile and decodeStream return null when they cannot decode, and that null passes
    // through.
    return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
  }
}
