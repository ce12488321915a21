/*
 * Sticker model on top of StickerBean that adds a local bitmap path, a download/display status
 * byte and an anchor level. The status starts at 1, matching the state a new StickerItemView
 * shows, and StickerItemView.setStatus keeps it in step with the cell's overlay. ID_CLOSE_ICON is
 * built once when the class loads.
 */
package app.effect;

import com.beldetia.show.pages.photo.camera.face.StickerBean;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * 贴纸
 */
public class StickerItem extends StickerBean {
    /**
     * Built from one data byte, so only the first mask byte is ever applied.
     */
    public static final String ID_CLOSE_ICON;
    private String bitmapPath = null;
    /**
     * Read by StickerItemView to decide which overlay to show; values 1 to 5 have view states
     * there.
     */
    public byte mStatus = 1;
    private int anchor_level;

    static {
        // XOR-decode the id
        byte[] data = {-10};
        byte[] mask = {-58, -35};
        int length = data.length;
        int maskLength = mask.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= maskLength) {
                j = 0;
            }
            data[i] ^= mask[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        ID_CLOSE_ICON = new String(data, charset);
    }

    public int getAnchorLevel() {
        return anchor_level;
    }

    public String getBitmapPath() {
        return bitmapPath;
    }

    public byte getStatus() {
        return this.mStatus;
    }

    public void setAnchorLevel(int anchor_level) {
        this.anchor_level = anchor_level;
    }

    public void setBitmapPath(String bitmapPath) {
        this.bitmapPath = bitmapPath;
    }

    public void setStatus(byte status) {
        this.mStatus = status;
    }

    public StickerItem() {
    }

    /**
     * Copies the listed StickerBean fields; bitmapPath, status and anchor level keep their
     * defaults of null, 1 and 0. config must be non-null, or the first read throws.
     */
    public StickerItem(StickerBean config) {
        this.id = config.id;
        this.name = config.name;
        this.url = config.url;
        this.type1 = config.type1;
        this.type = config.type;
        this.usetype = config.usetype;
        this.needPreload = config.needPreload;
    }
}
