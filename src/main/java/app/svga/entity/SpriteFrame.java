package app.svga.entity;

import com.opensource.svgaplayer.entities.SVGAVideoShapeEntity;
import com.opensource.svgaplayer.proto.FrameEntity;
import com.opensource.svgaplayer.proto.ShapeEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One frame of a sprite in an SVGA animation: its opacity and its vector shapes. A frame whose
 * first shape is a keep shape takes over the shapes of the frame before it.
 */
public class SpriteFrame {
    public double alpha;
    public List<SVGAVideoShapeEntity> shapes = new ArrayList<>();

    public SpriteFrame(JSONObject json) {
        alpha = json.optDouble("alpha", 0.0);
        JSONArray array = json.optJSONArray("shapes");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject shape = array.optJSONObject(i);
                if (shape != null) {
                    shapes.add(new SVGAVideoShapeEntity(shape));
                }
            }
        }
    }

    public SpriteFrame(FrameEntity entity) {
        alpha = entity.alpha != null ? entity.alpha : 0.0f;
        if (entity.shapes != null) {
            for (ShapeEntity shape : entity.shapes) {
                shapes.add(new SVGAVideoShapeEntity(shape));
            }
        }
    }

    public void copyShapes(List<SVGAVideoShapeEntity> previous) {
        shapes = previous;
    }
}
