/*
 * Requests a payment order from a server and then launches WeChat, Alipay or QQ Wallet with the
 * reply. Each of the three flows follows the same order. It validates the argument object and
 * builds a GET URL from its fields, then logs the URL and shows the progress indicator. It sends
 * the request through VolleyRequest. On success it has LibDataParse fill the caller's response
 * object, and it hands that object to the matching SDK wrapper only when its result code equals
 * the caller's success code. The QQ flow also signs its parameter string before sending, and the
 * WeChat and Alipay flows write values into static LibConstants fields.
 */
package com.ralreno.hybridappdevelopmentlibrary.datainterface.pay;

import android.app.Activity;
import android.content.Context;

import com.android.volley.VolleyError;
import com.ralreno.hybridappdevelopmentlibrary.LibConstants;
import com.ralreno.hybridappdevelopmentlibrary.basemodule.datacommunication.volley.VolleyInterface;
import com.ralreno.hybridappdevelopmentlibrary.basemodule.datacommunication.volley.VolleyRequest;
import com.ralreno.hybridappdevelopmentlibrary.basemodule.ui.PromptManager;
import com.ralreno.hybridappdevelopmentlibrary.datainterface.pay.onlinepayment.AliPay;
import com.ralreno.hybridappdevelopmentlibrary.datainterface.pay.onlinepayment.QQPay;
import com.ralreno.hybridappdevelopmentlibrary.datainterface.pay.onlinepayment.WXPay;
import com.ralreno.hybridappdevelopmentlibrary.domain.AliPayArgs;
import com.ralreno.hybridappdevelopmentlibrary.domain.PaymentPlatformRspToAlipay;
import com.ralreno.hybridappdevelopmentlibrary.domain.PaymentPlatformRspToQQpay;
import com.ralreno.hybridappdevelopmentlibrary.domain.PaymentPlatformRspToWXpay;
import com.ralreno.hybridappdevelopmentlibrary.domain.QQPayArgs;
import com.ralreno.hybridappdevelopmentlibrary.domain.WXPayArgs;
import com.ralreno.hybridappdevelopmentlibrary.tools.LibDataParse;
import com.ralreno.hybridappdevelopmentlibrary.tools.LibLogUtil;
import com.ralreno.hybridappdevelopmentlibrary.tools.LibUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 提供公有接口,录入参数,提交给数据接口,解析返回参数
 * 三种支付方式的完整实现
 */
public class PayWay {
    //设置支付方式的静态final int,属于常量。
    public static final int WXPAY_MODE = 0;//微信支付
    /**
     * These mode values are only passed through as payMode to VolleyRequest and LibDataParse; this
     * class never switches on them.
     */
    public static final int ALIPAY_MODE = 1;//支付宝支付
    public static final int QQPAY_MODE = 2;//QQ钱包支付

    private final String TAG = PayWay.class.getSimpleName();
    /**
     * Cast to Activity for the progress indicator and for the Alipay and QQ wrappers, so a
     * non-Activity context fails with ClassCastException.
     */
    private Context mContext;

    public PayWay(Context context) {
        mContext = context;
    }

    //对URL参数值进行UTF-8编码
    private static String encodeParam(Object value) {
        // Null comes back as null, and string concatenation then writes the literal text "null"
        // into the URL.
        if (value == null) {
            return null;
        }
        try {
            // For example, "A B&C" becomes "A+B%26C", so spaces and ampersands cannot break the
            // query string.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is required on every Java platform, so this fallback, which returns the
            // unencoded text, is practically unreachable.
            return String.valueOf(value);
        }
    }

