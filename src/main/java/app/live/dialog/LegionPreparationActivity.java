/*
 * Lists unfinished legion entries with load-more paging. loadData resets the view model's page to
 * 1 and enqueues a NoFinishListRequest for page 1, and each load-more enqueues the next page. Both
 * requests point their resultData at the view model's listData, which observeViewModel watches
 * through a ResultObserver, so every page reaches one observer.
 */
package app.live.dialog;

import android.text.method.ScrollingMovementMethod;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.beldetia.common.http.HttpManager;
import com.beldetia.legion.adapter.LegionPreparationAdapter;
import com.beldetia.legion.viewmodel.LegionPreparationViewModel;
import com.beldetia.legionmodel.LegionNoFinishModel;
import com.beldetia.live.uicommon.databinding.ActivityPreparationLegionLayoutBinding;
import com.plusme.live.R;

import java.util.ArrayList;

import app.session.ApiClient;
import app.observer.DispatchObserver;
import legion.request.NoFinishListRequest;
import app.album.listener.ResultObserver;
import ui.statusbar.StatusBarHelper;
import app.widget.RefreshLoadMoreView;

public class LegionPreparationActivity extends LegionBaseActivity {
    public static final int DEFAULT_VALUE = 0;

    public LegionPreparationViewModel viewModel;
    public ActivityPreparationLegionLayoutBinding binding;
    public final ArrayList<LegionNoFinishModel> models = new ArrayList<>();
    public LegionPreparationAdapter adapter;

    @Override
    public void bindLayout() {
        StatusBarHelper.setStatusBarColor(this, -14276042);

        binding = DataBindingUtil.setContentView(this, R.layout.gg);
        viewModel = new ViewModelProvider(this).get(LegionPreparationViewModel.class);
        binding.setViewModel(viewModel);

        // ScrollingMovementMethod lets the description text scroll inside its own view when it is
        // longer than the view.
        binding.descriptionText.setMovementMethod(ScrollingMovementMethod.getInstance());

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new LegionPreparationAdapter(this);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setOnRefreshAndLoadMoreListener(new RefreshLoadMoreView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void loadMore() {
                LegionPreparationViewModel model = viewModel;
                // Pre-increment stores the new page before requesting it: after loadData sets 1,
                // the first load-more asks for page 2.
                int page = ++model.page;
                ApiClient.BaseRequest request = new NoFinishListRequest(page);
                request.liveData = model.listData;
                HttpManager.getInstance().enqueue(request);
            }
        });
    }

    @Override
    public void loadData() {
        // This runs before observeViewModel in onCreate; a value already set on listData still
        // reaches the observer, since LiveData gives its latest value to a newly active observer.
        LegionPreparationViewModel model = viewModel;
        model.page = 1;
        ApiClient.BaseRequest request = new NoFinishListRequest(1);
        request.liveData = model.listData;
        HttpManager.getInstance().enqueue(request);
    }

    @Override
    public void observeViewModel() {
        viewModel.closeEvent.observe(this, new DispatchObserver(this, 22));
        viewModel.listData.observe(this, new ResultObserver(this, 23));
    }
}
