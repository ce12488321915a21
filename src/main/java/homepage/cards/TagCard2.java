/*
 * Renders a user's tag list as rounded, coloured chips inside a FlowTagLayout for one home-page
 * row. onCreateViewHolder inflates the row and builds a TagViewHolder, which stores itself as the
 * view's plain tag. onBindViewHolder resolves the PageEntry at the position and calls bindView,
 * which reads that tag back and adds one TextView per usable TagModel. Each chip's fill and text
 * colour come from parseBackgroundColor and parseTextColor. They treat the tagKey as a colour
 * string, prepend a decoded head when a decoded prefix is missing, and fall back to white or black
 * when parsing fails.
 */
package homepage.cards;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cache4.PageEntry;
import app.session.UserProfile;
import app.text.TextBuilder;
import app.util3.ScreenUtils;
import app.widget.FlowTagLayout;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.homepage.view.card.BaseCard;
import com.beldetia.user.hostTag.model.TagModel;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class TagCard2 extends BaseCard {
    /**
     * Turns a tag key into a background colour int, returning white for null, empty or unparseable
     * input.
     */
    public static int parseBackgroundColor(String colorHexString) {
        // Default kept when Color.parseColor throws below.
        int color = Color.WHITE;
        if (TextUtils.isEmpty(colorHexString)) {
            return Color.WHITE;
        }
        // XOR-decode the expected prefix
        byte[] prefix = {104};
        // XOR-decodes the one-byte prefix; with a single byte only prefixKey[0] is applied.
        byte[] prefixKey = {75, -10};
        for (int i = 0, k = 0; i < prefix.length; i++, k++) {
            if (k >= prefixKey.length) {
                k = 0;
            }
            prefix[i] ^= prefixKey[k];
        }
        // Strings lacking the decoded prefix get a decoded head put in front before parsing.
        if (!colorHexString.startsWith(new String(prefix, StandardCharsets.UTF_8))) {
            StringBuilder builder = new StringBuilder();
            byte[] head = {126, 104, 28};
            byte[] headKey = {93, 89};
            // The key repeats because k wraps to 0: head bytes 0 and 1 use headKey[0] and
            // headKey[1], and byte 2 wraps back to headKey[0].
            for (int i = 0, k = 0; i < head.length; i++, k++) {
                if (k >= headKey.length) {
                    k = 0;
                }
                head[i] ^= headKey[k];
            }
            // The joined string from TextBuilder.appendStrings, head first and then the original,
            // replaces the input for parsing.
            colorHexString = TextBuilder.appendStrings(builder, new String(head, StandardCharsets.UTF_8), colorHexString);
        }
        // Color.parseColor throws IllegalArgumentException on formats it does not accept; the
        // catch prints the trace and keeps the white default.
        try {
            color = Color.parseColor(colorHexString);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return color;
    }

    /**
     * Same normalise-then-parse steps as parseBackgroundColor, but the default for null, empty or
     * bad input is black and the head is a single byte.
     */
    public static int parseTextColor(String colorHexString) {
        int color = Color.BLACK;
        if (TextUtils.isEmpty(colorHexString)) {
            return Color.BLACK;
        }
        // XOR-decode the expected prefix
        byte[] prefix = {-30};
        // Only prefixKey[0] and headKey[0] are used, because prefix and head are each one byte
        // long.
        byte[] prefixKey = {-63, -57};
        for (int i = 0, k = 0; i < prefix.length; i++, k++) {
            if (k >= prefixKey.length) {
                k = 0;
            }
            prefix[i] ^= prefixKey[k];
        }
        if (!colorHexString.startsWith(new String(prefix, StandardCharsets.UTF_8))) {
            StringBuilder builder = new StringBuilder();
            byte[] head = {47};
            byte[] headKey = {12, -19};
            for (int i = 0, k = 0; i < head.length; i++, k++) {
                if (k >= headKey.length) {
                    k = 0;
                }
                head[i] ^= headKey[k];
            }
            colorHexString = TextBuilder.appendStrings(builder, new String(head, StandardCharsets.UTF_8), colorHexString);
        }
        try {
            color = Color.parseColor(colorHexString);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return color;
    }


    @Override
    public void bindView(final View view, PageEntry entry, int pos, Context context) {
        this.entry = entry;
        Object tag = view.getTag();
        // The plain tag is the holder only for views built through TagViewHolder; any other view
        // is left untouched.
        if (!(tag instanceof TagViewHolder)) {
            return;
        }
        TagViewHolder viewHolder = (TagViewHolder) tag;
        // A null payload skips the whole block, so the chips from the previous binding stay in
        // place.
        UserProfile pInfo = (UserProfile) entry.payload;
        if (pInfo != null) {
            List<TagModel> tags = pInfo.tagModels;
            // The layout is cleared before the null check, so a null tag list leaves the row
            // empty.
            viewHolder.tagLayout.removeAllViews();
            if(tags == null){
                return;
            }
            // The layout was just cleared, so its child count is zero here. This branch is
            // therefore reached only for an empty tag list, and then the loop does nothing; every
            // non-empty list takes the rebuild branch.
            if (viewHolder.tagLayout.getChildCount() == tags.size()) {
                for (int iii=0;iii<tags.size();iii++){
                    TagModel tagModel = tags.get(iii);
                    View view1 = viewHolder.tagLayout.getChildAt(iii);
                    if (view1 instanceof TextView) {
                        if (tagModel == null
                                || TextUtils.isEmpty(tagModel.tagKey)
                                || TextUtils.isEmpty(tagModel.tagDescription)) {
                            continue;
                        }
                        TextView textView = (TextView) view1;

                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setColor(parseBackgroundColor(tagModel.tagKey));
                        gradientDrawable.setCornerRadius(46.0f);
                        textView.setBackground(gradientDrawable);
                        textView.setTextColor(parseTextColor(tagModel.tagKey));
                        textView.setText(tagModel.tagDescription);
                    }
                }
            }else{
                viewHolder.tagLayout.removeAllViews();
                for (TagModel tagModel : tags) {
                    // Tags with a null model, key or description get no chip, so the chip count
                    // can be smaller than tags.size().
                    if (viewHolder.tagLayout == null
                            || tagModel == null
                            || TextUtils.isEmpty(tagModel.tagKey)
                            || TextUtils.isEmpty(tagModel.tagDescription)) {
                        continue;
                    }
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    // The upper-cased key feeds both colour parsers, so the fill and text colour
                    // come from the same string.
                    String tagKey = tagModel.tagKey.toUpperCase();
                    gradientDrawable.setColor(parseBackgroundColor(tagKey));
                    // 46.0f is passed straight as pixels; unlike the padding and margins, it is
                    // not converted through ScreenUtils.
                    gradientDrawable.setCornerRadius(46.0f);
                    TextView textView = new LMTextView(context);
                    textView.setTextColor(parseTextColor(tagKey));
                    // Padding is 12dp start and end and 5dp top and bottom, each rounded to
                    // pixels.
                    textView.setPaddingRelative(ScreenUtils.dpToPixelsRounded(12.0f), ScreenUtils.dpToPixelsRounded(5.0f), ScreenUtils.dpToPixelsRounded(12.0f),
                            ScreenUtils.dpToPixelsRounded(5.0f)
                    );
                    textView.setGravity(Gravity.CENTER);
                    textView.setSingleLine(true);
                    textView.setText(tagModel.tagDescription);
                    textView.setTextSize(14.0f);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // setMargins sets top 10dp and right 6dp; the following start/end calls set
                    // relative margins (start 0, end 6dp), so the gap trails the chip in
                    // right-to-left layouts too.
                    layoutParams.setMargins(ScreenUtils.dpToPixelsRounded(0), ScreenUtils.dpToPixelsRounded(10.0f), ScreenUtils.dpToPixelsRounded(6.0f), 0);
                    layoutParams.setMarginStart(ScreenUtils.dpToPixelsRounded(0));
                    layoutParams.setMarginEnd(ScreenUtils.dpToPixelsRounded(6.0f));
                    textView.setBackground(gradientDrawable);
                    textView.setLayoutParams(layoutParams);
                    viewHolder.tagLayout.addView(textView);
                }
            }
        }

    }

     @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context context,String extraInfo) {
        if (holder != null && holder.itemView != null && context != null ) {
            // size is the last valid index. With 5 pages, size is 4, so positions 0 to 4 bind and
            // position 5 is skipped.
            int size = HomePageDataMgr.Holder.INSTANCE.getPages(HomePageDataMgr.DataType.HOME_PAGE, extraInfo).size() - 1;
            if (position >= 0 && position <= size) {
                PageEntry pageEntry = (PageEntry) HomePageDataMgr.Holder.INSTANCE.getPages(HomePageDataMgr.DataType.HOME_PAGE, extraInfo).get(position);
                bindView(holder.itemView, pageEntry, position, context);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context,String extraInfo) {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.cjo, parent, false);
        // The keyed tag points back to this card and is separate from the plain tag the holder
        // sets.
        view.setTag(R.id.ahw, this);
        return new TagViewHolder(view);
    }


    public static class TagViewHolder extends RecyclerView.ViewHolder {
        public FlowTagLayout tagLayout;

        public TagViewHolder(View itemView) {
            super(itemView);
            tagLayout = itemView.findViewById(R.id.cot);
            // bindView finds the holder through this plain tag.
            itemView.setTag(this);
        }
    }
}
