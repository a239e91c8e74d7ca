/*
 * Exposes native Android actions to page JavaScript as a bridge object. Each @JavascriptInterface
 * method can be called from page script when an instance is added to a WebView. Those calls arrive
 * off the main thread, so every UI-touching method posts its work to the Activity's UI thread.
 * getDeviceInfo instead runs on the calling thread and returns a JSON string straight back to
 * script. The stored context is cast to Activity on each UI call, so it must be an Activity.
 */
package com.ralreno.hybridappdevelopmentlibrary.nativejavascriptinteraction;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.ralreno.hybridappdevelopmentlibrary.R;
import com.ralreno.hybridappdevelopmentlibrary.basemodule.systemcomponent.DeviceInfoFactory;
import com.ralreno.hybridappdevelopmentlibrary.tools.LibToastUtil;
import com.ralreno.hybridappdevelopmentlibrary.tools.LibUtils;

import java.util.LinkedHashMap;

public class LibJSToNativeObject {

	/**
	 * Cast to Activity by every UI method; a non-Activity context makes those calls throw
	 * ClassCastException.
	 */
	private Context mContext;
	/*
	 * 设置js桥梁对象的接口名称
	 */
	public static final String jsObject="androidJSToNativeObject";
	
	private WebView mWebView;
	/**
	 * Optional custom title view; when null, setTitle falls back to the Activity's own title.
	 */
	private TextView mTextView;
	
	public LibJSToNativeObject(Context context) {
		this(context,null);
	}
	
	public LibJSToNativeObject(Context context,WebView webView) {
		this(context,webView,null);
	}
	
	/**
	 * The shorter constructors pass null for the missing WebView and TextView, so mTextView may be
	 * null.
	 */
	public LibJSToNativeObject(Context context,WebView webView,TextView textView) {
		this.mContext=context;
		this.mWebView=webView;
		this.mTextView=textView;
	}

	
	/*
	 * 动态更改title
	 */
	@JavascriptInterface
	public void setTitle(final String titleStr) {
	       ((Activity)mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				  // A null title is ignored; a non-null one goes to mTextView when present,
				  // otherwise to the Activity title bar.
				  if(titleStr!=null && mTextView!=null){
					  mTextView.setText(titleStr);
				  } else if(titleStr!=null){
					  ((Activity)mContext).setTitle(titleStr);
				  }
			}
		});
	}
	
	/*
	 * 短时间 Toast
	 */
	@JavascriptInterface
	public void showShortToast(final String toastStr) {
		((Activity)mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Null text from script is dropped rather than shown.
				if(toastStr!=null){
					LibToastUtil.showShortToast(mContext, toastStr);
				}
			}
		});
	}
	
	/*
	 * 长时间 Toast
	 */
	@JavascriptInterface
	public void showLongToast(final String toastStr) {
		((Activity)mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(toastStr!=null){
					LibToastUtil.showLongToast(mContext, toastStr);
				}
			}
		});
		
	}
	
	/*
	 * 系统原生AlertDialog
	 */
	@JavascriptInterface
	public void showAlertDialog(final String title,final String alertStr,
			final String btnCancelText,
			final String btnConfirmationText) {
		((Activity)mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Not cancelable, so back presses and outside taps do not close it; only a button
				// does. The positive handler can be empty because AlertDialog dismisses itself
				// after any button listener runs.
				new android.app.AlertDialog.Builder(mContext)  
				  .setTitle(title)  // 标题
				  .setMessage(alertStr)  
				  .setCancelable(false)  
				  .setPositiveButton(btnConfirmationText,
											new DialogInterface.OnClickListener() {
											//点击确定按钮后触发
												public void onClick(DialogInterface dialog,
															int which) {
												}
											})  
				  .setNegativeButton(btnCancelText, new DialogInterface.OnClickListener() {
											//点击取消按钮后触发
												public void onClick(DialogInterface dialog, int which) {
													dialog.dismiss();
												}
				                             }).create().show();  
			}
		});
	}

	/*
	 * 自定义对话框 dialog_default
	 */
	@JavascriptInterface
	public void showMyDialog(final String title,final String alertStr,
			final String btnCancelText,
			final String btnConfirmationText) {
		((Activity)mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				View view = ((Activity)mContext).getLayoutInflater().inflate(
						R.layout.dialog_default, null);
				
				
				TextView tvTitle = (TextView) view.findViewById(R.id.tv_dialog_defult_title);
				TextView tvContent = (TextView) view.findViewById(R.id.tv_alert_content);
				Button btnCancel = (Button) view.findViewById(R.id.btn_dialog_cancel);
				Button btnConfirmation = (Button) view.findViewById(R.id.btn_dialog_confirmation);
				
				// Built with no content so the inflated custom view can replace its layout.
				final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(mContext).create();
				dialog.setCancelable(false);
				
				/*
				 * title、alertStr、btnCancelText、btnConfirmationText 中任一不为空时，使用传入的文本数据
				 */
				if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(alertStr) || !TextUtils.isEmpty(btnCancelText) || !TextUtils.isEmpty(btnConfirmationText)) {
					tvTitle.setText(title);
					tvContent.setText(alertStr);
					btnConfirmation.setText(btnConfirmationText);
					btnCancel.setText(btnCancelText);
				}
				
				
				btnCancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				
				btnConfirmation.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				
				// show() must come first: it builds the dialog's default layout, which would
				// overwrite a view set before it.
				dialog.show();
				dialog.setContentView(view);
			}
		});
	}
	
	/*
	 * 获取UUID deviceId phoneNum IMEI IMSI =>例如：{"UUID":"","deviceId":"","phoneNum":"","IMEI":"","IMSI":""}
	 * 
	 */
	@JavascriptInterface
	public String getDeviceInfo() {
		// Runs on the bridge thread and returns synchronously, so script receives the JSON string
		// as the call's return value.
		DeviceInfoFactory deviceInfoFactory=new DeviceInfoFactory(mContext);
		Bundle bundle=new Bundle();
		bundle=deviceInfoFactory.getDeviceInfoAndUUID();
		// LinkedHashMap keeps insertion order, giving the JSON order UUID, deviceId, phoneNum,
		// IMEI, IMSI. Keys whose Bundle value is null are left out, since mapToJson's Gson does
		// not serialize nulls.
		LinkedHashMap<String, Object> linkedHashMap=new LinkedHashMap<String, Object>();
		linkedHashMap.put("UUID", bundle.getString("UUID"));
		linkedHashMap.put("deviceId", bundle.getString("deviceId"));
		linkedHashMap.put("phoneNum", bundle.getString("phoneNum"));
		linkedHashMap.put("IMEI", bundle.getString("IMEI"));
		linkedHashMap.put("IMSI", bundle.getString("IMSI"));
		String jsonStr=LibUtils.mapToJson(linkedHashMap);
		return jsonStr;
	}
}
