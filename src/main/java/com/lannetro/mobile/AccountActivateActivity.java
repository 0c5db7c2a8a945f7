/*
 * Lets a user activate an account by sending an email address and authorization code to the
 * service, then hands both values on to profile creation. onClick checks that neither field is
 * blank and passes them as a two-element list to LoginAsyncTask. The task calls activateAccount
 * off the UI thread behind a cancelable progress dialog. On success onPostExecute starts
 * CreateProfileActivity with the extras "email" and "authcode"; on failure it shows toasts.
 */
package com.lannetro.mobile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.lannetro.mobile.util.InstreamServiceConnection;

import java.net.UnknownHostException;
import java.util.ArrayList;

public class AccountActivateActivity extends Activity {

	private InstreamServiceConnection instream;
	private EditText emailid;
	private EditText authcode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.accountactivate);
		this.instream = new InstreamServiceConnection(this);
		emailid =(EditText)findViewById(R.id.emailid);
		authcode=(EditText)findViewById(R.id.authcode);
	}

	public void onClick(View v) {
		if(emailid.getText().toString().length() ==0 || authcode.getText().toString().length()==0)
		{
			Toast.makeText(this, "Email/Authcode fields cannot be blank",Toast.LENGTH_LONG).show();
		}
		else
		{
			// Order matters: doInBackground reads index 0 as the email and index 1 as the
			// authorization code.
			ArrayList<String> creds = new ArrayList<String>();
			creds.add(emailid.getText().toString());
			creds.add(authcode.getText().toString());
			new LoginAsyncTask().execute(creds);
		}
	}

	public class LoginAsyncTask extends AsyncTask<ArrayList<String>, Void, Boolean> {

		private ProgressDialog dialog;
		private Exception exception;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(AccountActivateActivity.this, "", "Activating account, please wait...", true);
			// Cancelling the dialog cancels the task with interruption, so onPostExecute is not
			// called and no activity is started.
			dialog.setCancelable(true);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
				@Override
				public void onCancel(DialogInterface dialog) {
					cancel(true);
				}                    
			});
		}

		@Override
		protected void onPostExecute(Boolean isAuthenticated) {
			super.onPostExecute(isAuthenticated);
			dialog.dismiss();
			if (isAuthenticated) {
				Intent i = new Intent(AccountActivateActivity.this,CreateProfileActivity.class);
				i.putExtra("email", email);
				i.putExtra("authcode", activationcode);
				AccountActivateActivity.this.startActivity(i);
			}
			else{
				if(!isAuthenticated){
					Toast.makeText(AccountActivateActivity.this, "Unable to activate account",Toast.LENGTH_LONG).show();
				}
				// Only a host lookup failure gets the extra server message; any other exception
				// leaves just the generic toast.
				if (exception instanceof UnknownHostException) {
					showErrorMessage(getString(R.string.unable_to_connect_to_pulse_server_msg));
				}
			}
		}

		private void showErrorMessage(String message) {
			Toast t = Toast.makeText(AccountActivateActivity.this, message,Toast.LENGTH_LONG);
			t.show();
		}

		/**
		 * Written in doInBackground and read in onPostExecute; AsyncTask runs those in that order,
		 * so the extras carry the values that were sent.
		 */
		String email;
		String activationcode;

		@Override
		protected Boolean doInBackground(ArrayList<String>... params) {
			ArrayList<String> creds = params[0];
			email = creds.get(0);
			activationcode = creds.get(1);
			Boolean result = false;
			try {
				result = instream.activateAccount(email, activationcode);
			} catch (Exception e) {
				// Any failure, including a network error, is reported as not activated, and the
				// exception is kept for onPostExecute.
				result = false;
				exception = e;
			}
			return result;
		}
	}
}
