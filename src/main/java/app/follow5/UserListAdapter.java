/*
 * Backs a list that mixes header rows and user rows. Entries that are Strings render as headers,
 * and CardInfo entries render as user cards with avatar, login-type label, description, level and
 * a follow button. Tapping the follow button disables it and calls doFollow, which derives follow
 * or unfollow from the button's drawable tag and sends the request with a FollowCallback. That
 * callback later flips the tag, image, card status and the three id sets held here. Tapping a card
 * passes the user id to ChatLauncher.launch when an activity is set. Row views are recycled
 * through holders stored in their tags.
 */
package app.follow5;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.session.CardInfo;
import app.widget.BitmapGuardImageView;
import app.widget.ShapeImageView;

import app.core3.AppManager;
import app.dialog15.DebugFlags;
import app.dialog20.HttpRequests;
import app.dialog6.TextValidator;
import app.home2.ChatLauncher;
import app.res.ResourceProvider;
import app.text.TextBuilder;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashSet;
import java.util.List;

public class UserListAdapter extends BaseAdapter {

    // 关注状态为负数的用户id集合
    public HashSet<String> negativeStatusIds = new HashSet<>();
    // 关注状态为0的用户id集合
    public HashSet<String> zeroStatusIds = new HashSet<>();
    // 关注状态为正数的用户id集合
    public HashSet<String> positiveStatusIds = new HashSet<>();

    /**
     * getCount and getItem treat a null list as empty.
     */
    public List<CardInfo> items = null;
    /**
     * FollowCallback checks this activity to drop late results, and row taps use it to launch the
     * chat. When it is null, row taps do nothing but tracking.
     */
    public Activity activity = null;

    /**
     * Left null here; when set, it must be a MemberFollowListener, since FollowCallback casts it
     * to that type.
     */
    public FollowListener followListener = null;

    public static class ItemViewHolder {
        public ShapeImageView avatar;
        public TextView nameView;
        public TextView descView;
        public BitmapGuardImageView followButton;
        public BitmapGuardImageView rankView;
        public TextView hiddenBadge;
    }

    public static class HeaderViewHolder {
        public LMTextView textView;
        public ViewGroup container;
    }

