/*
 * Stand-in for the Tencent COS SDK's transfer task (package ac0, a shrunk name of the SDK), which no
 * registry serves: its progress (g), result (h) and state (i) listeners, its state (j), its result (e)
 * or failure (f) once it ends, and the sample of its times (l). m hands states and the end to the
 * listeners; a result listener set after the end hears it when m is called again.
 */
package ac0;

import com.tencent.cos.xml.common.ClientErrorCode;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.transfer.TransferState;

public abstract class a_2 {
    public static final c_2 m = new c_2();

    public final vb0.a_2 request;
    public ub0.a_2 g;
    public ub0.b_2 h;
    public r_2 i;
    public volatile TransferState j = TransferState.WAITING;
    public qc0.c_2 l;
    public volatile vb0.b_2 e;
    public volatile Exception f;
    public boolean delivered;

    public a_2(String bucket, String cosPath) {
        this.request = new vb0.a_2(bucket, cosPath) {
        };
    }

    public static class c_2 {
        /**
         * Sets and reports a state when one is given, and reports the task's end (its failure or its
         * result) to the result listener once. flags is kept as the callers pass it.
         */
        public void b(a_2 task, TransferState state, Exception failure, vb0.b_2 result, int flags) {
            r_2 stateListener;
            ub0.b_2 resultListener = null;
            synchronized (task) {
                if (state != null) {
                    task.j = state;
                }
                stateListener = task.i;
                if ((failure != null || result != null) && task.h != null && !task.delivered) {
                    task.delivered = true;
                    resultListener = task.h;
                }
            }
            if (state != null && stateListener != null) {
                stateListener.a(state);
            }
            if (resultListener != null) {
                if (failure == null) {
                    resultListener.a(task.request, result);
                } else if (failure instanceof CosXmlServiceException) {
                    resultListener.c(task.request, null, (CosXmlServiceException) failure);
                } else if (failure instanceof CosXmlClientException) {
                    resultListener.c(task.request, (CosXmlClientException) failure, null);
                } else {
                    resultListener.c(task.request, new CosXmlClientException(ClientErrorCode.INTERNAL_ERROR.getCode(), failure), null);
                }
            }
        }
    }
}
