package com.lannetro.mobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannetro.mobile.beans.ConditionReportEntity;
import com.lannetro.mobile.beans.ImageInfo;
import com.lannetro.mobile.beans.ListViewImageObject;
import com.lannetro.mobile.util.BitmapUtils;
import com.lannetro.mobile.util.InstreamSettingsUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Lists the profile, damage or miscellaneous pictures of a condition report
 * and lets the user take each of them with the camera.
 */

public class SelectPicsActivity extends Activity implements
		LocationListener {
	/**
	 * The list row for each picture shows a thumbnail once an image file is known for its name.
	 */
	private static final String LOGTAG = "InStream";
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
	private static final int CAPTURE_PIC = 0;
	String[] picNames;
	ArrayList<ListViewImageObject> obj;
	ImageListAdapter ia;
	String imageType;
	int pos;
	ConditionReportEntity crEntity;
	// location manager
	Location location = null;
	String provider;
	InstreamSettingsUtil instreamSettings;
	String longitude = null;
	String latitude;
	String presentDate = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.profilepictures);

		// The timestamp is taken once per screen, so every picture captured here shares it. It
		// uses a 12 hour clock with an AM/PM marker and zone offset.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a Z");
		Date dt = new Date();
		presentDate = sdf.format(dt);

		crEntity = ((InStream) getApplication()).getCrEntity();
		if (savedInstanceState != null) {
			pos = savedInstanceState.getInt("pos");
		}

		// Coordinates start from the values saved in settings and are replaced only when a fresh
		// location is found after a capture.
		if (instreamSettings == null) {
			instreamSettings = new InstreamSettingsUtil(getApplicationContext());
			longitude = instreamSettings.getGeoLongitude();
			latitude = instreamSettings.getGeoLatitude();
		}

		Resources res = getResources();

		TextView t = (TextView) findViewById(R.id.name);
		// Extras must be present. "profile" wins over "Miscellaneous", and anything else means
		// damage pictures. Only the latter two change the title.
		if (getIntent().getExtras().getBoolean("profile")) {
			imageType = "Profile";
			picNames = res.getStringArray(R.array.profilepics);

		}else if (getIntent().getExtras().getBoolean("Miscellaneous")) {
			imageType = "Miscellaneous"; 
			picNames = res.getStringArray(R.array.miscpictures);
			t.setText("Miscellaneous Pics");
		
		} else {
			imageType = "Damage";
			picNames = res.getStringArray(R.array.damagepics);
			t.setText("Damage Pics");

		}
		obj = getListViewObjects(picNames);
		ListView list = (ListView) findViewById(android.R.id.list);

		ia = new ImageListAdapter(this, R.layout.picturerow, obj);

		list.setAdapter(ia);
		list.setTextFilterEnabled(true);
		list.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
		list.setOnItemClickListener(imageClick);

		registerForContextMenu(list);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Kept for onActivityResult, which replaces the row at pos when the camera returns.
		outState.putInt("pos", pos);
	}

	/**
	 * Builds the list view objects: one entry per picture name, filled with
	 * the path and comment of any image already stored in the report.
	 */
	private ArrayList<ListViewImageObject> getListViewObjects(String[] names) {
		ArrayList<ListViewImageObject> obj = new ArrayList<ListViewImageObject>();
		for (int i = 0; i < names.length; i++) {
			ListViewImageObject ob = new ListViewImageObject();
			ob.name = names[i];
			ob.uri = null;
			ob.comment = null;
			obj.add(ob);
		}
		// Names match case-insensitively. If several stored images share a name, the last one
		// fills the row, and stored names absent from picNames are ignored.
		ArrayList<ImageInfo> imageInfo = crEntity.getImageInfo();
		for (int i = 0; i < imageInfo.size(); i++) {
			String iName = imageInfo.get(i).getImageName();
			for (int j = 0; j < obj.size(); j++) {
				if (obj.get(j).name.equalsIgnoreCase(iName)) {
					File file = new File(imageInfo.get(i).getImagePath());
					obj.get(j).uri = Uri.fromFile(file);
					obj.get(j).comment = imageInfo.get(i).getImageComment();

				}
			}
		}
		return obj;
	}
	/**
	 * Damage and miscellaneous pictures ask for a comment first; others open the camera directly.
	 */
	private OnItemClickListener imageClick = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {

			// Remembered so onActivityResult can replace this row after the camera returns.
			pos = position;
			String imageName = obj.get(position).name;
			String comment = obj.get(position).comment;
			((InStream) getApplication()).setImageName(imageName );
			
			if (imageType.equalsIgnoreCase("damage")|| imageType.equalsIgnoreCase("Miscellaneous")) {
				
				promptForComment(imageName,comment);
			} else {
				dispatchTakePictureIntent(imageName );
			}
		}
	};

	/**
	 * Open the camera intent this will open the camera in full screen mode
	 */
	
	private void dispatchTakePictureIntent( String imgName ) {
		// If no camera app can handle the intent, or the file cannot be created, nothing happens
		// and no message is shown.
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Ensure that there's a camera activity to handle the intent
		if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
			// Create the File where the photo should go
			File photoFile;
			try {
				photoFile = createImageFile( imgName);
			} catch (IOException ex) {
				// Error occurred while creating the File
				return;
			}
			// Continue only if the File was successfully created
			Uri photoUri = Uri.fromFile(photoFile);
			((InStream) getApplication()).setImageUri(photoUri);
			// Path and Uri are kept in the application before launching, since onActivityResult
			// reads them back from there rather than from the returned intent.
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
		        		photoUri);		          			        	    		        	    		    	
			startActivityForResult(takePictureIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE );
		}

	}

	/**
	 * Create a file to store the image, named after the image with a .jpg
	 * extension, and record its absolute path in the application.
	 * @param imageName
	 * @return the created file
	 * @throws IOException
	 */
	private File createImageFile( String imageName) throws IOException {

		File storageDir = new File(
				getExternalFilesDir(Environment.DIRECTORY_PICTURES),
				"TEMP");
		if(!storageDir.exists()){
			storageDir.mkdir();
		}

		// The file is named only after the picture, so retaking a picture reuses the same file.
		// createNewFile simply returns false when it already exists.
		File image = new File(storageDir,imageName+".jpg");
		image.createNewFile();
		((InStream) getApplication()).setImagePath(image.getAbsolutePath());
		
		return image;
	}

	/**
	 * Called after the image capture intent. Records the location and the
	 * captured image in the report, then rewrites the image file with a
	 * reduced size copy of the photo taken.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Get Location Manager service
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// The alert appears unless both GPS and network providers are enabled. In that case the
		// coordinates keep whatever values they already had.
		if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(SelectPicsActivity.this);
			builder.setTitle("Location Services Not Active");
			builder.setMessage("Please enable Location Services and GPS");
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogInterface, int i) {
					// Show location settings when the user acknowledges the alert dialog
					Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivity(intent);
				}
			});
			Dialog alertDialog = builder.create();
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.show();
		} else {
			Criteria criteria = new Criteria();
			// Get the location provider
			provider = locationManager.getBestProvider(criteria, false);
			// The last GPS fix is used. Without one, the coordinates fall back to the values saved
			// in settings.
			location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location != null) {
				onLocationChanged(location);
			} else {
				longitude =instreamSettings.getGeoLongitude();
				latitude =instreamSettings.getGeoLatitude();
			}
		}


		// The location step above runs for every result, including a cancelled capture. The report
		// changes only on a successful capture.
		if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				String imageName = ((InStream) getApplication()).getImageName();
				String comment = ((InStream) getApplication()).getImageComment();
				String imageFilePath = ((InStream) getApplication()).getImagePath();
				Uri imageUri = ((InStream) getApplication()).getImageUri();
				// For a new report every capture pushes a fresh ImageInfo, then the row at pos is
				// swapped for one showing the new image and comment.
				if(crEntity.getCrStatus().equalsIgnoreCase("new")){
					ImageInfo imageInfo = new ImageInfo();
					imageInfo.setImageComment(comment);
					imageInfo.setImageName(imageName);
					imageInfo.setImagePath(imageFilePath);
					imageInfo.setImageType(imageType);
					imageInfo.setState("new");
					imageInfo.setImageLongitude(longitude);
					imageInfo.setImageLatitude(latitude);
					imageInfo.setPresentDate(presentDate);
					imageInfo.setReportRevision(crEntity.getRevision());
					crEntity.pushImageObject(imageInfo);
					ListViewImageObject image = ia.getItem(pos);
					ia.remove(image);
					ListViewImageObject lvimage = new ListViewImageObject();
					lvimage.name = imageName;
					lvimage.uri = imageUri;
					lvimage.comment = comment;
					ia.insert(lvimage, pos);
					ia.notifyDataSetChanged();
				}else if (crEntity.getCrStatus().equalsIgnoreCase("update")) {
					ArrayList<ImageInfo> images = crEntity.getImageInfo();
					if (images != null) {
						boolean flag = true;
						// Every stored image with this name, compared case-insensitively, is
						// updated. If none matches, a new entry is pushed with state "new".
						for (int i = 0; i < images.size(); i++) {
							if(images.get(i) .getImageName().equalsIgnoreCase(imageName)){
								images.get(i).setImagePath(imageFilePath);
								images.get(i).setImageType(imageType);						
								images.get(i).setImageComment(comment);
								images.get(i).setState("update"); 
								images.get(i).setImageLongitude(longitude);
								images.get(i).setImageLatitude(latitude);
								images.get(i).setPresentDate(presentDate);
								images.get(i).setReportRevision(crEntity.getRevision());
								flag = false;
							}

						}
						if(flag){
							ImageInfo imageInfo = new ImageInfo();
							imageInfo.setImageComment(comment);
							imageInfo.setImageName(imageName);
							imageInfo.setImagePath(imageFilePath);
							imageInfo.setImageType(imageType);
							imageInfo.setState("new");
							imageInfo.setImageLongitude(longitude);
							imageInfo.setImageLatitude(latitude);
							imageInfo.setPresentDate(presentDate);
							imageInfo.setReportRevision(crEntity.getRevision());
							crEntity.pushImageObject(imageInfo);
						}
						ListViewImageObject image = ia.getItem(pos);
						ia.remove(image);
						ListViewImageObject lvimage = new ListViewImageObject();
						lvimage.name = imageName;
						lvimage.uri = imageUri;
						lvimage.comment = comment;
						ia.insert(lvimage, pos);
						ia.notifyDataSetChanged();
					}
				}
				// Runs for any report status. The captured file is replaced in place by a scaled
				// copy, deleted first and then rewritten at the same path.
				Bitmap bmp = BitmapUtils.decodeFile(imageFilePath, 600, 397);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				byte[] imageData = stream.toByteArray();
				File pictureFile = new File(imageFilePath);
				pictureFile.delete();
				try {
					FileOutputStream fos = new FileOutputStream(pictureFile);
					fos.write(imageData);
					fos.close();

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * This will create a context menu for the images on the
	 * long press options like View Image, Update Image are created 
	 * @param menu
	 * @param v
	 * @param menuInfo
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		// Both items share group, id and order, so only their titles tell them apart.
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle("Image Menu");
		menu.add(0, v.getId(), 0, "View Image");
		menu.add(0, v.getId(), 0, "Update Image");

	}

	/**
	 * "View Image" shows the row's picture with its comment; "Update Image" does what a tap on the
	 * row does.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
		if (item.getTitle().toString().equals("View Image")) {
			ListViewImageObject row = ia.getItem(info.position);
			Intent intent = new Intent(this, ImageViewerActivity.class);
			intent.setData(row.uri);
			intent.putExtra("comment", row.comment);
			startActivity(intent);
		} else {
			imageClick.onItemClick(null, info.targetView, info.position, info.id);
		}
		return true;
	}

	/**
	 * inner class to view the image in the list view
	 */
	public class ImageListAdapter extends ArrayAdapter<ListViewImageObject> {

		/**
		 * This is the same list given to the superclass, so insert and remove through the adapter
		 * show up here.
		 */
		private List<ListViewImageObject> rows;

		public ImageListAdapter(Context context, int textViewResourceId,
				List<ListViewImageObject> rows) {
			super(context, textViewResourceId, rows);
			this.rows = rows;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListViewImageObject row = rows.get(position);
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.picturerow, null);
			}
			ImageView iv=(ImageView) convertView.findViewById(R.id.avatar);
			TextView tv = (TextView) convertView.findViewById(R.id.imageName);
			tv.setText(row.name);
			if(row.uri != null){
				// The thumbnail is decoded from the file each time a row is drawn.
				iv.setImageBitmap(BitmapUtils.decodeFile(row.uri.getPath(), 50, 50));
			}else{
				iv.setImageResource(R.drawable.avatar);
			}

			return convertView;
		}

	}



	/**
	 * Called directly after a capture. Coordinates are formatted as decimal degrees, e.g.
	 * -122.0840000 gives "-122.084". They are also saved to settings as the fallback for later
	 * captures.
	 */
	public void onLocationChanged(Location location) {
		latitude = Location.convert(location.getLatitude(), Location.FORMAT_DEGREES);
		longitude = Location.convert(location.getLongitude(), Location.FORMAT_DEGREES);
		instreamSettings.setGeoLongitude(Location.convert(location.getLongitude(), Location.FORMAT_DEGREES));
		instreamSettings.setGeoLatitude(Location.convert(location.getLatitude(), Location.FORMAT_DEGREES));
	}

	public void onProviderDisabled(String provider) {

	}

	public void onProviderEnabled(String provider) {

	}

	public void onStatusChanged(String provider, int status, Bundle extras) {

	}
