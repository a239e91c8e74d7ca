package com.ralreno.tianyinclient.activity;

/**
 * 网页页面（积分查询、在线客服）的基类
 */
public class BaseWebActivity extends BaseActivity {
}
