/*
 * Lets the user pick a repossession method for the application's condition report from a fixed
 * string-array resource. onCreate fills a single-choice list from the array and checks the entry
 * matching the report's current method. Tapping an entry stores that string on the report and
 * closes the screen.
 */
package com.lannetro.mobile;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.lannetro.mobile.beans.ConditionReportEntity;

public class SelectRepossessionActivity extends Activity {
	String[] repossessionMethods;
	ListView list;
	CheckedTextView previousItem = null;
	ConditionReportEntity crEntity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		repossessionMethods = getResources().getStringArray(R.array.repossession);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.repossession);
		
		crEntity = ((InStream) getApplication()).getCrEntity();

		list = (ListView) findViewById(android.R.id.list);
		list.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_single_choice, repossessionMethods));

		list.setTextFilterEnabled(true);
		list.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		// Runs after setAdapter so the positions it checks exist; a null method leaves nothing
		// checked.
		setListItems();

		list.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{

				((CheckedTextView) view).toggle(); 
				
				// The position indexes repossessionMethods directly, since the adapter was built
				// from that same array.
				crEntity.setMethodOfReposession(repossessionMethods[ position]);
				finish();
			}
		});
	}

	private void setListItems() {
		String method = crEntity.getMethodOfReposession();
		if(method!=null){
			for (int i = 0; i < repossessionMethods.length; i++) {
				// Matching ignores case, so a stored method that differs from the array entry only
				// in case still checks that row.
				if(repossessionMethods[i].equalsIgnoreCase(method)){
					list.setItemChecked(i, true);
				}
			}
		}
		}
	 

}
