/*
 * Sends a WeChat payment request on a background thread. It creates an IWXAPI with the app id from
 * the parsed platform reply and checks that WeChat is installed. If it is, it fills a PayReq from
 * the reply, logs each field and sends it. Otherwise it shows a prompt dialog, which has to be
 * posted to the UI thread because the check runs on the worker thread.
 */
package com.ralreno.hybridappdevelopmentlibrary.datainterface.pay.onlinepayment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ralreno.hybridappdevelopmentlibrary.domain.PaymentPlatformRspToWXpay;
import com.ralreno.hybridappdevelopmentlibrary.tools.LibLogUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付
 */
public class WXPay {

    private final String TAG = WXPay.class.getSimpleName();
    /**
     * Reassigned on every sendWXPayReq call, so it always holds the instance of the latest
     * request.
     */
    private IWXAPI api;

    public void sendWXPayReq(final PaymentPlatformRspToWXpay paymentPlatformRspToWXpay, final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayReq request = new PayReq();
                api = WXAPIFactory.createWXAPI(context, paymentPlatformRspToWXpay.getAppId(), true);
                // Nothing is sent when WeChat is not installed; the user only sees the dialog.
                if (api.isWXAppInstalled()) {
                    request.appId = paymentPlatformRspToWXpay.getAppId();//appid
                    request.partnerId = paymentPlatformRspToWXpay.getPartnerId();//商家id
                    request.prepayId = paymentPlatformRspToWXpay.getPrepayId();//预支付订单号
                    // The package value is a fixed string, while every other field comes from the
                    // parsed reply.
                    request.packageValue = "Sign=WXPay";//扩展字段
                    request.nonceStr = paymentPlatformRspToWXpay.getNonceStr();//随机字符串
                    request.timeStamp = paymentPlatformRspToWXpay.getTimeStamp();//时间戳
                    request.sign = paymentPlatformRspToWXpay.getSign();//签名
                    LibLogUtil.i(TAG, "appId = " + request.appId);//appid
                    LibLogUtil.i(TAG, "partnerId = " + request.partnerId);//商家id
                    LibLogUtil.i(TAG, "prepayId = " + request.prepayId);//预支付订单号
                    LibLogUtil.i(TAG, "packageValue = " + request.packageValue);//扩展字段
                    LibLogUtil.i(TAG, "nonceStr = " + request.nonceStr);//随机字符串
                    LibLogUtil.i(TAG, "timeStamp = " + request.timeStamp);//时间戳
                    LibLogUtil.i(TAG, "sign = " + request.sign);//签名
                    // sendReq passes the request to the WeChat app; this method does not wait for
                    // or read the payment result.
                    api.sendReq(request);//微信支付接口调用
                    LibLogUtil.i(TAG, "调用微信支付接口");//微信支付接口调用
                } else {
                    showAlertDialog(context, "提示", "请安装微信客户端", "取消", "确认");
                }
            }
        }).start();
    }

    /**
     * The context must be an Activity for runOnUiThread, so a plain Context fails with
     * ClassCastException. The dialog is not cancelable, so the user has to tap a button to leave
     * it.
     */
    public void showAlertDialog(final Context context, final String title, final String alertStr, final String btnCancelText, final String btnConfirmationText) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(context).setTitle(title).setMessage(alertStr).setCancelable(false)
                        .setPositiveButton(btnConfirmationText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).setNegativeButton(btnCancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // AlertDialog buttons close the dialog on click anyway, so the empty
                        // confirm listener also ends up dismissing it.
                        dialog.dismiss();
                    }
                }).show();
            }
        });
    }
}
