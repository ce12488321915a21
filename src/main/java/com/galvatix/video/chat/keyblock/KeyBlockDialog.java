package com.galvatix.video.chat.keyblock;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import app.res.ResourceProvider;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmdialogcomponent.WindowHelper;
import com.plusme.live.R;

import keyblock.KeyBlockListRequest;
import keyblock.KeyBlockPage;

/**
 * The room owner's list of blocked keywords: one can be removed from its row, all can be cleared
 * after a confirmation, and new ones are added through KeyBlockAddDialog.
 */
public class KeyBlockDialog extends LMDialogFragmentProxy {

    public static final String TAG = "KeyBlockDialog";

    public String ownerId;
    public KeyBlockPage page;
    public KeyBlockListAdapter adapter;
    public KeyBlockAddDialog addDialog;

    public View loadingView;
    public View emptyView;
    public TextView countView;
    public ListView listView;

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder<?> builder = new Dialog2.BaseBuilder<>(context);
        builder.tag = TAG;
        builder.setLayout(R.layout.keyblock_dialog);
        builder.gravity = Gravity.BOTTOM;
        builder.setCanceledOnTouchOutside(true);
        return builder.build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        WindowHelper window = (WindowHelper) getWindow2();
        window.setSize(-1, LayoutParams.WRAP_CONTENT);

        loadingView = findViewById2(R.id.keyblock_loading);
        emptyView = findViewById2(R.id.keyblock_empty);
        countView = findViewById2(R.id.keyblock_count);
        listView = findViewById2(R.id.keyblock_list);
        adapter = new KeyBlockListAdapter();
        adapter.listener = new KeyBlockItemListener(this);
        listView.setAdapter(adapter);
        findViewById2(R.id.keyblock_add).setOnClickListener(v -> showAddDialog());
        findViewById2(R.id.keyblock_clear).setOnClickListener(v -> confirmClear());

        loadingView.setVisibility(View.VISIBLE);
        HttpManager.getInstance().send(new KeyBlockListRequest(ownerId, new KeyBlockDataCallback(this)));
    }

    public void showAddDialog() {
        addDialog = new KeyBlockAddDialog();
        addDialog.ownerId = ownerId;
        addDialog.listener = new KeyBlockAddDialogListener(this);
        addDialog.showDialog(fragment.getChildFragmentManager(), KeyBlockAddDialog.TAG);
    }

    public void confirmClear() {
        TitleContentTwoButtonDialog.Builder builder = new TitleContentTwoButtonDialog.Builder();
        builder.title = ResourceProvider.getInstance().getString(R.string.keyblock_clear_title);
        builder.listener = new KeyBlockConfirmListener(this);
        builder.build().showDialog(fragment.getChildFragmentManager(), TitleContentTwoButtonDialog.TAG);
    }

    /** A freshly loaded page: the count shows its total. */
    public void onPageLoaded(KeyBlockPage page) {
        countView.setText(ResourceProvider.getInstance().getFormattedString(R.string.keyblock_count,
                page == null ? 0 : page.totalCount));
    }

    /** Shows the page's keywords, or the empty view when there are none. */
    public void refreshList(KeyBlockPage page) {
        adapter.items.clear();
        if (page != null && page.items != null) {
            adapter.items.addAll(page.items);
        }
        adapter.notifyDataSetChanged();
        boolean empty = adapter.items.isEmpty();
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /** The page after a removal: the list and the count follow it. */
    public void updatePage(KeyBlockPage page) {
        if (page != null && page.items != null) {
            page.totalCount = page.items.size();
        }
        refreshList(page);
        onPageLoaded(page);
    }
}
