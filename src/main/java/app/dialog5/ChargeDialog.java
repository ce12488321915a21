package app.dialog5;

import android.content.Context;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core3.AppManager;
import app.im.bridge.ViewUtils;
import app.renew.GuardRankRequesterKt;
import app.ui3.CardBinder;
import app.ui3.NonScrollableGridLayoutManager;
import app.ui3.PanelClickListener;
import app.util3.ScreenUtils;

import com.beldetia.user.guardin.adapter.ChargeStageAdapter;
import com.beldetia.user.guardin.adapter.PrivilegeAdapter;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.plusme.live.R;

import java.util.List;

/**
 * The guard purchase sheet for one anchor (orderId, named goodsName). Tabs pick the stage of the
 * order, the grid shows that stage's privileges, and the row below opens a popup with the stage's
 * choices. The anchor's current top guard is loaded into the panel above the buttons. Confirm
 * goes through ClickHandler, which checks the balance and asks for the stage in a StageDialog.
 */
public class ChargeDialog extends LMDialogFragmentProxy implements Dialog2.ViewBinder, Dialog2.OnDismissListener {
    public ChargeOrder order;
    public String orderId;
    public String goodsName;
    public String channel;
    public String payType;
    public String stageName;
    public boolean homepage;
    public boolean busy;
    public boolean dismissed;
    public PayDialogListener listener;

    public View rootView;
    public View confirmView;
    public View cancelView;
    public TextView itemView;
    public PopupWindow popup;
    public View.OnClickListener clickListener;
    public PrivilegeAdapter privilegeAdapter;
    public ChargeStageAdapter stageAdapter;
    private final SparseArray<View> viewCache = new SparseArray<>();

    public interface PayDialogListener {
        void onDismissed(ChargeOrder.ChargeGroup option, boolean success);

        void onPayResult(boolean success, String chargeId);
    }

    public void showDialog(FragmentManager fragmentManager, String tag) {
        show2(fragmentManager, tag);
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        builder.setLayout(R.layout.charge_dialog, -1, -2);
        builder.gravity = Gravity.FILL_HORIZONTAL | Gravity.BOTTOM;
        builder.viewBinder = this;
        builder.onDismissListener = this;
        return builder.build();
    }

    @Override
    public void bindView(Dialog2 dialog, View dialogView) {
        rootView = dialogView;
        viewCache.clear();
        payType = channel;
        confirmView = findCachedView(R.id.charge_dialog_confirm);
        cancelView = findCachedView(R.id.charge_dialog_cancel);
        itemView = (TextView) findCachedView(R.id.charge_dialog_item);
        final ClickHandler confirmHandler = new ClickHandler(this, order);
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == confirmView) {
                    confirmHandler.onClick(v);
                } else {
                    dismiss();
                }
            }
        };
        confirmView.setOnClickListener(clickListener);
        cancelView.setOnClickListener(clickListener);
        findCachedView(R.id.charge_dialog_rules).setOnClickListener(new PanelClickListener(this));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showItemPopup();
            }
        });

        privilegeAdapter = new PrivilegeAdapter(context);
        RecyclerView privileges = (RecyclerView) findCachedView(R.id.charge_dialog_privileges);
        privileges.setLayoutManager(new NonScrollableGridLayoutManager(this, context, 3));
        privileges.setAdapter(privilegeAdapter);

        stageAdapter = new ChargeStageAdapter(order);
        stageAdapter.stageListener = new PrivilegeBinder(this, privilegeAdapter);
        RecyclerView stages = (RecyclerView) findCachedView(R.id.charge_dialog_stages);
        stages.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        stages.setAdapter(stageAdapter);

        refreshOrder();
        refreshViews();
        GuardRankRequesterKt.requestRankList(orderId, 1, 1, new CardBinder(this));
    }

    /** Finds a view of the sheet once and keeps it for the next lookups. */
    public View findCachedView(int id) {
        View view = viewCache.get(id);
        if (view == null && rootView != null) {
            view = rootView.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /** The selected stage changed: its privileges are shown and its choice becomes the current one. */
    public void refreshOrder() {
        ChargeOrder.ChargeGroup group = order.getDefaultItem();
        if (group == null) {
            return;
        }
        if (group.selected == null) {
            group.selected = group.getDefaultChoice();
        }
        privilegeAdapter.selectedType = group.index;
        privilegeAdapter.notifyDataSetChanged();
        stageName = ChargeStageAdapter.stageLabel(group);
    }

    /** Shows the current stage and choice on the tabs and the choice row. */
    public void refreshViews() {
        stageAdapter.notifyDataSetChanged();
        refreshItems();
    }

    /** Writes the current choice, its name and cost, into the choice row. */
    public void refreshItems() {
        ChargeOrder.ChargeGroup group = order.getDefaultItem();
        if (group == null || itemView == null) {
            return;
        }
        ChargeOrder.ChargeItem item = group.getDefaultChoice();
        itemView.setText(item.name == null ? String.valueOf(costOf(item)) : item.name + " " + costOf(item));
    }

    /** The choice popup is gone: the row no longer shows as open. */
    public void onItemPicked() {
        if (itemView != null) {
            itemView.setSelected(false);
        }
    }

    /** Shows the stage's choices under the choice row; the buttons stay off while it is open. */
    public void showItemPopup() {
        ChargeOrder.ChargeGroup group = order.getDefaultItem();
        if (group == null || group.choices == null || group.choices.isEmpty() || dismissed) {
            return;
        }
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xFFFFFFFF);
        int padding = ScreenUtils.dpToPixelsRounded(10f);
        List<ChargeOrder.ChargeItem> choices = group.choices;
        for (ChargeOrder.ChargeItem item : choices) {
            TextView row = new TextView(context);
            row.setPadding(padding, padding, padding, padding);
            row.setText(item.name == null ? String.valueOf(costOf(item)) : item.name + " " + costOf(item));
            row.setSelected(item == group.selected);
            row.setOnClickListener(new ItemClickListener(this, item));
            list.addView(row);
        }
        confirmView.setOnClickListener(null);
        cancelView.setOnClickListener(null);
        popup = new PopupWindow(list, itemView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(new PopupDismissListener(this));
        itemView.setSelected(true);
        popup.showAsDropDown(itemView);
    }

    /** What a choice costs, in coins. */
    public int costOf(ChargeOrder.ChargeItem item) {
        return item.amount;
    }

    public void onInsufficientBalance() {
        ViewUtils.showMessage(R.string.charge_dialog_insufficient_balance, AppManager.application, 0);
    }

    /** The pay check came back without a rank: the privilege grid gives way to the empty hint. */
    public void showEmptyState() {
        findCachedView(R.id.charge_dialog_privileges).setVisibility(View.GONE);
        findCachedView(R.id.charge_dialog_empty).setVisibility(View.VISIBLE);
    }

    @Override
    public void onDismiss(Dialog2 dialog) {
        dismissed = true;
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }
}