    /**
     * 获取微信支付的订单
     */
    public void getWXpayOrder(final int payMode,  //支付类型
                              final WXPayArgs wxPayArgs,  //微信支付入参对象
                              String wxPayDataInterface,  //微信支付数据接口地址
                              final PaymentPlatformRspToWXpay paymentPlatformRspToWXpay,  //商户平台返回的对象
                              final String succCode  //状态
    ) {
        // Failed validation returns silently: no request is sent, no indicator is shown and the
        // caller gets no callback.
        if (!wxPayArgs.checkWXPayArgs()) {  //入参检测,若未完成检测则结束方法
            return;
        }
        //微信支付接口地址+参数
        String result = wxPayDataInterface + "?partner=" + wxPayArgs.partner + "&bankType=" + wxPayArgs.bankType + "&orderId=" + wxPayArgs.orderId
                + "&orderDesc=" + encodeParam(wxPayArgs.orderDesc) + "&time=" + wxPayArgs.time + "&amount=" + wxPayArgs.amount + "&chargeAmount=" + wxPayArgs.chargeAmount + "&percent=" + wxPayArgs.percent + "&amtType=" + wxPayArgs.amtType
                + "&clientIp=" + wxPayArgs.clientIp + "&busiType=" + wxPayArgs.busiType + "&busiParameter=" + wxPayArgs.busiParamete;
        // Only orderDesc goes through encodeParam; every other value is appended as its plain
        // String.valueOf text. The full URL, parameters included, is logged.
        LibLogUtil.i(TAG, "wxPayURL----" + result);

        // The indicator is shown before the request is sent.
        PromptManager.showCustomProgressBar((Activity) mContext);//打开小菊花
        //传入要发送的信息,帮封装好的VolleyRequest类中实现。
        //传入的是"final VolleyInterface"的默认值。
        VolleyRequest.requestGet(mContext, payMode, result, new VolleyInterface(mContext, null, null) {
            // The order matters: parsing must fill the response object first, because getAppId and
            // the result-code check in wxPay both read from it.
            @Override//设置给onMySuccess参数值,重载后用以获取返回来的数据
            public void onMySuccess(String result) {
                LibLogUtil.i(TAG, "result----" + result);
                //解析上一步得到的订单，返回效验信息
                LibDataParse.wxPayRsp(payMode, mContext, result, paymentPlatformRspToWXpay);
                //保存WXAppid给微信支付回调用
                LibConstants.WX_APP_ID = paymentPlatformRspToWXpay.getAppId();
                //微信支付
                wxPay(succCode, paymentPlatformRspToWXpay);
            }

            @Override
            public void onMyError(VolleyError error) {
                // Errors are only logged; the caller's response object is left unfilled and no
                // payment is launched.
                LibLogUtil.e("VolleyError", error.toString());
            }
        });
    }

    //微信支付接口调用
    public void wxPay(String successCode, PaymentPlatformRspToWXpay paymentPlatformRspToWXpay) {
        // A null successCode throws NullPointerException. A response code that is null or
        // different simply skips the launch, with no message to the user.
        if (successCode.equals(paymentPlatformRspToWXpay.getResCode())) {
            LibLogUtil.i(TAG, "调起微信支付");
            // A new WXPay is created for each launch; it does its SDK work on its own thread.
            new WXPay().sendWXPayReq(paymentPlatformRspToWXpay, mContext);
        }
    }

    /**
     * 获取支付宝订单
     */
    public void getAlipayOrder(int payMode, AliPayArgs aliPayArgs, String aliPayDataInterface, String ALI_PUBLIC,
                               final PaymentPlatformRspToAlipay paymentPlatformRspToAlipay, final String successCode) {
        // As with WeChat, invalid arguments end the method without any request or feedback.
        if (!aliPayArgs.checkAliPayArgs()) {
            return;
        }
        String result = aliPayDataInterface + "?partner=" + aliPayArgs.partner + "&bankType=" + aliPayArgs.bankType + "&orderId=" + aliPayArgs.orderId
                + "&subject=" + encodeParam(aliPayArgs.subject) + "&body=" + encodeParam(aliPayArgs.body) + "&time=" + aliPayArgs.time + "&totalFee=" + aliPayArgs.totalFee
                + "&chargeAmount=" + aliPayArgs.chargeAmount + "&percent=" + aliPayArgs.percent + "&amtType=" + aliPayArgs.amtType + "&clientIp=" + aliPayArgs.clientIp
                + "&busiType=" + aliPayArgs.busiType + "&busiParameter=" + aliPayArgs.busiParamete;
        LibLogUtil.i(TAG, "aliPayURL----" + result);
        // The public key is stored globally before the request is sent, so it is set even if the
        // request later fails.
        LibConstants.ALI_PUBLIC = ALI_PUBLIC;
        PromptManager.showCustomProgressBar((Activity) mContext);
        // The copy gives the anonymous callback a final variable to capture.
        final int finalPayMode = payMode;
        VolleyRequest.requestGet(mContext, payMode, result, new VolleyInterface(mContext, null,
                null) {
            @Override
            public void onMySuccess(String result) {
                LibLogUtil.i(TAG, "result----" + result);
                LibDataParse.aliPayRsp(finalPayMode, mContext, result, paymentPlatformRspToAlipay);
                alipay(successCode, paymentPlatformRspToAlipay);
            }

            @Override
            public void onMyError(VolleyError error) {
                LibLogUtil.e("VolleyError", error.toString());
            }
        });
    }

