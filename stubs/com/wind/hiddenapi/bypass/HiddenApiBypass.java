// Stand-in for the hidden API bypass library (com.wind.hiddenapi.bypass), which no registry serves.
package com.wind.hiddenapi.bypass;

import java.lang.reflect.Method;

/** Lifts the platform's hidden API checks for this process. */
public final class HiddenApiBypass {

    private HiddenApiBypass() {
    }

    /** Exempts every hidden API; throws when the runtime refuses or lacks the call. */
    public static void a() throws Exception {
        Class<?> runtimeClass = Class.forName("dalvik.system.VMRuntime");
        Method getRuntime = runtimeClass.getDeclaredMethod("getRuntime");
        Object runtime = getRuntime.invoke(null);
        Method setExemptions = runtimeClass.getDeclaredMethod("setHiddenApiExemptions", String[].class);
        setExemptions.invoke(runtime, (Object) new String[]{"L"});
    }
}
