package com.ralreno.tianyinclient.activity;

import android.support.v4.app.FragmentActivity;

/**
 * 各页面的基类：使用support库的FragmentActivity，以便登录页等页面承载support Fragment
 */
public class BaseActivity extends FragmentActivity {
}
