/*
 * Shows the decorations stored in the current legion's warehouse. bindLayout reads an int from the
 * launch intent into warehouseId, inflates the layout, gets the view model and caches the legion
 * capacity. loadData marks the view model as loading and requests the decoration list, and the
 * result arrives in decorateList, which observeViewModel watches. onResult, from
 * LegionInfoDialog.ResultCallback, updates the open dialog's remaining-time text for the selected
 * decoration.
 */
package app.live.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.session.ApiClient;

import com.beldetia.common.http.HttpManager;
import com.beldetia.legion.adapter.LegionWarehouseAdapter;
import com.beldetia.legion.viewmodel.LegionWarehouseViewModel;
import com.beldetia.legionmodel.LegionBasicInfo;
import com.beldetia.legionmodel.LegionDecorateModel;
import com.beldetia.live.uicommon.databinding.ActivityWarehouseLegionLayoutBinding;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.album.listener.ResultObserver;

import app.legion.ui.LegionGroupManager;
import app.legion.ui.LegionInfoDialog;

import app.dialog.swipe.DelegatingListener;

import legion.request.DecorateListRequest;

import app.chat.util.ChatUtils;

import dispatch.ObserverDispatcher;

import app.observer.DispatchObserver;

import ui.statusbar.StatusBarHelper;

public class LegionWarehouseActivity extends LegionBaseActivity implements LegionInfoDialog.ResultCallback {
    public static final String TAG = "LegionWarehouseActivity";

    public static final String EXTRA_WAREHOUSE_KEY;
    public ActivityWarehouseLegionLayoutBinding binding;
    public LegionWarehouseAdapter adapter;
    /**
     * Copied from the cached legion info in bindLayout. It stays 0 when nothing is cached.
     */
    public int capacity = 0;
    public final ArrayList<LegionDecorateModel> decorateModels = new ArrayList<>();
    public boolean isActive = false;
    /**
     * The open info dialog. onResult writes its value view only while this field is non-null.
     */
    public LegionInfoDialog countdownTimer;
    /**
     * Id of the decoration whose remaining time the dialog shows. It starts empty, so it matches
     * no decoration id until set.
     */
    public String selectedId = "";
    public int warehouseId = 0;
    public LegionWarehouseViewModel viewModel;

    // Decodes the intent extra key with a repeating XOR key.
    static {
        // Uses the same cyclic XOR as the members screen: each byte is XOR-ed in place with key[i
        // mod 2], and the result is read as UTF-8.
        byte[] data = {};
        byte[] key = {-35, -109};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        EXTRA_WAREHOUSE_KEY = new String(data, charset);
    }

    /**
     * Stores entranceInfo as an int extra, which bindLayout reads back with a default of 0.
     * FLAG_ACTIVITY_NEW_TASK is added only for non-activity contexts.
     */
    public static void start(Context context, int entranceInfo) {
        Intent intent = new Intent(context, LegionWarehouseActivity.class);
        if (!(context instanceof AppCompatActivity)) {
            intent.setFlags(268435456);
        }
        intent.putExtra(EXTRA_WAREHOUSE_KEY, entranceInfo);
        context.startActivity(intent);
    }

    @Override
    public void loadData() {
        final LegionWarehouseViewModel viewModel = this.viewModel;
        // The loading flag is set before the legion info and id checks, so it is set even when no
        // request is built.
        viewModel.loading.set(true);

        LegionBasicInfo legionInfo = LegionGroupManager.legionInfo;
        if (legionInfo != null) {
            String legionId = legionInfo.legionId;
            if (!TextUtils.isEmpty(legionId)) {
                // The request's result is delivered into decorateList, where the observer
                // registered in observeViewModel handles it.
                ApiClient.BaseRequest request = new DecorateListRequest(legionId);
                request.liveData = viewModel.decorateList;
                HttpManager.getInstance().enqueue(request);
            }
        }
    }

    @Override
    public void observeViewModel() {
        this.viewModel.useResult.observe(this, new ResultObserver(this, 25));
        this.viewModel.decorateList.observe(this, new ObserverDispatcher(this, 21));
        this.viewModel.expireEvent.observe(this, new DispatchObserver(this, 24));
    }
    @Override
    public void onResult(@Nullable Object typeMode, long remaining) {
        LegionDecorateModel decorateModel = (LegionDecorateModel) typeMode;
        if (decorateModel == null) {
            return;
        }
        if (this.countdownTimer != null) {
            // Only the decoration that the dialog is showing gets updated. Callbacks for any other
            // decoration id are ignored.
            if (decorateModel.decorateId.equals(this.selectedId)) {
                this.countdownTimer.valueView.setText(ChatUtils.formatDuration(remaining / 1000L));
            }
        }
    }




    @Override
    public void bindLayout() {
        // The status bar colour is passed as a packed ARGB int.
        StatusBarHelper.setStatusBarColor(this, -14276042);
        Intent intent = getIntent();
        if (intent != null) {
            this.warehouseId = intent.getIntExtra(EXTRA_WAREHOUSE_KEY, 0);
        }
        this.binding = DataBindingUtil.setContentView(this, R.layout.hf);
        this.viewModel = new ViewModelProvider(this).get(LegionWarehouseViewModel.class);
        this.binding.setViewModel(this.viewModel);
        LegionBasicInfo legionInfo = LegionGroupManager.legionInfo;
        if (legionInfo != null) {
            this.capacity = legionInfo.capacity;
        }
        this.binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        LegionWarehouseAdapter adapter = new LegionWarehouseAdapter(this, this, new DelegatingListener(this, 20));
        this.adapter = adapter;
        this.binding.recyclerView.setAdapter(adapter);
    }
}
