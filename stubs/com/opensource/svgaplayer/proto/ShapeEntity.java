// Stand-in for SVGAPlayer's protobuf ShapeEntity (com.opensource.svgaplayer.proto): the kinds of
// vector shapes an animation holds and their stroke styles.
package com.opensource.svgaplayer.proto;

public final class ShapeEntity {

    public enum ShapeType {
        SHAPE, RECT, ELLIPSE, KEEP
    }

    public ShapeType type;

    public static final class ShapeStyle {

        public enum LineCap {
            LineCap_BUTT, LineCap_ROUND, LineCap_SQUARE
        }

        public enum LineJoin {
            LineJoin_MITER, LineJoin_ROUND, LineJoin_BEVEL
        }
    }
}
