/*
 * Defines a task that, when run, shows a short toast on the bridge's activity telling the user
 * that WeChat is not installed.
 */
package com.welnefen.ads.internals.socialshare.officialwechat;

import android.widget.Toast;

final class ShowNotInstalledToastTask implements Runnable {
	private final WechatShareBridge bridge;
	private ShowNotInstalledToastTask(WechatShareBridge bridge) {
		this.bridge=bridge;
	}
	public static Runnable create(WechatShareBridge bridge) {
		return new ShowNotInstalledToastTask(bridge);
	}
	@Override
	public final void run() {
		// This must run on the main thread, so the bridge posts it through the callback's
		// runOnMainThread.
		Toast.makeText(bridge.activity, "微信未安装.", Toast.LENGTH_SHORT).show();
	}
}
