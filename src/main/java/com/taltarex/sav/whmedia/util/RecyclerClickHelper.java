/*
 * Turns touches on a RecyclerView into item click and long-click callbacks with the adapter
 * position, using a GestureDetector fed from onInterceptTouchEvent. It only observes: interception
 * is never claimed, so item views still get every event, and any click handlers of their own also
 * fire.
 */
package com.taltarex.sav.whmedia.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerClickHelper implements RecyclerView.OnItemTouchListener {
  private ItemClickListener listener;
  private GestureDetector gestureDetector;

  public RecyclerClickHelper(Context context, final RecyclerView recyclerView, final ItemClickListener listener) {
    this.listener = listener;
    // Returning true from onSingleTapUp makes the detector report a tap's finger-up as handled,
    // which is the signal for onItemClick. A long press fires onItemLongClick from the detector's
    // own timer, and no tap follows it.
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
        }
      }

    });
  }

  @Override
  public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
    View child = rv.findChildViewUnder(e.getX(), e.getY());
    // Events over empty space never reach the detector, and the position can be
    // RecyclerView.NO_POSITION for a child that is being removed.
    if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
      listener.onItemClick(child, rv.getChildAdapterPosition(child));
    }
    return false;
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
