// Stand-in for android-wizard's WizardActivity: shows its pages (fragments) one at a time with Back/Next; Next on the last page finishes.
package org.twinone.androidwizard;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class WizardActivity extends AppCompatActivity {
    private final List<Fragment> pages = new ArrayList<>();
    private int current = -1;
    private int containerId;
    private Button backButton;
    private Button nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout container = new FrameLayout(this);
        containerId = View.generateViewId();
        container.setId(containerId);
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout bar = new LinearLayout(this);
        backButton = new Button(this);
        backButton.setText("Back");
        backButton.setOnClickListener(v -> back());
        nextButton = new Button(this);
        nextButton.setOnClickListener(v -> next());
        bar.addView(backButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(nextButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(bar);
        setContentView(root);
    }

    /** Adds a page at the end; the first page added is shown. */
    public void addPage(Fragment page) {
        pages.add(page);
        if (current < 0) {
            showPage(0);
        } else {
            updateButtons();
        }
    }

    public int getCurrentPage() {
        return current;
    }

    public void next() {
        if (current + 1 < pages.size()) {
            showPage(current + 1);
        } else {
            finish();
        }
    }

    public void back() {
        if (current > 0) {
            showPage(current - 1);
        }
    }

    @Override
    public void onBackPressed() {
        if (current > 0) {
            back();
        } else {
            super.onBackPressed();
        }
    }

    private void showPage(int index) {
        current = index;
        getSupportFragmentManager().beginTransaction().replace(containerId, pages.get(index)).commit();
        updateButtons();
    }

    private void updateButtons() {
        backButton.setEnabled(current > 0);
        nextButton.setText(current + 1 < pages.size() ? "Next" : "Finish");
    }
}
