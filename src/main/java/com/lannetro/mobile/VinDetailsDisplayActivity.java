/*
 * Displays vehicle details passed in as intent extras keyed "vin", "year", "make", "model",
 * "trim", "engine" and "body". Confirming through onClick copies those same extras into the shared
 * condition report, marks the VIN as not manually entered and moves on to CrDataEntryActivity.
 * manualEntry instead opens VehicleDetailsInputActivity with the VIN forwarded under "VIN", so the
 * user can enter the details by hand.
 */
package com.lannetro.mobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lannetro.mobile.beans.ConditionReportEntity;

public class VinDetailsDisplayActivity extends Activity {
  private static final String LOGTAG = "Instream";
  ConditionReportEntity crEntity;
  /**
   * Kept as a field so onClick and manualEntry read the same values that onCreate displayed.
   */
  Bundle extras;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.vinfound);
    crEntity = ((InStream) getApplication()).getCrEntity();

    TextView vin = (TextView) findViewById(R.id.vinnumber);
    TextView year = (TextView) findViewById(R.id.year);
    TextView make = (TextView) findViewById(R.id.makeofcar);
    TextView model = (TextView) findViewById(R.id.model);
    TextView trim = (TextView) findViewById(R.id.trim);
    TextView engine = (TextView) findViewById(R.id.engine);
    TextView body = (TextView) findViewById(R.id.body);

    extras = getIntent().getExtras();
    // Without extras, the labels keep their layout text.
    if (extras != null) {
      vin.setText(extras.getString("vin"));
      year.setText(extras.getString("year"));
      Log.d(LOGTAG, "make value is " + extras.getString("make"));
      Log.d(LOGTAG, "make value is " + make);
      make.setText(extras.getString("make"));
      model.setText(extras.getString("model"));
      trim.setText(extras.getString("trim"));
      engine.setText(extras.getString("engine"));
      body.setText(extras.getString("body"));
    }
  }

  public void onClick(View view) {
    // The report is filled from the extras rather than the labels, so it stores exactly what was
    // passed in.
    crEntity.setVinManuallyEntered(false);
    crEntity.setVinNumber(extras.getString("vin"));
    crEntity.setModelYear(extras.getString("year"));
    crEntity.setMake(extras.getString("make"));
    crEntity.setModel(extras.getString("model"));
    crEntity.setTrim(extras.getString("trim"));
    crEntity.setEngineType(extras.getString("engine"));
    crEntity.setBodyStyle(extras.getString("body"));
    Intent intent = new Intent(this, CrDataEntryActivity.class);
    startActivity(intent);
  }

  public void manualEntry(View view) {
    Intent intent = new Intent(this, VehicleDetailsInputActivity.class);
    if (extras != null) {
      // Read as "vin" but forwarded as "VIN", the key that VehicleDetailsInputActivity looks up.
      intent.putExtra("VIN", extras.getString("vin"));
    }
    startActivity(intent);
  }
}
