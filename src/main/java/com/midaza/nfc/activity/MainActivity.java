/*
 * Hosts four tab fragments in one container and handles NFC for the Scan and Write tabs. Those
 * tabs set a mode and a record list through ScanResultListener. Foreground dispatch is on between
 * onResume and onPause, and while it is on every discovered tag goes to onNewIntent. Depending on
 * the mode, onNewIntent reads the tag into the saved history or writes the list to it, then tells
 * the ScanListener. WriteActivity reuses the static writeTag and foregroundDispatch.
 */
package com.midaza.nfc.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.midaza.nfc.R;
import com.midaza.nfc.base.BaseActivity;
import com.midaza.nfc.bean.LabelBean;
import com.midaza.nfc.bean.WriteBean;
import com.midaza.nfc.fragment.DiscoverFragment;
import com.midaza.nfc.fragment.MineFragment;
import com.midaza.nfc.fragment.ScanFragment;
import com.midaza.nfc.fragment.WriteFragment;
import com.midaza.nfc.ifc.ScanResultListener;
import com.midaza.nfc.utils.JsonUtil;
import com.midaza.nfc.utils.PreferenceHelper;
import com.midaza.nfc.utils.TToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The four tabs Scan, Write, Discover and Mine. While in front it receives each tag the system
 * finds, and reads or writes it as the Scan or Write tab asked.
 */
public class MainActivity extends BaseActivity implements ScanResultListener, View.OnClickListener {

    /**
     * Told after a tag was read into the history or written.
     */
    public interface ScanListener {
        void scanResult();

        void writeResult();
    }

