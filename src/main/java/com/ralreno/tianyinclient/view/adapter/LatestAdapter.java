/*
 * Reuses CommonAdapter's grid cell with a different set of home-page entries.
 */
package com.ralreno.tianyinclient.view.adapter;

import android.content.Context;

import com.ralreno.tianyinclient.R;

/**
 * 首页最近使用：交费记录、在用业务、商城订单
 */
public class LatestAdapter extends CommonAdapter {

    /**
     * These static fields hide the parent's arrays of the same name and are handed to the parent
     * constructor, so the two lists stay apart.
     */
    public static String[] names = {"交费记录", "在用业务", "商城订单"};
    public static int[] icons = {
            R.drawable.payment,
            R.drawable.current_business_defult,
            R.drawable.mall
    };

    public LatestAdapter(Context context) {
        super(context, names, icons);
    }
}
