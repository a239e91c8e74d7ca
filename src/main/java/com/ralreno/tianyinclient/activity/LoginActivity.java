/*
 * Shows one of two login forms on a single screen. A radio tab strip swaps a MallFragment or a
 * PhoneFragment into the login_content container, and the start intent decides which tab is
 * checked first.
 */
package com.ralreno.tianyinclient.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.ralreno.tianyinclient.R;

/**
 * 登录页面：服务密码登录（PhoneFragment）和商城登录（MallFragment）
 * 启动参数：activity（登录后要打开的页面），phoneFlag 或 mallFlag
 */
public class LoginActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

	private RadioGroup login_tab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		login_tab = (RadioGroup) findViewById(R.id.login_tab);
		// The listener is set before the first check() call, so the initial selection also runs
		// onCheckedChanged and loads a fragment.
		login_tab.setOnCheckedChangeListener(this);
		// 商城入口先显示商城登录
		if (getIntent().getStringExtra("mallFlag") != null) {
			login_tab.check(R.id.login_rb_mall);
		} else {
			login_tab.check(R.id.login_rb_phone);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Fragment fragment;
		Bundle bundle = new Bundle();
		if (checkedId == R.id.login_rb_mall) {
			fragment = new MallFragment();
			// Every id other than the mall button falls back to the phone form. Each new fragment
			// gets an "arg" of "mall" or "phone".
			bundle.putString("arg", "mall");
		} else {
			fragment = new PhoneFragment();
			bundle.putString("arg", "phone");
		}
		fragment.setArguments(bundle);
		// replace() drops the previous fragment. Each tab switch builds a fresh form, so input is
		// not kept across switches.
		getSupportFragmentManager().beginTransaction().replace(R.id.login_content, fragment).commit();
	}
}
