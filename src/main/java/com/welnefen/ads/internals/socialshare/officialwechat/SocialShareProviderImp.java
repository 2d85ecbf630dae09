/*
 * Provides WeChat share bridges and turns WeChat SDK responses into app broadcasts. init stores a
 * params map that getShareActivityBridge passes to each new WechatShareBridge. A static map,
 * locked on itself, holds weak references to callbacks by transaction id and drops cleared entries
 * when a callback is registered or a bridge is created. onSdkEvent maps a response's error code
 * onto a broadcast intent.
 */
package com.welnefen.ads.internals.socialshare.officialwechat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.welnefen.ads.internals.socialshare.ShareActivityBridge;
import com.welnefen.ads.internals.socialshare.SocialShareCallback;
import com.welnefen.ads.internals.socialshare.SocialShareProvider;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SocialShareProviderImp implements SocialShareProvider {
	/**
	 * Set by init and passed to every bridge, so init must run before bridges need their app id.
	 */
	private Map params;
	
	// Share callbacks keyed by transaction, held weakly.
	private static final HashMap callbacks = new HashMap();
	/**
	 * Callers must hold the callbacks lock, because this iterates over and removes from a shared
	 * HashMap.
	 */
	private static void removeClearedCallbacks() {
		Iterator itor=callbacks.entrySet().iterator();
		while ( itor.hasNext() ) {
			Map.Entry e=(Map.Entry)itor.next();
			WeakReference ref=(WeakReference)e.getValue();
			if ( ref.get()==null ) {
				itor.remove();
			}
		}
	}
	/**
	 * If the same transaction id is registered again, the new callback replaces the old one.
	 */
	public static void registerCallback(String transaction,SocialShareCallback callback) {
		synchronized ( callbacks ) {
			removeClearedCallbacks();
			callbacks.put(transaction, new WeakReference(callback));
		}
	}

	/**
	 * Returns true only when a response was broadcast. Other event types, null data or a response
	 * with no transaction id return false.
	 */
	public boolean onSdkEvent(Context context, int type, Object data) {
		boolean handled=false;
		synchronized ( callbacks ) {
			if ( type==100 && data!=null && data instanceof BaseResp ) {
				BaseResp resp=(BaseResp)data;
				if ( resp.transaction!=null ) {
					Intent event=new Intent();
					event.setAction("com.welnefen.ads.internals.socialshare.ShareSDKEventReceiver");
					event.putExtra("errType", 100);
					// For example, ERR_OK gives errCode 200 and a user cancel gives 201. Any other
					// code gives 202 and attaches an Exception that carries the WeChat code and
					// message.
					switch ( resp.errCode ) {
						case BaseResp.ErrCode.ERR_OK: {
							event.putExtra("errCode", 200);
							break;
						}
						case BaseResp.ErrCode.ERR_USER_CANCEL: {
							event.putExtra("errCode", 201);
							break;
						}
						default: {
							String errmsg=String.format("wechat errCode:%s,errMsg:%s", resp.errCode,resp.errStr);
							event.putExtra("errCode", 202);
							event.putExtra("errAppMessage", new Exception(errmsg));
							break;
						}
					}
					// The result goes out as a broadcast with the receiver action shown above, not
					// through the callbacks map.
					context.sendBroadcast(event);
					handled=true;
				}
			}
		}
		return handled;
	}

	@Override
	public ShareActivityBridge getShareActivityBridge(Activity activity, SocialShareCallback callback) {
		// Creating a bridge also prunes stale callbacks, so the map does not keep cleared entries
		// between shares.
		synchronized ( callbacks ) {
			removeClearedCallbacks();
		}
		final WechatShareBridge bridge=new WechatShareBridge(activity,callback);
		bridge.setParams(this.params);
		return bridge;
	}

	@Override
	public void init(Context context, Map params) {
		this.params=params;
	}

}
