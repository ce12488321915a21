/*
 * Sends register, unregister and message requests from this app to another installed app over
 * Android intents, after an optional signature check of that app's package. Every outgoing intent
 * carries the same fixed SDK number, this app's package name, a content URI string built from
 * appId, and an ApiClient checksum over those three values. sendRequest may rewrite a mini-program
 * message based on getSdkVersion. getSdkVersion first queries a content provider on a pool thread
 * through WxTask, waiting up to one second, and then falls back to the installed package's
 * metadata. appId, context and sdkVersion are shared mutable fields.
 */
package app.wxapi;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import app.executor.ExecutorUtils;
import app.share.wx.BaseRequest;
import app.text.TextBuilder;
import app.wxmessage.WxMessageRequest;
import app.wxmessage.WxMiniProgramObject;
import app.wxmessage.WxWebpageObject;
import app.session.ApiClient;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class WxApi implements WxApiHandler {
	/**
	 * Every request URI embeds this value, and unregisterApp does nothing while it is null or
	 * empty.
	 */
	public String appId;
	public Context context;
	/**
	 * Written both by getSdkVersion and by a WxTask on a pool thread; 0 means no version was
	 * found.
	 */
	public int sdkVersion;
	/**
	 * When false, every signature check passes without looking at the package.
	 */
	public boolean checkSignature = false;

	/**
	 * Returns false without sending when the signature check fails or context is null. A true
	 * result only means the broadcast went out, limited to receivers that hold the permission
	 * string, not that anything received it.
	 */
	public boolean registerApp(String appId) {
		if(!SignatureChecker.checkPackageSignature(context, "com.tencent.mm", checkSignature)) {
			return false;
		} else {
			// A null argument keeps the appId given to the constructor.
			if(appId != null) {
				this.appId = appId;
			}

			String content = "weixin://registerapp?appid=" + this.appId;
			Context context = this.context;
			if(context == null || ExecutorUtils.isNullOrEmpty("com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER")) {
				return false;
			}

			String permission = !ExecutorUtils.isNullOrEmpty("com.tencent.mm") ? "com.tencent.mm.permission.MM_MESSAGE" : null;
			Intent intent = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER");
			String pkg = context.getPackageName();
			intent.putExtra("_mmessage_sdkVersion", 637928448);
			intent.putExtra("_mmessage_appPackage", pkg);
			intent.putExtra("_mmessage_content", content);
			intent.putExtra("_mmessage_support_content_type", 0L);
			// The checksum covers the content string, the SDK number and this package name, so all
			// three must match the extras set above.
			intent.putExtra("_mmessage_checksum", ApiClient.buildChecksum(content, 637928448, pkg));
			context.sendBroadcast(intent, permission);
			return true;
		}
	}

	/**
	 * Invalid requests are rejected before anything is built. The cast below assumes every valid
	 * request is a WxMessageRequest.
	 */
	public boolean sendRequest(BaseRequest request) {
		if(!SignatureChecker.checkPackageSignature(context, "com.tencent.mm", checkSignature)) {
			return false;
		} else if(!request.checkValid()) {
			return false;
		} else {
			Bundle bundle = new Bundle();
			request.toBundle(bundle);
			WxMessageRequest messageRequest = (WxMessageRequest) request;
			int mediaObjectType = messageRequest.message.getMessageType();
			// There are three cases. Below version 620756993, the mini-program is replaced by a
			// webpage using the fallback URL from the bundle. Type 46 below 620953856 gets the
			// same replacement. In every other case the mini-program is kept, with its userName
			// and path rewritten. Each getSdkVersion call may block the caller for up to one
			// second.
			if(ExecutorUtils.isSpecialKeyCode(mediaObjectType)) {
				WxWebpageObject webpage;
				if(getSdkVersion() < 620756993) {
					webpage = new WxWebpageObject();
					webpage.webpageUrl = bundle.getString("_wxminiprogram_webpageurl");
					messageRequest.message.mediaObject = webpage;
				} else if(mediaObjectType != 46 || getSdkVersion() >= 620953856) {
					WxMiniProgramObject miniProgramObject = (WxMiniProgramObject) messageRequest.message.mediaObject;
					miniProgramObject.userName = TextBuilder.appendStrings(new StringBuilder(), miniProgramObject.userName, "@app");
					String path = miniProgramObject.path;
					if(!ExecutorUtils.isNullOrEmpty(path)) {
						// For example, "pages/index?id=3" becomes "pages/index.html?id=3" and
						// "pages/index" becomes "pages/index.html". With several '?' characters,
						// only the first two pieces are kept.
						String[] pathAndQuery = path.split("\\?");
						if(pathAndQuery.length > 1) {
							miniProgramObject.path = pathAndQuery[0] + ".html?" + pathAndQuery[1];
						} else {
							miniProgramObject.path = pathAndQuery[0] + ".html";
						}
					}
				} else {
					webpage = new WxWebpageObject();
					webpage.webpageUrl = bundle.getString("_wxminiprogram_webpageurl");
					messageRequest.message.mediaObject = webpage;
				}

				// Serialized again so the bundle holds the replaced or rewritten media object
				// instead of the original one.
				request.toBundle(bundle);
			}

			String content = "weixin://sendreq?appid=" + this.appId;
			String className = "com.tencent.mm.plugin.base.stub.WXEntryActivity";
			String token = null;

			try {
				// If the lookup fails, token stays null and the intent still carries it.
				token = queryToken(this.context);
			} catch (Exception e) {
				e.getMessage();
			}

			Context context = this.context;
			if(context == null) {
				return false;
			} else if(!ExecutorUtils.isNullOrEmpty("com.tencent.mm")) {
				if(ExecutorUtils.isNullOrEmpty("com.tencent.mm.plugin.base.stub.WXEntryActivity")) {
					className = "com.tencent.mm.wxapi.WXEntryActivity";
				}

				Intent intent = new Intent();
				intent.setClassName("com.tencent.mm", className);
				// The request bundle is added first, so the _mmessage_ extras set after it
				// override any keys with the same name.
				intent.putExtras(bundle);
				String pkg = context.getPackageName();
				intent.putExtra("_mmessage_sdkVersion", 637928448);
				intent.putExtra("_mmessage_appPackage", pkg);
				intent.putExtra("_mmessage_content", content);
				intent.putExtra("_mmessage_checksum", ApiClient.buildChecksum(content, 637928448, pkg));
				intent.putExtra("_message_token", token);
				intent.addFlags(268435456).addFlags(134217728);

				try {
					// A failed launch, such as a missing target activity, returns false instead of
					// throwing.
					context.startActivity(intent);
				} catch (Exception exception) {
					exception.getMessage();
					return false;
				}

				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Does nothing if the check fails, appId is empty or context is null. Otherwise it mirrors
	 * registerApp with the unregister action and URI.
	 */
	public void unregisterApp() {
		if(SignatureChecker.checkPackageSignature(this.context, "com.tencent.mm", this.checkSignature)
				&& this.appId != null && this.appId.length() != 0) {
			String content = "weixin://unregisterapp?appid=" + this.appId;
			Context context = this.context;
			if(context != null && !ExecutorUtils.isNullOrEmpty("com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_UNREGISTER")) {
				String permission = !ExecutorUtils.isNullOrEmpty("com.tencent.mm") ? "com.tencent.mm.permission.MM_MESSAGE" : null;
				Intent intent = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_UNREGISTER");
				String pkg = context.getPackageName();
				intent.putExtra("_mmessage_sdkVersion", 637928448);
				intent.putExtra("_mmessage_appPackage", pkg);
				intent.putExtra("_mmessage_content", content);
				intent.putExtra("_mmessage_support_content_type", 0L);
				intent.putExtra("_mmessage_checksum", ApiClient.buildChecksum(content, 637928448, pkg));
				context.sendBroadcast(intent, permission);
			}
		}
	}

	/**
	 * Also stores the application context in the static ExecutorUtils.appContext, so the most
	 * recently built instance sets it for all callers. context must not be null.
	 */
	public WxApi(Context context, String appId, boolean checkSignature) {
		this.context = context;
		this.appId = appId;
		this.checkSignature = checkSignature;
		ExecutorUtils.appContext = context.getApplicationContext();
	}

	/**
	 * Passes appId and the SDK number as selection arguments and returns the first column of the
	 * first row. Returns null when there is no cursor or no row. A query failure propagates, and
	 * sendRequest catches it.
	 */
	public final String queryToken(Context context) {
		ContentResolver contentResolver = context.getContentResolver();
		Uri uri = Uri.parse("content://com.tencent.mm.sdk.comm.provider/genTokenForOpenSdk");
		Cursor cursor = contentResolver.query(uri, null, null, new String[]{this.appId, "637928448"}, null);
		if(cursor != null && cursor.moveToFirst()) {
			String token = cursor.getString(0);
			"getTokenFromWX token is ".concat(String.valueOf(token));
			cursor.close();
			return token;
		} else {
			return null;
		}
	}

	/**
	 * Returns 0 without querying when isWeChatValid fails. sdkVersion is reset first so that a
	 * stale value cannot skip the fallback. If WxTask has not set a nonzero value within 1000 ms,
	 * the package metadata key is read instead, defaulting to 0.
	 */
	public int getSdkVersion() {
		if(!isWeChatValid()) {
			return 0;
		} else {
			this.sdkVersion = 0;
			CountDownLatch latch = new CountDownLatch(1);
			WxTask task = new WxTask(this, latch, 0);
			ExecutorUtils.threadPool.submit(task);

			try {
				latch.await(1000L, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				e.getMessage();
			}

			if(this.sdkVersion == 0) {
				try {
					this.sdkVersion = this.context.getPackageManager()
							.getApplicationInfo("com.tencent.mm", 128)
							.metaData
							.getInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0);
				} catch (Exception e) {
					e.getMessage();
				}
			}

			return this.sdkVersion;
		}
	}

	/**
	 * Returns false when the package is missing or any lookup throws. Otherwise it returns
	 * checkSignatures on the package's signatures, which is always true when checkSignature is
	 * off.
	 */
	public boolean isWeChatValid() {
		try {
			PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo("com.tencent.mm", 64);
			return packageInfo == null ? false : SignatureChecker.checkSignatures(this.context, packageInfo.signatures, this.checkSignature);
		} catch (Exception e) {
			return false;
		}
	}
}
