/*
 * Walks the real-name flows against the test server, filling forms, clicking through steps and
 * answering the camera-like pages with generated bitmaps. shoot opens the page the caller started
 * for a result, completes that page's image capture with a photo or a cancel, and hands the page's
 * result back to the caller. next waits for and opens whatever a page starts. idPhotos performs
 * the front and back ID capture shared by every flow. Assertions cover screen text, toasts and
 * what the server recorded.
 */
package com.ralreno.tianyinclient.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.ralreno.tianyinclient.AppTestBase;
import com.ralreno.tianyinclient.MainActivity;
import com.ralreno.tianyinclient.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 实名登记、补办实名登记、号卡激活、一证通查，及其中的扫码、证件拍照、
 * 活体检测，对着代替的后台；相机由测试像用户一样拍照（或取消）
 */
public class RealNameTest extends AppTestBase {

    /** 相机拍到的照片 */
    private static Bitmap photo(int color) {
        // A solid 64x40 bitmap. The colour only makes the front, back and face shots differ from
        // one another.
        Bitmap b = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /** 卡套上的条码 */
    private static Bitmap barcode(String text) {
        // Encodes the text as Code 128 into a 300x80 matrix, then copies it pixel by pixel, set
        // bits black and the rest white, so the scan page can read the code from the returned
        // image.
        BitMatrix m = new Code128Writer().encode(text, BarcodeFormat.CODE_128, 300, 80);
        Bitmap b = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return b;
    }

    /**
     * caller 为结果启动的相机类页面（证件拍照、活体检测、扫码）：打开它，系统相机拍下 shot（null 为取消），
     * 再把它的结果交回 caller
     */
    private static void shoot(Activity caller, Bitmap shot) throws Exception {
        // Consumes the caller's next started intent. The same intent object is later used as the
        // request when the result is handed back.
        Intent started = shadowOf(caller).getNextStartedActivity();
        Activity camera = open(started);
        // The camera-like page must start the system image capture first, so its own started
        // intent is checked for ACTION_IMAGE_CAPTURE.
        Intent captureIntent = shadowOf(camera).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, captureIntent.getAction());
        // RESULT_OK carries the bitmap in the data extra, the way a thumbnail capture does. A null
        // shot sends RESULT_CANCELED with no intent.
        shadowOf(camera).receiveResult(captureIntent, shot == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                shot == null ? null : new Intent().putExtra("data", shot));
        // After the capture the page is expected to finish itself. Its result code and intent are
        // then forwarded to the caller as the answer to the original start.
        assertTrue(camera.isFinishing());
        shadowOf(caller).receiveResult(started, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static Activity next(Activity a) throws Exception {
        // Pages start their next step only after a server reply, so the intent is polled for
        // before it is taken.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return open(shadowOf(a).getNextStartedActivity());
    }

    /** 拍身份证正反面后提交 */
    private static void idPhotos(Activity a) throws Exception {
        // The first submit has no photos yet, so the page refuses with the front-photo toast. This
        // checks that guard before any capture.
        a.findViewById(R.id.truereg_btn_submit).performClick();
        assertEquals("请拍摄身份证正面！", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.truereg_idcard_front).performClick();
        shoot(a, photo(Color.BLUE));
        a.findViewById(R.id.truereg_idcard_back).performClick();
        shoot(a, photo(Color.GREEN));
        a.findViewById(R.id.truereg_btn_submit).performClick();
    }

    private static void waitForText(Activity a, String text) throws Exception {
        waitFor(() -> screenText(a).contains(text));
    }

    @Test
    public void trueRegistration() throws Exception {
        Activity a = Robolectric.buildActivity(TrueRegActivity.class).setup().get();
        assertTrue(screenText(a).contains("用户确认"));
        // Ten digits is one short of a mobile number, so the field gets an error and the flow does
        // not advance.
        type(a, R.id.et_phone_number, "1701234567");
        a.findViewById(R.id.truereg_btn_submit).performClick();
        assertEquals("请输入正确的手机号码！", ((EditText) a.findViewById(R.id.et_phone_number)).getError().toString());
        type(a, R.id.et_phone_number, "17012345678");
        type(a, R.id.et_card_name, "张三");
        type(a, R.id.et_card_num, "110101199001011234");
        a.findViewById(R.id.truereg_btn_submit).performClick();
        waitForText(a, "拍摄身份证");

        idPhotos(a);
        waitForText(a, "人脸识别");
        a.findViewById(R.id.truereg_face_detect).performClick();
        shoot(a, photo(Color.YELLOW));
        waitForText(a, "通知设置");

        // The notification step takes a different number, yet the registration is recorded under
        // the number entered first.
        type(a, R.id.et_phone_number, "17087654321");
        a.findViewById(R.id.truereg_btn_submit).performClick();
        waitForText(a, "实名登记成功");
        assertEquals("17012345678", server.trueReg().registrations().get(0).get("acctNbr").getAsString());
        // The first stored registration carries the confirmed number and the ZZFJ business flag.
        assertEquals("ZZFJ", server.trueReg().registrations().get(0).get("busFlag").getAsString());
    }

    @Test
    public void additionEndsOnFailPageWhenLivenessFails() throws Exception {
        Activity a = Robolectric.buildActivity(TrueRegAdditionActivity.class).setup().get();
        // 主叫确认：近期用本号码拨打过的三个号码，第三个不对时停在本步
        a.findViewById(R.id.truereg_addition_et_maincall_confirm).performClick();
        type(a, R.id.et_phone_number2, "17012345678");
        type(a, R.id.truereg_addition_et_maincall1, "13800000001");
        type(a, R.id.truereg_addition_et_maincall2, "13800000004");
        type(a, R.id.truereg_addition_et_maincall3, "13800000002");
        a.findViewById(R.id.truereg_btn_submit).performClick();
        // The page gives no visible sign for a wrong caller, so a fixed half-second wait lets the
        // server's reply arrive.
        Thread.sleep(500); // 服务器回复“主叫号码不符”，页面不提示
        waitFor(() -> true);
        assertTrue(screenText(a).contains("主叫确认"));
        type(a, R.id.truereg_addition_et_maincall3, "13900000001");
        a.findViewById(R.id.truereg_btn_submit).performClick();
        waitForText(a, "拍摄身份证");

        idPhotos(a);
        waitForText(a, "确认证件信息");
        assertEquals("张三", ((EditText) a.findViewById(R.id.et_idcard_name)).getText().toString());
        a.findViewById(R.id.truereg_btn_submit).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForText(a, "人脸识别");

        a.findViewById(R.id.truereg_face_detect).performClick();
        // Cancelling the face capture counts as a failed liveness check. The flow ends on the
        // failure page and the server records no registration.
        shoot(a, null);
        waitForText(a, "实名登记失败");
        assertTrue(server.trueReg().registrations().isEmpty());
    }

    @Test
    public void activateNetSaleCardByScan() throws Exception {
        Activity entry = Robolectric.buildActivity(ActivePhoneNumActivity.class).setup().get();
        Activity scan = next(entry);
        scan.findViewById(R.id.code_scan_btn).performClick();
        // The scanned code identifies the card's order, and the server returns the number and plan
        // for it.
        shoot(scan, barcode("TY2024000001"));

        Activity goActive = next(scan);
        assertTrue(screenText(goActive).contains("17011110001"));
        assertTrue(screenText(goActive).contains("畅享套餐59元"));
        goActive.findViewById(R.id.confirm_to_active).performClick();

        Activity idCard = next(goActive);
        idPhotos(idCard);
        Activity face = next(idCard);
        // The test expects order status 9 after the ID photos and 11 after the face photo.
        assertEquals("9", server.trueReg().orderStatus("TY2024000001"));
        face.findViewById(R.id.truereg_face_detect).performClick();
        shoot(face, photo(Color.YELLOW));

        Activity result = next(face);
        assertTrue(screenText(result).contains("17011110001"));
        assertEquals("11", server.trueReg().orderStatus("TY2024000001"));
    }

    @Test
    public void inputCodeChecksIccidOfPlainCard() throws Exception {
        Activity scan = Robolectric.buildActivity(ActivePhoneNumScanCodeActivity.class).setup().get();
        scan.findViewById(R.id.to_input_code).performClick();
        Activity input = next(scan);
        // Submitting an empty code only makes the alert message visible.
        input.findViewById(R.id.go_to_next_step).performClick();
        assertEquals(android.view.View.VISIBLE, input.findViewById(R.id.ll_alert_msg).getVisibility());
        type(input, R.id.et_code_value, "TY2099999999");
        input.findViewById(R.id.go_to_next_step).performClick();
        // An unknown code is rejected with the server's toast, and the page stays open for another
        // try.
        waitFor(() -> "未查到该卡的订单".equals(ShadowToast.getTextOfLatestToast()));

        type(input, R.id.et_code_value, "TY2024000002");
        input.findViewById(R.id.go_to_next_step).performClick();
        Activity goActive = next(input);
        assertTrue(screenText(goActive).contains("17011110002"));
    }

    @Test
    public void resultOfFailedReviewOffersReactivation() throws Exception {
        Activity scan = Robolectric.buildActivity(ActivePhoneNumScanCodeActivity.class).setup().get();
        scan.findViewById(R.id.to_input_code).performClick();
        Activity input = next(scan);
        type(input, R.id.et_code_value, "TY2024000003");
        input.findViewById(R.id.go_to_next_step).performClick();
        Activity result = next(input);
        // The order whose review failed gets a result page offering reactivation, and its confirm
        // button opens ActivePhoneNumReActiveActivity.
        waitForText(result, "重新激活");
        assertTrue(screenText(result).contains("人工审核失败"));
        result.findViewById(R.id.confirm_to_active).performClick();
        Activity reActive = next(result);
        assertTrue(reActive instanceof ActivePhoneNumReActiveActivity);
    }

    @Test
    public void oneIdLookupFromBusinessMenu() throws Exception {
        // The one-ID lookup page is started through the hub, so the hub must exist before the menu
        // click.
        Activity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity business = Robolectric.buildActivity(BusinessActivity.class).setup().get();
        ListView menu = (ListView) business.findViewById(R.id.business_listView);
        // Position 8 of the business menu is the one-ID lookup, and the click passes a null view.
        menu.performItemClick(null, 8, 8);
        Activity yztc = next(hub);

        type(yztc, R.id.et_card_num, "110101199001011234");
        type(yztc, R.id.et_card_name, "李四");
        yztc.findViewById(R.id.recovery_btn_submit).performClick();
        // A name that does not match the ID number stops with the server's toast, leaving the form
        // open for a retry.
        waitFor(() -> "证件号码与姓名不符".equals(ShadowToast.getTextOfLatestToast()));
        type(yztc, R.id.et_card_name, "张三");
        yztc.findViewById(R.id.recovery_btn_submit).performClick();

        Activity check = next(yztc);
        idPhotos(check);
        Activity face = next(check);
        face.findViewById(R.id.truereg_face_detect).performClick();
        shoot(face, photo(Color.YELLOW));

        Activity result = next(face);
        String text = screenText(result);
        // The result lists every number registered to the ID, along with the holder's name.
        assertTrue(text, text.contains("17012345678") && text.contains("17011110004") && text.contains("张三"));
    }
}
