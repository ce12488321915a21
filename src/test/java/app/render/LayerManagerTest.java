package app.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.obleno.recordlib.service.glrecoder.gles.Drawable2d;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The face stickers' layers: each detected face gets one layer, drawn in the order of its frame
 * index; the face to keep below the rest goes first, and a face that is no longer valid loses its
 * layer.
 * The plain Application stands in for app.core.MainApplication, whose start stops in LocaleUtils.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayerManagerTest {

    private static FaceLayer.DetectedFace face(boolean valid, int frameIndex) {
        FaceLayer.DetectedFace face = new FaceLayer.DetectedFace();
        face.valid = valid;
        face.frameIndex = frameIndex;
        face.width = 4;
        face.height = 4;
        return face;
    }

    private static List<String> names(LayerManager layers) {
        List<String> names = new ArrayList<>();
        for (FilterSlot slot : layers.slots) {
            names.add(slot.name);
        }
        return names;
    }

    @Test
    public void layersFollowFrameOrderAndDropInvalidFaces() {
        LayerManager layers = new LayerManager();
        Map<String, FaceLayer.DetectedFace> faces = new LinkedHashMap<>();
        faces.put("a", face(true, 2));
        faces.put("b", face(true, 0));
        faces.put("c", face(true, 1));
        layers.update(null, faces, new Drawable2d[0]);
        assertEquals(List.of("b", "c", "a"), names(layers));

        faces.put("b", face(false, 0));
        layers.update("a", faces, new Drawable2d[0]);
        assertEquals(List.of("a", "c"), names(layers));
        assertEquals(-1, layers.find("a").height);
        assertFalse(faces.containsKey("b"));
    }
}
