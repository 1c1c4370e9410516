package com.solvara.coloringbook;

import android.view.ViewTreeObserver;

final class IconButtonScaleListener
  implements ViewTreeObserver.OnGlobalLayoutListener
{
  private IconButton button;
  private final int size;
  
  IconButtonScaleListener(IconButton iconButton, int i1)
  {
    this.button = iconButton;
    this.size = i1;
  }
  
  public final void onGlobalLayout()
  {
	  float f2 = (float) this.button.getWidth() / this.size;
    if (f2 > 0.5F)
    {
      this.button.setScaleX(f2);
      this.button.setScaleY(f2);
    }
  }
}
