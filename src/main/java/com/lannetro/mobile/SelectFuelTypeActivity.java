/*
 * Lets the user pick one fuel type for the shared condition report. The list is pre-checked from
 * the report's current value, and a tap saves the chosen string and closes the screen.
 */
package com.lannetro.mobile;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.lannetro.mobile.beans.ConditionReportEntity;

public class SelectFuelTypeActivity extends Activity {

	ListView list;
	CheckedTextView previousItem = null;
	protected static final String LOGTAG = "Instream"; 
	ConditionReportEntity crEntity;
	String[] fuelTypes;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		Resources res=getResources();
		fuelTypes = res.getStringArray(R.array.FuelType);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fueltype); 
	
		crEntity=((InStream)getApplication()).getCrEntity();
		list = (ListView) findViewById(android.R.id.list);
		list.setAdapter(new ArrayAdapter(this,
				android.R.layout.simple_list_item_single_choice, fuelTypes));
		list.setTextFilterEnabled(true);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		setListItems();

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				((CheckedTextView)view).toggle();
				// The stored value is the array entry itself, so setListItems can find it again by
				// a case-insensitive comparison.
				crEntity.setFuelType(fuelTypes[position]);
				finish();
				

			}
		});

	}
	private void setListItems(){

		String fuelType=crEntity.getFuelType();
		// With no fuel type yet, no row is checked; if several entries match ignoring case, each
		// is checked in turn and single-choice mode leaves the last one checked.
		if(fuelType!=null){
		for (int i = 0; i < fuelTypes.length; i++) {
			if(fuelTypes[i].equalsIgnoreCase(fuelType)){	
				list.setItemChecked(i, true);
			}
		}
	}
	}

}
