/*
 * Stand-in for the Tencent COS SDK's simple storage service (package tb0, a shrunk name of the SDK),
 * which no registry serves: the local-folder service of b_2 with the upload's temporary keys, the
 * addresses given for a host, and the opening of uploads in parts, each under a new id.
 */
package tb0;

import android.content.Context;
import android.text.TextUtils;

import app.device2.TempCredentials;

import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.common.ClientErrorCode;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class a_2 extends b_2 {
    public final TempCredentials credentials;
    public final Map<String, String[]> hosts = new ConcurrentHashMap<>();

    public a_2(Context context, CosXmlServiceConfig config, TempCredentials credentials) {
        super(context, config);
        this.credentials = credentials;
    }

    /** Keeps the addresses to use for a host. */
    public void a(String host, String[] addresses) throws CosXmlClientException {
        if (TextUtils.isEmpty(host) || addresses == null || addresses.length == 0) {
            throw new CosXmlClientException(ClientErrorCode.INTERNAL_ERROR.getCode(), null);
        }
        hosts.put(host, addresses.clone());
    }

    /** Opens an upload in parts of the request's object; the answer holds the new upload's id. */
    public wb0.k_2 h(wb0.j_2 request) throws CosXmlClientException, CosXmlServiceException {
        qc0.a_2 timing = request.e;
        if (timing != null) {
            timing.startTime = System.currentTimeMillis();
            timing.transferStartTime = timing.startTime;
        }
        if (TextUtils.isEmpty(request.cosPath)) {
            throw new CosXmlClientException(ClientErrorCode.INTERNAL_ERROR.getCode(), null);
        }
        wb0.k_2 result = new wb0.k_2();
        result.e.f = UUID.randomUUID().toString().replace("-", "");
        result.d = e(request);
        if (timing != null) {
            timing.endTime = System.currentTimeMillis();
        }
        return result;
    }
}
