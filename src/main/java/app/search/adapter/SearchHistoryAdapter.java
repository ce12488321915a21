/*
 * Binds search result rows, highlighting the searched keyword in each nickname and offering a
 * per-row action button behind a confirmation dialog. getView inflates or reuses a row and caches
 * its child views in a ViewHolder. It also stores the userId or the ListItem itself as view tags,
 * which onClick later reads back. The keyword field must be set before rows are bound: each bind
 * trims and cleans it, writes the result back to the field, and URL-decodes it before
 * highlightKeyword colours the first match. Choosing the dialog's second action hands the entry to
 * the listener's owner, shows a loading indicator and enqueues a DetailTask request.
 */
package app.search.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.widget.BitmapGuardImageView;
import app.widget.LevelBadgeView;
import app.widget.ShapeImageView;

import app.session.UserManager;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.crypto.XorCodec;

import app.res.ResourceProvider;

import app.device.DeviceHardware;

import app.host.SearchHostImpl;

import rendabex.PkInviteDialog;

import app.util.ColorParser;
import app.util.CryptoTables;
import app.async.MainHandler;
import app.util.StatsReporter;

import app.util3.HandlerThreads;
import app.util3.ScreenUtils;

import app.dialog20.DialogFactory;

import app.search.model.ListItem;

import net.rallalin.DetailTask;

import search.ui.SearchOwnerRef;
import search.ui.SearchPanel;
import search.ui.SuggestionCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The adapter is its own click listener, so one instance serves every row's root and action
 * button, and onClick tells them apart by view id.
 */
public class SearchHistoryAdapter extends BaseAdapter implements View.OnClickListener {
    public final Context context;
    /**
     * Backing list read directly by getCount, getItem and getView; after changing it, callers
     * should call notifyDataSetChanged so the list redraws.
     */
    @NonNull
    public List<ListItem> items = new ArrayList<>();
    /**
     * Search text that must be non-null before getView runs, since binding calls trim on it; each
     * bind overwrites it with the cleaned value.
     */
    public String keyword;
    /**
     * The most recently created confirmation dialog, kept so a tap while it is still showing does
     * not open another.
     */
    public Dialog deleteDialog;

    /**
     * onClick casts this to SearchOwnerRef when the action is chosen, so any other implementation
     * fails there with ClassCastException.
     */
    @Nullable
    public ItemActionListener listener;

    public interface ItemActionListener {
    }

