/*
 * Binds a list of StickerItem entries to StickerItemView rows. For each row, getView sets a status
 * byte from three things: whether the sticker is the selected one, whether CacheManager reports it
 * cached, and the status the reused view already holds. It then shows a level label when
 * ProviderFacade's flag is on and the current user's anchorLevel is below the sticker's
 * requirement. Callers fill stickers and selectedSticker directly and must call
 * notifyDataSetChanged themselves.
 */
package app.sticker;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.download2.CacheManager;
import app.effect.StickerItem;
import app.effect.StickerItemView;
import app.service.provider.ProviderFacade;
import app.session.UserManager;

import com.beldetia.show.pages.photo.camera.face.StickerBean;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class StickerAdapter extends BaseAdapter {

    public Context context;
    public List<StickerItem> stickers = new ArrayList<>();

    public StickerBean selectedSticker;

    public StickerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return stickers.size();
    }

    /**
     * Items are not exposed through getItem or getItemId, so callers read stickers directly.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // Recycled views are reused, so convertView must be a StickerItemView created by this
        // adapter.
        if(convertView == null) {
            view = new StickerItemView(context);
        }else {
            view = convertView;
        }

        StickerItem sticker = stickers.get(position);
        StickerItemView itemView = (StickerItemView) view;
        itemView.setupView(sticker);

        // A sticker counts as selected only when both id and url match selectedSticker.
        // TextUtils.equals treats two nulls as equal.
        if(selectedSticker != null
                && TextUtils.equals(sticker.id, selectedSticker.id)
                && TextUtils.equals(sticker.url, selectedSticker.url)){
            itemView.setStatus((byte) 5);
        }else if(5 == itemView.getStatus()) {
            itemView.setStatus((byte) 1);
        }else {
            String keyType = CacheManager.keyTypeA;
            CacheManager cacheManager = CacheManager.Holder.INSTANCE;
            byte[] cacheKeyBytes = {};
            byte[] cacheKeyMask = {-100, -106};
            for (int i = 0, j = 0; i < cacheKeyBytes.length; i++, j++) {
                if (j >= cacheKeyMask.length) {
                    j = 0;
                }
                cacheKeyBytes[i] ^= cacheKeyMask[j];
            }
            byte[] idBytes = {-36};
            byte[] idMask = {-20, 43};
            for (int i = 0, j = 0; i < idBytes.length; i++, j++) {
                if (j >= idMask.length) {
                    j = 0;
                }
                idBytes[i] ^= idMask[j];
            }
            // Status 1 is set when the sticker is cached under its url and id, or when its id
            // equals one fixed id.
            if (cacheManager.isCached(sticker.url, new String(cacheKeyBytes, StandardCharsets.UTF_8), sticker.id, false)
                    || TextUtils.equals(new String(idBytes, StandardCharsets.UTF_8), sticker.id)){
                itemView.setStatus((byte) 1);
            }else if(4 == itemView.getStatus()
                    && cacheManager.hasRecord(sticker.url)){
                itemView.setStatus((byte) 4);
            }else if(3 == itemView.getStatus()){
                itemView.setStatus((byte) 3);
            }else {
                // Any other case gets status 2.
                itemView.setStatus((byte) 2);
            }
        }

        byte[] discardedBytes = {82};
        byte[] discardedMask = {98, 24};
        for (int i = 0, j = 0; i < discardedBytes.length; i++, j++) {
            if (j >= discardedMask.length) {
                j = 0;
            }
            discardedBytes[i] ^= discardedMask[j];
        }
        new String(discardedBytes, StandardCharsets.UTF_8);
        String type = sticker.type;

        // The label appears only when the flag is on and the user's level is below the
        // requirement, for example level 3 against a required 5. getCurrentUser() is called only
        // when the flag is on, and then it must not return null.
        int levelRequired = sticker.getAnchorLevel();
        if(ProviderFacade.isEnabledFlag()
                && UserManager.instance.getCurrentUser().anchorLevel < levelRequired) {
            byte[] labelPrefixBytes = {};
            byte[] labelPrefixMask = {123, -128};
            for (int i = 0, j = 0; i < labelPrefixBytes.length; i++, j++) {
                if (j >= labelPrefixMask.length) {
                    j = 0;
                }
                labelPrefixBytes[i] ^= labelPrefixMask[j];
            }
            // The label text ends with the required level number.
            itemView.showLabel(new String(labelPrefixBytes, StandardCharsets.UTF_8) + levelRequired);
        }else {
            itemView.hideLabel();
        }

        return view;
    }
}
