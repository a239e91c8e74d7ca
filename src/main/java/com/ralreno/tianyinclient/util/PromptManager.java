/*
 * Shows and hides progress dialogs and toasts from any thread by posting every UI action to a
 * Handler on the main looper. Each dialog kind is held in one static field, so at most one of each
 * is open app-wide. A show call while one is held does nothing, and a hide call dismisses it and
 * clears the field so the next show builds a new one.
 */
package com.ralreno.tianyinclient.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ralreno.tianyinclient.view.CustomProgressBar;

public class PromptManager {

	/**
	 * Shared by showProgressBar and showCheckPhoneNumProgressBar, so hideProgressBar closes
	 * whichever opened it, and a second show keeps the first message.
	 */
	private static ProgressDialog mProgress;	
	private static CustomProgressBar mCustomProgress;
	public static Handler handler = new Handler(Looper.getMainLooper());

	public static void showProgressBar(final Activity activity, final String msg) {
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

	public static void hideProgressBar() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (mProgress != null) {
					mProgress.dismiss();
					mProgress = null;
				}
			}
		});
	}
	
	public static void showCustomProgressBar(final Activity activity, final String msg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (mCustomProgress == null) {
					mCustomProgress = new CustomProgressBar(activity,msg);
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
					// Only this overload sets a maximum of 100; the message overload sets none
					// here.
					mCustomProgress.setMax(100);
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
					mCustomProgress.dismiss();
					mCustomProgress = null;
				}
			}
		});
	}

	public static void showCheckPhoneNumProgressBar(final Activity activity, final String msg) {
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
	 * Unlike the other methods here, this is a package-private instance method.
	 */
	void showToast(final Activity activity,final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }


}
