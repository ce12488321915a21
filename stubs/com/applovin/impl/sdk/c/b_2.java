/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.sdk.c;

import com.applovin.impl.sdk.cache.SettingKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * A setting of the SDK as the settings store (c_2) and the SDK core read it: its name, the value it
 * has until the ad server sends another, and the list of every setting made.
 */
public class b_2<T> extends SettingKey<T> {

    private static final List<b_2<?>> all = new ArrayList<>();

    public static final b_2<Boolean> Z = a("Z", Boolean.FALSE);
    public static final b_2<String> aA = a("aA", "");
    public static final b_2<Boolean> ab = a("ab", Boolean.FALSE);
    /** How many times a failed request is tried again from the dispatcher. */
    public static final b_2<Integer> as = a("as", 0);
    public static final b_2<Boolean> az = a("az", Boolean.FALSE);
    /** Partner ad widths and heights in dp: banner, MREC, leader and native. */
    public static final b_2<Integer> bR = a("bR", 320);
    public static final b_2<Integer> bS = a("bS", 50);
    public static final b_2<Integer> bT = a("bT", 300);
    public static final b_2<Integer> bU = a("bU", 250);
    public static final b_2<Integer> bV = a("bV", 728);
    public static final b_2<Integer> bW = a("bW", 90);
    public static final b_2<Integer> bX = a("bX", 0);
    public static final b_2<Integer> bY = a("bY", 0);
    public static final b_2<Integer> bZ = a("bZ", 0);
    public static final b_2<Long> ca = a("ca", 0L);
    public static final b_2<Integer> cQ = a("cQ", 0);
    public static final b_2<Boolean> dH = a("dH", Boolean.FALSE);
    public static final b_2<Boolean> dX = a("dX", Boolean.FALSE);
    public static final b_2<Boolean> dY = a("dY", Boolean.FALSE);
    public static final b_2<Float> dZ = a("dZ", 0f);
    /** Read buffer size in bytes. */
    public static final b_2<Integer> dd = a("dd", 8192);
    public static final b_2<Integer> ea = a("ea", 0);
    public static final b_2<Integer> ey = a("ey", 0);
    public static final b_2<Boolean> aI = a("aI", Boolean.FALSE);
    public static final b_2<Long> aJ = a("aJ", 0L);
    public static final b_2<String> aX = a("aX", "");
    public static final b_2<String> aa = a("aa", "");
    public static final b_2<String> ac = a("ac", "");
    public static final b_2<Long> ad = a("ad", 0L);
    public static final b_2<Boolean> ae = a("ae", Boolean.FALSE);
    public static final b_2<Boolean> at = a("at", Boolean.FALSE);
    public static final b_2<String> au = a("au", "");
    public static final b_2<String> av = a("av", "");
    public static final b_2<Integer> bB = a("bB", 0);
    public static final b_2<Integer> bC = a("bC", 0);
    public static final b_2<Boolean> bP = a("bP", Boolean.FALSE);
    public static final b_2<Long> bQ = a("bQ", 0L);
    public static final b_2<String> ba = a("ba", "");
    public static final b_2<String> bb = a("bb", "");
    public static final b_2<String> bc = a("bc", "");
    public static final b_2<String> bd = a("bd", "");
    public static final b_2<String> bg = a("bg", "");
    public static final b_2<String> bh = a("bh", "");
    public static final b_2<Boolean> br = a("br", Boolean.FALSE);
    public static final b_2<String> bv = a("bv", "");
    public static final b_2<Boolean> bw = a("bw", Boolean.FALSE);
    /** Close button size and margin in dp, its gravity (top right) and the progress bar's margin. */
    public static final b_2<Integer> cD = a("cD", 30);
    public static final b_2<Integer> cE = a("cE", 5);
    public static final b_2<Integer> cF = a("cF", 53);
    public static final b_2<Integer> cI = a("cI", 0);
    public static final b_2<Integer> cO = a("cO", 0);
    public static final b_2<Integer> cP = a("cP", 0);
    public static final b_2<Boolean> cT = a("cT", Boolean.FALSE);
    /** Request retry delay, connect and read timeouts, in milliseconds. */
    public static final b_2<Integer> cU = a("cU", 1000);
    public static final b_2<Integer> cV = a("cV", 30000);
    public static final b_2<Integer> cW = a("cW", 30000);
    public static final b_2<Boolean> cX = a("cX", Boolean.FALSE);
    public static final b_2<Integer> cY = a("cY", 0);
    public static final b_2<Integer> cZ = a("cZ", 30000);
    public static final b_2<String> ci = a("ci", "");
    public static final b_2<String> cj = a("cj", "");
    public static final b_2<String> ck = a("ck", "");
    public static final b_2<Boolean> dB = a("dB", Boolean.FALSE);
    public static final b_2<Boolean> dD = a("dD", Boolean.FALSE);
    public static final b_2<String> dI = a("dI", "");
    public static final b_2<Boolean> dO = a("dO", Boolean.FALSE);
    public static final b_2<Boolean> da = a("da", Boolean.FALSE);
    public static final b_2<Boolean> db = a("db", Boolean.FALSE);
    public static final b_2<Integer> dc = a("dc", 30000);
    public static final b_2<Integer> dj = a("dj", 0);
    public static final b_2<Boolean> dk = a("dk", Boolean.FALSE);
    public static final b_2<Boolean> dl = a("dl", Boolean.FALSE);
    public static final b_2<Boolean> dm = a("dm", Boolean.FALSE);
    public static final b_2<Boolean> dn = a("dn", Boolean.FALSE);
    /** Minutes between two reports of the stats. */
    public static final b_2<Integer> dr = a("dr", 60);
    public static final b_2<Boolean> dz = a("dz", Boolean.FALSE);
    public static final b_2<Boolean> eA = a("eA", Boolean.FALSE);
    public static final b_2<String> eC = a("eC", "");
    public static final b_2<Long> eD = a("eD", 0L);
    /** Body length above which a request is compressed. */
    public static final b_2<Integer> eE = a("eE", Integer.MAX_VALUE);
    public static final b_2<Boolean> eF = a("eF", Boolean.FALSE);
    public static final b_2<Boolean> eH = a("eH", Boolean.FALSE);
    public static final b_2<Boolean> eI = a("eI", Boolean.FALSE);
    public static final b_2<Boolean> eL = a("eL", Boolean.FALSE);
    public static final b_2<Boolean> eU = a("eU", Boolean.FALSE);
    public static final b_2<Boolean> ec = a("ec", Boolean.FALSE);
    public static final b_2<Boolean> ei = a("ei", Boolean.FALSE);
    /** The longest inline document and the deepest chain of wrappers that an ad load follows. */
    public static final b_2<Integer> eq = a("eq", 0);
    public static final b_2<Integer> er = a("er", 0);
    public static final b_2<Integer> ew = a("ew", 30000);
    public static final b_2<Integer> ex = a("ex", 0);
    public static final b_2<Integer> ez = a("ez", 5);
    public static final b_2<Boolean> fe = a("fe", Boolean.FALSE);
    public static final b_2<Boolean> ff = a("ff", Boolean.FALSE);
    public static final b_2<Boolean> fh = a("fh", Boolean.FALSE);

