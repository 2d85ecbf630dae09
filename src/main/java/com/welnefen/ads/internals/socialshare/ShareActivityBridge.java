/*
 * Contract between one share screen and a provider's share logic. The screen forwards its Activity
 * callbacks and key events, and calls onShare to send a ShareContent. The tests expect initApi to
 * run before onShare, or the share fails.
 */
package com.welnefen.ads.internals.socialshare;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.welnefen.ads.internals.config.SdkInitParams;

import java.util.Map;

/**
 * A provider's share logic for one share screen, driven by the screen's lifecycle.
 */
public interface ShareActivityBridge {
	void setParams(Map params);
	void initApi(Bundle savedInstanceState, SdkInitParams initParams);
	void onActivityResult(int requestCode, int resultCode, Intent data);
	boolean onKeyDown(int keyCode, KeyEvent event);
	void onPause();
	void onResume();
	void onDestroy();
	void onBackPressed();
	void onStart();
	void onStop();
	void onShare(ShareContent shareContent);
}
