package com.taltarex.sav.whmedia.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.taltarex.sav.whmedia.StyleableIds;
import com.google.android.material.appbar.AppBarLayout;
import com.mikhaellopez.circularimageview.CircularImageView;

/**
 * Shrinks and moves the avatar in step with how far the AppBarLayout has collapsed.
 */
public class AvatarImageBehavior extends CoordinatorLayout.Behavior<CircularImageView> {

    private int startX;
    private int startY;
    private int startSize,parentHeight;
    private float sizeDelta;
    private float maxScrollDistance,xDelta,yDelta,marginStartX,marginStartY,sizeMargin,minHeightLimit;
    private boolean isInitialized=false;

    public AvatarImageBehavior(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Indexes are positions in StyleableIds.attrIdsSet22; reordering that array changes
            // which dimension each field gets. Without attrs all four stay 0.
            TypedArray a = context.obtainStyledAttributes(attrs,StyleableIds.attrIdsSet22);
            marginStartX = a.getDimension(2,0);
            marginStartY = a.getDimension(3,0);
            sizeMargin = a.getDimension(0,0);
            minHeightLimit = a.getDimension(1,0);

            a.recycle();
        }
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, CircularImageView child, View dependency) {
        return dependency instanceof AppBarLayout;
    }


    /**
     * Start size and position are captured only once, from the first layout, and are never
     * refreshed.
     */
    private void captureInitialPosition(final CircularImageView child, final View dependency){
        if(isInitialized){
            return;
        }
        startSize= child.getHeight();
        startX=(int) child.getX();
        startY=(int) child.getY();
        parentHeight=dependency.getHeight();
        maxScrollDistance=parentHeight-minHeightLimit;
        sizeDelta=(startSize-sizeMargin);
        xDelta=(startX-marginStartX);
        yDelta=(startY-marginStartY);
        isInitialized=true;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, CircularImageView child, View dependency) {
        captureInitialPosition(child,dependency);
        float currentToolbarPosition=parentHeight+dependency.getY();
        // The clamp keeps scrollPerc at or below 100, so the avatar never shrinks past sizeMargin.
        if(currentToolbarPosition<minHeightLimit){currentToolbarPosition=minHeightLimit;}

        // Example: parentHeight 600, minHeightLimit 150, so maxScrollDistance is 450. With the bar
        // at y = -225, position is 375 and scrollPerc is 50. With startSize 120 and sizeMargin 40,
        // the size becomes 120 - 40 = 80.
        float scrollPerc=(((parentHeight-currentToolbarPosition)*100f/maxScrollDistance));
        float sizeScroll=(sizeDelta*scrollPerc)/100;

        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        layoutParams.width = (int) (startSize-sizeScroll);
        layoutParams.height = (int) (startSize-sizeScroll);
        child.setLayoutParams(layoutParams);

        float xScroll=(xDelta*scrollPerc)/100;
        float yScroll=(yDelta*scrollPerc)/100;
        child.setX(startX-xScroll);
        child.setY(startY-yScroll);
        return true;
    }
}
