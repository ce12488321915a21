/*
 * Home-page list card for entries whose payload is an ActionInfo. createViewHolder inflates the
 * card layout and wraps it in an ActionViewHolder. bindViewHolder looks up the PageEntry for the
 * position in the shared HomePageDataMgr list for the given tab and hands it to bindData. bindData
 * sets the title by action type, shows or hides the action button from a config check, and
 * attaches a NavToActionClickListener. On click, the listener opens the home feed screen or the
 * feed fragment and reports a stats event.
 */
package app.homecard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.audience.HomeFeedActivity;
import app.home.tab.ConfigHolder;
import app.navigation.ActivityHelper;
import app.navigation.SessionManager;
import app.cache4.PageEntry;
import app.util.ActivityLauncher;
import app.util.StatsReporter;
import app.text3.ViewUtils;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.homepage.view.card.BaseCard;
import com.beldetia.user.social.AbstractSocialPage;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import feed.FeedFragment;


import action.ActionInfo;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class ActionCard extends BaseCard {
    /**
     * 更新View
     *
     * @param cardView  卡片View
     * @param entry     卡片数据内容
     * @param position  在list中的位置
     * @param position3  上下文
     */
    @Override
    public void bindData(View cardView, PageEntry entry, int position, Context position3) {
        // Stored before the checks below, so cardData changes even when binding stops early.
        this.cardData = entry;
        // 为item添加数据
        Object tag = cardView.getTag();
        // The untagged view tag is the ActionViewHolder, which its own constructor sets; views
        // without that holder are left untouched.
        if (tag == null || !(tag instanceof ActionCard.ActionViewHolder)) {
            return;
        }
        final Object vTag = entry.payload;
        // Entries with any other payload are skipped, which leaves a recycled view showing its
        // previous content.
        if (!(vTag instanceof ActionInfo)) {
            return;
        }

        ActionCard.ActionViewHolder holder = (ActionCard.ActionViewHolder) tag;
        ActionInfo info = (ActionInfo) vTag;

        // Type 1 shows the plain title and hides the button. Types 2 and 3 show the button unless
        // the config hides it. Any other type changes neither the title nor the visibility, so a
        // recycled view keeps its old state.
        switch (info.type) {
            case 1:
                ViewUtils.setTextWithID(R.string.action_card_title_plain, holder.titleView);
                holder.actionView.setVisibility(View.GONE);
                break;
            case 2: {
                ViewUtils.setTextWithID(R.string.action_card_title_feed, holder.titleView);
                AbstractSocialPage config = (AbstractSocialPage) ConfigHolder.getInstance().secondary;
                // Builds a two-byte UTF-8 string by XORing each bs byte with the key byte at the
                // same index, with k wrapping to 0 after 2. The result is the name passed to
                // isHidden.
                byte[] bs = {33, 43};
                byte[] key = {18, 25};
                for (int i = 0, k = 0; i < 2; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    bs[i] ^= key[k];
                }
                holder.actionView.setVisibility(((AbstractSocialPage) config).isHidden(new String(bs, StandardCharsets.UTF_8)) ? View.GONE : View.VISIBLE);
                break;
            }
            case 3: {
                ViewUtils.setTextWithID(R.string.action_card_title_home_feed, holder.titleView);
                AbstractSocialPage config = (AbstractSocialPage) ConfigHolder.getInstance().secondary;
                // Same derivation as in type 2 but with different bytes, so the button for type 3
                // is hidden independently of type 2.
                byte[] bs = {-56, -62};
                byte[] key = {-5, -15};
                for (int i = 0, k = 0; i < 2; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    bs[i] ^= key[k];
                }
                holder.actionView.setVisibility(((AbstractSocialPage) config).isHidden(new String(bs, StandardCharsets.UTF_8)) ? View.GONE : View.VISIBLE);
                break;
            }

            default:
                break;
        }

        // Attached for every type, but onClick only navigates for types 2 and 3; it also captures
        // the bind-time Context.
        holder.actionView.setOnClickListener(new ActionCard.NavToActionClickListener(info, position3));
    }

    /**
     * 初始化ViewHolder
     *
     * @param parent  父View
     * @param position  在list中的位置
     * @param position3   上下文
     * @param position4   TAB
     * @return ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int position, Context position3, String position4) {
        LayoutInflater inflater = LayoutInflater.from(position3);
        // Inflated without attaching to parent, because RecyclerView adds the item view itself;
        // the card is stored under card_tag, apart from the untagged holder tag.
        View itemView = inflater.inflate(R.layout.card_action, parent, false);
        itemView.setTag(R.id.card_tag, this);
        ActionCard.ActionViewHolder holder = new ActionCard.ActionViewHolder(itemView);
        return holder;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position, Context position3, String position4) {
        View itemView = viewHolder != null ? viewHolder.itemView : null;
        if (itemView == null || position3 == null) {
            return;
        }

        String dataTag = HomePageDataMgr.TAG;
        HomePageDataMgr dataHelper = HomePageDataMgr.Holder.INSTANCE;
        // The entry is read from the shared data list for the tab named by position4, not from the
        // holder.
        int listSize = dataHelper.getDataList(HomePageDataMgr.DataType.HOME_PAGE, position4).size();
        // Positions outside 0..listSize-1 return without binding; for example, with 3 entries only
        // positions 0, 1 and 2 bind, and an empty list binds nothing.
        if (position < 0 || position > listSize - 1) {
            return;
        }

        PageEntry entry = (PageEntry) dataHelper.getDataList(HomePageDataMgr.DataType.HOME_PAGE, position4).get(position);
        this.bindData(itemView, entry, position, position3);
    }

    public static class ActionViewHolder extends RecyclerView.ViewHolder{

        public final LMTextView titleView;
        public final LMTextView actionView;

        public ActionViewHolder(View v) {
            super(v);
            this.titleView = (LMTextView) v.findViewById(R.id.action_title);
            this.actionView = (LMTextView) v.findViewById(R.id.action_button);
            // This untagged tag is what bindData reads back from the view.
            v.setTag(this);
        }
    }

    /**
     * A non-static inner class, so each listener keeps a reference to its ActionCard along with
     * the captured ActionInfo and Context.
     */
    class NavToActionClickListener implements View.OnClickListener {

        private final ActionInfo info;
        private final Context hostContext;

        public NavToActionClickListener(ActionInfo info, Context context) {
            this.info = info;
            this.hostContext = context;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            int type = info.type;
            if (3 == type) {
                ActivityHelper helper = SessionManager.getInstance().session;
                Context context = hostContext;
                // Throws if the session is null or is not an ActivityLauncher, which happens
                // before any navigation or reporting.
                Objects.requireNonNull((ActivityLauncher) helper);
                String activityTag = HomeFeedActivity.tag;
                Intent intent = new Intent();
                intent.setClass(context, HomeFeedActivity.class);
                // On Android, starting an activity from a non-Activity context needs
                // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                StatsReporter.report(4, "");
            } else if (2 == type) {
                ActivityHelper helper = SessionManager.getInstance().session;
                Context context = hostContext;
                Objects.requireNonNull((ActivityLauncher) helper);
                FeedFragment.start(context, 1);
                StatsReporter.report(6, "");
            }
            // Runs on every click, including for types that trigger no navigation.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
