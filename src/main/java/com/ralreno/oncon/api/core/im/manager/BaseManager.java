/*
 * Gives each manager a context read from the core at construction, which init can replace, plus
 * its own NetInterface.
 */
package com.ralreno.oncon.api.core.im.manager;

import android.content.Context;

import com.ralreno.oncon.api.core.im.core.OnconIMCore;
import com.ralreno.oncon.api.core.im.network.NetInterface;

/**
 * 管理类基类：上下文默认取 OnconIMCore 的上下文
 */
public class BaseManager {

	protected Context mContext = OnconIMCore.getInstance().getContext();
	protected NetInterface mNetInterface = new NetInterface();

	public void init(Context context) {
		mContext = context;
	}
}
