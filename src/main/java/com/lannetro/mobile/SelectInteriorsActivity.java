/*
 * Records the interior condition and, for the option at index 2, a required comment. Choosing any
 * other option saves it, clears and hides the comment field and closes the screen, while choosing
 * index 2 reveals the field and waits. The comment stays only in the field until onDestroy copies
 * it to the report. Both the keyboard's Done action and the back key refuse to leave while the
 * comment is empty.
 */
package com.lannetro.mobile;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannetro.mobile.beans.ConditionReportEntity;

public class SelectInteriorsActivity extends Activity {

	ListView list;
	CheckedTextView previousItem = null;
	ConditionReportEntity crEntity;
	String[] interior;
	EditText ic;
	TextView tv;
	private static final String LOGTAG = "Instream";

	@Override
	public void onCreate(Bundle savedInstanceState) {

		Resources res = getResources();
		interior = res.getStringArray(R.array.Interior);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.interior);
		ic = (EditText) findViewById(R.id.interiorComments);
		tv = (TextView)findViewById(R.id.poorText);
		crEntity = ((InStream) getApplication()).getCrEntity();
		list = (ListView) findViewById(android.R.id.list);
		list.setAdapter(new ArrayAdapter(this,
				android.R.layout.simple_list_item_single_choice, interior));
		list.setTextFilterEnabled(true);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		setListItems();

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				((CheckedTextView) view).setChecked(true);
				crEntity.setInteriorCondition(interior[position]);
				// Index 2 is the one option that needs a comment, so only it keeps the screen
				// open.
				if (position != 2) {
					// Clearing the text means onDestroy stores an empty comment for any other
					// option.
					ic.setText(null);
					ic.setVisibility(View.GONE);
					tv.setVisibility(View.GONE);
					finish();
				} else {
					ic.setVisibility(View.VISIBLE);
					tv.setVisibility(View.VISIBLE);
				}

			}
		});

		ic.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					// Finishing the comment with the keyboard's Done action commits the option at
					// index 2 and closes the screen, once a comment is given.
					crEntity.setInteriorCondition(interior[2]);
					if (ic.getText().length() == 0) {
						Toast.makeText(SelectInteriorsActivity.this, "Please enter comments for poor condition",
								Toast.LENGTH_SHORT).show();
					} else {
						finish();
					}
				}
				// Returning false lets the editor's default Done handling continue.
				return false;
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is blocked only when the saved condition equals the last array entry and the
			// comment is empty, whereas the click handler and setListItems test index 2.
			if (interior[interior.length - 1].equalsIgnoreCase(
					crEntity.getInteriorCondition())) {
				Log.d(LOGTAG, "Poor is selected and tv length is "+ ic.getText().length());
				if(ic.getText().length()==0){
					Toast tv=Toast.makeText(this, "Please enter comments for poor condition", Toast.LENGTH_SHORT);
					tv.show();
					return true;
				}
			}

		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Runs on every exit, so the field's text, empty or not, replaces the report's interior
		// comments.
		crEntity.setInteriorCondtionComments(ic.getText().toString());
	}

	private void setListItems() {

		String interiorCondition = crEntity.getInteriorCondition();
		if (interiorCondition != null) {
			// j stays 0 when nothing matches, so an unknown saved value keeps the comment field
			// hidden.
			int j = 0;
			for (int i = 0; i < interior.length; i++) {
				if (interior[i].equalsIgnoreCase(interiorCondition)) {
					list.setItemChecked(i, true);
					j = i;
				}
			}
			if (j != 2) {
				ic.setText(null);
				ic.setVisibility(View.GONE);
				tv.setVisibility(View.GONE);
			} else {
				// Reopening the screen with the index 2 option saved restores its comment into the
				// visible field.
				ic.setText(crEntity.getInteriorCondtionComments());
				ic.setVisibility(View.VISIBLE);
				tv.setVisibility(View.VISIBLE);
			}
		}
	}
}
