/*
 * Edits the police-related fields of the condition report held by the application object.
 * `onCreate` binds nine text fields and makes the recovery-date field open a date-time picker
 * instead of typing. It then calls `setItems` to preload any values already saved on the entity.
 * `onClick` copies every field back into that same entity, hides the soft keyboard and closes the
 * screen, so later readers of the application's entity see the edits.
 */
package com.lannetro.mobile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.lannetro.mobile.beans.ConditionReportEntity;
import com.lannetro.mobile.util.CustomDateTimePicker;

import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PoliceInfoActivity extends Activity {

	EditText address1, address2, city, state, zip;
	EditText deptname, reportnum, badgenum, recoverydate;
	/**
	 * The application's shared entity; `setItems` reads it and `onClick` writes to it.
	 */
	ConditionReportEntity crEntity;
	/**
	 * Assigned after the touch listener is attached. The listener only dereferences it on a touch,
	 * which comes after `onCreate` has finished.
	 */
	CustomDateTimePicker custom;
	/**
	 * Two-digit minute text built in `onSet` for the date string.
	 */
	String mins = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.policeinfo);
		
		address1 = (EditText) findViewById(R.id.policeAddress1);
		address2 = (EditText) findViewById(R.id.policeAddress2);
		city = (EditText) findViewById(R.id.policecity);
		state = (EditText) findViewById(R.id.policeState);
		zip = (EditText) findViewById(R.id.policeZip);
		deptname = (EditText) findViewById(R.id.policeDeptName);
		reportnum = (EditText) findViewById(R.id.policereportNumber);
		badgenum = (EditText) findViewById(R.id.policeBadgeNumber);
		recoverydate = (EditText) findViewById(R.id.policerecoveryDate);
		
		crEntity = ((InStream)getApplication()).getCrEntity();		
		
		// Returning true consumes the touch, so the field's own touch handling does not run and
		// the picker is the way to set the date.
		recoverydate.setOnTouchListener(new View.OnTouchListener() {
			    @Override
			    public boolean onTouch(View v, MotionEvent event) {
			    	custom.showDialog();
			        return true;
			    }
			});
		
		custom = new CustomDateTimePicker(this,
				new CustomDateTimePicker.ICustomDateTimeListener() {

					@Override
					public void onSet(Dialog dialog,
							Calendar calendarSelected,
							Date dateSelected, int year, String monthFullName,
							String monthShortName, int monthNumber, int date,
							String weekDayFullName, String weekDayShortName,
							int hour24, int hour12, int min, int sec,
							String AM_PM) {
						// Minutes are zero-padded, so 5 becomes "05" and 30 stays "30". Month, day
						// and hour are not padded. The result reads as month/day/year, then a
						// comma, then hour12:mm, a space and AM_PM.
						if (min < 10){
						  mins = "0" + min;
						}
						else{
						   mins = "" +min;
						}
						((EditText)PoliceInfoActivity.this.findViewById(R.id.policerecoveryDate)).
						setText(""+(monthNumber) + "/"
                           +(calendarSelected.get(Calendar.DAY_OF_MONTH))+"/"
                           +year +","
                           +hour12 +":"
                           +mins +" "
                           +AM_PM);
					}
					
					// Cancelling leaves the recovery date text unchanged.
					@Override
					public void onCancel() {
					}

				});

		/**
		 * Show the time in 12-hour format with AM and PM
		 */
		custom.set24HourFormat(false);
		/**
		 * Pass Directly current data and time to show when it pop up
		 */
		custom.setDate(Calendar.getInstance());
		
		setItems();
			
	}

	/**
	 * Each field is filled only when the entity holds a non-null value, so a fresh report leaves
	 * the layout's defaults in place.
	 */
	public void setItems(){
		
		String temp;
    	
    	temp = crEntity.getPoliceAddress1();
    	if(temp!=null)
    		address1.setText(temp);
    	temp = crEntity.getPoliceAddress2();
    	if(temp!=null)
    		address2.setText(temp);
    	temp = crEntity.getPoliceCity();
    	if(temp!=null)
    		city.setText(temp);
    	temp = crEntity.getPoliceState();
    	if(temp!=null)
    		state.setText(temp);
    	temp = crEntity.getPoliceZip();
    	if(temp!=null)
    		zip.setText(temp);
    	temp = crEntity.getPoliceDeptName();
    	if(temp!=null)
    		deptname.setText(temp);
    	temp = crEntity.getPoliceReportNumber();
    	if(temp!=null)
    		reportnum.setText(temp);
    	temp = crEntity.getPoliceBadgeNumber();
    	if(temp!=null)
    		badgenum.setText(temp);
    	temp = crEntity.getPoliceRecoveryDate();
    	if(temp!=null)
    		recoverydate.setText(temp);
    	
	}
	
	/**
	 * Inflates the screen's menu resource; returning true lets it be shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_police_info, menu);
		return true;
	}
	
	/**
	 * Every field is stored as its current text, so a cleared field is saved as an empty string,
	 * not null. The entity is updated before the screen closes.
	 */
	public void onClick(View view) {
		
		String straddress1 = address1.getText().toString();
		String straddress2 = address2.getText().toString();
		String strcity = city.getText().toString();
		String strstate = state.getText().toString();
		String strzip = zip.getText().toString();
		String strdeptname = deptname.getText().toString();
		String strreportnum = reportnum.getText().toString();
		String strsbadgenum = badgenum.getText().toString();
		String strrecoverydate = recoverydate.getText().toString();

			crEntity.setPoliceAddress1(straddress1);
			crEntity.setPoliceAddress2(straddress2);
			crEntity.setPoliceCity(strcity);
			crEntity.setPoliceZip(strzip);
			crEntity.setPoliceState(strstate);
			crEntity.setPoliceDeptName(strdeptname);
			crEntity.setPoliceBadgeNumber(strsbadgenum);
			crEntity.setPoliceRecoveryDate(strrecoverydate);
			crEntity.setPoliceReportNumber(strreportnum);
		
			// Check if no view has focus:
			InputMethodManager inputManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard can only be hidden through a view's window token, so this is skipped
			// when nothing has focus.
			View focused = this.getCurrentFocus();
			if (focused != null)
				inputManager.hideSoftInputFromWindow(focused.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			super.finish(); 
	}
	
	/**
	 * Accepts MM/DD/YYYY with leading zeros, separators of dash, space, slash or dot, and years
	 * from 1900 to 2099. For example, "12-31-1999" passes but "13/01/2000" fails on the month. Day
	 * 31 is allowed for any month.
	 */
	boolean validateFields(){
		boolean result = true;
		String regEx = "^(0[1-9]|1[012])[- /.](0[1-9]|[12][0-9]|3[01])[- /.](19|20)\\d{2}$";
		Matcher matcherObj = Pattern.compile(regEx).matcher(recoverydate.getText().toString());
		if(!matcherObj.matches()){
			result = false;
			Toast.makeText(this, "Please enter correct date", Toast.LENGTH_LONG).show();
		}
		return result;
	}
}
