/*
 * Declares a fixed table of typed setting entries as public static final constants, each pairing a
 * key string produced by CryptoTables.decodeViaI with a default value. Most entries go through the
 * static method a, which this class does not declare itself, while duration entries go through
 * CommonHelper.createTimestampedEntry with a TimeUnit and a count. All constants are created once,
 * top to bottom, when the class is first initialized, and callers read them statically. Apart from
 * its constructor the class declares no methods.
 */
package com.applovin.impl.sdk.c;

import app.dialog3.CommonHelper;

import com.applovin.impl.sdk.utils.Utils;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import app.util.CryptoTables;

public class a_2<T> extends b_2<T> {
    /**
     * Each constant's declared type parameter matches the Java type of the default passed in, so
     * String, Long, Boolean or Integer; a mismatched default such as an int for a Long entry would
     * not fit the declared type.
     */
    public static final b_2<String> a = a(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), "");
    /**
     * Duration entries state the unit and the count separately, here 5 with TimeUnit.SECONDS;
     * changing only the unit, for example to MINUTES, changes the duration without touching the
     * count.
     */
    public static final b_2<Long> b = CommonHelper.createTimestampedEntry(TimeUnit.SECONDS, 5L, CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
    public static final b_2<String> c = a(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
    public static final b_2<String> d = a(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
    public static final b_2<Long> e = CommonHelper.createTimestampedEntry(TimeUnit.SECONDS, 2L, CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
    public static final b_2<Long> f = CommonHelper.createTimestampedEntry(TimeUnit.SECONDS, 5L, CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
    public static final b_2<Long> g = CommonHelper.createTimestampedEntry(TimeUnit.SECONDS, 7L, CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
    public static final b_2<Boolean> h = a(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), Boolean.TRUE);
    public static final b_2<String> i = a(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
    public static final b_2<Long> j = CommonHelper.createTimestampedEntry(TimeUnit.SECONDS, 30L, CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
    public static final b_2<Long> k = CommonHelper.createTimestampedEntry(TimeUnit.SECONDS, 10L, CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
    public static final b_2<Long> l = CommonHelper.createTimestampedEntry(TimeUnit.SECONDS, 30L, CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
    public static final b_2<Long> m = CommonHelper.createTimestampedEntry(TimeUnit.SECONDS, 30L, CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
    public static final b_2<String> n = a(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
    /**
     * The L suffix keeps this default a Long, matching the field's declared b_2<Long> type.
     */
    public static final b_2<Long> o = a(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), 0L);
    public static final b_2<Boolean> p = a(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), Boolean.TRUE);
    public static final b_2<Boolean> q = a(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), Boolean.TRUE);
    public static final b_2<Boolean> r = a(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), Boolean.FALSE);
    public static final b_2<Boolean> s = a(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), Boolean.FALSE);
    public static final b_2<Boolean> t = a(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), Boolean.FALSE);
    /**
     * Unlike the duration entries, 600L here and 500L and 502L below are passed to a as plain
     * numbers with no TimeUnit, so any unit they carry is left to the code that reads them.
     */
    public static final b_2<Long> u = a(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), 600L);
    public static final b_2<Boolean> v = a(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), Boolean.FALSE);
    public static final b_2<Long> w = a(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), 500L);
    public static final b_2<Long> x = a(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), 502L);
    public static final b_2<Boolean> y = a(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), Boolean.TRUE);
    public static final b_2<Boolean> z = a(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), Boolean.TRUE);
    public static final b_2<Boolean> A = a(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), Boolean.FALSE);
    public static final b_2<Boolean> B = a(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), Boolean.FALSE);
    /**
     * C and D share the longest duration in the table, four hours; HOURS is the only unit used
     * here besides SECONDS.
     */
    public static final b_2<Long> C = CommonHelper.createTimestampedEntry(TimeUnit.HOURS, 4L, CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
    public static final b_2<Long> D = CommonHelper.createTimestampedEntry(TimeUnit.HOURS, 4L, CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
    public static final b_2<Boolean> E = a(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), Boolean.TRUE);
    public static final b_2<Boolean> F = a(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), Boolean.FALSE);
    /**
     * G and H use -1L as Long, while O further down uses -1 as Integer, so the two negative
     * defaults are different boxed types and do not compare equal with equals.
     */
    public static final b_2<Long> G = a(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), -1L);
    public static final b_2<Long> H = a(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), -1L);
    public static final b_2<Boolean> I = a(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), Boolean.FALSE);
    /**
     * The shortest duration in the table, one second.
     */
    public static final b_2<Long> J = CommonHelper.createTimestampedEntry(TimeUnit.SECONDS, 1L, CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
    public static final b_2<Boolean> K = a(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), Boolean.FALSE);
    /**
     * L and O are the only Integer entries, with int defaults 2 and -1; every other number in the
     * table is a Long.
     */
    public static final b_2<Integer> L = a(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), 2);
    public static final b_2<String> M = a(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), "");
    public static final b_2<String> N = a(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), "");
    public static final b_2<Integer> O = a(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), -1);
    public static final b_2<String> P = a(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
    public static final b_2<Boolean> Q = a(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), Boolean.FALSE);
    public static final b_2<Boolean> R = a(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), Boolean.TRUE);
    public static final b_2<Boolean> S = a(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), Boolean.TRUE);
    public static final b_2<Boolean> T = a(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), Boolean.TRUE);
    public static final b_2<Boolean> U = a(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), Boolean.FALSE);
    public static final b_2<Boolean> V = a(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), Boolean.FALSE);
    /**
     * Unlike the other Boolean entries, whose defaults are Boolean.TRUE or Boolean.FALSE, W's
     * default comes from calling Utils.isMemberOfPackageNameList and boxing the result with
     * Boolean.valueOf. That call runs once during class initialization, so the default stays fixed
     * while the class is loaded.
     */
    public static final b_2<Boolean> W = a(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), Boolean.valueOf(Utils.isMemberOfPackageNameList(Arrays.asList(new String[]{}))));
    public static final b_2<Boolean> X = a(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), Boolean.FALSE);
    public static final b_2<Boolean> Y = a(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), Boolean.FALSE);

    /**
     * Protected, so only subclasses and classes in this package can create instances; the
     * constants are static, so reading them needs no instance.
     */
    protected a_2() {
        super(null, null);
    }
}
