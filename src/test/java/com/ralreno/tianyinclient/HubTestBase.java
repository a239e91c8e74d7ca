/*
 * User-level steps shared by the startup, hub, menu and login tests. The steps are: granting the
 * startup permissions, building the hub, tapping a list row, taking the next started screen, and
 * finding a view in a shown dialog. Helpers that look at started screens first run the main
 * looper, so broadcasts and posted work have already been handled.
 */
package com.ralreno.tianyinclient;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * 启动、主页面、菜单和登录测试的公共步骤：像用户一样授予权限、点列表的行，
 * 取下一个被启动的页面并像 Android 一样创建它。
 */
public abstract class HubTestBase extends AppTestBase {

    protected static TianyinApplication app() {
        return (TianyinApplication) RuntimeEnvironment.getApplication();
    }

    /** 用户在权限对话框中允许启动页请求的权限 */
    protected static void grantPermissions() {
        // Grants exactly these five permissions; any other permission the app asks for stays
        // denied.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE);
    }

    /** 根 MainActivity（主页面），启动页之后的页面 */
    protected static MainActivity startHub() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** 点列表（或网格）的第 position 行 */
    protected static void tapRow(AdapterView<?> list, int position) {
        // Builds the row through the adapter with a null convertView, then performItemClick calls
        // the list's item click listener with that row, as a tap would.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
        // Runs what the click posted, such as a start broadcast and the hub's reaction to it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 下一个被启动的页面的 Intent，没有则为 null */
    protected static Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        // Removes the Intent from the queue, so a second call returns the one started after it, or
        // null.
        return shadowOf(app()).getNextStartedActivity();
    }

    /** 下一个被启动的页面的类名 */
    protected static String nextStartedClass() {
        Intent next = nextStarted();
        assertNotNull("没有启动新页面", next);
        return next.getComponent().getClassName();
    }

    /** 正在显示的、含有 viewId 视图的对话框中的该视图，没有则为 null */
    protected static <V extends View> V dialogView(int viewId) {
        // getShownDialogs also lists dialogs that were later dismissed, so only those still
        // showing count; the first match wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                // Unchecked cast: asking for the wrong view type fails with ClassCastException
                // where the result is used.
                return (V) dialog.findViewById(viewId);
            }
        }
        return null;
    }
}
