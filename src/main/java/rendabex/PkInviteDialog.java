/*
 * Dialog for inviting users to a PK game. It has a paged invite list run by a SearchController and
 * a search panel run by a SearchPanel. Both controllers are created in the constructor, but their
 * views and listeners are attached only in initView, which also loads the first list page. setMode
 * switches between the normal list and the search overlay. onDismiss releases the keyboard watcher
 * set up in initView. initView must therefore run before setMode or any controller callback.
 */
package rendabex;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.media3.common.b0_2;

import app.widget.BitmapGuardImageView;
import app.widget.EmptyStateView;
import app.widget.KeyboardVisibilityWatcher;

import app.refresh.PullRefreshLayout;
import app.refresh.ListRefresher;
import app.ads.query.RefreshLayoutHelper;

import com.beldetia.user.login.view.util.LoadingDlgManager;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

import app.rendabex.dialog.DialogConfirmClickListener;
import app.rendabex.dialog.ActionDialogCallback;
import app.rendabex.dialog.ActionDialogListener;

import app.click.ClickHandler;

import app.search.adapter.SearchHistoryAdapter;
import app.search.adapter.SuggestionAdapter;

import app.host.SearchHostImpl;
import app.host.SuggestionHostImpl;
import search.ui.ListRefreshListener;
import search.ui.LoadMoreListener;
import search.ui.SearchController;
import search.ui.SearchEditorActionListener;
import search.ui.SearchFocusListener;
import search.ui.SearchOwnerRef;
import search.ui.SearchPanel;
import search.ui.SearchStateListener;

import com.lorbenix.lmdialogcomponent.Dialog2;

public class PkInviteDialog extends LMDialogProxy {
    /**
     * Holds MODE_NORMAL or MODE_SEARCH, and is changed only through setMode.
     */
    public int mode = MODE_NORMAL;
    public final SearchController listController;
    public final SearchPanel inputController;

    public LoadingDlgManager loadingDialog;
    public LMTextView titleText;
    public View closeView;

    public static final int MODE_NORMAL = 1;
    public static final int MODE_SEARCH = 2;

    public PkInviteDialog(Context c) {
        super(c);
        listController = new SearchController(c);
        inputController = new SearchPanel(c);
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder(context);
        // The dialog id is decoded with the same repeating-key XOR used elsewhere in these files.
        byte[] idBytes = {49, -34, 49, -82, 21, -115, 26, -121, 21, -123, 10, -104};
        byte[] idKey = {121, -20};
        for (int i = 0, k = 0; i < idBytes.length; i++, k++) {
            if (k >= idKey.length) {
                k = 0;
            }
            idBytes[i] ^= idKey[k];
        }
        builder.id = new String(idBytes, StandardCharsets.UTF_8);
        builder.setLayoutRes(R.layout.ckf);
        Dialog2.DialogBuilder builder2 = new Dialog2.DialogBuilder(builder, 2);
        // Turns off blurring of the content behind the dialog.
        builder2.backgroundBlurred = false;
        return builder2.build();
    }

