/*
 * Shows a single-choice list of tire conditions from the tires string array and records the picked
 * one on the shared condition report for whichever tire the caller chose. TiresInformationActivity
 * stores the tire position in the report's tire type before starting this screen. onCreate reads
 * that key twice: in setListItems to pre-check the stored condition, and in the click listener to
 * pick which of the four tire setters receives the choice. Tapping any row saves it and closes the
 * screen at once.
 */
package com.lannetro.mobile;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.lannetro.mobile.beans.ConditionReportEntity;

public class SelectTiresActivity extends Activity {
  ListView list;
  CheckedTextView previousItem = null;
  String[] arrtires;
  ConditionReportEntity crEntity;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Loaded before the adapter and setListItems because both index into it; a row's position maps
    // directly to arrtires[position].
    arrtires = getResources().getStringArray(R.array.tires);
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.tires);
    // The report belongs to the application object and is shared with other screens, so writes
    // here are visible to TiresInformationActivity when it resumes.
    crEntity = ((InStream) getApplication()).getCrEntity();
    list = (ListView) findViewById(android.R.id.list);
    list.setAdapter(new ArrayAdapter<String>(this,
        android.R.layout.simple_list_item_single_choice, arrtires));
    list.setTextFilterEnabled(true);
    list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    // Runs only after the adapter and single-choice mode are set, because setItemChecked needs
    // both.
    setListItems();
    list.setOnItemClickListener(new ListView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((CheckedTextView) view).toggle();
        String tiretype = crEntity.getTireType();
        if (tiretype == "LeftFront") {
          crEntity.setTireLeftFrontCondition(arrtires[position]);
        } else if (tiretype == "LeftRear") {
          crEntity.setTireLeftRearCondition(arrtires[position]);
        } else if (tiretype == "RightFront") {
          crEntity.setTireRightFrontCondition(arrtires[position]);
        } else if (tiretype == "RightRear") {
          crEntity.setTireRightRearCondition(arrtires[position]);
        }
        // Closing returns to the tire overview, whose onStart re-reads the four conditions.
        finish();

      }
    });


  }

  /**
   * Matches case-insensitively, so a stored "good" checks a row labelled "Good". A null condition
   * or an unrecognised tire type leaves every row unchecked.
   */
  private void setListItems() {
    String tyreType = crEntity.getTireType();
    String tyreCondition = null;

    if (tyreType == "LeftFront") {
      tyreCondition = crEntity.getTireLeftFrontCondition();
    } else if (tyreType == "LeftRear") {
      tyreCondition = crEntity.getTireLeftRearCondition();
    } else if (tyreType == "RightFront") {
      tyreCondition = crEntity.getTireRightFrontCondition();
    } else if (tyreType == "RightRear") {
      tyreCondition = crEntity.getTireRightRearCondition();
    }

    if (tyreCondition != null) {
      for (int i = 0; i < arrtires.length; i++) {
        if (arrtires[i].equalsIgnoreCase(tyreCondition)) {
          list.setItemChecked(i, true);
        }
      }
    }
  }
}
