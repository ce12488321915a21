package com.beldetia.follow;

/** The kind of a post, as the type field of DynamicBean gives it. */
public enum DynamicType {
    TEXT(1),
    PIC(2),
    VIDEO(3);

    private final int val;

    DynamicType(int val) {
        this.val = val;
    }

    public int getVal() {
        return val;
    }

    /** The kind whose value is val, or null when none has it. */
    public static DynamicType getValOf(int val) {
        for (DynamicType type : values()) {
            if (type.val == val) {
                return type;
            }
        }
        return null;
    }
}
