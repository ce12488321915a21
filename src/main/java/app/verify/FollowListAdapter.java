/*
 * Backs a ranked list. getView fills each recycled row with a rank medal or number, avatar, badge,
 * name, follow-state icon and an apply button, and the adapter handles row clicks itself. A row
 * click flips the state icon at once, then sends a follow or unfollow request whose FollowCallback
 * re-binds the icon later. The apply button sends a StatusRequest whose ApplyCallback marks the
 * item as applied. The callbacks and ShowPopupTask share items, ownerId, activity and tipPopup
 * through public fields, and context must be a BaseActivity because the constructor casts it.
 */
package app.verify;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.core3.AppManager;
import app.dialog20.HttpRequests;
import app.dialog6.TextValidator;
import app.listeners4.ShowPopupTask;
import app.request13.StatusRequest;
import app.live.room.BaseActivity;
import app.session.UserManager;
import app.support2.Preferences;
import app.text3.ViewUtils;
import app.widget.BitmapGuardImageView;
import app.widget.EventPopupWindow;
import app.widget.ShapeImageView;

import com.beldetia.common.http.HttpManager;
import com.beldetia.live.utils.CommonsSDK;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class FollowListAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * The two values that badgeText is compared with; the static block builds them once by XOR-ing
     * each data byte with a key byte.
     */
    public static final String STATE_FIRST;
    public static final String STATE_SECOND;

    static {
        byte[] firstData = {-126};
        byte[] firstKey = {-77, 96};
        int index = 0;
        int keyIndex = 0;
        // The key index wraps to 0 at the key length, so a shorter key repeats; each data array
        // here has one byte, so only the first key byte is applied.
        while (index < firstData.length) {
            if (keyIndex >= firstKey.length) {
                keyIndex = 0;
            }
            firstData[index] ^= firstKey[keyIndex];
            index++;
            keyIndex++;
        }
        STATE_FIRST = new String(firstData, StandardCharsets.UTF_8);

        byte[] secondData = {-86};
        byte[] secondKey = {-102, 13};
        index = 0;
        keyIndex = 0;
        while (index < secondData.length) {
            if (keyIndex >= secondKey.length) {
                keyIndex = 0;
            }
            secondData[index] ^= secondKey[keyIndex];
            index++;
            keyIndex++;
        }
        STATE_SECOND = new String(secondData, StandardCharsets.UTF_8);
    }

    /**
     * Used to inflate rows and to get the handler for callbacks; the same object is also kept as
     * activity.
     */
    public Context context;

    /**
     * Rows in display order; the list position is the shown rank, and callbacks change entries in
     * place before calling notifyDataSetChanged.
     */
    public List<TalentInfoRequest.Item> items = new ArrayList<>();

    /**
     * Sent as the first argument of each StatusRequest; it stays null until a caller assigns it.
     */
    public String ownerId;

    public BaseActivity activity;

    /**
     * Kept so that no new tip popup is built while one is still showing.
     */
    public PopupWindow tipPopup = null;

    public FollowListAdapter(Context context) {
        this.context = context;
        activity = (BaseActivity) context;
    }

    /**
     * 绑定状态图标
     */
    public void bindStateIcon(BitmapGuardImageView view, String state, String targetId) {

        // The icon is hidden for an empty state and for the signed-in user's own row, found by
        // comparing targetId with UserManager's token. Any state other than the two known values
        // leaves visibility and image as they were, which a recycled view carries over.
        if (state == null || TextUtils.isEmpty(state)) {
            view.setVisibility(View.GONE);
            return;
        }

        if (targetId != null && !TextUtils.isEmpty(targetId) && targetId.equals(UserManager.instance.getToken())) {
            // 设成消失
            view.setVisibility(View.GONE);
            return;
        }


        if (STATE_SECOND.equals(state)) {
            view.setVisibility(View.VISIBLE);
            view.setImageResource(R.drawable.cqi);
        } else if (STATE_FIRST.equals(state)) {
            view.setVisibility(View.VISIBLE);
            view.setImageResource(R.drawable.emu);

        }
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
        // The position doubles as the id, so ids shift when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final TalentInfoRequest.Item item = items.get(position);

        ViewHolder viewHolder;
        // A row is inflated only when no recycled view is passed; the holder caches the child
        // views and the row click listener is attached here once.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.auj, null);
            viewHolder.avatarIcon = convertView.findViewById(R.id.hyx);
            viewHolder.rankText = convertView.findViewById(R.id.hyy);
            viewHolder.avatar = convertView.findViewById(R.id.hys);
            viewHolder.badge = convertView.findViewById(R.id.hzc);
            viewHolder.nameText = convertView.findViewById(R.id.hyo);
            BitmapGuardImageView extraIcon = convertView.findViewById(R.id.hyu);
            viewHolder.statusText = convertView.findViewById(R.id.hyv);
            viewHolder.subText = convertView.findViewById(R.id.hyw);
            viewHolder.actionIcon = convertView.findViewById(R.id.hza);
            viewHolder.stateIcon = convertView.findViewById(R.id.hyr);

            viewHolder.row = convertView.findViewById(R.id.hyq);
            viewHolder.row.setOnClickListener(this);

            viewHolder.actionButton = convertView.findViewById(R.id.jso);

            convertView.setTag(viewHolder);
        }

        viewHolder = (ViewHolder) convertView.getTag();

        // A null entry returns the row unchanged, still showing whatever the recycled view last
        // held.
        if (item == null) {
            return convertView;
        }

        // Positions 0, 1 and 2 show a medal drawable in place of a number; from position 3 on, the
        // text is position + 1, so position 3 shows 4.
        if (position < 3) {
            // 设成消失
            viewHolder.rankText.setVisibility(View.GONE);
            viewHolder.avatarIcon.setVisibility(View.VISIBLE);
            viewHolder.avatarIcon.setImageResource(position == 0 ? R.drawable.emv :
                    position == 1 ? R.drawable.emw : R.drawable.emx);
        } else {
            viewHolder.avatarIcon.setVisibility(View.GONE);
            viewHolder.rankText.setVisibility(View.VISIBLE);
            viewHolder.rankText.setText(String.valueOf(position + 1));
        }

        // The avatar image is loaded from description, and the name text below comes from
        // avatarUrl.
        viewHolder.avatar.loadImage(item.description, R.drawable.bzd);

        if (!TextUtils.isEmpty(item.subtitle)) {
            viewHolder.badge.setVisibility(View.VISIBLE);
            viewHolder.badge.loadImage(item.subtitle, 0);
        } else {
            viewHolder.badge.setVisibility(View.GONE);
        }

        viewHolder.nameText.setText(item.avatarUrl);

        // 状态图标
        bindStateIcon(viewHolder.stateIcon, item.badgeText, item.nickname);

        // The item is stored on the row so onClick can get it back from the clicked view.
        viewHolder.row.setTag(item);

        TextView data = viewHolder.statusText;
        AppCompatImageView res = viewHolder.actionIcon;
        TextView sub = viewHolder.subText;
        data.setText(R.string.icu);
        sub.setText(TextValidator.format("" + item.rank));
        res.setImageResource(R.drawable.bvl);

        // In limited mode the apply button is hidden and gets no click listener, so no apply
        // request can start from the row.
        if (CommonsSDK.isLimitedMode()) {

            viewHolder.actionButton.setVisibility(View.GONE);
        }

        else {
            // sortOrder 1 marks an applied item: the button shows the other drawable and is
            // disabled. ApplyCallback sets this value after a successful apply.
            if (item.sortOrder == 1) {
                viewHolder.actionButton.setImageResource(R.drawable.bjy);
                viewHolder.actionButton.setEnabled(false);
            } else {
                viewHolder.actionButton.setImageResource(R.drawable.bjz);
                viewHolder.actionButton.setEnabled(true);
            }

            // Only the first row can raise the tip popup, and only while the activity is alive and
            // KEY_POPUP_SHOWN is still false; this method only reads that flag.
            if (position == 0) {

                View actionView = viewHolder.actionButton;
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed() &&
                        !Preferences.getInstance(context).getBoolean(Preferences.KEY_POPUP_SHOWN, false)) {

                    if (actionView != null) {
                        // A popup that is already showing is kept, so repeated binds of row 0 do
                        // not stack popups.
                        if (tipPopup == null || !tipPopup.isShowing()) {
                            View layout = LayoutInflater.from(AppManager.application).inflate(R.layout.bzn, null);
                            tipPopup = new EventPopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            tipPopup.setTouchable(true);
                            tipPopup.setFocusable(false);
                            tipPopup.setOutsideTouchable(true);
                            ViewUtils.setTransParent(tipPopup);
                            //设置弹窗弹出和消失 动画
                            tipPopup.setAnimationStyle(R.style.akv);

                            if (layout != null) {
                                layout.setLayoutParams(new ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT));
                                // measure(0, 0) uses unspecified specs to give the layout its
                                // wrapped size, and showing the popup is posted to the button's
                                // queue rather than done in the middle of getView.
                                layout.measure(0, 0);
                                actionView.post(new ShowPopupTask(this, actionView, layout));
                            }
                        }
                    }
                }
            }

            // A new listener is set on every bind so it captures the item at this position and not
            // the recycled row's old one.
            viewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Only sortOrder 0 starts a request; any other value just records the click.
                    // ApplyCallback dismisses the loading indicator shown here.
                    if (item.sortOrder == 0) {
                        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                            activity.showLoading();
                        }
                        StatusRequest request = new StatusRequest(ownerId, item.nickname, new ApplyCallback(FollowListAdapter.this, item));
                        HttpManager.getInstance().execute(request);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }

        return convertView;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        // Only the row view registered in getView is handled, and its tag is checked to be an item
        // before the cast.
        if (v.getId() == R.id.hyq) {
            Object tag = v.getTag();
            if (tag != null && tag instanceof TalentInfoRequest.Item) {
                TalentInfoRequest.Item entry = (TalentInfoRequest.Item) tag;

                // The state icon is looked up inside the clicked row view.
                BitmapGuardImageView view = v.findViewById(R.id.hyr);

                // 获取当前状态
                String state = STATE_FIRST;
                if (entry.badgeText != null && !TextUtils.isEmpty(entry.badgeText)) {
                    if (STATE_FIRST.equals(entry.badgeText)) {
                        state = STATE_SECOND;
                    } else if (STATE_SECOND.equals(entry.badgeText)) {
                        state = STATE_FIRST;
                    }
                }

                // 更新图标状态
                this.bindStateIcon(view, state, entry.nickname);


                // isFollow is false only when the current badge equals STATE_FIRST; an empty,
                // second or unknown badge asks for a follow, with the entry's nickname as the
                // target.
                boolean isFollow = true;

                // 根据当前状态，得出操作
                if (entry.badgeText != null && !TextUtils.isEmpty(entry.badgeText)) {
                    if (STATE_FIRST.equals(entry.badgeText)) {
                        isFollow = false;
                    }
                }

                // 请求
                HttpRequests.requestSimple(entry.nickname, isFollow, new FollowCallback(this, entry, view));
            }
        }
        // Every click is passed to the analytics helper, including clicks that are not on a row.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Caches a row's child views so that recycled rows skip findViewById.
     */
    public static class ViewHolder {
        public TextView rankText;
        public ShapeImageView avatar;
        public TextView nameText;
        public BitmapGuardImageView avatarIcon;
        public BitmapGuardImageView actionIcon;
        public TextView statusText;
        public TextView subText;
        public ShapeImageView badge;
        public BitmapGuardImageView actionButton;

        public BitmapGuardImageView stateIcon;

        public View row;

    }
}
