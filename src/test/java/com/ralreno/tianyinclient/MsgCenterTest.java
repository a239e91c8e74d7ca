/*
 * Tests the message centre and message detail screens against rows written straight into
 * message.db through the DBManager singleton. Each test builds a MainActivity in @Before and
 * destroys it in @After, so every test works on its own database. The helpers store messages, open
 * the centre through row 2 of the more menu, and measure and lay the list out at 480 by 800. The
 * layout step is needed because rows must exist before the tests read or touch them.
 */
package com.ralreno.tianyinclient;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.tianyinclient.activity.MoreInfoActivity;
import com.ralreno.tianyinclient.activity.MsgDetailsActivity;
import com.ralreno.tianyinclient.db.DBManager;
import com.ralreno.tianyinclient.db.Message;
import com.ralreno.tianyinclient.util.BadgeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 消息中心和消息详情：本地 message.db 里推送来的消息（未读为 0），从“更多”菜单的“消息中心”行打开。
 */
public class MsgCenterTest extends AppTestBase {
    private ActivityController<MainActivity> hub;

    @Before
    public void startHub() {
        // 进程内的 DBManager 可能还拿着前一个测试的库：先关上，让主界面打开本测试的 message.db
        DBManager.getInstanceDbManager().getMessageDB();
        // The close has to come before the hub is built, since building MainActivity is what opens
        // this test's database.
        DBManager.getInstanceDbManager().closeDB();
        hub = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void stopHub() {
        hub.pause().stop().destroy(); // 主界面关闭 message.db
    }

    /** 推送收到的消息，按到达顺序存入 message.db，未读 */
    private static void received(String... contents) {
        // Message i gets day i+1 in its timestamp, so later arguments are newer, and the 0 marks
        // each one unread; the day keeps two digits only for up to nine messages.
        for (int i = 0; i < contents.length; i++) {
            DBManager.getInstanceDbManager().add(new Message("2026-01-0" + (i + 1) + "\t\t08:00", 0, contents[i]));
        }
    }

    /** 更多菜单（tab 5）的“消息中心”行 */
    private static Activity messageCentre() throws Exception {
        MoreInfoActivity more = Robolectric.buildActivity(MoreInfoActivity.class).setup().get();
        ListView rows = (ListView) more.findViewById(R.id.more_lv_function);
        // Row 2 of the function list is the message centre, and it is clicked with item id 2 as
        // well.
        rows.performItemClick(rows.getChildAt(2), 2, 2);
        return open(shadowOf(more).getNextStartedActivity());
    }

    private static ListView list(Activity centre) {
        return laidOut((ListView) centre.findViewById(R.id.swipemenulistview));
    }

    private static ListView laidOut(ListView list) {
        // A ListView creates its child rows only during layout, so without this exact measure and
        // layout getChildAt would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static TextView content(ListView list, int row) {
        // row is a visible child index, which equals the adapter position because the list starts
        // unscrolled.
        return (TextView) list.getChildAt(row).findViewById(R.id.base10_item_tv_msg_content);
    }

    @Test
    public void newestFirstAndReadingOneMarksItRead() throws Exception {
        received("话费提醒", "流量提醒", "活动通知");
        Activity centre = messageCentre();
        ListView list = list(centre);
        // Newest first: the third message received is row 0 and the first is row 2, and unread
        // text is black.
        assertEquals(3, list.getChildCount());
        assertEquals("活动通知", content(list, 0).getText().toString());
        assertEquals("话费提醒", content(list, 2).getText().toString());
        assertEquals(Color.BLACK, content(list, 0).getCurrentTextColor());

        // Opening a message from the list is also what marks it read.
        list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
        Activity details = open(shadowOf(centre).getNextStartedActivity());
        assertTrue(details instanceof MsgDetailsActivity);
        assertEquals("2026-01-03\t\t08:00", ((TextView) details.findViewById(R.id.tv_msg_time)).getText().toString());
        assertEquals("活动通知", ((TextView) details.findViewById(R.id.tv_msg_content)).getText().toString());

        // 未读数减一，桌面角标随之更新；回到列表时这条显示为已读（灰色）
        assertEquals(2, DBManager.getInstanceDbManager().queryNewMsgNum());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The most recent broadcast must be the badge update carrying that new count.
        Intent badge = sent.get(sent.size() - 1);
        assertEquals(BadgeUtil.ACTION_BADGE_COUNT_UPDATE, badge.getAction());
        assertEquals(2, badge.getIntExtra("badge_count", -1));
        // A fresh centre reads the database again: the opened row is now grey and the next one is
        // still black.
        ListView again = list(messageCentre());
        assertEquals(centre.getResources().getColor(R.color.gray), content(again, 0).getCurrentTextColor());
        assertEquals(Color.BLACK, content(again, 1).getCurrentTextColor());
    }

    @Test
    public void swipeLeftAndDeleteRemovesTheMessage() throws Exception {
        received("话费提醒", "流量提醒", "活动通知");
        ListView list = list(messageCentre());
        View row = list.getChildAt(1);
        // y is the vertical middle of row 1, the middle message.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down at x 400, two moves to x 100 and an up make a 300-pixel leftward swipe on that
        // row.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, y, 0));
        // Laid out again so the menu the swipe revealed has bounds before it is tapped.
        laidOut(list);
        // 点露出来的“删除”
        list.dispatchTouchEvent(MotionEvent.obtain(t + 200, t + 200, MotionEvent.ACTION_DOWN, 470, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t + 200, t + 250, MotionEvent.ACTION_UP, 470, y, 0));
        // Idling the main looper runs any work the delete posted before the list is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        laidOut(list);
        // Only the middle message is gone: the two left keep newest-first order, and the database
        // also holds two.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("活动通知", content(list, 0).getText().toString());
        assertEquals("话费提醒", content(list, 1).getText().toString());
        assertEquals(2, DBManager.getInstanceDbManager().query().size());
    }

    @Test
    public void noMessagesShowsTheEmptyTip() throws Exception {
        Activity centre = messageCentre();
        TextView tip = (TextView) centre.findViewById(R.id.tv_empty_tips);
        // With no stored messages the empty tip is visible.
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("暂无新消息！", tip.getText().toString());
    }
}
