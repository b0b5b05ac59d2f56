/*
 * Shows the camera's live preview full screen in portrait, with CameraView stacked on top, and
 * passes each orientation reading to CameraView before asking it to redraw. onCreate stacks the
 * two views in one FrameLayout. onResume opens the camera and registers for orientation events.
 * surfaceCreated attaches the preview once the surface exists, and onPause unregisters and
 * releases. The camera field is shared by the lifecycle and the surface callbacks, so
 * surfaceCreated relies on onResume having opened it first.
 */
package com.quadario.sm;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.widget.FrameLayout;

import java.io.IOException;

/**
 * Camera preview with CameraView drawn over it. The orientation sensor gives CameraView the
 * bearing and the tilt it draws.
 */
public class CameraEx extends Activity implements SurfaceHolder.Callback, SensorEventListener {

	private SensorManager sensorManager;
	/**
	 * Valid only between onResume, which opens it, and onPause, which releases it.
	 */
	private Camera camera;
	private CameraView cameraView;

	@Override
	///////////////////////////////////////////////////////////////////////////////
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.camera);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

		SurfaceView preview = new SurfaceView(this);
		// The preview can only start after the activity hears of the surface through
		// surfaceCreated.
		preview.getHolder().addCallback(this);
		cameraView = new CameraView(this);
		FrameLayout screen = (FrameLayout) findViewById(R.id.screen);
		// Children are drawn in the order they are added, so CameraView, added second, is drawn
		// over the preview.
		screen.addView(preview);
		screen.addView(cameraView);

		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new camera is opened on every resume because onPause releases the old one, which
		// cannot be used after release.
		camera = Camera.open();
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
				SensorManager.SENSOR_DELAY_GAME);
	}

	/**
	 * The sensor listener and the camera are let go whenever the screen leaves.
	 */
	@Override
	protected void onPause() {
		sensorManager.unregisterListener(this);
		camera.stopPreview();
		camera.release();
		super.onPause();
	}

	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// If attaching fails, the error is only printed and startPreview still runs.
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		camera.startPreview();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	public void onSensorChanged(SensorEvent event) {
		cameraView.setBearing(event.values[0]);
		// The three values are azimuth, pitch and roll in degrees, cast to int, which truncates
		// toward zero, so 123.7 becomes 123.
		cameraView.setcomx((int) event.values[0]);
		cameraView.setcomy((int) event.values[1]);
		cameraView.setcomz((int) event.values[2]);
		// Without invalidate the overlay would keep showing the old values until something else
		// redrew it.
		cameraView.invalidate();
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
