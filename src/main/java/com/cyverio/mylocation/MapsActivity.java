/*
 * Shows the device's position on a map and turns the first usable fix into a street address and a
 * map link for the SMS and email composers. onCreate starts loading the map asynchronously and
 * registers a LocationListener for the provider named in the "provider" extra. A fix and map
 * readiness can arrive in either order, so a fix that arrives first is held in the location field
 * and replayed by onMapReady. Once the map is ready, the listener marks the fix, geocodes it,
 * enables both share buttons and stops further updates. Each share button passes street_address
 * and gps_url as the "address" and "url" extras.
 */
package com.cyverio.mylocation;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.List;

public class MapsActivity extends FragmentActivity implements OnMapReadyCallback {

    private GoogleMap mMap;
    // ----Instanse ..---
    Button ib1,ib2;
	LocationManager locationManager;
	/**
	 * street_address and gps_url stay unset until the first fix is handled on a ready map, which
	 * is why both share buttons start disabled.
	 */
	String locati="Robin",street_address,gps_url;
	TextView address,addresslabel;
	Location location;
	TextView et4,et5,et6;
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // Set before anything else, so the caller sees RESULT_OK however this screen ends,
        // including the early returns below.
        setResult(RESULT_OK);
        setContentView(R.layout.activity_maps);
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
        //===============================================
        Intent i = getIntent();
		// Only the values gps and nw register a listener; any other value leaves the screen
		// without fixes.
		String provider = i.getExtras().getString("provider");
		if(provider.equals("gps"))
		{
			//Getting Location using GPS....
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
																				!= PackageManager.PERMISSION_GRANTED &&
				ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
																				!= PackageManager.PERMISSION_GRANTED) {
				// With neither location permission granted, onCreate ends here, before any updates
				// are requested and before the buttons below are set up.
				return;
			}
			// Updates come at most every 5000 ms and after at least 100 m of movement. The
			// listener removes itself after the first fix it draws, so only one fix is used.
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 100, listener);
		}
		else if(provider.equals("nw"))
		{
			//Getting Location using network....
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
																			!= PackageManager.PERMISSION_GRANTED &&
				ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
																			!= PackageManager.PERMISSION_GRANTED) {
				return;
			}
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000, 100, listener);
		}
		Typeface type = Typeface.createFromAsset(getAssets(),"fonts/quikhand.ttf"); 
		Typeface type1 = Typeface.createFromAsset(getAssets(),"fonts/roboto_bold.ttf");
        //===============================================FOR FINDING ID'S OF ALL VARIABLES AND OBJECTS.................................
		ib1 = findViewById(R.id.button1);
		ib2 = findViewById(R.id.button2);
        addresslabel = findViewById(R.id.textView6);
        address = findViewById(R.id.textView7);
       
      //======= SETTING FONTS FOR DIFFERENT TEXTVIEWS ====================
		ib1.setTypeface(type);
		ib2.setTypeface(type);
		addresslabel.setTypeface(type);
		address.setTypeface(type1);
		// The share buttons wait for the first fix, which gives the address and the link.
		ib1.setEnabled(false);
		ib2.setEnabled(false);
        
		ib1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) 
			{
				// Passes the geocoded address and the map link under the keys that SmsComposer
				// reads in onInit.
				locationManager.removeUpdates(listener);	//For Stoping the Location Request ...... 
				Intent in =new Intent(getApplicationContext(),SmsComposer.class);
				in.putExtra("address", street_address);
				in.putExtra("url",gps_url);
				startActivity(in);
			}
		});
		ib2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) 
			{
				locationManager.removeUpdates(listener);
				Intent in =new Intent(getApplicationContext(),MailComposer.class);
				in.putExtra("address", street_address);
				in.putExtra("url",gps_url);
				startActivity(in);
			}
		});
    }

    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        mMap = googleMap;
        // A fix that came before the map was ready is marked now.
        if (location != null) listener.onLocationChanged(location);
    }
    
    LocationListener listener = new LocationListener() {
		
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
					}
		
		@Override
		public void onProviderEnabled(String provider) {
		
		}
		
		@Override
		public void onProviderDisabled(String provider) {
						
		}
		
		@Override
		public void onLocationChanged(Location location) 
		{
			// Until the map is ready, the fix is kept for onMapReady and updates go on.
			if (mMap == null)
			{
				// The parameter shadows the field, hence the qualified name. A later fix that
				// arrives before the map is ready replaces the held one.
				MapsActivity.this.location = location;
				return;
			}
			// Clearing first keeps a single marker on the map.
			mMap.clear();                                                                //clear the map				
			double lat = location.getLatitude();
			double lon = location.getLongitude();
			LatLng latLng = new LatLng(lat, lon);
			mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));                       //override current position
			mMap.addMarker(new MarkerOptions()
			.position(latLng)
			.title("Office"));															// add a marker
			// moveCamera centres the view at once, then this call animates to zoom level 16 on the
			// same point.
			mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));           //zoom in on the location
			
			//==========================GETTING X,Y Lat and Long..... of Cur Location======
			Geocoder g = new Geocoder(MapsActivity.this);
			
			StringBuilder sb = null;
			try
			{
				sb = new StringBuilder();
				// Asks for at most one result, and only the first address line of that result is
				// used.
				List<Address> addresses = g.getFromLocation(lat, lon, 1);
				// the geocoder may find no address for the location
				if (addresses != null && !addresses.isEmpty()) 
				{
					Address add = addresses.get(0);
					String add_line1 = add.getAddressLine(0);
					sb.append(add_line1);
				}
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
			// sb is created before the geocoder call, so it is never null here. With no address
			// found or an IOException, the shown address is the empty string while the link is
			// still built.
			street_address=sb.toString();
			// Built from the raw doubles: for example, lat 12.5 and lon 77.25 give a query ending
			// in loc:12.5,77.25.
			gps_url="http://maps.google.com/maps?q=loc:"+lat+","+lon;
			address.setText(""+street_address);
			ib1.setEnabled(true);
			ib2.setEnabled(true);
			// Stopping after the first drawn fix keeps the address and link unchanged until the
			// screen is opened again.
			locationManager.removeUpdates(listener);
		}
	};
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// Covers leaving before any fix is drawn, while the listener is still registered.
		locationManager.removeUpdates(listener);

	}
}