/**
 * 
 * @param finalImageName - Sent from the image name selected in the list
 * @param oldComment - the comment already stored for the image, or null
 */
	private void promptForComment(final String finalImageName,final String oldComment) {
		final AlertDialog.Builder alert = new AlertDialog.Builder(SelectPicsActivity.this);

		alert.setTitle(imageType);
		alert.setMessage("Comments");

		final EditText commentText = new EditText(
				SelectPicsActivity.this);
		if (oldComment != null) {
			commentText.setText(oldComment);
		}
		// Set an EditText view to get user input
		alert.setView(commentText);

		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String imageName = null;
				String newComment = null;
				// An empty comment is replaced by the picture's name.
				if (commentText.getText().length() == 0
						|| commentText.getText() == null) {				
					imageName = finalImageName;
					newComment = imageName;
				} else {
					newComment = commentText.getText().toString();
				}
				// The comment goes with this capture. Only a new or changed one is copied onto
				// matching report images; an unchanged one leaves them as they were.
				((InStream) getApplication()).setImageComment(newComment);
				if (oldComment == null || (newComment.compareTo(oldComment) != 0)) {

					ArrayList<ImageInfo> images = crEntity
							.getImageInfo();
					if (images != null) {
						for (int i = 0; i < images.size(); i++) {
							if (images.get(i) .getImageName().equalsIgnoreCase(finalImageName)) {
								images.get(i).setImageComment(newComment);
								images.get(i).setState("update");
								images.get(i).setPresentDate(presentDate);
								images.get(i).setReportRevision(crEntity.getRevision());
								ia.clear();
								ia.addAll(getListViewObjects(picNames));

							}
						}
					}
				}
				alert.create().cancel();
				// OK always leads on to the camera, while CANCEL never does.
				dispatchTakePictureIntent(finalImageName);
			}
		});

		alert.setNegativeButton("CANCEL",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int whichButton) {
				alert.create().cancel();
			}
		});

		alert.show();
	}

}
