/*
 * Loading dialog with one text line and a frame animation. onCreate inflates the layout, picks the
 * text and takes the animation from the image view. show starts that animation once the dialog is
 * up, and every dismiss first runs the optional cancel callback.
 */
package com.ralreno.hybridappdevelopmentlibrary.basemodule.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.hybridappdevelopmentlibrary.R;

/**
 * 自定义进度条
 * 
 * **/
public class CustomProgressBar extends Dialog {
	private ImageView im;
	private AnimationDrawable drawable;
	private Context context;
	private String progressText;
	private LoadingCancelCallBack loadingCancel;

	public CustomProgressBar(Context context) {
		super(context, R.style.dialog_theme);
		this.context = context;
	}

	public CustomProgressBar(Context context, String progressText) {
		super(context, R.style.dialog_theme);
		this.context = context;
		this.progressText = progressText;
	}
	
	@Override
	public void dismiss() {
		// The callback runs on every dismiss, including a programmatic hide and not only a user
		// cancel, and it runs before the dialog closes.
		if(loadingCancel != null) {
			loadingCancel.loadCancel();
		}
		super.dismiss();
	}

	/**
	 * 接口回调，解决用户取消Loading的情况
	 */
	public interface LoadingCancelCallBack {
		void loadCancel();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_progressbar);
		TextView mTextView = (TextView) findViewById(R.id.custom_imageview_progress_title);
		// With no text given, the progress_dialog string resource is used.
		if (progressText == null)
			progressText = context.getString(R.string.progress_dialog);
		mTextView.setText(progressText);
		im = (ImageView) findViewById(R.id.custom_imageview_progress_bar);
		drawable = (AnimationDrawable) im.getDrawable();
	}
	
	/**
	 * 设置Loading取消回调接口
	 * @param call
	 */
	public void setLoadingCancel(LoadingCancelCallBack call) {
		loadingCancel = call;
	}

	public void show() {
		super.show();
		// im and drawable are set in onCreate, which the first super.show runs, so they exist
		// here. The start is posted so it runs after the view is attached.
		im.post(new Runnable() {
			public void run() {
				drawable.start();
			}
		});
	}
}
