/*
 * Graph request callback that clears the reports it was built with once the server reports
 * success. The int type decides how payload is read: 0 means a List of InstrumentData, and any
 * other value means an ArrayList of ErrorReportData.
 */
package facebook;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.instrument.InstrumentData;
import com.facebook.internal.instrument.errorreport.ErrorReportData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class CallbackDispatcher implements GraphRequest.Callback {
    public final int type;
    public final Object payload;

    /**
     * The casts in onCompleted are unchecked, so payload must match the type code given here or
     * clearing fails with a ClassCastException.
     */
    public CallbackDispatcher(Object obj, int i) {
        this.type = i;
        this.payload = obj;
    }

    @Override // com.facebook.GraphRequest.Callback
    public final void onCompleted(GraphResponse response) {
        // the sent reports are cleared once the server answers that it took them
        JSONObject json = response.getJsonObject();
        // An error, a missing JSON body, or a success flag that is absent or false leaves every
        // report in place so it can be sent again.
        if (response.getError() != null || json == null || !json.optBoolean("success")) {
            return;
        }
        switch (this.type) {
            case 0:
                for (Object report : (List) this.payload) {
                    ((InstrumentData) report).clear();
                }
                return;
            default:
                for (Object report : (ArrayList) this.payload) {
                    ((ErrorReportData) report).clear();
                }
                return;
        }
    }
}
