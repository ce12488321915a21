package com.beldetia.user.account.social.presenter.util;

/**
 * The social account kinds a user can bind, in the order their type indexes use.
 */
public class SocialConst {

    public enum SnsName {
        Instagram("Instagram"),
        Twitter("Twitter"),
        YouTube("YouTube"),
        Facebook("Facebook"),
        Phone("Phone"),
        Email("Email");

        public final String name;

        SnsName(String name) {
            this.name = name;
        }
    }

    public static final String[] SNS_NAMES = names();
    public static final String[] SNS_TYPES = SNS_NAMES;
    public static final String[] PLATFORMS = SNS_NAMES;

    /** The type stored for the account kind at the given index, or "" past the last kind. */
    public static String getSocialType(int index) {
        return index >= 0 && index < SNS_TYPES.length ? SNS_TYPES[index] : "";
    }

    private static String[] names() {
        SnsName[] values = SnsName.values();
        String[] names = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            names[i] = values[i].name;
        }
        return names;
    }
}
