/*
 * Edits the transmission type and the accessory flags of the condition report held by the
 * application object. A spinner writes the chosen transmission straight to the report. A
 * multiple-choice list maps each row position to one accessory setter. setListItems restores both
 * controls from the report when the screen opens, and the footer submit image only closes the
 * screen, since every change has already been written.
 */
package com.lannetro.mobile;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.lannetro.mobile.beans.ConditionReportEntity;

public class SelectAccessoriesActivity extends Activity {

	ListView list;
	protected static final String LOGTAG = "Instream";
	ConditionReportEntity crEntity;
	Spinner spinner;
	String[] transTypes;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		Resources res = getResources();
		String[] accessories = res.getStringArray(R.array.accessories);
		transTypes = res.getStringArray(R.array.transmission);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.accessories);
		crEntity = ((InStream) getApplication()).getCrEntity();

		spinner = (Spinner) findViewById(R.id.spinner);
		spinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parentView,
							View selectedItemView, int position, long id) {

						crEntity.setTransmissionType(parentView
								.getItemAtPosition(position).toString());

					}

					public void onNothingSelected(AdapterView<?> parentView) {
					}

				});

		list = (ListView) findViewById(android.R.id.list);
		ImageView btnSubmit = new ImageView(this);
		btnSubmit.setImageResource(R.drawable.btn_submit);
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}

		});
		list.addFooterView(btnSubmit);

		list
				.setAdapter(new ArrayAdapter(this,
						android.R.layout.simple_list_item_multiple_choice,
						accessories));
		list.setItemsCanFocus(false);
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

		// Must run after the adapter and choice mode are set, because it checks rows by position.
		setListItems();

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Before Honeycomb the stored flag is the inverse of the row's current check mark;
				// from Honeycomb on it is the check mark itself. For example, a row showing
				// checked on a newer platform stores true, while the logged state prints the
				// opposite value.
				boolean state = false;
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					state = ((CheckedTextView) view).isChecked();
				} else {
					state = !((CheckedTextView) view).isChecked();
				}

				setState(position, !state);
				Log.d(LOGTAG, "State is " + state + " and position is"
						+ position);

			}

			private void setState(int position, boolean b) {

				// Positions 0 to 9 must follow the order of R.array.accessories; any other
				// position, such as the footer's, changes nothing.
				switch (position) {

				case 0:
					crEntity.setAcPresent(b);
					break;

				case 1:

					crEntity.setSunroofPresent(b);
					break;

				case 2:

					crEntity.setPowerSeatsPresent(b);
					break;

				case 3:

					crEntity.setPowerWindowsPresent(b);
					break;

				case 4:

					crEntity.setRadioPresent(b);
					break;

				case 5:

					crEntity.setCruiseControlPresent(b);
					break;

				case 6:

					crEntity.setTiltWheelPresent(b);
					break;

				case 7:

					crEntity.setNavigationPresent(b);
					break;

				case 8:

					crEntity.setCDPlayerPresent(b);
					break;

				case 9:

					crEntity.setTVDVDPlayerPresent(b);
					break;

				default:
					break;

				}

			}
		});

	}

	private void setListItems() {

		String t = crEntity.getTransmissionType();
		if (transTypes != null) {
			for (int i = 0; i < transTypes.length; i++) {
				// The loop has no break, so if several entries match, the last one is selected; a
				// null transmission type matches no entry.
				if (transTypes[i].equalsIgnoreCase(t)) {
					spinner.setSelection(i);
				}
			}
		}

		// Flag i checks row i, so this array must share its order with the rows and with the
		// setState cases.
		boolean accessories[] = crEntity.getAccessories();
		for (int i = 0; i < accessories.length; i++) {
			list.setItemChecked(i, accessories[i]);
		}
	}

	/**
	 * Takes a View argument it does not use, so it can serve as a click handler; it overwrites
	 * whatever the spinner last wrote to the report.
	 */
	public void autoTransmission(View v) {

		crEntity.setTransmissionType("Auto");

	}

	public void manualTransmission(View v) {

		crEntity.setTransmissionType("Manual");

	}

}
