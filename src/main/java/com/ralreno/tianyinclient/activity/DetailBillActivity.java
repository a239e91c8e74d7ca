/*
 * Builds a form for the detailed bill query. The user picks a bill type, then either one of six
 * recent months or a single calendar day, and submitting opens the list activity for that type.
 * The month and day panels are inflated once and swapped inside ll_query_method_content, and
 * queryLayoyt records which one is attached. Month buttons are split over two LinearLayout rows
 * inside a custom RadioGroup. Their tags carry a year-and-month string and the bill-type buttons
 * carry a type code, and the launched activity gets these as extras.
 */
package com.ralreno.tianyinclient.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralreno.tianyinclient.R;
import com.ralreno.tianyinclient.util.Util;
import com.ralreno.tianyinclient.view.CalendarView;
import com.ralreno.tianyinclient.view.RadioGroup;

import java.util.Calendar;
import java.util.Date;

/**
 * 详单查询
 *
 */
public class DetailBillActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener {
	private LinearLayout ll_query_method_content;
	private RadioGroup month_group;
	private android.widget.RadioGroup billtype_group;
	private View viewMonth, viewDay;	
	private Button detailbill_btn_submit,detailbill_btn_submit2,btn_day_query,btn_month_query;
	private CalendarView calendar;
	private ImageButton calendarLeft, calendarRight;
	private TextView calendarCenter;
	/**
	 * dayDate stays null until a calendar cell is clicked, and the day submit refuses to proceed
	 * while it is null; queryLayoyt holds "month" or "day".
	 */
	private String dayDate,queryLayoyt;
	
