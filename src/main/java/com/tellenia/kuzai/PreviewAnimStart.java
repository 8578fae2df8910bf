/*
 * Keeps only the animation and calls start() on it when run. Posting the task therefore defers the
 * start until the queue it was posted to runs it.
 */
package com.tellenia.kuzai;

import android.graphics.drawable.AnimationDrawable;

/**
 * Posted by FloatingAdWindow to start an animation once its view has taken it; a null animation
 * is left alone. HintAnimStart and IconAnimStart are the same task under the names of their posts.
 */
class PreviewAnimStart
  implements Runnable
{
  private final AnimationDrawable animation;

  PreviewAnimStart(FloatingAdWindow window, AnimationDrawable animation)
  {
    this.animation = animation;
  }

  public void run()
  {
    if (this.animation != null) {
      this.animation.start();
    }
  }
}
