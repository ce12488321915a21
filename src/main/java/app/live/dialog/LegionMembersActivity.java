/*
 * Shows a paged member list for one legion whose id comes from the launch intent. bindLayout reads
 * that id, inflates the layout, gets the view model, and wires the adapter and a load-more
 * listener. bindLayout must run before loadData and observeViewModel, because both use the
 * viewModel it assigns. The view model's page counter and list mode are shared with the load-more
 * listener and decide which request fetches the next page. updateCurrentRole changes the selected
 * member's status in the local members list and redraws the list.
 */
package app.live.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.widget.RefreshLoadMoreView;

import app.session.ApiClient;

import com.beldetia.common.http.HttpManager;
import com.beldetia.legion.adapter.LegionMembersListAdapter;
import com.beldetia.legion.viewmodel.LegionMembersViewModel;
import com.beldetia.legionmodel.LegionBasicInfo;
import com.beldetia.live.uicommon.databinding.ActivityLegionMembersListLayoutBinding;
import com.plusme.live.R;

import observers.MembersEventObserver;
import observers.MembersPageObserver;
import observers.MembersStateObserver;

import app.aitools.listeners.CallbackDispatcher;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.dialog9.SafeDialog;

import legion.request.ItemListRequest;
import legion.request.ListQueryRequest;

import app.model20.TaskInfo;

import app.legion.ui.LegionGroupManager;

import ui.statusbar.StatusBarHelper;

public class LegionMembersActivity extends LegionBaseActivity {
    /**
     * Assigned once in the static block below. start uses it as the extra name and bindLayout uses
     * it as the lookup name, so the two always match.
     */
    public static final String EXTRA_LEGION_KEY;
    public ActivityLegionMembersListLayoutBinding binding;
    public LegionMembersListAdapter adapter;
    public String legionId;
    /**
     * Local member rows. updateCurrentRole finds the selected member here by equals and changes
     * its status in place.
     */
    public final ArrayList<TaskInfo> members = new ArrayList<>();
    public LegionMembersViewModel viewModel;

    /**
     * Held so that onDestroy can dismiss them. Each one is set to null after it is dismissed.
     */
    public SafeDialog dialog;
    public SafeDialog secondaryDialog;
    /** Bottom sheet of actions for a tapped member row. */
    public commondialog.CommonBottomDialog actionDialog;

    // Decodes the intent extra key with a repeating XOR key.
    static {
        // XORs each byte of data with key[j], wrapping j back to 0 when it reaches the key length.
        // It then reads the changed array as UTF-8. The array is modified in place.
        byte[] data = {};
        byte[] key = {-119, 60};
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
        EXTRA_LEGION_KEY = new String(data, charset);
    }

    /**
     * Starts the screen for the given legion id. A non-activity context, such as an application
     * context, has no task to start into, so FLAG_ACTIVITY_NEW_TASK (268435456) is added only in
     * that case.
     */
    public static void start(Context context, String legionId) {
        Intent intent = new Intent(context, LegionMembersActivity.class);
        if (!(context instanceof AppCompatActivity)) {
            intent.setFlags(268435456);
        }
        intent.putExtra(EXTRA_LEGION_KEY, legionId);
        context.startActivity(intent);
    }

    @Override
    public void loadData() {
        // Shows the loading indicator before the first page is requested. viewModel must already
        // be set by bindLayout here.
        showLoading();
        this.viewModel.loadMembers(this.legionId);
    }

    @Override
    public void observeViewModel() {
        // Every observer is registered with this activity as lifecycle owner, so LiveData stops
        // delivering to them once the activity is destroyed.
        this.viewModel.refreshState.observe(this, new MembersStateObserver(this, 0));
        this.viewModel.memberPage.observe(this, new MembersPageObserver(this, 0));
        this.viewModel.memberCount.observe(this, new MembersEventObserver(this, 0));
        this.viewModel.removeResult.observe(this, new MembersStateObserver(this, 1));
        this.viewModel.searchPage.observe(this, new MembersPageObserver(this, 1));
        this.viewModel.operationResult.observe(this, new MembersEventObserver(this, 1));
        this.viewModel.roleChangeResult.observe(this, new MembersStateObserver(this, 2));
    }

