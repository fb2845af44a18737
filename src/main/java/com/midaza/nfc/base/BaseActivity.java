/*
 * Base activity for the app's screens. On creation it stores itself in mActivity and mContext for
 * subclasses. It offers helpers to swap fragments inside a container, to look up views with an
 * inferred type, and to size a status-bar spacer view. Up navigation is routed to the back action.
 * getResources resets the configuration to default values on every call, so resources are resolved
 * against those defaults rather than the device's current settings.
 */
package com.midaza.nfc.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.midaza.nfc.utils.StatusBarCompat;

/**
 * 所有Activity的基类
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Fragment most recently passed to switchContent; the next switch hides it before showing the
     * new target.
     */
    protected Fragment mCurrFragment;

    protected Activity mActivity;

    protected Context mContext;

    protected void switchContent(Fragment to, int container) {

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // When nothing is current yet, or the target is already current, no transaction is
        // committed. In that case the call only records `to` and never adds it to the container.
        if (mCurrFragment != null && mCurrFragment != to) {
            // A fragment is added on its first switch and only un-hidden afterwards, so hidden
            // fragments keep their views and state. commitAllowingStateLoss lets the switch run
            // even after state has been saved.
            if (!to.isAdded()) {
                transaction
                        .hide(mCurrFragment)
                        .add(container, to)
                        .commitAllowingStateLoss();
            } else {
                transaction
                        .hide(mCurrFragment)
                        .show(to)
                        .commitAllowingStateLoss();
            }
        }
        mCurrFragment = to;
    }

    /**
     * A wrong target type fails with ClassCastException where the result is assigned, not here.
     */
    protected <T extends View> T $(int id) {
        return super.findViewById(id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mContext = this;
    }

    /**
     * Passes mColor to StatusBarCompat.compat, then sets the TextView with this id to full width
     * and the status-bar height, so it fills the space under the bar. The id must name a TextView
     * in this activity's layout.
     */
    protected void setStatusBarColor(int id, int mColor){
        StatusBarCompat.compat(this, mColor);
        TextView tvStatusBar = findViewById(id);
        ViewGroup.LayoutParams layoutParams = tvStatusBar.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = StatusBarCompat.getStatusBarHeight(this);
        tvStatusBar.setLayoutParams(layoutParams);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The Up arrow acts exactly like Back; returning true marks the navigation as handled.
        onBackPressed();
        return true;
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration,resources.getDisplayMetrics());
        return resources;
    }
}
