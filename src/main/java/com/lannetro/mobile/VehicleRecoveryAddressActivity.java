/*
 * Edits the vehicle recovery address stored in the shared condition report. onCreate fills five
 * fields from the report's current values. onClick reads them back, writes all five to the report,
 * hides the keyboard and closes the screen. Pressing the keyboard's Done action in the zip field
 * runs the same onClick, so finishing the last field saves just like the button.
 */
package com.lannetro.mobile;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lannetro.mobile.beans.ConditionReportEntity;

public class VehicleRecoveryAddressActivity extends Activity {
  EditText ad1;
  EditText ad2;
  EditText city;
  EditText state;
  EditText zip;
  ConditionReportEntity crEntity;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    requestWindowFeature(Window.FEATURE_NO_TITLE);

    crEntity = ((InStream) getApplication()).getCrEntity();
    setContentView(R.layout.vehicleaddress1);


    ad1 = (EditText) findViewById(R.id.ad1);
    ad1.setText(crEntity.getRecoveryAddress1());
    ad2 = (EditText) findViewById(R.id.ad2);
    ad2.setText(crEntity.getRecoveryAddress2());
    city = (EditText) findViewById(R.id.city);
    city.setText(crEntity.getRecoveryCity());
    state = (EditText) findViewById(R.id.state);
    state.setText(crEntity.getRecoveryState());
    zip = (EditText) findViewById(R.id.zip);
    zip.setText(crEntity.getRecoveryZip());
    zip.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          // Passes null because onClick never uses its view argument.
          onClick(null);
        }
        // Returning false lets the default editor-action handling run as well.
        return false;
      }
    });

  }

  public void onClick(View view) {
    // These locals shadow the fields of the same names; both refer to the same views, found by id.
    EditText field = (EditText) findViewById(R.id.ad1);
    String ad1 = field.getText().toString();
    field = (EditText) findViewById(R.id.ad2);
    String ad2 = field.getText().toString();
    field = (EditText) findViewById(R.id.city);
    String city = field.getText().toString();
    field = (EditText) findViewById(R.id.state);
    String state = field.getText().toString();
    field = (EditText) findViewById(R.id.zip);
    String zip = field.getText().toString();
    // All five are written even when empty, so clearing a field clears the stored value.
    crEntity.setRecoveryAddress1(ad1);
    crEntity.setRecoveryAddress2(ad2);
    crEntity.setRecoveryCity(city);
    crEntity.setRecoveryState(state);
    crEntity.setRecoveryZip(zip);

    // Hide the soft keyboard only when some view holds the focus
    InputMethodManager inputManager =
        (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
    View focused = this.getCurrentFocus();
    if (focused != null) {
      inputManager.hideSoftInputFromWindow(focused.getWindowToken(),
          InputMethodManager.HIDE_NOT_ALWAYS);
    }

    // Closes only after the report is updated, so the calling screen sees the new address.
    this.finish();
  }

}
