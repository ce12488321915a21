/*
 * Search screen that shows results in a paging list. bindLayout wires the list and its adapter,
 * focuses the search box and opens the keyboard, and sets load-more to fetch the next page for the
 * stored keyword. loadData is empty, so nothing is fetched when the screen opens. The view model's
 * input text, close event, search result and load result are each routed to a dispatcher built
 * with a target and an integer selector.
 */
package app.live.dialog;

import android.text.TextUtils;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.beldetia.legion.adapter.LegionSearchAdapter;
import com.beldetia.legion.viewmodel.LegionSearchViewModel;
import com.beldetia.live.uicommon.databinding.ActivityLegionSearchLayoutBinding;
import com.plusme.live.R;

import dispatch.ObserverDispatcher;
import listeners.EditorActionHandler;
import app.observer.DispatchObserver;
import app.album.listener.ResultObserver;
import ui.statusbar.StatusBarHelper;
import app.gift.combo.TouchActionListener;
import app.util.AppUtils;
import app.widget.RefreshLoadMoreView;

public class LegionSearchActivity extends LegionBaseActivity {
    public static final int DEFAULT_VALUE = 0;

    public LegionSearchViewModel viewModel;
    public ActivityLegionSearchLayoutBinding binding;

    public LegionSearchAdapter adapter;

    @Override
    public void bindLayout() {
        StatusBarHelper.setStatusBarColor(this, -14275785);
        dismissOnTouchOutside = true;

        binding = DataBindingUtil.setContentView(this, R.layout.fa);
        viewModel = new ViewModelProvider(this).get(LegionSearchViewModel.class);
        binding.setViewModel(viewModel);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new LegionSearchAdapter(this);
        binding.recyclerView.setAdapter(adapter);
        binding.searchInput.setOnEditorActionListener(new EditorActionHandler(this, 0));
        // Focus is requested before showSoftInput so the keyboard opens for the search field.
        binding.searchInput.requestFocus();
        AppUtils.showKeyboard(this, binding.searchInput);
        binding.recyclerView.setOnRefreshAndLoadMoreListener(new RefreshLoadMoreView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void loadMore() {
                // Each load-more raises page by one, for example from 1 to 2, before searching
                // with the stored keyword; TextUtils.isEmpty treats null and "" alike, and in both
                // cases no search starts.
                viewModel.page++;
                if (!TextUtils.isEmpty(viewModel.keyword)) {
                    viewModel.search(viewModel.keyword);
                }
            }
        });
        binding.contentLayout.setOnTouchListener(new TouchActionListener(this, 2));
    }

    @Override
    public void observeViewModel() {
        // inputText targets the view model itself, while the other three observers target this
        // activity.
        viewModel.inputText.observe(this, new ObserverDispatcher(viewModel, 4));
        viewModel.closeEvent.observe(this, new DispatchObserver(this, 21));
        viewModel.searchResult.observe(this, new ResultObserver(this, 22));
        viewModel.loadResult.observe(this, new ObserverDispatcher(this, 19));
    }

    @Override
    public void loadData() {
    }
}
