/*
 * Walks through a WeChat share from the ads SDK's side and prints each step. It registers a fake
 * WeChat install and initialises the provider with an app id. It then makes and initialises a
 * bridge for one screen, shares a page, and prints what the started Intent carried to WeChat.
 * Finally it feeds a matching WeChat answer to onSdkEvent and idles the main looper, so the
 * resulting broadcast reaches a receiver. Host, installWechat and content are reused by
 * WechatShareProviderTest.
 */
package com.welnefen.ads.internals.socialshare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.welnefen.ads.internals.config.SdkInitParams;
import com.welnefen.ads.internals.socialshare.officialwechat.SocialShareProviderImp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Does the ads SDK's part around the WeChat share provider on a Robolectric phone.
 * Run alone: mvn -B -q test -Dtest=ShareExample
 */
@RunWith(RobolectricTestRunner.class)
public class ShareExample {
	/**
	 * Action of the broadcast the provider sends for a WeChat answer; the receiver below listens
	 * for it, and WechatShareProviderTest checks each broadcast's action against it.
	 */
	static final String EVENT="com.welnefen.ads.internals.socialshare.ShareSDKEventReceiver";

	// The share screen's callback, as the ads SDK hands it in.
	static class Host implements SocialShareCallback {
		final Activity activity;
		/**
		 * Every ShareContent passed to trackShare, in order; the tests count it to see that a
		 * share went out once.
		 */
		final List tracked=new ArrayList();
		/**
		 * Throwables given to onShareFailed; the tests check their count and type.
		 */
		final List failures=new ArrayList();
		Host(Activity activity) {
			this.activity=activity;
		}
		@Override
		public void trackShare(ShareContent shareContent) {
			System.out.println("tracked share " + shareContent.shareId);
			tracked.add(shareContent);
		}
		@Override
		public void runOnMainThread(Runnable task) {
			// runOnUiThread runs the task at once when called on the main thread, as these tests
			// are, and otherwise posts it.
			activity.runOnUiThread(task);
		}
		// Random pixels, so the logo's encoding is far over WeChat's 32 KB thumbnail limit.
		@Override
		public Bitmap getShareLogoBitmap() {
			int[] pixels=new int[200*200];
			// Seed 1 gives the same pixels on every run, so the encoded size is repeatable;
			// 200×200 ARGB is 160,000 bytes before encoding.
			Random random=new Random(1);
			for ( int i=0; i<pixels.length; i++ ) {
				// Setting the top byte makes every pixel fully opaque, so only the random colour
				// bits reach the encoder.
				pixels[i]=random.nextInt() | 0xff000000;
			}
			return Bitmap.createBitmap(pixels, 200, 200, Bitmap.Config.ARGB_8888);
		}
		@Override
		public void onShareFailed(Throwable e) {
			System.out.println("share failed: " + e);
			failures.add(e);
		}
	}

	/**
	 * Registers the package name that WXAPIFactory's isWXAppInstalled looks up in the package
	 * manager.
	 */
	static void installWechat(Context context) {
		PackageInfo wechat=new PackageInfo();
		wechat.packageName="com.tencent.mm";
		shadowOf(context.getPackageManager()).installPackage(wechat);
	}

	/**
	 * adSpaceId holds a space, title holds non-ASCII text and &, and url already has a query, so
	 * the URL encoding shows in the shared link.
	 */
	static ShareContent content(int shareType) {
		ShareContent content=new ShareContent();
		content.shareType=shareType;
		content.shareId="share-1";
		content.adSpaceId="space 7";
		content.url="https://ad.example.com/p?a=1";
		content.title="好文 & more";
		content.description="worth sharing";
		content.icon="https://ad.example.com/i.png";
		return content;
	}

	@Test
	public void run() {
		// setup() takes the Activity through create, start and resume, so it can start activities
		// and register receivers.
		Activity activity=Robolectric.buildActivity(Activity.class).setup().get();
		installWechat(activity);
		SocialShareProviderImp provider=new SocialShareProviderImp();
		Map params=new HashMap();
		params.put("wxappid", "wx0123456789");
		// The provider reads the wxappid key; init must come before getShareActivityBridge, and
		// initApi before onShare.
		provider.init(activity, params);
		ShareActivityBridge bridge=provider.getShareActivityBridge(activity, new Host(activity));
		bridge.initApi(null, new SdkInitParams());
		// This receiver only prints; the provider's broadcast reaches it only once the main looper
		// is idled at the end.
		activity.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("share screen got errCode " + intent.getIntExtra("errCode", 0));
			}
		}, new IntentFilter(EVENT), Context.RECEIVER_NOT_EXPORTED);

		// WXAPIFactory's sendReq turns the request into an Intent for startActivity, which
		// Robolectric records instead of launching.
		bridge.onShare(content(1));
		// Returns that recorded Intent, or null if no activity was started.
		Intent sent=shadowOf(activity).getNextStartedActivity();
		System.out.println("WeChat got: scene " + sent.getIntExtra("scene", -1)
				+ ", transaction " + sent.getStringExtra("transaction")
				+ ", page " + sent.getStringExtra("webpageUrl")
				+ ", title " + sent.getStringExtra("title")
				+ ", thumbnail " + sent.getByteArrayExtra("thumbData").length + " bytes");

		// The answer echoes the outgoing transaction so the provider can match it to this share.
		BaseResp resp=new BaseResp();
		resp.transaction=sent.getStringExtra("transaction");
		resp.errCode=BaseResp.ErrCode.ERR_OK;
		// The tests expect event type 100 to be accepted and 101 refused.
		System.out.println("onSdkEvent returned " + provider.onSdkEvent(activity, 100, resp));
		// Delivers the queued broadcast to the receiver above; without this, nothing is printed
		// for it.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
