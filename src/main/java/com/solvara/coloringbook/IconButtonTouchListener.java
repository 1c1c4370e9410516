/*
 * Touch listener that forwards every event to the IconButton's own onTouchEvent and returns false,
 * so the event is not marked as consumed here.
 */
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
  
  public final boolean onTouch(View view, MotionEvent event)
  {
    this.button.onTouchEvent(event);
    return false;
  }
}
