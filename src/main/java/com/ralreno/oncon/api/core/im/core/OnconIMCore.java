/*
 * Process-wide singleton holding the application Context and two cached thread pools: B for
 * background work such as login and logout, and F for sending. getContext returns null until init
 * has been called.
 */
package com.ralreno.oncon.api.core.im.core;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * IM 模块核心：保存上下文，提供后台线程池（B）和消息发送线程池（F）
 */
public class OnconIMCore {

	private static OnconIMCore instance;

	private Context mContext;
	/** 后台任务线程池 */
	private ExecutorService mBThreadPool = Executors.newCachedThreadPool();
	/** 消息发送线程池：超时任务会在其中长时间休眠，所以不能是单线程 */
	private ExecutorService mFThreadPool = Executors.newCachedThreadPool();

	public static synchronized OnconIMCore getInstance() {
		if (instance == null) {
			instance = new OnconIMCore();
		}
		return instance;
	}

	public void init(Context context) {
		// Falls back to the context passed in when it has no application context.
		mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
	}

	public Context getContext() {
		return mContext;
	}

	public void execBThread(Runnable runnable) {
		mBThreadPool.execute(runnable);
	}

	public void execFThread(Runnable runnable) {
		mFThreadPool.execute(runnable);
	}
}
