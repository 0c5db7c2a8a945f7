/*
 * Lets the user type or scan a vehicle VIN, checks that it is well formed, and routes it to one of
 * two places. When the network is up, the VIN is looked up through `instream` on a background
 * thread. A hit opens `VinDetailsDisplayActivity` with the decoded vehicle fields. A miss offers
 * re-entry or manual car-details entry. When offline, the VIN goes straight to
 * `VehicleDetailsInputActivity`. Scanner results come back through `onActivityResult`, which fills
 * the text field; the user then taps to validate.
 */
package com.lannetro.mobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.lannetro.mobile.beans.VehicleDetails;
import com.lannetro.mobile.util.InstreamServiceConnection;
import com.lannetro.mobile.util.Util;

public class NewCrVinEntryActivity extends Activity {
	/**
	 * Bound in `onCreate`; read by `onClick`, by the scan result handler and by the task's
	 * not-found dialog.
	 */
	EditText vinNumber;
	/**
	 * Created in `onCreate` and used only from `doInBackground`, so the lookup runs off the UI
	 * thread.
	 */
	private InstreamServiceConnection instream;
	public static final String WIDTH = "SCAN_WIDTH";                                                    
	public static final String HEIGHT = "SCAN_HEIGHT";              
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be requested before `setContentView`, which is why it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  //knocks out title bar
		instream = new InstreamServiceConnection(this);
		setContentView(R.layout.newcrvinnumber);
		vinNumber = (EditText) findViewById(R.id.vinedittext);
	}
	/**
	 * Asks an external barcode scanner for one-dimensional Code 39 codes only, under request code
	 * 0, which `onActivityResult` checks.
	 */
	public void scanVin(View view){
		Intent intent = new Intent("com.google.zxing.client.android.SCAN");
		intent.putExtra("SCAN_MODE", "ONE_D_MODE");
		intent.putExtra("SCAN_FORMATS", "CODE_39");
		startActivityForResult(intent, 0);
	}
	
	/**
	 * Input is upper-cased first, so lowercase entries pass. The length test runs before the
	 * character test so each failure gets its own message. For example, 16 characters gives the
	 * length toast, while 17 characters containing an O gives the format toast.
	 */
	public void onClick(View view) {
		String vin = vinNumber.getText().toString().toUpperCase();
		if(vin.length()!=17) {
			Toast.makeText(this, "VIN# length should be 17. Please enter correct VIN#", Toast.LENGTH_LONG).show();
		} else if (vin.matches("[A-HJ-NPR-Z0-9]{17}")) { // VINs never contain I, O or Q
			// With a connection the VIN is looked up; without one, the user goes straight to
			// manual entry with the text as typed.
			if (Util.isNetworkAvailable(this)) {
				new NewCrVinAsyncTask().execute(vin);
			} else {
				Intent intent1 = new Intent(this, VehicleDetailsInputActivity.class);
				intent1.putExtra("VIN", vinNumber.getText().toString());
				startActivity(intent1);
			}
		}
		else
			Toast.makeText(this, "VIN# is not in proper format. Please enter correct VIN# ensuring that it does not contain an I, O, or Q.", Toast.LENGTH_LONG).show();
	}
	
	 /**
	  * `doInBackground` stores the lookup result in `vd`, and `onPostExecute` reads `vd` on the UI
	  * thread only when the result is true.
	  */
	 public class NewCrVinAsyncTask extends AsyncTask<String, Void, Boolean> {
		 private ProgressDialog dialog;
		 private Exception exception;
		 VehicleDetails vd;
		 @Override
		 protected void  onPreExecute() {
			 super.onPreExecute();
			 // The cancel listener is empty, so backing out only closes the dialog and the task
			 // still reaches `onPostExecute`.
			 dialog = ProgressDialog.show(NewCrVinEntryActivity.this, "",  "Getting VIN Details, please wait...", true);
			 dialog.setCancelable(true);
			 dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
		            public void onCancel(DialogInterface dialog) {
		            }
		     });
		 }

		 protected void onPostExecute(Boolean isValid) {
			 super.onPostExecute(isValid);
			 dialog.dismiss();
			 // True only when `getVinDetails` returned non-null, so `vd` is set on this branch.
			 if(isValid) {
				 	Intent intent = new Intent(NewCrVinEntryActivity.this, VinDetailsDisplayActivity.class);
					intent.putExtra("vin", vd.getVin());
					intent.putExtra("year", vd.getModelYear());
					intent.putExtra("make", vd.getMake());
					intent.putExtra("model", vd.getModel());
					intent.putExtra("trim", vd.getTrimLevel());
					intent.putExtra("body", vd.getBodyStyle());
					intent.putExtra("engine", vd.getEngineType());
					startActivity(intent);
			 } 
			 else 
				{
					// The dialog is not cancelable, so the user must press a button. "Re-Enter
					// VIN" just closes it and keeps the typed text. "Enter Car Details" opens
					// manual entry with the upper-cased VIN.
					AlertDialog.Builder builder = new AlertDialog.Builder(NewCrVinEntryActivity.this);
					 builder.setMessage("The VIN# " + vinNumber.getText().toString() + " was not found on the server")
					        .setCancelable(false)
					        .setPositiveButton("Re-Enter VIN", new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) {
					                dialog.cancel();
					           }
					        })
					        .setNegativeButton("Enter Car Details", new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) {
					        	   Intent intent = new Intent(NewCrVinEntryActivity.this, VehicleDetailsInputActivity.class);
								   intent.putExtra("VIN", vinNumber.getText().toString().toUpperCase());
					               startActivity(intent);
					           }
					        });
					 AlertDialog alert = builder.create();
					 alert.show();
				}	
			}
			
		 protected void showNoConnectionMessage() {
				showErrorMessage(getString(R.string.invalid_credentials_message));
			}
			
			/**
			 * Shows a long toast pinned to the top edge of the screen.
			 */
			private void showErrorMessage(String message) {
				Toast t = Toast.makeText(NewCrVinEntryActivity.this, message, Toast.LENGTH_LONG);
				t.setGravity(Gravity.TOP, 0, 0);
				t.show();
			}
			
			@Override
			protected Boolean doInBackground(String... params) {
				Boolean b;
				String vin = params[0];
				try {
					vd = instream.getVinDetails(vin);
					if(vd != null){
						b = true;
					}
					else{
						b = false;
					}
				} catch(Exception e) {
					exception = e;
					b = false;
				}
				return b;
			} 
			
		} 
	
	
	 @Override
		public void onActivityResult(int requestCode, int resultCode, Intent intent) {
			// Request code 0 matches the one passed by `scanVin`.
			if (requestCode == 0) {
				if (resultCode == RESULT_OK) {
					// Longer scans are cut to their last 17 characters; for example, an
					// 18-character result loses its first character. Shorter scans are kept whole
					// and caught later by the length check in `onClick`.
					String contents = intent.getStringExtra("SCAN_RESULT");
					String format = intent.getStringExtra("SCAN_RESULT_FORMAT");
					// Handle successful scan
					 Log.e("JDOE","Content and format are " + contents + " " + format); 
					 // keep only the last 17 characters of longer barcodes
					 if(contents.length()>17)
						 vinNumber.setText(contents.substring(contents.length()-17));
					 else
						 vinNumber.setText(contents);
				} else if (resultCode == RESULT_CANCELED) {
					// Also reached when the user backs out of the scanner without scanning.
					Toast.makeText(this, "Could not scan the VIN Number", Toast.LENGTH_LONG).show();
				}
			}
		}	
}
