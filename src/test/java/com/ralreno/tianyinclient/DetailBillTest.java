/*
 * Tests the itemised-bill flow end to end: log in through the hub, fill in the query form, then
 * check the list screens it opens. The list screens load their pages from the backend in the
 * background. Each test therefore waits for an exact adapter count, then gives the pull-to-refresh
 * container a real size so the synthetic drags can reach it. Pull-up appends the next page,
 * pull-down replaces the list with page one, and a failed pull-up must not skip a page.
 */
package com.ralreno.tianyinclient;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralreno.tianyinclient.activity.DetailBillBroadbandListActivity;
import com.ralreno.tianyinclient.activity.DetailBillMsgListActivity;
import com.ralreno.tianyinclient.activity.DetailBillVoiceListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 详单：查询表单（按月、按天），语音详单的分页和下拉刷新，短信和流量详单。
 * 17012345678 上月有 22 条语音记录（每页 20 条），本月 1 日有 5 条语音、2 条短信、1 条上网记录。
 */
public class DetailBillTest extends AppTestBase {

    /** 登录后由启动广播 detail_bill 打开的详单查询表单 */
    private static Activity form() throws Exception {
        // Each call builds a new hub and logs in again, so every form is independent of the
        // others.
        Activity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
        return open(login(route(hub, "detail_bill"), "17012345678", "123456"));
    }

    /** 选详单类别和月份，点“查询”，打开列表页 */
    private static Activity queryMonth(Activity form, int type, int month) throws Exception {
        ((RadioButton) form.findViewById(type)).performClick();
        // month is the view id of a month choice; the started Intent is taken right after the
        // submit click without waiting.
        form.findViewById(month).performClick();
        form.findViewById(R.id.detailbill_btn_submit).performClick();
        return open(shadowOf(form).getNextStartedActivity());
    }

    /**
     * Waits for exactly rows items rather than just a non-null adapter, because pages arrive
     * asynchronously and a count of 20 can briefly precede 22.
     */
    private static ListView list(Activity listScreen, int rows) throws Exception {
        ListView list = (ListView) listScreen.findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        // Gives the pull-to-refresh container a real 480×800 size, so rows have positions for
        // getChildAt and the touch events.
        layout(listScreen.findViewById(R.id.detailbill_listView), 480, 800);
        return list;
    }

    /**
     * EXACTLY specs force the given size whatever the layout params say.
     */
    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /** 手指在列表上从 fromY 拖到 toY 后松开 */
    private static void drag(View view, float fromY, float toY) {
        // All four events share one down time and are spaced 50 ms apart; the gesture moves by
        // toY−fromY, so 600→300 is a 300 px upward pull and 300→600 a downward one.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 200, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 200, toY, 0));
    }

    @Test
    public void voiceListLoadsTheNextPageOnPullUpUntilTheLastPage() throws Exception {
        // month1 is last month; the list opens on the first page of 20 of its 22 records.
        Activity voice = queryMonth(form(), R.id.rb_voice, R.id.month1); // 上月
        assertTrue(voice instanceof DetailBillVoiceListActivity);
        ListView list = list(voice, 20);
        PullToRefreshListView pull = (PullToRefreshListView) voice.findViewById(R.id.detailbill_listView);
        // Takes the first of last month as yyyy-MM-dd; substring(0, 8) keeps "yyyy-MM-", so month
        // + "18" is a full date.
        String month = LocalDate.now().withDayOfMonth(1).minusMonths(1).toString().substring(0, 8);
        assertTrue(screenText(voice), screenText(voice).startsWith(month + "18 11:30:22\n")); // 新的在前

        // Row 19 is the last of the 20 loaded rows, so the list sits at its bottom and an upward
        // drag counts as pull-up.
        list.setSelection(19); // 滚到底，上拉
        layout(pull, 480, 800);
        drag(pull, 600, 300);
        // 22 = 20 rows kept + 2 appended from page two; the call also lays the list out again.
        list(voice, 22);

        // 已是最后一页（isExistNextPage=no）：再上拉不再加载
        list.setSelection(21);
        layout(pull, 480, 800);
        drag(pull, 600, 300);
        assertFalse(screenText(voice), screenText(voice).contains("正在加载"));
        // After scrolling to row 21, the last visible child is the oldest record, on day 02 of the
        // month.
        assertEquals(month + "02 08:00:01", ((android.widget.TextView) list.getChildAt(list.getChildCount() - 1)
                .findViewById(R.id.base8_item_tv_0)).getText().toString());
    }