    protected b_2(String name, T defaultValue) {
        super(name, defaultValue);
    }

    /** A new setting, kept in the list of all settings. */
    public static <T> b_2<T> a(String name, T defaultValue) {
        b_2<T> key = new b_2<>(name, defaultValue);
        synchronized (all) {
            all.add(key);
        }
        return key;
    }

    /** Every setting made. */
    public static Collection<b_2<?>> c() {
        synchronized (all) {
            return Collections.unmodifiableList(new ArrayList<>(all));
        }
    }

    /** The setting's name. */
    public String a() {
        return getName();
    }

    /** The value it has until the ad server sends another. */
    public T b() {
        return getDefaultValue();
    }

    /** A stored value read as this setting's type. */
    @SuppressWarnings("unchecked")
    public T a(Object value) {
        T defaultValue = getDefaultValue();
        if (value instanceof Number) {
            Number number = (Number) value;
            if (defaultValue instanceof Integer) {
                return (T) Integer.valueOf(number.intValue());
            } else if (defaultValue instanceof Long) {
                return (T) Long.valueOf(number.longValue());
            } else if (defaultValue instanceof Float) {
                return (T) Float.valueOf(number.floatValue());
            }
        } else if (value instanceof String && defaultValue instanceof Boolean) {
            return (T) Boolean.valueOf((String) value);
        }
        return (T) value;
    }
}
