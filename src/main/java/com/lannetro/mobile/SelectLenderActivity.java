/*
 * Lets the user pick a lender location for the condition report held by the application. It lists
 * the rows stored in the local database and checks the row whose location id the report already
 * holds. Tapping a row writes that lender into the report and closes the screen. refresh, when a
 * network is active, runs LenderAsyncTask. The task fetches lenders in the background, replaces
 * the stored rows with one row per lender location, and then swaps the list contents on the UI
 * thread.
 */
package com.lannetro.mobile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.Toast;

import com.lannetro.mobile.beans.ConditionReportEntity;
import com.lannetro.mobile.beans.LenderDetails;
import com.lannetro.mobile.beans.LenderLocationDetails;
import com.lannetro.mobile.beans.LenderLocations;
import com.lannetro.mobile.beans.VehicleDetails;
import com.lannetro.mobile.database.UploadInstreamDB;
import com.lannetro.mobile.util.InstreamServiceConnection;

import java.util.ArrayList;

public class SelectLenderActivity extends Activity {

	private static final String LOGTAG = "Instream";
	ListView list;
	ConditionReportEntity crEntity;
	private InstreamServiceConnection instream;
	/**
	 * The adapter wraps this same list object, so adapter.clear and adapter.add in onPostExecute
	 * also change it, and the click listener's position lookups stay aligned with what is shown.
	 */
	ArrayList<LenderLocationDetails> lenderLocationDetails;
	ArrayAdapter<LenderLocationDetails> adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.selectlender);
		instream = new InstreamServiceConnection(this);
		// The report belongs to the application, so edits made here are seen by the screen that
		// reads it after finish.
		crEntity = ((InStream) getApplication()).getCrEntity();

		list = (ListView) findViewById(android.R.id.list);
		list.setTextFilterEnabled(true);
		list.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((CheckedTextView) view).toggle();
				// The chosen row's company id, location id and display name all go into the
				// report, and the screen then closes at once.
				crEntity.setLenderId(lenderLocationDetails.get(position).getCompanyId());
				crEntity.setLenderLocationId(lenderLocationDetails.get(position).getCompanyLocationId());
				crEntity.setLenderName(lenderLocationDetails.get(position).getName());
				finish();
			}
		});

		UploadInstreamDB db = new UploadInstreamDB();
		lenderLocationDetails = db.retrieveLenders(this);
		// With no lender stored the list starts empty, and refresh fills it.
		if (lenderLocationDetails == null) {
			lenderLocationDetails = new ArrayList<LenderLocationDetails>();
		}
		adapter= new ArrayAdapter<LenderLocationDetails>(this, android.R.layout.simple_list_item_single_choice, lenderLocationDetails);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setAdapter(adapter);
		// Runs after setAdapter so that setItemChecked has rows to check.
		setListItems();
	}

	private void setListItems() {
		int lenderLocId = crEntity.getLenderLocationId();
		if(lenderLocationDetails!=null){
			for (int i = 0; i < lenderLocationDetails.size(); i++) {
				// Every row whose location id equals the report's gets checked, and in single
				// choice mode a later match replaces an earlier one.
				if(lenderLocationDetails.get(i).getCompanyLocationId()==lenderLocId){
					Log.d(LOGTAG, "Got a matched a lender id"+i);
					list.setItemChecked(i, true);
				}
			}
		}
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// Any active network counts; when there is none, refresh does nothing and shows no
		// message.
		return activeNetworkInfo!=null;
	}

	public void refresh(View v){
		if(isNetworkAvailable()){
			new LenderAsyncTask().execute(null,null,null);
		}
	}

	public class LenderAsyncTask extends AsyncTask<Void, Void, Boolean> {

		private Exception exception;
		private ProgressDialog dialog;
		ArrayList<LenderLocationDetails> lendersList;
		VehicleDetails vd;

		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(SelectLenderActivity.this, "",
					"Fetching Lenders list, please wait...", true);
			// Cancelling only closes the dialog because the listener is empty, so the task still
			// runs and updates the list when it finishes.
			dialog.setCancelable(true);
			dialog.setOnCancelListener(new OnCancelListener() {
				public void onCancel(DialogInterface arg0) {
				}
			});
		}

		protected void onPostExecute(Boolean isValid) {
			super.onPostExecute(isValid);
			dialog.dismiss();
			// isValid is true whenever the service returned an array, so an empty array still
			// clears the list.
			if (isValid) {
				adapter.clear();
				for (int i = 0; i < lendersList.size(); i++) {
					adapter.add(lendersList.get(i));
				}
				adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(SelectLenderActivity.this, "Unable to fetch the Lenders", Toast.LENGTH_LONG).show();
			}
		}

		protected void showNoConnectionMessage() {
			showErrorMessage(getString(R.string.invalid_credentials_message));
		}

		private void showErrorMessage(String message) {
			Toast t = Toast.makeText(SelectLenderActivity.this, message, Toast.LENGTH_LONG);
			t.setGravity(Gravity.TOP, 0, 0);
			t.show();
		}

		@Override
		protected Boolean doInBackground(Void... arg) {
			// Passing true makes setLenders replace the stored lenders rather than add to them.
			return setLenders(true);
		}


		boolean setLenders(boolean emptyBeforeInsertion) {
			int id=  ((InStream) getApplication()).getCompanyId();
			LenderDetails[] ll = null;
			try {
				// A failure is only printed, so ll stays null, nothing is cleared or inserted, and
				// the method returns false, which onPostExecute reports with a toast.
				ll = instream.retrieveLenders(id);
			} catch (Exception e) {
				e.printStackTrace();
			}
			UploadInstreamDB db = new UploadInstreamDB();
			// The local table is cleared only when the fetch returned lenders.
			if(emptyBeforeInsertion && ll!=null){
				db.clearLenders(SelectLenderActivity.this);
			}
			if(ll!=null){
				lendersList = new ArrayList<LenderLocationDetails>();
				// Flattens lenders into one row per location; for example, two lenders with 2 and
				// 3 locations give 5 rows. Each row is also inserted into the local table, so the
				// next onCreate shows it.
				for (int i = 0; i < ll.length; i++) {
					LenderDetails lender = ll[i] ;
					ArrayList<LenderLocations> lenderLocations = lender.getLocationInfo();
					for (int j = 0; j < lenderLocations.size(); j++) {
						LenderLocationDetails l = new LenderLocationDetails();
						l.setCompanyId(lender.getCompanyId());
						l.setCompanyLocationId(lenderLocations.get(j).CompanyLocationId);
						// The display name joins the lender and location names with " -", so
						// lender "North" with location "Depot" becomes "North -Depot".
						l.setName(lender.getName()+" -"+lenderLocations.get(j).LocationName);
						db.insertLender(l.getCompanyId(), l.getCompanyLocationId(),l.getName(), SelectLenderActivity.this);
						lendersList.add(l);
					}
				}
				return true;
			}
			return false;
		}

	}

}
