/*
 * Shows the user's fan-group memberships and summary counts, both read from the shared
 * GroupManager singleton (its members list and detail). onViewCreated binds the views, registers
 * dataListener and asks GroupManager to load; every change then reaches onChanged, which switches
 * between the list and the empty view and fills the count header. GroupAdapter holds no data of
 * its own and reads members directly. bindFor stores each row's SessionRecord as the tag of its
 * clickable views. The adapter forwards clicks to this fragment's onClick, which uses that tag to
 * toggle the group's state, confirm and send a delete request, or launch an activity for the
 * group.
 */
package app.feed2;

import app.home2.ProfileNavigator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.live.widget.AvatarView;
import app.chat.message.ChatMessage;
import app.aimode.ui.ClickDispatcher;
import app.payload.SessionRecord;
import app.holder2.StringHolder;
import format.CountTextUtils;
import io.ItemRequest;
import io.ProfileRequest;
import app.res.ResourceProvider;
import app.util.ActivityLauncher;
import app.letter.ui.ExposeItemView;
import app.text.TextBuilder;
import app.im.bridge.ViewUtils;
import app.util3.ScreenUtils;
import app.widget.BitmapGuardImageView;
import app.widget.RemoteImageView;

import com.beldetia.common.http.HttpManager;
import com.beldetia.user.dialog.BaseChangeableDialog;
import com.beldetia.user.dialog.NormalChangeableDialog;
import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.bonus.gold.BoxRewardGoldDialog;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

/**
 * Every view field is null until onViewCreated runs, which is why the click paths check
 * loadingView for null before using it.
 */
public class FanGroupListFragment extends BaseFra implements View.OnClickListener {
    public static final int DEFAULT_FLAG = 0;
    public LMAppCompatTextView joinCountText;
    public LMAppCompatTextView maxCountText;
    public View infoView;
    public View warningView;
    public View loadingView;
    public View rootView;
    public RecyclerView recyclerView;
    public View emptyView;
    /**
     * Built in onViewCreated with this fragment as its click listener.
     */
    public GroupAdapter adapter;

