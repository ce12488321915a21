/*
 * Binds picture posts in the dynamic feed on top of DynamicFeedAdapter2's shared row binding.
 * bindItem fills the common parts, then a nested grid shows the thumbnails, and an action area
 * appears when the post carries an H5 or app link. After the base holder handles a tap, a tap on
 * the action area opens a web page with a platform parameter, a recharge screen for the poster's
 * own post without an app link, or a target parsed from the app-link JSON. Row data comes from the
 * outer DynamicRecyclerAdapter's items at the tapped position.
 */
package app.dynamic.listener;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core3.AppManager;
import app.crypto.XorCodec;
import app.dialog6.AppServiceImpl;
import app.live.chat.RechargeActivity;
import app.live.dialog.LegionDetailsActivity;
import app.main.LiveRoomActivity;
import app.live.room.LiveRoomFragment;
import app.main.GameItem;
import app.navigation.SessionManager;
import app.payment.PaymentUtils;
import app.recycler2.OnItemClickListener;
import app.session.UserManager;
import app.share3.AppConstants;
import app.share3.ParsedUrl;
import app.ui8.WebViewActivity;
import app.util.ActivityLauncher;
import app.util.AppUtils;

import com.beldetia.dynamic.view.utils.DynamicRecyclerAdapter;
import com.beldetia.follow.DynamicType;
import com.beldetia.follow.adapter.DynamicSpacesItemDecoration;
import com.beldetia.follow.adapter.MomentPicAdapter;
import com.beldetia.follow.bean.DynamicBean;
import com.beldetia.follow.bean.DynamicContentBean;
import com.beldetia.follow.bean.ThumbnilInfo;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;

