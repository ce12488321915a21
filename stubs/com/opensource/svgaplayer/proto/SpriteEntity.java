// Stand-in for SVGAPlayer's protobuf SpriteEntity (com.opensource.svgaplayer.proto): a sprite's image
// key, its matte's key and its frames.
package com.opensource.svgaplayer.proto;

import java.util.List;

public final class SpriteEntity {

    public String imageKey;
    public String matteKey;
    public List<FrameEntity> frames;
}
