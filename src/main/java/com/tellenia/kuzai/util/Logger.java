/*
 * Writes at debug level; String.valueOf turns a null message into the text "null".
 */
package com.tellenia.kuzai.util;

import android.util.Log;

/**
 * The SDK's debug log, under the tag that AdListLoader uses too.
 */
public class Logger
{
  private static final String TAG = "kuzai__log";

  public static void log(Object message)
  {
    Log.d(TAG, String.valueOf(message));
  }
}
