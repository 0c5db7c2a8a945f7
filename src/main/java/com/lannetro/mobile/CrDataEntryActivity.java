/*
 * Drives the data-entry form for a vehicle condition report, reading and writing the
 * ConditionReportEntity held by the InStream application object. onCreate binds the views, stores
 * the report revision and last known location in the settings, wires the checkbox and text
 * handlers, and pre-fills the form when the intent asks for an update or a resume. onStart
 * refreshes the summary labels from the entity each time the form becomes visible again after one
 * of the click* sub-screens. When the app goes to the background or back is pressed,
 * saveConditionReport stores the entity as paused JSON with its temp images. save runs
 * PublishAsyncTask, which writes the final report and image rows, clears the paused data and
 * starts DataPublishService.
 */
package com.lannetro.mobile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lannetro.mobile.beans.ConditionReportEntity;
import com.lannetro.mobile.beans.ConditionReportEntityForUpdate;
import com.lannetro.mobile.beans.ImageInfo;
import com.lannetro.mobile.beans.VehicleDetails;
import com.lannetro.mobile.database.UploadInstreamDB;
import com.lannetro.mobile.services.DataPublishService;
import com.lannetro.mobile.util.InstreamSettingsUtil;
import com.lannetro.mobile.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Implements LocationListener, but only onLocationChanged does any work, and in the code here it
 * is called directly with the last known fix rather than by location updates.
 */
public class CrDataEntryActivity extends Activity implements LocationListener {
	private static final String LOGTAG = "Instream";
	
	
	TextView policeinfoText;
	TextView wheelsinfoText;
	TextView activityTitle;
	/**
	 * The report being edited, taken from the application object in onCreate; every handler,
	 * setItems and both save paths read and change this same instance.
	 */
	ConditionReportEntity crEntity;
	TextView lendersText;
	TextView accessoriesText;
	TextView fuelText;
	TextView glassText;
	TextView tiresText;
	TextView interiorText;
	TextView recoveredText;
	TextView repossessionText;
	View drivablelayout;
	TextView voluntarynotext;
	EditText nonvoluntary;
	EditText mileage;
	EditText miscomments;
	EditText drivablecommentText;
	CheckBox runnerCheckbox;
	CheckBox drivableCheckbox;
	CheckBox volantarycheckbox;
	CheckBox personalpropertycheckbox;	
	CheckBox keysCheckbox;
	private ObjectMapper mapper;
	/**
	 * Intent extras, kept so that saveConditionReport can later choose the status of a new paused
	 * record ("update" or "New").
	 */
	Bundle b;
	LocationManager lm;
	Location location = null;
	String provider;
	/**
	 * Receives the report revision and the geo coordinates as strings; it is created lazily in
	 * onCreate before its first use.
	 */
	InstreamSettingsUtil instreamSettings;
	
	
	/**
	 * The row last tapped to open a sub-screen; onResume gives it focus again so the form returns
	 * to the same place.
	 */
	View selectedView = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because a window feature cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		
		crEntity = ((InStream) getApplication()).getCrEntity();

		// Store the revision of the current report in the settings
		if(instreamSettings == null){
			instreamSettings = new InstreamSettingsUtil(getApplicationContext());
		}
		// The revision is stored before the resume branch below resets the entity's revision to 0,
		// so the settings keep the revision the entity arrived with.
		instreamSettings.setRevision(crEntity.getRevision());
		
		this.setContentView(R.layout.crdatacollection);
		
		lm = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
	    // Passing false for enabledOnly lets a disabled provider be chosen, and its cached fix can
	    // still be read.
	    provider = lm.getBestProvider(criteria, false);
		location = lm.getLastKnownLocation(provider);
		if(location!=null){
			// Reuses the listener callback so the last known coordinates are written to the
			// settings; with no fix, both coordinates are cleared to null instead.
			onLocationChanged(location);
		}else{
			instreamSettings.setGeoLongitude(null);
			instreamSettings.setGeoLatitude(null);
		}
		
		policeinfoText = (TextView) findViewById(R.id.policeinfoText);
		wheelsinfoText = (TextView) findViewById(R.id.wheelsinfoText);
		activityTitle = (TextView) findViewById(R.id.activityTitle);
		lendersText = (TextView) findViewById(R.id.lendersText);
		accessoriesText = (TextView) findViewById(R.id.accessoriesText);
		fuelText = (TextView) findViewById(R.id.fuelText);
		glassText = (TextView) findViewById(R.id.glassText);
		tiresText = (TextView) findViewById(R.id.tiresText);
		interiorText = (TextView) findViewById(R.id.interiorText);
		recoveredText = (TextView) findViewById(R.id.recoveredText);
		repossessionText = (TextView) findViewById(R.id.repossessionText);
		drivablelayout = findViewById(R.id.keyscomment_layout);
		voluntarynotext = (TextView)findViewById(R.id.voluntary_text_no);
		nonvoluntary = (EditText)findViewById(R.id.nonvoluntary);
		