    public UserListAdapter(@NonNull List<CardInfo> items,
                           Activity activity) {
        super();
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.items != null ? this.items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Three types match the values 0, 1 and 2 from getItemViewType, so recycled views are only
        // reused among rows of the same type.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions, a null list and entries of any other class all fall to type 2,
        // for which getView does no work.
        if (position >= 0 && items != null && position < items.size()) {
            Object value = items.get(position);
            if (value instanceof String) {
                return 0;
            }
            else if (value instanceof CardInfo) {
                return 1;
            }
        }
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemType = getItemViewType(position);
        switch (itemType)
        {
            case 0:{
                HeaderViewHolder holder = null;
                // The instanceof test on the tag makes a recycled user-row view get re-inflated
                // instead of being cast to the wrong holder.
                if (convertView != null && convertView.getTag() instanceof HeaderViewHolder) {
                    holder = (HeaderViewHolder) convertView.getTag();
                }
                else {
                    // 初始化表头视图
                    convertView = LayoutInflater.from(AppManager.application).inflate(R.layout.awa, null);
                    holder = new HeaderViewHolder();
                    holder.container = (ViewGroup) convertView.findViewById(R.id.fau);
                    holder.textView = (LMTextView) convertView.findViewById(R.id.kon);
                    convertView.setTag(holder);
                }

                // The first row hides the header's container while later headers show it; a header
                // at position 5, for example, keeps it visible.
                if (position == 0) {
                    holder.container.setVisibility(View.GONE);
                }
                else {
                    holder.container.setVisibility(View.VISIBLE);
                }

                // The header text is the entry's toString(), so a String entry shows as itself.
                holder.textView.setAppText(items.get(position).toString());
            }break;
            case 1: {
                ItemViewHolder holder = null;
                if (convertView != null && convertView.getTag() instanceof ItemViewHolder) {
                    holder = (ItemViewHolder) convertView.getTag();
                }
                else {
                    // 初始化表格视图
                    convertView = LayoutInflater.from(AppManager.application).inflate(R.layout.avz, null);
                    holder = new ItemViewHolder();
                    holder.avatar = (ShapeImageView) convertView.findViewById(R.id.img_avatar);
                    holder.nameView = (LMTextView) convertView.findViewById(R.id.liu);
                    holder.rankView = (BitmapGuardImageView) convertView.findViewById(R.id.dru);
                    holder.descView = (LMTextView) convertView.findViewById(R.id.lmk);
                    holder.followButton = (BitmapGuardImageView) convertView.findViewById(R.id.adn);
                    holder.hiddenBadge = (LMTextView) convertView.findViewById(R.id.bkg);
                    LMTextView scoreView = (LMTextView) convertView.findViewById(R.id.bkd);
                    convertView.setTag(holder);
                }

                final ItemViewHolder itemHolder = holder;

                // This cast holds because getItemViewType returned 1, which only happens for a
                // CardInfo entry.
                final CardInfo card = (CardInfo) items.get(position);
                // 显示用户头像
                holder.avatar.displayImage(card.user.avatar, R.drawable.bzd);
                holder.avatar.setVirefiedType(card.user.age);

                String userName = "";
                // Login types 101 to 110 map to label strings, several sharing one. 104, 106 and
                // 107 use the same resource, as do 108 and 109. Any other value leaves the label
                // empty.
                if (card.user.loginType.value == 101) {
                    userName = ResourceProvider.getInstance().getString(R.string.cgp);
                } else if (card.user.loginType.value == 102) {
                    userName = ResourceProvider.getInstance().getString(R.string.dea);
                } else if (card.user.loginType.value == 103) {
                    userName = ResourceProvider.getInstance().getString(R.string.kef);
                } else if (card.user.loginType.value == 104) {
                    userName = ResourceProvider.getInstance().getString(R.string.hcr);
                } else if (card.user.loginType.value == 105) {
                    userName = ResourceProvider.getInstance().getString(R.string.dvh);
                } else if (card.user.loginType.value == 106) {
                    userName = ResourceProvider.getInstance().getString(R.string.hcr);
                } else if (card.user.loginType.value == 107) {
                    userName = ResourceProvider.getInstance().getString(R.string.hcr);
                } else if (card.user.loginType.value == 108) {
                    userName = ResourceProvider.getInstance().getString(R.string.jgv);
                } else if (card.user.loginType.value == 109) {
                    userName = ResourceProvider.getInstance().getString(R.string.jgv);
                } else if (card.user.loginType.value == 110) {
                    userName = ResourceProvider.getInstance().getString(R.string.epz);
                }

                // A non-empty label gets a trailing space, while an empty one stays "", so the
                // name view is blank for unmapped types.
                userName = !TextUtils.isEmpty(userName)? TextBuilder.concatStrings(userName, " ") : "";
                // 显示用户名称
                holder.nameView.setText(userName);
                // 显示描述
                holder.descView.setText(DebugFlags.format(card.user.description));
                // 显示等级
                TextValidator.showLevel(holder.rankView, (int) card.user.level);
                // 显示关注/取关按钮
                if (card.followStatus == 1) {
                    // Status 1 binds the dvt drawable and every other value binds cqi. The
                    // drawable id is also stored as an Integer tag, which doFollow reads back.
                    holder.followButton.setImageResource(R.drawable.dvt);
                    holder.followButton.setTag(Integer.valueOf(R.drawable.dvt));
                } else {
                    holder.followButton.setImageResource(R.drawable.cqi);
                    holder.followButton.setTag(Integer.valueOf(R.drawable.cqi));
                }
                // 关注响应
                holder.followButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // 暂时取消按钮可点击
                        itemHolder.followButton.setEnabled(false);
                        // A fresh listener is set on each bind, so a recycled view acts on the
                        // card and position of its current row. The button stays disabled until
                        // FollowCallback re-enables it.
                        doFollow(card, itemHolder.followButton, position);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                // 隐藏用户徽章
                holder.hiddenBadge.setVisibility(View.INVISIBLE);

                // 设置点击监听
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        // Without an activity the tap is only tracked.
                        if (activity != null) {
                            ChatLauncher.launch(activity, card.user.userId, null, 0, true);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });

            }break;
            // Type 2 rows return convertView exactly as passed in.
            default:
                break;
        }
        return convertView;
    }

    private void doFollow(final CardInfo item, final BitmapGuardImageView button, final int position) {
        // Returns without a request when the tag is missing or not an Integer, which leaves the
        // button disabled by the click handler.
        if (item == null || button.getTag() == null || !(button.getTag() instanceof Integer)) {
            return;
        }
        // A button showing dvt means the next request unfollows. followStatus 1 binds dvt, so
        // isFollow is false; any other status binds cqi, so isFollow is true.
        boolean isFollow = (int) Integer.valueOf(button.getTag().toString()) != R.drawable.dvt;
        HttpRequests.requestSimple(item.user.userId, isFollow, new FollowCallback(this, item, button, position));
    }

    /**
     * Declares no methods and serves only as the type of followListener.
     */
    public static interface FollowListener {
    }
}
