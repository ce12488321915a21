/*
 * Discover screen that shows a paged feed of items under a collapsing header with a scene banner.
 * onCreate wires the views and registers two item types with the dynamic adapter: feed items and a
 * trailing status footer. It also attaches scroll and app-bar listeners and requests the first
 * page. loadNextPage uses the loading flag to keep requests from overlapping. Its result is
 * applied on the activity handler, where new items are merged into the shared list just before the
 * footer and pageIndex advances. The follow count, or the feed total, decides whether the banner
 * stays visible.
 */
package app.discover;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import banner.SceneBannerView;
import app.live.model2.ItemInfo;
import app.live.model2.ResultPage;
import app.live.room.BaseActivity;
import app.media2.ResultCallback;
import app.recycler2.AdapterDelegate;
import app.recycler2.ItemTypeRegistry;
import app.recycler2.SpanSizeLookup;
import app.recycler2.StatusDelegate;
import app.recycler2.ZeroSpanLookup;
import app.session.UserManager;
import app.share3.AppConstants;
import app.ui8.WebViewActivity;
import app.widget.SafeLinearLayoutManager;
import app.widget.ShapeImageView;

import com.beldetia.common.http.HttpManager;
import com.beldetia.dynamic.view.utils.DynamicRecyclerAdapter;
import com.beldetia.live.discover.viewholder.DiscoverProvider;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import discover.ui.AppBarOffsetListener;
import discover.ui.DelayedRefreshTask;
import discover.ui.DiscoverItemCallback;
import discover.ui.DiscoverPageCallback;
import discover.ui.FeedRequest;
import discover.ui.ScrollToSelectedListener;

import game.h5.dialog.MultiCallbackListener;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import ui.statusbar.StatusBarHelper;

public class DiscoverActivity extends BaseActivity implements View.OnClickListener {

    /**
     * TAG and EXTRA_KEY are assigned by the static initializer at the end of the class, so both
     * are set before launchWithKeyword or onCreate reads EXTRA_KEY.
     */
    public static final String TAG;
    public static String EXTRA_KEY;
    public DiscoverProvider provider;
    /**
     * items is the same list object handed to adapter.items, so changes here are what the adapter
     * renders; after the first page loads, its last entry is always the status footer.
     */
    public List<Object> items = new ArrayList<>();
    public StatusDelegate footerProvider;
    public RecyclerView recyclerView;
    public DynamicRecyclerAdapter adapter;
    /**
     * firstLoad makes the first call to updateSceneVisibility only clear the flag, leaving the
     * banner as laid out; later calls may hide it.
     */
    public boolean firstLoad = true;
    public ShapeImageView headerImage;
    public SceneBannerView sceneView;
    public AppBarLayout appBarLayout;
    public CollapsingToolbarLayout collapsingToolbar;
    public Toolbar toolbar;
    /**
     * loading is true while a feed request is in flight, and loadNextPage returns at once while it
     * is set.
     */
    public boolean loading;
    public int page = 1;
    public int total;
    /**
     * pageIndex counts successful loads: 0 means the first page, which shows the loading indicator
     * and appends the footer entry.
     */
    public int pageIndex = 0;
    public String keyword;

    public static void launch(Context context){
        Intent intent = createIntent(context, DiscoverActivity.class);
        context.startActivity(intent);
    }

