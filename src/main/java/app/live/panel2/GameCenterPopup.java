/*
 * Sorts a host's panel items into the live room's bottom entry layout and shows the overflow items
 * in a bottom dialog. bind must run first. It stores the host, wires clicks on each visible item
 * and sorts the items into five buckets by span. It then adds three buckets' views to the top,
 * middle and bottom containers and passes the last bucket to the host's loader. show later splits
 * those bottom items by type across three adapters and opens a dialog around the float container,
 * which close or a task selection dismisses. The enabled flag, copied from the root view's compact
 * state, decides whether show or collectVisibleItems does anything.
 */
package app.live.panel2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import app.widget.ShapeImageView;

import com.beldetia.common.adapter.BaseRecyclerAdapter;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.galvatix.video.chat.gamecenter.GameCenterDialog;
import com.plusme.live.R;

import app.live.view.LiveBottomEntry;
import gametask.GameTask;
import app.dialog15.DebugFlags;
import app.stats.StatReporter;
import app.config9.AccountManager2;
import app.legion.countdown.CardClickListener;
import app.ui.click.ClickListener;

import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GameCenterPopup implements PanelCallbacks{
    /**
     * Held weakly so the popup does not keep the Context alive; show builds no dialog once it has
     * been collected.
     */
    public WeakReference<Context> contextRef;
    public LiveBottomEntry rootView;
    public View headerView;
    /**
     * Becomes the dialog's content view; show detaches it from any parent first because a view can
     * have only one parent.
     */
    public ViewGroup floatContainer;
    public LinearLayout topContainer;
    public LinearLayout middleContainer;
    public LinearLayout bottomContainer;
    /**
     * Cached by getPrimaryItem after the first lookup that finds an item.
     */
    public PanelItem primaryItem;
    /**
     * bind fills these five lists from spans 0 to 4 in order; spans 1 to 3 go into the layout
     * containers, and span 4 feeds the dialog and collectVisibleItems.
     */
    public List<PanelItem> defaultItems = new ArrayList<>();
    public List<PanelItem> firstItems = new ArrayList<>();
    public List<PanelItem> secondItems = new ArrayList<>();
    public List<PanelItem> thirdItems = new ArrayList<>();
    public List<PanelItem> bottomItems = new ArrayList<>();
    /**
     * Game entries that show merges into the normal adapter's list at each task's position.
     */
    public List<GameTask> extraItems = new ArrayList<>();
    public Dialog2 dialog;
    /**
     * Set by collectVisibleItems; close reports a failed load to it and then drops it.
     */
    public PanelCallbacks.ItemsLoadedListener callback = null;
    public PanelHost presenter;
    public GameCenterDialog.TaskSelectListener dismissListener;
    public long showTime;
    public BaseRecyclerAdapter normalAdapter;
    public BaseRecyclerAdapter hotAdapter;
    public BaseRecyclerAdapter rareAdapter;
    /**
     * Copied from the root view's compact flag; show works only when it is true,
     * collectVisibleItems only when it is false.
     */
    public boolean enabled;
    /** When an item was last tapped; items that throttle clicks ignore taps that come too soon. */
    public long lastClickTime;

    /**
     * The header and the four containers are read from the root view once, so later changes to
     * those root fields are not seen here.
     */
    public GameCenterPopup(Context context, LiveBottomEntry rootView) {
        this.contextRef = new WeakReference<>(context);
        this.rootView = rootView;
        this.headerView = rootView.header;
        this.topContainer = rootView.contentLayout;
        this.middleContainer = rootView.giftLayout;
        this.bottomContainer = rootView.actionLayout;
        this.floatContainer = rootView.variantLayout;
        enabled = rootView.compact;
    }

    /**
     * Walks the tree depth first and sets the listener on every clickable descendant at any depth;
     * the group itself is left alone, and a null group is a no-op.
     */
    public static void setClickListenerRecursive(ViewGroup group, View.OnClickListener listener) {
        if (null == group) {
            return;
        }
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                setClickListenerRecursive((ViewGroup) child, listener);
            }
            if (child.isClickable()) {
                child.setOnClickListener(listener);
            }
        }
    }

    /**
     * The host must be a SectionPanel because it is cast below; a null host is stored and nothing
     * else happens. The buckets are never cleared here, so a second bind appends to them.
     */
    public void bind(PanelHost presenter) {
        this.presenter = presenter;
        if (null == presenter) {
            return;
        }
        SectionPanel panel = (SectionPanel) presenter;
        panel.headerView = headerView;
        List<PanelItem> items = presenter.getItems();
        for (int i = 0; i < items.size(); i++) {
            PanelItem info = items.get(i);
            // Hidden items get no click listener and join no bucket; a span outside 0 to 4 is
            // dropped the same way.
            if (info.visible) {
                bindItemClick(info, this.presenter);
                switch (info.span) {
                    case 0:
                        defaultItems.add(info);
                        break;
                    case 1:
                        firstItems.add(info);
                        break;
                    case 2:
                        secondItems.add(info);
                        break;
                    case 3:
                        thirdItems.add(info);
                        break;
                    case 4:
                        bottomItems.add(info);
                        break;
                }
            }
        }
        // Each bucket is sorted by PanelItem's natural order, so its items must be comparable with
        // each other.
        Collections.sort(defaultItems);
        Collections.sort(firstItems);
        Collections.sort(secondItems);
        Collections.sort(thirdItems);
        Collections.sort(bottomItems);
        // In a debug build, any span-0 item makes bind end in an exception before any view is
        // attached.
        if (0 != defaultItems.size() && DebugFlags.isDebug) {
            byte[] message = {};
            byte[] key = {84, 29};
            int i = 0;
            int k = 0;
            // XOR the message with the repeating key
            while (i < 39) {
                if (k >= 2) {
                    k = 0;
                }
                message[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            throw new IllegalArgumentException(new String(message, charset));
        } else {
            // 添加
            ViewGroup group = topContainer;
            List<PanelItem> infoList = firstItems;
            for (int i = 0; i < infoList.size(); i++) {
                group.addView(infoList.get(i).view);
            }
            group = middleContainer;
            infoList = secondItems;
            for (int i = 0; i < infoList.size(); i++) {
                PanelItem info = infoList.get(i);
                group.addView(info.view);
                // The params (-1, -2) mean MATCH_PARENT width and WRAP_CONTENT height; they are
                // set after addView and replace the params the container assigned.
                info.view.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            }
            group = bottomContainer;
            infoList = thirdItems;
            for (int i = 0; i < infoList.size(); i++) {
                group.addView(infoList.get(i).view);
            }
            // Asks the panel to load with code 1, handing over the bottom items, the float
            // container and the enabled flag in one PopupParams.
            panel.scheduleLoad(1, new PopupParams(this, bottomItems, floatContainer, enabled));
            // The listener clears the host on the next global layout and then unregisters itself,
            // so it fires once for each bind.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * Dismisses and forgets any dialog, then reports an unsuccessful load with a null list to a
     * stored listener and drops it.
     */
    public void close() {
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
        if (callback != null) {
            callback.onItemsLoaded(false, null);
        }
        callback = null;
    }

    /**
     * Uses the root view's context, not the weakly held one.
     */
    public final Context getContext() {
        return rootView.getContext();
    }

    /**
     * Tries item 1 and falls back to item 101. When both are null the null is not cached, so the
     * next call looks again. A host must already be bound, or getItem is called on null.
     */
    public final PanelItem getPrimaryItem() {
        if (null != primaryItem) {
            return primaryItem;
        }
        primaryItem = presenter.getItem(1);
        if (primaryItem == null) {
            primaryItem = presenter.getItem(101);
        }
        return primaryItem;
    }

    /**
     * Returns false as soon as any bottom item's column is selectable in the host's adapter. With
     * no host, no adapter or no bottom items it returns true.
     */
    public boolean canShow() {
        if (null != presenter && null != presenter.getAdapter()) {
            for (int i = 0; i < bottomItems.size(); i++) {
                PanelItem dataInfo = bottomItems.get(i);
                if (null != dataInfo
                        && presenter.getAdapter().isSelectable(dataInfo.column)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * In compact mode this returns without storing or calling the listener. Otherwise it reports
     * true with the bottom items that have a view that is VISIBLE and are flagged visible, in
     * bucket order. A null listener throws at that call.
     */
    public void collectVisibleItems(PanelCallbacks.ItemsLoadedListener callback) {
        if (enabled) {
            return;
        }
        this.callback = callback;
        ArrayList<PanelItem> result = new ArrayList<>();
        for (int i = 0; i < bottomItems.size(); i++) {
            PanelItem info = bottomItems.get(i);
            if (null != info && null != info.view && info.view.getVisibility() == View.VISIBLE && info.visible) {
                if (null != bottomItems.get(i)) {
                    result.add(bottomItems.get(i));
                }
            }
        }
        callback.onItemsLoaded(true, result);
    }

    public void show(View view) {
        if (null == getPrimaryItem()) {
            return;
        }
        if (!enabled) {
            return;
        }
        // needShow is read before the old dialog is dismissed, so this acts as a toggle. A call
        // while the dialog is showing only closes it. A call with no dialog, or one not showing,
        // builds and opens a new one.
        boolean needShow = null == dialog || !dialog.isShow();
        // Captured before the dialog is rebuilt and handed to both dialog listeners together with
        // the portrait view.
        int primaryColumn = getPrimaryItem().column;
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
        if (needShow) {
            ShapeImageView portraitView = getPrimaryItem().view.findViewById(R.id.nm);
            Context context = contextRef.get();
            if (null != context) {
                // The float container may still be attached from an earlier dialog, so it is
                // removed from its parent before it becomes the new content.
                if (floatContainer != null) {
                    ViewParent parent = floatContainer.getParent();
                    if (parent != null && parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(floatContainer);
                    }
                }
                Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
                byte[] dialogTag = {};
                byte[] tagKey = {-62, 102};
                int i = 0;
                int k = 0;
                // XOR the dialog id with the repeating key
                while (i < 10) {
                    if (k >= 2) {
                        k = 0;
                    }
                    dialogTag[i] ^= tagKey[k];
                    i++;
                    k++;
                }
                Charset charset = StandardCharsets.UTF_8;
                builder.id = new String(dialogTag, charset);
                builder.layoutResId = -1000;
                builder.view = floatContainer;
                // Width -1 is MATCH_PARENT, so the dialog spans the screen width and wraps its
                // content's height.
                builder.width = -1;
                builder.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                Dialog2.DialogBuilder dialogBuilder = new Dialog2.DialogBuilder(builder, 2);
                // A dim amount of 0 leaves the screen behind the dialog undimmed.
                dialogBuilder.dimAmount = 0.0f;
                dialogBuilder.onCancelListener = new ImageResetCloseListener(this, portraitView, primaryColumn);
                dialogBuilder.onDismissListener = new ImageResetDismissListener(this, portraitView, primaryColumn);
                dialog = dialogBuilder.build();
                // The host is cleared before the adapters are refilled.
                if (null != presenter) {
                    presenter.clear();
                }

                List<PanelItem> normalList = new ArrayList<>();
                List<PanelItem> hotList = new ArrayList<>();
                List<PanelItem> rareList = new ArrayList<>();

                // An item is routed when it has no view or its view is VISIBLE: type 1 goes to the
                // normal list, type 2 to the hot list, and any other type to the rare list.
                for (i = 0; i < bottomItems.size(); i++) {
                    if (null == bottomItems.get(i).view || bottomItems.get(i).view.getVisibility() == View.VISIBLE) {
                        PanelItem data = bottomItems.get(i);
                        if (null != data) {
                            switch (data.type) {
                                case 1:
                                    normalList.add(data);
                                    break;
                                case 2:
                                    hotList.add(data);
                                    break;
                                default:
                                    rareList.add(data);
                                    break;
                            }
                        }
                    }
                    // Columns 34, 39, 41 and 57 carry a badge whose visibility follows an
                    // AccountManager2 flag. 34 shows while KEY_BADGE is true, with true as the
                    // default, and 39 while a dot is pending. 41 and 57 hide once their dot or
                    // hint is dismissed. A missing badge view skips that item's remaining checks.
                    if (bottomItems.get(i).column == 34 && null != bottomItems.get(i).view) {
                        View targetAudit = bottomItems.get(i).view.findViewById(R.id.jfy);
                        if (null == targetAudit) {continue;}
                        if (AccountManager2.getInstance().getBoolean(AccountManager2.KEY_BADGE, true)) {
                            targetAudit.setVisibility(View.VISIBLE);
                        } else {
                            targetAudit.setVisibility(View.GONE);
                        }
                    }
                    if (bottomItems.get(i).column == 39 && null != bottomItems.get(i).view) {
                        View targetTourist = bottomItems.get(i).view.findViewById(R.id.hio);
                        if (null == targetTourist) {continue;}
                        if (AccountManager2.getInstance().hasPendingDot()) {
                            targetTourist.setVisibility(View.VISIBLE);
                        } else {
                            targetTourist.setVisibility(View.GONE);
                        }
                    }
                    if (bottomItems.get(i).column == 41 && null != bottomItems.get(i).view) {
                        View targetItem = bottomItems.get(i).view.findViewById(R.id.mib);
                        if (null == targetItem) {continue;}
                        if (AccountManager2.getInstance().isDotDismissed()) {
                            targetItem.setVisibility(View.GONE);
                        } else {
                            targetItem.setVisibility(View.VISIBLE);
                        }
                    }
                    if (bottomItems.get(i).column == 57 && null != bottomItems.get(i).view) {
                        View targetItem = bottomItems.get(i).view.findViewById(R.id.cao);
                        if (null == targetItem) {continue;}
                        if (AccountManager2.getInstance().isHintDismissed()) {
                            targetItem.setVisibility(View.GONE);
                        } else {
                            targetItem.setVisibility(View.VISIBLE);
                        }
                    }
                }
                if (enabled) {
                    Collections.sort(normalList);
                    Collections.sort(hotList);
                    Collections.sort(rareList);

                    if (null != hotAdapter) {
                        hotAdapter.replaceItems(hotList);
                    }

                    if (null != normalAdapter) {
                        // Each task is inserted at its position when that is a valid index into
                        // the list as it stands after earlier inserts, and appended otherwise. For
                        // example, A, B, C with tasks at positions 1 and 10 gives A, task1, B, C,
                        // task2.
                        if (!extraItems.isEmpty()) {
                            ArrayList<Object> list = new ArrayList<>();
                            list.addAll(normalList);

                            for(GameTask task : extraItems) {
                                int index = task.position;
                                if (index >= 0 && index < list.size()) {
                                    list.add(index, task);
                                } else {
                                    list.add(task);
                                }
                            }

                            normalAdapter.replaceItems(list);
                        } else {
                            normalAdapter.replaceItems(normalList);
                        }
                    }

                    if (null != rareAdapter) {
                        rareAdapter.replaceItems(rareList);
                    }
                    dialog.show();

                    if (null != portraitView) {
                        if (primaryColumn == 101) {
                            portraitView.setImageResource(R.drawable.fct);
                        } else {
                            portraitView.setImageResource(R.drawable.fct);
                        }
                    }
                }
                // A statistics event is reported each time a new dialog is built, whether or not
                // it was shown.
                StatReporter.report("", 8, 1, "");
            }
        }
    }

    /**
     * 设置条目点击
     *
     * @param itemInfo 数据条目
     * @param host     数据host
     */
    public final void bindItemClick(final PanelItem itemInfo, final PanelHost host) {
        // The card itself gets a CardClickListener with code 4, and every clickable descendant
        // gets a ClickListener with code 1, so taps on inner controls and on the card go to
        // different handlers. An item without a view gets no listener.
        final View view = itemInfo.view;
        if (null != view) {
            view.setOnClickListener(new CardClickListener(this, itemInfo, host, 4));
            if (view instanceof ViewGroup) {
                setClickListenerRecursive((ViewGroup) view, new ClickListener(this, itemInfo, host, 1));
            }
        }
    }

    /**
     * On a task selection it closes a showing dialog first, then forwards the task to
     * dismissListener when one is set.
     */
    public GameCenterDialog.TaskSelectListener innerDismissListener = new GameCenterDialog.TaskSelectListener() {
        @Override
        public void onTaskSelected(GameTask task) {
            if (dialog != null && dialog.isShow()) {
                dialog.dismiss();
            }
            if (dismissListener != null) {
                dismissListener.onTaskSelected(task);
            }
        }
    };
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener =  new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (null != presenter) {
                presenter.clear();
            }

            if (rootView != null) {
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
        }
    };
}
