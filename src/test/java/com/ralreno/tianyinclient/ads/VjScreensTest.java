/*
 * Opens each vj screen from an Intent under Robolectric, fills its fields and taps its views. It
 * then checks labels, toasts, the result code the screen finishes with, and the parameters
 * AdServer records. find looks views up by resource name, and tapGrid lays out a GridView so its
 * children exist before one is clicked. The CPA test plays the outside world by hand: it pauses
 * the screen, installs the package, sends the install broadcast and resumes. It then runs
 * DownloadService itself and advances the main looper's clock.
 */
package com.ralreno.tianyinclient.ads;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dalrozo.vj.activity.CpaTaskInfoActivity;
import com.dalrozo.vj.activity.TiXianPActivity;
import com.dalrozo.vj.activity.TiXianQActivity;
import com.dalrozo.vj.activity.UserInfoActivity;
import com.dalrozo.vj.data.AdTask;
import com.dalrozo.vj.utils.DownloadService;
import com.ralreno.tianyinclient.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import stubs.AdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * vj 任务与兑换界面（com.dalrozo.vj），由 Intent 启动，对着代替 vj 服务器的 AdServer
 */
public class VjScreensTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Looks the id up by name in the activity's package; the cast is unchecked, so a wrong target
     * type fails with ClassCastException where the caller uses the value.
     */
    private static <V> V find(Activity a, String name) {
        return (V) a.findViewById(a.getResources().getIdentifier(name, "id", a.getPackageName()));
    }

    private static void tapGrid(Activity a, int position) {
        GridView grid = find(a, "recyclerview");
        // Plain ints used as measure specs carry no mode bits, which means UNSPECIFIED with size
        // 1000. After layout the grid has created its child views, which getChildAt needs. The
        // position also serves as the item id.
        grid.measure(1000, 1000);
        grid.layout(0, 0, 1000, 1000);
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    // 下载任务应用，安装后打开体验，计时满后任务完成，界面带结果 1000 关闭
    @Test
    public void cpaTaskDownloadInstallAndExperience() throws Exception {
        AdTask task = new AdTask();
        task.setTaskId("t1");
        task.setActionId("9001");
        task.setPackageName("com.example.cpa1");
        task.setTitle("阅读器");
        task.setFileSize("5.2M");
        task.setTags("工具|热门");
        task.setImageUrls("");
        task.setTaskSteps("下载安装|打开体验3分钟|注：需联网");
        task.setRewardProcess("安装|体验");
        task.setRewardList(Arrays.asList("1.50", "2.00"));
        task.setReward("3.5");
        task.setChargeType("2");
        task.setCompleteSteps("0");
        task.setCountDownType("1");
        task.setExperienceTime("3");
        task.setDownloadUrl("http://vj.example/api/apk/101.apk");
        // The task travels in the qdiAliad extra; the test writes its steps, tags and reward
        // process as |-joined strings.
        ActivityController<CpaTaskInfoActivity> controller = Robolectric.buildActivity(CpaTaskInfoActivity.class,
                new Intent(app, CpaTaskInfoActivity.class).putExtra("qdiAliad", task)).setup();
        CpaTaskInfoActivity screen = controller.get();
        String text = screenText(screen);
        assertTrue(text, text.contains("任务详情\n") && text.contains("阅读器\n") && text.contains("注：需联网\n") && text.contains("元\n"));
        TextView button = find(screen, "downloadstate");
        assertEquals("立即下载", button.getText().toString());

        // The first tap sends the download action (action_id 9001) and then starts the installer;
        // pause() below stands for the installer covering the screen.
        button.performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("9001", AdServer.lastParams("task/action").get("action_id"));
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        controller.pause(); // 安装界面在前

        // 用户装好应用
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.cpa1";
        info.applicationInfo = new ApplicationInfo();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(info);
        ComponentName main = new ComponentName("com.example.cpa1", "com.example.cpa1.Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
        // 系统发出安装广播；回到任务界面，任务从“立即安装”往下走
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.cpa1")));
        // The broadcast runs only when the main looper idles; the label is checked after resume,
        // once the screen is back in front, and it has moved on to 继续体验.
        shadowOf(Looper.getMainLooper()).idle();
        controller.resume();
        assertEquals("继续体验", button.getText().toString());
        // The second tap launches the installed app through its launcher entry and sends a second
        // task action, which is why the count below is 2.
        button.performClick();
        assertEquals("com.example.cpa1", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        AtomicReference<Intent> service = new AtomicReference<Intent>();
        // getNextStartedService removes each intent it returns, so the loop keeps draining until a
        // DownloadService intent turns up. The intent is held in an AtomicReference because a
        // lambda cannot assign a local.
        waitFor(() -> {
            Intent next = shadowOf(app).getNextStartedService();
            if (next != null && DownloadService.class.getName().equals(next.getComponent().getClassName())) {
                service.set(next);
            }
            return service.get() != null;
        });
        assertEquals(2, AdServer.count("task/action"));
        assertEquals("com.example.cpa1", service.get().getStringExtra("packageName"));
        // Robolectric does not run started services by itself, so the service is built from the
        // recorded intent and started by hand with flags 0 and start id 1.
        Robolectric.buildService(DownloadService.class, service.get()).create().startCommand(0, 1);
        // Two minutes of looper time leave the screen open, and a third makes it finish with 1000,
        // which matches the task's experienceTime of 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertTrue(!screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(screen.isFinishing());
        assertEquals(1000, shadowOf(screen).getResultCode());
    }

    // 服务器拒绝任务动作：按钮不停在“正在连接”，回到“立即下载”
    @Test
    public void cpaTaskRefusedActionResetsButton() throws Exception {
        AdTask task = new AdTask();
        // 9999 is an action id the server refuses; the wait needs both the request counted and the
        // label moved off 正在连接, so a label stuck there times out.
        task.setActionId("9999");
        task.setPackageName("com.example.cpa2");
        task.setImageUrls("");
        task.setTaskSteps("下载安装");
        task.setChargeType("2");
        task.setCompleteSteps("0");
        CpaTaskInfoActivity screen = Robolectric.buildActivity(CpaTaskInfoActivity.class,
                new Intent(app, CpaTaskInfoActivity.class).putExtra("qdiAliad", task)).setup().get();
        TextView button = find(screen, "downloadstate");
        button.performClick();
        waitFor(() -> AdServer.count("task/action") == 1 && !"正在连接".equals(button.getText().toString()));
        assertEquals("立即下载", button.getText().toString());
    }

    // 话费兑换：余额不足的选项被拒，够的选项提交成功
    @Test
    public void exchangePhoneCredit() throws Exception {
        // curcash 15 is the balance; the wait covers the options arriving, because tapGrid needs
        // an adapter.
        TiXianPActivity screen = Robolectric.buildActivity(TiXianPActivity.class,
                new Intent(app, TiXianPActivity.class).putExtra("curcash", "15")).setup().get();
        waitFor(() -> ((GridView) find(screen, "recyclerview")).getAdapter() != null);
        ((EditText) find(screen, "phonenum")).setText("13800000000");
        // Option 1 is refused with a toast and the screen stays open. Option 0 is then submitted,
        // the screen finishes with 3000, and the server sees price 1000 with the phone number.
        tapGrid(screen, 1);
        ((TextView) find(screen, "submit")).performClick();
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());

        tapGrid(screen, 0);
        ((TextView) find(screen, "submit")).performClick();
        waitFor(screen::isFinishing);
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        assertEquals(3000, shadowOf(screen).getResultCode());
        assertEquals("1000", AdServer.lastParams("exchange/submit").get("price"));
        assertEquals("13800000000", AdServer.lastParams("exchange/submit").get("phone"));
    }

    // Q币兑换：没填QQ号不提交；显示所选项的花费并提交
    @Test
    public void exchangeQqCoins() throws Exception {
        TiXianQActivity screen = Robolectric.buildActivity(TiXianQActivity.class,
                new Intent(app, TiXianQActivity.class).putExtra("curcash", "12")).setup().get();
        waitFor(() -> ((GridView) find(screen, "recyclerview")).getAdapter() != null);
        ((TextView) find(screen, "submit")).performClick();
        assertEquals("QQ号不能为空", ShadowToast.getTextOfLatestToast());

        // Option 1 shows its cost, 10元, which fits within the curcash of 12, so the later submit
        // with QQ 12345 finishes the screen with 3000.
        tapGrid(screen, 1);
        assertEquals("需消费：10元", ((TextView) find(screen, "display")).getText().toString());
        ((EditText) find(screen, "qq")).setText("12345");
        ((TextView) find(screen, "submit")).performClick();
        waitFor(screen::isFinishing);
        assertEquals(3000, shadowOf(screen).getResultCode());
        assertEquals("12345", AdServer.lastParams("exchange/submit").get("qq"));
    }

    // 个人资料：要选兴趣；提交所选兴趣和下拉项
    @Test
    public void userProfile() throws Exception {
        UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        ((EditText) find(screen, "wxhao")).setText("wx_tianyin");
        ((android.view.View) find(screen, "submit")).performClick();
        assertEquals("请选择兴趣", ShadowToast.getTextOfLatestToast());

        // Taps positions 0 and 4; the server receives interest "1,5", which is each position plus
        // one, joined by commas.
        tapGrid(screen, 0);
        tapGrid(screen, 4);
        ((android.widget.Spinner) find(screen, "spsex")).setSelection(1);
        // Spinner index 1 goes up as sex "2"; idling lets the spinner's selection callback run
        // before the submit.
        shadowOf(Looper.getMainLooper()).idle();
        // 服务器拒收（微信号太短）：提示重交，页面留着
        ((EditText) find(screen, "wxhao")).setText("wx1");
        ((android.view.View) find(screen, "submit")).performClick();
        // The server refuses wx1, so the screen must stay open for a resubmit; the second submit,
        // with the longer id, finishes it with 2000.
        waitFor(() -> "请重新提交".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        ((EditText) find(screen, "wxhao")).setText("wx_tianyin");
        ((android.view.View) find(screen, "submit")).performClick();
        waitFor(screen::isFinishing);
        assertEquals("个人资料完成", ShadowToast.getTextOfLatestToast());
        assertEquals(2000, shadowOf(screen).getResultCode());
        assertEquals("1,5", AdServer.lastParams("user/info").get("interest"));
        assertEquals("2", AdServer.lastParams("user/info").get("sex"));
    }
}
