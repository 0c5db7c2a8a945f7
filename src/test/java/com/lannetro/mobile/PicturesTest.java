/*
 * Robolectric tests of the picture screens opened from the report form. Profile, Damage and
 * Miscellaneous each open SelectPicsActivity with their own title. Taking a picture for a row must
 * add one ImageInfo to the report with the row's name, the section's type and state new, keep a
 * scaled file, and show it as the row's thumbnail. Damage and Miscellaneous pictures carry a
 * comment, and the context menu offers viewing and updating a picture.
 */
package com.lannetro.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.View;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.lannetro.mobile.beans.ConditionReportEntity;
import com.lannetro.mobile.beans.ImageInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

public class PicturesTest extends WithServer {
	private ConditionReportEntity cr;
	private CrDataEntryActivity form;

	@Before
	public void openForm() {
		cr = newReport();
		form = Robolectric.buildActivity(CrDataEntryActivity.class).setup().get();
	}

	/**
	 * Simulates a long-press menu choice: the item reports menu info for the given row, and its
	 * title selects the action.
	 */
	private void choose(SelectPicsActivity pics, String title, int row) {
		final ContextMenuInfo info = new AdapterContextMenuInfo(null, row, row);
		RoboMenuItem item = new RoboMenuItem() {
			@Override
			public ContextMenuInfo getMenuInfo() {
				return info;
			}
		};
		item.setTitle(title);
		// The item goes straight to onContextItemSelected, so no context menu is ever shown.
		pics.onContextItemSelected(item);
		idle();
	}

	@Test
	public void profilePictureIsKeptScaledAndShownAsThumbnail() throws Exception {
		form.clickProfilePics(null);
		SelectPicsActivity pics = next(form, SelectPicsActivity.class);
		assertEquals("Profile Pics", text(pics, R.id.name));
		takePicture(pics, 0, null);
		// Taking the same row twice must replace the entry, leaving a single image.
		takePicture(pics, 0, null);

		assertEquals(1, cr.getImageInfo().size());
		ImageInfo front = cr.getImageInfo().get(0);
		assertEquals("Front", front.getImageName());
		assertEquals("Profile", front.getImageType());
		assertEquals("new", front.getState());
		assertTrue(front.getImagePath().endsWith("/TEMP/Front.jpg"));
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(front.getImagePath(), bounds);
		// The kept file must decode at 600 by 400 pixels.
		assertEquals(600, bounds.outWidth);
		assertEquals(400, bounds.outHeight);

		ListView list = (ListView) pics.findViewById(android.R.id.list);
		View row = list.getAdapter().getView(0, null, list);
		View empty = list.getAdapter().getView(1, null, list);
		// A row with a picture must not use a resource drawable (-1), while an empty row keeps the
		// avatar drawable.
		assertEquals(-1, shadowOf(((ImageView) row.findViewById(R.id.avatar)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.avatar, shadowOf(((ImageView) empty.findViewById(R.id.avatar)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void damageAndMiscellaneousPicturesAskForACommentAndViewImageShowsIt() throws Exception {
		form.clickDamagePics(null);
		SelectPicsActivity pics = next(form, SelectPicsActivity.class);
		assertEquals("Damage Pics", text(pics, R.id.name));
		takePicture(pics, 1, "Dented bumper");
		ImageInfo rear = cr.getImageInfo().get(0);
		assertEquals("Rear Damage", rear.getImageName());
		assertEquals("Damage", rear.getImageType());
		assertEquals("Dented bumper", rear.getImageComment());
		takePicture(pics, 0, "Scratched door");
		// After another picture and a retake of row 1, the first entry's comment must be
		// unchanged.
		takePicture(pics, 1, "Dented bumper");
		assertEquals("Dented bumper", rear.getImageComment());

		// View Image must launch the viewer with the file's Uri as data, and the viewer must show
		// the comment and a decoded image.
		choose(pics, "View Image", 1);
		Intent view = shadowOf(pics).getNextStartedActivity();
		ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, view).setup().get();
		assertEquals(Uri.fromFile(new java.io.File(rear.getImagePath())), view.getData());
		assertEquals("Dented bumper", text(viewer, R.id.comments));
		assertEquals(View.VISIBLE, viewer.findViewById(R.id.comments).getVisibility());
		assertNotNull(((ImageView) viewer.findViewById(R.id.image_viewer_image)).getDrawable());

		// Update Image must prompt with an edit field prefilled with the current comment.
		choose(pics, "Update Image", 1);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		assertEquals("Dented bumper", ((EditText) shadowOf(prompt).getView()).getText().toString());

		form.clickMiscellPics(null);
		pics = next(form, SelectPicsActivity.class);
		assertEquals("Miscellaneous Pics", text(pics, R.id.name));
		takePicture(pics, 1, "Spare in trunk");
		// Index 2 follows the two damage images, because the report keeps the pictures of every
		// section in one list.
		ImageInfo trunk = cr.getImageInfo().get(2);
		assertEquals("Trunk", trunk.getImageName());
		assertEquals("Miscellaneous", trunk.getImageType());
		assertEquals("Spare in trunk", trunk.getImageComment());
	}
}
