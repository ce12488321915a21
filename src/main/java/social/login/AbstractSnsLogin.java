/*
 * Base for platform login flows: loginWithSns turns a platform account plus credentials into a
 * server login or binding and reports progress and outcome through the public callback field,
 * while subclasses supply onLoginStart, onLoginFinished and handleActivityResult. The account's
 * snsName picks one of three paths: a mobile bind through cmBindMobile on a worker thread, a
 * direct account update on the calling thread, or a third-party login through thirdPartyLogin on a
 * worker thread. Both worker paths first call initSdk(true) when ThreadGuard.initialized is set
 * and save sids if it succeeds. They then read session ids from LoginManager2 and pass the account
 * to SnsAccountSync.updateAccount only on return code 1; any other code reports 2.
 */
package social.login;

import android.content.Intent;

import app.factory.LoginManager2;
import app.media2.ResultCallback;
import app.async.AsyncExecutors;
import app.core3.AppManager;
import app.session.UserManager;
import app.support2.ThreadGuard;

import com.beldetia.sdk.loginsdkjar.LiveLoginSdkException;
import com.beldetia.sdk.loginsdkjar.model.GraphObject;
import com.beldetia.sdk.loginsdkjar.model.GraphRawObject;
import com.beldetia.sdk.loginsdkjar.sdk.usermanager.UserManagerImpl;
import com.beldetia.user.account.social.presenter.util.SocialConst;
import com.beldetia.user.account.social.view.BO.SnsAccountBO;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public abstract class AbstractSnsLogin {

	/**
	 * Receives every result from loginWithSns; when it is null, loginWithSns returns without doing
	 * anything. The worker tasks call it, so it can be invoked off the calling thread.
	 */
	public ResultCallback callback;

	public abstract void onLoginStart();
	
	public abstract void onLoginFinished();

	/**
	 * 登录到我们的服务器
	 * 
	 * @param snsAccount 社交平台账号信息
	 * @param userName 社交平台用户名
	 * @param accessToken 社交平台凭证
	 * @param authorize 社交平台凭证密匙
	 */
	public void loginWithSns(final SnsAccountBO snsAccount,
			final String userName, final String accessToken,
			final String authorize) {
		if (null != callback) {
			String snsType = null;
			boolean isBind = false;
			boolean isFastLogin = false;

			// snsType is set only for the three third-party platforms and is later handed to
			// thirdPartyLogin; Phone selects the bind path and Email the direct update path.
			if (snsAccount.snsName.equals(SocialConst.SnsName.Twitter.name)) {
				snsType = decode(new byte[]{}, new byte[]{-50, -96});
			} else if (snsAccount.snsName.equals(SocialConst.SnsName.YouTube.name)) {
				snsType = decode(new byte[]{}, new byte[]{81, 45});
			} else if (snsAccount.snsName.equals(SocialConst.SnsName.Facebook.name)) {
				snsType = decode(new byte[]{}, new byte[]{-85, -39});
			} else if (snsAccount.snsName.equals(SocialConst.SnsName.Phone.name)) {
				isBind = true;
			} else if (snsAccount.snsName.equals(SocialConst.SnsName.Email.name)) {
				isFastLogin = true;
			}else{
				//不支持的平台
				callback.onResult(2, null);
			}
			// Result 3 is sent on the calling thread before any login work starts.
			callback.onResult(3, null);
			
			
			
			if(isBind){
				//绑定
				Runnable task = new Runnable() {
					@Override
					public void run() {
						// The SDK is initialised again only while ThreadGuard.initialized is set,
						// and sids are saved only if that succeeds, before they are read below.
						if (ThreadGuard.initialized) {
							LoginManager2 lm = LoginManager2.instance;
							if (lm.initSdk(true)) {
								lm.saveSids();
							}
						}

						LoginManager2 lm = LoginManager2.instance;
						LoginManager2.SessionInfo info = lm.getSession();
						// Without a session the bind is sent with an empty uid.
						String uid = info != null ? info.primary : "";
						// ret stays -1 when there is no sid info or the response has no usable
						// code, so those cases end in the failure report.
						int ret = -1;
						LoginManager2.SidInfo sid = lm.getSidInfo();
						
						String tk = accessToken;
						String tu = authorize;
						
						GraphObject rawResult = null;
						try {
							if (sid != null) {
								UserManagerImpl impl=UserManagerImpl.getInstance(AppManager.application.getApplicationContext());
								// authorize (tu) is passed before accessToken (tk) in this call.
								rawResult = impl.cmBindMobile(sid.loginSid, sid.loginSidSig, uid, tu, tk, LoginManager2.getSdkVersion());
							}
							if(null != rawResult){
								Map<String,Object> maps=rawResult.asMap();
								Object obj =maps.get(decode(new byte[]{}, new byte[]{-46, 73}));
								// The code may arrive as a String, e.g. "1" parsed to 1, or as an
								// Integer; any other type leaves ret at -1.
								if(obj instanceof String){
									ret = Integer.parseInt((String)obj);
								}else if(obj instanceof Integer){
									ret = (Integer)obj;
								}
							}

						} catch (LiveLoginSdkException e) {
							e.printStackTrace();
							// A zero exception code keeps the previous ret, so the bind still
							// counts as failed; the stored sid info is cleared in both cases.
							if(e.getExceptionRet() != 0){
								ret = e.getExceptionRet();
							}
							LoginManager2.instance.clearSidInfo();
						}
							
						if (ret == 1) {
							SnsAccountSync loginHandler = SnsAccountSync.Holder.INSTANCE;
							// A NullPointerException, such as when there is no current user to
							// clone, becomes result 2 carrying the raw bind response.
							try{
							loginHandler.updateAccount(
									UserManager.instance.getCurrentUser()
											.clone(), snsAccount,callback);
							}catch(NullPointerException e){
							callback.onResult(2, rawResult);
							}
						}else{
							callback.onResult(2, rawResult);
						}
					}
				};
				
				// The bind runs on its own thread, so loginWithSns returns before any result other
				// than 3 arrives.
				AsyncExecutors.startThread(task, decode(new byte[]{}, new byte[]{-3, 93}), 10);
			}else if(isFastLogin){
				//内部第三方登录
				SnsAccountSync loginHandler = SnsAccountSync.Holder.INSTANCE;
				try{
				loginHandler.updateAccount(
						UserManager.instance.getCurrentUser()
								.clone(), snsAccount,callback);
				}catch(NullPointerException e){
				callback.onResult(2, null);
				}
			}else{//第三方
				// Copied into a final local so the anonymous task can read it.
				final String snsTypeName = snsType;
				Runnable task = new Runnable() {
					@Override
					public void run() {
						if (ThreadGuard.initialized) {
							LoginManager2 lm = LoginManager2.instance;
							if (lm.initSdk(true)) {
								lm.saveSids();
							}
						}
						int ret = -1;
						LoginManager2.SidInfo sid = LoginManager2.instance.getSidInfo();
						try {
							GraphRawObject rawResult;
							// Only userName and snsTypeName from the caller are sent; accessToken
							// and authorize are not used on this path.
							if (sid != null) {
								rawResult = UserManagerImpl
										.getInstance(AppManager.application.getApplicationContext()).thirdPartyLogin(
												sid.thirdSid, sid.thirdSidSig,
												userName, "", snsTypeName, true,
												LoginManager2.getDeviceId(), LoginManager2.getSdkVersion(), "");
							} else {
								rawResult = null;
							}
							if(null!=rawResult){
								ret = rawResult.getRet();
							}
						} catch (LiveLoginSdkException e) {
							e.printStackTrace();
							LoginManager2.instance.clearSidInfo();
							
							// Unlike the bind path, the exception's code replaces ret even when it
							// is zero.
							ret = e.getExceptionRet();
						}
				
						if (ret == 1) {
							SnsAccountSync loginHandler = SnsAccountSync.Holder.INSTANCE;
							try{
								loginHandler.updateAccount(
										UserManager.instance.getCurrentUser()
												.clone(), snsAccount,callback);
							}catch(NullPointerException e){
								callback.onResult(2, null);
							}
						}else{
							callback.onResult(2, null);
						}
						// Within this method only this path calls onLoginFinished, after the
						// result has been reported.
						onLoginFinished();
					}
				};
				
				AsyncExecutors.startThread(task, decode(new byte[]{}, new byte[]{-30, -75}), 10);
			}
			
			
		}
	}
	
	/**
	 * 登录到我们的服务器
	 * 
	 * @param snsAccount 社交平台账号信息
	 */
	public void loginWithBo(final SnsAccountBO snsAccount,final ResultCallback callback) {
		// Uses the same single SnsAccountSync instance as loginWithSns; the callback parameter,
		// not the field, receives the result, and the bind id comes from the account itself.
		SnsAccountSync loginHandler = SnsAccountSync.Holder.INSTANCE;
		loginHandler.bindSocialAccount(snsAccount.bindId,
				decode(new byte[]{-120}, new byte[]{-70, -86}), snsAccount, callback);
	}
	

	/**
	 * 处理第三方登录返回数据
	 */
	public abstract void handleActivityResult(int requestCode, int resultCode,
			Intent data);

	// 用循环的密钥逐字节异或解码，结果按 UTF-8 转为字符串
	private static String decode(byte[] data, byte[] key) {
		int length = data.length;
		int keyLength = key.length;
		int i = 0;
		int k = 0;
		// XORs data in place, so the caller's array is changed; k wraps to 0 at the key's end,
		// e.g. a 3-byte array with a 2-byte key uses key bytes 0, 1, 0.
		while (i < length) {
			if (k >= keyLength) {
				k = 0;
			}
			data[i] ^= key[k];
			i++;
			k++;
		}
		return new String(data, StandardCharsets.UTF_8);
	}

}