    /**
     * This listener is called without a null check once a tag has been handled, so setScanListener
     * must run before mode 1 or 2 is set.
     */
    private ScanListener mScanListener;
    /** 0 ignores tags, 1 reads the next one, 2 writes mWriteList to the next one. */
    private int mMode;
    /**
     * Read only in mode 2; each entry's payload becomes one URI record, in list order.
     */
    private List<WriteBean> mWriteList;
    /**
     * mFragments and mTabs share indexes: selectTab(i) shows fragment i and marks tab i as the
     * only selected tab.
     */
    private Fragment[] mFragments;
    private TextView[] mTabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ScanFragment scanFragment = new ScanFragment();
        scanFragment.setOnScanResultListener(this);
        WriteFragment writeFragment = new WriteFragment();
        writeFragment.setOnScanResultListener(this);
        mFragments = new Fragment[]{scanFragment, writeFragment, new DiscoverFragment(), new MineFragment()};
        mTabs = new TextView[]{$(R.id.tv_tab_scan), $(R.id.tv_tab_write), $(R.id.tv_tab_discover), $(R.id.tv_tab_mine)};
        for (TextView tab : mTabs) {
            tab.setOnClickListener(this);
        }
        // switchContent's first call commits nothing, so the first tab is added here.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content, scanFragment).commit();
        selectTab(0);
    }

    @Override
    public void onClick(View v) {
        // v is always one of mTabs, because only the tabs get this listener, so indexOf gives its
        // position.
        selectTab(Arrays.asList(mTabs).indexOf(v));
    }

    private void selectTab(int index) {
        switchContent(mFragments[index], R.id.fl_content);
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setSelected(i == index);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tags reach onNewIntent only while dispatch is on, so dispatch is enabled here and
        // disabled again in onPause.
        foregroundDispatch(this, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        foregroundDispatch(this, false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        // Intents without a tag extra are dropped, and so are tags that arrive while no tab is
        // waiting.
        if (tag == null || mMode == 0) {
            return;
        }
        if (mMode == 1) {
            saveLabel(tag);
            // The mode goes back to 0 after one read, so a second tag is ignored until the Scan
            // tab asks again.
            mMode = 0;
            mScanListener.scanResult();
            return;
        }
        // For example, two queued records give an array of two payloads, written as records 0 and
        // 1 of one message.
        String[] uris = new String[mWriteList.size()];
        for (int i = 0; i < uris.length; i++) {
            uris[i] = mWriteList.get(i).getPayLoad();
        }
        if (writeTag(tag, uris)) {
            mMode = 0;
            mScanListener.writeResult();
        } else {
            // On failure the mode stays 2, so the next tag held to the phone is tried again.
            TToast.show(this, "写入失败");
        }
    }

    @Override
    public void onScanListener(int mode) {
        mMode = mode;
    }

    @Override
    public void onWriteListener(List<WriteBean> list) {
        mWriteList = list;
    }

    public void setScanListener(ScanListener listener) {
        mScanListener = listener;
    }

    /**
     * Appends the tag's serial number and its records' content to the history.
     */
    private void saveLabel(Tag tag) {
        StringBuilder serial = new StringBuilder();
        for (byte b : tag.getId()) {
            // Each byte becomes two upper-case hex digits, read as unsigned: id {4, -78} gives
            // 04B2.
            serial.append(String.format("%02X", b));
        }
        StringBuilder content = new StringBuilder();
        Ndef ndef = Ndef.get(tag);
        // The cached message is the one read when the tag was discovered, so no connection is
        // opened here. It is null for a tag without NDEF data, which leaves the content empty.
        NdefMessage msg = ndef == null ? null : ndef.getCachedNdefMessage();
        if (msg != null) {
            for (NdefRecord record : msg.getRecords()) {
                content.append(content.length() > 0 ? "\n" : "").append(recordText(record));
            }
        }
        LabelBean bean = new LabelBean();
        bean.setSerial(serial.toString());
        bean.setContent(content.toString());
        // Reads the whole history, appends one entry and writes all of it back. An empty store
        // parses to null, so a fresh list is started.
        List<LabelBean> list = JsonUtil.gson2List(PreferenceHelper.get(this, "NFC_data", "label_data", ""));
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(bean);
        PreferenceHelper.put(this, "NFC_data", "label_data", new Gson().toJson(list));
    }

    /**
     * A URI record as its URI, a text record as its text, any other as its payload.
     */
    static String recordText(NdefRecord record) {
        Uri uri = record.toUri();
        if (uri != null) {
            return uri.toString();
        }
        byte[] payload = record.getPayload();
        if (record.getTnf() == NdefRecord.TNF_WELL_KNOWN && Arrays.equals(record.getType(), NdefRecord.RTD_TEXT)) {
            // Status byte: bit 7 marks UTF-16, the low six bits give the language code's length.
            int start = 1 + (payload[0] & 0x3f);
            return new String(payload, start, payload.length - start,
                    (payload[0] & 0x80) == 0 ? StandardCharsets.UTF_8 : StandardCharsets.UTF_16);
        }
        // Any other record's raw payload is decoded as UTF-8.
        return new String(payload, StandardCharsets.UTF_8);
    }

    /**
     * Writes one URI record for each uri, all in one NDEF message; false when the tag or a uri takes
     * none.
     */
    public static boolean writeTag(Tag tag, String... uris) {
        // Ndef.get gives null for a tag without NDEF support; connect then throws and the catch
        // returns false. The connection is closed when the block is left either way.
        try (Ndef ndef = Ndef.get(tag)) {
            NdefRecord[] records = new NdefRecord[uris.length];
            for (int i = 0; i < uris.length; i++) {
                // All records are built before connecting, so a uri that is rejected fails without
                // touching the tag.
                records[i] = NdefRecord.createUri(uris[i]);
            }
            ndef.connect();
            // An empty uris array also ends in false, because an NdefMessage needs at least one
            // record.
            ndef.writeNdefMessage(new NdefMessage(records));
            return true;
        } catch (Exception e) {
            Log.e("NfcDebug", "write failed", e);
            return false;
        }
    }

    /**
     * While the activity is in front, the system hands each tag it finds to its onNewIntent.
     */
    public static void foregroundDispatch(Activity activity, boolean enable) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
        // Without NFC hardware there is no adapter, and nothing is switched.
        if (adapter == null) {
            return;
        }
        if (enable) {
            // SINGLE_TOP sends the tag intent to the running instance's onNewIntent instead of
            // starting a new instance.
            Intent intent = new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            adapter.enableForegroundDispatch(activity,
                    PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_MUTABLE), null, null);
        } else {
            adapter.disableForegroundDispatch(activity);
        }
    }
}
