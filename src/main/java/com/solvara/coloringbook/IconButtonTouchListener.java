package com.solvara.coloringbook;

import android.view.MotionEvent;
import android.view.View;

final class IconButtonTouchListener
  implements View.OnTouchListener
{
  private IconButton button;
  
  IconButtonTouchListener(IconButton iconButton)
  {
    this.button = iconButton;
  }
  
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    this.button.onTouchEvent(paramMotionEvent);
    return false;
  }
}
