/*
 * Checks the WeChat share provider through the bridge contract. The started Intent shows what was
 * sent to WeChat, ShadowToast shows the user-facing messages, and the application's recorded
 * broadcasts show what onSdkEvent reports. sharesPageToChat covers a full chat share. shareRules
 * covers the failure, retry, timeline and re-entry cases, and reportsWechatAnswer covers how
 * WeChat result codes map to broadcast extras.
 */
package com.welnefen.ads.internals.socialshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.welnefen.ads.internals.utils.ImageTools;
import com.welnefen.ads.internals.socialshare.officialwechat.SocialShareProviderImp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WechatShareProviderTest {
	/**
	 * JUnit makes a new test instance per method, so each test gets a fresh resumed Activity and a
	 * fresh params map, shared by every bridge it builds.
	 */
	final Activity activity=Robolectric.buildActivity(Activity.class).setup().get();
	final Map params=new HashMap();

	/**
	 * Each call makes a new provider with wxappid wx1; passing false for initApi leaves the bridge
	 * uninitialised, to exercise that failure path.
	 */
	ShareActivityBridge bridge(ShareExample.Host host, boolean initApi) {
		SocialShareProviderImp provider=new SocialShareProviderImp();
		params.put("wxappid", "wx1");
		provider.init(activity, params);
		ShareActivityBridge bridge=provider.getShareActivityBridge(activity, host);
		if ( initApi ) {
			bridge.initApi(null, null);
		}
		return bridge;
	}

	@Test
	public void sharesPageToChat() {
		ShareExample.installWechat(activity);
		ShareExample.Host host=new ShareExample.Host(activity);
		ShareActivityBridge bridge=bridge(host, true);
		// The appId check below still expects wx1, so changing params and calling initApi again
		// must not replace the first id.
		params.put("wxappid", "wx2");
		bridge.initApi(null, null);
		// false leaves the Back key to the screen.
		assertFalse(bridge.onKeyDown(KeyEvent.KEYCODE_BACK, null));
		bridge.onShare(ShareExample.content(1));

		Intent sent=shadowOf(activity).getNextStartedActivity();
		assertEquals("wx1", sent.getStringExtra("appId"));
		assertEquals(SendMessageToWX.Req.WXSceneSession, sent.getIntExtra("scene", -1));
		assertEquals("share-1", sent.getStringExtra("transaction"));
		// sid, adspaceid, title and icon follow the existing a=1 in that order; the space becomes
		// %20, & becomes %26, and the icon URL's : and / are escaped.
		assertEquals("https://ad.example.com/p?a=1&sid=share-1&adspaceid=space%207&title=%E5%A5%BD%E6%96%87%20%26%20more&icon=https%3A%2F%2Fad.example.com%2Fi.png",
				sent.getStringExtra("webpageUrl"));
		assertEquals("好文 & more", sent.getStringExtra("title"));
		// The logo's own PNG is over 32 KB, so a thumbnail at or under 32 KB proves the provider
		// shrank it.
		assertTrue(ImageTools.bmpToByteArray(host.getShareLogoBitmap(), false).length>32*1024);
		int thumb=sent.getByteArrayExtra("thumbData").length;
		assertTrue(thumb>0 && thumb<=32*1024);
		// Exactly one trackShare and no failure.
		assertEquals(1, host.tracked.size());
		assertTrue(host.failures.isEmpty());
	}

	@Test
	public void shareRules() {
		// WeChat not installed: a SocialShareException and its own toast only
		ShareExample.Host host=new ShareExample.Host(activity);
		// WeChat is absent because installWechat has not yet run on this test's fresh activity.
		bridge(host, true).onShare(ShareExample.content(1));
		assertTrue(host.failures.get(0) instanceof SocialShareException);
		assertEquals("微信未安装.", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowToast.shownToastCount());

		ShareExample.installWechat(activity);
		// A bridge whose initApi never ran fails with the generic retry toast.
		assertFailsWithToast(bridge(host, false), host, 1);
		ShareActivityBridge bridge=bridge(host, true);
		// Type 3 is neither chat nor timeline, so it fails too, and neither failure started an
		// Intent.
		assertFailsWithToast(bridge, host, 3);
		assertNull(shadowOf(activity).getNextStartedActivity());

		// the same bridge shares again after a failure; type 2 goes to the timeline
		bridge.onShare(ShareExample.content(2));
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, shadowOf(activity).getNextStartedActivity().getIntExtra("scene", -1));

		// a share asked for while one is prepared only shows the busy toast
		final ShareActivityBridge[] busy=new ShareActivityBridge[1];
		// This Host calls onShare again from inside trackShare, while the first share is still
		// being prepared; the one-element array lets it reach the bridge that is built after it.
		ShareExample.Host reentrant=new ShareExample.Host(activity) {
			@Override
			public void trackShare(ShareContent shareContent) {
				super.trackShare(shareContent);
				busy[0].onShare(shareContent);
			}
		};
		busy[0]=bridge(reentrant, true);
		busy[0].onShare(ShareExample.content(1));
		// The nested call only shows the busy toast: there is no second tracking and no failure,
		// and the first share still reaches WeChat.
		assertEquals("微信分享中。。。", ShadowToast.getTextOfLatestToast());
		assertEquals(1, reentrant.tracked.size());
		assertTrue(reentrant.failures.isEmpty());
		assertEquals("share-1", shadowOf(activity).getNextStartedActivity().getStringExtra("transaction"));
	}

	/**
	 * Expects exactly one more failure plus the retry toast; ShadowToast.reset clears the toast
	 * record, so the next check sees only its own toast.
	 */
	void assertFailsWithToast(ShareActivityBridge bridge, ShareExample.Host host, int shareType) {
		int failures=host.failures.size();
		bridge.onShare(ShareExample.content(shareType));
		assertEquals(failures+1, host.failures.size());
		assertEquals("分享失败，请重试.", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
	}

	/**
	 * No init or bridge is needed before onSdkEvent; it turns WeChat's answer straight into a
	 * broadcast.
	 */
	@Test
	public void reportsWechatAnswer() {
		SocialShareProviderImp provider=new SocialShareProviderImp();
		// ERR_OK maps to 200 and ERR_USER_CANCEL (-2) to 201; any other code, here -3, maps to
		// 202, with an exception naming WeChat's code and errStr.
		assertEquals(200, answer(provider, BaseResp.ErrCode.ERR_OK).getIntExtra("errCode", 0));
		assertEquals(201, answer(provider, BaseResp.ErrCode.ERR_USER_CANCEL).getIntExtra("errCode", 0));
		Intent failed=answer(provider, -3);
		assertEquals(202, failed.getIntExtra("errCode", 0));
		assertEquals("wechat errCode:-3,errMsg:denied", ((Exception)failed.getSerializableExtra("errAppMessage")).getMessage());

		BaseResp resp=new BaseResp();
		resp.transaction="share-1";
		// Event type 101 is refused even with a transaction.
		assertFalse(provider.onSdkEvent(activity, 101, resp));
		resp.transaction=null;
		// Type 100 with a null transaction is refused as well.
		assertFalse(provider.onSdkEvent(activity, 100, resp));
		// Only the three accepted answers broadcast; the two refused events sent nothing.
		assertEquals(3, shadowOf(activity.getApplication()).getBroadcastIntents().size());
	}

	/**
	 * Sends an answer with transaction share-1 as event 100, asserts it was accepted, and returns
	 * the last broadcast after checking its action and that errType echoes 100.
	 */
	Intent answer(SocialShareProviderImp provider, int errCode) {
		BaseResp resp=new BaseResp();
		resp.transaction="share-1";
		resp.errCode=errCode;
		resp.errStr="denied";
		assertTrue(provider.onSdkEvent(activity, 100, resp));
		List sent=shadowOf(activity.getApplication()).getBroadcastIntents();
		Intent event=(Intent)sent.get(sent.size()-1);
		assertEquals(ShareExample.EVENT, event.getAction());
		assertEquals(100, event.getIntExtra("errType", 0));
		return event;
	}
}
