/*
 * Only onAnimationEnd acts. During the slide the old arrow stays shown and the new one keeps
 * whatever visibility it had; both change together when the slide ends.
 */
package com.tellenia.kuzai;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the old arrow's slide ends, the old arrow is hidden (keeping its space) and the new one
 * shown.
 */
class TabAnimationListener
  implements Animation.AnimationListener
{
  private final View oldArrow;
  private final View newArrow;

  TabAnimationListener(TabNavigationBar bar, View oldArrow, View newArrow)
  {
    this.oldArrow = oldArrow;
    this.newArrow = newArrow;
  }

  public void onAnimationStart(Animation animation)
  {
  }

  public void onAnimationRepeat(Animation animation)
  {
  }

  public void onAnimationEnd(Animation animation)
  {
    this.oldArrow.setVisibility(View.INVISIBLE);
    this.newArrow.setVisibility(View.VISIBLE);
  }
}