		mapper = new ObjectMapper();
		
		mileage = (EditText)findViewById(R.id.mileage);
		miscomments = (EditText)findViewById(R.id.miscomments);
		drivablecommentText = (EditText)findViewById(R.id.keycommentText);
		
		
		personalpropertycheckbox = (CheckBox)findViewById(R.id.personalpropertycheckbox);
		personalpropertycheckbox.setOnClickListener(personalpropertyhandler);
				
		keysCheckbox = (CheckBox)findViewById(R.id.keyscheckbox);
		keysCheckbox.setOnClickListener(keyshandler);
				
		runnerCheckbox = (CheckBox)findViewById(R.id.runnercheckbox);
		runnerCheckbox.setOnClickListener(runnerhandler);
		
		drivableCheckbox = (CheckBox)findViewById(R.id.drivablecheckbox);
		drivableCheckbox.setOnClickListener(drivablehandler);
		
		volantarycheckbox = (CheckBox)findViewById(R.id.volantarycheckbox);
		volantarycheckbox.setOnClickListener(volantarycheckboxhandler);
		nonvoluntary = (EditText)findViewById(R.id.nonvoluntary);
		
		
		b = getIntent().getExtras();

		// "update" marks the report as an edit of an existing asset. "resume" restarts it as a new
		// report with revision 0. In both cases the form is pre-filled. With no extras, or neither
		// flag, the status stays as it is and only setItems fills the labels in onStart.
		if(b != null && b.getBoolean("update")){
			crEntity.setCrStatus("update");
			updateConditionReportData();
		} else if(b != null && b.getBoolean("resume")) {
			crEntity.setCrStatus("new");
			crEntity.setRevision(0);
			updateConditionReportData();
		} 
		
