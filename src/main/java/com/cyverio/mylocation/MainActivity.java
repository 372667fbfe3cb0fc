/*
 * Start screen of the location flow: a blinking button opens a chooser dialog for GPS or network,
 * and the chosen provider goes to MapsActivity as the "provider" extra. Dialogs are managed
 * through showDialog and onCreateDialog, so each id is built once and then reused. Dialog 1
 * chooses the provider, and dialog 2 sends the user to the system location settings when GPS is
 * off. onActivityResult resumes the flow: it restarts the blink when the map screen returns and
 * rechecks GPS after the settings screen. Back asks for confirmation before finishing.
 */
package com.cyverio.mylocation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class MainActivity extends Activity 
{
	Animation animation;
	/**
	 * These are assigned in onCreateDialog for id 1, so they stay null until the chooser is first
	 * shown.
	 */
	TextView gpsbutton,nwbutton,dialogtext;
	Button im;
    final Context context = this;
    LocationManager locationManager;
    boolean isGPSEnabled=false,isNWEnabled=false;
    
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);

		//-------------FOR GETTING LOGO ANIM AND BUTTON CREATE---------------------------
		animation = new AlphaAnimation(1, 0); //to change visibility from visible to invisible
		// The alpha runs from 1 to 0 in 500 ms, then REVERSE plays it back from 0 to 1. The button
		// fades out and in once per second until the animation is cleared.
		animation.setDuration(500); //half-second duration for each animation cycle
		animation.setInterpolator(new LinearInterpolator());
		animation.setRepeatCount(Animation.INFINITE); //repeating indefinitely
		animation.setRepeatMode(Animation.REVERSE); //animation will start from end point once ended.
		im = findViewById(R.id.button1);
		im.startAnimation(animation);
		Typeface type = Typeface.createFromAsset(getAssets(),"fonts/quikhand.ttf"); 				
		im.setTypeface(type);
	
		im.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				// Stops the blink while the chooser is up. It restarts in onActivityResult when
				// the map screen returns with RESULT_OK.
				v.clearAnimation();
				
				// showDialog must come first: its first call builds dialog 1 and so sets
				// dialogtext and the two buttons. The three lines after it also reset the reused
				// dialog, because a provider click changed its text to Please Wait and hid both
				// buttons.
				showDialog(1);
				dialogtext.setText("Find Location using...");
	    		gpsbutton.setVisibility(gpsbutton.VISIBLE);
	    		nwbutton.setVisibility(nwbutton.VISIBLE);
			}
		});
		
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
	          // Request 1 is the map screen. MapsActivity sets RESULT_OK as it starts, so
	          // returning with Back also restarts the blink.
	          case 1:
	        	  if (resultCode == RESULT_OK) {
	        		  im.startAnimation(animation);
				}
	              break;
	              
	          // Request 2 returns from the location settings screen, and resultCode is not
	          // consulted, so GPS is tested again. If GPS is still off, the settings dialog
	          // reopens; if it is on, the map opens directly with the gps provider.
	          case 2:
	        	  isGPSEnabled = locationManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER);

			          if (!isGPSEnabled)
			          {
			        	  
			        	showDialog(2);
			          }
			          else if (isGPSEnabled) 
			          {
			        	Intent in= new Intent(getApplicationContext(),MapsActivity.class);
			        	in.putExtra("provider", "gps");
						startActivityForResult(in,1);		
			          }
	              break;
	              
	          default:
	              break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected Dialog onCreateDialog(int id) 
	{
        Dialog dialog = null;
        switch(id)
        {
        case 1: //Find Location Using.........
        {
        	// showDialog builds this once. The listeners below capture di and cancel it after
        	// acting, which hides it but keeps it for the next showDialog(1).
        	final Dialog di = new Dialog(this);
        	di.requestWindowFeature(Window.FEATURE_NO_TITLE);
        	di.setContentView(R.layout.providerchooserdialog);
        	dialogtext = di.findViewById(R.id.dialogtext);
        	gpsbutton = di.findViewById(R.id.gpsbutton);
        	nwbutton = di.findViewById(R.id.networkbutton);
        	
        	gpsbutton.setOnClickListener(new View.OnClickListener() 
    		{
    			
    			@Override
    			public void onClick(View v) 
    			{
    				// If GPS is off, the chooser is replaced by the settings dialog. If it is on,
    				// the chooser shows Please Wait, hides both buttons and starts MapsActivity
    				// with request code 1, so the result lands in case 1 of onActivityResult.
    				isGPSEnabled = locationManager
    						.isProviderEnabled(LocationManager.GPS_PROVIDER);
    						
    						          if (!isGPSEnabled)
    						          {	        	
    						        	showDialog(2);
    						        	di.cancel();
    						          }
    						          else if (isGPSEnabled) 
    						          {
    						        	  	dialogtext.setText("Please Wait...");
    						        	  	gpsbutton.setVisibility(gpsbutton.INVISIBLE);
    						        	  	nwbutton.setVisibility(nwbutton.INVISIBLE);
    						        	  	Intent in= new Intent(getApplicationContext(),MapsActivity.class);
    						        	  	in.putExtra("provider", "gps");
    									startActivityForResult(in,1);
    									di.cancel();
    						          }
    			}
    		});
        	
        	nwbutton.setOnClickListener(new View.OnClickListener() 
    		{
    			
    			@Override
    			public void onClick(View v) 
    			{
    				isNWEnabled = locationManager
    						.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    					
    						          // Unlike the GPS path, a disabled network provider offers no
    						          // settings dialog. The chooser closes with a toast, and the
    						          // start button stays still because its blink was cleared on
    						          // click.
    						          if (!isNWEnabled)
    						          {
    						        	  	di.cancel();
    						        	  	Toast.makeText(MainActivity.this,"Network Not Responding \nPlease Try Later",Toast.LENGTH_LONG).show();
    						          }
    						          else if (isNWEnabled) 
    						          {
    						        	  	dialogtext.setText("Please Wait...");
    						        	  	gpsbutton.setVisibility(gpsbutton.INVISIBLE);
    						        	  	nwbutton.setVisibility(nwbutton.INVISIBLE);
    						        	  	Intent in= new Intent(getApplicationContext(),MapsActivity.class);
    						        	  	in.putExtra("provider", "nw");
    									startActivityForResult(in,1);
    									di.cancel();
    						          }
    			}
    		});
        	
        	dialog = di;
        }
            break;
        case 2://GPS setings dialog
        {
        			final Dialog set = new Dialog(this);
         			set.requestWindowFeature(Window.FEATURE_NO_TITLE);
        			set.setContentView(R.layout.gpssettingsdialog);
        			TextView gpssettings = set.findViewById(R.id.gpssettings);
        			TextView cancel = set.findViewById(R.id.cancel);

//  =========================For Listener and Etc......=========================================================================

        				gpssettings.setOnClickListener(new View.OnClickListener()
        				{
						@Override
						public void onClick(View arg0) 
						{
							Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							// Request code 2 brings control back to the GPS recheck in
							// onActivityResult.
							startActivityForResult(intent, 2);					
						  	set.cancel();
						}
	        		});
        				
        				cancel.setOnClickListener(new View.OnClickListener()
        				{
        					@Override
        					public void onClick(View arg0) 
        					{
        						// Cancel returns to the provider chooser instead of ending the
        						// flow.
        						showDialog(1);
        						set.cancel();
        					}
        				});      			
        			dialog = set;
        }    	
            break;
        }
		return dialog;
    }


	//(For Pause and Resume)
		@Override
		protected void onResume() 
		{
			super.onResume();
		}
		
		@Override
		protected void onPause()
		{
			super.onPause();
		}
	// -------------------YES/NO EXIT DIALOG CODE------------------------------
	//(For AlertDialog for Exit) 
		AlertDialog alertDialog;
		/**
		 * Builds a new non-cancelable Yes/No dialog on each call and keeps it in alertDialog. Yes
		 * finishes the activity only when finish is true; No just dismisses the dialog.
		 */
		public void showAlertDialogExit(String title,String message,final boolean finish)
			{
				alertDialog = new AlertDialog.Builder(MainActivity.this).create();
				alertDialog.setTitle(title);
				alertDialog.setMessage(message);
				alertDialog.setCancelable(false);
				
				alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,"Yes",new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog,int which) 
					{
						dialog.dismiss();
						if(finish){finish();}
					}
				});
				
				alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,"No",new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				});
				alertDialog.show();
	
			}
		@Override
		public void onBackPressed() 
		{
			// Back never leaves directly; it goes through the Yes/No dialog with finish set to
			// true.
			showAlertDialogExit("Exit","Want To Exit ???",true);
		}
		
		@Override
		protected void onDestroy() 
		{
			super.onDestroy();
		
		}

}
