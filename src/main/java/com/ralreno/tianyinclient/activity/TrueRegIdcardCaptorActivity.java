/*
 * Works as a step with no layout of its own. It launches the camera app once, turns the returned
 * "data" bitmap into JPEG bytes for the caller, and otherwise reports RESULT_CANCELED.
 */
package com.ralreno.tianyinclient.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;

/**
 * 身份证拍照：用系统相机拍一张证件照，以JPEG字节（extra "image"）返回给调用页面；
 * 取消拍照时不带数据返回
 */
public class TrueRegIdcardCaptorActivity extends BaseActivity {

    private static final int REQUEST_CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Launches only on first creation. After a recreation, the earlier camera request is still
        // pending and its result still arrives here.
        if (savedInstanceState == null) {
            try {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE);
            } catch (ActivityNotFoundException e) {
                // With no app able to take a picture, the screen closes at once without setting a
                // result.
                Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel, missing result data or a missing "data" bitmap all lead to RESULT_CANCELED.
        Bitmap photo = resultCode == RESULT_OK && data != null ? (Bitmap) data.getParcelableExtra("data") : null;
        if (photo == null) {
            setResult(RESULT_CANCELED);
        } else {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // JPEG quality 90 out of 100.
            photo.compress(Bitmap.CompressFormat.JPEG, 90, baos);
            setResult(RESULT_OK, new Intent().putExtra("image", baos.toByteArray()));
        }
        finish();
    }
}