		// Focus is turned back on at touch because the editor-action handler turns it off after a
		// commit; returning false lets the EditText still handle the touch and open the keyboard.
		mileage.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.setFocusable(true);
				v.setFocusableInTouchMode(true);
				return false;
			}
		});
		
		
		mileage.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean eventconsumed = false;
                // IME_ACTION_DONE covers the keyboard's Done key and IME_NULL covers Enter. Any
                // other action is left unconsumed.
                if ((actionId == EditorInfo.IME_ACTION_DONE)|| (actionId == EditorInfo.IME_NULL)) {
                	
                	// An empty or blank field is not committed, and the event is not consumed, so
                	// the keyboard stays open. Text such as "42000" becomes mileage 42000 on the
                	// entity.
                	if(mileage.getText().toString().trim().length() != 0) {

                		crEntity.setMileage(Integer.parseInt(mileage.getText().toString()));
                		InputMethodManager mgr = (InputMethodManager) CrDataEntryActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                		mgr.hideSoftInputFromWindow(mileage.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                		// Dropping focusability moves focus away from the field after a commit,
                		// until the next touch restores it.
                		v.setFocusable(false);
                		v.setFocusableInTouchMode(false);
                		eventconsumed = true;
                	}
                }
                return eventconsumed;
			}
		});
		
		miscomments.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.setFocusable(true);
				v.setFocusableInTouchMode(true);
				return false;
			}
		});
		
		
		miscomments.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean eventconsumed = false;
                if ((actionId == EditorInfo.IME_ACTION_DONE)|| (actionId == EditorInfo.IME_NULL)) {
         		
                		// Unlike mileage, the comment is committed even when empty, so an empty
                		// string replaces any earlier text.
                		crEntity.setMisComments(miscomments.getText().toString());
                		InputMethodManager mgr = (InputMethodManager) CrDataEntryActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                		mgr.hideSoftInputFromWindow(miscomments.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                		v.setFocusable(false);
                		v.setFocusableInTouchMode(false);
                		eventconsumed = true;
                	
                }
                return eventconsumed;
			}
		});
		
		
		drivablecommentText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.setFocusable(true);
				v.setFocusableInTouchMode(true);
				return false;
			}
		});
		
		
		drivablecommentText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean eventconsumed = false;
                if ((actionId == EditorInfo.IME_ACTION_DONE)|| (actionId == EditorInfo.IME_NULL)) {
         		
                		// Same commit pattern as the comment field above: the text is copied to
                		// the entity, the keyboard is hidden and focus is released.
                		crEntity.setDrivableComments(drivablecommentText.getText().toString());
                		InputMethodManager mgr = (InputMethodManager) CrDataEntryActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                		mgr.hideSoftInputFromWindow(drivablecommentText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                		v.setFocusable(false);
                		v.setFocusableInTouchMode(false);
                		eventconsumed = true;
                	
                }
                return eventconsumed;
			}
		});
	}
	

	
	@Override
	public void onStart() {
		super.onStart();
		
		// Runs on every start, including returns from the sub-screens, so whatever the entity now
		// holds is shown again.
		setItems();
		   
	}
	
	
	@Override
	public void onStop(){
		super.onStop();
		Log.i(LOGTAG, "In onStop");
		// The report is saved only when Util.isApplicationBroughtToBackground reports true, so
		// stopping for other reasons does not write the paused record.
		if (Util.isApplicationBroughtToBackground(this)) {
			saveConditionReport();
		}
	}
	
	
	@Override
	public void onResume(){
		super.onResume();
		if(selectedView!=null)
		selectedView.requestFocus();
	}
	
	/**
	 * Saves the current condition report and keeps the state of the current report.
	 * Later on this can be used to restore the present condition report state.
	 */
	
	public void saveConditionReport(){
		Log.i(LOGTAG, "App is going to background");
		UploadInstreamDB db = new UploadInstreamDB();
		String msg;
		try {
			
			/* If mileage is already updated, then update it again before pausing */
			if(!mileage.getText().toString().equalsIgnoreCase("")){
				crEntity.setMileage(Integer.parseInt(mileage.getText().toString()));
			}		
			msg = mapper.writeValueAsString(crEntity);
			
			// The paused record is updated in place when one exists. Only when updatePausedData
			// returns false is a new record inserted, with status "update" for an edited report or
			// "New" otherwise.
			if(!db.updatePausedData(msg, CrDataEntryActivity.this)) {
				
				if(b != null && b.getBoolean("update")){
					
					db.insertAssertReport(1, 1, -1, 0, false,0, 0,"update", 0, msg, CrDataEntryActivity.this);
				}else{
					String status = "New";
					db.insertAssertReport(1, 1, -1, 0, false,0, 0,status, 0, msg, CrDataEntryActivity.this);
				}
			}
			
			// insert the images into the table for this temp report.
			
			ArrayList<ImageInfo> imgInfo = crEntity.getImageInfo();
			
			if(imgInfo != null) {
				
				// Each image is upserted the same way: an update is tried first, and an insert
				// follows only if the update returns false. An image that fails both is logged and
				// skipped.
				for(int i=0; i<imgInfo.size();i++){
					ImageInfo temp = imgInfo.get(i);
					if(!db.updateTempImage(temp.getImageName(), temp.getImagePath(), 
							temp.getImageType(), temp.getImageComment(), 
							temp.getState(), temp.getImageId(), temp.getImageLatitude(), 
							temp.getImageLongitude(), temp.getPresentDate(), temp.getReportRevision(), this)){
						if(!db.insertTempImage(temp.getImageName(), temp.getImagePath(), 
								temp.getImageType(), temp.getImageComment(), 
								temp.getState(), temp.getImageId(), temp.getImageLatitude(), 
								temp.getImageLongitude(), temp.getPresentDate(), 
								temp.getReportRevision(), this)) {
							Log.i(LOGTAG, "Could not insert image into the temp q " + temp);
						}
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	
	/**
	 * Event handler for back button click event.
	 * Base class method is overridden to perform specific functionality of saving the states of activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			// The report is saved before calling super, so the default back handling still closes
			// the activity afterwards.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				saveConditionReport();	
			}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Event Handler for click of "Volantary" checkbox.
	 * When checked, this hides and clears the non-voluntary comment label and field.
	 */
	View.OnClickListener volantarycheckboxhandler = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Clicks come only from the voluntary checkbox, so the view is cast straight to
			// CheckBox.
			CheckBox cb = (CheckBox) v;
			// Unchecking shows the fields again. The entity's voluntary flag is set from this
			// checkbox in save().
			if (cb.isChecked()) {
				
				voluntarynotext.setVisibility(View.GONE);
				nonvoluntary.setVisibility(View.GONE);
				// Clearing the text means save() later stores an empty string as the non-voluntary
				// comment whenever the box was checked.
				nonvoluntary.setText(null);
				
				
			} else {
				voluntarynotext.setVisibility(View.VISIBLE);
				nonvoluntary.setVisibility(View.VISIBLE);
			}
		}
	};
	
	/**
	 * Event Handler for click of "Keys" checkbox.
	 * This sets the variable keyPresent in the object crEntity which in turn is used
	 * in creating JSON Object.
	 */
	
	View.OnClickListener keyshandler = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			CheckBox cb = (CheckBox) v;
			// The entity's key flag tracks the checkbox exactly. updateConditionReportData
			// restores mileage, runner and drivable only when this flag is true.
			if (cb.isChecked()) {
				crEntity.setKeyPresent(true);
			} else {
				crEntity.setKeyPresent(false);
			}
		}
	};
	
	/**
	 * Event Handler for click of "PersonalProperty" checkbox.
	 * This sets the variable personalProperty in the object crEntity which in turn is used
	 * in creating JSON Object.
	 */
	View.OnClickListener personalpropertyhandler = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			CheckBox cb = (CheckBox) v;
			// Mirrors the checkbox into the entity; setItems reads it back to re-check the box on
			// each start.
			if (cb.isChecked()) {
				crEntity.setPersonalProperty(true);
			} else {
				crEntity.setPersonalProperty(false);
			}
		}
	};
	
	/**
	 * Event Handler for click of "Runner" checkbox.
	 * This sets the variable runner in the object crEntity which in turn is used
	 * in creating JSON Object.
	 */
	
	View.OnClickListener runnerhandler = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			CheckBox cb = (CheckBox) v;
			// Mirrors the runner checkbox into the entity with no effect on the rest of the form.
			if (cb.isChecked()) {
				
					crEntity.setRunner(true);
				
			} else {
				crEntity.setRunner(false);
			}
		}
	};
	
	/**
	 * Event Handler for click of "Drivable" checkbox.
	 * This sets the variable drivable in the object crEntity which in turn is used
	 * in creating JSON Object.
	 */
	View.OnClickListener drivablehandler = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			CheckBox cb = (CheckBox) v;
			
			// The drivable comment container is shown only while the box is checked. The comment
			// text itself is kept and is still copied to the entity in save().
			if (!cb.isChecked()) {
				

				drivablelayout.setVisibility(View.GONE);
				crEntity.setDrivable(false);
			} else {
				drivablelayout.setVisibility(View.VISIBLE);
				crEntity.setDrivable(true);
			}
				
		
		}
	};
	
	/**
	 * Fills the form with the data already stored in the condition report.
	 */

	private void updateConditionReportData() {
	
		
		
		// The leading space appears only until onStart, when setItems rewrites the label with the
		// bare lender name.
		lendersText.setText(" " + crEntity.getLenderName());
		if(crEntity.isKeyPresent()){
			keysCheckbox.setChecked(true);
			// A stored mileage of 0 is treated as not entered and leaves the field blank.
			if(crEntity.getMileage()!=0){
				mileage.setText(Integer.toString(crEntity.getMileage()));	
			}
			
			runnerCheckbox.setChecked(crEntity.isRunner());
		
			drivableCheckbox.setChecked(crEntity.isDrivable());
			if(crEntity.isDrivable()){
				drivablelayout.setVisibility(View.VISIBLE);
			}else{
				
				drivablelayout.setVisibility(View.GONE);
			}
		}
		// A signed report hides the non-voluntary label and field. An unsigned one only unchecks
		// the box, leaving the fields as the layout shows them.
		if(crEntity.isVoluntarilySigned()){
			volantarycheckbox.setChecked(crEntity.isVoluntarilySigned());
			voluntarynotext.setVisibility(View.GONE);
			nonvoluntary.setVisibility(View.GONE);
		}else{
			volantarycheckbox.setChecked(crEntity.isVoluntarilySigned());
		}
		
	}
	
	/**
	 * Copies the entity into the form labels. Each text label is changed only when its value is
	 * non-null, so a null value leaves the previous label text in place.
	 */
	private void setItems(){
		
		if(crEntity.getPersonalProperty()){
			
			personalpropertycheckbox.setChecked(true);
			
		}else{
			
			personalpropertycheckbox.setChecked(false);
		}
		
		// The drivable box and its comment container are set from the entity here as well, so a
		// change made on another screen shows up after returning.
		if(crEntity.isDrivable()){
			drivableCheckbox.setChecked(true);
			drivablelayout.setVisibility(View.VISIBLE);
		}else{
			drivableCheckbox.setChecked(false);
			drivablelayout.setVisibility(View.GONE);
		}
		
		String temp;
		temp = crEntity.getLenderName();
		if (temp != null) {
			lendersText.setText(crEntity.getLenderName());
		}

		temp = crEntity.getAccessoriesText();
		if (temp != null) {
			accessoriesText.setText(temp);
		}
		
		temp = crEntity.getMisComments();
		if (temp != null) {
			miscomments.setText(temp);
		}
		
		
		temp = crEntity.getDrivableComments();
		if (temp != null) {
			drivablecommentText.setText(temp);
		}
		
		
		temp = crEntity.getPoliceReportNumber();
		if (temp != null) {
			policeinfoText.setText(temp);
		}

		temp = crEntity.getWheelType();
		if (temp != null) {
			wheelsinfoText.setText(temp);
		}

		temp = crEntity.getFuelType();
		if (temp != null) {
			fuelText.setText(temp);
		}

		temp = crEntity.getGlassCondtion();
		if (temp != null) {
			glassText.setText(temp);
		}

		// Runs only when a combined tire condition exists. Any corner still null is set to
		// "Average" on the entity, and the summary is rebuilt and written back. For example, left
		// front "Good" with the rest null gives "Left Front:Good,Left Rear:Average,Right
		// Front:Average,Right Rear:Average".
		if (crEntity.getTireCondition() != null) {
			if(crEntity.getTireLeftFrontCondition() == null){
				crEntity.setTireLeftFrontCondition("Average");
			}
			if(crEntity.getTireRightFrontCondition() == null){
				crEntity.setTireRightFrontCondition("Average");
			}
			if(crEntity.getTireLeftRearCondition() == null){
				crEntity.setTireLeftRearCondition("Average");
			}
			if(crEntity.getTireRightRearCondition() == null) {
				crEntity.setTireRightRearCondition("Average");
			}
			
			tiresText.setText("Left Front:"
							+ crEntity.getTireLeftFrontCondition()
							+ ",Left Rear:" + crEntity.getTireLeftRearCondition()
							+ ",Right Front:"
							+ crEntity.getTireRightFrontCondition()
							+ ",Right Rear:" + crEntity.getTireRightRearCondition());

			crEntity.setTireCondition("Left Front:"
							+ crEntity.getTireLeftFrontCondition()
							+ ",Left Rear:" + crEntity.getTireLeftRearCondition()
							+ ",Right Front:"
							+ crEntity.getTireRightFrontCondition()
							+ ",Right Rear:" + crEntity.getTireRightRearCondition());
		}

		temp = crEntity.getInteriorCondition();
		if (temp != null) {
			interiorText.setText(temp);
		}

		temp = null;
		// The address stays null until some part is present, so the label keeps its text when
		// every part is null. Each present part is followed by a space: "12 Main St", null,
		// "Springfield", "IL", "62701" gives "12 Main St Springfield IL 62701 ".
		String address = null;
		temp = crEntity.getRecoveryAddress1();
		if (temp != null) {
			if (address == null) {
				address = "";
			}
			address += temp + " ";
		}
		temp = crEntity.getRecoveryAddress2();
		if (temp != null) {
			if (address == null) {
				address = "";
			}
			address += temp + " ";
		}
		temp = crEntity.getRecoveryCity();
		if (temp != null) {
			if (address == null) {
				address = "";
			}
			address += temp + " ";
		}
		temp = crEntity.getRecoveryState();
		if (temp != null) {
			if (address == null) {
				address = "";
			}
			address += temp + " ";
		}
		temp = crEntity.getRecoveryZip();
		if (temp != null) {
			if (address == null) {
				address = "";
			}
			address += temp + " ";
		}

		if (address != null) {
			recoveredText.setText(address);
		}

		temp = crEntity.getMethodOfReposession();
		if (temp != null) {
			repossessionText.setText(temp);
		}

	}
	
	

	/**
	 * Each click handler records the tapped view for onResume and opens a sub-screen. The form's
	 * labels are refreshed from the entity in onStart when that screen closes.
	 */
	public void clickAccessories(View view) {
		selectedView = view;
		Intent i = new Intent(this, SelectAccessoriesActivity.class);
		startActivity(i);
	}

	public void clickWheelsInfo(View view) {
		selectedView = view;
		Intent i = new Intent(this, WheelsActivity.class);
		startActivity(i);
	}

	public void clickPoliceInfo(View view) {
		selectedView = view;
		Intent i = new Intent(this, PoliceInfoActivity.class);
		startActivity(i);
	}

	public void clickTires(View view) {
		selectedView = view;
		Intent i = new Intent(this, TiresInformationActivity.class);
		startActivity(i);
	}

	public void clickProfilePics(View view) {
		selectedView = view;
		Intent i = new Intent(this, SelectPicsActivity.class);
		// SelectPicsActivity is told which picture group to show through a boolean extra; this one
		// sets "profile" to true.
		i.putExtra("profile", true);
		startActivity(i);
	}

	public void clickMiscellPics(View view) {
		
		selectedView = view;	
		Intent i = new Intent(this, SelectPicsActivity.class);
		i.putExtra("Miscellaneous", true);
		startActivity(i);
	}

	public void clickDamagePics(View view) {
		selectedView = view;
		Intent i = new Intent (this, SelectPicsActivity.class);
		// Unlike the profile and Miscellaneous buttons, this puts its "damage" extra as false.
		i.putExtra("damage", false);
		startActivity(i);
	}

	public void clickFueltype(View view) {
		selectedView = view;
		Intent i = new Intent(this, SelectFuelTypeActivity.class);
		startActivity(i);
	}
	
	public void clickGlasstype(View view) {
		selectedView = view;
		Intent i = new Intent(this, SelectGlassTypeActivity.class);
		startActivity(i);
	}
	
	
	public void clickRepossession(View view) {
		selectedView = view;
		Intent i = new Intent(this, SelectRepossessionActivity.class);
		startActivity(i);
	}
	
	public void clickInteriors(View view) {
		selectedView = view;
		Intent i = new Intent(this, SelectInteriorsActivity.class);
		startActivity(i);
	}
	
	public void recoveryAddressClick(View view) {
		selectedView = view;
		Intent i = new Intent(this, VehicleRecoveryAddressActivity.class);
		startActivity(i);
	}

	public void selectLenders(View view){
		selectedView = view; 
		Intent i = new Intent(this, SelectLenderActivity.class);
		startActivity(i);
	}
	

	public void save(View v) {
		// The entity is filled from every form field before validation. A failed lender check
		// still leaves these values on the entity for the paused save.
		if( !mileage.getText().toString().equalsIgnoreCase("")){
			crEntity.setMileage(Integer.parseInt(mileage.getText().toString()));	
		}
		
		crEntity.setVoluntarilySigned(volantarycheckbox.isChecked());
		
		crEntity.setVoluntarySignComments(nonvoluntary.getText().toString());
	
		// The creator and company come from the application object at save time, not from the
		// form.
		crEntity.setCreatedBy(((InStream)getApplication()).getUserName());
		crEntity.setCompanyId(((InStream)getApplication()).getCompanyId());
		crEntity.setDrivableComments(drivablecommentText.getText().toString());
		crEntity.setMisComments(miscomments.getText().toString());
		
		if (validate()){
			
			Log.d(LOGTAG,"Calling Publish data async task");			
			
			// Publishing runs only after the lender check passes; the task does its database and
			// file work off the UI thread.
			new PublishAsyncTask().execute(null,null,null);
		}
	
	}
	
	/**
	 * Checks that a lender has been selected for the Condition Report.
	 * @return box - true if a lender is selected, else false.
	 */
	private boolean validate() {
		boolean box = true;
		// A lender location id of -1 means no lender is selected. The toast tells the user and the
		// method returns false.
		if (crEntity.getLenderLocationId() == -1) {
				Toast.makeText(CrDataEntryActivity.this,"Please select a Lender",Toast.LENGTH_LONG ).show();
				box = false;
		}
		return box;
	}
	
	/**
	 * onPreExecute and onPostExecute run on the UI thread around doInBackground, which does the
	 * database inserts, the folder rename and the service start.
	 */
	public class PublishAsyncTask extends
			AsyncTask<Void, Void, Boolean> {
		/**
		 * Set only in the update branch, from the entity's asset id; images for an update are
		 * stored under this id.
		 */
		int assetId;
		private ProgressDialog dialog;
		private Exception exception;
		VehicleDetails vd;
		

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(CrDataEntryActivity.this,
					"", "Publishing Condition Report, please wait...",
					true);
			// The cancel listener does nothing, so cancelling only closes the dialog and the task
			// runs on.
			dialog.setCancelable(true);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
				}
			});
		}

		@Override
		protected void onPostExecute(Boolean isValid) {
			super.onPostExecute(isValid);
			dialog.dismiss();
			// On success the dashboard opens and this activity finishes only when the status is
			// "New" or "update", matched ignoring case.
			if (isValid) {
				
				if(crEntity.getCrStatus().equalsIgnoreCase("New")){
					Toast.makeText(
							CrDataEntryActivity.this,
							"The Condition Report is published successfully!",
							Toast.LENGTH_LONG).show();
					Intent dashboardIntent = new Intent(getApplicationContext(), DashboardActivity.class);
			        startActivity(dashboardIntent);
					finish();
				}else if(crEntity.getCrStatus().equalsIgnoreCase("update")){
					Toast.makeText(
							CrDataEntryActivity.this,
							"Condition report updated successfully",
							Toast.LENGTH_LONG).show();
					Intent dashboardIntent = new Intent(getApplicationContext(), DashboardActivity.class);
			        startActivity(dashboardIntent);
					finish();
				}

			} else {
				Toast.makeText(CrDataEntryActivity.this,
						"Condition report could not be published",
						Toast.LENGTH_LONG).show();
				
			}
		}
		
		
		@Override
		protected Boolean doInBackground(Void...params) {
			try {
				// Matching ignores case, so the "new" status set for a resume lands here as well.
				// The revision is forced to 0 before serialising.
				if (crEntity.getCrStatus().equalsIgnoreCase("New")||
					crEntity.getCrStatus().equalsIgnoreCase("Resume")) {
					Log.d(LOGTAG, "Adding new Condition report");
			
					crEntity.setRevision(0);
					String msg = mapper.writeValueAsString(crEntity);
					
					UploadInstreamDB db = new UploadInstreamDB();			
					
					// The paused record and temp images below are deleted only when this insert
					// succeeds.
					long rowId = db.insertAssertReport(1, 
													   1, 
													   -1, 
													   0,//flag
													   false,
													   0, //locationflag
													   1,
													   crEntity.getCrStatus(),
													   0, //revision
													   msg, 
													   CrDataEntryActivity.this);
					
					
					// Delete the temp record associated with handling breaks.
					if(rowId > -1 && db.deletePausedData(CrDataEntryActivity.this)) {
						Log.i(LOGTAG, "Deleted the temporary record data");
					}

					if(rowId > -1 && db.deleteTempImageTable(CrDataEntryActivity.this)){
						Log.i(LOGTAG, "Deleted the temporary Image table rows");
					}
					
					Log.d(LOGTAG,"Rowid is " + rowId);					
					
					if (rowId > -1) {
						Log.d(LOGTAG, " rowId is " +rowId);
						 // The key returned for the new row becomes both the image folder name and
						 // the image rows' report id.
						 int key = db.retrieveDataRowId(rowId, CrDataEntryActivity.this);
						 Log.d(LOGTAG, "key is " +key);
						 // Image rows are written only when the folder rename succeeds; the report
						 // is enabled and the publish service started either way.
						 if(moveImages(key)){
								ArrayList<ImageInfo> img = crEntity.getImageInfo();

								for(int i=0; i<img.size(); i++){
									if(db.insertImage(key, 
													  img.get(i).getImageName(), false, 
													  img.get(i).getImagePath(), 0, 
													  "60",
													  img.get(i).getImageType(), 
													  img.get(i).getImageComment(), 
													  img.get(i).getState(), 
													  img.get(i).getImageId(),
													  img.get(i).getReportRevision(), 
													  img.get(i).getImageLatitude(), 
													  img.get(i).getImageLongitude(), 
													  img.get(i).getPresentDate(), 
													  false, 
													  getApplicationContext())){
											Log.d(LOGTAG, "Iamge successfully inserted in Image DB");
									}else{
											Log.d(LOGTAG, "Could not insert Image in Image DB");
									}
									
								}
								
							}
							
							// Starting DataPublishService only after the report is enabled means
							// the service can see the finished record.
							if(db.enableAssetReport(key,CrDataEntryActivity.this)){
								Log.i(LOGTAG, "Enabled asset report " + key);
								Intent serviceIntent = new Intent(getApplicationContext(),DataPublishService.class);
								startService(serviceIntent);
							}else{
								Log.e(LOGTAG, "Error in enabling asset report " + key );
							}
							
					} else {
						Log.d(LOGTAG,"Failed to insert row in DB");
					}
							
					
			// Success means only that the report row was inserted; failed image inserts are logged
			// but do not change the result.
			return rowId != -1;
			
			} else if (crEntity.getCrStatus().equalsIgnoreCase(
					"update")) {
				Log.d(LOGTAG, "Updating an existing Condition report");
				
				assetId = crEntity.getAssetId();
				 Log.d(LOGTAG, "Asset id is " +assetId);
				ConditionReportEntityForUpdate crUpdate = new ConditionReportEntityForUpdate(crEntity);

				String msg = mapper.writeValueAsString(crUpdate);
				 Log.d(LOGTAG, "Message is " +msg);

				UploadInstreamDB db = new UploadInstreamDB();

				long rowId = db.insertAssertReport(1, 
												   1, 
												   assetId,
												   0,//flag
												   false,
												   0,
												   1,
												   crEntity.getCrStatus(),
												   0, // revision
												   msg, 
												   CrDataEntryActivity.this);
				
				// Delete the temp record associated with handling breaks.
				if(rowId > -1 && db.deletePausedData(CrDataEntryActivity.this)) {
					Log.i(LOGTAG, "Deleted the temporary record data");
				}

				if(rowId > -1 && db.deleteTempImageTable(CrDataEntryActivity.this)){
					Log.i(LOGTAG, "Deleted the temporary Image table rows");
				}
				
				if (rowId > -1) {
					Log.d(LOGTAG, " rowId is " +rowId);
					int key = db.retrieveDataRowId(rowId,
							CrDataEntryActivity.this);
					Log.d(LOGTAG, "key is " +key);
				
					//re-aligning available images
					
					 if(moveImages(key)){
						ArrayList<ImageInfo> img = crEntity.getImageInfo();

						for(int i=0; i<img.size(); i++){
							
							ImageInfo imageInfo = img.get(i);
							
							String state = imageInfo.getState();
							// Images marked "old" (ignoring case) are not inserted again; all
							// others go in under the asset id rather than the new key.
							if(state.equalsIgnoreCase("old")){
								Log.d(LOGTAG, "Not adding the image record " + imageInfo.getImagePath() );
							}else{
							Log.d(LOGTAG, "Adding the image record " + imageInfo.getImagePath() );
							db.insertImage(assetId,
											img.get(i).getImageName(), false, 
											img.get(i).getImagePath(), 0,
											"60",
											img.get(i).getImageType(), 
											img.get(i).getImageComment(),
											img.get(i).getState(), 
											img.get(i).getImageId(),
											img.get(i).getReportRevision(), 
											img.get(i).getImageLatitude(), 
											img.get(i).getImageLongitude(), 
											img.get(i).getPresentDate(), false, 
											getApplicationContext());
							}
						}
					
					}
					
					if(db.enableAssetReport(key,CrDataEntryActivity.this)){
						Log.i(LOGTAG, "Enabled asset report " + key);
						Intent serviceIntent = new Intent(getApplicationContext(),DataPublishService.class);
						startService(serviceIntent);
					}else{
						Log.e(LOGTAG, "Error in enabling asset report " + key );
					}
									

				}

				return rowId != -1;

			}


			
		}catch(Exception e){
				Log.e(LOGTAG,"Exception occured while publishing");
				e.printStackTrace();
				exception = e;
			}
			// Reached after an exception in either branch, or when the status is neither New,
			// Resume nor update, so the task reports failure.
			return false;
	
		}
		
		/**
		 * Moves images to asset specific folder. 
		 * Depending on new report or updated report, image saved location could vary.
		 * @param key id of the stored report, used as the target folder name
		 * @return true if the folder was renamed and the image paths were updated
		 */
		private boolean moveImages(int key){
			// Pictures for a new report are taken from the TEMP folder and those for an update
			// from UPDATETEMP, both under the app's external Pictures directory.
			boolean status = false;
			String imageStoreLocation="TEMP";
			if(crEntity.getCrStatus().equalsIgnoreCase("update")){
				imageStoreLocation="UPDATETEMP";
			}
			File path = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),imageStoreLocation);
			
			// The folder is created when missing so that the rename always has a source directory
			// to move.
			if(!path.exists()){
				path.mkdir();
			}
			
			ArrayList<ImageInfo> img;
			
			// If renameTo returns false, the image paths are left as they are and the method
			// returns false.
			if(path.renameTo(new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),Integer.toString(key)))){
				Log.i(LOGTAG,"Succesfully renamed directory");
				img = crEntity.getImageInfo();

				for(int i=0; i<img.size(); i++){
					
					ImageInfo imageInfo = img.get(i);
					
					String fullPath = imageInfo.getImagePath();
					
					// Every occurrence of the folder name in the path is replaced. With key 17,
					// ".../Pictures/TEMP/a.jpg" becomes ".../Pictures/17/a.jpg".
					img.get(i).setImagePath(fullPath.replace(imageStoreLocation, Integer.toString(key)));
					
				}
				status = true;
			}
			
			// Logs the final paths whether or not the rename succeeded.
			img = crEntity.getImageInfo();
			for(int i=0; i<img.size(); i++){
				Log.d(LOGTAG, "Image path is " + img.get(i).getImagePath());
			}

			return status;
		}
		
	}
	
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	// Adds a single item, titled "Cancel", which onOptionsItemSelected recognises by that
    	// title.
    	menu.add("Cancel");
    	return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        
    	// The item is recognised by its title, which is the only one added in onCreateOptionsMenu.
    	// The dashboard is started and this activity finished.
    	if(item.getTitle().toString().equalsIgnoreCase("Cancel")) {
    		
    		// Dropping the paused record and temp image rows means a cancelled report leaves
    		// nothing to resume.
    		cleanUpTempRecord();
    		
    		Intent i = new Intent(this, DashboardActivity.class);
			startActivity(i);
			finish();
    		
    	} 
    	
        // Returns true for every item, so selections are never passed on to the base class.
        return true;
    }
    
    /**
     * Deletes only the two temporary database tables; the picture files on storage are not
     * touched.
     */
    private void cleanUpTempRecord(){
    	UploadInstreamDB db = new UploadInstreamDB();

		// Delete the temp record associated with handling breaks.
		if(db.deletePausedData(CrDataEntryActivity.this)) {
			Log.i(LOGTAG, "Deleted the temporary record data");
		}

		if(db.deleteTempImageTable(CrDataEntryActivity.this)){
			Log.i(LOGTAG, "Deleted the temporary Image table rows");
		}
    	
    }



	@Override
	public void onLocationChanged(Location location) {
		// Location.convert with FORMAT_DEGREES turns each coordinate into a decimal-degrees string
		// before it is stored in the settings.
		instreamSettings.setGeoLatitude(Location.convert(location.getLatitude(), Location.FORMAT_DEGREES));
		instreamSettings.setGeoLongitude(Location.convert(location.getLongitude(), Location.FORMAT_DEGREES));
	}
	
	
	/**
	 * The provider and status callbacks are left empty, so changes in provider state have no
	 * effect on the form.
	 */
	@Override
	public void onProviderDisabled(String provider) {
	}
	
	@Override
	public void onProviderEnabled(String provider) {
	}
	
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

}
