/*
 * Declares lookups that return a Service for a ServiceKey and a Provider for an AppState, each
 * narrowed by a Class argument.
 */
package app.vcall.provider;

import codec.Provider;

import service.Service;
import service.ServiceKey;

import state.AppState;

public interface ComponentProvider {
    Service resolveService(ServiceKey key, Class type);

    Provider resolveProvider(AppState state, Class type);
}
