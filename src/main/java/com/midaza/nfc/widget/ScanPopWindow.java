/*
 * Wraps the pop_scan layout in a PopupWindow as wide as the screen and as tall as its content. The
 * true passed last makes the window focusable. showPopupWindow places it at the bottom edge with
 * no offset, and any view of the target window can serve as the parent.
 */
package com.midaza.nfc.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.midaza.nfc.R;

/**
 * Bottom popup that asks for a tag while the app waits for one; its tv_cancel goes to the given
 * listener, and a touch outside closes it.
 */
public class ScanPopWindow extends PopupWindow {

    public ScanPopWindow(Activity context, View.OnClickListener listener) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_scan, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        getContentView().findViewById(R.id.tv_cancel).setOnClickListener(listener);
    }

    public void showPopupWindow(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
