/*
 * Background worker that sends queued report records to the server while a network connection
 * exists. Each pass fetches one record from UploadInstreamDB and publishes or updates it through
 * InstreamServiceConnection. It then stores the server asset id against the record and its queued
 * images, and starts ImageUploadService to send those images. A failed record gets its attempt
 * count raised until the count passes the limit, and then the record is deleted.
 */
package com.lannetro.mobile.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.lannetro.mobile.beans.CrFromDb;
import com.lannetro.mobile.database.UploadInstreamDB;
import com.lannetro.mobile.util.InstreamServiceConnection;

public class DataPublishService extends IntentService  {
	
	/**
	 * Retry limit: a record is deleted only when its stored attempt count is greater than this, so
	 * with 15 a record at exactly 15 attempts is still retried.
	 */
	private int MAX_ATTEMPTS ;
	private static final String LOGTAG="Instream";
	
	public DataPublishService() {
		super("DataPublishService");
		this.MAX_ATTEMPTS = 15; 
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Log.i(LOGTAG, "In onHandleIntent of Data Publish Service");
		InstreamServiceConnection inStream = new InstreamServiceConnection(this);
	    CrFromDb cr = null;
	    UploadInstreamDB db = new UploadInstreamDB();
	    // The network is checked again before every record. Apart from that, the loop ends only
	    // when retrieveData returns null, so the database side decides when the queue is empty.
	    while(isNetworkAvailable())
	    {
			cr = db.retrieveData(this);
			if(cr == null)
			{
				Log.d(LOGTAG, "No Record found to upload the data");
				return;
			}
			Log.i(LOGTAG, "Uploading Data : "+cr.getMsg());
			if(cr != null)
			{
				if(cr.getState().equalsIgnoreCase("New"))
				{
					
					// A result of -1 or lower means the publish failed; any other value is the
					// server's asset id for this record.
					int assetId = inStream.publishData(cr.getMsg(),cr.getState());
					Log.i(LOGTAG, "AssetId is "+assetId);
					if(assetId > -1)
					{
						// Images queued under the client report id are moved to the new asset id.
						// If that fails, the record is deleted and no image upload is started.
						if(!db.updateImageTable(cr.getClientAssetReportId(),assetId,this))
						{
							Log.e(LOGTAG, "Image Queue table is not updated (new)");
							db.deleteData(this, cr.getClientAssetReportId());
						}
						else
						{
							Log.i(LOGTAG, "Image Queue table is updated");
							Intent imageUploadIntent = new Intent(getApplicationContext(),
									ImageUploadService.class);
							startService(imageUploadIntent);
						}
						db.updateDataAssetId(cr.getClientAssetReportId(), assetId, this);
					}
					else
					{
						Log.i(LOGTAG, "Could not upload Data record in the server");
						if(cr.getAttempts() > MAX_ATTEMPTS)
						{
							Log.d(LOGTAG, "Could not publish the CR "+cr.getMsg());
							db.deleteData(this, cr.getClientAssetReportId());
						}
						else if(isNetworkAvailable())
						{
							// The attempt count is raised only while the network is still up, so
							// failures caused by a dropped connection don't count toward the
							// limit.
							db.updateDataAttempts(this, cr);
						}
					}
				}
				else if(cr.getState().equalsIgnoreCase("Update"))
				{
					// For updates the result of the server call is not checked; success is judged
					// from the asset id already stored on the record.
					inStream.updateCr(cr.getMsg());
					int assetId = cr.getAssetId();
					if(assetId > -1)
					{
						if(!db.updateImageTable(assetId,assetId,this))
						{
							Log.e(LOGTAG, "Image Queue table is not updated (update)");
						}
						else
						{
							Log.i(LOGTAG, "Image Queue table is updated");
							Intent imageUploadIntent = new Intent(getApplicationContext(),
									ImageUploadService.class);
							startService(imageUploadIntent);
						}
						db.updateDataAssetId(cr.getClientAssetReportId(), assetId, this);
					}
					else
					{
						Log.i(LOGTAG, "Could not upload Data record on the server");
						if(cr.getAttempts() > MAX_ATTEMPTS)
						{
							Log.d(LOGTAG, "Could not publish the CR "+cr.getMsg());
							db.deleteData(this, cr.getClientAssetReportId());
						}
						else if(isNetworkAvailable())
						{
							db.updateDataAttempts(this, cr);
						}
					}
				}
			}
	    }
	    Log.d(LOGTAG,"No Data network connection");
	}

	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
}
