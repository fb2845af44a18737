package com.midaza.nfc;

import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.widget.TextView;

import com.midaza.nfc.activity.TestNfcApp2;
import com.midaza.nfc.stub.StandInTag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class TestNfcApp2Test {

    /**
     * The text the write test expects on the tag and on the screen after a re-read.
     */
    private static final String POEM = "春眠不觉晓，处处闻啼鸟。夜来风雨声，花落知多少。";

    private final NdefMessage hello = new NdefMessage(NdefRecord.createTextRecord("en", "hello"));
    private final StandInTag standIn = new StandInTag(new byte[]{1, 2}, hello);

    /**
     * setup runs the lifecycle through resume with this intent, so the activity finds the tag in
     * its starting intent.
     */
    private TestNfcApp2 open(String action, StandInTag held) {
        Intent intent = new Intent(action).putExtra(NfcAdapter.EXTRA_TAG, held.tag());
        return Robolectric.buildActivity(TestNfcApp2.class, intent).setup().get();
    }

    private String shown(TestNfcApp2 screen) {
        return ((TextView) screen.findViewById(R.id.textView1)).getText().toString();
    }

    @Test
    public void readShowsTheTextRecord() {
        TestNfcApp2 screen = open(NfcAdapter.ACTION_NDEF_DISCOVERED, standIn);
        screen.findViewById(R.id.button1).performClick();
        assertEquals("hello", shown(screen));
    }

    @Test
    public void readDropsALanguageCodeOfAnyLength() {
        // "zh-CN" is five bytes against the two of "en", so the reader must use the length held in
        // the status byte rather than a fixed offset.
        StandInTag chinese = new StandInTag(new byte[]{3}, new NdefMessage(NdefRecord.createTextRecord("zh-CN", "你好")));
        TestNfcApp2 screen = open(NfcAdapter.ACTION_NDEF_DISCOVERED, chinese);
        screen.findViewById(R.id.button1).performClick();
        assertEquals("你好", shown(screen));
    }

    @Test
    public void writePutsThePoemOnTheTag() {
        open(NfcAdapter.ACTION_NDEF_DISCOVERED, standIn).findViewById(R.id.button2).performClick();
        // substring(3) drops the status byte and "en", which are three single-byte characters in
        // front of the poem, so this also checks that an "en" text record was written.
        assertEquals(POEM, new String(standIn.getMessage().getRecords()[0].getPayload()).substring(3));

        // A second open calls tag() again, so the new Tag caches the message that was just
        // written.
        TestNfcApp2 again = open(NfcAdapter.ACTION_NDEF_DISCOVERED, standIn);
        again.findViewById(R.id.button1).performClick();
        assertEquals(POEM, shown(again));
    }

    @Test
    public void otherIntentReadsAndWritesNothing() {
        TestNfcApp2 screen = open(NfcAdapter.ACTION_TAG_DISCOVERED, standIn);
        screen.findViewById(R.id.button1).performClick();
        screen.findViewById(R.id.button2).performClick();
        assertEquals("", shown(screen));
        // assertSame proves that no write happened at all, not merely that the content is equal.
        assertSame(hello, standIn.getMessage());
    }
}
