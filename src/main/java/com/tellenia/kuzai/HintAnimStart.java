/*
 * A PreviewAnimStart under its own name: the constructor passes the window and animation straight
 * to it.
 */
package com.tellenia.kuzai;

import android.graphics.drawable.AnimationDrawable;

/**
 * Starts an animation that FloatingAdWindow posted, as PreviewAnimStart does.
 */
class HintAnimStart
  extends PreviewAnimStart
{
  HintAnimStart(FloatingAdWindow window, AnimationDrawable animation)
  {
    super(window, animation);
  }
}
