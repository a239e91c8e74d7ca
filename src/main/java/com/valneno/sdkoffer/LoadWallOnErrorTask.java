/*
 * Only fixes updatejf to false; running it performs the inherited wall load.
 */
package com.valneno.sdkoffer;

// 页面出错后重新下载积分墙
final class LoadWallOnErrorTask extends LoadWallTask {
    LoadWallOnErrorTask() {
        super(false);
    }
}
