/*
 * Shares a web page to WeChat for one activity and reports the outcome through a
 * SocialShareCallback. setParams must supply a "wxappid" entry before initApi creates and
 * registers the WeChat API, and initApi must run before onShare uses that API. onShare builds a
 * tracked URL and a message with a thumbnail, registers the callback with the provider under the
 * share id, and sends the request. A sharing flag blocks overlapping shares. The toast tasks read
 * the package-visible activity field.
 */
package com.welnefen.ads.internals.socialshare.officialwechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.welnefen.ads.internals.config.SdkInitParams;
import com.welnefen.ads.internals.socialshare.ShareActivityBridge;
import com.welnefen.ads.internals.socialshare.SocialShareCallback;
import com.welnefen.ads.internals.socialshare.SocialShareException;
import com.welnefen.ads.internals.socialshare.ShareContent;
import com.welnefen.ads.internals.utils.ImageTools;
import com.welnefen.ads.internals.utils.Logger;
import com.welnefen.ads.internals.utils.url.UrlBuilder;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

final class WechatShareBridge implements ShareActivityBridge {
	final Activity activity;
	private final SocialShareCallback callback;
	/**
	 * Created lazily in initApi; it stays null until initApi has run.
	 */
	private IWXAPI wxApi=null;
	
	WechatShareBridge(Activity activity, SocialShareCallback callback) {
		this.activity=activity;
		this.callback=callback;
	}

	private Map params;

	@Override
	public void setParams(Map params) {
		this.params=params;
	}
	
	@Override
	public void initApi(Bundle savedInstanceState, SdkInitParams initParams) {
		// Throws if params is null or has no "wxappid" entry.
		final String wxappid=params.get("wxappid").toString();
		// Guards against creating and registering the API again when initApi is called more than
		// once.
		if ( wxApi==null ) {
			wxApi = WXAPIFactory.createWXAPI(activity, wxappid,true);
			wxApi.registerApp(wxappid);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { return false; }

	@Override
	public void onPause() {}

	@Override
	public void onResume() {}

	@Override
	public void onDestroy() {}

	@Override
	public void onBackPressed() {}

	@Override
	public void onStart() {}

	@Override
	public void onStop() {}

	/**
	 * Set while a share is being built and sent, and cleared on every exit path below.
	 */
	private boolean sharing=false;
	@Override
	public void onShare(ShareContent shareContent) {
		Logger.debug("officialwechat onShare");
		if ( sharing ) {
			callback.runOnMainThread(ShowSharingToastTask.create(this));
			return;
		} else {
			sharing=true;
			// The share is tracked before the install and type checks, so failed attempts are
			// counted too.
			callback.trackShare(shareContent);
		}
		try {
			if ( !wxApi.isWXAppInstalled() ) {
				callback.runOnMainThread(ShowNotInstalledToastTask.create(this));
				throw new SocialShareException("app wechat not install.");
			}
			final int scene;
			// For example, shareType 1 sends to a chat session and 2 posts to the timeline. Any
			// other value fails, which triggers the generic failure toast.
			switch ( shareContent.shareType ) {
				// timeline
				case 2: scene=SendMessageToWX.Req.WXSceneTimeline; break;
				
				// session
				case 1: scene=SendMessageToWX.Req.WXSceneSession; break;
				default: throw new Exception("unknown share type:"+shareContent.shareType);
			}

			// Appends the share id, ad space id, title and icon as query parameters to the content
			// URL.
			final String shareUrl=new UrlBuilder(shareContent.url)
					.addParam("sid",shareContent.shareId)
					.addParam("adspaceid", shareContent.adSpaceId)
					.addParam("title", shareContent.title)
					.addParam("icon", shareContent.icon)
					.build();
			
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = shareUrl;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = shareContent.title;
			msg.description = shareContent.description;
			msg.thumbData=ImageTools.bmpToByteArray(ImageTools.compressImage(callback.getShareLogoBitmap(),32), false);
			
		    SendMessageToWX.Req req = new SendMessageToWX.Req();
		    // The share id becomes the transaction id, which the provider uses to key the callback
		    // and which onSdkEvent requires to be non-null.
		    req.transaction = shareContent.shareId;
		    req.message = msg;
		    req.scene = scene;
		    
		    SocialShareProviderImp.registerCallback(req.transaction, callback);
		    wxApi.sendReq(req);
		    // Cleared right after the send, so the flag covers only the local send and not
		    // WeChat's response.
		    sharing=false;
		} catch ( SocialShareException e ) {
			sharing=false;
			callback.onShareFailed(e);
		} catch ( Throwable e ) {
			sharing=false;
			callback.onShareFailed(e);
			callback.runOnMainThread(ShowShareFailedToastTask.create(this));
		}
	}

}
