/*
 * Fills the screen with a WebView created in code and loads the url extra into it. The screen
 * title comes from the title extra; both extras are read from the starting intent.
 */
package com.midaza.nfc.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.midaza.nfc.base.BaseActivity;

/**
 * Shows the page in "url" under the heading in "title".
 */
public class InformationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getIntent().getStringExtra("title"));
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
