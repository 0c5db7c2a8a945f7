/*
 * Tests the app's own camera screen and the picture confirm screen. camera() opens CameraActivity
 * with a name, a type and a comment in its extras. It starts the preview by calling the surface
 * callback directly, checks that the shadowed Camera is previewing, and takes a picture so the
 * preview image is set. Each test then follows what Use does for one picture type: a profile
 * picture returns at once, while a damage picture needs a non-empty comment first.
 */
package com.lannetro.mobile.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lannetro.mobile.R;
import com.lannetro.mobile.SelectPicsActivity;
import com.lannetro.mobile.WithServer;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CameraTest extends WithServer {

	private CameraActivity camera(String type) throws Exception {
		Intent intent = new Intent().putExtra("name", "Rear Damage").putExtra("type", type).putExtra("comment", "dent");
		CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
		// The preview is the first child of the camera_preview frame; calling surfaceCreated
		// directly is what starts it here.
		CameraPreview preview = (CameraPreview) ((FrameLayout) camera.findViewById(R.id.camera_preview)).getChildAt(0);
		preview.surfaceCreated(preview.getHolder());
		// mCamera is private, so it is read through reflection to reach the device that the
		// activity opened.
		Field device = CameraActivity.class.getDeclaredField("mCamera");
		device.setAccessible(true);
		assertTrue(shadowOf((Camera) device.get(camera)).isPreviewing());
		camera.takePic(null);
		assertNotNull(((ImageView) camera.findViewById(R.id.imagePreview)).getDrawable());
		return camera;
	}

	@Test
	public void damagePictureIsRetakenThenNeedsACommentBeforeItIsReturned() throws Exception {
		CameraActivity camera = camera("Damage");
		// Retake discards the picture so it is taken again; Use then shows the comment field,
		// filled in from the intent.
		camera.findViewById(R.id.button_retake).performClick();
		camera.takePic(null);
		camera.findViewById(R.id.button_use).performClick();
		assertEquals("dent", text(camera, R.id.imagecomment));
		setText(camera, R.id.imagecomment, "");
		// A damage picture with an empty comment is refused with a toast.
		camera.onClick(null);
		assertEquals("Please put comment for the damage picture", ShadowToast.getTextOfLatestToast());

		setText(camera, R.id.imagecomment, "Deep dent");
		camera.onClick(null);
		// The result carries the typed comment, the name from the intent, and a URI whose path is
		// the saved picture file.
		assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
		Intent result = shadowOf(camera).getResultIntent();
		assertEquals("Deep dent", result.getStringExtra("comment"));
		assertEquals("Rear Damage", result.getStringExtra("name"));
		assertTrue(new File(result.getData().getPath()).exists());
	}

	@Test
	public void flashIsLeftAloneOnAHandsetWithoutOne() throws Exception {
		Intent intent = new Intent().putExtra("name", "Front").putExtra("type", "Profile");
		CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
		// The test's handset reports no flash, so pressing the flash button must not switch the
		// mode to torch.
		camera.findViewById(R.id.flash).performClick();
		Field device = CameraActivity.class.getDeclaredField("mCamera");
		device.setAccessible(true);
		assertNotEquals(Camera.Parameters.FLASH_MODE_TORCH, ((Camera) device.get(camera)).getParameters().getFlashMode());
	}

	@Test
	public void profilePictureIsReturnedAtOnce() throws Exception {
		CameraActivity camera = camera("Profile");
		camera.findViewById(R.id.button_use).performClick();
		// A profile picture skips the comment step: Use finishes the activity with the name in its
		// result.
		assertTrue(camera.isFinishing());
		assertEquals("Rear Damage", shadowOf(camera).getResultIntent().getStringExtra("name"));
	}

	@Test
	public void confirmScreenShowsThePictureAndHandsItWithItsCommentToThePicturesScreen() {
		// The picture is the app's avatar drawable, addressed through an android.resource URI.
		Uri picture = Uri.parse("android.resource://com.lannetro.mobile/" + R.drawable.avatar);
		Intent intent = new Intent().setData(picture).putExtra("name", "Rear Damage");
		ImageConfirmActivity confirm = Robolectric.buildActivity(ImageConfirmActivity.class, intent).setup().get();
		assertNotNull(((ImageView) confirm.findViewById(R.id.imageView1)).getDrawable());
		setText(confirm, R.id.imagecomment, "Scratch");
		confirm.onClick(null);
		// Confirm starts the pictures screen with the same URI, the typed comment and the name.
		Intent pics = shadowOf(confirm).getNextStartedActivity();
		assertEquals(SelectPicsActivity.class.getName(), pics.getComponent().getClassName());
		assertEquals(picture, pics.getData());
		assertEquals("Scratch", pics.getStringExtra("comment"));
		assertEquals("Rear Damage", pics.getStringExtra("name"));

		// Tapping the image opens it for viewing with ACTION_VIEW and the type image/png.
		confirm.findViewById(R.id.imageView1).performClick();
		Intent view = shadowOf(confirm).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("image/png", view.getType());
	}
}
