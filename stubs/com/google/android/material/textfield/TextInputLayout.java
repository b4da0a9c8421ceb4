// Stand-in for Material TextInputLayout: a vertical layout around a text field; as an exposed dropdown menu
// (app:endIconMode="dropdown_menu") a tap on its AutoCompleteTextView opens the field's list.
package com.google.android.material.textfield;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

public class TextInputLayout extends LinearLayout {
    /** The value of endIconMode's dropdown_menu. */
    private static final int END_ICON_DROPDOWN_MENU = 3;
    private boolean dropdownMenu;

    public TextInputLayout(Context context) {
        this(context, null);
    }

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("endIconMode".equals(attrs.getAttributeName(i))) {
                dropdownMenu = attrs.getAttributeIntValue(i, 0) == END_ICON_DROPDOWN_MENU;
            }
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (dropdownMenu && child instanceof AutoCompleteTextView) {
            AutoCompleteTextView field = (AutoCompleteTextView) child;
            // A finger's first tap only focuses the field, so the list opens on the touch's release; a click opens it too.
            field.setOnTouchListener((view, event) -> {
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    field.showDropDown();
                }
                return false;
            });
            field.setOnClickListener(view -> field.showDropDown());
        }
    }
}
