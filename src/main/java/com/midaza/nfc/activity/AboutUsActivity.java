/*
 * Builds a single centred TextView in code and makes it the whole screen, with an up arrow in the
 * action bar. The text is the app name, followed on a second line by the version name read from
 * the package manager.
 */
package com.midaza.nfc.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.midaza.nfc.R;
import com.midaza.nfc.base.BaseActivity;

/**
 * The app's name and version.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView tvAbout = new TextView(this);
        tvAbout.setGravity(Gravity.CENTER);
        String text = getString(R.string.app_name);
        try {
            text += "\n版本 " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        tvAbout.setText(text);
        setContentView(tvAbout);
    }
}
