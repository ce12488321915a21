/*
 * Creates dynamic proxies whose calls are re-dispatched to a target object through reflection.
 * handlerFor wraps a target in DelegatingInvocationHandler. newProxy defines a proxy for one
 * interface in ProxyUtil's class loader and routes every call to the handler. The handler resolves
 * the called method's declaring class by name in the target's own class loader, so the interface
 * and the target may be loaded by different loaders as long as class names and parameter types
 * match.
 */
package app.reflect3;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ProxyUtil {

    @RequiresApi(19)
    public static class DelegatingInvocationHandler implements InvocationHandler {
        /**
         * Object that receives every proxied call. Its class loader decides where declaring
         * classes are looked up.
         */
        public final Object target;

        public DelegatingInvocationHandler(@NonNull Object obj) {
            this.target = obj;
        }

        // Resolves the same method through the target's class loader and invokes it on the target
        @Override // java.lang.reflect.InvocationHandler
        public Object invoke(Object obj, Method method, Object[] objArr) throws Throwable {
            ClassLoader classLoader = this.target.getClass().getClassLoader();
            try {
                // Looks up the declaring class by its name rather than reusing the proxy side's
                // Class object. Passing true for initialize runs that class's static initializers
                // if they have not run yet.
                Class<?> cls = Class.forName(method.getDeclaringClass().getName(), true, classLoader);
                // getDeclaredMethod sees only methods declared directly on the resolved class, not
                // inherited ones. The parameter types are the Class objects from the proxy side.
                Method declaredMethod = cls.getDeclaredMethod(method.getName(), method.getParameterTypes());
                // If the target is not an instance of the resolved class, invoke throws
                // IllegalArgumentException. That exception is not a ReflectiveOperationException,
                // so it propagates unchanged.
                return declaredMethod.invoke(this.target, objArr);
            } catch (InvocationTargetException e) {
                // Unwraps the exception so that proxy callers see the exception thrown by the
                // target method itself rather than InvocationTargetException.
                throw e.getTargetException();
            } catch (ReflectiveOperationException e2) {
                // A missing class or method, or an illegal access, is rethrown as an unchecked
                // RuntimeException that names the proxied method.
                throw new RuntimeException("Reflection failed for method " + method, e2);
            }
        }
    }

    @Nullable
    @RequiresApi(19)
    public static InvocationHandler handlerFor(@Nullable Object obj) {
        return new DelegatingInvocationHandler(obj);
    }

    @Nullable
    public static <T> T newProxy(@NonNull Class<T> cls, @Nullable InvocationHandler invocationHandler) {
        // A null handler yields null instead of a proxy, so callers must check the result.
        if (invocationHandler == null) {
            return null;
        }
        // The proxy implements only cls, so Proxy.newProxyInstance throws IllegalArgumentException
        // when cls is not an interface. The cast only narrows the static type.
        return cls.cast(Proxy.newProxyInstance(ProxyUtil.class.getClassLoader(), new Class[]{cls}, invocationHandler));
    }
}