    //支付宝支付调用
    public void alipay(String successCode, PaymentPlatformRspToAlipay paymentPlatformRspToAlipay) {
        if (successCode.equals(paymentPlatformRspToAlipay.getResCode())) {
            LibLogUtil.i(TAG, "调起支付宝支付");
            // The order string from the parsed reply is handed to AliPay, which runs the SDK
            // payment on a background thread.
            new AliPay((Activity) mContext).alipay(paymentPlatformRspToAlipay.getOrder());
        }
    }

    /**
     * 获取qq钱包支付的订单
     */
    public void getQQpayOrder(int payMode, QQPayArgs qqPayArgs, String QQPayDataInterface,
                              final PaymentPlatformRspToQQpay paymentPlatformRspToQQpay,
                              final String successCode, final String QQAPP_ID, String QQSIGN_KEY) {
        // Invalid arguments end the method without any request or feedback.
        if (!qqPayArgs.checkQQPayArgs()) {
            return;
        }
        // The raw parameter string includes appKey and timeStamp and leaves orderDesc unencoded.
        // It serves both as the input to signing and as the base of the query string.
        String paramsStr = "partner=" + qqPayArgs.partner + "&orderId=" + qqPayArgs.orderId + "&bankType=" + qqPayArgs.bankType
                + "&orderDesc=" + qqPayArgs.orderDesc + "&time=" + qqPayArgs.time + "&amount=" + qqPayArgs.amount + "&chargeAmount=" + qqPayArgs.chargeAmount + "&percent=" + qqPayArgs.percent + "&amtType=" + qqPayArgs.amtType
                + "&clientIp=" + qqPayArgs.clientIp + "&busiType=" + qqPayArgs.busiType + "&busiParameter=" + qqPayArgs.busiParamete + "&appKey=" + qqPayArgs.appKey + "&timeStamp=" + qqPayArgs.timeStamp;
        // The string produced by LibUtils.sortOrginReqStr is URL-encoded as a whole, and that
        // encoded form is what gets signed with QQSIGN_KEY.
        String source = LibUtils.sortOrginReqStr(paramsStr);
        String encodedSource = null;
        try {
            // If encoding fails, encodedSource stays null and is still passed to getQQSign.
            encodedSource = URLEncoder.encode(source, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The replace swaps in the encoded orderDesc only in the URL, so the signature covers the
        // raw value. For example, "&orderDesc=a b&time=" becomes "&orderDesc=a+b&time=". The sign
        // parameter is appended last.
        String result = QQPayDataInterface + "?" + paramsStr.replace("&orderDesc=" + qqPayArgs.orderDesc + "&time=", "&orderDesc=" + encodeParam(qqPayArgs.orderDesc) + "&time=") + "&sign=" + LibUtils.getQQSign(encodedSource, QQSIGN_KEY);
        LibLogUtil.i(TAG, "qqPayURL----" + result);

        PromptManager.showCustomProgressBar((Activity) mContext);
        final int finalPayMode = payMode;
        VolleyRequest.requestGet(mContext, payMode, result, new VolleyInterface(mContext, null,
                null) {
            @Override
            public void onMySuccess(String result) {
                LibLogUtil.i(TAG, "result----" + result);
                LibDataParse.qqPayRsp(finalPayMode, mContext, result, paymentPlatformRspToQQpay);
                // The app id is passed through to QQPay, which uses it both to create the SDK
                // instance and in the request.
                qqPay(successCode, paymentPlatformRspToQQpay, QQAPP_ID);
            }

            @Override
            public void onMyError(VolleyError error) {
                LibLogUtil.e("VolleyError", error.toString());
            }
        });
    }

    //QQ钱包支付调用
    public void qqPay(String successCode, PaymentPlatformRspToQQpay paymentPlatformRspToQQpay, String QQAPP_ID) {
        // A mismatched or null response code skips the launch silently.
        if (successCode.equals(paymentPlatformRspToQQpay.getResCode())) {
            LibLogUtil.i(TAG, "调起支付宝支付");
            // A new QQPay is created for each launch and builds its request on a background
            // thread.
            new QQPay((Activity) mContext).qqPay(paymentPlatformRspToQQpay, QQAPP_ID);
        }
    }
}
