/*
 * Lists an anchor's members in a paged, pull-to-refresh dialog. onCreate reads the anchor id,
 * wires the close button, the refresh and scroll listeners, and starts the first load. loadUsers
 * sends a MemberListRequest whose LoadCallback posts a LoadResultRunnable to the dialog's handler.
 * That runnable updates the shared state: it clears both user lists on refresh, appends results
 * and advances page. It also recomputes hasMore and rebuilds MyAdapter's items as ordinary users,
 * then one header row, then VIP users.
 */
package com.beldetia.anchor.subscription.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.widget.ShapeImageView;
import app.widget.TextHelper;

import com.beldetia.anchor.subscription.bean.AnchorSubUserInfo;
import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmdialogcomponent.WindowHelper;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import app.request15.MemberListRequest;
import app.res.ResourceProvider;
import app.util3.ScreenUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import listener.VipListDismissClickListener;
import listener.VipListRefreshListener;

public class AnchorSubscriptionVipListDialog extends LMDialogFragmentProxy {

    public static final String LOG_TAG;



    /**
     * Argument key for the anchor id string that onCreate reads.
     */
    public static final String KEY_ARGS;


    static {
        byte[] tagData = {};
        byte[] tagKey = {-87, 126};
        // XOR-decode with the repeating key
        for (int i = 0, j = 0; i < tagData.length; i++, j++) {
            // The same wrap-around XOR loop as in createDialog; j returns to 0 at the key's end,
            // so each key is reused cyclically over its data.
            if (j >= tagKey.length) {
                j = 0;
            }
            tagData[i] ^= tagKey[j];
        }
        LOG_TAG = new String(tagData, StandardCharsets.UTF_8);
        byte[] argsData = {};
        byte[] argsKey = {99, 121};
        for (int i = 0, j = 0; i < argsData.length; i++, j++) {
            if (j >= argsKey.length) {
                j = 0;
            }
            argsData[i] ^= argsKey[j];
        }
        KEY_ARGS = new String(argsData, StandardCharsets.UTF_8);
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder baseBuilder = new Dialog2.BaseBuilder<>(context);
        baseBuilder.setLayoutRes(R.layout.acp);
        byte[] data = {};
        byte[] key = {-115, 3};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        baseBuilder.id = new String(data, StandardCharsets.UTF_8);
        Dialog2.DialogBuilder builder = new Dialog2.DialogBuilder(baseBuilder, 2);
        builder.blurBackground = false;
        return builder.build();
    }

    public ShapeImageView closeButton;

    public RecyclerView recyclerView;

    public SwipeRefreshLayout refreshLayout;

    /**
     * The page number sent with the next request. It starts at 1 and is advanced only by
     * LoadResultRunnable after a result of code 1 that holds a SubscriptionUserLists.
     */
    public int page = 1;

    public String anchorId;

    public MyAdapter adapter;

    /**
     * Set before a request is sent and cleared when its result runnable runs; while set, loadUsers
     * ignores every call, so refresh and scroll loads cannot overlap.
     */
    public boolean isLoading;

    /**
     * Starts false, so scroll-driven loads do nothing until a result has filled either list.
     */
    public boolean hasMore;

    /**
     * Ordinary members accumulated across pages; they come first in the adapter.
     */
    public final List<AnchorSubUserInfo> userList = new ArrayList<>();

    /**
     * A single separator row with flag 1, created lazily by LoadResultRunnable and reused; it sits
     * just before vipUserList's rows.
     */
    public AnchorSubUserInfo headerItem = null;

    public final List<AnchorSubUserInfo> vipUserList = new ArrayList<>();

    /**
     * The first load is a refresh, so its result clears both lists and stops the spinner turned on
     * here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((WindowHelper) getWindow2()).setSize(-1, (int)(ScreenUtils.metrics.heightPixels * 0.8f));
        anchorId = getArguments().getString(KEY_ARGS);
        closeButton = (ShapeImageView) findViewById2(R.id.qn);
        recyclerView = (RecyclerView)findViewById2(R.id.fqe);
        refreshLayout = (SwipeRefreshLayout) findViewById2(R.id.fqd);
        adapter = new MyAdapter(context);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        loadUsers(true);

        refreshLayout.setRefreshing(true);

        closeButton.setOnClickListener(new VipListDismissClickListener(this));

        refreshLayout.setOnRefreshListener(new VipListRefreshListener(this));

        recyclerView.addOnScrollListener(new VipListScrollListener(this));
    }

    /**
     * Returns early while a request is in flight, or on a non-refresh call when hasMore is false;
     * a refresh ignores hasMore. For example, with isLoading false and hasMore false,
     * loadUsers(true) sends a request for the current page, while loadUsers(false) does nothing.
     */
    public final void loadUsers(boolean refresh) {
        if (isLoading) {
            return;
        }

        if (! refresh) {
            if (!hasMore) {
                return;
            }
        }

        isLoading = true;
        // The refresh flag travels inside the callback, so the result knows whether to clear the
        // lists and stop the spinner.
        MemberListRequest request = new MemberListRequest(anchorId, page, new LoadCallback(this, refresh));

        HttpManager.getInstance().send(request);

    }

    /**
     * Shows a flat items list that LoadResultRunnable replaces wholesale; each item's flag is its
     * view type.
     */
    public static class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public LayoutInflater inflater;

        public Context context;

        public List<AnchorSubUserInfo> items = new ArrayList<>();

        public MyAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Flag 1 selects the header layout in onCreateViewHolder; any other value gets a user row.
         */
        @Override
        public int getItemViewType(int position) {
            return items.get(position).flag;
        }

        /**
         * Header rows bind nothing. For user rows, the followers line is sortOrder followed by a
         * short string XOR-decoded from the inline byte with a wrapping two-byte key.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            AnchorSubUserInfo item = items.get(position);
            if (holder instanceof UserViewHolder) {
                UserViewHolder uHolder = (UserViewHolder) holder;
                uHolder.avatarView.displayImage(item.nickName, 0);
                uHolder.nameView.setAppText(item.avatar);
                StringBuilder builder = new StringBuilder().append(item.sortOrder);
                byte[] data = {21};
                byte[] key = {81, 37};
                for (int i = 0, j = 0; i < data.length; i++, j++) {
                    if (j >= key.length) {
                        j = 0;
                    }
                    data[i] ^= key[j];
                }
                TextHelper.setAppTextFromAppend(builder, new String(data, StandardCharsets.UTF_8), uHolder.followersView);
                uHolder.extraView.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.se, item.description));

            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 1) {
                View itemView = inflater.inflate(R.layout.acq, parent, false);
                return new HeaderViewHolder(itemView);
            }
            else {
                View itemView = inflater.inflate(R.layout.acr, parent, false);
                return new UserViewHolder(itemView);
            }
        }

        /**
         * Looks up the four row views once per inflated row, so later bindings reuse them.
         */
        public static class UserViewHolder extends RecyclerView.ViewHolder
        {

            public ShapeImageView avatarView;
            public LMTextView nameView;
            public LMTextView followersView;
            public LMTextView extraView;

            public UserViewHolder(@NonNull View itemView) {
                super(itemView);
                avatarView = (ShapeImageView) itemView.findViewById(R.id.byy);
                nameView = (LMTextView) itemView.findViewById(R.id.gto);
                followersView = (LMTextView) itemView.findViewById(R.id.jtz);
                extraView = (LMTextView) itemView.findViewById(R.id.bbz);
            }
        }
    }

    /**
     * Holder for the flag-1 separator row inflated from R.layout.acq.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            LMTextView titleView = (LMTextView) itemView.findViewById(R.id.jvz);
        }
    }
}
