package com.ralreno.tianyinclient.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ralreno.tianyinclient.R;

/**
 * 选择分享方式的弹出窗口（由主页面创建，"更多"页面的分享项显示）
 */
public class RalrenoShareTypePopWindow extends PopupWindow {

	public RalrenoShareTypePopWindow(Activity context, LinearLayout parent) {
		super(context);
		View view = context.getLayoutInflater().inflate(R.layout.popwindow_share_type, parent, false);
		Button share_btn_cancel = (Button) view.findViewById(R.id.share_btn_cancel);
		share_btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// 点击窗口外部时关闭
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setOutsideTouchable(true);
	}
}
