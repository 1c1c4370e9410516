/*
 * Layout listener that scales an IconButton uniformly by its laid-out width divided by a reference
 * size.
 */
package com.solvara.coloringbook;

import android.view.ViewTreeObserver;

final class IconButtonScaleListener
  implements ViewTreeObserver.OnGlobalLayoutListener
{
  private IconButton button;
  private final int size;
  
  IconButtonScaleListener(IconButton iconButton, int size)
  {
    this.button = iconButton;
    this.size = size;
  }
  
  public final void onGlobalLayout()
  {
	  float scale = (float) this.button.getWidth() / this.size;
    // A width of 0 before layout, or any ratio up to 0.5, leaves the scale unchanged; width 60
    // over size 100 gives 0.6 and applies.
    if (scale > 0.5F)
    {
      this.button.setScaleX(scale);
      this.button.setScaleY(scale);
    }
  }
}
