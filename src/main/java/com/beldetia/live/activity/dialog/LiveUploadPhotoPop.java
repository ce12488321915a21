/*
 * A dialog that lists six image items in a three-column RecyclerView grid, giving two rows of
 * three. initView rebuilds photoItems, pairing each title string with one of two tag strings, and
 * hands that same list to PhotoAdapter. The adapter passes each item's title to the main image
 * view and its tag to the badge view. PhotoViewHolder sizes the main image to a 108 dp square. The
 * strings are produced once in the static block, and onUploadFailed shows a failure toast.
 */
package com.beldetia.live.activity.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.SafeImageView;
import app.widget.UrlHelper;

import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.util.CryptoTables;
import app.util3.ToastUtils;

import app.crypto.XorCodec;

import app.res.ResourceProvider;

public class LiveUploadPhotoPop extends LMDialogProxy{

    public static final String TITLE_ONE;
    public static final String TITLE_TWO;
    public static final String TITLE_THREE;
    public static final String TITLE_FOUR;
    public static final String TITLE_FIVE;
    public static final String TITLE_SIX;
    public static final String TAG_SELECTED;
    public static final String TAG_UNSELECTED;

    /**
     * Held by the dialog and passed by reference to the adapter, which stores the same list rather
     * than a copy.
     */
    public List<LiveUploadPhotoPop.PhotoItem> photoItems = new ArrayList<>(); //图片item集合
    public LiveUploadPhotoPop.PhotoPickCallback callback;

    static {
        XorCodec codec = CryptoTables.codec;
        TITLE_ONE = UrlHelper.asString(codec.decode(new byte[]{}, new byte[]{}));
        TITLE_TWO = UrlHelper.asString(codec.decode(new byte[]{}, new byte[]{}));
        TITLE_THREE = UrlHelper.asString(codec.decode(new byte[]{}, new byte[]{}));
        TITLE_FOUR = UrlHelper.asString(codec.decode(new byte[]{}, new byte[]{}));
        TITLE_FIVE = UrlHelper.asString(codec.decode(new byte[]{}, new byte[]{}));
        TITLE_SIX = UrlHelper.asString(codec.decode(new byte[]{}, new byte[]{}));
        TAG_SELECTED = UrlHelper.asString(codec.decode(new byte[]{}, new byte[]{}));
        TAG_UNSELECTED = UrlHelper.asString(codec.decode(new byte[]{}, new byte[]{}));
    }

    public interface PhotoPickCallback {
    }

    public LiveUploadPhotoPop(@NonNull Context context) {
        super(context);
    }

    @Override
    public com.lorbenix.lmdialogcomponent.Dialog2 createDialog(Context context) {
        com.lorbenix.lmdialogcomponent.Dialog2.BaseBuilder<?> builder =  new  com.lorbenix.lmdialogcomponent.Dialog2.BaseBuilder(context);
        builder.id = xorDecode(new byte[]{}, new byte[]{80, -63});
        builder.setLayoutRes(R.layout.caq);
        com.lorbenix.lmdialogcomponent.Dialog2.DialogBuilder dialogBuilder = new com.lorbenix.lmdialogcomponent.Dialog2.DialogBuilder(builder, 2);
        return dialogBuilder.build();
    }

    @Override
    public void initView() {
        // Cleared first, so a repeated initView call does not leave twelve items.
        photoItems.clear();

        // The first three items get TAG_SELECTED and the last three get TAG_UNSELECTED.
        photoItems.add(createItem(TITLE_ONE, true));
        photoItems.add(createItem(TITLE_TWO, true));
        photoItems.add(createItem(TITLE_THREE, true));
        photoItems.add(createItem(TITLE_FOUR, false));
        photoItems.add(createItem(TITLE_FIVE, false));
        photoItems.add(createItem(TITLE_SIX, false));

        RecyclerView picList = (RecyclerView) findView(R.id.fst);
        // Three columns holding six items give two full rows.
        GridLayoutManager layoutManager = new GridLayoutManager(this.context, 3);
        picList.setLayoutManager(layoutManager);
        picList.addItemDecoration(new UploadPhotoItemOffsetDecoration());
        LiveUploadPhotoPop.PhotoAdapter adapter = new LiveUploadPhotoPop.PhotoAdapter(this.context, this.photoItems);
        picList.setAdapter(adapter);

        // The view with this id gets a listener constructed with this dialog.
        findView(R.id.lfb).setOnClickListener(new LiveUploadPhotoPopListener(this));
    }

    public void onUploadFailed() {
        ToastUtils.showToast(this.context, R.string.live_upload_photo_failed, 0);
    }

    /**
     * Builds a plain item; selected only decides which of the two tag strings is stored.
     */
    public final LiveUploadPhotoPop.PhotoItem createItem(String title, boolean selected) {
        LiveUploadPhotoPop.PhotoItem item = new LiveUploadPhotoPop.PhotoItem();
        item.title = title;
        item.tag = selected ? TAG_SELECTED : TAG_UNSELECTED;
        return item;
    }

    // 用循环密钥按字节异或后以 UTF-8 解码
    private static String xorDecode(byte[] data, byte[] key) {
        int keyIndex = 0;
        // The key index wraps to 0 at the end of the key, and the data array is changed in place
        // before being read as UTF-8.
        for (int i = 0; i < data.length; i++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public static class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public Context context;

        public List<LiveUploadPhotoPop.PhotoItem> items = new ArrayList<>();

        public PhotoAdapter(Context context, List<LiveUploadPhotoPop.PhotoItem> items) {
            this.context = context;
            // A null list keeps the empty list created at the field, so getItemCount returns 0
            // instead of failing.
            if (null != items) {
                this.items = items;
            }
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Positions outside the list and holders of any other type are left unbound.
            if (position >= 0 && position < this.items.size()) {
                if (!(holder instanceof LiveUploadPhotoPop.PhotoViewHolder)) {
                    return;
                }
                LiveUploadPhotoPop.PhotoViewHolder viewHolder = (LiveUploadPhotoPop.PhotoViewHolder)holder;
                LiveUploadPhotoPop.PhotoItem item = this.items.get(position);
                viewHolder.avatarView.loadUrlWithFallback(item.title, R.drawable.est);
                // The badge passes 0 as its fallback, while the main image falls back to a
                // drawable.
                viewHolder.badgeView.loadUrlWithFallback(item.tag, 0);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches item views itself.
            View itemView = LayoutInflater.from(this.context).inflate(R.layout.bec, parent, false);
            return new LiveUploadPhotoPop.PhotoViewHolder(itemView);
        }
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        public final SafeImageView avatarView;
        public final SafeImageView badgeView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            this.avatarView = itemView.findViewById(R.id.hje);
            ViewGroup.LayoutParams layoutParams = this.avatarView.getLayoutParams();
            // Converts 108 dp to pixels by adding 0.5 and truncating, which rounds to the nearest
            // pixel. At density 1.33, 108 dp is 143.64, which becomes 144.14 and then 144; at
            // density 3.0 the result is 324. Width and height match, so the image is square.
            layoutParams.width = (int)((ResourceProvider.getInstance().getDisplayMetrics2().density * 108.0F) + 0.5F);
            layoutParams.height = (int)((ResourceProvider.getInstance().getDisplayMetrics2().density * 108.0F) + 0.5F);
            this.avatarView.setLayoutParams(layoutParams);
            // The badge keeps the size given in its layout.
            this.badgeView = itemView.findViewById(R.id.hjg);
        }
    }

    /**
     * A plain holder of two strings that PhotoAdapter reads when binding.
     */
    public static class PhotoItem {
        public String title;
        public String tag;
    }
}