    @Override
    public void initView() {
        closeView = findView(R.id.hnw);
        titleText = (LMTextView) findView(R.id.bjb);

        // The list controller's views are looked up under the list root rather than the whole
        // dialog.
        View listRoot = findView(R.id.wd);
        listController.actionView = listRoot.findViewById(R.id.kcf);
        listController.refreshLayout = (ListRefresher) listRoot.findViewById(R.id.we);
        listController.emptyView = (EmptyStateView) listRoot.findViewById(R.id.hki);
        listController.emptyView.setImageResource(R.drawable.frm);
        listController.emptyView.setAppText(R.string.dnh);
        listController.adapter = new SuggestionAdapter(listController.context);
        listController.refreshLayout.setAdapter(listController.adapter);
        // PULL_FROM_END triggers refresh only when pulling past the end of the list, and
        // LoadMoreListener forwards that to the controller.
        listController.refreshLayout.setMode(PullRefreshLayout.Mode.PULL_FROM_END);
        listController.refreshLayout.setOnRefreshListener(new LoadMoreListener(listController));
        listController.actionView.setOnClickListener(new ClickHandler(listController, 18));
        listController.adapter.listener = new b0_2(listController, 12);

        // The search panel's views are looked up under their own root, which setMode shows and
        // hides.
        View searchRoot = findView(R.id.itk);
        inputController.contentView = searchRoot;
        inputController.cancelView = searchRoot.findViewById(R.id.ist);
        inputController.cancelView.setOnClickListener(inputController);
        inputController.clearButton = (BitmapGuardImageView) searchRoot.findViewById(R.id.ita);
        inputController.clearButton.setOnClickListener(inputController);
        inputController.searchInput = (EditText) searchRoot.findViewById(R.id.isx);
        inputController.searchInput.setOnFocusChangeListener(new SearchFocusListener(inputController));
        inputController.searchInput.setOnEditorActionListener(new SearchEditorActionListener(inputController));
        inputController.searchInput.addTextChangedListener(inputController.queryWatcher);
        inputController.resultContainer = searchRoot.findViewById(R.id.itq);
        inputController.emptyHint = searchRoot.findViewById(R.id.itn);
        inputController.refreshLayout = (ListRefresher) searchRoot.findViewById(R.id.itm);
        RefreshLayoutHelper loadingLayout = inputController.refreshLayout.getLoadingLayout(true, false);
        // Every label is blanked and the drawable removed, so the pull indicator on this list
        // shows nothing.
        loadingLayout.setPullLabel("");
        loadingLayout.setLastUpdatedLabel("");
        loadingLayout.setRefreshingLabel("");
        loadingLayout.setLoadingDrawable(null);
        loadingLayout.setReleaseLabel("");
        SearchHistoryAdapter resultAdapter = new SearchHistoryAdapter(inputController.context);
        inputController.adapter = resultAdapter;
        resultAdapter.listener = new SearchOwnerRef(inputController);
        inputController.refreshLayout.setAdapter(resultAdapter);
        // The search results can be pulled from both ends.
        inputController.refreshLayout.setMode(PullRefreshLayout.Mode.BOTH);
        inputController.refreshLayout.setOnRefreshListener(new ListRefreshListener(inputController));
        inputController.focusTarget = searchRoot.findViewById(R.id.itw);
        // The panel's context is cast to Activity, so the dialog must be built with an Activity
        // context.
        inputController.keyboardListener = KeyboardVisibilityWatcher.create((Activity) inputController.context,
                new SearchStateListener(inputController));

        // These callbacks give the close view and both controllers a route back to this dialog.
        closeView.setOnClickListener(new DialogConfirmClickListener(this));
        listController.listener = new ActionDialogCallback(this);
        inputController.dismissListener = new ActionDialogListener(this);
        listController.host = new SuggestionHostImpl(this);
        inputController.host = new SearchHostImpl(this);

        titleText.setAppText(R.string.dnj);

        // The first page is requested as soon as the views are bound, without waiting for a
        // search.
        listController.loadNextPage();
    }

    @Override
    public void onDismiss() {
        inputController.handler.removeCallbacks(null);
        KeyboardVisibilityWatcher watcher = inputController.keyboardListener;
        // Releasing the watcher ends the keyboard listening registered on the activity in
        // initView.
        if (watcher != null) {
            watcher.stop();
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
        boolean isSearch = this.mode == MODE_SEARCH;
        // Search mode shows the search title and the panel. Normal mode restores the list title,
        // clears the input and resets the panel before hiding it.
        if (isSearch) {
            titleText.setAppText(R.string.dnd);
            inputController.contentView.setVisibility(View.VISIBLE);
        } else {
            titleText.setAppText(R.string.dnj);
            inputController.searchInput.setText("");
            // If the keyboard is up, focus moves to focusTarget so that the search input loses
            // focus before the panel is hidden.
            if (inputController.hasFocus) {
                inputController.focusTarget.requestFocus();
            }
            inputController.clearResults();
            inputController.contentView.setVisibility(View.GONE);
        }
    }

    public static void showLoading(PkInviteDialog dialog) {
        // A new loading dialog is created only when none exists or the last one is not showing, so
        // repeated calls do not stack them.
        if ((dialog.loadingDialog == null || !dialog.loadingDialog.isShowing())) {
            dialog.loadingDialog = new LoadingDlgManager(dialog.mContext);
            dialog.loadingDialog.setMessage(R.string.fkz);
            dialog.loadingDialog.show();
        }
    }
}
