/*
 * Reports item taps and long presses on a RecyclerView and consumes those gestures. A tap is
 * delivered as onItemClick and intercepted; after a long press, the final finger-up is intercepted
 * too. longPressed carries the long-press state from the detector callback to that up event and is
 * reset on every ACTION_DOWN.
 */
package com.taltarex.sav.whmedia.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
  public boolean enabled = false;
  private ItemClickListener listener;
  private GestureDetector gestureDetector;
  /**
   * Set in onLongPress and cleared on each new touch down, so it lasts only for the events of one
   * gesture.
   */
  private boolean longPressed;

  public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ItemClickListener listener) {
    this.listener = listener;
    gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
      @Override
      public boolean onSingleTapUp(MotionEvent e) {
        return true;
      }

      @Override
      public void onLongPress(MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child != null && listener != null) {
          listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
          longPressed = true;
        }
      }

    });
  }

  @Override
  public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
    View child = rv.findChildViewUnder(e.getX(), e.getY());
    if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
      longPressed = false;
    }
    // A handled tap or long press is taken here, so the item gets a cancel instead of its own click.
    if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
      listener.onItemClick(child, rv.getChildAdapterPosition(child));
      return true;
    }
    // After a long press the detector reports no tap, so this return is what stops the item from
    // treating the release as a click; returning true for the up also sends the item a cancel.
    return longPressed && e.getActionMasked() == MotionEvent.ACTION_UP;
  }

  @Override
  public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
  }

  @Override
  public void onTouchEvent(RecyclerView rv, MotionEvent e) {

  }

  public interface ItemClickListener {
    void onItemClick(View view, int position);
    void onItemLongClick(View view, int position);
  }


}
