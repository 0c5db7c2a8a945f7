/*
 * Collects a user ID and password, checks them on the device, and asks the service to create the
 * user for the email and authorization code received from account activation. onCreate requires
 * the launching intent to carry the "email" and "authcode" extras. viewDashBoard validates the
 * fields, then passes four strings in a fixed order to CreateProfileAsyncTask. That task calls
 * createUser in the background and returns its integer status. A 201 status leads on to
 * LoginActivity, and the back key is consumed so the screen cannot be left by it.
 */
package com.lannetro.mobile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.lannetro.mobile.util.InstreamServiceConnection;

import java.net.HttpURLConnection;
import java.util.ArrayList;

public class CreateProfileActivity extends Activity {
	private InstreamServiceConnection instream;
	EditText user, pass, pass1;
	String username, password, email, authCode;
	private static final String LOGTAG = "Instream";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.createprofile);
		this.instream = new InstreamServiceConnection(this);
		email = getIntent().getExtras().getString("email") ;
		authCode = getIntent().getExtras().getString("authcode");
		user = (EditText) findViewById(R.id.userId);
		pass = (EditText) findViewById(R.id.pass);
		pass1 = (EditText) findViewById(R.id.pass1);

	}

	public void viewDashBoard(View v) {
		// Checks run in order: any empty field, then a mismatch, then length; for example "abc12"
		// typed twice passes the first two and is rejected as 5 characters.
		if (user.getText().length() == 0 || pass.getText().length() == 0
				|| pass1.getText().length() == 0) {
			Toast.makeText(CreateProfileActivity.this,
					"All fields are mandatory", Toast.LENGTH_LONG).show();
		} else {
			if (!pass.getText().toString()
					.equals(pass1.getText().toString())) {
				Toast.makeText(CreateProfileActivity.this,
						"Passwords do not match", Toast.LENGTH_LONG).show();
			} else {
				if(pass.getText().length()< 6){
					Toast.makeText(CreateProfileActivity.this,
							"Password should be atleast 6 characters", Toast.LENGTH_LONG).show();
				}else{
					username = user.getText().toString();
					password = pass.getText().toString();
					// Order is username, password, email, authCode, and doInBackground reads by
					// these indexes.
					ArrayList<String> creds = new ArrayList<String>();
					creds.add(username);
					creds.add(password);
					creds.add(email);
					creds.add(authCode);
					new CreateProfileAsyncTask().execute(creds);
				}
			}
		}
	}

	public class CreateProfileAsyncTask extends AsyncTask<ArrayList<String>, Void, Integer> {

		private ProgressDialog dialog;
		private Exception exception;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(CreateProfileActivity.this, "", "Creating Profile, please wait...", true);
			dialog.setCancelable(true);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
				@Override
				public void onCancel(DialogInterface dialog) {
					cancel(true);
				}                    
			});
		}

		@Override
		protected void onPostExecute(Integer createUser) {
			super.onPostExecute(createUser);
			dialog.dismiss();
			// Only HTTP_CREATED counts as success; 406, any other status and the -1 left by an
			// exception all show the same failure toast.
			if (createUser==HttpURLConnection.HTTP_CREATED) {
				Toast.makeText(CreateProfileActivity.this, "Created user successfully", Toast.LENGTH_SHORT).show();
				Intent i = new Intent(CreateProfileActivity.this,LoginActivity.class);
				// email here is the task's own field, assigned in doInBackground, which shadows
				// the activity's field of the same name.
				i.putExtra("email", email);
				i.putExtra("authcode", authCode);
				CreateProfileActivity.this.startActivity(i);
			} else if(createUser==HttpURLConnection.HTTP_NOT_ACCEPTABLE) {
				Toast.makeText(CreateProfileActivity.this, "Could not create the user",Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(CreateProfileActivity.this, "Could not create the user",Toast.LENGTH_SHORT).show();
			} 
		}
		String email;
		String activationcode;

		@Override
		protected Integer doInBackground(ArrayList<String>... params) {
			ArrayList<String> creds = params[0];
			username = creds.get(0);
			password = creds.get(1);
			email = creds.get(2);
			authCode = creds.get(3);
			// -1 stays as the result when createUser throws, since it matches no HTTP status
			// checked in onPostExecute.
			int createUser = -1;
			try {
				createUser = instream.createUser(username, password, email, authCode);
				Log.d(LOGTAG,"Createuser value is "+createUser);
			} catch (Exception e) {
				exception = e;
			}
			return createUser;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Consuming the back key keeps the user on this screen until a profile is created; other
		// keys go to the default handling.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Toast.makeText(CreateProfileActivity.this, "Please create profile", Toast.LENGTH_SHORT).show();
			handled =true;
		}else{
			handled = super.onKeyDown(keyCode, event);	
		}

		return handled;
	}
}
