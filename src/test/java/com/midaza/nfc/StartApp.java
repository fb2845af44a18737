package com.midaza.nfc;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.midaza.nfc.stub.StandInTag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user does: its launcher activity, on a device with NFC, under Robolectric;
 * then prints what the screen shows (view class, #id, "text"). -Dsteps acts as a user, printing
 * the screen after each step:
 *   tap:ID            taps the view with that id (in the open popup or dialog, else the screen)
 *   type:ID:TEXT      types TEXT into that field
 *   tag:HEX[:DATA]    holds the stand-in tag of serial HEX to the phone, first given a URI record
 *                     (DATA with a ':') or a text record (other DATA)
 *   back              leaves the screen
 * mvn -q test -Dtest=StartApp -Dsteps="tap:tv_start_scan tag:04a1:https://a.example"
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Activity controllers, with the top screen first (push, peek, pop); an empty deque means the
     * user is on the home screen.
     */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /**
     * Keyed by the HEX text as typed, so "04a1" and "4a1" are two entries even though both give
     * the serial bytes 0x04 0xa1.
     */
    private final Map<String, StandInTag> tags = new HashMap<>();

    @Test
    public void start() throws Exception {
        // Makes the device report NFC, so the app and discover see an NFC adapter.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        // open reads the intent's component, so this needs the manifest to declare a launcher
        // activity.
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        print();
        // Trimming first keeps leading spaces from making an empty first step; an unset property
        // gives one empty string, which the check below skips.
        for (String step : System.getProperty("steps", "").trim().split("\\s+")) {
            if (!step.isEmpty()) {
                System.out.println("\n> " + step);
                act(step.split(":", 3));
                // Runs work the step posted, such as a click handler's startActivity, before the
                // outcome is checked.
                shadowOf(Looper.getMainLooper()).idle();
                // Takes one started intent per step; any further intent stays queued and is opened
                // after the next step.
                Intent started = shadowOf(app).getNextStartedActivity();
                if (started != null) {
                    open(started);
                } else if (!screens.isEmpty() && screens.peek().get().isFinishing()) {
                    back();
                }
                print();
            }
        }
    }

    private void act(String[] step) throws Exception {
        switch (step[0]) {
            case "tap":
                // An unknown id name or a view that is not shown gives null here, and the step
                // fails with a NullPointerException.
                find(step[1]).performClick();
                break;
            case "type":
                ((TextView) find(step[1])).setText(step[2]);
                break;
            case "back":
                // The activity only marks itself finishing here; start sees that after the looper
                // has run and pops it.
                screens.peek().get().onBackPressed();
                break;
            case "tag":
                StandInTag standIn = tags.get(step[1]);
                // An existing tag is reused when no DATA is given, so it keeps what the app wrote;
                // new DATA replaces the whole tag, and a first use without DATA gives a blank tag.
                if (standIn == null || step.length > 2) {
                    NdefRecord record = step.length < 3 ? null : step[2].contains(":")
                            ? NdefRecord.createUri(step[2]) : NdefRecord.createTextRecord("en", step[2]);
                    // toByteArray can add a sign byte: "a1" gives the serial 0x00 0xa1, while
                    // "04a1" gives 0x04 0xa1.
                    standIn = new StandInTag(new BigInteger(step[1], 16).toByteArray(),
                            record == null ? null : new NdefMessage(record));
                    tags.put(step[1], standIn);
                }
                discover(standIn.tag());
                // Shows only what the app wrote while the intent was being delivered; writes that
                // run later on the looper appear only when the same tag is held again.
                System.out.println("tag " + step[1] + " holds: " + describe(standIn.getMessage()));
                break;
            default:
                // A step with too few parts, such as a bare "tap", fails earlier with an
                // ArrayIndexOutOfBoundsException.
                throw new IllegalArgumentException("unknown step " + step[0]);
        }
    }

    /** As the system does: to the activity in front that asked for tags, else to the one whose filter takes the tag. */
    private void discover(Tag tag) throws Exception {
        // The action is NDEF_DISCOVERED even for a blank tag.
        Intent intent = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag);
        // The enabled activity is the one that turned on foreground dispatch; it gets the tag
        // through onNewIntent, and its filters are never checked.
        if (!screens.isEmpty() && shadowOf(NfcAdapter.getDefaultAdapter(app)).getEnabledActivity() == screens.peek().get()) {
            screens.peek().newIntent(intent);
            return;
        }
        // Reads the message that tag() cached in the Tag's extras; a blank tag gives null, and the
        // intent then carries no type and no data.
        NdefMessage message = android.nfc.tech.Ndef.get(tag).getCachedNdefMessage();
        // Only the first record counts: a text record maps to the MIME type "text/plain", and a
        // URI record has no MIME type, so its URI becomes the data.
        if (message != null && message.getRecords()[0].toMimeType() != null) {
            intent.setType(message.getRecords()[0].toMimeType());
        } else if (message != null) {
            intent.setData(message.getRecords()[0].toUri());
        }
        // Matched against the manifest's intent filters; when several activities match, the first
        // one is taken and no chooser appears.
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
        if (found.isEmpty()) {
            System.out.println("no screen takes this tag");
        } else {
            String name = found.get(0).activityInfo.name;
            // An activity of the same class on top gets the intent through onNewIntent instead of
            // a second copy being opened, whatever its launch mode.
            if (!screens.isEmpty() && screens.peek().get().getClass().getName().equals(name)) {
                screens.peek().newIntent(intent);
            } else {
                open(intent.setClassName(app, name));
            }
        }
    }

    private View find(String idName) {
        // getIdentifier gives 0 for an unknown name, and no view matches 0.
        return find(screens.peek().get(), app.getResources().getIdentifier(idName, "id", app.getPackageName()));
    }

    /** The shown view with that id: in the open popup, else the open dialog, else the screen. */
    static View find(Activity screen, int id) {
        // Only the latest popup and the latest dialog are searched, so an older one that is still
        // showing is not.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The first match wins in the order popup, dialog, screen, so an id shared with the screen
        // resolves to the popup.
        View view = popup != null && popup.isShowing() ? find(popup.getContentView(), id) : null;
        if (view == null && dialog != null && dialog.isShowing()) {
            view = find(dialog.getWindow().getDecorView(), id);
        }
        return view != null ? view : find(screen.getWindow().getDecorView(), id);
    }

    private static View find(View view, int id) {
        // Hidden or gone views and their whole subtrees are skipped, so a step can never tap a
        // view the user cannot see.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        // A depth-first search in child order; the instanceof test in the condition ends the loop
        // at once for leaf views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void open(Intent intent) throws Exception {
        if (!screens.isEmpty()) {
            // The covered screen is paused and stopped as when a new activity opens over it; setup
            // then takes the new one through create, start and resume.
            screens.peek().pause().stop();
        }
        // Needs an explicit component, as the launch intent has and as discover sets; an implicit
        // intent started by the app would fail with a NullPointerException here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        screens.push(Robolectric.buildActivity(type, intent).setup());
    }

    private void back() {
        // The finishing screen is destroyed, and the one below is restarted and resumed; when none
        // is left, print shows the home screen.
        screens.pop().pause().stop().destroy();
        if (!screens.isEmpty()) {
            screens.peek().restart().resume();
        }
    }

    private static String describe(NdefMessage message) {
        StringBuilder text = new StringBuilder();
        // A blank tag gives an empty string. Only URI records have a URI, so a text record prints
        // its raw payload, including the status byte and "en" in front of "hello".
        for (NdefRecord record : message == null ? new NdefRecord[0] : message.getRecords()) {
            text.append(record.toUri() != null ? record.toUri() : new String(record.getPayload())).append("  ");
        }
        return text.toString();
    }

    private void print() {
        if (screens.isEmpty()) {
            System.out.println("== home screen");
            return;
        }
        Activity top = screens.peek().get();
        System.out.println("== " + top.getClass().getSimpleName() + " \"" + top.getTitle() + "\"");
        print(top.getWindow().getDecorView(), "");
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            System.out.println("== popup");
            print(popup.getContentView(), "");
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView(), "");
        }
        // Resetting after each print means each step shows only the toasts it caused.
        if (ShadowToast.shownToastCount() > 0) {
            System.out.println("== toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
        ShadowToast.reset();
    }

    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Names only app resource ids, whose top byte is 0x7f (0x7f0a0012 >>> 24 is 0x7f), so
        // framework ids such as the content frame stay unnamed.
        String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f ? " #" + app.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (view instanceof WebView) {
            // Prints url=null for a WebView that has loaded nothing.
            text = " url=" + shadowOf((WebView) view).getLastLoadedUrl();
        }
        // A view without an app id or non-empty text is not printed, but its children still print
        // at the same indent.
        if (!id.isEmpty() || !text.isEmpty() && !text.equals(" \"\"")) {
            System.out.println(indent + view.getClass().getSimpleName() + id + text + (view.isSelected() ? " [selected]" : ""));
            indent += "  ";
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
