/*
 * Single-choice picker for the glass condition of the report held by the application object; it
 * pre-checks the saved value, and on a tap it writes the chosen entry and finishes.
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

public class SelectGlassTypeActivity extends Activity {

	ListView list;
	CheckedTextView previousItem = null;
	ConditionReportEntity crEntity;
	String[] glassConditions;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		Resources res=getResources();
		glassConditions = res.getStringArray(R.array.GlassType);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.glasscondition);
		crEntity=((InStream)getApplication()).getCrEntity();
		list = (ListView) findViewById(android.R.id.list);
		list.setAdapter(new ArrayAdapter(this,
				android.R.layout.simple_list_item_single_choice, glassConditions));
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		setListItems();

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				((CheckedTextView)view).toggle();
				// Writing the exact array string keeps the saved value matchable when the screen
				// is opened again.
				crEntity.setGlassCondtion(glassConditions[position]);
				finish();

			}
		});

	}

	private void setListItems(){

		String glassType=crEntity.getGlassCondtion();
		// A null saved value leaves every row unchecked; otherwise each entry equal to it,
		// ignoring case, is checked.
		if(glassType!=null){
		for (int i = 0; i < glassConditions.length; i++) {

			if(glassConditions[i].equalsIgnoreCase(glassType)){	
				list.setItemChecked(i, true);

			}
		}
	}

	}
}
