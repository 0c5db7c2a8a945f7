/*
 * Signs a user in by email and password, then sets up the session and lender data. onCreate fills
 * the fields from saved settings when remember-me is on, and onClick checks the input and runs
 * LoginAsyncTask. That task authenticates, stores the company ID on the InStream application
 * object and refreshes the local lender table before reporting back. On success onPostExecute
 * saves credentials, opens DashboardActivity, starts the image upload and data publish services,
 * finishes this activity and runs LendersAsyncTask to fetch lenders once more. Failures are mapped
 * to messages by the type of exception caught.
 */
package com.lannetro.mobile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.lannetro.mobile.beans.LenderDetails;
import com.lannetro.mobile.beans.LenderLocationDetails;
import com.lannetro.mobile.beans.LenderLocations;
import com.lannetro.mobile.beans.User;
import com.lannetro.mobile.database.UploadInstreamDB;
import com.lannetro.mobile.services.DataPublishService;
import com.lannetro.mobile.services.ImageUploadService;
import com.lannetro.mobile.util.InstreamServiceConnection;
import com.lannetro.mobile.util.UnableToAuthenticateException;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class LoginActivity extends Activity {
	private InstreamServiceConnection instream;
	private EditText username;
	private EditText password;
	private CheckBox rememberMe;
	/**
	 * Accepts a local part of 1 to 256 allowed characters, an @, a domain label starting with a
	 * letter or digit, and one or more further dot-separated labels.
	 */
	final public Pattern EMAIL_ADDRESS_PATTERN = Pattern
			.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" + "\\@"
					+ "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" + "(" + "\\."
					+ "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" + ")+");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Compares the whole flag set for equality, so the message shows only when
		// FLAG_ACTIVITY_NO_HISTORY is the sole flag on the intent.
		if(getIntent().getFlags() == Intent.FLAG_ACTIVITY_NO_HISTORY){
			Toast.makeText(this, "Sorry, the application crashed. Please Login", Toast.LENGTH_LONG).show();
		}
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.instream = new InstreamServiceConnection(this);
		this.setContentView(R.layout.login);
		username = (EditText)findViewById(R.id.username);
		password = (EditText)findViewById(R.id.password);
		rememberMe = (CheckBox)findViewById(R.id.checkbox);
		// The saved user name and password are filled in only when remember-me was stored as on.
		if (this.instream.getSettings().getRememberMe()) {
			username.setText(this.instream.getSettings().getUserName());
			password.setText(this.instream.getSettings().getPassword());
			rememberMe.setChecked(true);
		}			
	}

	public void onClick(View v) {
		if(username.getText().toString().length() ==0 || password.getText().toString().length()==0){
			Toast.makeText(this, "Email/Password fields cannot be blank", Toast.LENGTH_LONG).show();

		}else{
			if(!checkEmail(username.getText().toString())){
				Toast.makeText(this, "Please enter a valid email address", Toast.LENGTH_LONG).show();
			}else{
				ArrayList<String> creds = new ArrayList<String>();
				creds.add(username.getText().toString());
				creds.add(password.getText().toString());
				new LoginAsyncTask().execute(creds);

			}
		}
	}

	/**
	 * Uses the platform's EMAIL_ADDRESS pattern, which must match the whole string; a null
	 * argument is caught and counts as invalid.
	 */
	private boolean checkEmail(String email) {
		boolean ifValid = false;
		try {
			ifValid = android.util.Patterns.EMAIL_ADDRESS
					.matcher(email).matches();
		} catch (NullPointerException e) {

		}
		return ifValid;
	}

	public void activateAccount(View v){
		Intent i = new Intent(this,AccountActivateActivity.class);
		startActivity(i);
	}

	public class LoginAsyncTask extends AsyncTask<ArrayList<String>, Void, Boolean> {

		private ProgressDialog dialog;
		private Exception exception;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(LoginActivity.this, "", "Logging in, please wait...", true);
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
				((InStream)LoginActivity.this.getApplication()).setUser(username.getText().toString());
                // Credentials are saved every time, and the checkbox state decides whether
                // onCreate fills them in next time.
                instream.getSettings().setCredentials(username.getText().toString(), password.getText().toString(), rememberMe.isChecked());
                Intent i = new Intent(LoginActivity.this.getApplicationContext(), DashboardActivity.class);
                LoginActivity.this.startActivity(i);
                Intent uploadIntent = new Intent(LoginActivity.this.getApplicationContext(),ImageUploadService.class);
                startService(uploadIntent);
                Intent publishIntent = new Intent(getApplicationContext(),DataPublishService.class);
                startService(publishIntent);
                // LendersAsyncTask is started after finish(); it still refers to this activity for
                // the application object, the connection and the database context.
                finish();
				new LendersAsyncTask().execute("");
			} else if (exception instanceof UnableToAuthenticateException) {
				showNoConnectionMessage();
			} else if (exception instanceof UnknownHostException) {
				showErrorMessage(getString(R.string.unable_to_connect_to_pulse_server_msg));
			} else {
				// Also reached when authenticateUser returned null, since no exception was
				// recorded then.
				Toast.makeText(LoginActivity.this, "Could not authenticate user",Toast.LENGTH_SHORT).show();
			} 
		}
		protected void showNoConnectionMessage() {
			showErrorMessage(getString(R.string.invalid_credentials_message));
		}
		private void showErrorMessage(String message) {
			Toast t = Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT);
			t.setGravity(Gravity.TOP, 0, 0);
			t.show();
		}

		@Override
		protected Boolean doInBackground(ArrayList<String>... params) {
			ArrayList<String> creds = params[0];
			String userName = creds.get(0);
			String passWord = creds.get(1);
			Boolean result = false;
			try {
				User user = instream.authenticateUser(userName, passWord);
				// The company ID must be stored before setLenders, which reads it back from the
				// application object.
				if(user!=null){
					((InStream)LoginActivity.this.getApplication()).setCompanyId(user.CompanyId);
					setLenders();
					result = true;
				}
				else
					result = false;
			} catch (Exception e) {
				result = false;
				exception = e;
			}
			return result;
		}

		/**
		 * Fetches the company's lenders and writes one row per lender location. If retrieval
		 * fails, the errors are only printed, ll stays null, false is returned and the stored
		 * lenders are left as they were.
		 */
		boolean setLenders() {
			int id = ((InStream)getApplication()).getCompanyId();
			LenderDetails[] ll = null ;
			try {
				ll = instream.retrieveLenders(id);
			} catch (UnknownHostException e) {
				e.printStackTrace();
			} catch (UnableToAuthenticateException e) {
				e.printStackTrace();
			}

			UploadInstreamDB db = new UploadInstreamDB();
			if(ll != null){
				// The table is cleared only once lenders arrive, so a failed fetch never empties
				// it.
				db.clearLenders(LoginActivity.this); 
				for (int i = 0; i<ll.length; i++){
					LenderDetails lender = ll[i];
					ArrayList<LenderLocations> lenderLocations = lender.getLocationInfo();
					for(int j=0;j<lenderLocations.size();j++)
					{
						LenderLocationDetails l = new LenderLocationDetails();
						l.setCompanyId(lender.getCompanyId());
						l.setCompanyLocationId(lenderLocations.get(j).CompanyLocationId);
						// Row names join lender and location with "- "; for example, lender A with
						// locations X and Y gives "A- X" and "A- Y".
						l.setName(lender.getName()+"- "+lenderLocations.get(j).LocationName);
						db.insertLender(l.getCompanyId(),l.getCompanyLocationId(),l.getName(),LoginActivity.this);
					}
				}
				return true;
			}
			else
				return false;
		}
	}

	/**
	 * Repeats the lender fetch after login has finished; its setLenders inserts rows without
	 * clearing the table first.
	 */
	public class LendersAsyncTask extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... params) {
			setLenders();
			return null;
		}
		boolean setLenders() {
			int id = ((InStream)getApplication()).getCompanyId();
			LenderDetails[] ll = null ;
			try {
				ll = instream.retrieveLenders(id);
			} catch (UnknownHostException e) {
				e.printStackTrace();
			} catch (UnableToAuthenticateException e) {
				e.printStackTrace();
			}

			UploadInstreamDB db = new UploadInstreamDB();
			
			if(ll != null){
				for (int i = 0; i<ll.length; i++){
					LenderDetails lender = ll[i];
					ArrayList<LenderLocations> lenderLocations = lender.getLocationInfo();
					for(int j=0;j<lenderLocations.size();j++)
					{
						LenderLocationDetails l = new LenderLocationDetails();
						l.setCompanyId(lender.getCompanyId());
						l.setCompanyLocationId(lenderLocations.get(j).CompanyLocationId);
						l.setName(lender.getName()+"- "+lenderLocations.get(j).LocationName);
						db.insertLender(l.getCompanyId(),l.getCompanyLocationId(),l.getName(),LoginActivity.this);
					}
				}
				return true;
			}
			else
				return false;
		}
	}
}
