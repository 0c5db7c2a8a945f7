/*
 * Lets the user type vehicle details by hand, prefilled with a VIN when the intent carries a "VIN"
 * extra, as VinDetailsDisplayActivity.manualEntry sends. onClick first requires VIN, year, make
 * and model to be non-empty, then validateFields checks lengths. Only when both checks pass are
 * all seven fields copied into the shared condition report, marked as manually entered, and
 * CrDataEntryActivity started. Engine, trim and body style may be empty and are then stored as
 * empty strings.
 */
package com.lannetro.mobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.lannetro.mobile.beans.ConditionReportEntity;

public class VehicleDetailsInputActivity extends Activity {
  ConditionReportEntity crEntity;
  EditText vin;
  EditText year;
  EditText make;
  EditText model;
  EditText engineType;
  EditText trim;
  EditText bodyStyle;
  /**
   * Null unless the launching intent carried the "VIN" extra.
   */
  String previousVin;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.vehicledetails);
    if (getIntent().getExtras() != null) {
      previousVin = getIntent().getExtras().getString("VIN");
    }
    crEntity = ((InStream) getApplication()).getCrEntity();
    vin = (EditText) findViewById(R.id.vin);
    if (previousVin != null) {
      vin.setText(previousVin);
    }
    year = (EditText) findViewById(R.id.year);
    make = (EditText) findViewById(R.id.make);
    model = (EditText) findViewById(R.id.model);
    engineType = (EditText) findViewById(R.id.engineType);
    trim = (EditText) findViewById(R.id.trim);
    bodyStyle = (EditText) findViewById(R.id.bodyStyle);
  }

  public void onClick(View view) {
    String vind = vin.getText().toString();
    String yeard = year.getText().toString();
    String maked = make.getText().toString();
    String modeld = model.getText().toString();
    String engined = engineType.getText().toString();
    String trimd = trim.getText().toString();
    String bodyd = bodyStyle.getText().toString();

    // Empty required fields get one generic toast; validateFields is reached only when all four
    // have text.
    if (vind.length() > 0 && yeard.length() > 0 && maked.length() > 0 && modeld.length() > 0) {
      if (validateFields()) {
        // Marks the details as typed by hand; VinDetailsDisplayActivity sets this to false for
        // details it was given.
        crEntity.setVinManuallyEntered(true);
        crEntity.setVinNumber(vind);
        crEntity.setModelYear(yeard);
        crEntity.setMake(maked);
        crEntity.setModel(modeld);
        crEntity.setEngineType(engined);
        crEntity.setTrim(trimd);
        crEntity.setBodyStyle(bodyd);
        Intent intent = new Intent(this, CrDataEntryActivity.class);
        startActivity(intent);
      }
    } else
      Toast.makeText(this, "Please enter all the fields", Toast.LENGTH_LONG).show();
  }

  /**
   * Checks the year first, then the VIN, and toasts only the first failure. For example, year
   * "2012" with a 16-character VIN passes the year check and fails on the VIN.
   */
  boolean validateFields() {
    boolean retVal = false;

    if (year.getText().toString().length() != 4) {
      Toast.makeText(this, "Please enter valid data for the date", Toast.LENGTH_LONG).show();
    } else if (vin.getText().toString().length() != 17) {
      Toast.makeText(this, "Please enter 17 digit VIN number", Toast.LENGTH_LONG).show();
    } else {
      retVal = true;
    }
    return retVal;

  }
}
