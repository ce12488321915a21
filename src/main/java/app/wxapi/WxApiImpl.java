/*
 * Adds no behavior and only passes its arguments to WxApi's constructor.
 */
package app.wxapi;

import android.content.Context;

public final class WxApiImpl extends WxApi {
	public WxApiImpl(Context context, String appId, boolean checkSignature) {
		super(context, appId, checkSignature);
	}
}
