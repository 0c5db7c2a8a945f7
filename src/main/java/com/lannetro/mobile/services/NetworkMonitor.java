/*
 * Broadcast receiver that starts both upload services when the active network is connected and
 * stops them when it isn't.
 */
package com.lannetro.mobile.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkMonitor extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
	    ConnectivityManager cm = (ConnectivityManager)context
	        .getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo ni = cm.getActiveNetworkInfo();
	    // With no active network at all, nothing is started or stopped; only a network that is
	    // present but not connected stops the services.
	    if(ni == null) return;
	    if(ni.isConnected())
	    {
	       Intent imageUploadIntent = new Intent(context, ImageUploadService.class);
	       context.startService(imageUploadIntent);
	       Intent dataPublishIntent = new Intent(context, DataPublishService.class);
	       context.startService(dataPublishIntent);
	    }
	    else
	    {
	    	Intent imageUploadIntent = new Intent(context, ImageUploadService.class);
		    context.stopService(imageUploadIntent);
		    Intent dataPublishIntent = new Intent(context, DataPublishService.class);
		    context.stopService(dataPublishIntent);
	    }
	}
}
