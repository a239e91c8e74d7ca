/*
 * Draws one month as a grid: a weekday header row plus up to six week rows, with Sunday in column
 * 0. month always holds the 1st of the month shown. Drawing and touch handling both derive a day's
 * cell from firstOffset, which keeps the two aligned. Moving to another month clears the selection
 * and returns the new title, and tapping a valid day marks it and reports it as yyyyMMdd.
 */
package com.ralreno.tianyinclient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;

/**
 * 日历控件：按月显示日期格子，点击某天回调 yyyyMMdd
 */
public class CalendarView extends View {
	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };
	private static final int ROWS = 7;// 星期一行 + 最多六周

	private Calendar month = Calendar.getInstance();// 当前显示的月份（1号）
	private int selectedDay = 0;// 当前月内选中的日，0 为未选
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnItemClickListener onItemClickListener;

	public CalendarView(Context context) {
		super(context);
		init();
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// firstOffset relies on this pin to the 1st to get the weekday of the first day.
		month.set(Calendar.DAY_OF_MONTH, 1);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(14 * getResources().getDisplayMetrics().density);
	}

	/** 标题：yyyy年M月 */
	public String getYearAndmonth() {
		return month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月";
	}

	/** 上一月 */
	public String clickLeftMonth() {
		month.add(Calendar.MONTH, -1);
		// Without this reset, the old day number would stay highlighted in the new month.
		selectedDay = 0;
		invalidate();
		return getYearAndmonth();
	}

	/** 下一月 */
	public String clickRightMonth() {
		month.add(Calendar.MONTH, 1);
		selectedDay = 0;
		invalidate();
		return getYearAndmonth();
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Each of the 7 rows asks for 40 dp, and resolveSize lets an exact or smaller parent limit
		// win.
		int height = (int) (40 * getResources().getDisplayMetrics().density) * ROWS;
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	/** 本月 1 号之前空出的格子数 */
	private int firstOffset() {
		// Calendar numbers Sunday as 1, so a month that starts on a Wednesday (4) has 3 empty
		// cells before the 1st.
		return month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cellW = getWidth() / 7f;
		float cellH = getHeight() / (float) ROWS;
		// Shifts the baseline so the text sits centred vertically in its cell.
		float textY = cellH / 2 - (paint.descent() + paint.ascent()) / 2;
		paint.setColor(Color.GRAY);
		for (int i = 0; i < 7; i++) {
			canvas.drawText(WEEK[i], cellW * i + cellW / 2, textY, paint);
		}
		int maxDay = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		int offset = firstOffset();
		for (int day = 1; day <= maxDay; day++) {
			// With offset 3, day 10 falls in cell 12, which is column 5, row 2 below the header.
			int cell = offset + day - 1;
			float x = cellW * (cell % 7);
			float y = cellH * (cell / 7 + 1);
			if (day == selectedDay) {
				paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
				canvas.drawRect(x, y, x + cellW, y + cellH, paint);
				paint.setColor(Color.WHITE);
			} else {
				paint.setColor(Color.BLACK);
			}
			canvas.drawText(String.valueOf(day), x + cellW / 2, y + textY, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0 && getHeight() > 0) {
			int col = (int) (event.getX() * 7 / getWidth());
			int row = (int) (event.getY() * ROWS / getHeight());
			// This inverts the drawing formula: row 2, column 5 and offset 3 give (2-1)*7+5-3+1 =
			// 10.
			int day = (row - 1) * 7 + col - firstOffset() + 1;
			// Row 0 is the header, col reaches 7 when x equals the width, and blank cells give a
			// day below 1 or past the end of the month.
			if (row >= 1 && col < 7 && day >= 1 && day <= month.getActualMaximum(Calendar.DAY_OF_MONTH)) {
				selectedDay = day;
				invalidate();
				if (onItemClickListener != null) {
					// Calendar counts months from 0, hence the +1; day 5 of March formats as the
					// year followed by 0305.
					onItemClickListener.OnItemClick(String.format("%04d%02d%02d",
							month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1, day));
				}
			}
		}
		// Returning true for every event, ACTION_DOWN included, is what lets the view receive the
		// later ACTION_UP.
		return true;
	}

	/** 日期点击回调，date 为 yyyyMMdd */
	public interface OnItemClickListener {
		void OnItemClick(String date);
	}
}
