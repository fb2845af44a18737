/*
 * Lets the user edit a URI and write it to a tag held to the phone while this screen is in front.
 * Foreground dispatch is turned on in onResume and off in onPause, so tags reach this screen's own
 * onNewIntent. That method passes the current text to MainActivity.writeTag and reports the result
 * in tv_state and a toast.
 */
package com.midaza.nfc.activity;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.midaza.nfc.R;
import com.midaza.nfc.base.BaseActivity;
import com.midaza.nfc.utils.TToast;

/**
 * Writes the URI of a Discover card ("url", editable here) to the next tag; "type" names the card.
 */
public class WriteActivity extends BaseActivity {

    private EditText etUrl;
    private TextView tvState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The type extra is an index into the card_types array; without the extra, entry 0 is
        // used.
        setTitle(getResources().getStringArray(R.array.card_types)[getIntent().getIntExtra("type", 0)]);
        etUrl = $(R.id.et_url);
        etUrl.setText(getIntent().getStringExtra("url"));
        tvState = $(R.id.tv_state);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MainActivity.foregroundDispatch(this, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MainActivity.foregroundDispatch(this, false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag != null) {
            // The text is read when the tag arrives, so edits made after the screen opened are
            // what gets written. A true result picks the success text.
            String msg = MainActivity.writeTag(tag, etUrl.getText().toString()) ? "写入成功" : "写入失败";
            tvState.setText(msg);
            TToast.show(this, msg);
        }
    }
}