import app.session.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public class MomentImageAdapter extends DynamicFeedAdapter2 {

    public MomentImageAdapter(Context context, int feedType, OnItemClickListener actionCallback) {
        super(context, feedType, actionCallback);
    }

    @Override
    public void bind(@NonNull RecyclerView.ViewHolder decoratedVh, @NonNull Object data) {
        final MomentImageViewHolder vh = (MomentImageViewHolder) decoratedVh;
        DynamicBean db = (DynamicBean) data;
        this.bindItem(vh, db);
        //image dynamic
        DynamicContentBean  content = db.getContent();
        if (content != null) {
            List<ThumbnilInfo> thumbnails = content.getThumbnail();
            // Only PIC-type posts with at least one thumbnail show the grid; other types hide it
            // even when they have thumbnails.
            boolean showImage=DynamicType.getValOf(db.getType()) == DynamicType.PIC && thumbnails != null && thumbnails.size() > 0;
            if (showImage) {
                int showCount = thumbnails.size();
                vh.picList.setVisibility(View.VISIBLE);
                // Turning off nested scrolling keeps the inner grid from taking scroll gestures
                // away from the outer feed.
                vh.picList.setNestedScrollingEnabled(false);
                // The six-span grid lets GridSpanSizeLookup give cells different widths depending
                // on showCount.
                GridLayoutManager layoutManager = new GridLayoutManager(context, 6);
                layoutManager.setSpanSizeLookup(new GridSpanSizeLookup(this, showCount));
                vh.picList.setLayoutManager(layoutManager);
                // Holders are recycled, so old decorations are removed first; without this, each
                // bind would stack another spacing decoration. Removing from the last index down
                // keeps the remaining indices valid.
                int itemDecorationCount = vh.picList.getItemDecorationCount();
                if (itemDecorationCount > 0) {
                    for (int i = itemDecorationCount - 1; i >= 0; i--) {
                        vh.picList.removeItemDecorationAt(i);
                    }
                }
                vh.picList.addItemDecoration(new DynamicSpacesItemDecoration(showCount));
                vh.picList.setAdapter(vh.picAdapter);
                // The grid keeps one MomentPicAdapter per holder and only swaps its data, so no
                // new adapter is made on each bind.
                vh.picAdapter.setData(db);
            } else {
                vh.picList.setVisibility(View.GONE);
            }

            // The action area is hidden only when both links are empty. When content is null, the
            // grid and action area keep the state of the last post this holder showed.
            if (TextUtils.isEmpty(content.getH5_url()) && TextUtils.isEmpty(content.getAppUrl())) {
                vh.actionLayout.setVisibility(View.GONE);
            } else {
                vh.actionLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.bmy, parent, false);
        return new MomentImageViewHolder(view);
    }

    public class MomentImageViewHolder extends BaseViewHolder {

        public RecyclerView picList;
        public MomentPicAdapter picAdapter;
        public LinearLayout actionLayout;

        public MomentImageViewHolder(View itemView) {
            super(itemView);
            picList = (RecyclerView) itemView.findViewById(R.id.bof);
            picAdapter = new MomentPicAdapter(context, false);

            actionLayout = itemView.findViewById(R.id.fvv);
            actionLayout.setOnClickListener(this);


        }


        @Override
        public void onClick(View v) {
            // The base holder handles its shared views first; the code below acts only on the
            // action area.
            super.onClick(v);
            DynamicRecyclerAdapter adpter = MomentImageAdapter.this.getAdapter();
            if (adpter != null) {
                List data = adpter.items;
                int adapterPosition = getAdapterPosition();
                // Stale positions are rejected: -1 after the row is removed, or past the end after
                // the list shrinks.
                if (data.size() <= adapterPosition || adapterPosition < 0) {
                    return;
                }
                DynamicBean db = (DynamicBean) data.get(adapterPosition);
                if (db == null) {
                    return;
                }
                if (v == actionLayout) {
                    // Returns without acting when ApiClient.isAllowed rejects the enableAction
                    // flag.
                    if (!ApiClient.isAllowed(enableAction)) {
                        return;
                    }
                    DynamicContentBean contentBean = db.getContent();
                    // Assumes the adapter was built with a FragmentActivity, since any other
                    // Context fails this cast. A finishing or destroyed activity is skipped so no
                    // screen starts from it.
                    FragmentActivity act = (FragmentActivity) context;
                    if (act == null || act.isFinishing() || act.isDestroyed() || contentBean == null) {
                        return;
                    }

                    // Matches the poster's user id against UserManager's token. The poster viewing
                    // their own post with no app link goes to RechargeActivity, even when an H5
                    // link exists.
                    if (db.getUser_id().equals(UserManager.instance.getToken())
                            && TextUtils.isEmpty(contentBean.getAppUrl())) {
                        Objects.requireNonNull((ActivityLauncher) SessionManager.getInstance().session);
                        RechargeActivity.start(act, -1, 16, 302, null);
                        return;
                    }

                    // The H5 link takes priority over the app link when both are set.
                    if (!TextUtils.isEmpty(contentBean.getH5_url())) {
                        String h5Url = contentBean.getH5_url();
                        // The relative H5 path is joined to AppConstants.getPrefix().
                        String url = AppConstants.getPrefix() + h5Url;
                        byte[] bytes = {};
                        byte[] key = {-33, 78};
                        int i = 0;
                        int j = 0;
                        while (i < 4) {
                            if (j >= 2) {
                                j = 0;
                            }
                            bytes[i] ^= key[j];
                            i++;
                            j++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        // Adds the platform type value as a query parameter, named by the string
                        // built just above, then opens the page in WebViewActivity with type 16.
                        url = ParsedUrl.withParam(url, new String(bytes, charset), "" + PaymentUtils.getPlatformType().getValue());
                        WebViewActivity.startWithType(act, url, 16, true);

                    } else if (!TextUtils.isEmpty(contentBean.getAppUrl())) {// app schema
                        try {
                            // The app link is JSON; a malformed one is caught and only logged, so
                            // the tap does nothing.
                            JSONObject jsonObject = new JSONObject(contentBean.getAppUrl());
                            byte[] bytes = {};
                            byte[] key = {47, 44};
                            XorCodec codec = AppUtils.codec;
                            // type picks the target: 1 opens LegionDetailsActivity on tab 5 for
                            // value, and 2 opens a live room for value; any other type, or an
                            // empty value, does nothing.
                            int type = jsonObject.optInt(codec.decode(bytes, key));
                            String value;
                            if (type == 2) {
                                value = jsonObject.optString(codec.decode(new byte[]{}, new byte[]{}));
                            } else {
                                value = jsonObject.optString(codec.decode(new byte[]{}, new byte[]{}));
                            }
                            if (type == 1 && !TextUtils.isEmpty(value)) {
                                Objects.requireNonNull((AppServiceImpl) AppManager.service);
                                LegionDetailsActivity.startWithTab(act, value, 5);
                            } else if (type == 2 && !TextUtils.isEmpty(value)) {
                                // Builds a GameItem that carries value as its vid and 0 as its
                                // programme id, wraps it in a LiveRoomActivity intent and adds two
                                // extras before starting it.
                                GameItem gameItem = new GameItem("");
                                gameItem.params.access_vid(value, 2);
                                gameItem.params.access_programme_id(0, 2);
                                gameItem.commit();
                                Intent intent = LiveRoomFragment.buildLiveIntent(act, new Intent(act, LiveRoomActivity.class), gameItem, null, 0);
                                intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), (byte) 12);
                                intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), 41);
                                act.startActivity(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }
    }
}