    /** 下拉刷新重新取第一页，替换而不是追加 */
    @Test
    public void pullDownReloadsTheFirstPage() throws Exception {
        Activity voice = queryMonth(form(), R.id.rb_voice, R.id.month1);
        ListView list = list(voice, 20);
        PullToRefreshListView pull = (PullToRefreshListView) voice.findViewById(R.id.detailbill_listView);
        // The list is still at its top, so dragging downward from 300 to 600 counts as pull-down.
        drag(pull, 300, 600);
        // The loading label appears as soon as the drag is released, before the reload finishes.
        assertTrue(screenText(voice), screenText(voice).contains("正在加载"));
        waitFor(() -> !screenText(voice).contains("正在加载"));
        // Still 20, not 40: the reloaded first page replaced the rows instead of being appended.
        assertEquals(20, list.getAdapter().getCount());
    }

    /** 上拉加载下一页失败（后台连不上）后再上拉，取的仍是那一页 */
    @Test
    public void pullUpAfterAFailedPullUpLoadsThatPage() throws Exception {
        Activity voice = queryMonth(form(), R.id.rb_voice, R.id.month1);
        ListView list = list(voice, 20);
        PullToRefreshListView pull = (PullToRefreshListView) voice.findViewById(R.id.detailbill_listView);
        // With the server stopped, the page-two request fails with a connection error.
        server.stop();
        list.setSelection(19);
        layout(pull, 480, 800);
        drag(pull, 600, 300);
        // Waits for both the failure toast and the loading label to go away, so the next pull
        // starts from an idle list.
        waitFor(() -> ShadowToast.showedToast("网络连接失败，请稍后再试") && !screenText(voice).contains("正在加载"));
        // The same upward drag must now fetch page two, which gives 22 rows; if the failed attempt
        // had advanced the page counter, the count would not reach 22.
        server.start();
        layout(pull, 480, 800);
        drag(pull, 600, 300);
        list(voice, 22);
    }

    @Test
    public void smsAndDataListsOfThisMonth() throws Exception {
        Activity form = form();
        // The first of this month as yyyy-MM-dd, which starts the time column of each row.
        String day1 = LocalDate.now().withDayOfMonth(1).toString();
        // One form is reused for both queries; each queryMonth takes the next started Intent, so
        // the two list screens do not mix.
        Activity sms = queryMonth(form, R.id.rb_msg, R.id.month0);
        assertTrue(sms instanceof DetailBillMsgListActivity);
        list(sms, 2);
        // Each SMS row reads time, peer number, fee in view order.
        assertTrue(screenText(sms), screenText(sms).startsWith(day1 + " 18:45:12\n13800000002\n0.10\n"));
        Activity data = queryMonth(form, R.id.rb_data, R.id.month0);
        assertTrue(data instanceof DetailBillBroadbandListActivity);
        list(data, 1);
        // Data rows read time, network type, then the numeric columns, and finally the location
        // text.
        assertTrue(screenText(data), screenText(data).startsWith(day1 + " 06:00:00\n4G\n1024\n3600\n0.00\n北京\n"));
    }

    /** 按天查询：没选日期就点查询时提示选日期；选了本月 1 日后列出那一天的语音详单 */
    @Test
    public void dayQueryAsksForADayThenListsThatDay() throws Exception {
        Activity form = form();
        // Switches the form to day query; its submit button is detailbill_btn_submit2.
        form.findViewById(R.id.btn_day_query).performClick();
        form.findViewById(R.id.detailbill_btn_submit2).performClick();
        assertEquals("请选择日期", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The prompt dialog stops the submit, so no screen was started.
        assertNull(shadowOf(form).getNextStartedActivity());

        View calendar = form.findViewById(R.id.calendar);
        // 700×700 with 7 columns and 7 rows gives 100 px cells; row 0 holds weekday names, so y =
        // 150 is the middle of the first date row, which always holds the 1st.
        layout(calendar, 700, 700); // 7 列 × 7 行（星期一行），每格 100
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Columns start at Sunday; if the 1st is a Wednesday, DAY_OF_WEEK is 4, so the column is 4
        // − 1 = 3 and x = 3 × 100 + 50 = 350, the centre of that cell.
        float x = (first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY) * 100 + 50;
        long t = SystemClock.uptimeMillis();
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 150, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 150, 0));
        form.findViewById(R.id.detailbill_btn_submit2).performClick();
        Intent next = shadowOf(form).getNextStartedActivity();
        // dayDate is the chosen day written as yyyyMMdd, with no dashes.
        assertEquals(LocalDate.now().withDayOfMonth(1).toString().replace("-", ""), next.getStringExtra("dayDate"));
        Activity voice = open(next);
        list(voice, 5);
        assertTrue(screenText(voice), screenText(voice).startsWith(LocalDate.now().withDayOfMonth(1) + " 12:30:00\n"));
    }
}
