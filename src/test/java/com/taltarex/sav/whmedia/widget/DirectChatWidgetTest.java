/*
 * Creates a DirectChatWidget through Robolectric's shadow AppWidgetManager, clicks its image and
 * checks that the started Intent targets SplashScreenActivity with FROM_DIRECT_CHAT set to true.
 */
package com.taltarex.sav.whmedia.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import com.taltarex.sav.whmedia.Activity.SplashScreenActivity;
import com.taltarex.sav.whmedia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class DirectChatWidgetTest {

    @Test
    public void tapOnTheWidgetOpensSplashScreen() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = Shadows.shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(DirectChatWidget.class, R.layout.layout_direct_chat_widget);
        // getViewFor gives the widget as a real View with the provider's RemoteViews applied, so
        // the click below can fire what the provider set on the image.
        View widget = widgets.getViewFor(id);

        widget.findViewById(R.id.mImgWidget).performClick();
        Intent opened = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), opened.getComponent().getClassName());
        // The default of false makes the test fail if the extra is missing.
        assertTrue(opened.getBooleanExtra("FROM_DIRECT_CHAT", false));
    }
}
