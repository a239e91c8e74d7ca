/*
 * Starts an Alipay SDK payment on a new thread from an order string and posts the result string
 * back through a Handler as an RQF_PAY message. There the result is wrapped in AlipayResultResp
 * and its getResult value is logged; nothing is returned to the caller.
 */
package com.ralreno.hybridappdevelopmentlibrary.datainterface.pay.onlinepayment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.ralreno.hybridappdevelopmentlibrary.domain.AlipayResultResp;
import com.ralreno.hybridappdevelopmentlibrary.tools.LibLogUtil;

/**
 * 支付宝支付
 */
public class AliPay {

    private Activity context;
    private Message msg;
    /**
     * 调用SDK支付
     */
    protected static final int RQF_PAY = 1;
    /**
     * 通过Handler跟UI线程通信
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The result wrapper is built from msg.obj for every message before the switch, so obj
            // is expected to be a String.
            AlipayResultResp alipayResultResp = new AlipayResultResp((String) msg.obj);
            switch (msg.what) {
                case RQF_PAY://收到支付宝发来的支付结果
                    LibLogUtil.i("getResult", "alipayResultResp.getResult() = " + alipayResultResp.getResult());
                    break;
                default:
                    break;
            }
        }
    };

    public AliPay(Activity context) {
        super();
        this.context = context;
    }

    /**
     * 在子线程中调用支付宝SDK支付
     */
    public void alipay(final String orderinfo) {

        final Thread thread = new Thread() {
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(context);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(orderinfo, true);
                Log.i("Alipay", "result = " + result);
                // Each result gets a new Message, which is kept in the msg field before being sent
                // to mHandler.
                msg = new Message();
                msg.what = RQF_PAY;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        thread.start();
    }
}
