/*
 * compat sets layout flags that let the content extend under the status bar and keep its insets
 * stable, then colours the bar. getStatusBarHeight looks up the platform's status_bar_height
 * dimension by name and returns its pixel size, or 0 when no resource id is found.
 */
package com.midaza.nfc.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * Lays the content out under the status bar, which takes the given colour; a view of status bar
 * height at the top of the content then stands where the bar is.
 */
public class StatusBarCompat {

    public static void compat(Activity activity, int statusColor) {
        Window window = activity.getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(statusColor);
    }

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
