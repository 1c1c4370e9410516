package com.solvara.coloringbook;

import android.database.DataSetObserver;

final class ListDataObserver
  extends DataSetObserver
{
  private HorizontalListView listView;
  
  ListDataObserver(HorizontalListView hlv)
  {
    this.listView = hlv;
  }
  
  /**
   * Relays out the list after the adapter data changes. The dataChanged update holds the list's lock,
   * the same lock onScroll takes to move currentX.
   */
  public final void onChanged()
  {
    synchronized (this.listView)
    {
      this.listView.dataChanged = true;
    }
    this.listView.setEmptyView(this.listView.getEmptyView());
    this.listView.invalidate();
    this.listView.requestLayout();
  }
  
  /**
   * Invalidated data resets the list before it is drawn and laid out again.
   */
  public final void onInvalidated()
  {
    this.listView.reset();
    this.listView.invalidate();
    this.listView.requestLayout();
  }
}
