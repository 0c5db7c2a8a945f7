package com.lannetro.mobile.camera;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.Size;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.lannetro.mobile.R;
import com.lannetro.mobile.util.BitmapUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Here this activity grabs the frame and shows the preview on its own.
 * Requires Handset to have Camera.
 * 
 */

public class CameraActivity extends Activity {
	private Camera mCamera;
	private CameraPreview mPreview;
	File pictureFile;
	boolean onProgress = false;
	String imageName;
	String imageComment;
	String imageType;
	protected static final String LOGTAG = "Instream";
	/**
	 * Static, so every instance shares these values. They are overwritten each time a camera opens
	 * successfully.
	 */
	static int width;
	static int height;
	CheckBox flashCheckbox;
	boolean isFlashAvailiable;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cameralayout);

		initializeView();
	}

	/**
	 * The intent must carry the "name", "type" and "comment" extras. This also runs again on
	 * retake, so the old camera must be released first.
	 */
	public void initializeView() {

		imageName = getIntent().getExtras().getString("name");
		imageType = getIntent().getExtras().getString("type");
		imageComment = getIntent().getExtras().getString("comment");
		/*
		 * Check if the handset has Flash available
		 */
		if (this.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA_FLASH)) {
			isFlashAvailiable = true;
		} else {
			isFlashAvailiable = false;
		}

		mCamera = getCameraInstance(isFlashAvailiable);
		if (mCamera == null) {
			Toast.makeText(this, "The camera is not available", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		flashCheckbox = (CheckBox) findViewById(R.id.flash);
		flashCheckbox.setOnClickListener(flashhandler);
		mPreview = new CameraPreview(this, mCamera);
		FrameLayout preview = (FrameLayout) findViewById(R.id.camera_preview);
		preview.addView(mPreview);

	}

	// Takes a picture unless one is already being processed
	public void takePic(View v) {

		/*
		 * mPicture's onPictureTaken is invoked once the camera has taken the
		 * picture.
		 */
		if(!onProgress)
		{
			// The flag blocks a second takePicture until onPictureTaken clears it.
			onProgress = true;
			mCamera.takePicture(null, null, mPicture);
		}
	}

	/*
	 * Getting Instance of the camera by calling open() method on Camera object
	 */
	public static Camera getCameraInstance(boolean flag) {
		Camera c = null;

		try {

			// On failure this returns null and keeps the previous width and height.
			c = Camera.open();
			Size imageSize = c.getParameters().getPictureSize();
			height = imageSize.height;
			width = imageSize.width;

		} catch (Exception e) {
			e.printStackTrace();// Camera is not available (in use or does not
								// exist)
		}
		return c; // returns null if camera is unavailable
	}

	/*
	 * Release the camera when the activity is paused, e.g. when the
	 * user goes to background
	 */
	@Override
	protected void onPause() {
		super.onPause();
		releaseCamera(); // release the camera immediately on pause event
		// Leaving the screen ends the activity, so a pending capture returns no result.
		finish();
	}

	private void releaseCamera() {
		if (mCamera != null) {
			// mCamera is set to null after release, so calling this again does nothing.
			mCamera.setPreviewCallback(null);
			mCamera.release(); // release the camera for other applications to
								// use
			mCamera = null;
		}
	}

	/*
	 * onClick(View v) is a call back when the use button clicked on preview
	 * page in case of Damage or miscellaneous photos
	 */
	public void onClick(View v) {
		EditText imageComment = (EditText) findViewById(R.id.imagecomment);

		// An empty comment is refused, and the activity stays open.
		if (imageComment.getText().toString().length() == 0) {
			Toast.makeText(this, "Please put comment for the damage picture",
					Toast.LENGTH_SHORT).show();

		} else {
			String comment = imageComment.getText().toString();
			Intent resultIntent = new Intent();
			resultIntent.setData(Uri.fromFile(pictureFile));
			resultIntent.putExtra("comment", comment);
			resultIntent.putExtra("name", imageName);
			setResult(RESULT_OK, resultIntent);
			finish();
		}

	}

	/*
	 * Note: PictureCallback is a interface to capture JPEG data of a still
	 * image. This interface defines an method called onPictureTaken which gets
	 * called , when image is ready
	 */
	private PictureCallback mPicture = new PictureCallback() {

		/*
		 * onPictureTaken is the call back when picture taken Capture the raw
		 * data using a byte array and use the data[] to write the image to a
		 * file.
		 */
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			BitmapFactory.Options options;
			
			options = new BitmapFactory.Options();
			// For example, a 3264x2448 frame decodes at 816x612, which is one sixteenth of the
			// pixels.
			options.inSampleSize = 4;
			
			//Decode the image at a quarter of its width and height
			Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length,options);

			Log.i(LOGTAG, "Bitmap obtained: " + bmp);

			//re-encode the image as JPEG
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bmp.compress(CompressFormat.JPEG, 100, stream);
			byte[] jpegBytes = stream.toByteArray();

			//Getting files directory of the phone
			File path = new File(getFilesDir(),"TEMP");
			if (!path.exists()) {
				path.mkdir();
			}
			
			//create a file with file name as same as Image name
			pictureFile =new File(path,imageName + ".jpg");
			if (pictureFile == null) {
				Log.e(LOGTAG,
						"Could not create a file " + imageName + ".jpg");

			} else {
				try {
					FileOutputStream fos = new FileOutputStream(pictureFile);

					// This is the call that actually writes the data to the
					// file
					fos.write(jpegBytes);
					Log.d(LOGTAG,
							"succesfully copied the image to the local file system");

					// The preview screen replaces the camera layout only after the file has been
					// written.
					setContentView(R.layout.imagepreview);
					ImageView imageView = (ImageView)findViewById(R.id.imagePreview);					
				
					Button retakebtn = (Button) findViewById(R.id.button_retake);
					Button usebtn = (Button) findViewById(R.id.button_use);
					
					if(pictureFile!=null)
					{
						imageView.setImageBitmap(BitmapUtils.decodeFile(pictureFile.getAbsolutePath(),500, 300));
					}

					
					retakebtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							// Release before initializeView, because it opens the camera again and
							// adds a new preview.
							setContentView(R.layout.cameralayout);
							if (mCamera != null) {
								mCamera.setPreviewCallback(null);
								mCamera.release(); // release the camera for
														// other applications to
														// use
								mCamera = null;
							}
							initializeView();

						}
					});

					// In case of damage or miscellaneous images a comment
					// is asked for
					usebtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							// Only damage and miscellaneous photos (case-insensitive) go to the
							// comment screen, which is prefilled with the incoming comment. Other
							// types return without a comment.
							if (imageType.equalsIgnoreCase("damage")
									|| imageType.equalsIgnoreCase("Miscellaneous")) {

								setContentView(R.layout.dlpreview);
								ImageView i = (ImageView) findViewById(R.id.imageView1);
								if (pictureFile != null)
									
								{
									i.setImageBitmap(BitmapUtils.decodeFile(pictureFile.getAbsolutePath(),100, 100));
								}
								EditText comment = (EditText) findViewById(R.id.imagecomment);
								if (imageComment != null)
									comment.setText(imageComment);
							} else {
								Log.d(LOGTAG, "captured Image path is "
										+ pictureFile.getPath());
								// other images are returned to the caller
								// right away

								Intent resultIntent = new Intent();
								resultIntent
										.setData(Uri.fromFile(pictureFile));
								resultIntent.putExtra("name", imageName);
								setResult(RESULT_OK, resultIntent);
								finish();

							}

						}
					});
					fos.close();
				} catch (FileNotFoundException e) {
					Log.d(LOGTAG, "File not found: " + e.getMessage());
				} catch (IOException e) {
					Log.d(LOGTAG, "Error accessing file: " + e.getMessage());
				}
				finally
				{
					// Always cleared, so a failed write still allows another shot.
					onProgress = false;
				}
				return;
			}
		}
	};

/*
 * This is the call back for flashed, known as flashhandler, When flash checkbox clicked this callback will be invoked.
 */
	OnClickListener flashhandler = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// A handset without a flash has no flash mode to set.
			if (!isFlashAvailiable) {
				return;
			}
			/*
			 * Note the current state of the CheckBox after the click
			 * happens
			 */
			if (((CheckBox) v).isChecked()) {
				Camera.Parameters p = mCamera.getParameters();
				// Torch mode keeps the light on for as long as the box is checked.
				p.setFlashMode(Parameters.FLASH_MODE_TORCH);
				mCamera.setParameters(p);
			} else {
				Camera.Parameters p = mCamera.getParameters();
				p.setFlashMode(Parameters.FLASH_MODE_OFF);
				mCamera.setParameters(p);
			}

		}
	};
}