    // XOR-decodes an obfuscated UTF-8 string with a repeating key
    private static String decode(byte[] bytes, byte[] key) {
        // k restarts at 0 once it reaches the key length, so the key repeats across the input. The
        // array is changed in place, which is why every caller passes a fresh literal. The key
        // must be non-empty, or key[0] throws.
        for (int i = 0, k = 0; i < bytes.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            bytes[i] ^= key[k];
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // All three ids belong to row views created in GroupViewHolder, and the adapter routes
        // every one of them here. gsf is editButton, txt_delete is deleteButton and gsj is
        // avatarView.
        int viewId = v.getId();
        if (viewId == R.id.gsf) { // active
            // The tag is the SessionRecord that bindFor set on this view for the row's current
            // entity.
            if (v.getTag() != null && v.getTag() instanceof SessionRecord) {
                SessionRecord record = (SessionRecord) v.getTag();
                if (loadingView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                }
                // Passes the negation of the record's current active flag, so each tap flips it.
                // The loading view stays up until GroupManager reports the change through
                // onChanged.
                GroupManager.getInstance().setMuted(record.groupId, !record.isActive());
            }
        } else if (viewId == R.id.txt_delete) {
            // Each early return calls trackViewOnClick itself, so the click is tracked on every
            // path.
            if (!isActivityAlive()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            SessionRecord deleteEntity = null;
            if (v.getTag() != null && v.getTag() instanceof SessionRecord) {
                deleteEntity = (SessionRecord) v.getTag();
            }
            if (deleteEntity == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // deleteEntity is reassigned above, so it is not effectively final and can't be
            // captured by the anonymous listener; this final copy can.
            final SessionRecord finalDeleteEntity = deleteEntity;

            BaseChangeableDialog.Builder builder = new BaseChangeableDialog.Builder();
            // The confirmation title puts the row owner's name into string resource cmo.
            builder.title = ResourceProvider.getInstance().getFormattedString(R.string.cmo, deleteEntity.owner.name);
            builder.cancelText = R.string.ayx;
            builder.cancelListener = null;
            builder.confirmText = R.string.dgf;
            builder.confirmListener = new View.OnClickListener() {

                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // This is checked again because the confirm button can be pressed after the
                    // activity has gone.
                    if (!isActivityAlive() || finalDeleteEntity == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    if (loadingView != null) {
                        loadingView.setVisibility(View.VISIBLE);
                    }
                    // When BoxRewardGoldDialog.hasPendingReward is set, a StringHolder wrapping
                    // the groupId is passed to le0.c_2.c().j before the request is sent.
                    if (BoxRewardGoldDialog.hasPendingReward) {
                        le0.c_2.c().j(new StringHolder(finalDeleteEntity.groupId));
                    }
                    GroupManager manager = GroupManager.getInstance();
                    String groupId = finalDeleteEntity.groupId;
                    // A null or empty groupId sends no request.
                    if (!TextUtils.isEmpty(groupId)) {
                        // Action code 2 is sent with a MemberRemoveCallback that wraps the manager,
                        // and the response is handled there.
                        ItemRequest request = new ItemRequest(groupId, 2, new MemberRemoveCallback(manager));
                        HttpManager.getInstance().send(request);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            };

            // The dialog uses the WHITE view type, and its last argument is a string decoded at
            // call time.
            NormalChangeableDialog.create(getActivity(), builder, BaseChangeableDialog.ViewType.WHITE,
                    decode(new byte[]{93, -22, 117, -8, 92, -7, 116, -2, 107, -49, 126, -25, 126, -1, 126, -54, 119, -18, 105, -1},
                            new byte[]{27, -117})).show();
        } else if (viewId == R.id.gsj) { // avatar view
            if (v.getTag() != null && v.getTag() instanceof SessionRecord) {
                SessionRecord record = (SessionRecord) v.getTag();
                // attachedActivity comes from BaseFra. Only the groupId varies here; the other
                // arguments are fixed.
                ProfileNavigator.openProfile(attachedActivity, record.groupId, null, 0, true);
            }
        }
        // This is the tracking call for paths that don't return early.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    /**
     * Kept in a field so that the same instance can be added in onViewCreated and removed in
     * onDestroy.
     */
    public GroupManager.Listener dataListener = new GroupManager.Listener() {

        @Override
        public void onChanged() {
            if (!isActivityAlive()) return;

            // A null list and an empty list are both treated as empty.
            boolean listViewEmpty = GroupManager.getInstance().members == null || GroupManager.getInstance().members.size() <= 0;
            if (!listViewEmpty) {
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }
                if (recyclerView != null) {
                    recyclerView.setVisibility(View.VISIBLE);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            } else {
                if (emptyView != null) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                if (recyclerView != null) {
                    recyclerView.setVisibility(View.GONE);
                }
            }

            // The detail header is updated separately from the list. If detail is null, the header
            // keeps whatever state it already had. infoView and the text fields need no null check
            // because the listener is only registered after onViewCreated has assigned them.
            ProfileRequest.ProfileResult detail = GroupManager.getInstance().detail;
            if (detail != null) {
                infoView.setVisibility(View.VISIBLE);
                // likes is shown followed by a one-character decoded suffix.
                joinCountText.setAppText(detail.likes + decode(new byte[]{56}, new byte[]{23, 5}));
                maxCountText.setAppText("" + detail.following);
                // Example: following 3 and followers 5 shows the warning and paints maxCountText
                // with color hf. Following 5 and followers 5 hides the warning and uses color gv.
                if (detail.following < detail.followers) {
                    warningView.setVisibility(View.VISIBLE);
                    ViewUtils.setTextColorRes(R.color.hf, maxCountText);
                } else {
                    warningView.setVisibility(View.GONE);
                    ViewUtils.setTextColorRes(R.color.gv, maxCountText);
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated hierarchy is cached and returned again when the view is recreated.
        // onViewCreated still looks up every view again each time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ahv, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is removed only here, not when the view is destroyed, so onChanged guards
        // itself with isActivityAlive.
        GroupManager.getInstance().removeListener(dataListener);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingView = rootView.findViewById(R.id.hvk);
        recyclerView = rootView.findViewById(R.id.gsr);
        joinCountText = rootView.findViewById(R.id.tv_join_fans_group_count);
        maxCountText = rootView.findViewById(R.id.tv_max_fans_group_count);
        warningView = rootView.findViewById(R.id.fvc);
        infoView = rootView.findViewById(R.id.czk);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The list starts hidden and is shown only when onChanged finds members.
        recyclerView.setVisibility(View.GONE);
        adapter = new GroupAdapter(this);
        recyclerView.setAdapter(adapter);

        emptyView = rootView.findViewById(R.id.gsn);
        emptyView.setVisibility(View.GONE);
        // ClickDispatcher is given this fragment and the code 21.
        warningView.setOnClickListener(new ClickDispatcher(this, 21));

        // The listener is registered before the load is requested, so any change the load reports
        // finds it in place.
        GroupManager.getInstance().addListener(dataListener);
        GroupManager.getInstance().loadGroupDetail("", "");
    }

    /**
     * The single view type binds GroupManager.getInstance().members by position.
     * notifyDataSetChanged from onChanged is what refreshes it.
     */
    public static class GroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, ExposeItemView.SlidingListener {
        public View.OnClickListener clickListener;

        public GroupAdapter(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public int getItemCount() {
            // A null members list counts as zero items, which means onBindViewHolder is never
            // reached while the list is null.
            return GroupManager.getInstance().members != null ? GroupManager.getInstance().members.size() : 0;
        }

        @Override
        public void onSlidingOpened(ExposeItemView litem) {

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof GroupViewHolder) {
                GroupManager manager = GroupManager.getInstance();
                SessionRecord entity = null;
                // A position outside the list gives a null entity, and bindFor then leaves the
                // recycled holder's old content in place.
                if (position >= 0 && position < manager.members.size()) {
                    entity = manager.members.get(position);
                }
                ((GroupViewHolder) holder).bindFor(entity);
            }
        }

        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            // The click is forwarded to the fragment first and tracked afterwards.
            if (clickListener != null) {
                clickListener.onClick(v);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        @Override
        public void onItemOpened(View itemView) {

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = ViewUtils.inflate2(parent, R.layout.cgy, parent, false);
            GroupViewHolder holder = new GroupViewHolder(view);
            // All four clickable children share this adapter as their listener, which is why the
            // fragment tells them apart by view id.
            holder.editButton.setOnClickListener(this);
            holder.slidingButton.setSlidingButtonListener(this);
            holder.deleteButton.setOnClickListener(this);
            holder.avatarView.setOnClickListener(this);
            return holder;
        }
    }

    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        public ExposeItemView slidingButton;
        public FrameLayout contentLayout;
        public ViewGroup operateLayout;
        public RemoteImageView editButton;
        public RemoteImageView fansLayout;
        public AvatarView avatarView;
        public LMTextView nameText;
        public ProfileInputView itemInfoView;
        public TextView fansCountText;
        public TextView rateText;
        public ProgressBar progressBar;
        public BitmapGuardImageView deleteButton;
        public TextView progressText;
        public TextView fansText;

        public GroupViewHolder(View itemView) {
            super(itemView);
            slidingButton = itemView.findViewById(R.id.jbn);
            contentLayout = itemView.findViewById(R.id.gsl);
            // The width is fixed once, at creation, as the real screen width minus 36dp. Example:
            // 1080px at density 3 gives 1080 − 108 = 972px.
            contentLayout.getLayoutParams().width = ScreenUtils.getRealWidth() - ScreenUtils.dpToPixelsRounded(36);
            operateLayout = itemView.findViewById(R.id.gsg);
            editButton = itemView.findViewById(R.id.gsf);
            avatarView = itemView.findViewById(R.id.gsj);
            nameText = itemView.findViewById(R.id.gsm);
            itemInfoView = itemView.findViewById(R.id.gss);
            fansLayout = itemView.findViewById(R.id.gsh);
            fansCountText = itemView.findViewById(R.id.gsi);
            rateText = itemView.findViewById(R.id.gsk);
            progressBar = itemView.findViewById(R.id.gso);
            progressText = itemView.findViewById(R.id.gsq);
            fansText = itemView.findViewById(R.id.gsp);
            deleteButton = itemView.findViewById(R.id.txt_delete);
        }

        /**
         * A null entity changes nothing at all. Otherwise the record is attached as a tag to
         * editButton, deleteButton and avatarView, so the click handlers can recover it.
         */
        public void bindFor(SessionRecord entity) {
            if (entity != null) {
                // The operate layout and the edit icon both follow isActive. Inactive rows hide
                // the layout and use drawable cnw.
                this.operateLayout.setVisibility(entity.isActive() ? View.VISIBLE : View.GONE);
                editButton.setImageResource(entity.isActive() ? R.drawable.cnq : R.drawable.cnw);
                editButton.setTag(entity);
                deleteButton.setTag(entity);
                ChatMessage message = entity.owner;
                // With a null owner, the avatar tag and the name are not updated.
                if (message != null) {
                    AvatarView.Scene scene = AvatarView.Scene.DEFAULT;
                    this.avatarView.loadAvatar(message.content, R.drawable.bzd);
                    this.avatarView.setTag(entity);
                    nameText.setAppText(message.name);
                }
                itemInfoView.bind(entity);

                // The fans badge appears only for a sequence above zero. Zero or a negative value
                // hides both the layout and the count.
                if (entity.sequence > 0) {
                    this.fansLayout.setVisibility(View.VISIBLE);
                    this.fansCountText.setVisibility(View.VISIBLE);
                    CountTextUtils.appendIntToView(TextBuilder.newBuilderWith(""), entity.sequence, fansCountText);
                } else {
                    this.fansLayout.setVisibility(View.GONE);
                    this.fansCountText.setVisibility(View.GONE);
                }

                // memberCount is turned into a string and inserted into resource ene.
                rateText.setText(ResourceProvider.getInstance().getFormattedString(R.string.ene, TextBuilder.appendIntAndString(new StringBuilder(), entity.memberCount, "")));

                // openedAt sets the bar maximum and closedAt sets the progress, both cast to int.
                progressBar.setMax((int) entity.openedAt);
                progressBar.setProgress((int) entity.closedAt);
                // The text shows closedAt and then openedAt, joined by a decoded one-character
                // separator.
                progressText.setText(entity.closedAt + decode(new byte[]{-44}, new byte[]{-5, -91}) + entity.openedAt);
                // updatedAt and expiresAt are joined the same way and then inserted into resource
                // cmw.
                fansText.setText(ResourceProvider.getInstance().getFormattedString(R.string.cmw, entity.updatedAt + decode(new byte[]{-87}, new byte[]{-122, 44}) + entity.expiresAt));
            }
        }
    }
}
