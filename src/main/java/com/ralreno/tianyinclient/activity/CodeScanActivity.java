/*
 * Replaces ZXing's own handling of a decoded barcode so that the scan goes back to the calling
 * screen. The decoded text goes into the SCAN_VALUE extra, RESULT_CODE is set to "000000", and the
 * activity finishes with result code 50000.
 */
package com.ralreno.tianyinclient.activity;

import android.content.Intent;
import android.graphics.Bitmap;

import com.google.zxing.Result;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.client.android.result.ResultHandler;

import java.util.logging.Logger;

public final class CodeScanActivity extends CaptureActivity {

    private static final String TAG = CodeScanActivity.class.getSimpleName();

    /**
     * Callers read the returned extras with these two keys.
     */
    public static final String RESULT_CODE = "__RESULT_CODE__";
    public static final String SCAN_VALUE = "__SCAN_VALUE__";

    private Logger logger = Logger.getLogger(TAG);

    @Override
    public void handleDecodeInternally(Result rawResult, ResultHandler resultHandler, Bitmap barcode) {
    	
        //扫描成功后调用的方法
        String scanValue = rawResult.getText();
        Intent intent = new Intent();
     
        intent.putExtra(RESULT_CODE, "000000");
        intent.putExtra(SCAN_VALUE, scanValue );
        // The result code is 50000, not RESULT_OK, so onActivityResult must check for 50000.
        setResult(50000, intent);
        this.finish();
    }
}
