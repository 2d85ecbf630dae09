// Stand-in for the WeChat Android SDK, which no registry serves: asks the package manager for
// WeChat and hands each request to it as an Intent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public final class WXAPIFactory {
	static final String WECHAT="com.tencent.mm";

	/**
	 * Ignores checkSignature, which the real SDK uses to verify WeChat's signature.
	 */
	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			private String registeredId;
			@Override
			public boolean registerApp(String appId) {
				registeredId=appId;
				return true;
			}
			@Override
			public boolean isWXAppInstalled() {
				try {
					context.getPackageManager().getPackageInfo(WECHAT, 0);
					return true;
				} catch ( PackageManager.NameNotFoundException e ) {
					return false;
				}
			}
			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				context.startActivity(new Intent().setPackage(WECHAT)
						.putExtra("appId", registeredId)
						.putExtra("transaction", req.transaction)
						.putExtra("scene", req.scene)
						.putExtra("webpageUrl", req.message.mediaObject.webpageUrl)
						.putExtra("title", req.message.title)
						.putExtra("description", req.message.description)
						.putExtra("thumbData", req.message.thumbData));
				return true;
			}
		};
	}
}
