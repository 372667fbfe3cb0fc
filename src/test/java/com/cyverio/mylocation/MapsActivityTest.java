/*
 * Tests the map screen: it is opened through the main screen's chooser, fed simulated location
 * fixes, and checked for its marker, camera, address text, share link and the intents its share
 * buttons start. A Geocoder shadow answers each reverse lookup with an address the test sets, or
 * fails when none is set. The map object is fetched through getMapAsync and read back for its
 * markers and camera. The composer tests reuse share to reach a composer with a known address and
 * link.
 */
package com.cyverio.mylocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapsActivityTest.AnsweringGeocoder.class)
public class MapsActivityTest {
    /**
     * The link expected for the fix at latitude 51.5, longitude -0.12, which the tests here
     * simulate.
     */
    static final String LINK = "http://maps.google.com/maps?q=loc:51.5,-0.12";

    /** The phone's geocoder: it answers the address that a test gives, or fails. */
    @Implements(Geocoder.class)
    public static class AnsweringGeocoder {
        /**
         * Static and shared by every use of the shadow; tests set it before the map looks up an
         * address, and null makes the lookup fail.
         */
        static String line;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults)
                throws IOException {
            // With no line set, the lookup throws IOException, and the screen must then show an
            // empty address.
            if (line == null) {
                throw new IOException("no geocoder service");
            }
            Address address = new Address(Locale.US);
            address.setAddressLine(0, line);
            // The second line lets the tests show that only the first line reaches the screen and
            // the share extras.
            address.setAddressLine(1, "Second line");
            return Collections.singletonList(address);
        }
    }

    /** Opens the map from the main screen's chooser, with location permission granted. */
    static Activity openMap(int choice) throws Exception {
        // Fine location is granted up front, so the map screen can register for location updates.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity main = MainActivityTest.launch();
        MainActivityTest.providers(main, true, true);
        main.findViewById(R.id.button1).performClick();
        // choice is the chooser's gpsbutton or networkbutton, which decides the provider extra the
        // map receives.
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        // Building from the started intent gives the map the extras the main screen sent.
        return Robolectric.buildActivity(MapsActivity.class, started).setup().get();
    }

    static void fix(Activity activity, String provider, double latitude, double longitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // simulateLocation delivers the fix to the listeners registered with this LocationManager;
        // idling then runs any work they posted.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Opens the map, gets a fix at 51.5,-0.12 answered by the given address, taps a share button
     * and returns the intent that it starts.
     */
    static Intent share(String address, int button) throws Exception {
        AnsweringGeocoder.line = address;
        Activity maps = openMap(R.id.gpsbutton);
        fix(maps, LocationManager.GPS_PROVIDER, 51.5, -0.12);
        maps.findViewById(button).performClick();
        // Returns the share intent without starting it, so callers build the composer themselves.
        return shadowOf(maps).getNextStartedActivity();
    }

    private static GoogleMap map(Activity maps) {
        // A one-element array lets the callback lambda store the map it receives.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) ((MapsActivity) maps).getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(m -> map[0] = m);
        // getMapAsync posts its callback, so the map stays null until the looper runs.
        ShadowLooper.idleMainLooper();
        return map[0];
    }

    /** Opens the map by a chooser choice, then checks what the first fix and a second one do. */
    private static void assertFixMarked(int choice, String provider, String line) throws Exception {
        AnsweringGeocoder.line = line;
        MapsActivity maps = (MapsActivity) openMap(choice);
        GoogleMap map = map(maps);
        // Placing a marker first tests whether the fix clears old markers or only adds beside
        // them.
        map.addMarker(new MarkerOptions().title("Old"));

        fix(maps, provider, 51.5, -0.12);
        // Exactly one marker proves the map was cleared before the fix was marked.
        assertEquals(1, map.getMarkers().size());
        MarkerOptions marker = map.getMarkers().get(0);
        assertEquals("Office", marker.getTitle());
        assertEquals(51.5, marker.getPosition().latitude, 0);
        assertEquals(-0.12, marker.getPosition().longitude, 0);
        assertEquals(51.5, map.getTarget().latitude, 0);
        assertEquals(-0.12, map.getTarget().longitude, 0);
        // The fix sets zoom 16, not the map's starting level.
        assertEquals(16, map.getZoom(), 0);
        // With no address, the geocoder fails and the screen shows an empty string.
        String shown = line == null ? "" : line;
        assertEquals(shown, ((TextView) maps.findViewById(R.id.textView7)).getText().toString());
        assertEquals(LINK, maps.gps_url);

        // A second, distant fix must change neither the camera nor the link, since updates stop
        // after the first fix.
        fix(maps, provider, 40.7, -74.0);
        assertEquals(51.5, map.getTarget().latitude, 0);
        assertEquals(LINK, maps.gps_url);
    }

    @Test
    public void aFixIsMarkedAddressedAndLinkedThenUpdatesStop() throws Exception {
        assertFixMarked(R.id.gpsbutton, LocationManager.GPS_PROVIDER, "10 Downing Street");
        assertFixMarked(R.id.networkbutton, LocationManager.NETWORK_PROVIDER, "1 Main Road");
        // Even when the geocoder fails, the marker, camera and link must still be set.
        assertFixMarked(R.id.gpsbutton, LocationManager.GPS_PROVIDER, null);
    }

    @Test
    public void aFixBeforeTheMapIsReadyIsMarkedWhenItIs() throws Exception {
        AnsweringGeocoder.line = "10 Downing Street";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapsActivity.class).putExtra("provider", "gps");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Only create runs, and no looper is idled, so the map fragment's posted ready callback
        // has not been delivered yet.
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, intent).create().get();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(51.5);
        location.setLongitude(-0.12);
        LocationManager manager = (LocationManager) maps.getSystemService(Context.LOCATION_SERVICE);
        // Calling the listeners directly delivers the fix without idling the looper, so it arrives
        // before the map is ready.
        for (LocationListener listener : shadowOf(manager).getLocationUpdateListeners()) {
            listener.onLocationChanged(location);
        }
        // Idling inside map delivers the map last; the marker then shows that the earlier fix was
        // kept and marked.
        GoogleMap map = map(maps);
        assertEquals("Office", map.getMarkers().get(0).getTitle());
        assertEquals(LINK, maps.gps_url);
    }

    @Test
    public void shareButtonsOpenTheComposersWithAddressAndLink() throws Exception {
        Class<?>[] composers = {SmsComposer.class, MailComposer.class};
        int[] buttons = {R.id.button1, R.id.button2};
        // Each button in turn goes through a fresh map screen and fix.
        for (int i = 0; i < 2; i++) {
            Intent started = share("10 Downing Street", buttons[i]);
            assertNotNull(started.getComponent());
            assertEquals(composers[i].getName(), started.getComponent().getClassName());
            // The composer receives the first address line and the link as extras.
            assertEquals("10 Downing Street", started.getStringExtra("address"));
            assertEquals(LINK, started.getStringExtra("url"));
        }
    }
}