    public SearchHistoryAdapter(Context mContext) {
        this.context = mContext;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ScreenUtils.dpToPixelsRounded(40.0F),
                ScreenUtils.dpToPixelsRounded(12.0F));
        params.gravity = Gravity.CENTER_VERTICAL;
        params.setMarginStart(ScreenUtils.dpToPixelsRounded(3.0F));
    }

    /**
     * Builds a new rectangle drawable with 20dp corners filled with the given ARGB colour. Any
     * exception while configuring it is printed, and the partly configured drawable is still
     * returned.
     */
    public Drawable createRoundedBackground(int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        try {
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            float cornerRadiusPx = DeviceHardware.dpToPx(20f);
            gradientDrawable.setCornerRadius(cornerRadiusPx);
            gradientDrawable.setColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gradientDrawable;
    }

    /**
     * Returns content as a span with only its first case-insensitive occurrence of keyword
     * coloured. Content longer than 13 characters is cut to its first 13 and a decoded suffix is
     * appended before searching, so later matches are not highlighted. Example: keyword "ab" in
     * "xAbyab" compares "xA" at index 0, then "Ab" at index 1, which equals "ab" ignoring case, so
     * the colour covers [1,3). A keyword longer than content sets no span, and null arguments
     * throw NullPointerException.
     */
    public SpannableStringBuilder highlightKeyword(String keyword, String content) {
        byte[] colorData = {};
        byte[] colorKey = {54, -22};
        int dataLength = colorData.length;
        int keyLength = colorKey.length;
        boolean isExisted = false;
        // XOR-decode the masked bytes, cycling through the key
        for (int dataIndex = 0, keyIndex = 0; dataIndex < dataLength; dataIndex++, keyIndex++) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            colorData[dataIndex] ^= colorKey[keyIndex];
        }
        Charset charset = StandardCharsets.UTF_8;
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ColorParser.parseColor(new String(colorData, charset)));
        int keywordLength = keyword.length();
        if (content.length() > 13) {
            StringBuilder shortened = new StringBuilder().append(content.substring(0, 13));
            byte[] suffixData = {};
            byte[] suffixKey = {31, -123};
            int suffixLength = suffixData.length;
            int suffixKeyLength = suffixKey.length;
            for (int dataIndex = 0, keyIndex = 0; dataIndex < suffixLength; dataIndex++, keyIndex++) {
                if (keyIndex >= suffixKeyLength) {
                    keyIndex = 0;
                }
                suffixData[dataIndex] ^= suffixKey[keyIndex];
            }
            Charset suffixCharset = StandardCharsets.UTF_8;
            content = shortened.append(new String(suffixData, suffixCharset)).toString();
        }

        SpannableStringBuilder span = new SpannableStringBuilder(content);

        int subIndex = 0;
        // Slides a window of keywordLength characters from the start; the bound subIndex +
        // keywordLength <= length keeps substring in range.
        for (; subIndex + keywordLength <= content.length(); ) {
            String currStr = content.substring(subIndex, subIndex + keywordLength);
            if (keyword.equalsIgnoreCase(currStr)) {
                isExisted = true;
                break;
            }
            subIndex++;
        }

        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the match from taking the
        // colour.
        if (isExisted) {
            span.setSpan(colorSpan, subIndex, subIndex + keywordLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are hash codes of userId, so a null userId throws here and distinct userIds can
        // map to the same id.
        return items.get(position).userId.hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItem entity = items.get(position);
        ViewHolder holder = null;
        // A recycled view is reused only if its tag is this adapter's ViewHolder; otherwise a new
        // row is inflated and its children cached so later binds skip findViewById.
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.aqo, parent, false);
            holder = new ViewHolder();
            holder.itemRoot = convertView.findViewById(R.id.ckp);
            // Set once at inflation; onClick does not handle this id, so taps on the row root only
            // reach click tracking.
            holder.itemRoot.setOnClickListener(this);
            holder.badgeView = convertView.findViewById(R.id.fpd);
            holder.iconView = convertView.findViewById(R.id.cko);
            holder.titleView = convertView.findViewById(R.id.ckr);
            holder.statusIcon = convertView.findViewById(R.id.ckx);
            holder.tagView = convertView.findViewById(R.id.clf);
            holder.divider = convertView.findViewById(R.id.frz);
            holder.levelBar = convertView.findViewById(R.id.atn);
            holder.deleteButton = convertView.findViewById(R.id.kce);
            convertView.setTag(holder);
        }

        if (holder != null && entity != null) {
            // Tags are reset on every bind because recycled rows still carry the previous entry's
            // values.
            holder.iconView.setTag(entity.userId);
            holder.iconView.loadImage(entity.avatarUrl, R.drawable.bzd);

            holder.badgeView.setTag(entity.userId);

            holder.itemRoot.setTag(entity.userId);

            try {
                String trimmed = keyword.trim();
                XorCodec codec = CryptoTables.tableL;
                // The cleaned text is assigned back to the keyword field, so each later bind
                // starts from the already cleaned value.
                String cleaned = keyword = trimmed.replaceAll(codec.decode(new byte[]{}, new byte[]{6, 35}),
                        codec.decode(new byte[]{}, new byte[]{}));
                // If URL decoding throws UnsupportedEncodingException, the title is not set and a
                // recycled row keeps the previous nickname.
                holder.titleView.setAppText(highlightKeyword(URLDecoder.decode(cleaned, codec.decode(new byte[]{}, new byte[]{})),
                        entity.nickname));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // gender 1 gives a blue badge, 0 pink, and any other value yellow; each branch sets
            // both background and icon, so nothing carries over from a recycled row.
            if (entity.gender == 1) {
                holder.statusIcon.setBackground(createRoundedBackground(0xFF00A9FF));
                holder.statusIcon.setImageResource(R.drawable.eei);
            } else if (entity.gender == 0) {
                holder.statusIcon.setBackground(createRoundedBackground(0xFFFF5FB3));
                holder.statusIcon.setImageResource(R.drawable.eeh);
            } else {
                holder.statusIcon.setBackground(createRoundedBackground(0xFFFFC802));
                holder.statusIcon.setImageResource(R.drawable.eej);
            }
            holder.tagView.setVisibility(View.GONE);

            holder.levelBar.setLevel(entity.level);

            // dividerFlag 0 hides the divider; any other value shows it.
            if (entity.dividerFlag == 0) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }

            // The whole ListItem is stored on the button so onClick can recover the entry; the
            // button is hidden for the entry whose userId equals the value UserManager's getToken
            // returns.
            holder.deleteButton.setTag(entity);
            if (entity.userId.equals(UserManager.instance.getToken())) {
                holder.deleteButton.setVisibility(View.GONE);
            } else {
                holder.deleteButton.setVisibility(View.VISIBLE);
            }

            // Once actionDone is set, the button turns grey and its listener is cleared; the other
            // branch re-registers the listener, which a recycled button may have lost.
            if (entity.actionDone) {
                holder.deleteButton.setAppText(R.string.dmy);
                holder.deleteButton.setTextColor(0xFF999999);
                holder.deleteButton.setBackgroundResource(R.drawable.gnx);
                holder.deleteButton.setOnClickListener(null);
            } else {
                holder.deleteButton.setAppText(R.string.dmx);
                holder.deleteButton.setTextColor(0xFFFFFFFF);
                holder.deleteButton.setBackgroundResource(R.drawable.gnw);
                holder.deleteButton.setOnClickListener(this);
            }
        }

        return convertView;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the action button is handled; clicks on other views fall through to the tracking
        // call.
        if (v.getId() == R.id.kce) {
            StatsReporter.reportEvent(302003, "");
            // While the dialog is showing, a repeated tap is tracked and ignored, and tracking
            // runs before this early return as on the normal path.
            if (deleteDialog != null && deleteDialog.isShowing()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            deleteDialog = DialogFactory.createTwoButtonDialog(context, R.string.dnb, true,
                    ResourceProvider.getInstance().getString(R.string.dmz),
                    ResourceProvider.getInstance().getString(R.string.dna),
                    new DialogFactory.ConfirmCancelCallback() {
                        // The first dialog button only dismisses.
                        @Override
                        public void onConfirm() {
                            deleteDialog.dismiss();
                        }
                        @Override
                        public void onCancel2() {
                            deleteDialog.dismiss();
                            Object tag = v.getTag();
                            if (tag instanceof ListItem) {
                                ItemActionListener actionListener = listener;
                                if (actionListener != null) {
                                    ListItem entity = (ListItem) tag;
                                    SearchOwnerRef ref = (SearchOwnerRef) actionListener;
                                    androidx.appcompat.widget.a_2 task = new androidx.appcompat.widget.a_2(entity, 24);
                                    Handler mainHandler = MainHandler.getHandler();
                                    // The task is posted through HandlerThreads. A loading
                                    // indicator is shown on the host's target when a host exists,
                                    // then a DetailTask for the userId with flag true is enqueued,
                                    // and its SuggestionCallback gets the owner and entry.
                                    HandlerThreads.post(task);
                                    SearchPanel.Host host = ref.owner.host;
                                    if (host != null) {
                                        PkInviteDialog.showLoading(((SearchHostImpl) host).target);
                                    }
                                    DetailTask request = new DetailTask(entity.userId, true, new SuggestionCallback(ref, entity));
                                    HttpManager.getInstance().enqueue(request);
                                }
                            }
                        }
                    });
            deleteDialog.show();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Caches one row's child views and is stored as that row's tag at inflation.
     */
    public static class ViewHolder {
        public View itemRoot;
        public ShapeImageView iconView;
        public LMTextView titleView;
        public LMTextView deleteButton;
        public View badgeView;
        public ShapeImageView statusIcon;
        public BitmapGuardImageView tagView;
        public LevelBadgeView levelBar;
        public View divider;
    }
}
