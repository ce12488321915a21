/*
 * Shows a three-column grid of nearby video entries and picks one of two feeds from the location
 * provider status: tab 11 goes through requestLocationFeed with the current location, and tab 13
 * goes through requestTabs. refreshList is the central path: it moves the adapter's listener
 * registration to the current tab key, resets that key's page index to 1, and sends a request.
 * Results come back as messages 101 or 102 on uiHandler, which clears the inherited loading flag
 * and hands them to onMessageResult. That flag is set before every request, so only one request
 * runs at a time. Every change to tabType must be wrapped in removeListener and addListener calls,
 * because listeners are keyed by the tab number as a string.
 */
package app.home2;

import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cache4.PageEntry;
import app.callback5.BooleanCallback;
import app.lifecycle.observers.ObserverRegistry;
import app.live.room.LiveRoomFragment;
import app.location.LocationService;
import app.connection.FileLogger;
import app.main.ColumnSpacingDecoration;
import app.main.GameItem;
import app.navigation.SessionManager;
import app.settings2.Flags;
import app.social.listeners.ShareResultCallback;
import app.ui.listeners2.CacheClearTask;
import app.ui.listeners2.ImagePostHelper;
import app.ui.listeners2.NearbyScrollListener;
import app.util.StatsReporter;
import app.util3.HandlerThreads;
import app.util3.ScreenUtils;
import gender.GenderState;
import gender.LoginEvent;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.user.adapter.VideoNearbyAdapter;
import com.beldetia.user.fra.HomeTabChildBaseFragment;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;

import le0.c_2;

public class NearbyVideoFragment extends HomeTabChildBaseFragment implements View.OnClickListener {

    /**
     * Assigned once in the static block below; setupContent also uses it as the page key.
     */
    public static final String LOG_TAG;

    static {
    	// Each data byte is XORed with the key byte at the same position, and the key repeats.
    	// With a two-byte key, even indexes use key[0] and odd indexes use key[1], because keyPos
    	// wraps to 0 when it reaches keyLen. The result is read as UTF-8.
    	final byte[] data=new byte[]{-121,123,-105};final byte[] key=new byte[]{-59,49};final int dataLen=data.length;final int keyLen=key.length;int keyPos=0;for(int i=0;i<dataLen;i++){if(keyPos>=keyLen){keyPos=0;}data[i]^=key[keyPos++];}LOG_TAG=new String(data, StandardCharsets.UTF_8);    }

    public RecyclerView recyclerView;
    public VideoNearbyAdapter adapter;
    public LMTextView emptyView;
    /**
     * Read only in onMessageResult: the first result with status 1 that arrives while this is true
     * switches to tab 11 once and clears the flag.
     */
    public boolean pendingSwitch = false;
    /**
     * Last provider status read by refreshList. Values 0 and 1 select tab 11, values 2 and 3
     * select tab 13, and any other value leaves tabType unchanged.
     */
    public int netType;

    public HomePageRequester presenter = new HomePageRequester();

	/**
	 * Also serves as the presenter listener key, as a string, and as the adapter's categoryId. It
	 * starts at 0 until refreshList sets it.
	 */
	public int tabType;

    /**
     * Updated from LocationService only on the non-13 path of refreshList, then passed to
     * requestLocationFeed.
     */
    public Location location;

    /**
     * Receives true when refreshList starts. It receives false when the adapter is missing or when
     * onMessage runs.
     */
    public BooleanCallback loadingListener;

	public int scrollPosition;

    public void onEventMainThread(LoginEvent event) {
    }

    /**
     * 刷新数据
     */
    public void onEventMainThread(Flags event) {
        // A null event is ignored. Otherwise a refresh happens only while the activity is alive,
        // and setLoading(true) also scrolls the list back to the top.
        if (event == null) {
            return;
        }
        if (isActivityAlive()) {
            setLoading(true);
        }
    }

    @Override
    public void showEmpty() {
        if (recyclerView != null) {
            // Does nothing until the view exists, because recyclerView is set only in
            // onCreateView.
            startPageTimer();

            refreshList();
            if (presenter != null && adapter != null) {
                // refreshList has already registered the adapter under the new tabType, so this
                // registers it again under the same key.
                presenter.addListener(tabType + "", adapter);
            }
        }
    }

    @Override
    public void showContent(int index) {
        if (adapter != null) {
            // Passes the index straight to the adapter and does nothing before the view is
            // created.
            adapter.lastCardIndex = index;
        }
    }

