/*
 * Picks one of three Firebase component builders by an integer kind that is fixed at construction,
 * so one class serves as three factories. The shared constants are the instances meant for use.
 * create passes the container straight to the matching static builder and returns what that
 * builder produces.
 */
package app.components;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;

public final class ComponentFactoryImpl implements ComponentFactory {
    public static final ComponentFactoryImpl TRANSPORT_FACTORY = new ComponentFactoryImpl(0);
    public static final ComponentFactoryImpl HEARTBEAT_FACTORY = new ComponentFactoryImpl(1);
    public static final ComponentFactoryImpl USER_AGENT_FACTORY = new ComponentFactoryImpl(2);
    public final int kind;

    public ComponentFactoryImpl(int i) {
        this.kind = i;
    }

    @Override // com.google.firebase.components.ComponentFactory
    public final Object create(ComponentContainer componentContainer) {
        int i = this.kind;
        // Kind 0 goes to TransportRegistrar.a and kind 1 to DefaultHeartBeatController.b. Every
        // other value, including 2 and any negative, falls through to DefaultUserAgentPublisher.a.
        if (i == 0) {
            return TransportRegistrar.a(componentContainer);
        }
        return i != 1 ? DefaultUserAgentPublisher.a(componentContainer) : DefaultHeartBeatController.b(componentContainer);
    }
}
