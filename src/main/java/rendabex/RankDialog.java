/*
 * Shows a bottom-sheet style Dialog2 with two tabs over a horizontal RecyclerView, one page per
 * tab. show() builds the dialog; its bindView step looks up the views, creates the adapter,
 * selects the starting tab and starts an ItemListRequest whose results come back through
 * MessageForwarder. The handler fills or updates the adapter on messages 1 and 2, and selectTab
 * keeps the scroll position, tab colors and tab backgrounds in step. Every close path reports to
 * the DismissListener and clears the dialog reference.
 */
package rendabex;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.request16.ItemListRequest;
import app.rendabex.dialog.MessageForwarder;
import app.rendabex.dialog.TrackingSnapHelper;
import app.util3.ScreenUtils;

public class RankDialog implements View.OnClickListener {
    public Dialog2 dialog;
    public RecyclerView recyclerView;
    public PkRankListAdapter adapter;
    public TextView tabFirst;
    public TextView tabSecond;
    public View containerView;
    /**
     * Starts at 0, which is the same as the first tab, so selectTab(0) on the first show returns
     * before changing colors or backgrounds.
     */
    public int tabIndex = 0;
    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates this
     * object, so messages run on that thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            // Message 2 carries one ItemInfo whose id and isDefault update that row's state; any
            // other what value except 1 is ignored.
            if (what != 1) {
                if (what == 2) {
                    Object obj = msg.obj;
                    if (obj instanceof ItemListRequest.ItemInfo) {
                        ItemListRequest.ItemInfo itemInfo = (ItemListRequest.ItemInfo) obj;
                        RankDialog.this.adapter.setItemSelected(itemInfo.id, itemInfo.isDefault);
                        return;
                    }
                    return;
                }
                return;
            }
            // Message 1 is used only when arg1 is 1 and obj is an ItemLists. Both lists are
            // replaced in place, creating them first if absent, so items and extraItems must be
            // non-null or addAll throws.
            if (msg.arg1 == 1) {
                Object obj = msg.obj;
                if (obj == null || !(obj instanceof ItemListRequest.ItemLists)) {
                    return;
                }
                PkRankListAdapter adapter = RankDialog.this.adapter;
                ItemListRequest.ItemLists itemLists = (ItemListRequest.ItemLists) obj;
                List<ItemListRequest.ItemInfo> items = itemLists.items;
                List<ItemListRequest.ItemInfo> extraItems = itemLists.extraItems;
                if (adapter.rankList == null) {
                    adapter.rankList = new ArrayList<>();
                }
                adapter.rankList.clear();
                adapter.rankList.addAll(items);
                if (adapter.otherList == null) {
                    adapter.otherList = new ArrayList<>();
                }
                adapter.otherList.clear();
                adapter.otherList.addAll(extraItems);
                adapter.notifyDataSetChanged();
            }
        }
    };
    public Context context;
    public String userId;
    public String nickname;
    public boolean startOnFirstTab;
    public boolean showOwnerActions;
    public DismissListener dismissListener;

    static {
        // XOR-decoded at class load; the result is not kept
        byte[] data = {22, -4, 13};
        byte[] mask = {85, -66};
        int length = data.length;
        int maskLength = mask.length;
        int pos = 0;
        int maskPos = 0;
        // The key index wraps back to 0 when it reaches the key length, so a 2-byte key repeats
        // across the data; the same loop appears in selectTab and show.
        while (pos < length) {
            if (maskPos >= maskLength) {
                maskPos = 0;
            }
            data[pos] ^= mask[maskPos];
            pos++;
            maskPos++;
        }
        new String(data, StandardCharsets.UTF_8);
    }

    /**
     * The mode argument is accepted but never stored or used.
     */
    public RankDialog(Context context, String userId, String nickname, int mode, boolean startOnFirstTab, boolean showOwnerActions, DismissListener dismissListener) {
        this.context = context;
        this.userId = userId;
        this.nickname = nickname;
        this.startOnFirstTab = startOnFirstTab;
        this.showOwnerActions = showOwnerActions;
        this.dismissListener = dismissListener;
    }

    /**
     * This does nothing before show() or after any close callback has set dialog back to null.
     */
    public void dismiss() {
        Dialog2 dialog2 = this.dialog;
        if (dialog2 != null) {
            dialog2.dismiss();
        }
    }

    public final void selectTab(int index) {
        // Reselecting the current tab is a no-op, including the initial tab 0 case described on
        // tabIndex.
        if (this.tabIndex == index) {
            return;
        }
        this.tabIndex = index;
        // The tab index doubles as the adapter position: tab 0 scrolls to page 0 and tab 1 to page
        // 1.
        this.recyclerView.scrollToPosition(index);
        // tab text colors are XOR-decoded
        String firstColor;
        // Each tab gets one of two decoded colors, depending on whether it is the active tab.
        if (this.tabIndex == 0) {
            byte[] data = {118, -97, 98, -97, 98, -97, 98};
            byte[] mask = {85, -82};
            int length = data.length;
            int maskLength = mask.length;
            int pos = 0;
            int maskPos = 0;
            while (pos < length) {
                if (maskPos >= maskLength) {
                    maskPos = 0;
                }
                data[pos] ^= mask[maskPos];
                pos++;
                maskPos++;
            }
            firstColor = new String(data, StandardCharsets.UTF_8);
        } else {
            byte[] data = {109, -102, 119, -102, 119, -102, 119};
            byte[] mask = {78, -93};
            int length = data.length;
            int maskLength = mask.length;
            int pos = 0;
            int maskPos = 0;
            while (pos < length) {
                if (maskPos >= maskLength) {
                    maskPos = 0;
                }
                data[pos] ^= mask[maskPos];
                pos++;
                maskPos++;
            }
            firstColor = new String(data, StandardCharsets.UTF_8);
        }
        this.tabFirst.setTextColor(Color.parseColor(firstColor));
        // Only the active tab gets the R.drawable.bco background; resource 0 removes the
        // background from the other tab.
        this.tabFirst.setBackgroundResource(this.tabIndex == 0 ? R.drawable.bco : 0);
        String secondColor;
        if (this.tabIndex == 1) {
            byte[] data = {19, -35, 7, -35, 7, -35, 7};
            byte[] mask = {48, -20};
            int length = data.length;
            int maskLength = mask.length;
            int pos = 0;
            int maskPos = 0;
            while (pos < length) {
                if (maskPos >= maskLength) {
                    maskPos = 0;
                }
                data[pos] ^= mask[maskPos];
                pos++;
                maskPos++;
            }
            secondColor = new String(data, StandardCharsets.UTF_8);
        } else {
            byte[] data = {113, -26, 107, -26, 107, -26, 107};
            byte[] mask = {82, -33};
            int length = data.length;
            int maskLength = mask.length;
            int pos = 0;
            int maskPos = 0;
            while (pos < length) {
                if (maskPos >= maskLength) {
                    maskPos = 0;
                }
                data[pos] ^= mask[maskPos];
                pos++;
                maskPos++;
            }
            secondColor = new String(data, StandardCharsets.UTF_8);
        }
        this.tabSecond.setTextColor(Color.parseColor(secondColor));
        this.tabSecond.setBackgroundResource(this.tabIndex == 1 ? R.drawable.bco : 0);
    }

    public void show() {
        Context context = this.context;
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        // dialog tag is XOR-decoded
        byte[] data = {-128, 41, -105, 3, -67, 7, -124, 13, -96, 46, -71, 17, -92};
        byte[] mask = {-48, 98};
        int length = data.length;
        int maskLength = mask.length;
        int pos = 0;
        int maskPos = 0;
        while (pos < length) {
            if (maskPos >= maskLength) {
                maskPos = 0;
            }
            data[pos] ^= mask[maskPos];
            pos++;
            maskPos++;
        }
        builder.tag = new String(data, StandardCharsets.UTF_8);
        // Width -1 fills the parent; the height is 480 dp converted to rounded pixels.
        builder.setLayout(R.layout.yk, -1, ScreenUtils.dpToPixelsRounded(480.0f));
        Dialog2.DialogBuilder dialogBuilder = new Dialog2.DialogBuilder(builder, 2);
        // A dim amount of 0 leaves the content behind the dialog undimmed.
        dialogBuilder.dimAmount = 0.0f;
        dialogBuilder.viewBinder = new Dialog2.ViewBinder() {
            @Override
            public void bindView(final Dialog2 dialog, View view) {
                // The view fields are assigned only inside bindView, so selectTab and the handler
                // must not run before the dialog view is bound.
                RankDialog.this.recyclerView = (RecyclerView) view.findViewById(R.id.igb);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(RankDialog.this.context);
                // Orientation 0 is horizontal, which lays the pages side by side for the snap
                // helper.
                linearLayoutManager.setOrientation(0);
                RankDialog.this.recyclerView.setLayoutManager(linearLayoutManager);
                new TrackingSnapHelper(RankDialog.this).attachToRecyclerView(RankDialog.this.recyclerView);
                RankDialog rankDialog = RankDialog.this;
                // The adapter exists only from this point on, and the handler and selectTab depend
                // on it; follow clicks go through FollowActionListener.
                rankDialog.adapter = new PkRankListAdapter(rankDialog.context, RankDialog.this.showOwnerActions, new FollowActionListener(RankDialog.this));
                RankDialog.this.recyclerView.setAdapter(RankDialog.this.adapter);
                RankDialog.this.tabFirst = (TextView) view.findViewById(R.id.lol);
                RankDialog.this.tabFirst.setOnClickListener(RankDialog.this);
                RankDialog.this.tabSecond = (TextView) view.findViewById(R.id.lom);
                RankDialog.this.tabSecond.setOnClickListener(RankDialog.this);
                RankDialog.this.containerView = view.findViewById(R.id.ezi);
                TextView tv = (TextView) view.findViewById(R.id.lor);
                tv.setVisibility(View.VISIBLE);
                // Resource 0 removes the container's background.
                RankDialog.this.containerView.setBackgroundResource(0);
                // This runs after the views and adapter are set, because selectTab scrolls the
                // RecyclerView and colors both tabs.
                RankDialog.this.selectTab(RankDialog.this.startOnFirstTab ? 0 : 1);
                HttpManager.getInstance().execute(new ItemListRequest(RankDialog.this.userId, RankDialog.this.nickname, new MessageForwarder(RankDialog.this)));
            }
        };
        // The cancel, destroy and dismiss callbacks share the same two steps, so whichever one
        // Dialog2 raises, the listener is told and the reference is cleared.
        dialogBuilder.onCancelListener = new Dialog2.OnCancelListener() {
            @Override
            public void onCancel(Dialog2 dialog) {
                if (RankDialog.this.dismissListener != null) {
                    RankDialog.this.dismissListener.onDismiss();
                }
                RankDialog.this.dialog = null;
            }
        };
        dialogBuilder.onDestroyListener = new Dialog2.OnDestroyListener() {
            @Override
            public void onDestroy(Dialog2 dialog) {

                if (RankDialog.this.dismissListener != null) {
                    RankDialog.this.dismissListener.onDismiss();
                }
                RankDialog.this.dialog = null;
            }
        };
        dialogBuilder.onDismissListener = new Dialog2.OnDismissListener() {
            @Override
            public void onDismiss(Dialog2 dialog) {
                if (RankDialog.this.dismissListener != null) {
                    RankDialog.this.dismissListener.onDismiss();
                }
                RankDialog.this.dialog = null;
            }
        };
        // The built dialog is stored before show() so that dismiss() can reach it while it is
        // showing.
        this.dialog = dialogBuilder.build();
        this.dialog.show();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // Clicks on any view other than the two tabs are only reported to analytics.
        int index;
        if (view == this.tabFirst) {
            index = 0;
        } else {
            if (view != this.tabSecond) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            index = 1;
        }
        selectTab(index);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Callback run whenever the dialog is cancelled, destroyed or dismissed.
     */
    public interface DismissListener {
        void onDismiss();
    }
}