    /**
     * Returns at once if a request is in flight. Otherwise it sets loading, which uiHandler clears
     * when message 101 or 102 arrives. Only tab 11 uses categoryId, show, gender and location;
     * other tabs call requestTabs with just clear and lastCategoryId.
     */
    public void requestVideos(boolean clear, int lastCategoryId, int categoryId, int show) {
        if (loading) {
            return;
        }
        loading = true;
		if (tabType == 11) {
			presenter.requestLocationFeed(uiHandler, clear, lastCategoryId, categoryId, genderType(), show, location, messageHandler);
		} else{
			presenter.requestTabs(uiHandler, clear, lastCategoryId, messageHandler);
		}
    }

	/**
	 * A null gender or an unmatched enum value falls back to the All filter, so the method always
	 * returns a filter type.
	 */
	public final int genderType() {
		GenderConfig.GENDER devGender = GenderState.getGender();
		if (devGender == null) {
			return GenderFilterType.All.mType;
		}
		switch (devGender) {
			case FEMALE:
				return GenderFilterType.Female.mType;
			case ALL:
				return GenderFilterType.All.mType;
			case MALE:
				return GenderFilterType.Male.mType;
			default:
				return GenderFilterType.All.mType;
		}
	}

	/**
	 * Unregisters under the old key before changing tabType. Without that, the adapter would stay
	 * subscribed to the old tab's data.
	 */
	public final void switchTab(int newTab) {
        presenter.removeListener(tabType + "", adapter);
        tabType = newTab;
        presenter.addListener(tabType + "", adapter);
        refreshList();
    }

	public void refreshList() {
		final byte[] data=new byte[]{-17,-7,-13,-32,-53,-29,-51,-23,-7,-2,-6,-1,-9};final byte[] key=new byte[]{-97,-116};final int dataLen=data.length;final int keyLen=key.length;int keyPos=0;for(int i=0;i<dataLen;i++){if(keyPos>=keyLen){keyPos=0;}data[i]^=key[keyPos++];}
		FileLogger.logEvent(LOG_TAG, new String(data, StandardCharsets.UTF_8)+ buildThreadTag());
        // Reports loading to the listener first, then turns it back off if the adapter does not
        // exist yet, for example before onCreateView.
        setLoading2(true);
        if (adapter == null) {
            setLoading2(false);
            return;
        }
        LocationService locationService = LocationService.instance;
        // The same status decides both the cache clear below and which tab is chosen.
        int status = locationService.provider.getStatus();
        netType = status;
		final byte[] data2=new byte[]{24,-90,12,-79,15,-80,2,-113,5,-96,11,-73,3,-84,4,-121,11,-73,11,-29,7,-113,5,-96,11,-73,15,-112,30,-94,30,-74,25,-29,87,-29};final byte[] key2=new byte[]{106,-61};final int dataLen2=data2.length;final int keyLen2=key2.length;int keyPos2=0;for(int i=0;i<dataLen2;i++){if(keyPos2>=keyLen2){keyPos2=0;}data2[i]^=key2[keyPos2++];}
        FileLogger.logEvent(LOG_TAG, new String(data2, StandardCharsets.UTF_8)+ netType+buildThreadTag());
		// With status 3, CacheClearTask is posted to a secondary thread; refreshList does not wait
		// for it.
		if (status == 3){
			HandlerThreads.postSecondary(new CacheClearTask(this));
		}
        // Tab 0 is the default before any tab is chosen, so there is no registration to remove
        // yet.
        if (tabType != 0) {
            presenter.removeListener(tabType + "", adapter);
        }
		// Example: status 2 gives tab 13; status 5 keeps whatever tab was set before.
		if (netType == 0 || netType == 1) {
			tabType = 11;
		} else if (netType == 2 || netType == 3) {
			tabType = 13;
		}
		// Overrides the status mapping. When CommonsSDK is enabled the tab is always 11, even for
		// status 2 or 3.
		if (CommonsSDK.isEnabled()){
			tabType=11;
		}
        presenter.addListener(tabType + "", adapter);
        // onDestroy later reads categoryId to decide which cached data to clear.
        adapter.categoryId = tabType;
        adapter.categoryId = tabType;
        adapter.notifyDataSetChanged();
        // Hidden here; onLoadFinished decides later whether to show it again.
        emptyView.setVisibility(View.GONE);
        if (tabType==13) {
        	final byte[] data3=new byte[]{-72,1,-84,6,-80,60,-90,0,-121,17,-66,56,-96,2,-84,84,-92,22,-104,1,-84,6,-80,29,-89,19,-23,73,-23};final byte[] key3=new byte[]{-55,116};final int dataLen3=data3.length;final int keyLen3=key3.length;int keyPos3=0;for(int i=0;i<dataLen3;i++){if(keyPos3>=keyLen3){keyPos3=0;}data3[i]^=key3[keyPos3++];}
        	FileLogger.logEvent(LOG_TAG, new String(data3, StandardCharsets.UTF_8)+this.loading+buildThreadTag());
        	// Sets loading itself because this branch calls requestTabs directly instead of going
        	// through requestVideos.
        	if (!this.loading) {
        		this.loading = true;
        		this.hasMore=true;
				String tag = HomePageDataMgr.TAG;
				// Resetting the page index to 1 and passing clear=true makes the request reload
				// the first page from scratch.
				HomePageDataMgr.DataMgrHolder.instance.setPageIndex(""+tabType, 1);
				presenter.requestTabs(uiHandler, true, 1, messageHandler);
			}
		}else{
			location = locationService.lastLocation();

			final byte[] data3=new byte[]{-43,82,-57,84,-46,119,-45,67,-44,95,-122,75,-60,119,-45,67,-44,95,-49,72,-63,6,-101,6};final byte[] key3=new byte[]{-90,38};final int dataLen3=data3.length;final int keyLen3=key3.length;int keyPos3=0;for(int i=0;i<dataLen3;i++){if(keyPos3>=keyLen3){keyPos3=0;}data3[i]^=key3[keyPos3++];}
			FileLogger.logEvent(LOG_TAG, new String(data3, StandardCharsets.UTF_8)+this.loading+buildThreadTag());
			// Leaves loading unset here because requestVideos sets it. Setting it first would make
			// requestVideos return without sending anything.
			if (!this.loading) {
				this.hasMore=true;
				String tag = HomePageDataMgr.TAG;
				HomePageDataMgr instance = HomePageDataMgr.DataMgrHolder.instance;
				instance.setPageIndex(""+tabType, 1);
				// The last category id comes from the data manager for the current tab. The category is
				// fixed at 30 and show at 0.
				requestVideos(true, app.chat.listener2.ViewUtils.lookupPage(new StringBuilder(), tabType, "", instance), 30, 0);
			}
		}
    }

