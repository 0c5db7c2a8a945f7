/*
 * Lets the user pick a wheel type from the wheels string array and stores it in the shared
 * condition report, with a comment box for aftermarket wheels. An ordinary pick saves the type and
 * closes the screen immediately. Picking "Aftermarket" saves the type but keeps the screen open
 * and shows the comment layout. Comments are written to the report on every text change, and once
 * more when the keyboard's Done action closes the screen. setListItems restores the previous type,
 * the layout's visibility and the comments when the screen reopens.
 */
package com.lannetro.mobile;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lannetro.mobile.beans.ConditionReportEntity;

public class WheelsActivity extends Activity {
  ListView list;
  CheckedTextView previousItem = null;
  ConditionReportEntity crEntity;
  LinearLayout commentlayout;
  EditText wheelCommentstext;
  String[] arrwheels;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_wheels);
    // Loaded before the adapter and setListItems, which both index it by row position.
    arrwheels = getResources().getStringArray(R.array.wheels);
    crEntity = ((InStream) getApplication()).getCrEntity();
    commentlayout = (LinearLayout) findViewById(R.id.commentlayout);
    wheelCommentstext = (EditText) findViewById(R.id.wheelComments);

    list = (ListView) findViewById(android.R.id.list);
    list.setAdapter(new ArrayAdapter<String>(this,
        android.R.layout.simple_list_item_single_choice, arrwheels));
    list.setTextFilterEnabled(true);
    list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    // Restores the selection only after the adapter and single-choice mode are in place.
    setListItems();
    list.setOnItemClickListener(new ListView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((CheckedTextView) view).setChecked(true);
        crEntity.setWheelType(arrwheels[position]);
        // A case-insensitive match on "Aftermarket" decides whether the screen stays open for
        // comments.
        if (arrwheels[position].equalsIgnoreCase("Aftermarket")) {
          commentlayout.setVisibility(View.VISIBLE);
        } else {
          // Hiding the box leaves any previously stored comments in the report untouched.
          commentlayout.setVisibility(View.GONE);
          finish();
        }
      }
    });

    wheelCommentstext.addTextChangedListener(new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Saving on every edit keeps the typed comment even if the user leaves with Back rather
        // than Done.
        crEntity.setWheelAftermarketComments(wheelCommentstext.getText().toString());
      }
    });

    wheelCommentstext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          crEntity.setWheelAftermarketComments(wheelCommentstext.getText().toString());
          // Done closes the screen; this save repeats what the watcher already stored.
          finish();
        }
        // Returning false keeps the default editor-action handling.
        return false;
      }
    });

  }

  /**
   * j records the last matching row; with no match, j stays 0, so the comment layout's visibility
   * follows arrwheels[0]. For example, a stored "aftermarket" checks the "Aftermarket" row and
   * shows the box. Comments are restored only when a wheel type has been stored.
   */
  private void setListItems() {
    String wheelType = crEntity.getWheelType();
    if (wheelType != null) {
      int j = 0;
      for (int i = 0; i < arrwheels.length; i++) {
        if (arrwheels[i].equalsIgnoreCase(wheelType)) {
          list.setItemChecked(i, true);
          j = i;
        }
      }
      if (arrwheels[j].equalsIgnoreCase("Aftermarket")) {
        commentlayout.setVisibility(View.VISIBLE);
      } else {
        commentlayout.setVisibility(View.GONE);
      }
      String afterMarketComments = crEntity.getWheelAftermarketComments();
      if (afterMarketComments != null) {
        wheelCommentstext.setText(afterMarketComments);
      }
    }
  }
}
