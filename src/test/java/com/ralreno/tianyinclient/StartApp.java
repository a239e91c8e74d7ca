/*
 * Prints, rather than asserts, what each screen shows while walking the app from the splash
 * screen. It grants the runtime permissions first. Then, for up to five rounds, it advances the
 * main looper by two seconds and builds whichever activity the current one started. When nothing
 * was started, it clicks the guide's start button, and it stops when there is neither. Finally it
 * prints any dialog still showing and the home tab page.
 */
package com.ralreno.tianyinclient;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ralreno.tianyinclient.activity.HomeActivity;
import com.ralreno.tianyinclient.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * 启动应用（README 的启动命令）：代替后台的服务器已由 AppTestBase 启动；像 Android 一样启动 SplashActivity，
 * 像用户一样授予它请求的权限，让计时器运行，创建它启动的页面，并打印每个页面显示的内容。
 * 引导页上像用户一样点“进入”。不在默认的测试中运行。
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE);
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(activity);
        // The five-round bound ends the walk even if screens keep starting one another.
        for (int i = 0; i < 5; i++) {
            // Two seconds of looper time lets splash timers fire before checking for a started
            // activity.
            shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                View button = activity.findViewById(R.id.guide_btn_start);
                // With no started activity and no start button, there is nothing more to follow.
                if (button == null) {
                    break;
                }
                // The click only queues the next activity, which the following round picks up with
                // getNextStartedActivity.
                button.performClick();
                continue;
            }
            // The class named in the intent is loaded and checked to be an Activity. The intent is
            // passed to buildActivity so the new screen sees its extras.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            show(activity);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("==== 对话框 ====");
            System.out.println(screenText(dialog.getWindow().getDecorView()));
        }
        // 首页标签页（Robolectric 的 TabHost 不创建标签页的页面，这里像标签页一样创建它）
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The real sleep gives background work time to post its results, and idle then runs what
        // was posted before printing.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        show(home);
    }

    private static void show(Activity activity) {
        System.out.println("==== " + activity.getClass().getSimpleName() + " ====");
        System.out.println(screenText(activity.getWindow().getDecorView()));
    }
}
