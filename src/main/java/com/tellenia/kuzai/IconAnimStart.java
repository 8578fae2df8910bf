/*
 * The same task as PreviewAnimStart; the constructor only hands the window and animation on to it.
 */
package com.tellenia.kuzai;

import android.graphics.drawable.AnimationDrawable;

/**
 * Starts an animation that FloatingAdWindow posted, as PreviewAnimStart does.
 */
class IconAnimStart
  extends PreviewAnimStart
{
  IconAnimStart(FloatingAdWindow window, AnimationDrawable animation)
  {
    super(window, animation);
  }
}
