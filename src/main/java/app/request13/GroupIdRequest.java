/*
 * Builds a signed request that carries a group id, the user's token and a mode number. The URL
 * comes from AppConstants.getHeaderName() plus a decoded suffix. getSecret adds the shared report
 * parameters before encoding. parseStatus hands the raw reply on through tag and reports success
 * for any reply.
 */
package app.request13;

import com.beldetia.letter.view.BO.GroupDetailBo;

import app.im.bridge.IMSdkBridge;
import app.chat.util.ChatUtils;
import app.media2.ResultCallback;
import app.async.pool.ParamEncoder;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class GroupIdRequest extends ApiClient.BaseRequest {

    /**
     * Defaults to 1, but the constructor always overwrites it.
     */
    public int mode = 1;
    public String groupId;

    /**
     * Reads lbo.getGroupInfo().id at once, so lbo and its group info must be non-null.
     */
    public GroupIdRequest(GroupDetailBo lbo, int mode, ResultCallback resultCallback) {
        super(false);
        this.mode = mode;
        this.groupId = lbo.getGroupInfo().id;
        this.callback = resultCallback;
        this.signRequest = true;
    }

    @Override
    public int parseStatus(String result) {
        // The whole reply, even an empty or null one, is stored in tag and 1 is returned, with no
        // check of its content.
        tag = result;
        return 1;
    }

    @Override
    public String getUrl() {
        StringBuilder url = new StringBuilder().append(AppConstants.getHeaderName());
        byte[] data = {};
        byte[] key = {53, -37};
        for (int i = 0, k = 0; i < 18; i++, k++) {
            if (k >= 2)
                k = 0;
            data[i] ^= key[k];
        }
        return url.append(new String(data, StandardCharsets.UTF_8)).toString();
    }


    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        params.put(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}), groupId);
        params.put(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}), UserManager.instance.getToken());
        // mode is sent as decimal text, so 1 becomes "1".
        params.put(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}), mode + "");
        // Shared report parameters go into the same map before encoding, so they become part of
        // the encoded string.
        IMSdkBridge.getInstance().addCommonReportParams(params);
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
