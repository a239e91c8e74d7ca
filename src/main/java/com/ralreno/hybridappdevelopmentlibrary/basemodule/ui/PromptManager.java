/*
 * Static helpers that show or hide one shared ProgressDialog and one shared CustomProgressBar,
 * plus a toast. Every action is posted to the main looper, so it may be called from any thread,
 * and actions run in call order. Each field holds at most one dialog: a show while one is up is
 * ignored, and a hide clears the field so the next show builds a fresh dialog.
 */
package com.ralreno.hybridappdevelopmentlibrary.basemodule.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 菊花图
 * 
 * */
public class PromptManager {

	/**
	 * Shared by showProgressBar and showCheckPhoneNumProgressBar, so either hide call removes a
	 * dialog opened by either of them.
	 */
	private static ProgressDialog mProgress;
	private static CustomProgressBar mCustomProgress;
	public static Handler handler = new Handler(Looper.getMainLooper());

	public static void showProgressBar(final Activity activity, final String msg) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				// While a dialog is showing, a second call is ignored and its msg is not applied.
				if (mProgress == null) {
					mProgress = new ProgressDialog(activity);
					mProgress.setMessage(msg);
					mProgress.setIndeterminate(false);
					mProgress.show();
				}
			}
		});
	}

	public static void hideProgressBar() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (mProgress != null) {
					mProgress.dismiss();
					// Clearing the field is what lets the next show create a new dialog.
					mProgress = null;
				}
			}
		});
	}

	public static void showCustomProgressBar(final Activity activity,
											 final String msg) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (mCustomProgress == null) {
					mCustomProgress = new CustomProgressBar(activity, msg);
					mCustomProgress.show();
				}
			}
		});
	}

	public static void showCustomProgressBar(final Activity activity) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (mCustomProgress == null) {
					mCustomProgress = new CustomProgressBar(activity);
					mCustomProgress.show();
				}
			}
		});
	}

	public static void hideCustomProgressBar() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (mCustomProgress != null) {
					// CustomProgressBar.dismiss runs its cancel callback first, if one is set.
					mCustomProgress.dismiss();
					mCustomProgress = null;
				}
			}
		});
	}
	
	public static void showCheckPhoneNumProgressBar(final Activity activity,
			final String msg) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (mProgress == null) {
					mProgress = new ProgressDialog(activity);
					mProgress.setMessage(msg);
					mProgress.setIndeterminate(false);
					mProgress.show();
				}
			}
		});
	}

	/**
	 * Package-private, unlike the other helpers, so only this package can use it.
	 */
	void showToast(final Activity activity, final String msg) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

}
