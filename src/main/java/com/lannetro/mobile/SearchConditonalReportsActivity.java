/*
 * Lists the condition reports the server returns for the logged-in user, lets the user narrow the
 * list by typing a VIN fragment, and opens a chosen report for editing. onCreate starts
 * FetchCrsList, whose background step fills the shared crArray and a reversed copy that
 * onPostExecute hands to CrListAdapter. Only after that is the text watcher attached, because it
 * calls the adapter. Tapping a row reads the asset id stored as that row's tag and runs
 * FetchCrInfo. FetchCrInfo loads the full report and its images, stores the report in the
 * application object and starts CrDataEntryActivity.
 */
package com.lannetro.mobile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannetro.mobile.beans.ConditionReportEntity;
import com.lannetro.mobile.beans.CrFromServer;
import com.lannetro.mobile.beans.ImageInfo;
import com.lannetro.mobile.database.UploadInstreamDB;
import com.lannetro.mobile.util.InstreamServiceConnection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class SearchConditonalReportsActivity extends Activity {

	private static final String LOGTAG = "Instream";
	ConditionReportEntity crEntity;
	ListView list;

	CrListAdapter adapter;
	EditText filter;
	TextView emptyMessage;
	private InstreamServiceConnection instream;
	/**
	 * Raw server result, written by FetchCrsList on its worker thread and read back in
	 * onPostExecute to decide whether the empty message shows.
	 */
	CrFromServer[] crArray;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.searchcr);
		instream = new InstreamServiceConnection(this);
		filter = (EditText) findViewById(R.id.vinfilter123);
		emptyMessage =(TextView) findViewById(R.id.empty);
		if (filter == null) {
			Log.d(LOGTAG, "Filter is null");
		} else {
			Log.d(LOGTAG, "Filter is not null");
		}
		crEntity = ((InStream) getApplication()).getCrEntity();
		list = (ListView) findViewById(android.R.id.list);

		list.setTextFilterEnabled(true);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Log.d(LOGTAG, "Asset id is " + view.getTag());
				// The tag holds the asset id that CrListAdapter.getView attached to this row; it
				// is passed on as a string because FetchCrInfo takes String parameters.
				int assetid = (Integer) view.getTag();
				new FetchCrInfo().execute(Integer.toString(assetid));

			}
		});

		// The user name kept in the application object selects whose reports are fetched.
		new FetchCrsList().execute(((InStream) getApplication()).getUserName());

	}

	public class FetchCrsList extends AsyncTask<String, Void, Boolean> {

		private ProgressDialog dialog;
		/**
		 * Holds the same reports as crArray in reversed order; this is the list the adapter
		 * displays and filters.
		 */
		ArrayList<CrFromServer> sortedCrList;

		protected void onPreExecute() {
			super.onPreExecute();

			dialog = ProgressDialog
					.show(
							SearchConditonalReportsActivity.this,
							"",
							"Fetching Condition reports from the server, please wait...",
							true);
			// Back dismisses the dialog, but the listener does nothing, so the background fetch
			// keeps running and onPostExecute still runs.
			dialog.setCancelable(true);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				public void onCancel(DialogInterface dialog) {
				}
			});
		}

		protected void onPostExecute(final Boolean isValid) {
			super.onPostExecute(isValid);
			dialog.dismiss();

			if (isValid) {

				adapter = new CrListAdapter(SearchConditonalReportsActivity.this,
						R.layout.searchcrrow,sortedCrList);
				list.setAdapter(adapter);
				if (filter == null) {
					Log.d(LOGTAG, "Filter is null");
					
				} else {
					// The watcher is attached only here, after adapter exists, because its
					// onTextChanged calls adapter.getFilter().
					filter.addTextChangedListener(filterTextWatcher);
				}
				
				// An empty server result shows "You do not have any published condition reports
				// yet." and otherwise hides the message.
				if(crArray.length==0){ 

					String entityString = "published Condition reports";
					emptyMessage.setText("You do not have any "+entityString.toLowerCase()+" yet.");
					emptyMessage.setVisibility(View.VISIBLE);
				}else{
					emptyMessage.setVisibility(View.GONE);
				}
			} else {
				Toast.makeText(SearchConditonalReportsActivity.this,
						"Unable to fetch the Condition reports", Toast.LENGTH_LONG)
						.show();
			}

		}

		protected Boolean doInBackground(String... params) {
			String user = params[0];
			Boolean result = true;

			try {
				crArray = instream.retrieveCrList(user);
				sortedCrList = new ArrayList<CrFromServer>(Arrays.asList(crArray)); 
				// Reversing puts the last report the server returned at the top of the list.
				Collections.reverse(sortedCrList);
				Log.i(LOGTAG, "Fetched CR size is " + crArray.length);
				result = crArray != null;
			} catch (Exception e) {
				Log.e(LOGTAG, "Exception occured while fethcing CRs " + e.getMessage());
				result = false;
			}
			// Any exception gives false, so onPostExecute shows a toast instead of building the
			// adapter.
			return result;

		}
	};

	private TextWatcher filterTextWatcher = new TextWatcher() {

		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Each keystroke reruns CrFilter with the whole field contents; clearing the field
			// restores the full list.
			adapter.getFilter().filter(s);

		}

	};

	/**
	 * Keeps two references: mOriginalvinList is the full list used as the filter source, and
	 * vinList holds the rows currently shown. size tracks vinList, so getCount reports the
	 * filtered row count rather than the base adapter's.
	 */
	public class CrListAdapter extends ArrayAdapter<CrFromServer> {

		private ArrayList<CrFromServer> vinList;
		private ArrayList<CrFromServer> mOriginalvinList;
		private CrFilter mFilter;
		int size;

		public CrListAdapter(Context context, int textViewResourceId,
				ArrayList<CrFromServer> vinnumbers) {
			super(context, textViewResourceId, vinnumbers);
			this.vinList = vinnumbers;
			this.mOriginalvinList=vinnumbers;
			this.size = vinnumbers.size();

		}

		public View getView(int position, View convertView, ViewGroup parent) {

			View v = convertView;
			// Rows come from vinList rather than the base ArrayAdapter storage, so a position
			// indexes into the latest filter result.
			CrFromServer cr = vinList.get(position);

			if (v == null) {
				// getSystemService here is the enclosing activity's, since the adapter is an inner
				// class.
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.searchcrrow, null);
			}

			TextView crVin = (TextView) v.findViewById(R.id.crvinnumber);
			TextView crVinDate = (TextView) v.findViewById(R.id.vindate123);
			
			crVin.setText("VIN #: " + cr.getVIN());
			// Shows the modified date when the report has one, else the creation date.
			if(crVinDate!=null){
				if (cr.getModifiedOn() != null) {
					crVinDate.setText(cr.getModifiedOn());
				} else {
					crVinDate.setText(cr.getCreatedOn());
				}
			}else{
				Log.d(LOGTAG, "crVinDate is null");
			}

			// The asset id is stored on the row so that the activity's click listener can fetch
			// this report.
			v.setTag(cr.getAssetId());

			return v;
		}
		@Override
		public int getCount() {
			return size;
		}

		@Override
		public Filter getFilter() {
			// Created lazily and then reused, so successive keystrokes share one filter instance.
			if (mFilter == null) {
				mFilter = new CrFilter();
				Log.d(LOGTAG, "created custom filter");
			}
			return mFilter;
		}
		
	
		private class CrFilter extends Filter {

			@Override
			protected FilterResults performFiltering(CharSequence prefix) {
				Log.i(LOGTAG, "Custom filter -- performFiltering on " + prefix);
				FilterResults results = new FilterResults();
				ArrayList<CrFromServer> filteredList = new ArrayList<CrFromServer>();
				
				// Matching builds a new list, so mOriginalvinList is never changed and an empty
				// prefix can fall back to it whole.
				if (prefix != null && prefix.toString().length() > 0) {
				    int count = mOriginalvinList.size();
					for (int index = 0; index < count ; index++) {
						CrFromServer cr = mOriginalvinList.get(index);
						// For a 17-character VIN, only the last 6 characters are compared, so the
						// prefix "12" matches a VIN ending in "123456". A VIN of 11 characters or
						// fewer has nothing to compare and matches no prefix.
						int from = Math.min(11, cr.getVIN().length());
						Log.d(LOGTAG, "Vin is "+cr.getVIN().substring(from)+ " Prefix is "+prefix.toString());
						// the prefix is matched against the VIN from position 11 on
						if (cr.getVIN().toLowerCase().substring(from).startsWith(prefix.toString().toLowerCase())) {
							
							Log.d(LOGTAG, "adding the cr");
							filteredList.add(cr);
						}
					}

					results.values = filteredList;
					results.count = filteredList.size();
				} else {
					synchronized (mOriginalvinList) {
						results.values = mOriginalvinList;
						results.count = mOriginalvinList.size();
					}
				}

				return results;
			}
			
			@Override
			protected void publishResults(CharSequence prefix,
					FilterResults results) {
				Log.d("MPOSE", "Custom filter -- publishResults");
				// publishResults runs on the UI thread; vinList and size are swapped before
				// notifyDataSetChanged so that getView and getCount both read the new result.
				vinList = (ArrayList<CrFromServer>) results.values;
			      size = vinList.size();
			      Log.d("MPOSE", "Filter result size is " + size);
				notifyDataSetChanged();
		
				
			}
			
		}

	}

	

	/**
	 * Loads one full report by asset id in the background, downloads each of its images, then
	 * opens the editor.
	 */
	public class FetchCrInfo extends AsyncTask<String, Void, Boolean> {

		private ProgressDialog dialog;
		ConditionReportEntity cr;
		Bitmap temp;

		protected void onPreExecute() {
			super.onPreExecute();

			dialog = ProgressDialog
					.show(
							SearchConditonalReportsActivity.this,
							"",
							"Fetching Condition report info from the server, please wait...",
							true);
			// As with the list fetch, cancelling only closes the dialog and does not stop the
			// task.
			dialog.setCancelable(true);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				public void onCancel(DialogInterface dialog) {
				}
			});
		}

		protected void onPostExecute(final Boolean isValid) {
			super.onPostExecute(isValid);
			dialog.dismiss();

			if (isValid) {

				Intent intent = new Intent(SearchConditonalReportsActivity.this,
						CrDataEntryActivity.class);
				// The report itself is not put in the intent; the editor gets it through the
				// application object set in doInBackground, and the extra only carries the flag
				// "update" as true.
				intent.putExtra("update", true);
				startActivity(intent);

			} else {
				Toast.makeText(SearchConditonalReportsActivity.this,
						"Unable to fetch the Condition report", Toast.LENGTH_LONG)
						.show();
			}

		}

		protected Boolean doInBackground(String... params) {

			String assetId = params[0];
			Boolean result;

			try {

				cr = instream.retrieveConditoinReport(assetId);
				UploadInstreamDB uploadInstreamDb = new UploadInstreamDB();
				// The lender name is looked up in the local database by the report's lender
				// location id and set on the report before the report is stored.
				String lenderName=uploadInstreamDb.getLenderName(cr.getLenderLocationId(),SearchConditonalReportsActivity.this);
				cr.setLenderName(lenderName);
				
				if (cr != null) {

					((InStream) getApplication()).setCrEntity(cr);
					ArrayList<ImageInfo> imageinfo = cr.getImageInfo();

					if (imageinfo != null) {
						for (int i = 0; i < imageinfo.size(); i++) {

							String path = instream.downloadImage(
									imageinfo.get(i),
									SearchConditonalReportsActivity.this);
							// One missing image aborts the whole fetch, because the IOException is
							// caught below and the result becomes false.
							if (path == null) {
								throw new IOException("Could not download " + imageinfo.get(i).getImagePath());
							}

							// Each image's server path is replaced by the local path that
							// downloadImage returned, and the image's state is marked "old".
							imageinfo.get(i).setImagePath(path);
							imageinfo.get(i).setState("old");

						}
					}

					result = true;

				} else {

					result = false;

				}

			}

			catch (Exception e) {
				Log.e(LOGTAG, "Exception occured while fethcing CRs " + e);
				e.printStackTrace();
				result = false;

			}

			return result;

		}

	};

}
