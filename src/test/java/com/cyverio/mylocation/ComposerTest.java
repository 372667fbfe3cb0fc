/*
 * Drives the SMS and mail composers in Robolectric. Each test reaches a composer through the map
 * screen's share buttons, with the geocoder shadow answering a chosen address, and then builds the
 * activity that the share intent names. Typing into the composer's field and pressing send is
 * checked against the toasts, the shadow SMS manager or the email chooser it starts. Contact
 * picking is checked by registering ContactsProvider and handing a picked contact URI back as the
 * activity result. The sending test also installs a binder for the SMS service before its
 * multipart send.
 */
package com.cyverio.mylocation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.os.Binder;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.internal.telephony.ISms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapsActivityTest.AnsweringGeocoder.class)
public class ComposerTest {
    /**
     * The link every composer must carry, the one the map test expects for the fix it simulates.
     */
    private static final String LINK = MapsActivityTest.LINK;

    /** Opens the composer that the map's share button starts, after a fix at the given address. */
    private static Activity compose(String address, int button) throws Exception {
        // The returned intent is the one the share button started; its component names the
        // composer class.
        Intent intent = MapsActivityTest.share(address, button);
        // Clears the app-wide queue of started intents, so the composer's later
        // getNextStartedActivity checks see only what it starts itself, and null when it starts
        // nothing.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Loading the class by name lets the test follow whichever activity the share button
        // chose, rather than fixing it here.
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start and resume, so the composer's views exist before the test reads
        // them.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Fills the composer's only input field, then presses its send button; an empty string
     * exercises the missing-input toast.
     */
    private static void send(Activity composer, String typed) {
        ((EditText) composer.findViewById(R.id.editText1)).setText(typed);
        composer.findViewById(R.id.button1).performClick();
    }

    /** Picks contact 7 through the search image and hands its row back as the picker would. */
    private static void pickContact(Activity composer) {
        // Registering the provider under the contacts authority makes the composer's contact
        // queries read ContactsProvider's fixed rows.
        Robolectric.buildContentProvider(ContactsProvider.class).create(ContactsContract.AUTHORITY);
        composer.findViewById(R.id.imageView1).performClick();
        // The picker must be started for a result, with request code 1, not with a plain start.
        ShadowActivity.IntentForResult pick = shadowOf(composer).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.getData());
        assertEquals(1, pick.requestCode);
        // The picked contact comes back as the contacts content URI with id 7 appended;
        // receiveResult delivers it to the composer with RESULT_OK.
        Intent picked = new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7));
        shadowOf(composer).receiveResult(pick.intent, Activity.RESULT_OK, picked);
    }

    @Test
    public void smsSendsAddressAndLinkToTheNumber() throws Exception {
        Activity sms = compose("10 Downing Street", R.id.button1);
        // On screen, the address and the link are each followed by a newline.
        assertEquals("10 Downing Street\n", text(sms, R.id.textView3));
        assertEquals(LINK + "\n", text(sms, R.id.textView5));
        ShadowSmsManager manager = shadowOf(SmsManager.getDefault());

        // With no number typed, nothing may be sent and the composer must stay open.
        send(sms, "");
        assertEquals("Enter Mobile Number", ShadowToast.getTextOfLatestToast());
        assertNull(manager.getLastSentTextMessageParams());
        assertFalse(sms.isFinishing());

        send(sms, "5550123");
        assertEquals("5550123", manager.getLastSentTextMessageParams().getDestinationAddress());
        // The sent body joins the address and the link with one newline and has no trailing one,
        // unlike the on-screen texts.
        assertEquals("10 Downing Street\n" + LINK, manager.getLastSentTextMessageParams().getText());
        assertEquals("Sending SMS", ShadowToast.getTextOfLatestToast());
        assertTrue(sms.isFinishing());

        // The phone's SMS service, a GSM one without IMS: SmsManager asks it for the subscription
        // (1) when it divides a text.
        ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(),
                new Class<?>[]{ISms.class}, (proxy, method, args) -> method.getReturnType() == int.class ? 1
                        : method.getReturnType() == boolean.class ? false : new Binder()));
        // Each copy is 65 characters, so three make 195, over the 160 of a single GSM text; with
        // the link added, SmsManager must divide the message, and the test reads it back from the
        // multipart parameters.
        String street = "10 Downing Street, Westminster, London SW1A 2AA, United Kingdom; ".repeat(3);
        send(compose(street, R.id.button1), "5550123");
        ShadowSmsManager.TextMultipartParams parts = manager.getLastSentMultipartTextMessageParams();
        assertEquals("5550123", parts.getDestinationAddress());
        // Joining the parts in order must rebuild the whole body, so no text is lost at the
        // divisions.
        assertEquals(street + "\n" + LINK, String.join("", parts.getParts()));

        // A fresh composer shows that the second button closes the screen without sending.
        Activity cancelled = compose("10 Downing Street", R.id.button1);
        cancelled.findViewById(R.id.button2).performClick();
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void smsContactPickFillsItsLastPhoneNumber() throws Exception {
        Activity sms = compose("10 Downing Street", R.id.button1);
        pickContact(sms);
        // Contact 7 has two phone rows, and the field must hold the second of them, not the first.
        assertEquals("555 0102", text(sms, R.id.editText1));
    }

    @Test
    public void mailOpensTheChooserForAValidAddressOnly() throws Exception {
        Activity mail = compose("10 Downing Street", R.id.button2);
        assertEquals("10 Downing Street\n", text(mail, R.id.textView3));
        assertEquals(LINK + "\n", text(mail, R.id.textView5));

        send(mail, "");
        assertEquals("Enter Email", ShadowToast.getTextOfLatestToast());
        // Each string breaks one rule: no at sign, an empty part before or after it, no dot after
        // it, two at signs, a dot right beside it, or a space.
        String[] malformed = {"ann.example.com", "@example.com", "ann.b@", "ann@example", "ann@ex@ample.com",
                "ann.@example.com", "ann@.example.com", "a.nn@example", "ann @example.com"};
        for (String address : malformed) {
            // Counting toasts proves that each bad address raises a new toast, rather than an
            // earlier toast simply still being the latest.
            int toasts = ShadowToast.shownToastCount();
            send(mail, address);
            assertEquals(address, toasts + 1, ShadowToast.shownToastCount());
            assertEquals(address, "Invalid Mail id", ShadowToast.getTextOfLatestToast());
        }
        // Neither the empty nor any malformed address may start an activity.
        assertNull(shadowOf(mail).getNextStartedActivity());

        send(mail, "ann@example.com");
        Intent chooser = shadowOf(mail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Choose an Email client", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser carries the actual send intent as its EXTRA_INTENT.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("message/rfc822", email.getType());
        assertArrayEquals(new String[]{"ann@example.com"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("MyLocation", email.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body matches the SMS one: address, one newline, link.
        assertEquals("10 Downing Street\n" + LINK, email.getStringExtra(Intent.EXTRA_TEXT));

        // Here too the second button closes the composer without sending.
        mail.findViewById(R.id.button2).performClick();
        assertTrue(mail.isFinishing());
    }

    @Test
    public void mailContactPickFillsItsEmail() throws Exception {
        Activity mail = compose("10 Downing Street", R.id.button2);
        pickContact(mail);
        // In the mail composer the same pick fills the contact's email row instead of a phone
        // number.
        assertEquals("ann@example.com", text(mail, R.id.editText1));
    }
}
