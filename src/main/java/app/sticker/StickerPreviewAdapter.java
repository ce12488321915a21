/*
 * Binds StickerItem entries to StickerItemView rows like StickerAdapter, but without any cache
 * lookup. The selected sticker gets status 5 and every other row gets status 1. A level label is
 * shown under the same flag and anchorLevel condition.
 */
package app.sticker;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.effect.StickerItem;
import app.effect.StickerItemView;
import app.service.provider.ProviderFacade;
import app.session.UserManager;

import com.beldetia.show.pages.photo.camera.face.StickerBean;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class StickerPreviewAdapter extends BaseAdapter {

    public Context context;
    public List<StickerItem> stickers = new ArrayList<>();

    public StickerBean selectedSticker;

    public StickerPreviewAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return stickers.size();
    }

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
        // Relies on convertView being a StickerItemView created by this adapter.
        if(convertView == null) {
            view = new StickerItemView(context);
        }else {
            view = convertView;
        }

        StickerItem sticker = stickers.get(position);
        StickerItemView itemView = (StickerItemView) view;
        itemView.setupView(sticker);

        // Selection requires both id and url to match selectedSticker. Both other branches set
        // status 1, so a row that was selected becomes 1 as soon as it stops matching.
        if(selectedSticker != null
                && TextUtils.equals(sticker.id, selectedSticker.id)
                && TextUtils.equals(sticker.url, selectedSticker.url)){
            itemView.setStatus((byte) 5);
        }else if(5 == itemView.getStatus()) {
            itemView.setStatus((byte) 1);
        }else {
            itemView.setStatus((byte) 1);
        }

        byte[] discardedBytes = {99};
        byte[] discardedMask = {83, 55};
        for (int i = 0, j = 0; i < discardedBytes.length; i++, j++) {
            if (j >= discardedMask.length) {
                j = 0;
            }
            discardedBytes[i] ^= discardedMask[j];
        }
        new String(discardedBytes, StandardCharsets.UTF_8);
        String type = sticker.type;

        int levelRequired = sticker.getAnchorLevel();
        // Shows a label ending with the required level when the flag is on and the current user's
        // anchorLevel is lower, for example 2 against 4. Otherwise it hides any label the reused
        // view had. getCurrentUser() must not return null when the flag is on.
        if(ProviderFacade.isEnabledFlag()
                && UserManager.instance.getCurrentUser().anchorLevel < levelRequired) {
            byte[] labelPrefixBytes = {};
            byte[] labelPrefixMask = {25, 127};
            for (int i = 0, j = 0; i < labelPrefixBytes.length; i++, j++) {
                if (j >= labelPrefixMask.length) {
                    j = 0;
                }
                labelPrefixBytes[i] ^= labelPrefixMask[j];
            }
            itemView.showLabel(new String(labelPrefixBytes, StandardCharsets.UTF_8) + levelRequired);
        }else {
            itemView.hideLabel();
        }

        return view;
    }
}
