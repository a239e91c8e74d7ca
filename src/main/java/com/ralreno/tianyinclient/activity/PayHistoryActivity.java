/*
 * Shows month buttons (ids month0 to month5) for the current month and the five before it, split
 * over two rows inside a RadioGroup, and opens PayHistoryListActivity for the chosen one.
 * initTitleBar labels each button and stores a year-plus-month tag on it, and onCreate then checks
 * the first button. onCheckedChanged maps each button id to an index from 0 to 5, and
 * selectTextColor checks and colours only that button across both rows. onClick finds the checked
 * button with findCheckedView and passes its tag as the date extra.
 */
package com.ralreno.tianyinclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.ralreno.tianyinclient.R;
import com.ralreno.tianyinclient.util.LogUtil;
import com.ralreno.tianyinclient.util.Util;
import com.ralreno.tianyinclient.view.RadioGroup;

import java.util.Calendar;
import java.util.Date;

/**
 * @介绍：充值历史的主界面，根据选择的月份跳转到相应的月份界面
 */
public class PayHistoryActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener {

	/**
	 * Holds two LinearLayout rows of RadioButtons; every method here reaches the buttons through
	 * getChildAt(0) and getChildAt(1).
	 */
	private RadioGroup month_group;
	// 当前月
	private int currentMonth = 0;
	// 当前年
	private int year = 0;
	// 提交按钮
	private Button detailbill_btn_submit;

	public PayHistoryActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payhistory);
		month_group = (RadioGroup) this.findViewById(R.id.month_group);
		detailbill_btn_submit = (Button) this
				.findViewById(R.id.detailbill_btn_submit);
		// 注册监听事件
		month_group.setOnCheckedChangeListener(this);
		
		detailbill_btn_submit.setOnClickListener(this);
		
		// 更新年月日
		initTitleBar(month_group);

		// The first button of the first row stands for the current month, so it starts selected
		// and highlighted.
		LinearLayout firstRow = (LinearLayout) month_group.getChildAt(0);
		RadioButton monthrb = (RadioButton) firstRow.getChildAt(0);
		monthrb.setTextColor(getResources().getColor(
				R.color.detailbill_text_select));
		monthrb.setChecked(true);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Ids not listed here leave the selection unchanged.
		switch (checkedId) {
		case R.id.month0:
			selectTextColor(group, 0);
			break;
		case R.id.month1:
			selectTextColor(group, 1);
			break;
		case R.id.month2:
			selectTextColor(group, 2);
			break;
		case R.id.month3:
			selectTextColor(group, 3);
			break;
		case R.id.month4:
			selectTextColor(group, 4);
			break;
		case R.id.month5:
			selectTextColor(group, 5);
			break;
		}
	}

	/**
	 * 选中第几个
	 * 
	 * @param group
	 * @param index
	 */
	private void selectTextColor(RadioGroup group, int index) {
		// Walks both rows so that only the button at index is checked and coloured; first-row
		// indexes match child positions directly.
		LinearLayout firstRow = (LinearLayout) group.getChildAt(0);
		LinearLayout secondRow = (LinearLayout) group.getChildAt(1);

		for (int i = 0; i < firstRow.getChildCount(); i++) {
			RadioButton rb = (RadioButton) firstRow.getChildAt(i);
			if (i != index) {
				rb.setTextColor(getResources().getColor(
						R.color.detailbill_text_normal));
				rb.setChecked(false);
			} else {
				rb.setChecked(true);
				rb.setTextColor(getResources().getColor(
						R.color.detailbill_text_select));
			}
		}
		// Indexes continue from the first row's size up to 5 and map to second-row child i - 4, so
		// with four buttons in the first row index 4 is second-row child 0 and index 5 is child 1.
		for (int i = firstRow.getChildCount(); i < 6; i++) {
			RadioButton rb = (RadioButton) secondRow
					.getChildAt(i - 4);
			if (i != index) {
				rb.setTextColor(getResources().getColor(
						R.color.detailbill_text_normal));
				rb.setChecked(false);
			} else {
				rb.setChecked(true);
				rb.setTextColor(getResources().getColor(
						R.color.detailbill_text_select));
			}
		}
	}

	/**
	 * @描述：初始化当前月，计算从第几月到第几月和年月日。
	 */
	private void initTitleBar(RadioGroup group) {
		String month = null;
		RadioButton rb;// 单个label
		LinearLayout firstRow = (LinearLayout) group.getChildAt(0);
		LinearLayout secondRow = (LinearLayout) group.getChildAt(1);

		Date date = new Date();
		// Date.getMonth counts from zero, so adding one gives 1 to 12.
		currentMonth = date.getMonth() + 1;
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);

		for (int i = 0; i < firstRow.getChildCount(); i++) {
			rb = (RadioButton) firstRow.getChildAt(i);
			// Button i stands for i months before the current one. An offset below 1 falls in the
			// previous year, so only the year is decremented and the offset goes to the Util
			// helpers as it is. With a current month of 3, button 1 gets offset 2 and this year,
			// and button 3 gets offset 0 and last year.
			int monthOffset = currentMonth - i;
			// 小于1的月份属于上一年
			int rowYear = year;
			if (monthOffset < 1)
				rowYear--;
			month = String.format(getResources().getString(R.string.monthText),
					Util.formatTitleMonth(monthOffset), rowYear + "");
			rb.setText(month);
			// The tag is the year followed by the text from Util.formatMonth; onClick sends it as
			// the date extra.
			rb.setTag(rowYear + "" + Util.formatMonth(monthOffset));
		}

		for (int i = 0; i < secondRow.getChildCount(); i++) {
			rb = (RadioButton) secondRow.getChildAt(i);
			// Second-row child i stands for i + 4 months back, continuing the first row's count
			// when that row has four buttons.
			int monthOffset = currentMonth - (i + 4);
			int rowYear = year;
			if (monthOffset < 1)
				rowYear--;
			month = String.format(getResources().getString(R.string.monthText),
					Util.formatTitleMonth(monthOffset), rowYear + "");
			rb.setText(month);
			rb.setTag(rowYear + "" + Util.formatMonth(monthOffset));
		}

	}

	/**
	 * @描述：点击提交，跳转相应的列表界面
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, PayHistoryListActivity.class);
		// Takes the first checked button in row order, which relies on selectTextColor keeping
		// only one button checked.
		RadioButton rb = findCheckedView(month_group);
		intent.putExtra("date", (String) rb.getTag());
		LogUtil.d("dev1",rb.getTag()+"");
		startActivity(intent);
		overridePendingTransition(R.anim.tran_next_in,R.anim.tran_next_out);
	}
	
	/**
	 * @返回：查找当前选中的按钮
	 */
	private RadioButton findCheckedView(RadioGroup group) {
		RadioButton rbt = null;
		LinearLayout firstRow = (LinearLayout) group.getChildAt(0);
		LinearLayout secondRow = (LinearLayout) group.getChildAt(1);

		for (int i = 0; i < firstRow.getChildCount(); i++) {
			rbt = (RadioButton) firstRow.getChildAt(i);
			if (rbt.isChecked())
				return rbt;
		}
		for (int i = 0; i < secondRow.getChildCount(); i++) {
			rbt = (RadioButton) secondRow.getChildAt(i);
			if (rbt.isChecked())
				return rbt;
		}
		// Reached only when no button in either row is checked.
		return null;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// The back key finishes the activity with the reverse animation and is not passed on.
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			finish();
			overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