	/**
	 * Filled by initTitleBar as a 1-based month and the current calendar year; month labels count
	 * back from these values.
	 */
	private int currentMonth = 0;// 当前月份
	private int year =0;// 当前年份

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detailbill);
		
		initView();
		initData();
		initQueryMethod();
		
		//按月查询(默认)
		ll_query_method_content = (LinearLayout) findViewById(R.id.ll_query_method_content);
		
		// Only the month panel is attached at start; viewDay is inflated now but added later by
		// the day button.
		viewMonth = View.inflate(this,
				R.layout.month_query, null);
		//添加按月查询view
		ll_query_method_content.addView(viewMonth);
		month_group = (RadioGroup) viewMonth.findViewById(R.id.month_group);
		billtype_group = (android.widget.RadioGroup) findViewById(R.id.billtype_group);
		detailbill_btn_submit = (Button) viewMonth.findViewById(R.id.detailbill_btn_submit);
		
		
		viewDay =   View.inflate(this,
						R.layout.day_query, null);
		detailbill_btn_submit2 = (Button) viewDay.findViewById(R.id.detailbill_btn_submit2);
		
		calendar = (CalendarView) viewDay.findViewById(R.id.calendar);
		calendar.setOnItemClickListener(new calendarItemClickListener());
		calendarLeft = (ImageButton) viewDay.findViewById(R.id.calendarLeft);
		calendarRight = (ImageButton) viewDay.findViewById(R.id.calendarRight);
		calendarCenter = (TextView) viewDay.findViewById(R.id.calendarCenter);
		
		btn_month_query=(Button) findViewById(R.id.btn_month_query);
		btn_day_query=(Button) findViewById(R.id.btn_day_query);
		
		btn_month_query.setOnClickListener(this);
		btn_day_query.setOnClickListener(this);
		
		calendarLeft.setOnClickListener(this);
		calendarRight.setOnClickListener(this);
		month_group.setOnCheckedChangeListener(this);

		detailbill_btn_submit.setOnClickListener(this);
		detailbill_btn_submit2.setOnClickListener(this);
		
		// This must follow the calendar lookup above, because refreshMonth reads the calendar's
		// title.
		refreshMonth();//初始化当前月
		// The tags must be set before any submit, because onClick casts getTag() to String and
		// passes it on as an extra.
		initTypeBar(billtype_group);
		initTitleBar(month_group);//初始化按月查询月份显示
		//初始化第一个选中
		((RadioButton) billtype_group.getChildAt(0)).setChecked(true);
		// The first child of the first row is the current month, so it is checked and colored by
		// default; the month submit therefore always has a checked month to read.
		RadioButton currentMonthView = (RadioButton) ((LinearLayout) month_group
				.getChildAt(0)).getChildAt(0);
		currentMonthView.setTextColor(getResources().getColor(
				R.color.detailbill_text_select));
		currentMonthView.setChecked(true);
		
		// Matches the month panel attached above, so the first press of the day button swaps
		// panels.
		queryLayoyt = "month";
	}
	
	
	private void initView(){
		
		
	}
	
	private void initData(){
		
	}
	

	
	private void initQueryMethod(){
		

	}
	
	private void refreshMonth() {// 刷新
		// Copies the calendar's current year and month into the header after each left or right
		// step.
		String title = calendar.getYearAndmonth();
		calendarCenter.setText(title);
	}

	/**
	 * 月份选择 -----点击事件
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Ids month0 to month5 map to indexes 0 to 5 in display order; other ids are ignored.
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
	 * 设置选中textView颜色
	 * @param group input 父组件
	 * @param currentId input 选中月份
	 * */

	private void selectTextColor(RadioGroup group, int currentId) {
		
		// Buttons in different rows do not clear each other on their own, so this method unchecks
		// and recolors every button except the chosen one.
		LinearLayout firstChld = (LinearLayout) group.getChildAt(0);
		LinearLayout senondChld = (LinearLayout) group.getChildAt(1);
		for (int i = 0; i < firstChld.getChildCount(); i++) {
			RadioButton rb = ((RadioButton) firstChld.getChildAt(i));
			if (i != currentId) {
					rb.setTextColor(getResources().getColor(
							R.color.detailbill_text_normal));
					rb.setChecked(false);
				
			} else {
				rb.setChecked(true);
				rb.setTextColor(getResources().getColor(
						R.color.detailbill_text_select));
			}
		}
		// Indexes continue past the first row; i - 4 maps them into the second row, so it assumes
		// four buttons in the first row and two in the second.
		for (int i = firstChld.getChildCount(); i < 6; i++) {
			RadioButton rb = ((RadioButton) senondChld.getChildAt(i - 4));

			if (i != currentId) {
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
	 * type_radioGroup tag
	 */
	private void initTypeBar(android.widget.RadioGroup group) {
		// Only the first three buttons get a tag; their codes are sent as the "type" extra.
		for (int i = 0; i < group.getChildCount(); i++) {
			RadioButton rb = ((RadioButton) group
					.getChildAt(i));

			if (i == 0) {
				rb.setTag("1002");
			}
			if (i == 1) {
				rb.setTag("1003");
			}
			if (i == 2) {
				rb.setTag("1001");
			}
		}

	}

	/**
	 * 月份title tag
	 */
	private void initTitleBar(RadioGroup group) {
		LinearLayout firstChld = (LinearLayout) group.getChildAt(0);
		LinearLayout senondChld = (LinearLayout) group.getChildAt(1);

		Date date = new Date();

		// Date.getMonth is 0-based, so adding 1 gives 1 to 12 for comparing with the offsets
		// below.
		currentMonth = date.getMonth()+1;// 本月
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		
		for (int i = 0; i < firstChld.getChildCount(); i++) {
			RadioButton rb = ((RadioButton) firstChld.getChildAt(i));
			// The offset grows by one per button; a result below 1 falls in the previous year, so
			// in month 2 the button at i = 2 gets month 0 and year - 1.
			int month = currentMonth - i;
			rb.setText(String.format(getResources().getString(R.string.monthText), Util.formatTitleMonth(month),(month<1? year-1:year)+""));
			rb.setTag((month<1? year-1:year)+""+Util.formatMonth(month));
		}
		for (int i = 0; i < senondChld.getChildCount(); i++) {
			RadioButton rb = ((RadioButton) senondChld.getChildAt(i));
			// Second-row buttons continue the countdown at offsets 4 and 5.
			int month = currentMonth - (i + 4);
			rb.setText(String.format(getResources().getString(R.string.monthText), Util.formatTitleMonth(month),(month<1? year-1:year)+""));
			rb.setTag((month<1? year-1:year)+""+Util.formatMonth(month));
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.calendarLeft:
				calendar.clickLeftMonth();
				refreshMonth();
				break;
			case R.id.calendarRight:
				 calendar.clickRightMonth();
				 refreshMonth();
				 break;
			case R.id.detailbill_btn_submit:
				//查询  返回-详单查询类别和日期
				 int id = billtype_group.getCheckedRadioButtonId();
				 intent = new Intent(DetailBillActivity.this, getBillTypeClazz(id));
				 RadioButton billTypeView = (RadioButton) findViewById(id);
				 RadioButton monthView = findCheckedView(month_group);
				 
				 intent.putExtra("type", (String) billTypeView.getTag());
				 intent.putExtra("date", (String) monthView.getTag());
				 startActivity(intent);
				 overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
				 break;
			//查询  返回-详单查询类别、日期、dayDate
			case R.id.detailbill_btn_submit2:
				 // The day query still sends the checked month's tag as "date" and adds the
				 // clicked day as "dayDate".
				 if(null != dayDate){
					 int id2 = billtype_group.getCheckedRadioButtonId();
					 intent = new Intent(DetailBillActivity.this, getBillTypeClazz(id2));
					 RadioButton billTypeView2 = (RadioButton) findViewById(id2);
					 RadioButton monthView2 = findCheckedView(month_group);
					 
					 intent.putExtra("type", (String) billTypeView2.getTag());
					 intent.putExtra("date", (String) monthView2.getTag());
					
					 intent.putExtra("dayDate", dayDate);
					 
					 startActivity(intent);
					 overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
				 } else {
						new AlertDialog.Builder(DetailBillActivity.this)
						.setMessage("请选择日期").setPositiveButton("确定", null).show();
				}
				 break;
			case R.id.btn_day_query://按天查询 面板
				// The guard keeps a view that is already attached from being added a second time.
				if(queryLayoyt.equals("month")){		
					ll_query_method_content.removeView(viewMonth);
					ll_query_method_content.addView(viewDay);
					btn_day_query.setBackgroundResource(R.drawable.bg_button_select);//将选中的背景切换
					btn_month_query.setBackgroundResource(R.drawable.bg_button_defult);
					queryLayoyt = "day";
				}
				
				break;
			case R.id.btn_month_query://按月查询 面板
				// This mirrors the day case: the day panel is detached only when it is the one
				// shown.
				if(queryLayoyt.equals("day")){
					ll_query_method_content.removeView(viewDay);
					ll_query_method_content.addView(viewMonth);
					btn_month_query.setBackgroundResource(R.drawable.bg_button_select);
					btn_day_query.setBackgroundResource(R.drawable.bg_button_defult);//将选中的背景切换
					queryLayoyt = "month";
				}
				
				break;
		}
	}

	/**
	 * Maps each bill-type radio id to its list activity; any other id leaves the result null.
	 */
	private Class<?> getBillTypeClazz(int id) {
		Class<?> clazz = null;
		switch (id) {
		case R.id.rb_data:
			clazz = DetailBillBroadbandListActivity.class;
			break;
		case R.id.rb_voice:
			clazz = DetailBillVoiceListActivity.class;
			break;
		case R.id.rb_msg:
			clazz = DetailBillMsgListActivity.class;
			break;
		}
		return clazz;
	}

	/**
	 * Scans both rows in order and returns the first checked button, or null when none is checked.
	 */
	private RadioButton findCheckedView(RadioGroup group) {
		LinearLayout firstChld = (LinearLayout) group.getChildAt(0);
		LinearLayout senondChld = (LinearLayout) group.getChildAt(1);
		for (int i = 0; i < firstChld.getChildCount(); i++) {
			RadioButton rb = ((RadioButton) firstChld.getChildAt(i));
			if (rb.isChecked()) {
				return rb;
			}
		}

		for (int i = 0; i < senondChld.getChildCount(); i++) {
			RadioButton rb = ((RadioButton) senondChld.getChildAt(i));
			if (rb.isChecked()) {
				return rb;
			}
		}

		return null;
	}
	
	/** Listen for click on Calendar's item.**/
	class calendarItemClickListener implements CalendarView.OnItemClickListener{
		 /**
		  * Keeps the last clicked date string for the day submit.
		  */
		 public void OnItemClick(String date){
			 dayDate = date;
		}
	}

	/**
	 * Back finishes with the reverse transition and consumes the key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
