/*
 * Lets the user email a location. It shows the address and map link passed in the starting Intent
 * under the extras "address" and "url", checks the typed address by hand, then hands the text to a
 * chooser of email apps. onCreate inflates the layout, then onInit looks up the views through
 * setViewWithAllVariables before it reads the extras and wires the send, close and contact-search
 * clicks. A contact picked through search comes back in onActivityResult, which copies that
 * contact's email into the input field.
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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class MailComposer extends Activity 
{

	/**
	 * b1 sends and b2 closes the screen; like every view field here they are only set once
	 * setViewWithAllVariables has run.
	 */
	Button b1,b2;
	EditText mailidedittext;
	TextView msgttext,tvLocation;
	TextView et1,et2;
	ImageView search;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mail_composer);
		onInit();
	}

	/**
	 * Must run after setContentView, because the lookups in setViewWithAllVariables search the
	 * inflated layout. msg and link are final so the send listener can capture them.
	 */
	public void onInit()
	{
		setViewWithAllVariables();
		//============ Getting Passed Messages........ =================================
		Intent in= getIntent();
		Bundle b = in.getExtras();
		final String msg = b.getString("address");
		final String link = b.getString("url");
		// A missing extra shows as the text null, because string concatenation turns a null
		// reference into "null".
		msgttext.setText(""+msg+"\n");
		tvLocation.setText(""+link+"\n");
		//==================Send Button Click Listiners==========================
		b1.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				String eid = mailidedittext.getText().toString();
				int atIndex = eid.indexOf("@");

				//Before Going to Send Intent to other Activitys.......... im check this condition
				if(eid.isEmpty())
				{
					mailidedittext.requestFocus();
					Toast.makeText(MailComposer.this,"Enter Email",Toast.LENGTH_LONG).show();
				}
				else if(eid.indexOf("@")!=-1&&eid.indexOf("@")!=0&&eid.indexOf("@")!=eid.length()-1)
				{
					if(eid.indexOf(".")!=-1&&eid.indexOf(".")!=0&&eid.indexOf(".")!=eid.length()-1)
					{
						if(eid.indexOf("@",atIndex+1)!=-1)
						{
							mailidedittext.requestFocus();
							Toast.makeText(MailComposer.this,"Invalid Mail id",Toast.LENGTH_LONG).show();
						}
						else {
							// The earlier test keeps the @ off both ends, so atIndex - 1 and
							// atIndex + 2 stay within the string.
							if (".".equals(eid.substring(atIndex - 1, atIndex)) || ".".equals(eid.substring(atIndex + 1, atIndex + 2))) {
								mailidedittext.requestFocus();
								Toast.makeText(MailComposer.this, "Invalid Mail id", Toast.LENGTH_LONG).show();
							} else {
								// Searching from atIndex + 2 requires at least one character
								// between the @ and a following dot, so an address with no dot
								// after the @, such as a.b@c, is rejected here.
								if (eid.indexOf(".",atIndex+2) == -1) {
									mailidedittext.requestFocus();
									Toast.makeText(MailComposer.this, "Invalid Mail id", Toast.LENGTH_LONG).show();
								} else {
									if(eid.indexOf(" ")!=-1)
									{
										mailidedittext.requestFocus();
										Toast.makeText(MailComposer.this, "Invalid Mail id", Toast.LENGTH_LONG).show();
									}
									else
									{
										Intent email = new Intent(Intent.ACTION_SEND);
										email.putExtra(Intent.EXTRA_EMAIL, new String[]{eid});
										email.putExtra(Intent.EXTRA_SUBJECT, "MyLocation");
										email.putExtra(Intent.EXTRA_TEXT, msg + "\n" + link);
										//need this to prompts email client only
										email.setType("message/rfc822");
										startActivity(Intent.createChooser(email, "Choose an Email client"));
									}
								}
							}
						}
					}
					else
					{
						mailidedittext.requestFocus();
						Toast.makeText(MailComposer.this,"Invalid Mail id",Toast.LENGTH_LONG).show();
					}
				}
				else
				{
					mailidedittext.requestFocus();
					Toast.makeText(MailComposer.this,"Invalid Mail id",Toast.LENGTH_LONG).show();
				}

			}
		});
		b2.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				// Closes the composer and returns to the map screen that started it.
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
				// Request code 1 is the code that onActivityResult matches to read back the picked
				// contact.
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
				// The picked contact's row gives its _ID, which then selects that contact's rows
				// in the email data table.
				Cursor c = managedQuery(contactData, null, null, null, null);
				if (c.moveToFirst()) 
				{
					String id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
					Cursor cur = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[]{id}, null);
					// Each row overwrites the field, so when a contact has several addresses the
					// last one returned stays, and a contact with none leaves the field unchanged.
					while (cur.moveToNext())
					{
						String mailid=cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS));
						mailidedittext.setText(""+mailid);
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
				// quikhand goes on the buttons and labels, roboto_bold on the input field and the
				// passed address and link.
				Typeface type1 = Typeface.createFromAsset(getAssets(),"fonts/roboto_bold.ttf");
				//(For Getting All Id's of Variables)
				search = findViewById(R.id.imageView1);
				b1=findViewById(R.id.button1);
				b2=findViewById(R.id.button2);
				et1=findViewById(R.id.textView1);
				et2=findViewById(R.id.textView2);
				tvLocation=findViewById(R.id.textView5);
				msgttext=findViewById(R.id.textView3);
				mailidedittext = findViewById(R.id.editText1);
				
				mailidedittext.setTypeface(type1);
				msgttext.setTypeface(type1);
				tvLocation.setTypeface(type1);
				b1.setTypeface(type);
				b2.setTypeface(type);
				et1.setTypeface(type);
				et2.setTypeface(type);
	}
}