    public static void launchWithKeyword(Context context, String str){
        Intent intent = createIntent(context, DiscoverActivity.class);
        intent.putExtra(EXTRA_KEY, str);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle bundle){
        super.onCreate(bundle);
        setContentView(R.layout.dk);
        StatusBarHelper.setTranslucentStatusBar(this, false, 0);
        Intent intent = this.getIntent();
        if(intent != null){
            // keyword stays null when the screen was started through launch; a non-empty keyword
            // makes the first page attach a ScrollToSelectedListener.
            this.keyword = intent.getStringExtra(EXTRA_KEY);
        }
        this.headerImage = (ShapeImageView)this.findViewById(R.id.fqq);
        ((ShapeImageView)this.findViewById(R.id.fqr)).setOnClickListener(this);
        ((ShapeImageView)this.findViewById(R.id.fqp)).setOnClickListener(this);
        this.recyclerView = (RecyclerView)this.findViewById(R.id.iqa);
        this.sceneView = (SceneBannerView)this.findViewById(R.id.axa);
        this.sceneView.setScene(SceneBannerView.Scene.DISCOVER);
        this.sceneView.bindUser(UserManager.instance.getCurrentUser(), new MultiCallbackListener(this, 29));
        this.appBarLayout = (AppBarLayout)this.findViewById(R.id.ak);
        this.toolbar = (Toolbar)this.findViewById(R.id.jpn);
        this.collapsingToolbar = (CollapsingToolbarLayout)this.findViewById(R.id.bcd);
        SafeLinearLayoutManager manager = new SafeLinearLayoutManager(this);
        this.recyclerView.setLayoutManager(manager);
        this.adapter = new DynamicRecyclerAdapter();
        // The adapter gets this.items by reference before any data exists; loadNextPage later
        // fills that list in place and only notifies the adapter.
        this.adapter.items = this.items;
        this.recyclerView.setAdapter(this.adapter);
        List itemClasses = new ArrayList();
        List delegates = new ArrayList();
        List lookups = new ArrayList();
        DiscoverProvider provider = new DiscoverProvider();
        this.provider = provider;
        StatusDelegate provider2 = new StatusDelegate();
        this.footerProvider = provider2;
        this.provider.itemListener = new DiscoverItemCallback(this);
        provider.discoverListener = new DiscoverPageCallback(this);
        itemClasses.add(ItemInfo.class);
        delegates.add(provider);
        lookups.add(new ZeroSpanLookup());
        itemClasses.add(StatusDelegate.StatusItem.class);
        delegates.add(provider2);
        lookups.add(new ZeroSpanLookup());
        // Register each item type with its delegate and span lookup
        DynamicRecyclerAdapter registeredAdapter = this.adapter;
        int size = itemClasses.size();
        // The three lists are filled in step, so index i gives one item class with its delegate
        // and span lookup. The registry lists grow in that same order, and each delegate is
        // pointed back at the adapter.
        for(int index = 0; index < size; index++){
            Class itemClass = (Class)itemClasses.get(index);
            AdapterDelegate delegate = (AdapterDelegate)delegates.get(index);
            SpanSizeLookup lookup = (SpanSizeLookup)lookups.get(index);
            ItemTypeRegistry registry = registeredAdapter.typeRegistry;
            registry.types.add(itemClass);
            registry.delegates.add(delegate);
            registry.spanLookups.add(lookup);
            delegate.adapter = registeredAdapter;
        }
        this.recyclerView.addOnScrollListener(new DelayedRefreshTask(this));
        // A one-element array gives the offset listener an int it can change and share by
        // reference.
        final int [] runnableIndex = new int[]{0};
        this.appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener(this, runnableIndex));
        this.loadNextPage();
        ViewGroup.LayoutParams layoutParams1 = this.toolbar.getLayoutParams();
        // The toolbar and the R.id.cig view are pushed down by the status-bar height to sit below
        // the translucent status bar set earlier. The instanceof checks skip any view whose params
        // are not CollapsingToolbarLayout params.
        if(layoutParams1 instanceof CollapsingToolbarLayout.LayoutParams){
            CollapsingToolbarLayout.LayoutParams layoutParams = (CollapsingToolbarLayout.LayoutParams)layoutParams1;
            layoutParams.topMargin = StatusBarHelper.getStatusBarHeight(this);
        }
        ViewGroup.LayoutParams layoutParams2 = this.findViewById(R.id.cig).getLayoutParams();
        if(layoutParams2 instanceof CollapsingToolbarLayout.LayoutParams){
            CollapsingToolbarLayout.LayoutParams layoutParams = (CollapsingToolbarLayout.LayoutParams)layoutParams2;
            layoutParams.topMargin = StatusBarHelper.getStatusBarHeight(this);
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        this.updateSceneVisibility();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        if(this.provider != null){
            this.provider.shownKeys.clear();
        }
    }

    /**
     * The current user's follow count is used, falling back to the feed total when it is 0. For
     * example, 0 follows and a total of 7 gives 7, which is above 4 and hides the banner, while 3
     * follows shows it.
     */
    public final void updateSceneVisibility(){
        int i = UserManager.instance.getCurrentUser().followList.size();
        i = i > 0?i:this.total;
        if(!this.firstLoad){
            this.sceneView.setVisibility(i > 4?View.GONE:View.VISIBLE);
        }
        this.firstLoad = false;
    }

