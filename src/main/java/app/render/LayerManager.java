/*
 * Keeps an ordered list of filter slots, one per named face entry, and draws them in list order
 * with a shared program. update is the only method that changes the list: it matches slots to the
 * map of detected faces, creating, retagging or removing slots and keeping the list sorted by
 * ascending height. draw only reads the list, so lower heights are drawn first and later
 * slots end up on top. Neither method locks slots, and both read and write it directly.
 */
package app.render;

import android.text.TextUtils;

import com.obleno.recordlib.service.glrecoder.gles.Drawable2d;
import com.obleno.recordlib.service.glrecoder.gles.Texture2dProgram;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class LayerManager {

    /**
     * Sorted by ascending height; slots with equal height keep their insertion order.
     */
    public final List<FilterSlot> slots = new ArrayList<>();


    /**
     * Linear search by exact name; a null or empty name never matches, null entries are skipped,
     * and the first match wins.
     */
    public FilterSlot find(String name){
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        for (int i = 0; i < slots.size(); i++) {
            FilterSlot slot = slots.get(i);
            if (slot == null) {
                continue;
            }

            if (name.contentEquals(slot.name)) {
                return slot;
            }
        }
        return null;
    }

    /**
     * Returns -1 for a null program and 0 otherwise, including for an empty list, and drawFrame
     * results are ignored. Slots without a live handle or without a drawable are skipped.
     */
    public int draw(Texture2dProgram program){
        if (program == null) {
            return -1;
        }

        if (this.slots.isEmpty()) {
            return 0;
        }

        for (int i = 0; i < this.slots.size(); i++) {
            FilterSlot slot = this.slots.get(i);
            BlockEncoder handle = slot.handle;
            if (handle != null && !handle.isReleased() && slot.drawable != null) {
                GlUtil.drawFrame(program, handle.textureId, slot.drawable, slot.matrix, null, null);
            }
        }

        return 0;
    }

    /**
     * A face named by avoid gets height -1, so it sorts before every slot with a non-negative
     * frame index and is drawn first. The faces map is changed in place: invalid entries are
     * removed from it after their slots are reset.
     */
    public void update(
            String avoid,
            Map<String, FaceLayer.DetectedFace> faces,
            Drawable2d[] params) {
        if (faces == null || faces.isEmpty()) {
            return;
        }

        boolean modified = false;
        List<String> freeLst = new ArrayList<>();

        for (Map.Entry<String, FaceLayer.DetectedFace> entry : faces.entrySet()) {
            String nam = entry.getKey();
            FaceLayer.DetectedFace res = entry.getValue();

            // Invalid faces are only queued here, and removal waits until after the loop so the
            // map is not changed while it is being iterated.
            if (!res.valid) {
                freeLst.add(nam);
                continue;
            }

            int zord = res.frameIndex;
            if (avoid != null && nam.contentEquals(avoid)) {
                zord = -1;
            }

            FilterSlot item = find(nam);
            if (item == null) {
                // A new slot starts with its height already equal to zord, so creating a slot
                // never sets modified by itself. It goes before the first slot with a strictly
                // greater height: heights [0, 2, 5] with zord 2 give [0, 2, 2(new), 5].
                FilterSlot extra = new FilterSlot(nam);

                extra.width = res.frameIndex;
                extra.height = zord;
                extra.drawable = null;
                extra.matrix = null;

                boolean success = true;
                do {
                    if (TextUtils.isEmpty(nam)) {
                        success = false;
                        break;
                    }
                    if (find(nam) != null) {
                        success = false;
                        break;
                    }

                    boolean appended = false;
                    for (int i = 0; i < this.slots.size(); i++) {
                        FilterSlot tmp = this.slots.get(i);
                        if (extra.height >= tmp.height) {
                            continue;
                        }

                        this.slots.add(i, extra);
                        appended = true;
                        break;
                    }

                    if (!appended) {
                        this.slots.add(extra);
                    }
                } while(false);

                // On failure the slot was never added, so it is reset and this face gets no slot
                // on this pass.
                if (!success) {
                    extra.reset();
                    continue;
                }

                item = extra;
            }


            if (item.width != res.frameIndex) {
                item.width = res.frameIndex;
                modified = true;
            }

            if (item.height != zord) {
                item.height = zord;
                modified = true;
            }


            Drawable2d geometry = null;
            // An out-of-range frame index leaves the drawable null, which makes draw skip
            // this slot.
            if (res.frameIndex >= 0 && res.frameIndex < params.length) {
                geometry = params[res.frameIndex];
            }

            item.drawable = geometry;
            item.matrix = GlUtil.getRotationMatrix(res.rotation);

            // If encoder init fails, the slot stays in the list without a handle and gets another
            // try on the next update.
            if (item.handle == null) {
                BlockEncoder enc = new BlockEncoder();
                int code = enc.init(res.width, res.height);
                if (code != 0) {
                    enc.release();
                    continue;
                }

                item.release();
                item.handle = enc;
                item.owned  = true;
                enc.timestamp = res.timestamp;
            } else if (item.handle.timestamp != res.timestamp) {
                item.handle.update(res.width, res.height, res.pixelData);
                item.handle.timestamp = res.timestamp;
            }
        }

        for (int i = 0; i < freeLst.size(); i++) {
            String nam = freeLst.get(i);

            // Removes at most one slot per name, the first one that matches.
            FilterSlot target = null;
            do {
                if (TextUtils.isEmpty(nam)) {
                    break;
                }
                for (int j = 0; j < this.slots.size(); j++) {
                    FilterSlot tmp = this.slots.get(j);
                    if (tmp == null) {
                        continue;
                    }
                    if (nam.contentEquals(tmp.name)) {
                        target = tmp;
                        this.slots.remove(j);
                        break;
                    }
                }
            } while(false);

            if (target != null) {
                target.reset();
            }

            // The map key is removed even when no slot matched the name.
            faces.remove(nam);
        }

        // 层级变更，需要进行刷新
        if (modified && this.slots.size() > 1) {
            // Stable insertion sort by height, because changing an existing slot's height can
            // break the order that the insertions kept.
            List<FilterSlot> temp = new ArrayList<>();
            for (int i = 0; i < this.slots.size(); i++) {
                FilterSlot slot = this.slots.get(i);

                boolean merged = false;
                for (int j = 0; j < temp.size(); j++) {
                    if (slot.height >= temp.get(j).height) {
                        continue;
                    }

                    temp.add(j, slot);
                    merged = true;
                    break;
                }

                if (!merged) {
                    temp.add(slot);
                }
            }

            this.slots.clear();
            this.slots.addAll(temp);
        }
    }
}
