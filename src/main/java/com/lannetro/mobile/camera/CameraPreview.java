/*
 * Binds a camera supplied by its creator to this view's surface. Because the view registers itself
 * as the holder's callback, the preview starts once the surface exists and restarts whenever the
 * surface changes size or format.
 */
package com.lannetro.mobile.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows the camera's preview while its surface lives. CameraActivity opens and releases the
 * camera.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
	private static final String LOGTAG = "Instream";
	private final Camera mCamera;

	public CameraPreview(Context context, Camera camera) {
		super(context);
		mCamera = camera;
		getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// An IOException is only logged, so the view stays blank instead of crashing.
		try {
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
		} catch (IOException e) {
			Log.d(LOGTAG, "Error setting camera preview: " + e.getMessage());
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// The preview restarts on the changed surface.
		mCamera.stopPreview();
		// surfaceCreated is reused so that the display is bound to the holder again before the
		// preview restarts.
		surfaceCreated(holder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
