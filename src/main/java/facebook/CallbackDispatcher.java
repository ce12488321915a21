package facebook;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.instrument.crashreport.CrashHandler;
import com.facebook.internal.instrument.errorreport.ErrorReportHandler;

import java.util.ArrayList;
import java.util.List;

public final class CallbackDispatcher implements GraphRequest.Callback {
    public final int type;
    public final Object payload;

    public CallbackDispatcher(Object obj, int i) {
        this.type = i;
        this.payload = obj;
    }

    @Override // com.facebook.GraphRequest.Callback
    public final void onCompleted(GraphResponse response) {
        switch (this.type) {
            case 0:
                ((CrashHandler.Companion) null).a((List) this.payload, response);
                return;
            default:
                ErrorReportHandler.b((ArrayList) this.payload, response);
                return;
        }
    }
}
