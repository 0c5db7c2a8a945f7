/*
 * Shows the image whose URI arrives as the launching intent's data. Tapping the image opens it in
 * an external viewer. onClick sends the URI, the typed comment and the received name on to
 * SelectPicsActivity. onCreate must run first, because onClick reads path and name as stored
 * there.
 */
package com.lannetro.mobile.camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import com.lannetro.mobile.R;
import com.lannetro.mobile.SelectPicsActivity;

/**
 * This page displays a captured image and takes a comment for it
 *
 */
public class ImageConfirmActivity extends Activity{
	private static final String LOGTAG = "Instream";
	Uri path = null;
	String name; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.dlpreview);
		
		path = getIntent().getData();
		// Throws if the intent carries no extras bundle.
		name = getIntent().getExtras().getString("name");
		ImageView i= (ImageView) findViewById(R.id.imageView1);	
		// Without a URI the ImageView keeps whatever the layout gives it.
		if(path !=null )
		i.setImageURI(path);
		
		i.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
				intent.setDataAndType(path, "image/png");
				startActivity(intent);
								
			}
		});
	}
	
	/**
	 * An empty comment is forwarded as an empty string. A new activity is started instead of
	 * returning a result, and this one is not finished.
	 */
	public void onClick(View v){
		
		EditText imageComment = (EditText) findViewById(R.id.imagecomment);
		String comment = imageComment.getText().toString();
		
		Intent i = new Intent(this, SelectPicsActivity.class);
		i.setData(path);
		i.putExtra("comment", comment);
		i.putExtra("name", name);
		
		this.startActivity(i);
	}
	
	public void delegateNo(View v){
	}
}
