/*
 * Runs the blocking wall load on the calling thread and posts only its outcome, SHOW or ERROR, to
 * the shared main-thread handler in QuMiActivity.
 */
package com.valneno.sdkoffer;

import com.deta.util.WallboardUtils;

// 下载积分墙页面，成功后显示
class LoadWallTask implements Runnable {
    final boolean updatejf;

    LoadWallTask(boolean updatejf) {
        this.updatejf = updatejf;
    }

    @Override
    public void run() {
        QuMiActivity.updatestate.sendEmptyMessage(WallboardUtils.loadWallboard() ? UpdateStateHandler.SHOW : UpdateStateHandler.ERROR);
    }
}
