// Stand-in for the oliveapp liveness SDK's LivenessDetectionMainActivity, which no registry serves. It runs no
// liveness algorithm: startVerification() takes one face photo with the system camera (ACTION_IMAGE_CAPTURE);
// a photo counts as a pass (its JPEG bytes are the verification data), a cancelled photo as a fail, and no
// camera app as a failed initialisation. Subclasses get the SDK's callbacks in the same order.
package com.oliveapp.liveness.sample.liveness.view_controller;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectionFrames;
import com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype.OliveappFaceInfo;

import java.io.ByteArrayOutputStream;

public class LivenessDetectionMainActivity extends Activity {

	private static final String TAG = "LivenessDetection";
	private static final int REQUEST_CAPTURE = 1;
	/** 未拍到人像 */
	public static final int FAIL_TYPE_NO_FACE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			onInitializeSucc();
		}
	}

	public void onInitializeSucc() {
		Log.i(TAG, "initialized");
	}

	public void onInitializeFail(Throwable t) {
		Log.e(TAG, "initialize failed", t);
		finish();
	}

	public void startVerification() {
		try {
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE);
		} catch (ActivityNotFoundException e) {
			onInitializeFail(e);
		}
	}

	public void onLivenessSuccess(LivenessDetectionFrames frames, OliveappFaceInfo faceinfo) {
		Log.i(TAG, "liveness passed");
	}

	public void onLivenessFail(int failType, LivenessDetectionFrames frames) {
		Log.i(TAG, "liveness failed: " + failType);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_CAPTURE) {
			return;
		}
		LivenessDetectionFrames frames = new LivenessDetectionFrames();
		Bitmap face = resultCode == RESULT_OK && data != null ? (Bitmap) data.getParcelableExtra("data") : null;
		if (face == null) {
			onLivenessFail(FAIL_TYPE_NO_FACE, frames);
			return;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		face.compress(Bitmap.CompressFormat.JPEG, 90, out);
		frames.verificationData = out.toByteArray();
		onLivenessSuccess(frames, new OliveappFaceInfo());
	}
}
