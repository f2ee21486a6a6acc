/*
 * Builds a slide-up share sheet and owns its dismissal. The sheet is a full-screen dimmed
 * FrameLayout with a white panel anchored to the bottom, holding a PlatformGridView and a cancel
 * button. onCreate builds the views, sets them as the activity content, gives the grid the
 * inherited share fields and slides the panel in over 300 ms. A tap on the dimmed area or on
 * cancel marks the page canceled and calls finish. The first onFinish slides the panel out, and
 * HideAnimationListener finishes for real once the animation ends.
 */
package com.rennenex.ngjcpm.onekeyshare.theme.classic;

import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.mob.tools.b.j;

import java.util.ArrayList;

public class ClassicShareDialog extends com.rennenex.ngjcpm.onekeyshare.PlatformListPage implements View.OnClickListener {
    private PlatformGridView platformGrid;
    private Button cancelButton;
    private Animation showAnimation;
    private Animation hideAnimation;
    /**
     * False while the sheet is shown, and set to true once dismissal has begun; onCreate resets it
     * for each showing.
     */
    private boolean exiting;
    /**
     * Package-private so HideAnimationListener can hide it when the slide-out ends.
     */
    FrameLayout rootLayout;
    private LinearLayout contentPanel;

    private void buildViews() {
        rootLayout = new FrameLayout(getContext());
        rootLayout.setOnClickListener(this);
        // Alpha 0x55 is about a third-opaque black over the screen behind the sheet.
        rootLayout.setBackgroundDrawable(new ColorDrawable(0x55000000));

        // ClickBlockLayout consumes every touch on the panel itself, so taps on blank panel space
        // never reach rootLayout's click listener and do not cancel.
        contentPanel = new ClickBlockLayout(this, getContext());
        contentPanel.setOrientation(LinearLayout.VERTICAL);
        contentPanel.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        FrameLayout.LayoutParams lpPanel = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Anchors the panel to the bottom edge, which is where the slide animations start and end.
        lpPanel.gravity = Gravity.BOTTOM;
        contentPanel.setLayoutParams(lpPanel);
        rootLayout.addView(contentPanel);

        platformGrid = new PlatformGridView(getContext());
        platformGrid.setEditPageBackground(getEditPageBackground());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the grid is full width and only as tall
        // as its rows.
        LinearLayout.LayoutParams lpPlatformGrid = new LinearLayout.LayoutParams(-1, -2);
        platformGrid.setLayoutParams(lpPlatformGrid);
        contentPanel.addView(platformGrid);

        cancelButton = new Button(getContext());
        cancelButton.setTextColor(0xFF3A65FF);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        int resId = j.b(getContext(), "cancel");
        // A lookup result of zero or less skips setText and leaves the button without a label.
        if (resId > 0) {
            cancelButton.setText(resId);
        }
        cancelButton.setPadding(0, 0, 0, j.a(getContext(), 5));
        resId = j.a(getContext(), "classic_platform_corners_bg");
        if (resId > 0) {
            cancelButton.setBackgroundResource(resId);
        } else {
            cancelButton.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        }
        LinearLayout.LayoutParams lpCancel = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                j.a(getContext(), 45));
        int p = j.a(getContext(), 10);
        lpCancel.setMargins(p, p, p, p);
        cancelButton.setLayoutParams(lpCancel);
        contentPanel.addView(cancelButton);
    }

    private void createAnimations() {
        // Y deltas are fractions of the panel's own height, so 1 means one full height down; a 400
        // px panel starts 400 px lower, just off the bottom edge.
        float fromYDelta = 1;
        float toYDelta = 0;
        showAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, fromYDelta,
                TranslateAnimation.RELATIVE_TO_SELF, toYDelta);
        showAnimation.setDuration(300L);

        fromYDelta = 0;
        toYDelta = 1;
        hideAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, fromYDelta,
                TranslateAnimation.RELATIVE_TO_SELF, toYDelta);
        hideAnimation.setDuration(300L);
    }

    public void showPlatformsFrom(View anchor, ArrayList<Object> out) {
        sharePlatforms(anchor, out);
    }

    public void onClick(View v) {
        // rootLayout only receives taps outside the panel, because the panel consumes its own
        // touches.
        if (v.equals(rootLayout) || v.equals(cancelButton)) {
            setCanceled(true);
            finish();
        }
    }

    // 当屏幕方向发生变化时
    public void onConfigurationChanged(Configuration newConfig) {
        // Null until onCreate has built the views.
        if (platformGrid != null) {
            platformGrid.refreshLayout();
        }
    }

    public void onCreate() {
        super.onCreate();
        exiting = false;
        // Must run before setContentView and the grid setters below, which use the fields it
        // assigns.
        buildViews();
        createAnimations();
        activity.setContentView(rootLayout);
        platformGrid.setData(shareData, shareFlag);
        platformGrid.setHiddenPlatforms(hiddenPlatforms);
        platformGrid.setCustomerLogos(customerLogos);
        platformGrid.setParent(this);
        cancelButton.setOnClickListener(this);

        contentPanel.clearAnimation();
        contentPanel.startAnimation(showAnimation);
    }

    public boolean onFinish() {
        // Second pass, reached after the hide animation has ended, so the inherited finish runs.
        if (exiting) {
            return super.onFinish();
        }

        // Null only if onCreate has not run; otherwise the panel slides out before anything
        // closes.
        if (hideAnimation != null) {
            exiting = true;
            hideAnimation.setAnimationListener(new HideAnimationListener(this));
            contentPanel.clearAnimation();
            contentPanel.startAnimation(hideAnimation);
            return true;
        }

        // With no animation to play, marks the exit and returns false without calling super.
        exiting = true;
        return false;
    }

}
