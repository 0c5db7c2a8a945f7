/*
 * Background worker that uploads queued images one at a time while a network connection exists.
 * Each uploaded image is removed from the queue and from local storage. When no queued images
 * remain for its asset id, the report's picture folder and data record are removed too. Failed
 * uploads are retried until the attempt count passes the limit, and are then dropped from the
 * queue.
 */
package com.lannetro.mobile.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import com.lannetro.mobile.beans.ImageInfo;
import com.lannetro.mobile.database.UploadInstreamDB;
import com.lannetro.mobile.util.InstreamServiceConnection;

import java.io.File;

public class ImageUploadService extends IntentService {

	/**
	 * Images are dropped once their attempt count exceeds 4, so an image at exactly 4 attempts is
	 * still retried.
	 */
	private int MAX_ATTEMPTS;
	
	private static final String LOGTAG="Instream";
	
	public ImageUploadService() {
		super("ImageUploadService");
		MAX_ATTEMPTS = 4;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Log.i(LOGTAG, "In onHandleIntent of Image upload Service");
		InstreamServiceConnection inStream = new InstreamServiceConnection(this);
		ImageInfo i = null ;
		Boolean status = false;
		UploadInstreamDB db = new UploadInstreamDB();
		while(isNetworkAvailable())
		{
			i = db.retrieveImage(this);
			if(i == null)
			{
				Log.d(LOGTAG,"No Images ready to upload");
				return;
			}	
			Log.i(LOGTAG, "Uploading image : "+i);

			if(i != null)
			{
				status = inStream.uploadImage(i);
				if(status)
				{
					Log.i(LOGTAG, "Uploaded image succesfully: ");
					/* delete file here */
					if(db.deleteImage(this, i))
					{
						File localFile = new File(i.getImagePath());
						boolean deleted = localFile.delete();
						if(deleted)
						{
							Log.i(LOGTAG,"Deleted the file successfully "+localFile.getAbsolutePath());
						}
						else
						{
							Log.e(LOGTAG,"Failed to deleted the file locally "+localFile.getAbsolutePath());
						}
						// Last image for this asset: the folder named by the client report id
						// under the app's Pictures directory is removed together with the data
						// record, which ends that report's upload.
						if(!db.hasImagesWithAssetId(i.getAssetId(), this))
						{
							int clientAssetReportId = db.getClientAssetReportId(i.getAssetId(),this);
							File dir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), Integer.toString(clientAssetReportId));
							if(dir != null)
							{
								dir.delete();
							}
							db.deleteData(this, clientAssetReportId);
						}
					}
					Log.d(LOGTAG,"Image path is "+i.getImagePath());
				}
				else
				{
					Log.i(LOGTAG, "Could not upload image ");
					if(i.getAttempts() > MAX_ATTEMPTS)
					{
						Log.d(LOGTAG,"Could not upload the image "+i.getImageName());
						// Only the queue row is removed here; the image file stays on disk.
						db.deleteImage(this, i);
					}
					else if(isNetworkAvailable())
					{
						// As in DataPublishService, attempts are counted only while still
						// connected.
						db.updateImageAttempts(this, i);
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
