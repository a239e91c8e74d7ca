/*
 * Collects photos of both sides of an ID card and uploads them. Tapping a card image records which
 * side is active and opens TrueRegIdcardCaptorActivity. The returned bytes are decoded, shown, and
 * compressed to Base64 into the front or back field. Submit requires both fields, signs them with
 * the ID number from YztcActivity and sends them as task 64. bindData stores the parsed Result and
 * posts message 2, and a "000000" reply opens ActivePhoneNumFaceRecognitionActivity.
 */
package com.ralreno.tianyinclient.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ralreno.tianyinclient.Constants;
import com.ralreno.tianyinclient.R;
import com.ralreno.tianyinclient.data.Result;
import com.ralreno.tianyinclient.net.IBindData;
import com.ralreno.tianyinclient.net.NetWorkTask;
import com.ralreno.tianyinclient.util.LogUtil;
import com.ralreno.tianyinclient.util.PromptManager;
import com.ralreno.tianyinclient.util.Util;

import java.util.LinkedHashMap;
import java.util.Map;

public class YztcCheckActivity extends BaseActivity implements View.OnClickListener, IBindData {
	public static final String TAG = YztcCheckActivity.class.getSimpleName();
	
	private ImageView mIdCardFrontImageView;
	private ImageView mIdCardBackImageView;
	private ImageView mActiveIdCardImageView;
	private String mPhotoBase64Front;
	private String mPhotoBase64Back;
	/**
	 * 0 means front and 1 means back; it is set on tap and read in onActivityResult to pick the
	 * target field.
	 */
	private int mPhotoType=0;
	public static Result mResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivePhoneNumActivity.addProcessActivity(this);
		setContentView(R.layout.activity_yztc_check);
		findViewById(R.id.truereg_btn_submit).setOnClickListener(this);
		mIdCardFrontImageView = (ImageView) findViewById(R.id.truereg_idcard_front);
		mIdCardFrontImageView.setOnClickListener(this);
		mIdCardBackImageView = (ImageView) findViewById(R.id.truereg_idcard_back);
		mIdCardBackImageView.setOnClickListener(this);
		mPhotoBase64Back = null;
		mPhotoBase64Front = null;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.truereg_btn_submit:
			// Both photos must be present. A photo whose compression failed stays null, so the
			// matching prompt still appears.
			if (mPhotoBase64Front == null) {
				Toast.makeText(this, "请拍摄身份证正面！", Toast.LENGTH_SHORT).show();
				return;
			}
			if (mPhotoBase64Back == null) {
				Toast.makeText(this, "请拍摄身份证背面！", Toast.LENGTH_SHORT).show();
				return;
			}
			PromptManager.showCustomProgressBar(YztcCheckActivity.this);
			// Already URL-encoded by YztcActivity.onClick.
			String card_num = YztcActivity.card_num;
			mResult = new Result();
			final Map<String, Object> paramMap = new LinkedHashMap<String, Object>(); 
			paramMap.put("certCode", card_num);
			paramMap.put("certImgP", mPhotoBase64Front);
			paramMap.put("certImgN", mPhotoBase64Back);
			// Signed over certCode, certImgP and certImgN in that insertion order; the sign entry
			// is appended afterwards.
			String signValue = Util.getSign(Constants.UPLOADCERTIMG_URL,paramMap);
			paramMap.put("sign", signValue);
			new NetWorkTask() {
				protected Object doInBackground(Object... params) {
					Constants.truereg_post = (new Gson()).toJson(paramMap);
					Object obj = super.doInBackground(params);
					return obj;
				}
			}.execute(this,Integer.valueOf(64), Constants.UPLOADCERTIMG_URL,mResult, fxHandler);
			break;

		case R.id.truereg_idcard_front:
			mPhotoType = 0;
			// Both sides use request code 1 and the result does not say which side was captured,
			// so the view and mPhotoType chosen here decide where the image goes.
			mActiveIdCardImageView = mIdCardFrontImageView;
			Intent intent = new Intent(this, TrueRegIdcardCaptorActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.truereg_idcard_back:
			mPhotoType = 1;
			mActiveIdCardImageView = mIdCardBackImageView;
			Intent intent2 = new Intent(this, TrueRegIdcardCaptorActivity.class);
			startActivityForResult(intent2, 1);
			break;
		default:
			break;
		}
	}
	private Handler fxHandler = new Handler() {
		public void handleMessage(Message msg) {
			int taskId = msg.what;
			switch (taskId) {

			case 4:
				PromptManager.hideCustomProgressBar();
				Bundle data = msg.getData();
				String errorMessage = null;
				if (data != null)
					errorMessage = data.getString("errorMessage");
				Toast.makeText(YztcCheckActivity.this, "" + errorMessage,
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				break;
			// A "000000" reply moves on to face recognition; any other code toasts resMsg, shown
			// as "null" if it is absent.
			case 2:
				PromptManager.hideCustomProgressBar();
				if (mResult != null) {
					if ("000000".equals(mResult.getResCode())) { 
						Intent intent = new Intent(YztcCheckActivity.this,
						ActivePhoneNumFaceRecognitionActivity.class);
						startActivity(intent);
					} else {
						Toast.makeText(YztcCheckActivity.this, ""+mResult.getResMsg(),
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
		}

	};

	@Override
	public void bindData(int taskId, Object object) {
		PromptManager.hideCustomProgressBar();
		if (object != null) {
			mResult = (Result) object;
			fxHandler.sendEmptyMessage(2);
		} else {
			Toast.makeText(YztcCheckActivity.this, "数据解析为空！",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// Expects the captured JPEG or bitmap bytes under the "image" key, decodes them and
			// shows them in the view recorded at tap time.
			byte[] bis = data.getByteArrayExtra("image");
			Bitmap bitmap = BitmapFactory
					.decodeByteArray(bis, 0, bis.length);
			mActiveIdCardImageView.setImageBitmap(bitmap);
			try {
				if(mPhotoType==0){
					mPhotoBase64Front = TrueRegActivity.compressAndBase64EncodeToString(bitmap);
					// The front image is also stored in
					// ActivePhoneNumActivity.idcardPhotoBase64Front.
					ActivePhoneNumActivity.idcardPhotoBase64Front = mPhotoBase64Front;
				}else{
					mPhotoBase64Back = TrueRegActivity.compressAndBase64EncodeToString(bitmap);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
