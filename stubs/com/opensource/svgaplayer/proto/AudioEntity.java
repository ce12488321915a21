// Stand-in for SVGAPlayer's protobuf AudioEntity (com.opensource.svgaplayer.proto): a sound of an
// animation and the frames and times it plays over.
package com.opensource.svgaplayer.proto;

public final class AudioEntity {

    public String audioKey;
    public Integer startFrame;
    public Integer endFrame;
    public Integer startTime;
    public Integer totalTime;
}
