/*
 * Shows a discounted wallet recharge summary: the number from RechargeActivity's static field, the
 * face value from the "amount" extra in cents, and the amount to pay after the "discount" extra is
 * applied, rounded up to a whole cent. The pay button maps RechargeActivity's payment-mode tag to
 * a result code and finishes, leaving payment to the activity that receives the result.
 */
package com.ralreno.tianyinclient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralreno.tianyinclient.R;
import com.ralreno.tianyinclient.util.LogUtil;
import com.ralreno.tianyinclient.util.Util;

import java.text.DecimalFormat;

/**
 * @ Description: 优惠钱包账户充值
 */

public class PrivilegeRechargeActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = PrivilegeRechargeActivity.class.getSimpleName();
    private TextView privilegerecharge_phoneNumber;// 充值号码
    private TextView privilegerecharge_money;// 充值面值
    private TextView privilegerecharge_pay_money;// 实际支付
    private Button privilegerecharge_btn_pay;// 确认支付按钮

    /**
     * Discount as a whole-number percentage, e.g. a discount of 0.5 becomes 50.
     */
    private int discountInt = 0;// 优惠折扣
    /**
     * Amount to pay in cents: the cent amount multiplied by the discount, rounded up.
     */
    private int discountAmount;// 实际支付金额，与充值面值、扣率有关
    private String amountYuan = "";// 界面显示的优惠充值金额，单位：元
    private String amountCent = "";// 传递的优惠充值金额 ，单位：分

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privilegerecharge);
        initView();
        setListener();
        bindViewData();
    }

    private void initView() {
        privilegerecharge_phoneNumber = (TextView) findViewById(R.id.privilegerecharge_phoneNumber);
        privilegerecharge_money = (TextView) findViewById(R.id.privilegerecharge_money);
        privilegerecharge_pay_money = (TextView) findViewById(R.id.privilegerecharge_pay_money);
        privilegerecharge_btn_pay = (Button) findViewById(R.id.privilegerecharge_btn_pay);
    }

    private void bindViewData() {

        payDiscount();

        // RechargeActivity.phoneNumber must already be set when this screen opens.
        privilegerecharge_phoneNumber.setText(RechargeActivity.phoneNumber);
        privilegerecharge_money.setText(amountYuan + "元");
        privilegerecharge_pay_money.setText(Util.changeCent2Yuan(discountAmount + "") + "元");
    }

    private void setListener() {
        privilegerecharge_btn_pay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.privilegerecharge_btn_pay:// 提交支付

                // Each of the three known tags gives its own result code (36, 37 or 44); any other
                // tag finishes with no result set.
                if ("WXPay".equals(RechargeActivity.pay_mode_tag)) {
                    setResult(36);
                } else if ("Alipay".equals(RechargeActivity.pay_mode_tag)) {
                    setResult(37);
                } else if ("QQPay".equals(RechargeActivity.pay_mode_tag)) {
                    setResult(44);
                }
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 优惠折扣
     */
    private void payDiscount() {
        // 优惠金额
        amountYuan = Util.getTotalFee(getIntent().getStringExtra("amount"));
        amountCent = getIntent().getStringExtra("amount");
        LogUtil.i(TAG, "充值金额（元）amountYuan = " + amountYuan);
        LogUtil.i(TAG, "充值金额（分）amountCent = " + amountCent);

        // 优惠折扣
        double discount = 0d;
        // A missing extra throws NullPointerException and a malformed one NumberFormatException;
        // both are caught, leaving discount at 0 so the amount to pay is 0.
        try {
             discount = Double.parseDouble(getIntent().getStringExtra("discount"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        discountInt = new Double(discount * 100).intValue();
        LogUtil.i(TAG, "优惠折扣discountInt = " + discountInt);
        // Rounding up keeps a fractional cent from being dropped, e.g. a product of 9500.2 becomes
        // 9501.
        double pay_discount = Math.ceil(Util.intMultiplyDouble(amountCent, discount));
        // The "0" pattern prints no fraction digits, turning the already-whole double into text
        // Integer.parseInt accepts.
        DecimalFormat format = new DecimalFormat("0");
        discountAmount = Integer.parseInt(format.format(pay_discount));
        LogUtil.i(TAG, "实际支付金额（int类型）(分)discountAmount = " + discountAmount);
    }
}
