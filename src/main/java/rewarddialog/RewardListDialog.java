/*
 * Shows a reward dialog in one of two states: reward items in a horizontal list, or an empty state
 * with a count line and an icon. It also switches between a highlighted theme and a default theme.
 * Callers fill the public fields; initView finds the views and wires the two buttons; onShow
 * applies the fields to the views. The nested RewardListAdapter binds each RewardItem into a row
 * built from layout nv. Three places build text with the same repeating-key XOR loop.
 */
package rewarddialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.DialogLayouts;
import app.res.ResourceProvider;
import app.widget.RemoteImageView;
import app.widget.ShapeImageView;

import com.beldetia.common.util.ImageUrl;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

import app.im.bridge.ViewUtils;

public class RewardListDialog extends LMDialogProxy
        implements View.OnClickListener, DialogInterface.OnShowListener, DialogInterface.OnDismissListener {

    public RelativeLayout background;
    public ShapeImageView imageView;
    public TextView titleView;
    public RecyclerView listView;
    public View emptyView;
    public TextView descView;
    public RemoteImageView iconView;
    public Button confirmButton;
    /**
     * Selects the theme in onShow. true uses backgrounds goh and bkk plus a remote daily-task
     * image. false uses goj and bkl plus the local drawable gwk.
     */
    public boolean highlighted;
    public String title;
    /**
     * Chooses between the list and the empty state without looking at items. If hasItems is true
     * and items is null, the list shows with zero rows.
     */
    public boolean hasItems;
    public List<RewardData.RewardItem> items;
    /**
     * Read only in the empty state, where it becomes the single argument of the decoded format
     * pattern.
     */
    public String countText;
    /**
     * Loaded into iconView only in the empty state. In the list state it is ignored.
     */
    public String imageUrl;

    /**
     * Sets the builder id with the repeating-key XOR (key -70, -112), then attaches layout nu
     * through DialogLayouts.withLayout.
     */
    @Override
    public Dialog2 createConfig(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder(context);
        // XOR-decode the obfuscated text
        byte[] bytes = {};
        byte[] key = {-70, -112};
        int length = bytes.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            bytes[i] ^= key[k];
            i++;
            k++;
        }
        builder.id = new String(bytes, StandardCharsets.UTF_8);
        return DialogLayouts.withLayout(builder, R.layout.nu, false);
    }

    @Override // com.lorbenix.lmdialogcomponent.LMDialogProxy
    public void initView() {
        this.imageView = (ShapeImageView) findView(R.id.kgt);
        this.background = (RelativeLayout) findView(R.id.bef);
        this.titleView = (TextView) findView(R.id.kgs);
        this.listView = (RecyclerView) findView(R.id.bec);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so rewards scroll sideways. false keeps
        // the first item at the start.
        this.listView.setLayoutManager(new LinearLayoutManager(this.context, 0, false));
        this.emptyView = findView(R.id.beb);
        this.descView = (TextView) findView(R.id.kgr);
        this.iconView = (RemoteImageView) findView(R.id.kgq);
        Button confirmButton = (Button) findView(R.id.adh);
        // Kept as a field because onShow restyles the button for the chosen theme.
        this.confirmButton = confirmButton;
        confirmButton.setOnClickListener(this);
        findView(R.id.adg).setOnClickListener(this);
    }

    @Override // android.view.View.OnClickListener
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Confirm (adh) and close (adg) both only dismiss the dialog. Any other id is just
        // tracked.
        if (view.getId() == R.id.adh) {
            dismiss();
        } else if (view.getId() == R.id.adg) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialogInterface) {
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
    }

    /**
     * Applies the fields in three steps: the title, then the list or empty state, then the theme.
     * Each step depends only on its own fields.
     */
    @Override // android.content.DialogInterface.OnShowListener
    public void onShow(DialogInterface dialogInterface) {
        if (title != null) {
            TextView textView = titleView;
            if (textView != null) {
                // Only null is checked, so an empty title is still formatted into string resource
                // kee.
                textView.setText(ResourceProvider.getInstance().getFormattedString(R.string.kee, title));
            }
        }
        // listView and emptyView are used without null checks, unlike the other views, so initView
        // has to run before this method.
        if (hasItems) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // Each call installs a new adapter over the current items reference.
            listView.setAdapter(new RewardListAdapter(items));
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            if (countText != null) {
                TextView textView = descView;
                if (textView != null) {
                    // XOR-decode the format pattern
                    byte[] bytes = {};
                    byte[] key = {28, -54};
                    int length = bytes.length;
                    int keyLength = key.length;
                    int i = 0;
                    int k = 0;
                    // Same wrap-around as in createConfig: bytes[i] is XORed with key[i % 2].
                    while (i < length) {
                        if (k >= keyLength) {
                            k = 0;
                        }
                        bytes[i] ^= key[k];
                        i++;
                        k++;
                    }
                    // Formats with the default locale and countText as the only argument.
                    textView.setText(String.format(Locale.getDefault(), new String(bytes, StandardCharsets.UTF_8), countText));
                }
            }
            String imageUrl = this.imageUrl;
            if (imageUrl != null) {
                RemoteImageView remoteImageView = iconView;
                if (remoteImageView != null) {
                    remoteImageView.loadImage(imageUrl, 0);
                }
            }
        }
        // The highlighted branch returns early so the default styling below does not overwrite it.
        // Both returns end the method in the same way.
        if (highlighted) {
            RelativeLayout relativeLayout = background;
            if (relativeLayout != null) {
                relativeLayout.setBackgroundResource(R.drawable.goh);
            }
            ShapeImageView shapeImageView = imageView;
            if (shapeImageView != null) {
                // Loads a remote image by the DAILY_TASK_BACKGROUND tag instead of a local
                // drawable.
                shapeImageView.loadUrl(ImageUrl.IMAGETYPE.DAILY_TASK_BACKGROUND.getTag());
            }
            Button button = confirmButton;
            if (button != null) {
                button.setBackgroundResource(R.drawable.bkk);
                return;
            }
            return;
        }
        // Default theme, reached only when highlighted is false.
        RelativeLayout relativeLayout2 = background;
        if (relativeLayout2 != null) {
            relativeLayout2.setBackgroundResource(R.drawable.goj);
        }
        ShapeImageView shapeImageView2 = imageView;
        if (shapeImageView2 != null) {
            shapeImageView2.setImageResource(R.drawable.gwk);
        }
        Button button2 = confirmButton;
        if (button2 != null) {
            button2.setBackgroundResource(R.drawable.bkl);
        }
    }

    /**
     * Passes a null context to the parent. The fields and views stay unset until they are
     * assigned.
     */
    protected RewardListDialog() {
        super(null);
    }

    /**
     * Feeds reward items to the horizontal list. A null list is treated as empty.
     */
    public static class RewardListAdapter extends RecyclerView.Adapter {
        public List<RewardData.RewardItem> items;

        public RewardListAdapter(List<RewardData.RewardItem> list) {
            this.items = list;
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public int getItemCount() {
            List<RewardData.RewardItem> list = this.items;
            if (list == null || list.isEmpty()) {
                return 0;
            }
            return this.items.size();
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
            RewardData.RewardItem rewardItem = this.items.get(i);
            // A null entry is skipped, so a recycled row keeps whatever it showed for its last
            // item.
            if (rewardItem != null) {
                itemViewHolder.iconView.loadImage(null, 0);
                TextView textView = itemViewHolder.nameView;
                Locale locale = Locale.getDefault();
                // XOR-decode the format pattern
                byte[] bytes = {};
                byte[] key = {-85, 25};
                int j = 0;
                int k = 0;
                while (j < 3) {
                    if (k >= 2) {
                        k = 0;
                    }
                    bytes[j] ^= key[k];
                    j++;
                    k++;
                }
                textView.setText(String.format(locale, new String(bytes, StandardCharsets.UTF_8), new Object[]{null}));
            }
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Each new row is an ItemViewHolder over layout nv.
            return new ItemViewHolder(ViewUtils.inflate(viewGroup, R.layout.nv, viewGroup, false));
        }

        public static class ItemViewHolder extends RecyclerView.ViewHolder {
            public RemoteImageView iconView;
            public TextView nameView;

            /**
             * Looks up the icon and name views once per row, so binding reuses them instead of
             * searching the view tree.
             */
            public ItemViewHolder(View view) {
                super(view);
                this.iconView = (RemoteImageView) view.findViewById(R.id.bed);
                this.nameView = (TextView) view.findViewById(R.id.bee);
            }
        }
    }
}
