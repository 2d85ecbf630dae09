/*
 * Defines a task that, when run, shows a short toast on the bridge's activity saying a WeChat
 * share is already in progress.
 */
package com.welnefen.ads.internals.socialshare.officialwechat;

import android.widget.Toast;

final class ShowSharingToastTask implements Runnable {
	private final WechatShareBridge bridge;
	private ShowSharingToastTask(WechatShareBridge bridge) {
		this.bridge=bridge;
	}
	public static Runnable create(WechatShareBridge bridge) {
		return new ShowSharingToastTask(bridge);
	}
	@Override
	public final void run() {
		// This is shown when onShare is called again while the bridge's sharing flag is still set.
		Toast.makeText(bridge.activity, "微信分享中。。。", Toast.LENGTH_SHORT).show();
	}
}
