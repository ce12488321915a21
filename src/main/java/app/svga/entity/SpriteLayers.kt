/*
 * Builds a sprite's image key, matte key and frame list from either a JSON object or a protobuf
 * SpriteEntity. Both constructors walk the frames in order. When a frame's first shape has type
 * keep, the frame copies the shapes of the frame before it, so it redraws the previous drawing.
 */
package app.svga.entity

import app.util.CryptoTables
import com.opensource.svgaplayer.entities.SVGAVideoShapeEntity
import com.opensource.svgaplayer.proto.SpriteEntity
import org.json.JSONException
import org.json.JSONObject

class SpriteLayers {
    val imageKey: String?
    val matteKey: String?
    val frames: List<SpriteFrame>

    @Throws(JSONException::class)
    constructor(json: JSONObject) {
        val codec = CryptoTables.codec
        imageKey = json.optString(codec.decode(byteArrayOf(), byteArrayOf()))
        matteKey = json.optString(codec.decode(byteArrayOf(), byteArrayOf()))
        val list = ArrayList<SpriteFrame>()
        val array = json.optJSONArray(codec.decode(byteArrayOf(), byteArrayOf()))
        if (array != null) {
            for (i in 0 until array.length()) {
                val frameObject = array.optJSONObject(i)
                if (frameObject != null) {
                    val frame = SpriteFrame(frameObject)
                    if (frame.shapes.isNotEmpty()) {
                        // A keep frame at index 0 has nothing to inherit and keeps its own shapes.
                        // Null JSON entries are skipped, so the frame copied from is the last one
                        // added.
                        if (frame.shapes.first().type == SVGAVideoShapeEntity.Type.keep && list.size > 0) {
                            frame.copyShapes(list.last().shapes)
                        }
                    }
                    list.add(frame)
                }
            }
        }
        // toList snapshots the working buffer, so frames stays read-only.
        frames = list.toList()
    }

    constructor(`object`: SpriteEntity) {
        imageKey = `object`.imageKey
        matteKey = `object`.matteKey
        // The map lambda captures previous and relies on map visiting frames in order: once frame
        // 3 is built, frame 4 can copy its shapes.
        var previous: SpriteFrame? = null
        val entityFrames = `object`.frames
        frames =
            if (entityFrames != null) {
                entityFrames.map { frameEntity ->
                    val frame = SpriteFrame(frameEntity)
                    val last = previous
                    if (frame.shapes.isNotEmpty() && frame.shapes.first().type == SVGAVideoShapeEntity.Type.keep && last != null) {
                        frame.copyShapes(last.shapes)
                    }
                    previous = frame
                    frame
                }
            } else {
                emptyList()
            }
    }
}
