/*
 * Shows call-invite candidates in a RecyclerView, optionally followed by one footer row. Rows come
 * from InviteItem objects that fromJson fills from a JSON object, and each bound row sends taps to
 * an InviteItemClickListener that holds the adapter and that row's item. getItemViewType returns
 * the position itself for ordinary rows and -1 only for the footer, so onCreateViewHolder builds a
 * footer holder for -1 and a VcallInviteHolder for every other type. Callers change items and
 * showFooter through the public fields, and the adapter never calls a notify method itself, so
 * whoever edits them has to.
 */
package com.misatec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import app.chatcall.guide.CallInviteDialog;
import app.dialog6.TextValidator;
import app.util3.ScreenUtils;
import app.widget.BitmapGuardImageView;
import app.widget.ShapeImageView;

import com.app.immsg.msg.base.BaseContent;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.misatec.viewholder.ListFooterViewHolder;
import com.plusme.live.R;

import viplevel.VipBadgeView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChatCallInviteListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row data. A null entry is allowed and binds as a collapsed row instead of being skipped.
     */
    public List<InviteItem> items = new ArrayList<>();
    /**
     * When true, one extra row past the last item is counted and given type -1.
     */
    public boolean showFooter = false;
    public Context context;
    public int style;
    public LayoutInflater inflater;
    public CallInviteDialog.CallEventListener listener;

    public ChatCallInviteListAdapter(Context context, int style, CallInviteDialog.CallEventListener listener) {
        this.context = context;
        this.style = style;
        // One inflater is created here and reused for every item row in onCreateViewHolder.
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Example: 3 items with the footer shown give 4 rows, with positions 0 to 2 for items and
        // 3 for the footer.
        return showFooter ? items.size() + 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // -1 marks the footer row
        if (showFooter && position == getItemCount() - 1) {
            return -1;
        }
        // Returning the position makes each row its own view type, so a holder is only reused at
        // the same position. No position is negative, so no row can clash with the footer's -1.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer holders fail this check, so items.get is never called with the footer position,
        // which is one past the end of items.
        if (holder instanceof VcallInviteHolder) {
            VcallInviteHolder vcallHolder = (VcallInviteHolder) holder;
            InviteItem item = items.get(position);
            if(item == null){
                // A null item is hidden rather than dereferenced.
                vcallHolder.rootView.setVisibility(View.GONE);
            }else{
                vcallHolder.rootView.setVisibility(View.VISIBLE);
                TextValidator.showLevel(vcallHolder.levelIcon,item.age);
                vcallHolder.avatarView.loadImage(item.nickname,R.drawable.bzd);
                // fromJson always creates vipInfo, so items built by it always reach this branch.
                if(item.vipInfo != null){
                    vcallHolder.vipView.setVisibility(View.VISIBLE);
                    vcallHolder.vipView.setVipLevelInfo(item.vipInfo);
                }
                vcallHolder.nameView.setAppText(item.avatarUrl);

                // Selection only swaps the icon. Both branches leave the row clickable.
                if(item.selected){
                    vcallHolder.micIcon.setImageResource(R.drawable.cxs);
                    vcallHolder.rootView.setClickable(true);
                }else{
                    vcallHolder.micIcon.setImageResource(R.drawable.hbp);
                    vcallHolder.rootView.setClickable(true);
                }

                // A new listener is made on each bind and holds this adapter and the current item,
                // so a tap acts on the item bound last.
                vcallHolder.rootView.setOnClickListener(new InviteItemClickListener(this,item));

            }

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // -1 only comes from the footer case in getItemViewType.
        if (viewType == -1) {
            return new ListFooterViewHolder(LayoutInflater.from(context).inflate(R.layout.aft, parent, false));
        }else {
            View v = null;
            v = inflater.inflate(R.layout.auv, null);
            return new VcallInviteHolder(v);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever rows shift.
        return position;
    }

    /**
     * Looks up the row's views once per holder. The name width is capped at the real screen width
     * minus 200 dp in pixels. For example, a 1080 px screen at density 3 gives 1080 - 600 = 480
     * px.
     */
    public static class VcallInviteHolder extends RecyclerView.ViewHolder {
        public ShapeImageView avatarView;
        public LMTextView nameView;
        public BitmapGuardImageView micIcon,levelIcon;
        public View rootView;
        public VipBadgeView vipView;
        public VcallInviteHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.duj);
            nameView = itemView.findViewById(R.id.lmd);
            micIcon = itemView.findViewById(R.id.dta);
            rootView = itemView.findViewById(R.id.faj);
            levelIcon = itemView.findViewById(R.id.dru);
            vipView = itemView.findViewById(R.id.mfx);
            nameView.setMaxWidth(ScreenUtils.getRealWidth() - ScreenUtils.dpToPixelsRounded(200f));
        }
    }

    /**
     * One invite candidate. statusCode starts at 50008, and fromJson also uses 50008 as the
     * fallback when the key is missing.
     */
    public static class InviteItem {
        public String userId;
        public String nickname;
        public String avatarUrl;
        public int age;
        public BaseContent.VipLevelInfo vipInfo;
        public int statusCode = 50008;
        public boolean selected;
        /**
         * Returns null for null input. Otherwise every field is read with opt* calls, so a missing
         * key gives the library default instead of a JSONException.
         */
        public static InviteItem fromJson(JSONObject json) {
            if(json == null) {
                return null;
            }
            InviteItem item = new InviteItem();
            // Key names come from the shared codec at run time, not from literals.
            XorCodec xorCodec = ChatUtils.decoderC;
            item.userId = json.optString(xorCodec.decode(new byte[]{}, new byte[]{}));
            item.nickname = json.optString(xorCodec.decode(new byte[]{}, new byte[]{}));
            item.avatarUrl = json.optString(xorCodec.decode(new byte[]{},new byte[]{}));
            item.age = json.optInt(xorCodec.decode(new byte[]{},new byte[]{}));
            json.optInt(xorCodec.decode(new byte[]{},new byte[]{}));
            json.optInt(xorCodec.decode(new byte[]{},new byte[]{}));
            // vipInfo is created even when the nested VIP object is absent. In that case only
            // vipRank is filled.
            item.vipInfo = new BaseContent.VipLevelInfo();
            item.vipInfo.vipRank = json.optInt(xorCodec.decode(new byte[]{},new byte[]{}));
            JSONObject vipJson = json.optJSONObject(xorCodec.decode(new byte[]{},new byte[]{}));
            if(vipJson!=null){
                item.vipInfo.vipSubtitle = vipJson.optString(xorCodec.decode(new byte[]{},new byte[]{}));
                item.vipInfo.vipTitle = vipJson.optString(xorCodec.decode(new byte[]{},new byte[]{}));
                item.vipInfo.vipName = vipJson.optString(xorCodec.decode(new byte[]{},new byte[]{}));
                item.vipInfo.vipIcon = vipJson.optString(xorCodec.decode(new byte[]{},new byte[]{}));
                item.vipInfo.vipCode = vipJson.optString(xorCodec.decode(new byte[]{},new byte[]{}));
            }
            item.statusCode = json.optInt(xorCodec.decode(new byte[]{},new byte[]{}), 50008);
            return item;
        }

        @Override
        public boolean equals(Object obj) {
            // Matches by userId against another InviteItem or a String. The String case only holds
            // when this item's equals is the one called, because String.equals never matches an
            // InviteItem.
            if(!(obj instanceof InviteItem)){
                if(obj instanceof String){
                    return ((String) obj).equals(userId);
                }else{
                    return false;
                }
            }
            return ((InviteItem)obj).userId.equals(userId);
        }
    }

}
