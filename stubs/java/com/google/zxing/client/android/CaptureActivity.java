// Stand-in for zxing's Android CaptureActivity (com.google.zxing.client.android), which no registry serves.
// Instead of a live camera preview it takes one photo with the system camera (ACTION_IMAGE_CAPTURE) and
// decodes the code in it with the served zxing core. A decoded code goes to handleDecodeInternally, as in
// zxing; a cancelled photo, or one with no readable code, closes the screen with RESULT_CANCELED.
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.android.result.ResultHandler;
import com.google.zxing.common.HybridBinarizer;

public class CaptureActivity extends Activity {

	private static final int REQUEST_CAPTURE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			try {
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_CAPTURE) {
			return;
		}
		Bitmap photo = resultCode == RESULT_OK && data != null ? (Bitmap) data.getParcelableExtra("data") : null;
		Result rawResult = photo == null ? null : decode(photo);
		if (rawResult == null) {
			if (photo != null) {
				Toast.makeText(this, "未识别到条码", Toast.LENGTH_SHORT).show();
			}
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		handleDecodeInternally(rawResult, new ResultHandler(this, rawResult), photo);
	}

	private static Result decode(Bitmap photo) {
		int width = photo.getWidth();
		int height = photo.getHeight();
		int[] pixels = new int[width * height];
		photo.getPixels(pixels, 0, width, 0, 0, width, height);
		try {
			return new MultiFormatReader().decode(
					new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
		} catch (NotFoundException e) {
			return null;
		}
	}

	/** 识别成功：以zxing的SCAN_RESULT返回识别出的文字 */
	public void handleDecodeInternally(Result rawResult, ResultHandler resultHandler, Bitmap barcode) {
		setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", rawResult.getText()));
		finish();
	}
}
