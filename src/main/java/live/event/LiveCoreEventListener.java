/*
 * Receiver for live-core events; LiveCoreEventDispatcher only calls onEvent with a non-null origin
 * and type, and passes the parameter map through unchanged.
 */
package live.event;

import com.lorbenix.lmlivecorecomponent.event.LMLiveCoreEventOrigin;
import com.lorbenix.lmlivecorecomponent.event.LMLiveCoreEventType;

import java.util.Map;

public interface LiveCoreEventListener {

    void onEvent(LMLiveCoreEventOrigin origin, LMLiveCoreEventType type, Map<String, String> data);
}
