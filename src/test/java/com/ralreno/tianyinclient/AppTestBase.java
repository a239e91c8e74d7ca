/*
 * Drives app screens in Robolectric the way a user would, against a local BackendServer that is
 * started before each test and stopped after it. Tests usually chain route (broadcast to the hub),
 * then login (fill in and submit the login screen), then open (build the screen the resulting
 * Intent names). Backend requests finish on other threads, so every step that waits uses waitFor.
 * waitFor keeps running main-thread messages until a condition holds or ten seconds pass.
 * screenText flattens the visible text into one string for assertions.
 */
package com.ralreno.tianyinclient;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralreno.tianyinclient.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubs.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * 测试的公共部分：每个测试前启动代替后台的服务器，测试后停止；等待后台请求完成。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * JUnit makes a new test instance per test method, so each test gets its own server object;
     * subclasses may stop and restart it inside a test.
     */
    protected final BackendServer server = new BackendServer();

    @Before
    public void startServer() throws Exception {
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** 运行主线程的消息，直到条件成立（后台线程的请求在此期间完成） */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is ten seconds from now; the condition is checked at least once if the
        // clock has not already passed it.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Runs the messages queued on the main looper, so callbacks posted by background
            // threads run before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // Gives background threads time to make progress; the condition is rechecked roughly
            // every 20 ms plus the idle time.
            Thread.sleep(20);
        }
        // Throws AssertionError, so a condition that never holds fails the test instead of hanging
        // it.
        fail("条件在10秒内未成立");
    }

    /** 根 MainActivity 收到启动广播（activity=key, login_flag=true）后启动的页面的 Intent（未登录时是登录页） */
    public static Intent route(Activity hub, String key) throws Exception {
        Intent intent = new Intent(MainActivity.START_ACTIVITY);
        intent.putExtra("activity", key);
        intent.putExtra("login_flag", true);
        hub.sendBroadcast(intent);
        // The activity may be started only after the broadcast is handled; peek leaves the Intent
        // queued, and getNextStartedActivity then removes it so a later call sees the next one.
        waitFor(() -> shadowOf(hub).peekNextStartedActivity() != null);
        return shadowOf(hub).getNextStartedActivity();
    }

    /** 像用户一样在登录页输入号码和服务密码并点登录，返回登录后启动的页面的 Intent */
    public static Intent login(Intent loginIntent, String phone, String password) throws Exception {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // before the fields are filled in.
        Activity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        ((EditText) login.findViewById(R.id.login_edt_account)).setText(phone);
        ((EditText) login.findViewById(R.id.login_edt_pwd)).setText(password);
        // The login request runs in the background, so the started screen appears only after
        // waitFor has pumped its reply through.
        login.findViewById(R.id.login_btn_submit).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /** 像 Android 一样创建并显示 Intent 指向的页面 */
    public static Activity open(Intent intent) throws Exception {
        // The Intent must name an explicit component; asSubclass throws ClassCastException if that
        // class is not an Activity.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    /** 屏幕上显示的文字，按视图顺序 */
    public static String screenText(Activity activity) {
        return screenText(activity.getWindow().getDecorView());
    }

    /** 视图（如对话框）中显示的文字 */
    public static String screenText(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // A view that is INVISIBLE or GONE is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews too, so their text is included; empty texts are
        // skipped so no blank lines appear.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first pre-order: a group's own text (if any) comes before its children, which
            // are visited in child order.
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }
}
