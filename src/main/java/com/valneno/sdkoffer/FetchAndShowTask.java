/*
 * Sets the activity's backState to 1 before running the inherited wall load, which then posts SHOW
 * or ERROR to the main-thread handler.
 */
package com.valneno.sdkoffer;

// 打开积分墙时下载列表页面，显示的是列表（backState=1，返回键关闭）
final class FetchAndShowTask extends LoadWallTask {
    final QuMiActivity activity;

    FetchAndShowTask(QuMiActivity activity) {
        super(false);
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.backState = 1;
        super.run();
    }
}
