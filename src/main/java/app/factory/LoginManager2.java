/*
 * Keeps one shared cache of two login records, a session and a set of six SID values with their
 * signatures. Each record is stored as a JSON string in Preferences and is parsed lazily on first
 * access. initSdk checks the cached SID set and starts the login SDK when any value is missing.
 * saveSids copies the SDK's current SIDs into storage, and saveSession replaces the stored session
 * and re-reads it.
 */
package app.factory;

import android.app.Application;
import android.text.TextUtils;

import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.sdk.loginsdkjar.Settings;

import org.json.JSONException;
import org.json.JSONObject;

import app.core3.AppManager;
import app.support2.Preferences;
import app.util4.BitFormatter;

public class LoginManager2 {
	/**
	 * Single shared instance; the session and sidInfo fields below act as in-memory caches over
	 * Preferences.
	 */
	public static LoginManager2 instance = new LoginManager2();
	/**
	 * Stays null until getSession finds a non-empty stored string, and is reset by saveSession.
	 */
	public SessionInfo session = null;
	public SidInfo sidInfo = null;
	
	public static class SessionInfo {
		public String primary;
		public String secondary;
		public String tertiary;
		
		/**
		 * Field keys come from BitFormatter.cipherB.decode; optString gives "" for a missing key,
		 * and malformed JSON leaves all three fields null.
		 */
		public SessionInfo(String json) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				primary = jsonObject.optString(BitFormatter.cipherB.decode(new byte[]{}, new byte[]{(byte) 0xA4, (byte) 0x94}));
				secondary = jsonObject.optString(BitFormatter.cipherB.decode(new byte[]{}, new byte[]{}));
				tertiary = jsonObject.optString(BitFormatter.cipherB.decode(new byte[]{}, new byte[]{}));
				String createTime = String.valueOf(System.currentTimeMillis());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	public static class SidInfo {
		public String registSid;
		public String registSidSig;
		public String thirdSid;
		public String thirdSidSig;
		public String loginSid;
		public String loginSidSig;
		
		/**
		 * Parses the JSON written by saveSids, so keys here must match the keys used there for a
		 * round trip.
		 */
		public SidInfo(String json) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				registSid = jsonObject.optString(BitFormatter.cipherB.decode(new byte[]{}, new byte[]{(byte) 0x89, (byte) 0x10}));
				registSidSig = jsonObject.optString(BitFormatter.cipherB.decode(new byte[]{}, new byte[]{}));
				thirdSid = jsonObject.optString(BitFormatter.cipherB.decode(new byte[]{}, new byte[]{}));
				thirdSidSig = jsonObject.optString(BitFormatter.cipherB.decode(new byte[]{}, new byte[]{}));
				loginSid = jsonObject.optString(BitFormatter.cipherB.decode(new byte[]{}, new byte[]{}));
				loginSidSig = jsonObject.optString(BitFormatter.cipherB.decode(new byte[]{}, new byte[]{}));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	
	public static String getSdkVersion() {
		// Returns a fixed number as a string, independent of device or SDK state.
		String ver = String.valueOf(48702332);
		return ver == null ? "" : ver;
	}

	/**
	 * Returns "" when AppManager.application is not set; otherwise returns the SDK device id
	 * left-padded with '0' to 32 characters.
	 */
	public static String getDeviceId() {
		Application application = AppManager.application;
		if(application != null){
			String deviceId = null;
			try {
				deviceId = CommonsSDK.d(application);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// left-pad the device id with '0' up to 32 characters
			int deviceIdLength = deviceId != null ? deviceId.length() : 0;
			// For "abc" this gives 29 zeros then "abc"; an id of 32 or more characters gets no
			// padding, and a null id becomes 32 zeros.
			int nLength = 32 - deviceIdLength;
			StringBuilder stringBuilder = new StringBuilder();
			for (int i = 0; i < nLength; i++) {
				stringBuilder.append('0');
			}
			if (deviceId != null) {
				stringBuilder.append(deviceId);
			}
			deviceId = stringBuilder.toString();
			return TextUtils.isEmpty(deviceId) ? "" : deviceId;
		}
		return "";
	}
	
	/**
	 * Loads at most once per cache reset; returns null while the stored string is empty.
	 */
	public synchronized SessionInfo getSession() {
		if (session == null) {
			String json = Preferences.getInstance(AppManager.application).getString(Preferences.SESSION_KEY, "");
			if (!TextUtils.isEmpty(json)) {
				session = new SessionInfo(json);
			}
		}
		return session;
	}
	
	public SidInfo getSidInfo() {
		if (sidInfo == null) {
			String json = Preferences.getInstance(AppManager.application).getString(Preferences.SID_KEY, "");
			if (!TextUtils.isEmpty(json)) {
				sidInfo = new SidInfo(json);
			}
		}
		return sidInfo;
	}
	
	/**
	 * Returns true whenever the stored SID set is absent or any of its six values is empty, even
	 * if SDK initialization throws, and false when all are present.
	 */
	public boolean initSdk(boolean out) {
		SidInfo info = getSidInfo();
		if (info == null || TextUtils.isEmpty(info.loginSid) || TextUtils.isEmpty(info.loginSidSig) || TextUtils.isEmpty(info.registSid) || TextUtils.isEmpty(info.registSidSig) || TextUtils.isEmpty(info.thirdSid) || TextUtils.isEmpty(info.thirdSidSig)) {
			try {
				Application ctx = AppManager.application;
				Settings.sdkInitialize(ctx.getApplicationContext(),out);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
		return false;
	}
	
	public void clearSidInfo() {
		JSONObject jsonObj = new JSONObject();
		// Writing "" makes the next getSidInfo call return null until saveSids stores a new set.
		Preferences.getInstance(AppManager.application).putString(Preferences.SID_KEY, "");
		sidInfo = null;
	}
	
	/**
	 * Only Preferences is written; an already cached sidInfo object stays as it was until
	 * clearSidInfo resets it.
	 */
	public void saveSids() {
		JSONObject json = new JSONObject();
		try {
			json.put(BitFormatter.cipherB.decode(new byte[]{}, new byte[]{(byte) 0x26, (byte) 0xA1}), Settings.getRegistSid());
			json.put(BitFormatter.cipherB.decode(new byte[]{}, new byte[]{}), Settings.getRegistSidSig());
			json.put(BitFormatter.cipherB.decode(new byte[]{}, new byte[]{}), Settings.getThirdSid());
			json.put(BitFormatter.cipherB.decode(new byte[]{}, new byte[]{}), Settings.getThirdSidSig());
			json.put(BitFormatter.cipherB.decode(new byte[]{}, new byte[]{}), Settings.getLoginSid());
			json.put(BitFormatter.cipherB.decode(new byte[]{}, new byte[]{}), Settings.getLoginSidSig());
			Preferences.getInstance(AppManager.application).putString(Preferences.SID_KEY, json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public synchronized void saveSession(String json) {
		Preferences.getInstance(AppManager.application).putString(Preferences.SESSION_KEY, json);
		// Clearing the cache first forces getSession to parse the new string; an empty string
		// leaves session null.
		session = null;
		session = getSession();
	}
	
	
}
