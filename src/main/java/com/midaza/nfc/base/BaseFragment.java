/*
 * Base fragment that captures the host activity as both mActivity and mContext in onCreate. It
 * also provides the same status-bar spacer helper as the activity base, but looks the view up
 * inside a given fragment view.
 */
package com.midaza.nfc.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.midaza.nfc.utils.StatusBarCompat;

public class BaseFragment extends Fragment {

    private static final String TAG = "BaseFragment";

    protected Activity mActivity;

    protected Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mActivity = getActivity();
    }

    /**
     * Must run after onCreate, because it uses mActivity and mContext. The id must name a TextView
     * inside view.
     */
    protected void setStatusBarColor(View view, int id, int mColor){
        StatusBarCompat.compat(mActivity, mColor);
        TextView tvStatusBar = view.findViewById(id);
        ViewGroup.LayoutParams layoutParams = tvStatusBar.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = StatusBarCompat.getStatusBarHeight(mContext);
        tvStatusBar.setLayoutParams(layoutParams);
    }
}
