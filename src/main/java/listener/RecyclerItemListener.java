/*
 * Callback that receives the tapped view and its row position, for both plain and long taps.
 */
package listener;

import android.view.View;

/** Taps on the rows of a list. */
public interface RecyclerItemListener {
    void onItemClick(View v, int position);

    void onItemLongClick(View view, int position);
}
