// Stand-in for Material TabLayout: a row of tabs (text and icon), one selected; tapping a tab selects it.
package com.google.android.material.tabs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends HorizontalScrollView {
    private final LinearLayout strip;
    private final List<Tab> tabs = new ArrayList<>();
    private Tab selected;
    /** Told of a tab the user selects. */
    TabLayoutMediator mediator;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Tab newTab() {
        return new Tab(this);
    }

    /** The first tab added is selected. */
    public void addTab(Tab tab) {
        add(tab);
        if (selected == null) {
            select(tab, true);
        }
    }

    void add(Tab tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        strip.addView(tab.view, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    void removeAllTabs() {
        tabs.clear();
        strip.removeAllViews();
        selected = null;
    }

    /** Selects a tab; byUser tells the mediator, which moves the pager. */
    void select(Tab tab, boolean byUser) {
        if (tab == selected) {
            return;
        }
        selected = tab;
        for (Tab each : tabs) {
            each.view.setSelected(each == tab);
        }
        if (byUser && mediator != null) {
            mediator.onTabSelected(tab.position);
        }
    }

    void select(int position) {
        if (position >= 0 && position < tabs.size()) {
            select(tabs.get(position), false);
        }
    }

    /** One tab: its text and icon, shown in a view that selects it when tapped. */
    public static class Tab {
        final TextView view;
        int position = -1;

        Tab(TabLayout parent) {
            view = new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            // The selected tab shows in teal, the others in grey.
            view.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, new int[0]},
                    new int[]{0xFF00897B, 0xFF757575}));
            view.setOnClickListener(v -> parent.select(this, true));
        }

        public Tab setText(CharSequence text) {
            view.setText(text);
            return this;
        }

        /** The icon is shown above the text. */
        public Tab setIcon(int resId) {
            view.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
            return this;
        }
    }
}
