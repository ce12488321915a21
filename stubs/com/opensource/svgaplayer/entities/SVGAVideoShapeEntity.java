// Stand-in for SVGAPlayer's SVGAVideoShapeEntity (com.opensource.svgaplayer.entities): a vector shape
// of a frame, read from the JSON or the protobuf form of an animation; keep repeats the last frame's.
package com.opensource.svgaplayer.entities;

import com.opensource.svgaplayer.proto.ShapeEntity;

import org.json.JSONObject;

public final class SVGAVideoShapeEntity {

    public enum Type {
        shape, rect, ellipse, keep
    }

    public Type type = Type.shape;

    public SVGAVideoShapeEntity(JSONObject json) {
        String name = json.optString("type");
        for (Type value : Type.values()) {
            if (value.name().equals(name)) {
                type = value;
            }
        }
    }

    public SVGAVideoShapeEntity(ShapeEntity entity) {
        if (entity.type != null) {
            type = Type.values()[entity.type.ordinal()];
        }
    }
}
