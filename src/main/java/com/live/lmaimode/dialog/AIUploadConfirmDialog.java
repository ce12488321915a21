/*
 * Shows a centered dialog with a three-column grid of six image tiles, where each tile loads a
 * main image URL and a badge URL. initViews attaches click handlers to two views and fills the
 * items list with six entries: the first three are marked active and the last three inactive. It
 * then gives that same list to ConfirmAdapter. The adapter binds each entry's text to the tile
 * icon and its tag to the badge. Cell spacing comes from an UploadGridSpacing decoration created
 * with this dialog.
 */
package com.live.lmaimode.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.aimode.ui.EmojiSendTarget;
import app.aimode.ui.UploadGridSpacing;
import app.checklist.UrlConfig;
import strings.Decoders;
import app.dialog9.ClickDispatcher;
import app.util3.ScreenUtils;
import app.widget.ShapeImageView;
import app.widget.UrlHelper;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class AIUploadConfirmDialog extends LMDialogProxy {
    /**
     * Pixel sizes converted from 4 dp and 12 dp. Because they are static final, they are computed
     * once, with the screen density in effect when the class is first loaded.
     */
    public static final int SPACING_SMALL = ScreenUtils.dpToPx(4.0F);
    public static final int SPACING_LARGE = ScreenUtils.dpToPx(12.0F);
    /**
     * Each tile URL is the UrlConfig base URL followed by a decoded path. All six are computed
     * once at class initialization and are used in the order LABEL_FIRST to LABEL_SIXTH.
     */
    public static final String LABEL_FIRST = UrlConfig.getBaseUrl() + Decoders.decode(new byte[]{}, new byte[]{});
    public static final String LABEL_SECOND = UrlConfig.getBaseUrl() + Decoders.decode(new byte[]{}, new byte[]{});
    public static final String LABEL_THIRD = UrlConfig.getBaseUrl() + Decoders.decode(new byte[]{}, new byte[]{});
    public static final String LABEL_FOURTH = UrlConfig.getBaseUrl() + Decoders.decode(new byte[]{}, new byte[]{});
    public static final String LABEL_FIFTH = UrlConfig.getBaseUrl() + Decoders.decode(new byte[]{}, new byte[]{});
    public static final String LABEL_SIXTH = UrlConfig.getBaseUrl() + Decoders.decode(new byte[]{}, new byte[]{});
    /**
     * Badge URLs resolved through UrlHelper. createItem gives TAG_ENABLED to active entries and
     * TAG_DISABLED to the rest.
     */
    public static final String TAG_ENABLED = UrlHelper.resolve(Decoders.decode(new byte[]{}, new byte[]{}));
    public static final String TAG_DISABLED = UrlHelper.resolve(Decoders.decode(new byte[]{}, new byte[]{}));
    public View.OnClickListener clickListener;
    /**
     * The adapter shares this exact list instance, because its constructor stores a non-null list
     * by reference instead of copying it.
     */
    public List<ConfirmItem> items;
    public RecyclerView recyclerView;
    public ConfirmAdapter adapter;

    public AIUploadConfirmDialog(Context context, View.OnClickListener listener) {
        super(context);
        this.items = new ArrayList<>();
        this.clickListener = listener;
    }

    @Override
    public Dialog2 createBuilder(Context context) {
        // The raw BaseBuilder type lets the id and gravity fields be set directly before build()
        // produces the Dialog2.
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        // XOR-decode the obfuscated id with the repeating key
        byte[] data = {};
        byte[] key = {-31, 22};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        // The key index wraps to 0 when it reaches the key length, so with a two-byte key the
        // bytes are XORed alternately with key[0] and key[1]. The array is changed in place.
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The transformed bytes are read as UTF-8 to form the builder id.
        String id = new String(data, charset);
        builder.id = id;
        // Width -1 and height -2 match Android's MATCH_PARENT and WRAP_CONTENT constants.
        builder.setLayout(R.layout.ic, -1, -2);
        // 17 is Gravity.CENTER, which is CENTER_HORIZONTAL (1) combined with CENTER_VERTICAL (16).
        builder.gravity = 17;
        return builder.build();
    }

    @Override
    public void initViews() {
        findView(R.id.atv).setOnClickListener(new ClickDispatcher(this, 29));
        recyclerView = (RecyclerView) findView(R.id.dts);
        findView(R.id.lfb).setOnClickListener(new EmojiSendTarget(this, 1));
        // Insertion order sets grid order. With three columns, the three active tiles fill the
        // first row and the three inactive ones fill the second.
        items.add(createItem(LABEL_FIRST, true));
        items.add(createItem(LABEL_SECOND, true));
        items.add(createItem(LABEL_THIRD, true));
        items.add(createItem(LABEL_FOURTH, false));
        items.add(createItem(LABEL_FIFTH, false));
        items.add(createItem(LABEL_SIXTH, false));
        UploadGridSpacing listener = new UploadGridSpacing(this);
        adapter = new ConfirmAdapter(context, items);
        // Three spans per row, so the six items lay out as two rows of three.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.addItemDecoration(listener);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Builds one grid entry. The label becomes the icon URL, and the active flag chooses which
     * badge URL goes into tag.
     */
    public final ConfirmItem createItem(String label, boolean active) {
        // The UploadGridSpacing constructor of ConfirmItem has an empty body, so passing null has
        // no effect.
        ConfirmItem item = new ConfirmItem((UploadGridSpacing) null);
        item.text = label;
        item.tag = active ? TAG_ENABLED : TAG_DISABLED;
        return item;
    }

    public static class ConfirmAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public Context context;
        public List<ConfirmItem> items;

        public ConfirmAdapter(Context context, List<ConfirmItem> confirmItems) {
            this.items = new ArrayList<>();
            this.context = context;
            // A null argument leaves the fresh empty list in place, so getItemCount returns 0
            // instead of failing.
            if (confirmItems != null) {
                this.items = confirmItems;
            }
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Positions outside the list are ignored rather than throwing from items.get.
            if (position < 0 || position >= this.items.size()) {
                return;
            }
            if (!(holder instanceof ItemHolder)) {
                return;
            }
            ItemHolder itemHolder = (ItemHolder) holder;
            ConfirmItem item = this.items.get(position);
            // The icon receives item.text with drawable bzk as its second argument. The badge
            // receives item.tag with 0.
            itemHolder.icon.loadUrl(item.text, R.drawable.bzk);
            itemHolder.badge.loadUrl(item.tag, 0);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            // attachToRoot is false because RecyclerView attaches item views itself.
            View view = inflater.inflate(R.layout.id, parent, false);
            return new ItemHolder(view);
        }
    }

    /**
     * Plain holder of the two URLs for one tile. Both fields stay null until createItem sets them.
     */
    public static class ConfirmItem {
        public String text;
        public String tag;

        public ConfirmItem() {}

        public ConfirmItem(UploadGridSpacing spacing) {}
    }

    /**
     * Looks up the icon and badge views once per created holder, so binding does not search the
     * view tree again.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        public final ShapeImageView icon;
        public final ShapeImageView badge;

        public ItemHolder(View itemView) {
            super(itemView);
            icon = (ShapeImageView) itemView.findViewById(R.id.fy);
            badge = (ShapeImageView) itemView.findViewById(R.id.hjg);
        }
    }

}
