/*
 * Stand-in for the LINE SDK's internal proxy handler (package a70, a shrunk name of the SDK), which
 * no registry serves: the API client proxy that the app's LINE login builds hands each call on to
 * the client implementation it wraps, the method found by its name and parameter types.
 */
package a70;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ClientInvocationHandler implements InvocationHandler {
    private final Object client;

    // the byte is the SDK's constructor marker and carries nothing
    public ClientInvocationHandler(Object client, byte marker) {
        this.client = client;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Method target = client.getClass().getMethod(method.getName(), method.getParameterTypes());
        try {
            return target.invoke(client, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
