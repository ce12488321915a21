/*
 * Stand-in for the Tencent COS SDK's result listener (package ub0, a shrunk name of the SDK), which no
 * registry serves: a hears a request's success with its result, c its failure.
 */
package ub0;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;

public interface b_2 {
    void a(vb0.a_2 request, vb0.b_2 result);

    void c(vb0.a_2 request, CosXmlClientException clientException, CosXmlServiceException serviceException);
}