    public final void loadNextPage(){
        if(this.loading){
            return;
        }
        this.loading = true;
        if(this.pageIndex == 0){
            this.showLoading();
        }
        // Requests pageIndex with the fixed value 15. The callback posts every state change to the
        // activity handler, so the list and flags change only inside that runnable.
        FeedRequest request = new FeedRequest(this.pageIndex, 15, new ResultCallback(){
            @Override
            public void onResult(final int resultCode, final Object result){
                DiscoverActivity.this.mainHandler.post(new Runnable(){
                    @Override
                    public void run(){
                        DiscoverActivity.this.dismissLoading();
                        // loading is cleared on every outcome, success or failure, so a failed
                        // request does not block later loads.
                        DiscoverActivity.this.loading = false;
                        if(resultCode == 1 && result instanceof ResultPage){
                            ResultPage resultPage = (ResultPage)result;
                            // The first entry of names, when present, is loaded into the header
                            // image together with R.drawable.byy.
                            if(resultPage.names != null && resultPage.names.size() > 0){
                                DiscoverActivity.this.headerImage.loadImage(resultPage.names.get(0), R.drawable.byy);
                            }
                            DiscoverActivity.this.total = resultPage.total;
                            DiscoverActivity.this.updateSceneVisibility();
                            if(resultPage.items != null){
                                // The first page appends unseen items and then the single footer
                                // entry. Later pages insert each unseen item at size() - 1, just
                                // before the footer: [A, B, footer] plus C gives [A, B, C,
                                // footer]. contains relies on ItemInfo equality to skip
                                // duplicates.
                                if(DiscoverActivity.this.pageIndex == 0){
                                    for(int index = 0; index < resultPage.items.size(); ++index){
                                        ItemInfo item = resultPage.items.get(index);
                                        if(!DiscoverActivity.this.items.contains(item)){
                                            DiscoverActivity.this.items.add(item);
                                        }
                                    }
                                    StatusDelegate.StatusItem statusItem = new StatusDelegate.StatusItem();
                                    DiscoverActivity.this.footerProvider.setStatus(1);
                                    DiscoverActivity.this.items.add(statusItem);
                                }else if(DiscoverActivity.this.items.size() > 0){
                                    DiscoverActivity.this.footerProvider.setStatus(1);
                                    for(int index = 0; index < resultPage.items.size(); ++index){
                                        ItemInfo item = resultPage.items.get(index);
                                        if(!DiscoverActivity.this.items.contains(item)){
                                            DiscoverActivity.this.items.add(DiscoverActivity
                                                    .this.items.size() - 1, item);
                                        }
                                    }
                                }
                                DiscoverActivity.this.adapter.notifyDataSetChanged();
                                // The listener is attached to the view-tree observer, so it runs
                                // when the RecyclerView next lays out after the first page
                                // arrives.
                                if(DiscoverActivity.this.pageIndex == 0 && !TextUtils.isEmpty(DiscoverActivity.this.keyword) && DiscoverActivity.this.items.size() > 0){
                                    DiscoverActivity.this.recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollToSelectedListener(DiscoverActivity.this));
                                }
                            }
                            // pageIndex advances on any successful result, even when items was
                            // null.
                            DiscoverActivity.this.pageIndex++;
                        }else{
                            // On failure pageIndex is unchanged, so the next call asks for the
                            // same page again.
                            DiscoverActivity.this.footerProvider.setStatus(1);
                            DiscoverActivity.this.adapter.notifyItemChanged(DiscoverActivity
                                    .this.items.size());
                        }
                    }
                });
            }
        });
        HttpManager.b().c(request);
    }

    static{
        // Decode the obfuscated constants
        byte[] bytes = new byte[]{126, -58};
        byte[] bytes2 = new byte[]{42, -118};
        // Each value is XORed with the two-byte mask at index % 2 to form TAG, and the same scheme
        // with a new mask forms EXTRA_KEY below.
        for(int index = 0; index < bytes.length; index++){
            bytes[index] = (byte)(bytes[index] ^ bytes2[index % bytes2.length]);
        }
        TAG = new String(bytes, StandardCharsets.UTF_8);
        bytes = new byte[]{39, 5, 48, 15, 44, 26, 38, 30, 28, 25, 42, 8};
        bytes2 = new byte[]{67, 108};
        for(int index = 0; index < bytes.length; index++){
            bytes[index] = (byte)(bytes[index] ^ bytes2[index % bytes2.length]);
        }
        EXTRA_KEY = new String(bytes, StandardCharsets.UTF_8);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v){
        int id = v.getId();
        // R.id.fqr opens AppConstants.imageUrl in a web view with a back button, and R.id.fqp
        // closes the screen; any click is then passed to the tracking helper.
        if(id == R.id.fqr){
            WebViewActivity.startWithBackButton(this, AppConstants.imageUrl, true);
        }else if(id == R.id.fqp){
            this.finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
