/*
 * Robolectric tests for MainActivity's Scan and Write tabs: tab switching, reading tags into the
 * saved history, clearing it, writing queued records, and the ad prompt before an ad has loaded.
 * Tags reach the activity through hold, which wraps an id and an optional message in a StandInTag.
 * hold sends tag() through the controller's newIntent, so the tag lands in onNewIntent the same
 * way foreground dispatch would deliver it. The history is read straight from SharedPreferences,
 * and the written message is read back through getMessage.
 */
package com.midaza.nfc;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midaza.nfc.activity.MainActivity;
import com.midaza.nfc.bean.LabelBean;
import com.midaza.nfc.stub.StandInTag;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> main;

    @Before
    public void start() {
        // Needed before setup so foregroundDispatch finds an adapter and enables dispatch for the
        // activity.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    private View view(int id) {
        return StartApp.find(main.get(), id);
    }

    private boolean shown(int id) {
        return view(id) != null;
    }

    private void tap(int id) {
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private StandInTag hold(int serial, NdefRecord record) {
        // The id is {4, serial}, so serial 0xa1 becomes the hex serial 04A1. A null record means
        // the tag carries no message.
        StandInTag standIn = new StandInTag(new byte[]{4, (byte) serial}, record == null ? null : new NdefMessage(record));
        main.newIntent(new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, standIn.tag()));
        return standIn;
    }

    private boolean popupShowing() {
        return shadowOf(app).getLatestPopupWindow().isShowing();
    }

    private String history() {
        // Reads the raw JSON from the same file and key that saveLabel writes; it stays empty
        // until a tag is stored.
        return app.getSharedPreferences("NFC_data", 0).getString("label_data", "");
    }

    @Test
    public void startShowsScanTabAndSwitchesTabs() {
        assertEquals("扫描", ((TextView) view(R.id.tv_title)).getText().toString());
        assertTrue(shown(R.id.tv_start_scan));
        assertTrue(shown(R.id.tv_default_result));
        // Each tab is paired by index with a view that only its screen has and with its title; the
        // loop ends back on Scan.
        int[] tabs = {R.id.tv_tab_write, R.id.tv_tab_discover, R.id.tv_tab_mine, R.id.tv_tab_scan};
        int[] screens = {R.id.tv_start_write, R.id.rl_email, R.id.rl_coop, R.id.tv_start_scan};
        String[] titles = {"写入", "发现", "我的", "扫描"};
        for (int i = 0; i < tabs.length; i++) {
            tap(tabs[i]);
            assertEquals(titles[i], ((TextView) view(R.id.tv_title)).getText().toString());
            assertTrue(shown(screens[i]));
            assertTrue(view(tabs[i]).isSelected());
        }
    }

    @Test
    public void scannedTagsAreListedNewestFirst() {
        assertSame(main.get(), shadowOf(NfcAdapter.getDefaultAdapter(app)).getEnabledActivity());
        tap(R.id.tv_start_scan);
        assertTrue(popupShowing());
        hold(0xa1, NdefRecord.createUri("https://a.example"));
        // The popup no longer shows once the tag is read, so scanning must be started again before
        // the second tag.
        assertFalse(popupShowing());
        tap(R.id.tv_start_scan);
        // The text record's status byte gives length 2 for the language code en, so recordText
        // skips 3 bytes and stores just the text.
        hold(0xb2, NdefRecord.createTextRecord("en", "你好"));

        ListView list = (ListView) view(R.id.lv_scan_list);
        assertEquals(2, list.getAdapter().getCount());
        LabelBean newest = (LabelBean) list.getAdapter().getItem(0);
        LabelBean oldest = (LabelBean) list.getAdapter().getItem(1);
        // The second tag comes first in the list, even though saveLabel appends each entry to the
        // end of the stored history.
        assertEquals("04B2 你好", newest.getSerial() + " " + newest.getContent());
        assertEquals("04A1 https://a.example", oldest.getSerial() + " " + oldest.getContent());
        assertFalse(shown(R.id.tv_default_result));
    }

    @Test
    public void tagAfterCancelIsNotStored() {
        tap(R.id.tv_start_scan);
        tap(R.id.tv_cancel);
        assertFalse(popupShowing());
        hold(0xa1, NdefRecord.createUri("https://a.example"));
        // Stays empty because onNewIntent ignores tags in mode 0, the mode that cancelling must
        // leave behind.
        assertEquals("", history());
        assertTrue(shown(R.id.tv_default_result));
    }

    @Test
    public void clearEmptiesHistoryOnlyOnConfirm() {
        tap(R.id.tv_start_scan);
        hold(0xa1, NdefRecord.createUri("https://a.example"));
        // iv_first_img on the Scan tab opens the clear prompt; cancel keeps the list, and confirm
        // wipes the saved history.
        tap(R.id.iv_first_img);
        tap(R.id.tv_cancel);
        assertTrue(shown(R.id.lv_scan_list));
        tap(R.id.iv_first_img);
        tap(R.id.tv_confirm);
        assertEquals("", history());
        assertTrue(shown(R.id.tv_default_result));
    }

    @Test
    public void writeTabWritesEveryRecordToTheTag() {
        tap(R.id.tv_tab_write);
        tap(R.id.tv_add);
        tap(R.id.tv_look);
        assertEquals("请先加载广告", ShadowToast.getTextOfLatestToast());
        // The list now holds two records after tv_add, even though the ad prompt turned the user
        // away.
        assertEquals(2, ((RecyclerView) view(R.id.rv_write_list)).getAdapter().getItemCount());

        tap(R.id.tv_start_write);
        tap(R.id.tv_look);
        assertTrue(popupShowing());
        // The tag starts with no message, so everything read back came from this write.
        StandInTag standIn = hold(0xc3, null);
        NdefRecord[] records = standIn.getMessage().getRecords();
        assertEquals(2, records.length);
        // Records keep the list order, so the second queued payload is the second URI record.
        assertEquals("https://www.baidu.com", records[1].toUri().toString());
        assertEquals("写入成功", ShadowToast.getTextOfLatestToast());
        assertFalse(popupShowing());
    }

    @Test
    public void cancelledWriteWritesNothing() {
        tap(R.id.tv_tab_write);
        tap(R.id.tv_start_write);
        tap(R.id.tv_look);
        tap(R.id.tv_cancel);
        // A null message shows that nothing was written to the tag after cancelling.
        assertNull(hold(0xc3, null).getMessage());
    }

    @Test
    public void adPromptWithoutAdAsksToLoadFirst() {
        tap(R.id.tv_tab_discover);
        tap(R.id.iv_first_img);
        tap(R.id.tv_look);
        assertEquals("请先加载广告", ShadowToast.getTextOfLatestToast());
    }
}
