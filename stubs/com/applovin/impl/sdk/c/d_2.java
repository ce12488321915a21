/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.sdk.c;

/** A value that the SDK keeps in the app's preferences (through e_2): its name and its type. */
public class d_2<T> {

    public static final d_2<String> e = new d_2<>("e", String.class);
    public static final d_2<String> f = new d_2<>("f", String.class);
    public static final d_2<String> g = new d_2<>("g", String.class);
    public static final d_2<String> h = new d_2<>("h", String.class);
    public static final d_2<String> i = new d_2<>("i", String.class);
    public static final d_2<String> q = new d_2<>("q", String.class);
    public static final d_2<String> x = new d_2<>("x", String.class);
    public static final d_2<String> y = new d_2<>("y", String.class);
    public static final d_2<String> z = new d_2<>("z", String.class);

    private final String name;
    private final Class<T> type;

    public d_2(String name, Class<T> type) {
        this.name = name;
        this.type = type;
    }

    /** The preference's name. */
    public String a() {
        return name;
    }

    /** The type its value is read as. */
    public Class<T> b() {
        return type;
    }
}
