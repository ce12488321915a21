package com.obleno.recordlib.service.glrecoder.filter;

/** A picture's rotation, clockwise in degrees. */
public enum Rotation {
    NORMAL(0),
    ROTATION_90(90),
    ROTATION_180(180),
    ROTATION_270(270);

    public final int degrees;

    Rotation(int degrees) {
        this.degrees = degrees;
    }

    public int asInt() {
        return degrees;
    }

    /** The rotation of the given degrees; any other value is NORMAL. */
    public static Rotation fromInt(int degrees) {
        for (Rotation rotation : values()) {
            if (rotation.degrees == degrees) {
                return rotation;
            }
        }
        return NORMAL;
    }
}
