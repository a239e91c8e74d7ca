/*
 * Builds a QQ Wallet PayApi request on a background thread from the parsed platform reply and the
 * app id. It fills fixed values for serial number, callback scheme and public account, validates
 * the request with checkParams, and executes it through IOpenApi only if the check passes. Every
 * field is then logged whether or not it passed.
 */
package com.ralreno.hybridappdevelopmentlibrary.datainterface.pay.onlinepayment;

import android.app.Activity;

import com.ralreno.hybridappdevelopmentlibrary.domain.PaymentPlatformRspToQQpay;
import com.ralreno.hybridappdevelopmentlibrary.tools.LibLogUtil;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

import java.net.URLDecoder;

/**
 * QQ钱包支付
 */
public class QQPay {

    /**
     * Nothing in this class changes paySerial, and a new QQPay is made per payment, so each
     * request carries serialNumber "1".
     */
    int paySerial = 1;
    private Activity mContext;

    public QQPay(Activity mContext) {
        this.mContext = mContext;
    }

    public void qqPay(final PaymentPlatformRspToQQpay paymentPlatformRspToQQpay, final String QQAPP_ID) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                IOpenApi openApi = OpenApiFactory.getInstance(mContext, QQAPP_ID);
                PayApi payApi = new PayApi();
                payApi.appId = QQAPP_ID;
                payApi.serialNumber = paySerial + "";
                payApi.callbackScheme = "qwallet";
                payApi.tokenId = paymentPlatformRspToQQpay.getTokenId();
                payApi.pubAcc = "";
                payApi.pubAccHint = "";
                payApi.nonce = paymentPlatformRspToQQpay.getNonce();
                try {
                    // A null or non-numeric timestamp throws NumberFormatException, which also
                    // skips the sig line below, so neither field is assigned.
                    payApi.timeStamp = Long.parseLong(paymentPlatformRspToQQpay.getTimeStamp());
                    // The reply carries the signature URL-encoded, so it is decoded here; for
                    // example "ab%3D" becomes "ab=". URLDecoder also turns any '+' into a space.
                    payApi.sig = URLDecoder.decode(paymentPlatformRspToQQpay.getSig(), "UTF-8");
                } catch (Exception e) {
                    // 时间戳或签名解析失败时，仍用已有参数继续校验并调用
                } finally {
                    // The finally block runs on both paths, so bargainorId and sigType are set and
                    // checkParams is evaluated even after a parse failure.
                    payApi.bargainorId = paymentPlatformRspToQQpay.getBargainorId();
                    payApi.sigType = paymentPlatformRspToQQpay.getSigType();
                    if (payApi.checkParams()) {
                        openApi.execApi(payApi);
                    } else {
                        LibLogUtil.i("QQPay", "调用QQ钱包支付参数有问题");
                    }
                    // checkParams is evaluated a second time here, only for the log line.
                    LibLogUtil.i("QQPay", "api.checkParams() = " + payApi.checkParams());
                    LibLogUtil.i("QQPay", "appId = " + payApi.appId);
                    LibLogUtil.i("QQPay", "serialNumber = " + payApi.serialNumber);
                    LibLogUtil.i("QQPay", "callbackScheme = " + payApi.callbackScheme);
                    LibLogUtil.i("QQPay", "tokenId = " + payApi.tokenId);
                    LibLogUtil.i("QQPay", "pubAcc = " + payApi.pubAcc);
                    LibLogUtil.i("QQPay", "pubAccHint = " + payApi.pubAccHint);
                    LibLogUtil.i("QQPay", "nonce = " + payApi.nonce);
                    LibLogUtil.i("QQPay", "timeStamp = " + payApi.timeStamp);
                    LibLogUtil.i("QQPay", "bargainorId = " + payApi.bargainorId);
                    LibLogUtil.i("QQPay", "sig = " + payApi.sig);
                    LibLogUtil.i("QQPay", "sigType = " + payApi.sigType);
                    LibLogUtil.i("QQPay", "调用QQ钱包支付");
                }
            }
        }).start();
    }
}
