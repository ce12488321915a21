// Stand-in for SVGAPlayer's protobuf FrameEntity (com.opensource.svgaplayer.proto): one frame of a
// sprite, its opacity and its vector shapes.
package com.opensource.svgaplayer.proto;

import java.util.List;

public final class FrameEntity {

    public Float alpha;
    public List<ShapeEntity> shapes;
}
