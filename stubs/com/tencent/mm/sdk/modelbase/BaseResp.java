// Stand-in for the WeChat Android SDK, which no registry serves: WeChat's answer to a request.
package com.tencent.mm.sdk.modelbase;

/**
 * Concrete here; the real BaseResp is abstract.
 */
public class BaseResp {
	public int errCode;
	public String errStr;
	public String transaction;
	public interface ErrCode {
		int ERR_OK=0;
		int ERR_USER_CANCEL=-2;
	}
}
