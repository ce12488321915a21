/*
 * Shows a profile's tag items as a horizontal scrolling list, plus one extra entry whose kind
 * depends on whether the profile belongs to the signed-in user. The constructor sets up the
 * RecyclerView with a TagAdapter2. bindMembers must then be called: it copies the profile's tags,
 * appends the extra entry when needed and hands the list to the adapter.
 */
package live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.session.UserManager;
import app.session.UserProfile;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import app.listdetail.TagAdapter2;
import app.listdetail.TagItem;

import app.util.StatsReporter;

import app.res.ResourceProvider;

public class MemberListView extends ConstraintLayout implements View.OnClickListener {

    public String userId;
    public static final int NO_INDEX = 0;
    public Context context;
    public RecyclerView memberList;
    public TagAdapter2 adapter;
    public UserProfile room;

    /**
     * The inflated layout must contain the list id, because the layout manager and adapter are set
     * on it without a null check.
     */
    public MemberListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.bhl, this);

        memberList = findViewById(R.id.ifu);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        memberList.setLayoutManager(linearLayoutManager);
        adapter = new TagAdapter2(this.context);
        memberList.setAdapter(adapter);
    }

    // 绑定数据显示
    public void bindMembers(UserProfile room, String userId) {
        // A null room still replaces both fields, but the adapter keeps showing whatever it held
        // before.
        this.userId = userId;
        this.room = room;

        if (this.room != null) {
            ArrayList<TagItem> members = room.tags;

            // Copying into a new list lets entries be appended without changing room.tagItems
            // itself; a null or empty source gives an empty list.
            ArrayList<TagItem> memberSortList = new ArrayList<>();
            if (members != null && members.size() > 0) {
                memberSortList.addAll(members);
            }

            if (this.memberList != null) {
                this.memberList.setVisibility(VISIBLE);
            }

            // TextUtils.equals treats two nulls as equal, so a null userId matches a null token.
            boolean myself = android.text.TextUtils.equals(this.userId, UserManager.instance.getToken());
            if (myself) {
                StatsReporter.report(15203, "");
            }

            // On the user's own profile, the listType entry is appended only if no tag already has
            // that type, so tags [a, b] become [a, b, listType] and rebinding never adds a second
            // one. On another user's profile, a moreType entry is added only when there are no
            // tags at all.
            boolean moreExisted = false;

            TagItem firstElement = new TagItem();
            if (myself) {
                for (TagItem data : memberSortList) {
                    if (android.text.TextUtils.equals(data.type, TagAdapter2.listType)) {
                        moreExisted = true;
                    }
                }
                if (!moreExisted) {
                    firstElement.type = TagAdapter2.listType;
                    firstElement.text = ResourceProvider.getInstance().getString(R.string.xk);
                    memberSortList.add(firstElement);
                }
            } else {
                if (memberSortList.size() == 0) {
                    firstElement.type = TagAdapter2.moreType;
                    firstElement.text = ResourceProvider.getInstance().getString(R.string.xl);
                    memberSortList.add(firstElement);
                }
            }

            this.adapter.listener = new androidx.core.view.inputmethod.a_2(this, 0);
            this.adapter.setItems(memberSortList);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
