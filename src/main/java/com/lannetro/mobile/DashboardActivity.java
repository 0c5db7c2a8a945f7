/*
 * Dashboard for condition reports, offering a new report, a paused report to resume, or a search
 * of existing ones. Paused work is read from UploadInstreamDB. Whichever report becomes current is
 * stored on the InStream application object so that the next activity can pick it up.
 */
package com.lannetro.mobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.lannetro.mobile.beans.ConditionReportEntity;
import com.lannetro.mobile.beans.CrFromDb;
import com.lannetro.mobile.database.UploadInstreamDB;

import java.io.IOException;

import org.codehaus.jackson.map.ObjectMapper;

public class DashboardActivity extends Activity {
	private static final String LOGTAG = "Instream";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.dashboard);
	}

	public void onClick(View v) {

		UploadInstreamDB db = new UploadInstreamDB();
		CrFromDb cr = db.retrievePausedData(DashboardActivity.this);					
		// Any paused report blocks starting a new one until it is resumed.
		if (cr != null) {
			Toast.makeText(DashboardActivity.this, "Previous Condition  report is not completed. Please select Resume Unpublished", Toast.LENGTH_SHORT).show();				
		} else {

			ConditionReportEntity cre = new ConditionReportEntity();
			((InStream)this.getApplication()).setCrEntity(cre);
			cre.setCrStatus("New");
			Intent i = new Intent(this,NewCrVinEntryActivity.class);
			startActivity(i);

		}
	}

	/**
	 * Takes a View, so it is a separate method from the lifecycle onResume() and is not called by
	 * the activity lifecycle.
	 */
	public void onResume(View view) {
		try {
			UploadInstreamDB db = new UploadInstreamDB();
			CrFromDb cr = db.retrievePausedData(this);

			if (cr == null) {
				Log.e(LOGTAG, "No Record found to resume the data");
				Toast.makeText(DashboardActivity.this, "No Reports found to resume", Toast.LENGTH_SHORT).show();
			} else {
				ObjectMapper mapper = new ObjectMapper();
				Log.d(LOGTAG, "Messge is " + cr.getMsg());

				// The paused report is stored as JSON text and rebuilt with Jackson; a parse
				// failure lands in the IOException handler, which only logs, so no screen is
				// opened.
				ConditionReportEntity crEntity = mapper.readValue(cr.getMsg(), ConditionReportEntity.class);
				//retrieving the image information
				crEntity.setImageInfo(db.retrieveTempTableImage(this));
				// Images and the lender name are looked up apart from the JSON, the name by the
				// report's lender location ID.
				crEntity.setLenderName(db.getLenderName(crEntity.getLenderLocationId(), this));

				((InStream)getApplication()).setCrEntity(crEntity);

				Intent intent = new Intent(this, CrDataEntryActivity.class);
				Log.d(LOGTAG,"CR state is "+cr.getState());
				// A state of "update" in any letter case marks an edit of an existing report;
				// every other state is treated as a resume.
				if (cr.getState().equalsIgnoreCase("update")) {
					Log.d(LOGTAG, "Asset id is "+crEntity.getAssetId());					
					intent.putExtra("update", true);
				} else {
					intent.putExtra("resume", true);
				}

				startActivity(intent);


			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public void onUpdate(View view) {
		Intent i = new Intent(this,SearchConditonalReportsActivity.class);
		startActivity(i);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// do nothing.
	}

}
