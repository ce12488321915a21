/*
 * Sends an instant-message content object to an endpoint whose last path segment is the message's
 * class name. getSecret packs message.toString() and any non-null tags into a map and encodes it
 * with ParamEncoder. The reply is never interpreted.
 */
package app.request16;

import com.app.immsg.msg.base.AbsBaseMsgContent;
import com.app.immsg.msg.base.BaseContent;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.crypto.XorCodec;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class MessageRequest
        extends ApiClient.BaseRequest {
    public BaseContent message;
    public String messageTag;
    public String cmMessageTag;
    
    /**
     * Passes false to the base constructor and installs a callback that does nothing, so callers
     * get no result notification. cmMessageTag is filled only for AbsBaseMsgContent instances and
     * stays null otherwise.
     */
    public MessageRequest(BaseContent message) {
        super(false);
        this.callback = new ResultCallback() {
            @Override
            public void onResult(int event, Object tag) {
            
            }
        };
        this.message = message;
        this.messageTag = message.getMessageTag();
        if (message instanceof AbsBaseMsgContent)
            this.cmMessageTag = ((AbsBaseMsgContent) message).getCMMessageTag();
    }
    
    @Override
    public String getPath() {
        StringBuilder path = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] pathBytes = {};
        byte[] pathKey = {-56, 23};
        for (int i = 0, k = 0; i < pathBytes.length; i++, k++) {
            if (k >= pathKey.length)
                k = 0;
            pathBytes[i] ^= pathKey[k];
        }
        // The simple class name is lowercased with the default locale, so a class named
        // TextContent ends the URL with textcontent.
        return path.append(new String(pathBytes, StandardCharsets.UTF_8))
                .append(message.getClass().getSimpleName().toLowerCase()).toString();
    }
    
    @Override
    public String getSecret() {
        Map<String, String> map = new HashMap<String, String>();
        XorCodec codec = CryptoTables.codec;
        map.put(codec.decode(new byte[]{}, new byte[]{}), message.toString());
        // Null tags are left out of the map rather than sent as null values.
        if (cmMessageTag != null)
            map.put(codec.decode(new byte[]{}, new byte[]{}), cmMessageTag);
        if (messageTag != null)
            map.put(codec.decode(new byte[]{}, new byte[]{}), messageTag);
        return ParamEncoder.encode(map);
    }
    
    
    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
    
    @Override
    public int parseStatus(String result) {
        
        // Always returns 0, a code not used by the 1/2 results of the other requests in this
        // package; the reply text is ignored.
        return 0;
    }
    
    
}
