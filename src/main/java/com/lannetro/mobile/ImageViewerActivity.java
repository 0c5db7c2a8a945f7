/*
 * Shows one image, taken from the intent's data URI, with an optional comment passed in the
 * "comment" extra.
 */
package com.lannetro.mobile;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannetro.mobile.util.BitmapUtils;

public class ImageViewerActivity extends Activity {

	protected static final String LOGTAG = "Instream";
	private static String COMMENT = "comment";
	private String comments;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.damageimageview);
		ImageView image = (ImageView) findViewById(R.id.image_viewer_image);
		
		TextView commentTextView = (TextView) findViewById(R.id.comments);
		Uri uri = getIntent().getData();
		if(getIntent().getExtras()!=null){
			comments = getIntent().getExtras().getString(COMMENT);
			// The comment view is made visible only when a comment was sent.
			if (comments != null) {
				commentTextView.setText(comments);
				commentTextView.setVisibility(View.VISIBLE);
			}
		}
		
		
		
		if (uri != null) {
			// Decodes the file at the URI's path through BitmapUtils with 150 and 150 as the size
			// arguments; no image is set when the intent has no data.
			image.setImageBitmap(BitmapUtils.decodeFile(uri.getPath(), 150, 150));

		}
	}

}
