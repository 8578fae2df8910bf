/*
 * Building it on a thread without a Looper throws, because Handler's no-argument constructor
 * requires one.
 */
package com.tellenia.kuzai;

import android.os.Handler;

/**
 * The loader's Handler, bound to the Looper of the thread that builds the loader.
 */
class ListHandler extends Handler
{
  ListHandler(AdListLoader loader)
  {
  }
}