    @Override
    public void bindLayout() {
        // -1 is the ARGB int 0xFFFFFFFF, which is opaque white.
        StatusBarHelper.setStatusBarColor(this, -1);
        Intent intent = getIntent();
        if (intent != null) {
            // legionId stays null when there is no intent or no extra. Later checks use
            // TextUtils.isEmpty, which treats null and empty alike.
            this.legionId = intent.getStringExtra(EXTRA_LEGION_KEY);
        }
        this.binding = DataBindingUtil.setContentView(this, R.layout.ez);
        this.viewModel = new ViewModelProvider(this).get(LegionMembersViewModel.class);
        this.binding.setViewModel(this.viewModel);
        // The id is copied onto the view model so its own loaders can use it.
        this.viewModel.legionId = this.legionId;
        this.binding.executePendingBindings();
        LegionBasicInfo legionInfo = LegionGroupManager.legionInfo;
        // isOwnLegion is true only when an id was passed, cached legion info exists, and the two
        // ids are equal. For example, id "12" with cached "12" gives true, while a null id or no
        // cached info gives false.
        if (!TextUtils.isEmpty(this.legionId) && legionInfo != null) {
            this.viewModel.isOwnLegion.set(this.legionId.equals(legionInfo.legionId));
        } else {
            this.viewModel.isOwnLegion.set(false);
        }
        this.adapter = new LegionMembersListAdapter(this, new CallbackDispatcher(this, 20));
        // Orientation 1 is LinearLayoutManager.VERTICAL, and the layout is not reversed.
        this.binding.refreshView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        // With no item animator, rows redraw without change animations when the adapter is
        // notified.
        this.binding.refreshView.recyclerView.setItemAnimator(null);
        this.binding.refreshView.setAdapter(this.adapter);
        this.binding.refreshView.setOnRefreshAndLoadMoreListener(new RefreshLoadMoreView.OnRefreshAndLoadMoreListener() {
            @Override
            public void loadMore() {
                LegionMembersViewModel vm = LegionMembersActivity.this.viewModel;
                String legionId = LegionMembersActivity.this.legionId;
                // The page counter is advanced before the mode check, so it increases even when
                // legionId is empty or no case matches.
                vm.page++;
                if (!TextUtils.isEmpty(legionId)) {
                    // listMode picks the source of the next page. Modes 1, 3 and 4 build a request
                    // here and route its result into memberPage, and modes 2 and 5 use view model
                    // loaders. Mode 6 repeats the search with the stored keyword and does nothing
                    // when the keyword is null. Any other value loads nothing.
                    switch (vm.listMode) {
                        default:
                            break;
                        case 6:
                            final String keyword = vm.keyword;
                            if (keyword != null) {
                                vm.searchMembers(keyword);
                                break;
                            } else {
                                break;
                            }
                        case 5:
                            vm.loadRecordPage(legionId);
                            break;
                        case 4:
                            // Modes 4 and 3 differ only in the two integer arguments, (1, 1)
                            // versus (2, 2). Both pass the page number after it has been
                            // incremented.
                            final ApiClient.BaseRequest request = new ListQueryRequest(legionId, 1, 1, vm.page);
                            request.liveData = vm.memberPage;
                            HttpManager.getInstance().enqueue(request);
                            break;
                        case 3:
                            final ApiClient.BaseRequest request2 = new ListQueryRequest(legionId, 2, 2, vm.page);
                            request2.liveData = vm.memberPage;
                            HttpManager.getInstance().enqueue(request2);
                            break;
                        case 2:
                            vm.loadListPage(legionId);
                            break;
                        case 1:
                            final ApiClient.BaseRequest itemListRequest = new ItemListRequest(legionId, vm.page);
                            itemListRequest.liveData = vm.memberPage;
                            HttpManager.getInstance().enqueue(itemListRequest);
                            break;
                    }
                }
            }

            @Override
            public void onRefresh() {

            }
        });
    }

    /**
     * Looks up the selected member in members by equals and returns without change if it is
     * absent. Otherwise it sets that entry's status, asks the list adapter to redraw, and tells
     * LegionGroupManager to refresh.
     */
    public final void updateCurrentRole(final int status) {
        final TaskInfo selected = this.viewModel.selectedMember.get();
        if (!this.members.contains(selected)) {
            return;
        }
        // indexOf returns the first equal element, so with duplicates only the first one is
        // updated.
        final int indexOf = this.members.indexOf(selected);
        this.members.get(indexOf).status = status;
        this.binding.refreshView.adapter.notifyChanged();
        LegionGroupManager.notifyRefresh();
    }

    @Override
    public void onDestroy() {
        // Dismisses each dialog still held so that none outlives the activity window.
        super.onDestroy();
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }
        if (this.secondaryDialog != null) {
            this.secondaryDialog.dismiss();
            this.secondaryDialog = null;
        }
        if (this.actionDialog != null) {
            this.actionDialog.dismiss();
            this.actionDialog = null;
        }
    }


}
