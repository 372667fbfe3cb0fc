/*
 * Exercises the launcher screen: its blinking start button, the dialog that chooses GPS or network
 * location, the settings detour when GPS is off, the map started for a result, and the exit prompt
 * on back. Tests launch the manifest's launcher activity, set which providers the shadow
 * LocationManager reports as enabled, and tap views in the latest dialog. After each tap they idle
 * the main looper so that posted work runs. Started activities are read, and their results
 * replayed, through the activity shadow. The map tests reuse launch and providers to reach the map
 * screen.
 */
package com.cyverio.mylocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the manifest's launcher activity, as the phone's launcher does. */
    static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest, so the test follows whichever activity is
        // declared as the launcher.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup carries the activity through create, start and resume, so its views and animation
        // are live.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Both flags are set on every call, so each call fully replaces the previous provider state.
     */
    static void providers(Activity activity, boolean gps, boolean network) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, network);
    }

    /** Taps the blinking button and returns the dialog that it opens. */
    private static Dialog tapButton(Activity main) {
        main.findViewById(R.id.button1).performClick();
        // ShadowDialog records the most recently shown dialog, so this is whatever the tap opened
        // or showed again.
        return ShadowDialog.getLatestDialog();
    }

    private static Dialog tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Idling runs anything the click posted to the main thread, such as a dialog swap, before
        // the latest dialog is read.
        ShadowLooper.idleMainLooper();
        // This may be the same dialog or a new one, depending on what the tap did.
        return ShadowDialog.getLatestDialog();
    }

    private static void assertMapStarted(Activity main, String provider) {
        // Each call consumes the next start-for-result, so successive calls check successive
        // starts.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MapsActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(provider, started.intent.getStringExtra("provider"));
        // Request code 1 marks the map; the settings screen uses 2.
        assertEquals(1, started.requestCode);
    }

    private static void assertChooserOpen(Dialog dialog) {
        assertTrue(dialog.isShowing());
        assertEquals("Find Location using...", ((TextView) dialog.findViewById(R.id.dialogtext)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.gpsbutton).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.networkbutton).getVisibility());
    }

    @Test
    public void startBlinksTheButtonInItsFont() throws Exception {
        Activity main = launch();
        // Idling lets anything posted during startup run before the animation is inspected.
        ShadowLooper.idleMainLooper();
        Button button = main.findViewById(R.id.button1);
        Animation blink = button.getAnimation();
        // Started and not ended means the button is still blinking; with INFINITE repeats it never
        // ends on its own.
        assertTrue(blink.hasStarted() && !blink.hasEnded());
        assertEquals(Animation.INFINITE, blink.getRepeatCount());
        assertEquals(Typeface.createFromAsset(main.getAssets(), "fonts/quikhand.ttf"), button.getTypeface());
    }

    @Test
    public void buttonStopsBlinkingAndOpensTheChooserResetOnEveryTap() throws Exception {
        Activity main = launch();
        providers(main, true, true);
        Dialog chooser = tapButton(main);
        // The tap clears the button's animation, which is how a stopped blink shows.
        assertNull(main.findViewById(R.id.button1).getAnimation());
        assertChooserOpen(chooser);

        tap(chooser, R.id.gpsbutton);
        // The next tap must reuse the very same dialog, with the text and buttons that the GPS tap
        // had changed restored.
        assertSame(chooser, tapButton(main));
        assertChooserOpen(chooser);
    }

    @Test
    public void gpsOnWaitsAndStartsTheMapWithGps() throws Exception {
        Activity main = launch();
        providers(main, true, false);
        Dialog chooser = tapButton(main);
        tap(chooser, R.id.gpsbutton);
        // Choosing GPS while it is on turns the chooser into a wait message and hides both choices
        // while the map starts.
        assertEquals("Please Wait...", ((TextView) chooser.findViewById(R.id.dialogtext)).getText().toString());
        assertEquals(View.INVISIBLE, chooser.findViewById(R.id.gpsbutton).getVisibility());
        assertEquals(View.INVISIBLE, chooser.findViewById(R.id.networkbutton).getVisibility());
        assertMapStarted(main, "gps");
    }

    @Test
    public void gpsOffGoesThroughTheSettingsDialog() throws Exception {
        Activity main = launch();
        providers(main, false, true);
        // With GPS off, the GPS choice opens a second dialog that offers the location settings.
        Dialog settings = tap(tapButton(main), R.id.gpsbutton);
        assertNotNull(settings.findViewById(R.id.gpssettings));
        assertTrue(settings.isShowing());

        // Back from the settings with GPS still off: the settings dialog again.
        tap(settings, R.id.gpssettings);
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, opened.intent.getAction());
        // Request code 2 lets the activity tell the settings result apart from the map's, which
        // uses 1.
        assertEquals(2, opened.requestCode);
        assertFalse(settings.isShowing());
        // Both returns use RESULT_CANCELED and only the provider state differs between them, so
        // that state, not the result code, decides what follows.
        shadowOf(main).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
        // GPS is still off, so the same settings dialog is shown again.
        assertSame(settings, ShadowDialog.getLatestDialog());
        assertTrue(settings.isShowing());

        // Back with GPS on: the map with GPS.
        tap(settings, R.id.gpssettings);
        opened = shadowOf(main).getNextStartedActivityForResult();
        // GPS is switched on before the result arrives, as if the user had enabled it in the
        // settings.
        providers(main, true, true);
        shadowOf(main).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
        assertMapStarted(main, "gps");

        // Cancel goes back to the chooser.
        providers(main, false, true);
        // Opens the chooser, picks GPS while it is off to reach the settings dialog, then taps
        // that dialog's cancel.
        Dialog chooser = tap(tap(tapButton(main), R.id.gpsbutton), R.id.cancel);
        assertFalse(settings.isShowing());
        // The dialog now showing is the chooser, since it holds the network button.
        assertNotNull(chooser.findViewById(R.id.networkbutton));
        assertTrue(chooser.isShowing());
    }

    @Test
    public void networkStartsTheMapWhenOnAndToastsWhenOff() throws Exception {
        Activity main = launch();
        providers(main, true, true);
        tap(tapButton(main), R.id.networkbutton);
        assertMapStarted(main, "nw");

        providers(main, true, false);
        Dialog chooser = tap(tapButton(main), R.id.networkbutton);
        assertFalse(chooser.isShowing());
        assertEquals("Network Not Responding \nPlease Try Later", ShadowToast.getTextOfLatestToast());
        // With the network off, no map may be started.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void backFromTheMapRestartsTheBlinking() throws Exception {
        Activity main = launch();
        providers(main, true, true);
        tap(tapButton(main), R.id.gpsbutton);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The blink stops as soon as the map starts.
        assertNull(main.findViewById(R.id.button1).getAnimation());

        // The map is built from the very intent the main screen started, so it gets the same
        // provider extra.
        Activity maps = Robolectric.buildActivity(MapsActivity.class, started.intent).setup().get();
        maps.onBackPressed();
        assertTrue(maps.isFinishing());
        // Hands the map's result back to the main screen as a return from it would, and that is
        // what restarts the blink.
        shadowOf(main).receiveResult(started.intent, shadowOf(maps).getResultCode(), shadowOf(maps).getResultIntent());
        assertEquals(Animation.INFINITE, main.findViewById(R.id.button1).getAnimation().getRepeatCount());
    }

    @Test
    public void backAsksBeforeExiting() throws Exception {
        Activity main = launch();
        main.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit", shadowOf(exit).getTitle().toString());
        assertEquals("Want To Exit ???", shadowOf(exit).getMessage().toString());
        // Not cancelable, so only its buttons can close it.
        assertFalse(shadowOf(exit).isCancelable());

        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets the button's click handling finish before dismissal and finishing are
        // checked.
        ShadowLooper.idleMainLooper();
        assertFalse(exit.isShowing());
        // The negative answer only closes the prompt; the screen stays open.
        assertFalse(main.isFinishing());

        main.onBackPressed();
        exit = ShadowAlertDialog.getLatestAlertDialog();
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.isFinishing());
    }
}
