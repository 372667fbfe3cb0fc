/*
 * Sends the address and map link received from the map screen as a text message straight from the
 * app. onInit shows the "address" and "url" extras, then wires the send and close buttons and a
 * contact search. onActivityResult turns the search result into a phone number in the input field.
 * The send click builds the body as address, newline and link, chooses single or multipart sending
 * by its length, then closes the screen.
 */
package com.cyverio.mylocation;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class SmsComposer extends Activity 
{
	//creating instanse of All Variable
	Button b1,b2;
	EditText number;
	TextView address,tvLocation;
	TextView et1,et2;
	ImageView search;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sms_composer);
		onInit();
	}

	public void onInit()
	{
		setViewWithAllVariables();

		//============ Getting Passed Messages........ =================================
		Intent in= getIntent();
		Bundle b = in.getExtras();
		final String msg = b.getString("address");
		final String link = b.getString("url");
		// Fetched once and captured by the send listener. calculateLength reports at index 0 how
		// many messages the body needs, and when that count is above one, divideMessage splits the
		// body for multipart sending.
		final SmsManager sms = SmsManager.getDefault();
		
		address.setText(""+msg+"\n"+"\n"+link);
		address.setText(""+msg+"\n");
		// As in the mail screen, a missing extra displays as the text null.
		tvLocation.setText(""+link+"\n");

		//==============================Send Button Click Listiners==========================

		b1.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View arg0) 
			{
					String no = number.getText().toString();
					
					//Before Going to Send Intent to other Activitys.......... im check this condition
					if(no.isEmpty())
					{
						Toast.makeText(SmsComposer.this,"Enter Mobile Number",Toast.LENGTH_LONG).show();
					}
					else
					{
						// Sent directly through SmsManager without opening an SMS app. No sent or
						// delivery intents are passed, so the toast below confirms nothing. The
						// number is checked only for being non-empty. A text longer than one SMS
						// goes as a multipart message.
						if (SmsMessage.calculateLength(msg+"\n"+link, false)[0] > 1)
							sms.sendMultipartTextMessage(no, null, sms.divideMessage(msg+"\n"+link), null, null);
						else
							sms.sendTextMessage(no, null, msg+"\n"+link, null, null);
						Toast.makeText(SmsComposer.this,"Sending SMS",Toast.LENGTH_LONG).show();
						// Finishing right after the send returns to the map screen, and the toast
						// stays visible after the screen closes.
						finish();
					}
			}
		});
		b2.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View arg0) 
			{
				finish();
			}
		});
		//============== Search Contacts Listiner===============================================
		search.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
				// Request code 1 routes the picked contact to onActivityResult.
				startActivityForResult(intent, 1);
			}
		});
	}
	
		@Override
		protected void onActivityResult(int reqCode, int resultCode, Intent data) 
		{
			ContentResolver cr = getContentResolver();

			switch (reqCode) 
			{
			case (1):
				if (resultCode == Activity.RESULT_OK) 
				{
					Uri contactData = data.getData();
					Cursor c = managedQuery(contactData, null, null, null, null);
					if (c.moveToFirst()) 
					{
						// The contact's _ID selects its rows in the phone data table.
						String id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
						
						Cursor cur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
						// Each row overwrites the field, so the last number returned stays, and a
						// contact without numbers leaves the field unchanged.
						while (cur.moveToNext())
						{
						    String numberone=cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						    number.setText(""+numberone);
						}
						cur.close();
					}
				}
				break;
			}
			super.onActivityResult(reqCode, resultCode, data);
		}
		//(For Getting All Id's of Variables)
		public void setViewWithAllVariables()
		{
			//(For Getting Custom Font)					
					Typeface type = Typeface.createFromAsset(getAssets(),"fonts/quikhand.ttf"); 
					// quikhand goes on the buttons and labels, roboto_bold on the number field and
					// the passed address and link.
					Typeface type1 = Typeface.createFromAsset(getAssets(),"fonts/roboto_bold.ttf");
			
					//(For Getting All Id's of Variables)
					search = findViewById(R.id.imageView1);
					b1=findViewById(R.id.button1);
					b2=findViewById(R.id.button2);
					et1=findViewById(R.id.textView4);
					et2=findViewById(R.id.textView2);
					address = findViewById(R.id.textView3);
					tvLocation = findViewById(R.id.textView5);
					number = findViewById(R.id.editText1);
					number.setTypeface(type1);
					address.setTypeface(type1);
					tvLocation.setTypeface(type1);
					et1.setTypeface(type);
					et2.setTypeface(type);
					b1.setTypeface(type);
					b2.setTypeface(type);
		}
}
