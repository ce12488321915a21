/*
 * Builds a video-call invite request on top of ApiClient.BaseRequest. The constructors fill in the
 * target, the invite code and a separator-joined list of invited user ids. getSecret turns those
 * fields into an encoded parameter map, getBaseUrl appends a decoded path to AppConstants' base
 * URL, and parseStatus maps the server's JSON status code to an internal result code. The invite
 * mode is 1 when the invite code equals the string R.string.juz and 2 otherwise, unless the
 * four-argument constructor sets it directly. Optional fields such as remark, source, timeLimit
 * and sendFlag are added to the parameters only when set.
 */
package app.vcall.invite;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.params.ViewHelper;
import app.res.ResourceProvider;
import app.session.ApiClient;
import app.session.ApiClient.BaseRequest.NoOpCallback;
import app.share3.AppConstants;
import app.util.CryptoTables;

import com.galvatix.video.chat.vcall.sevencontrol.ui.VcallInviteAdapter;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频通话邀请请求
 */
public class InviteRequest extends ApiClient.BaseRequest {
    public String targetId;
    public int timeLimit;
    public int inviteMode;
    public String inviteCode;
    /**
     * The list constructor grows this into the user ids joined by a decoded separator, with no
     * separator after the last id.
     */
    public String names = "";
    public int duration;
    public String source;
    public String remark;
    /**
     * No constructor sets this; when a caller sets it to true, getSecret adds one more fixed
     * parameter.
     */
    public boolean sendFlag;

    public InviteRequest(String targetId, String inviteCode, List<VcallInviteAdapter.InviteItem> users, 
                         int timeLimit, int duration, ResultCallback callback) {
        // Delegates with duration 0 and with empty source and remark.
        this(targetId, inviteCode, users, timeLimit, 0, "", "", callback);
    }

    public InviteRequest(String targetId, String inviteCode, List<VcallInviteAdapter.InviteItem> users, 
						int timeLimit, int duration,String source,String remark, ResultCallback callback) {
    	super(false);

        // A null callback is replaced by a NoOpCallback bound to this request, unlike the other
        // two constructors, which store the argument as given.
        if (callback != null) {
            this.callback = callback;
        } else {
            this.callback = new NoOpCallback(this);
        }

        this.targetId = targetId;
        this.inviteCode= inviteCode;
		// inviteCode must be non-null here, because equals is called on it.
		this.inviteMode = inviteCode.equals(ResourceProvider.getInstance().getString(R.string.juz)) ? 1 : 2;
 		// Example: users with ids 7, 8 and 9 give "7", separator, "8", separator, "9". A single
 		// user adds no separator, and an empty list leaves names as "".
 		for (int i = 0; i < users.size(); i++) {
			if (i == users.size() - 1)
				names += users.get(i).userId;
			else {
				// 异或解码分隔符
				byte[] separator = {110};
				byte[] key = {66, 106};
				for (int j = 0, k = 0; j < separator.length; j++, k++) {
					if (k >= key.length) {
						k = 0;
					}
					separator[j] ^= key[k];
				}
				names += users.get(i).userId + new String(separator, StandardCharsets.UTF_8);
			}
		}
        this.timeLimit = timeLimit;
        this.duration = duration;
        this.source = source;
        this.remark = remark;
    }

	/**
	 * Takes the user list already joined, so timeLimit and duration stay 0, sendFlag stays false,
	 * and source and remark stay null.
	 */
	public InviteRequest(String targetId, String inviteCode, String users, ResultCallback callback) {
    	super(false);

        this.callback = callback;

        this.targetId = targetId;
        this.inviteCode= inviteCode;
		this.inviteMode = inviteCode.equals(ResourceProvider.getInstance().getString(R.string.juz)) ? 1 : 2;
        this.names = users;
    }

    /**
     * Sets the mode directly instead of deriving it from inviteCode; names keeps its initial "".
     */
    public InviteRequest(String targetId, int inviteMode, String inviteCode, ResultCallback callback) {
        super(false);

        this.callback = callback;

        this.targetId = targetId;
        this.inviteCode = inviteCode;
        this.inviteMode = inviteMode;
    }

    @Override
    public int parseStatus(String response) {
        // Null or empty responses, like unparsable JSON, map to 2.
        if (TextUtils.isEmpty(response)) {
            return 2;
        }

        int status;
        try {
            JSONObject object = new JSONObject(response);
            byte[] data = {};
            byte[] key = {-78, 100};
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                data[i] ^= key[k];
            }
            // optInt yields 0 when the key is missing or its value is not numeric, and 0 then
            // falls through to result 2.
            status = object.optInt(new String(data, StandardCharsets.UTF_8));
            
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }

        // Status 200 maps to 1, 432 maps to 5, and every other code, including 0, maps to 2.
        if (status == 200) {
            return 1;
        } else if (status == 432) {
        	return 5;
        } else {
            return 2;
        }
    }    
    
    @Override
	public String getBaseUrl() {
        // The URL is rebuilt on every call as the base URL plus a fixed decoded suffix.
        StringBuilder stringBuilder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] data = {};
        byte[] key = {35, -121};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
		stringBuilder.append(new String(data, StandardCharsets.UTF_8));
		String url = stringBuilder.toString();


        return url;
    }

    @Override
    public String getSecret() {
    	 // Target, invite code and names are put into the map on every call, even when they are
    	 // empty.
    	 HashMap<String, String> params = new HashMap<>();
    	 params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), targetId);
    	 params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), inviteCode);
    	 params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), names);
    	 String modeKey = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
    	 // Mode and duration go through ViewHelper.appendAndPut with their own keys instead of a
    	 // direct put.
    	 ViewHelper.appendAndPut(new StringBuilder(), inviteMode, "", params, modeKey);
        // Remark is added only when non-empty, so null and "" are both left out.
        if (!TextUtils.isEmpty(remark)) {
            params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), remark);
        }

        // The R.string.juz string is always sent, whatever inviteCode holds.
        params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[] {}), ResourceProvider.getInstance().getString(R.string.juz));
    	 // A timeLimit of 0 or below is left out of the map.
    	 if (this.timeLimit > 0) {
             params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), String.valueOf(this.timeLimit));
         }
    	 String durationKey = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
    	 ViewHelper.appendAndPut(new StringBuilder(), duration, "", params, durationKey);

        if (sendFlag) {
            params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        }
        if (!TextUtils.isEmpty(source)) {
            params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), source);
        }
        
    	// The finished map is passed to ParamEncoder.encode, and its result is returned as the
    	// secret.
    	return ParamEncoder.encode(params);
    }
    
    @Override
	public Map<String,String> getHeaders(){
		return null;
	}
	
}
