/*
 * Presents four tire images with their condition labels and a spare-tire checkbox, all backed by
 * the shared condition report from the application. Tapping an image records the chosen tire in
 * the report's tire type and opens SelectTiresActivity, which reads that key and writes the chosen
 * condition back to the same report. When that screen closes, onStart calls setItems again so the
 * labels show the new value. The submit handler only closes the screen, because every change has
 * already been written to the report as it happened.
 */
package com.lannetro.mobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannetro.mobile.beans.ConditionReportEntity;

public class TiresInformationActivity extends Activity implements View.OnClickListener {
  ImageView leftfrontireimage;
  ImageView rightfronttireimage;
  ImageView rightreartireimage;
  ImageView leftreartireimage;
  TextView leftfrontireText;
  TextView leftreartireText;
  TextView rightfronttireText;
  TextView rightreartireText;
  CheckBox spareTire;
  /**
   * Mirrors the checkbox into the report on every click, so nothing needs saving on submit.
   */
  View.OnClickListener spareTirehandler = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (((CheckBox) v).isChecked())
        crEntity.setHasSparetire(true);
      else
        crEntity.setHasSparetire(false);
    }
  };

  ConditionReportEntity crEntity;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.tirescondition);
    crEntity = ((InStream) getApplication()).getCrEntity();
    spareTire = (CheckBox) findViewById(R.id.sparecheckbox);
    spareTire.setOnClickListener(spareTirehandler);
    // The restore runs after the listener is attached, but setChecked does not fire an
    // OnClickListener, so restoring writes nothing back.
    spareTire.setChecked(crEntity.isHasSparetire());
    leftfrontireimage = (ImageView) findViewById(R.id.leftfrontireimage);
    rightfronttireimage = (ImageView) findViewById(R.id.rightfronttireimage);
    rightreartireimage = (ImageView) findViewById(R.id.rightreartireimage);
    leftreartireimage = (ImageView) findViewById(R.id.leftreartireimage);
    leftfrontireText = (TextView) findViewById(R.id.leftfrontireText);
    leftreartireText = (TextView) findViewById(R.id.leftreartireText);
    rightfronttireText = (TextView) findViewById(R.id.rightfronttireText);
    rightreartireText = (TextView) findViewById(R.id.rightreartireText);

    leftfrontireimage.setOnClickListener(this);
    rightfronttireimage.setOnClickListener(this);
    rightreartireimage.setOnClickListener(this);
    leftreartireimage.setOnClickListener(this);

    // Fills the labels on first creation; onStart calls setItems again right after this, and on
    // every later return.
    setItems();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.activity_tires_information, menu);
    return true;
  }

  @Override
  public void onClick(View v) {

    // The tire type must be written before startActivity, because SelectTiresActivity reads it in
    // its onCreate to choose which condition to show and update.
    crEntity.setTireCondition("set");
    if (v == leftfrontireimage) {
      crEntity.setTireType("LeftFront");
    } else if (v == leftreartireimage) {
      crEntity.setTireType("LeftRear");
    } else if (v == rightfronttireimage) {
      crEntity.setTireType("RightFront");
    } else if (v == rightreartireimage) {
      crEntity.setTireType("RightRear");
    }
    Intent i = new Intent(this, SelectTiresActivity.class);
    startActivity(i);
  }

  @Override
  public void onStart() {
    super.onStart();
    setItems();
  }

  /**
   * Closes without saving anything extra, because all edits are already in the report.
   */
  public void onSubmitTiresInfo(View view) {
    super.finish();
  }

  /**
   * Only non-null conditions overwrite a label; a null one leaves whatever text the label already
   * shows.
   */
  private void setItems() {
    if (crEntity.getTireLeftFrontCondition() != null) {
      leftfrontireText.setText(crEntity.getTireLeftFrontCondition());
    }
    if (crEntity.getTireLeftRearCondition() != null) {
      leftreartireText.setText(crEntity.getTireLeftRearCondition());
    }
    if (crEntity.getTireRightFrontCondition() != null) {
      rightfronttireText.setText(crEntity.getTireRightFrontCondition());
    }
    if (crEntity.getTireRightRearCondition() != null) {
      rightreartireText.setText(crEntity.getTireRightRearCondition());
    }
  }
}
