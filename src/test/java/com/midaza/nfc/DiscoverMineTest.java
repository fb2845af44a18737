/*
 * Robolectric tests that drive MainActivity's Discover and Mine tabs by clicking views found
 * through StartApp.find. Each test then builds the activity that the click started from the intent
 * Robolectric recorded. They check the Discover card's WriteActivity title, prefilled URI and
 * write; the Mine entries for the about page, the agreement page and the copy prompt; and
 * ChangeColor's per-pixel alpha rule.
 */
package com.midaza.nfc;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.midaza.nfc.activity.AboutUsActivity;
import com.midaza.nfc.activity.InformationActivity;
import com.midaza.nfc.activity.MainActivity;
import com.midaza.nfc.activity.WriteActivity;
import com.midaza.nfc.stub.StandInTag;
import com.midaza.nfc.widget.ChangeColor;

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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DiscoverMineTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @Before
    public void start() {
        // Set before the activity is built, because setup runs onResume and foregroundDispatch
        // returns early when no NFC adapter is found.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void tap(int id) {
        StartApp.find(main, id).performClick();
        // Idling the main looper runs posted work, such as fragment switches and popup display,
        // before the next lookup.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent started() {
        // Each call removes the intent it returns, so two clicks need two calls, made in the same
        // order.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void discoverCardWritesItsEditedUri() {
        tap(R.id.tv_tab_discover);
        tap(R.id.rl_email);
        Intent intent = started();
        assertEquals(WriteActivity.class.getName(), intent.getComponent().getClassName());
        // Building WriteActivity from the recorded intent gives it the url and type extras that
        // the card put there.
        ActivityController<WriteActivity> write = Robolectric.buildActivity(WriteActivity.class, intent).setup();
        assertEquals("邮件", write.get().getTitle().toString());
        EditText url = write.get().findViewById(R.id.et_url);
        assertEquals("mailto:13100000000@163.com", url.getText().toString());

        url.setText("mailto:me@b.example");
        StandInTag standIn = new StandInTag(new byte[]{1}, null);
        // newIntent delivers the tag to onNewIntent, which writes the edited text rather than the
        // prefilled one.
        write.newIntent(new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, standIn.tag()));
        assertEquals("mailto:me@b.example", standIn.getMessage().getRecords()[0].toUri().toString());
        assertEquals("写入成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mineOpensAboutAndAgreement() throws Exception {
        tap(R.id.tv_tab_mine);
        tap(R.id.rl_coop);
        assertEquals(AboutUsActivity.class.getName(), started().getComponent().getClassName());

        tap(R.id.rl_yh);
        InformationActivity page = Robolectric.buildActivity(InformationActivity.class, started()).setup().get();
        assertEquals("用户协议", page.getTitle().toString());
        // The WebView is the content frame's only child, because InformationActivity passes it
        // straight to setContentView.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file:///android_asset/yonghuxieyi.html", shadowOf(web).getLastLoadedUrl());
        // Opening the asset proves the loaded page exists; a missing file throws and fails the
        // test.
        app.getAssets().open("yonghuxieyi.html").close();
    }

    @Test
    public void opinionCopiesSupportAddressOnlyOnConfirm() {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        tap(R.id.tv_tab_mine);
        tap(R.id.rl_opinion);
        // Copying happens only on confirm, so cancelling first must leave the clipboard without a
        // primary clip.
        tap(R.id.tv_cancel);
        assertFalse(clipboard.hasPrimaryClip());
        tap(R.id.rl_opinion);
        tap(R.id.tv_confirm);
        assertEquals("support@mail.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changeColorKeepsShape() {
        // Three pixels: opaque blue, fully transparent, and half-transparent white.
        Bitmap icon = Bitmap.createBitmap(new int[]{0xff0000ff, 0x00000000, 0x80ffffff}, 3, 1, Bitmap.Config.ARGB_8888);
        Bitmap tinted = ChangeColor.changeColor(icon, "#ff680f");
        assertEquals(0xffff680f, tinted.getPixel(0, 0));
        // The unsigned shift by 24 leaves only the alpha byte, so for the transparent pixel only
        // alpha is compared.
        assertEquals(0, tinted.getPixel(1, 0) >>> 24);
        assertEquals(0x80ff680f, tinted.getPixel(2, 0));
    }
}
