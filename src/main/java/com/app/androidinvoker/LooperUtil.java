package com.app.androidinvoker;

import android.os.Looper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Installs an observer of every Looper's message dispatch through the hidden Looper.setObserver
 * (Android 10 and later): a proxy of Looper.Observer hands each call on to the app's observer, whose
 * methods have the same names and parameters.
 */
public final class LooperUtil {

    private LooperUtil() {
    }

    public static void setObserver(final APPLooperObserver observer) throws Exception {
        Class<?> observerClass = Class.forName("android.os.Looper$Observer");
        Object proxy = null;
        if (observer != null) {
            InvocationHandler handler = new InvocationHandler() {
                @Override
                public Object invoke(Object target, Method method, Object[] args) throws Throwable {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(observer, args);
                    }
                    Method own = observer.getClass().getMethod(method.getName(), method.getParameterTypes());
                    try {
                        return own.invoke(observer, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                }
            };
            proxy = Proxy.newProxyInstance(observerClass.getClassLoader(), new Class[]{observerClass}, handler);
        }
        Method setObserver = Looper.class.getDeclaredMethod("setObserver", observerClass);
        setObserver.setAccessible(true);
        setObserver.invoke(null, proxy);
    }
}
