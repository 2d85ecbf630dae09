/*
 * Defines a task that, when run, shows a short toast on the bridge's activity saying the share
 * failed and asking the user to retry.
 */
package com.welnefen.ads.internals.socialshare.officialwechat;

import android.widget.Toast;

final class ShowShareFailedToastTask implements Runnable {
	private final WechatShareBridge bridge;
	private ShowShareFailedToastTask(WechatShareBridge bridge) {
		this.bridge=bridge;
	}
	public static Runnable create(WechatShareBridge bridge) {
		return new ShowShareFailedToastTask(bridge);
	}
	@Override
	public final void run() {
		// The bridge posts this only for failures that are not SocialShareException.
		Toast.makeText(bridge.activity, "分享失败，请重试.", Toast.LENGTH_SHORT).show();
	}
}
