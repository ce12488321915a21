/*
 * Reports a chip name by reading system properties through native code. If that fails, it derives
 * a model string from the native CPU name. Both results are cached in public volatile fields. Only
 * non-empty values are cached, so a lookup that finds nothing is retried on every call.
 */
package com.app.monitor.crash;

import android.text.TextUtils;

import app.chat.util.ChatUtils;

public final class SYSProperties {
    static {
        ChatUtils.loadNativeLibrary();
    }

    public native static String getProperty(String key);

    /**
     * 获取芯片名称，取不到时从CPU名称中提取型号
     */
    public static String getChipName() {
        // Properties are tried in order: ro.hardware.chipname first, then ro.chipname. Once a
        // value is found and kept in chipName, later calls skip the native reads.
        if (TextUtils.isEmpty(chipName)) {
            String name = getProperty("ro.hardware.chipname");
            if (TextUtils.isEmpty(name)) {
                name = getProperty("ro.chipname");
            }
            if (!TextUtils.isEmpty(name)) {
                chipName =  name;
            }
        }
        String chip = chipName;
        if (TextUtils.isEmpty(chip)) {
            if (TextUtils.isEmpty(cpuModelCache)) {
                String cpu = getCpuName();

                if (!TextUtils.isEmpty(cpu)) {
                    // Tabs become spaces so that split(" ") sees a single separator; runs of
                    // spaces produce empty words, which the loop skips.
                    cpu = cpu.replaceAll("[\t]", " ");
                    if (!TextUtils.isEmpty(cpu)) {
                        String[] splits = cpu.split(" ");
                        StringBuilder cpu_model_name = new StringBuilder();
                        for (String word : splits) {
                            if (TextUtils.isEmpty(word)) {
                                continue;
                            }
                            char ch = word.charAt(0);
                            // A word is kept only if it starts with an ASCII letter and has a
                            // digit after its first character. For example, "Foo X12 rev 3 A7"
                            // yields "X12_A7": "Foo" and "rev" have no digit, and "3" starts with
                            // a digit.
                            if (((ch >= 'A') && (ch <= 'Z')) ||
                                    ((ch >= 'a') && (ch <= 'z'))) {
                                boolean numFound = false;
                                for (int i=1; i<word.length(); i++) {
                                    ch = word.charAt(i);
                                    if ((ch >= '0') && (ch <= '9')) {
                                        numFound = true;
                                        break;
                                    }
                                }
                                if (numFound) {
                                    if (cpu_model_name.length() > 0) {
                                        cpu_model_name.append("_");
                                    }
                                    cpu_model_name.append(word);
                                }
                            }
                        }
                        if (cpu_model_name.length() > 0) {
                            cpuModelCache = cpu_model_name.toString();
                        }
                    }
                }
            }
            // This can still be null when no word qualified, so callers must handle a null result.
            chip = cpuModelCache;
        }
        return chip;
    }
    /**
     * These are written without locking, so concurrent first callers may each compute and store
     * the value.
     */
    public static volatile String chipName = null;
    public static volatile String cpuModelCache = null;

    public native static int getCpuFamilyID();

    /**
      * 获取CPU核数
    */
    public native static int getCpuCores();

    /**
     * 获取运行时CPU位数
     */
    public native static int getRuntimeArchBit();

    /**
     * 获取CPU（型号）
     */
    public native static String getCpuName();
}
