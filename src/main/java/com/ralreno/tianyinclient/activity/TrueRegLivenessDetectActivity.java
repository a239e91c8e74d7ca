/*
 * Runs the SDK's liveness check as one registration step and reports the outcome to the activity
 * that started it. Verification starts as soon as the inherited detector finishes initializing. A
 * pass or a fail then sets a result intent and closes the screen. An initialization failure only
 * logs and shows a toast.
 */
package com.ralreno.tianyinclient.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectionFrames;
import com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype.OliveappFaceInfo;
import com.oliveapp.liveness.sample.liveness.view_controller.LivenessDetectionMainActivity;
import com.ralreno.tianyinclient.util.LogUtil;

public class TrueRegLivenessDetectActivity extends
        LivenessDetectionMainActivity {

    public static final String TAG = TrueRegLivenessDetectActivity.class.getSimpleName();
    /**
     * Extra key for the outcome code: "000000" on a passed check and "999999" on a failed one.
     */
    public static String RESULT = "_RESULT";
    /**
     * Extra key for the verification data taken from the passing frames; only the success path
     * sets it.
     */
    public static String DETECTED_IMAGE_BYTE_ARRAY = "_DETECTED_IMAGE_BYTE_ARRAY";
    private ProgressDialog mProgressDialog;
    private byte[] mPackageByteArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Verification may start only after the detector reports that it initialized, so it is
     * triggered here rather than in onCreate.
     */
    @Override
    public void onInitializeSucc() {
        super.onInitializeSucc();
        // start image collecting
        super.startVerification();
    }

    @Override
    public void onInitializeFail(Throwable t) {
        super.onInitializeFail(t);
        LogUtil.e(TAG, "无法初始化活体检测...", t);
        Toast.makeText(this, "无法初始化活体检测", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public void onLivenessSuccess(LivenessDetectionFrames frames, OliveappFaceInfo faceinfo) {
        super.onLivenessSuccess(frames, faceinfo);
        LogUtil.e(TAG, "检测通过");
        Intent resultIntent = new Intent(this, TrueRegActivity.class);
        resultIntent.putExtra(RESULT, "000000");
        resultIntent.putExtra(DETECTED_IMAGE_BYTE_ARRAY, frames.verificationData);
        // Both outcomes use result code 1, so the caller must read the RESULT extra to tell a pass
        // from a fail.
        setResult(1, resultIntent);
        finish();
    }

    @Override
    public void onLivenessFail(int failType, LivenessDetectionFrames frames) {
        super.onLivenessFail(failType, frames);
        LogUtil.e(TAG, "检测失败");
        Intent resultIntent = new Intent(this, TrueRegActivity.class);
        resultIntent.putExtra(RESULT, "999999");
        setResult(1, resultIntent);
        finish();
    }

}
