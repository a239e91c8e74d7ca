/*
 * Handles the step where the user photographs the front and back of an ID card and uploads both.
 * Tapping either card image records which side is pending and opens the captor activity.
 * onActivityResult then decodes the returned bytes, shows a preview and keeps a compressed Base64
 * copy for that side. Submit requires both copies, signs a URL built from them and posts a JSON
 * request through NetWorkTask; bindData and fxHandler then complete the step on a "000000" return
 * code.
 */
package com.ralreno.tianyinclient.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ralreno.hybridappdevelopmentlibrary.basemodule.datasecurity.Sign;
import com.ralreno.tianyinclient.Constants;
import com.ralreno.tianyinclient.R;
import com.ralreno.tianyinclient.data.Result1;
import com.ralreno.tianyinclient.data.TrueRegTakePhotoOnlineReq;
import com.ralreno.tianyinclient.net.IBindData;
import com.ralreno.tianyinclient.net.NetWorkTask;
import com.ralreno.tianyinclient.util.LogUtil;
import com.ralreno.tianyinclient.util.PromptManager;

public class TrueRegTakePhotoOnlineFragment extends Fragment implements View.OnClickListener, IBindData {

    public static final String TAG = TrueRegTakePhotoOnlineFragment.class.getSimpleName();
	private ImageView mIdCardFrontImageView;
	private ImageView mIdCardBackImageView;
	private String mPhotoBase64Front;
	private String mPhotoBase64Back;
	/**
	 * Set before the captor opens and read in onActivityResult to decide which Base64 field the
	 * returned photo fills.
	 */
	private int mPhotoType = 0; // 0:正面; 1:反面
	private Result1 mResult;
	/**
	 * The preview view for the pending capture; it is set only by a card image click, which always
	 * comes before onActivityResult.
	 */
	private ImageView mActiveIdCardImageView;
	private Activity mActivity;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_truereg_takephotoonline, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// TODO:设置STEP LOADED样式
		((FragmentOnStepChangeListener)getActivity()).onStepLoad(R.id.truereg_step_tag_takephotoonline, null);
		// TODO:初始化控件
		view.findViewById(R.id.truereg_btn_submit).setOnClickListener(this);
		mIdCardFrontImageView = (ImageView)getActivity().findViewById(R.id.truereg_idcard_front);
		mIdCardFrontImageView.setOnClickListener(this);
		mIdCardBackImageView = (ImageView)getActivity().findViewById(R.id.truereg_idcard_back);
		mIdCardBackImageView.setOnClickListener(this);
		// Both photos reset to null whenever the view is created, so a recreated view needs both
		// sides taken again before submit passes.
		mPhotoBase64Front = null;
		mPhotoBase64Back = null;
	}	
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.truereg_idcard_front: // 身份证正面
			// Both sides use request code 1, so the side is told apart only by mPhotoType and
			// mActiveIdCardImageView, which are set just before launch.
			mPhotoType = 0;
			mActiveIdCardImageView = mIdCardFrontImageView;
			startActivityForResult(
					new Intent(getActivity(), TrueRegIdcardCaptorActivity.class),
					1);
			break;
		case R.id.truereg_idcard_back: // 身份证反面
			mPhotoType = 1;
			mActiveIdCardImageView = mIdCardBackImageView;
			startActivityForResult(
					new Intent(getActivity(), TrueRegIdcardCaptorActivity.class),
					1);
			break;
		case R.id.truereg_btn_submit:
			// Submit stops at the first missing side with a toast and sends nothing.
			if (null == mPhotoBase64Front) {
				Toast.makeText(getActivity(), "请拍摄身份证正面！", Toast.LENGTH_SHORT).show();
				break;
			}
			if (null == mPhotoBase64Back) {
				Toast.makeText(getActivity(), "请拍摄身份证背面！", Toast.LENGTH_SHORT).show();
				break;
			}
			// TODO:显示加载对话框
			PromptManager.showCustomProgressBar(getActivity());
			String phoneNumber = getActivity().getIntent().getStringExtra("phoneNumber");
			
			final Result1 result = (mResult = new Result1());
			// 拍照上传身份证照片
			String plainURLToClient = Constants.TRUEREG_TAKEPHOTOONLINE_URL
			+ "?acctNbr=" + phoneNumber
			+ "&certImgP=" + mPhotoBase64Front
			+ "&certImgN=" + mPhotoBase64Back;
			// The account number and images go into this query string only to compute a signature;
			// the signed URL is never requested, only searched for its sign value.
			String encryptedURLToClient =
					Sign.getSecurityRequestURLByPrivateKey(plainURLToClient, "YOUR_PRIVATE_KEY");
			// Everything after the first "sign=" is taken as the signature; for example, a signed
			// URL ending in "&sign=ab12" yields "ab12".
			int index = encryptedURLToClient.indexOf("sign=");
			String sign = encryptedURLToClient.substring(index + "sign=".length());
			LogUtil.i(TAG, encryptedURLToClient);
			LogUtil.i(TAG, sign);
			// The request body carries the account number, both images and the extracted sign.
			final TrueRegTakePhotoOnlineReq reqObj = new TrueRegTakePhotoOnlineReq(phoneNumber,
					mPhotoBase64Front, mPhotoBase64Back, sign);
			final Gson gson = new Gson();
			new NetWorkTask() {
				 
				@Override
				protected Object doInBackground(Object... params) {
					// The JSON body is stored in the shared static Constants.truereg_post before
					// the inherited background work starts.
					Constants.truereg_post = gson.toJson(reqObj);
					LogUtil.i(TAG, Constants.truereg_post);
					return super.doInBackground(params);
				}
				 
			 }.execute(this,
					52,
					Constants.TRUEREG_TAKEPHOTOONLINE_URL,
					result, fxHandler);
			break;
		default:
			break;
		}
	}

	/**
	 * This callback does not check success itself; a non-null result goes to fxHandler through
	 * message 2.
	 */
	@Override
	public void bindData(int id, Object resultObj) {
		PromptManager.hideCustomProgressBar();
		// TODO 校验服务端返回数据
		if(resultObj != null) {
			 mResult = ((Result1)resultObj);
			 fxHandler.sendEmptyMessage(2);
		 } else {
			 Toast.makeText(getActivity(),"数据解析为空！", Toast.LENGTH_SHORT).show();
		 }
	}

	private Handler fxHandler = new Handler() {
		 @Override
		 public void handleMessage(Message msg) {
			 switch (msg.what) {
			 case 2:
				 //TODO:隐藏加载对话框
				 PromptManager.hideCustomProgressBar();
				 // Only a "000000" return code completes the step; any other code just hides the
				 // progress bar.
				 if(mResult != null && "000000".equals(mResult.getRetCode())) {
					 // 成功
					 // TODO 跳转至下一步操作
					 ((FragmentOnStepChangeListener)getActivity()).onStepComplete(
								R.id.truereg_step_tag_takephotoonline, null);
				 }
				 break;
			 case 3:
				 break;
			 case 4:
			 {
				 // TODO: 隐藏加载对话框
				 PromptManager.hideCustomProgressBar();
				 Bundle bundle = msg.getData();
				 String errorMessage = null;
				 if(bundle != null) {
					 errorMessage = bundle.getString("errorMessage");
				 }
				 // A missing errorMessage shows as the text "null" through string concatenation.
				 Toast.makeText(getActivity(), "" + errorMessage, Toast.LENGTH_SHORT).show();
			 }
			 break;
			 default:
				 break;
			 }
		 }
	};
	 
	/**
	 * Request and result codes are not checked, so any non-null data is treated as a capture for
	 * the side chosen by the last card click.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data != null) {
			// The captor's bytes arrive under the "image" extra and are decoded and previewed
			// before encoding.
			byte[] bytes = data.getByteArrayExtra("image");
			Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			mActiveIdCardImageView.setImageBitmap(bitmap);
			try {
				if (mPhotoType == 0) {
					mPhotoBase64Front = TrueRegActivity.compressAndBase64EncodeToString(bitmap);
					LogUtil.i(TAG, mPhotoBase64Front);
					// The front image is also stored on the activity intent, where other code
					// holding that intent can read it; the back is kept only in this fragment.
					getActivity().getIntent().putExtra("mPhotoBase64Front", mPhotoBase64Front);
				} else {
					mPhotoBase64Back = TrueRegActivity.compressAndBase64EncodeToString(bitmap);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
