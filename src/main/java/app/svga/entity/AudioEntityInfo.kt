/*
 * Copies an SVGA audio entity's start and end frames into non-null Ints, using 0 when the proto
 * leaves either field unset.
 */
package app.svga.entity

import com.opensource.svgaplayer.proto.AudioEntity

class AudioEntityInfo(entity: AudioEntity) {
    val startFrame: Int
    val endFrame: Int
    var startTime: Int? = null
    var totalTime: Int? = null

    init {
        startFrame = entity.startFrame?.toInt() ?: 0
        endFrame = entity.endFrame?.toInt() ?: 0
        entity.startTime?.toInt()
        entity.totalTime?.toInt()
    }
}