	@Override
    public void onMessage(Message msg) {
        // Turns the loading indicator off for every message, including message types that are
        // otherwise ignored. It does not clear the loading flag.
        setLoading2(false);
        switch (msg.what) {
            case 101:
            case 102:
                onMessageResult(msg);
                break;
            default:
                break;
        }
    }

    @Override
    public void setupContent() {
        pageKey = LOG_TAG;
    }

    @Override
    public String getPageName() {
		// The page name is decoded with the same repeating-key XOR as LOG_TAG.
		final byte[] data=new byte[]{92,19,89,25,107,18,81,29,70,30,77};final byte[] key=new byte[]{52,124};final int dataLen=data.length;final int keyLen=key.length;int keyPos=0;for(int i=0;i<dataLen;i++){if(keyPos>=keyLen){keyPos=0;}data[i]^=key[keyPos++];}return new String(data, StandardCharsets.UTF_8);    }

    /**
     * 页面进入曝光
     */
    @Override
    public void onRefresh(final StatsReporter statsHelper) {
        // Reports nothing if the view has not been built or no reporter is given.
        if (recyclerView == null || adapter == null || statsHelper == null) {
            return;
        }
		final byte[] data=new byte[]{53,19,7,31,12,52,6,27,17,24,26,60,17,27,47,19,21,31};final byte[] key=new byte[]{99,122};final int dataLen=data.length;final int keyLen=key.length;int keyPos=0;for(int i=0;i<dataLen;i++){if(keyPos>=keyLen){keyPos=0;}data[i]^=key[keyPos++];}statsHelper.reportExposure(scrollPosition, recyclerView, adapter.getItems(), new String(data, StandardCharsets.UTF_8));
		final byte[] data2=new byte[]{88,-53,106,-57,97,-20,107,-61,124,-64,119,-28,124,-61,66,-53,120,-57};final byte[] key2=new byte[]{14,-94};final int dataLen2=data2.length;final int keyLen2=key2.length;int keyPos2=0;for(int i=0;i<dataLen2;i++){if(keyPos2>=keyLen2){keyPos2=0;}data2[i]^=key2[keyPos2++];}
        // The numeric source argument is 19 for tab 11 and 21 for every other tab. The list key is
        // the tab number as a string.
        statsHelper.reportListExposure((byte) 1, HomePageDataMgr.DataType.HOME_PAGE, tabType + "", scrollPosition, recyclerView, adapter.getItems(), tabType == 11 ? 19 : 21, (byte) 0, new String(data2, StandardCharsets.UTF_8));
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

	@Override
    public boolean isSpecialPage() {
        return true;
    }

    /**
     * 页面初始化
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with the c_2.c().q(this) call in onDestroy.
        c_2.c().o(this);

		final byte[] data=new byte[]{-6,-6,-42,-26,-16,-11,-31,-15};final byte[] key=new byte[]{-107,-108};final int dataLen=data.length;final int keyLen=key.length;int keyPos=0;for(int i=0;i<dataLen;i++){if(keyPos>=keyLen){keyPos=0;}data[i]^=key[keyPos++];}
		FileLogger.logEvent(LOG_TAG, new String(data, StandardCharsets.UTF_8)+buildThreadTag());
    }

    /**
     * Runs on the main looper and drops messages once the activity is gone. Message 108 starts a
     * full refresh. Messages 101 and 102 clear loading before the result is handled, so a
     * follow-up refresh triggered by the result can send a new request.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isActivityAlive()) {
                return;
            }
			final byte[] data=new byte[]{-98,-44,-114};final byte[] key=new byte[]{-36,-98};final int dataLen=data.length;final int keyLen=key.length;int keyPos=0;for(int i=0;i<dataLen;i++){if(keyPos>=keyLen){keyPos=0;}data[i]^=key[keyPos++];}
			final byte[] data2=new byte[]{-57,-37,-63,-34,-61,-33,-30,-33,-36,-55,-50,-35,-54};final byte[] key2=new byte[]{-81,-70};final int dataLen2=data2.length;final int keyLen2=key2.length;int keyPos2=0;for(int i=0;i<dataLen2;i++){if(keyPos2>=keyLen2){keyPos2=0;}data2[i]^=key2[keyPos2++];}
			FileLogger.logEvent(new String(data, StandardCharsets.UTF_8), new String(data2, StandardCharsets.UTF_8)+buildThreadTag());
            switch (msg.what) {
                case 108:
                    refreshList();
                    break;
                case 101:
                    loading = false;
                    onMessageResult(msg);
                    break;
                case 102:
                    loading = false;
                    onMessageResult(msg);
                    break;
                default:
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		final byte[] data=new byte[]{-108,7,-72,27,-98,8,-113,12,-83,0,-98,30};final byte[] key=new byte[]{-5,105};final int dataLen=data.length;final int keyLen=key.length;int keyPos=0;for(int i=0;i<dataLen;i++){if(keyPos>=keyLen){keyPos=0;}data[i]^=key[keyPos++];}FileLogger.logEvent(LOG_TAG, new String(data, StandardCharsets.UTF_8)+buildThreadTag());
        // The view tree and adapter are built only once and reused when the view is requested
        // again.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.ajk, container, false);
			final byte[] data2=new byte[]{106,19,106,9,85,20,102,10};final byte[] key2=new byte[]{3,125};final int dataLen2=data2.length;final int keyLen2=key2.length;int keyPos2=0;for(int i=0;i<dataLen2;i++){if(keyPos2>=keyLen2){keyPos2=0;}data2[i]^=key2[keyPos2++];}FileLogger.logEvent(LOG_TAG, new String(data2, StandardCharsets.UTF_8)+buildThreadTag());
            emptyView =  contentView.findViewById(R.id.lya);
            recyclerView =  contentView.findViewById(R.id.gum);
            adapter = new VideoNearbyAdapter(attachedActivity);
            adapter.selectable = visibilityCheck;
            adapter.itemListener = itemCallback;
            // Three columns with 5dp spacing. The item animator is removed, so
            // notifyDataSetChanged redraws without animations.
            recyclerView.setLayoutManager(new GridLayoutManager(attachedActivity, 3));
            recyclerView.setAdapter(adapter);
            // Throws NullPointerException if no session is set, which stops view creation.
            Objects.requireNonNull(SessionManager.getInstance().session);
            recyclerView.addItemDecoration(new ColumnSpacingDecoration(3, ScreenUtils.dpToPx(5.0F)));
            recyclerView.setItemAnimator(null);
            recyclerView.addOnScrollListener(new NearbyScrollListener(this));
        
        }
        return contentView;
    }

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onLoadFinished() {
        // Tab 13 never shows the empty view. Other tabs show it when the list is null or empty, or
        // holds exactly one entry whose order is 1053.
        if (tabType==13) {
        	emptyView.setVisibility(View.GONE);
		} else{
			List<PageEntry> entries = adapter.getItems();
			if (entries == null || (entries != null && entries.isEmpty()) || ((entries != null && entries.size() == 1) && entries.get(0).order == 1053)) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}
		}
    }


    /**
     * 页面销毁处理
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

		final byte[] data=new byte[]{-20,-4,-57,-9,-16,-26,-15,-3,-6};final byte[] key=new byte[]{-125,-110};final int dataLen=data.length;final int keyLen=key.length;int keyPos=0;for(int i=0;i<dataLen;i++){if(keyPos>=keyLen){keyPos=0;}data[i]^=key[keyPos++];}
		FileLogger.logEvent(LOG_TAG, new String(data, StandardCharsets.UTF_8)+buildThreadTag());
        c_2.c().q(this);

        if (presenter != null) {
            // Removes the registration under the current tabType, the same key refreshList and
            // switchTab last added.
            presenter.removeListener(tabType + "", adapter);
        }

        setLoading2(false);

        // Cached data for the adapter's category is cleared only when no instance state was saved,
        // so data kept across a state save is not wiped.
        if (adapter != null && !instanceStateSaved) {
            String tag = HomePageDataMgr.TAG;
            HomePageDataMgr.DataMgrHolder.instance.clearData("" + adapter.categoryId);
            adapter.notifyDataSetChanged();
        }

        if (uiHandler != null) {
            // The null token removes every pending message, so a queued 108 cannot start a refresh
            // after destroy.
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
	public void onMessageResult(Message msg) {//加载结果
        // Assumes msg.obj is always a LoadResult; any other object makes this cast throw.
        HomePageRequester.LoadResult result = (HomePageRequester.LoadResult) msg.obj;

        // The tab switch happens before the superclass handles the result, so the result is
        // processed with tab 11 already registered.
        if (result.status == 1 && pendingSwitch) {
            pendingSwitch = false;
            switchTab(11);
        }

        super.onMessageResult(msg);
    }

    @Override
    public void setLoading(boolean firstTime) {
        // Does nothing before the view exists. firstTime only adds the scroll back to position 0
        // before the refresh.
        if (recyclerView != null) {
            if (firstTime) {
                recyclerView.scrollToPosition(0);
            }
            refreshList();
        }
    }

	public final void setLoading2(boolean loading) {
		if (loadingListener != null) {
			loadingListener.onResult(loading);
		}
	}

	/**
	 * Opens the live room only when the item has a non-empty iconName. The click is always
	 * reported, with a position key built from the current tab and the item's adapter position.
	 */
	public AbsRecyclerViewAdapter.OnItemSelectedListener itemCallback=new AbsRecyclerViewAdapter.OnItemSelectedListener() {
		@Override
		public void onItemSelected(GameItem t, Bitmap homeBackground, int position) {
			final byte[] data=new byte[]{86,11,74,20,100,13,65,49,64,12,87,23};final byte[] key=new byte[]{37,99};final int dataLen=data.length;final int keyLen=key.length;int keyPos=0;for(int i=0;i<dataLen;i++){if(keyPos>=keyLen){keyPos=0;}data[i]^=key[keyPos++];}
			FileLogger.logEvent(LOG_TAG, new String(data, StandardCharsets.UTF_8)+buildThreadTag());
			if (!TextUtils.isEmpty(t.iconName)) {
				enterLiveRoom(t, homeBackground);
			}
			
			// 添加统计
			byte statkey = tracker.itemType(t, (byte) 0);
			final byte[] data2=new byte[]{-99,-29,-115};final byte[] key2=new byte[]{-33,-87};final int dataLen2=data2.length;final int keyLen2=key2.length;int keyPos2=0;for(int i=0;i<dataLen2;i++){if(keyPos2>=keyLen2){keyPos2=0;}data2[i]^=key2[keyPos2++];}
			tracker.reportClick(new String(data2, StandardCharsets.UTF_8), 19, t.gameId, t.gameKey, StatsReporter.positionKey(""+tabType, position), (byte) 3, StatsReporter.itemSource(t), StatsReporter.itemDetail(t), statkey, t.subType, (byte) 2);
					
		}
	};

	private void enterLiveRoom(GameItem game, Bitmap bg) {
        // When commons is ready, ImagePostHelper handles the item immediately. Otherwise a
        // ShareResultCallback is registered, and the id it returns is passed to
        // startLiveRoomWithFlag together with the tab and gender filter.
        if (isCommonsReady()) {
			Objects.requireNonNull(SessionManager.getInstance().session);
			ImagePostHelper postHelper = new ImagePostHelper(this, game, bg);
			postHelper.postImage(true);
        } else {
			int con = ObserverRegistry.KIND_DEFAULT;
			int id = ObserverRegistry.ObserverRegistryHolder.INSTANCE.register(this, new ShareResultCallback(this, 1));
			LiveRoomFragment.startLiveRoomWithFlag(attachedActivity, game, presenter, bg, tabType, genderType(), 3, 3, -1,id);
		}
	}
}
