package app.facetrack;

import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import com.beldetia.show.pages.photo.camera.face.FaceDetectStatusEvent;
import com.beldetia.show.pages.photo.camera.face.LayoutItem;
import com.beldetia.show.pages.photo.camera.face.StickerBean;
import com.obleno.recordlib.service.glrecoder.gles.Drawable2d;
import com.obleno.recordlib.service.glrecoder.gles.Texture2dProgram;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.download2.CacheManager;
import app.gl.OverlayRenderer;
import app.social.views.StickerFrame;

/**
 * Face sticker renderer. A sticker is a folder holding one sub-folder per layer, whose numbered
 * frame images play in turn. Each detected face gets one slot per layer, centred on the face box
 * and sized to it; the face effect processor loads the current frame of every layer and binds it
 * to the slots.
 */
public class StickerFeature {
    public static final String logTag = "StickerFeature";

    public final Object mLock = new Object();
    public StickerBean sticker;
    public String stickerPath;
    public StickerLayer stickerLayer;
    public final FaceDetectStatusEvent detectStatus = new FaceDetectStatusEvent();
    public int width;
    public int height;
    public OverlayRenderer renderer;
    public Texture2dProgram program;
    public final float[] matrix = new float[16];
    public EffectState clickHandler;

    /** Playback state of the sticker: told when a layer that plays once has shown its last frame. */
    public interface EffectState {
        void onComplete(String stickerId);

        int getStatus();

        void onProgress(String stickerId, int progress);
    }

    /** The layers of the loaded sticker and the slots they take on each face. */
    public static class StickerLayer {
        public final ArrayList<SlotList> layerList = new ArrayList<>();
        public final ArrayList<StickerFrame> layerFrames = new ArrayList<>();
        public final ArrayList<LayoutItem> layerItem = new ArrayList<>();
        public final ArrayList<Integer> frameCounts = new ArrayList<>();

        /** One face: a slot per layer, in layer order. */
        public static class SlotList {
            public final ArrayList<Slot> slots = new ArrayList<>();
        }

        /** Centre, size and turn (degrees) of one layer on one face. */
        public static class Slot {
            public float x;
            public float y;
            public float width;
            public float height;
            public float angle;
        }
    }

    /**
     * Loads the sticker's layers from its cached folder; a sticker without url, or one not yet
     * downloaded, clears the current one.
     */
    public void setSticker(StickerBean bean) {
        synchronized (mLock) {
            sticker = null;
            stickerLayer = null;
            stickerPath = null;
            if (bean == null || TextUtils.isEmpty(bean.url)) {
                return;
            }
            String path = CacheManager.Holder.INSTANCE.resolvePath(bean.url, "stickerSrc", bean.id, false);
            if (TextUtils.isEmpty(path)) {
                return;
            }
            File root = new File(path);
            File[] folders = root.listFiles();
            if (folders == null) {
                return;
            }
            Arrays.sort(folders);
            StickerLayer layer = new StickerLayer();
            for (File folder : folders) {
                String[] frames = folder.isDirectory() ? folder.list() : null;
                if (frames == null || frames.length == 0) {
                    continue;
                }
                LayoutItem item = new LayoutItem();
                item.folderName = folder.getName();
                item.currentFrame = 0;
                layer.layerItem.add(item);
                layer.frameCounts.add(frames.length);
                layer.layerFrames.add(new StickerFrame(new Drawable2d(Drawable2d.Prefab.FULL_RECTANGLE)));
            }
            if (layer.layerItem.isEmpty()) {
                return;
            }
            stickerPath = path.endsWith(File.separator) ? path : path + File.separator;
            stickerLayer = layer;
            sticker = bean;
        }
    }

    /**
     * Places every layer on each face box and advances the layers' frames. Without faces no slot
     * is left, so nothing is drawn. A layer that plays once stops on its last frame and reports
     * the sticker complete.
     */
    public void updateFaces(List<RectF> boxes, List<PointF[]> points, boolean frontCamera, float scaleX,
            float scaleY) {
        String completed = null;
        String playing = null;
        int progress = 0;
        synchronized (mLock) {
            StickerLayer layer = stickerLayer;
            if (layer == null) {
                return;
            }
            layer.layerList.clear();
            if (boxes != null) {
                for (RectF box : boxes) {
                    StickerLayer.SlotList list = new StickerLayer.SlotList();
                    for (int i = 0; i < layer.layerItem.size(); i++) {
                        StickerLayer.Slot slot = new StickerLayer.Slot();
                        slot.x = box.centerX() * scaleX;
                        slot.y = box.centerY() * scaleY;
                        slot.width = box.width() * scaleX;
                        slot.height = box.height() * scaleY;
                        list.slots.add(slot);
                    }
                    layer.layerList.add(list);
                }
            }
            for (int i = 0; i < layer.layerItem.size(); i++) {
                LayoutItem item = layer.layerItem.get(i);
                int count = layer.frameCounts.get(i);
                if (item.currentFrame + 1 < count) {
                    item.currentFrame++;
                    if (item.singleton != 0 && item.currentFrame + 1 == count && sticker != null) {
                        completed = sticker.id;
                    }
                } else if (item.singleton == 0) {
                    item.currentFrame = 0;
                }
                if (i == 0 && sticker != null) {
                    playing = sticker.id;
                    progress = count > 0 ? (item.currentFrame + 1) * 100 / count : 0;
                }
            }
        }
        EffectState state = clickHandler;
        if (state != null) {
            if (playing != null) {
                state.onProgress(playing, progress);
            }
            if (completed != null) {
                state.onComplete(completed);
            }
        }
    }

    /** Draws the frame's current texture at the slot. */
    public void bindSlot(StickerFrame frame, StickerLayer.Slot slot) {
        if (frame == null || slot == null || program == null || renderer == null) {
            return;
        }
        frame.positionX = slot.x;
        frame.positionY = slot.y;
        frame.setSize(slot.width / 2.0F, slot.height / 2.0F);
        frame.setAlpha(slot.angle);
        renderer.draw(frame, program, matrix);
    }

    public void release() {
        synchronized (mLock) {
            sticker = null;
            stickerLayer = null;
            stickerPath = null;
        }
        if (program != null) {
            program.b();
            program = null;
        }
        renderer = null;
        clickHandler = null;
    }
}
