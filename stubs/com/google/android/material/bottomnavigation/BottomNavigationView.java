// Stand-in for Material BottomNavigationView: a bar of the items of its menu (app:menu); tapping one tells the listener and checks it.
package com.google.android.material.bottomnavigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class BottomNavigationView extends FrameLayout {
    private final Menu menu;
    private final LinearLayout bar;
    private OnNavigationItemSelectedListener listener;

    public BottomNavigationView(Context context) {
        this(context, null);
    }

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        menu = new PopupMenu(context, this).getMenu();
        bar = new LinearLayout(context);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("menu".equals(attrs.getAttributeName(i))) {
                new MenuInflater(context).inflate(attrs.getAttributeResourceValue(i, 0), menu);
            }
        }
        // One item is checked at a time, the first one to begin with.
        menu.setGroupCheckable(0, true, true);
        // Views are built once from the menu as first inflated: items added later through getMenu
        // get none here, while Google's bar shows them.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            TextView view = new TextView(context);
            view.setId(item.getItemId());
            view.setGravity(Gravity.CENTER);
            view.setText(item.getTitle());
            // The selected item shows in teal, the others in grey.
            view.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, new int[0]},
                    new int[]{0xFF00897B, 0xFF757575}));
            view.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
            view.setOnClickListener(v -> select(item));
            bar.addView(view, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        if (menu.size() > 0) {
            menu.getItem(0).setChecked(true);
        }
    }

    public Menu getMenu() {
        return menu;
    }

    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    /** The listener decides: true shows the item as selected. */
    private void select(MenuItem item) {
        if (listener == null || listener.onNavigationItemSelected(item)) {
            item.setChecked(true);
        }
        invalidate();
    }

    /** Items may be checked through the menu too, so the bar shows the checked one each time it draws. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        for (int i = 0; i < bar.getChildCount() && i < menu.size(); i++) {
            bar.getChildAt(i).setSelected(menu.getItem(i).isChecked());
        }
        super.dispatchDraw(canvas);
    }

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }
}
