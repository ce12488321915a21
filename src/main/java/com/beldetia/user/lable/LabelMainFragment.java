/*
 * Hosts a strip of tag tabs over a pager of child pages and builds it the first time the tab is
 * shown. loadTags reads a per-user server tag list and a local tag list, keeps an "all" tag,
 * splits the two lists into shown, shared and server-only tags, and gives the shown list to
 * LabelMainAdapter. loadTags runs again when a PlaceholderHelper event arrives after the user
 * token has changed. Refresh, hidden, visibility and loading state are passed on to the child
 * fragment cached for the pager's current page. A tip banner is filled from
 * HomePageDataMgr.featureJson, and toggleFeature flips a per-token switch in Preferences.
 */
package com.beldetia.user.lable;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.media3.common.c0_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.plusme.live.R;

import app.widget.PagerView;
import app.widget.ShapeImageView;

import app.session.UserManager;

import app.countdown.TabStripView;

import strings.StringBuilders;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.user.bean.FeatureTipInfo;
import com.beldetia.user.fra.BaseFra;
import com.beldetia.user.fra.HomeTabBaseFragment;
import com.beldetia.user.lable.adapter.LabelMainAdapter;
import com.beldetia.user.lable.dialog.LabelTagEditViewModel;
import com.galvatix.video.chat.drarelia.UpDrareLiaDataTag;

import app.home2.MainVideoFragment;
import app.home2.HomeVideoFragment2;

import app.label.ui.LabelMainPageListener;
import app.label.ui.LabelTabViewFactory;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import kotlin.Triple;

import app.event.handler.FeatureEvent;

import app.live.ui3.PlaceholderHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.StatsReporter;
import com.beldetia.live.utils.CommonsSDK;
import app.util.CryptoTables;
import util.TagCryptoTables;

import app.res.ResourceProvider;

import app.core3.AppManager;

import app.text3.ViewUtils;

import codec.StringDecoder;

import app.support2.Preferences;

import app.session.ApiClient;

import events.EventDispatcher;

import config.ConfigStore;

import app.chat11.CommonHelpers;

import app.selvitec.ClickRouter;

import app.letter.service.DeviceInfo2;
/**
 * 标签页
 */
public class LabelMainFragment extends HomeTabBaseFragment {
    /**
     * Class name, returned by getPageName and passed to the log call in setLoading.
     */
    public static final String TAG = LabelMainFragment.class.getName();

    public PagerView viewPager;
    public TabStripView tabLayout;
    /**
     * Set on the first showEmpty call so that tags, the page listener and the swipe setting are
     * set up once per instance.
     */
    public boolean started;
    public LabelMainAdapter pagerAdapter;
    public TextView tipView;
    public FrameLayout mTipContainer;
    public FeatureTipInfo mTipInfo;
    public ShapeImageView actionButton;
    public View closeView;
    public LabelTagEditViewModel tagEditViewModel;

    /**
     * Tag list shown in the pager; the same instance is also stored in HomePageDataMgr.cachedTags.
     */
    public ArrayList<UpDrareLiaDataTag> allTags;
    /**
     * Local tags that also appear in the server list; empty when no server list exists or when
     * every local tag is on the server.
     */
    public ArrayList<UpDrareLiaDataTag> commonTags;
    /**
     * Server tags with no matching local tag; emptied in the same cases as commonTags.
     */
    public ArrayList<UpDrareLiaDataTag> extraTags;
    /**
     * Token in use at the last loadTags call, compared by the PlaceholderHelper handler to skip
     * needless reloads.
     */
    public String lastToken;
    public boolean enabled = true;

    @Override
    public boolean isBpgTab() {
        return true;
    }

    @Override
    public void showEmpty() {
        // viewPager is set in onCreateView, so this must run after the view exists. Swiping
        // between pages is turned off, and the pager is driven through the tab strip.
        if (!started) {
            started = true;
            loadTags();
            viewPager.setCanScrollHorizontally(false);
            viewPager.addOnPageChangeListener(new LabelMainPageListener(this));
        }
    }

    @Override
    public void showContent(int itemCount) {
    }

    @Override
    public void onRefresh(StatsReporter statsReporter) {
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
        // The adapter and pager exist only after loadTags. getCachedFragment can return null for a
        // page whose fragment is not created yet, and then nothing is forwarded.
        if (pagerAdapter != null && viewPager != null) {
            HomeTabBaseFragment f = pagerAdapter.getCachedFragment(viewPager.getCurrentItem());
            if (f != null) {
               f.setRefreshing(refreshing);
            }
        }
    }


    /**
     * Maps a tab name to a localized string. Null or empty gives R.string.aay. Otherwise the
     * trimmed name is compared in turn with decoded constants, and the first match picks the
     * string. A name that matches none also gives R.string.aay.
     */
    public String getDisplayName(String name) {
        if (TextUtils.isEmpty(name)) {
            return ResourceProvider.getInstance().getString(R.string.aay);
        }
        name = name.trim();
        StringDecoder decoder = CryptoTables.labelDecoder;
        if (TextUtils.equals(name, decoder.decode(new byte[]{}, new byte[]{}))) {
            return ResourceProvider.getInstance().getString(R.string.aax);
        } else if (TextUtils.equals(name.trim(), decoder.decode(new byte[]{}, new byte[]{}))) {
            return ResourceProvider.getInstance().getString(R.string.aaw);
        } else if (TextUtils.equals(name.trim(), decoder.decode(new byte[]{}, new byte[]{}))) {
            return ResourceProvider.getInstance().getString(R.string.aav);
        } else if (TextUtils.equals(name.trim(), decoder.decode(new byte[]{}, new byte[]{}))) {
            return ResourceProvider.getInstance().getString(R.string.aay);

        } else {
            return ResourceProvider.getInstance().getString(R.string.aay);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ViewModel is scoped to the parent fragment, so other fragments using the same owner
        // share it. This fragment must be nested in a parent fragment.
        tagEditViewModel = new ViewModelProvider(getParentFragment()).get(LabelTagEditViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // contentView is kept across view recreation, so the view lookups, listeners and event
        // registration happen only on the first inflate.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.ahl, container, false);
            viewPager = contentView.findViewById(R.id.exl);
            tabLayout = contentView.findViewById(R.id.exk);
            tipView =  contentView.findViewById(R.id.kgi);
            actionButton =  contentView.findViewById(R.id.euj);
            mTipContainer =  contentView.findViewById(R.id.chy);
            closeView =  contentView.findViewById(R.id.exj);

            closeView.setOnClickListener(new viewclick.ClickRouter(this, 1));
            Preferences preferences = Preferences.getInstance(AppManager.getAppContext());
            // The preference key is built by XOR-ing byte i with keyMask[i % 2]: j wraps to 0 when
            // it reaches 2, so the mask bytes alternate 0,1,0,1.
            byte[] keyBytes = {};
            byte[] keyMask = {35, 97};
            for (int i = 0, j = 0; i < 22; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                keyBytes[i] ^= keyMask[j];
            }
            // The tip is shown only when this stored flag is true. A missing key counts as false.
            if (preferences.getBoolean(new String(keyBytes, StandardCharsets.UTF_8), false)) {
                showFeatureTip();
            }
            // Registers the onEventMainThread handlers for PlaceholderHelper and FeatureEvent.
            // onDestroy undoes this.
            EventDispatcher.getDefault().register(this);
        }
        return contentView;
    }

    /**
     * 加载标签并初始化页面
     */
    public final void loadTags() {
        // Recorded first so that a later event carrying the same token does not rebuild the tabs.
        lastToken = UserManager.instance.getToken();
        Context context = requireContext();
        String token = UserManager.instance.getToken();
        Preferences preferences = Preferences.getInstance(context);
        String region = DeviceInfo2.getRegion();
        // The lookup key is the StringBuilders prefix, then a decoded segment, then the token, so
        // the server list is kept per user.
        StringBuilder keyBuilder = StringBuilders.create(preferences);
        byte[] keyBytes = {};
        byte[] keyMask = {114, 44};
        for (int i = 0, j = 0; i < 32; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            keyBytes[i] ^= keyMask[j];
        }
        StringBuilder key = keyBuilder.append(new String(keyBytes, StandardCharsets.UTF_8)).append(token);
        byte[] suffixBytes = {-97};
        byte[] suffixMask = {-64, 20};
        for (int i = 0, j = 0; i < 1; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            suffixBytes[i] ^= suffixMask[j];
        }
        String serverJson = CommonHelpers.appendAndQuery(key, new String(suffixBytes, StandardCharsets.UTF_8), region, preferences, "");
        ArrayList<UpDrareLiaDataTag> serverTags;
        // An empty result means no server list (null), which is different from a list that parsed
        // to zero tags.
        if (TextUtils.isEmpty(serverJson)) {
            serverTags = null;
        } else {
            serverTags = new ArrayList<>();
            try {
                JSONArray array = new JSONArray(serverJson);
                for (int i = 0; i < array.length(); i++) {
                    serverTags.add(UpDrareLiaDataTag.parseTag(array.getJSONObject(i), true));
                }
            } catch (JSONException e) {
                // keep the tags parsed before the error
            }
        }

        HomePageDataMgr dataMgr = HomePageDataMgr.Holder.INSTANCE;
        String tagListJson;
        // Uses the in-memory JSON once HomePageDataMgr reports tagsLoaded, and otherwise the copy
        // saved under KEY_TAG_LIST. An empty default leaves localTags empty.
        if (dataMgr.tagsLoaded) {
            tagListJson = dataMgr.tagListJson;
        } else {
            tagListJson = Preferences.getInstance(AppManager.getAppContext()).getString(Preferences.KEY_TAG_LIST, "");
        }
        ArrayList<UpDrareLiaDataTag> localTags = new ArrayList<>();
        if (!TextUtils.isEmpty(tagListJson)) {
            try {
                JSONArray array = new JSONArray(tagListJson);
                if (array.length() > 0) {
                    // Positions start at 1 so that 0 stays free for the "all" tag inserted below
                    // when it is missing.
                    int position = 1;
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        if (jsonObject != null) {
                            UpDrareLiaDataTag tag = new UpDrareLiaDataTag();
                            StringDecoder tagDecoder = TagCryptoTables.tagDecoder;
                            tag.tagId = jsonObject.optInt(tagDecoder.decode(new byte[]{}, new byte[]{93, 95}));
                            tag.label = jsonObject.optString(tagDecoder.decode(new byte[]{}, new byte[]{}));
                            tag.type = jsonObject.optInt(tagDecoder.decode(new byte[]{}, new byte[]{}));
                            tag.sequence = jsonObject.optInt(tagDecoder.decode(new byte[]{}, new byte[]{}));
                            tag.flag = jsonObject.optInt(tagDecoder.decode(new byte[]{}, new byte[]{}));
                            tag.level = jsonObject.optInt(tagDecoder.decode(new byte[]{}, new byte[]{}));
                            tag.key = jsonObject.optString(tagDecoder.decode(new byte[]{}, new byte[]{}));
                            tag.image = jsonObject.optString(tagDecoder.decode(new byte[]{}, new byte[]{}));
                            tag.iconRes = R.drawable.coj;
                            tag.display = jsonObject.optString(tagDecoder.decode(new byte[]{}, new byte[]{}));
                            // A tag with no display value gets a decoded default instead.
                            if (TextUtils.isEmpty(tag.display)) {
                                tag.display = tagDecoder.decode(new byte[]{}, new byte[]{});
                            }
                            // Highlighted only when the field is exactly 1. A missing field
                            // defaults to 0 and gives false.
                            tag.highlighted = jsonObject.optInt(tagDecoder.decode(new byte[]{}, new byte[]{}), 0) == 1;
                            // Tags with an empty label are dropped and do not use up a position.
                            if (!TextUtils.isEmpty(tag.label)) {
                                JSONObject extraObject = jsonObject.optJSONObject(tagDecoder.decode(new byte[]{}, new byte[]{}));
                                if (extraObject != null) {
                                    UpDrareLiaDataTag.ExtraInfo extraInfo = new UpDrareLiaDataTag.ExtraInfo();
                                    extraInfo.name = extraObject.optString(tagDecoder.decode(new byte[]{}, new byte[]{}));
                                    extraInfo.subtitle = extraObject.optString(tagDecoder.decode(new byte[]{}, new byte[]{}));
                                    extraInfo.url = extraObject.optString(tagDecoder.decode(new byte[]{}, new byte[]{}));
                                    extraInfo.icon = extraObject.optString(tagDecoder.decode(new byte[]{}, new byte[]{}));
                                }
                                // A tag keyed GATED_TAG_ID is kept only when
                                // CommonsSDK.isTagEnabled(). Positions stay consecutive among kept
                                // tags: for labels A, B (gated, disabled), C, the positions are
                                // A=1, C=2.
                                if (!TextUtils.equals(tag.key, HomePageDataMgr.GATED_TAG_ID) || CommonsSDK.isTagEnabled()) {
                                    tag.position = position;
                                    position++;
                                    localTags.add(tag);
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // On malformed JSON, the tags added before the bad element stay in localTags.
                e.printStackTrace();
            }
        }

        // 确保列表中有"全部"标签，没有则插到第一个
        boolean hasAllTag = false;
        for (UpDrareLiaDataTag tag : localTags) {
            if (TextUtils.equals(tag.key, HomePageDataMgr.ALL_TAG_ID)) {
                hasAllTag = true;
                break;
            }
        }
        // The synthesized "all" tag has tagId -1 and position 0 and goes in at index 0, so
        // localTags is never empty after this step.
        if (!hasAllTag) {
            UpDrareLiaDataTag tag = new UpDrareLiaDataTag();
            tag.tagId = -1;
            tag.key = HomePageDataMgr.ALL_TAG_ID;
            tag.iconRes = R.drawable.coj;
            tag.highlighted = false;
            tag.label = ResourceProvider.getInstance().getString(R.string.dzc);
            byte[] displayBytes = {};
            byte[] displayMask = {-45, -28};
            for (int i = 0, j = 0; i < 7; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                displayBytes[i] ^= displayMask[j];
            }
            tag.display = new String(displayBytes, StandardCharsets.UTF_8);
            tag.position = 0;
            tag.marked = false;
            localTags.add(0, tag);
        } else if (!localTags.isEmpty()) {
            localTags.get(0).marked = false;
        }

        Triple<ArrayList<UpDrareLiaDataTag>, ArrayList<UpDrareLiaDataTag>, ArrayList<UpDrareLiaDataTag>> resultTriple; //第一个是本地tag, 第二个是本地tag and (本地tag in 服务器tag)，第三个是服务器新增tag
        if (serverTags != null && !serverTags.isEmpty()) {
            ArrayList<UpDrareLiaDataTag> localTagsNeedShow = new ArrayList<>();
            ArrayList<UpDrareLiaDataTag> commonTags = new ArrayList<>();
            ArrayList<UpDrareLiaDataTag> extraAppearTags = new ArrayList<>();
            for (UpDrareLiaDataTag tag : localTags) {
                // Membership uses UpDrareLiaDataTag.equals, so that class decides what counts as
                // the same tag.
                if (!serverTags.contains(tag)) {
                    localTagsNeedShow.add(tag);
                } else {
                    commonTags.add(tag);
                }
            }

            for (UpDrareLiaDataTag tag : serverTags) {
                if (!localTags.contains(tag)) {  //服务器有，本地没有
                    extraAppearTags.add(tag);
                }
            }

            // If every local tag is on the server, the full local list is shown and both other
            // lists are emptied. Example: local [all, A, B] and server [A, C] give shown [all, B],
            // common [A], extra [C]. Local [A] and server [A, C] give shown [A] with both other
            // lists empty.
            if (localTagsNeedShow.isEmpty()) {
                commonTags.clear();
                extraAppearTags.clear();
            } else {
                localTags = localTagsNeedShow;
            }

            resultTriple = new Triple<>(localTags, commonTags, extraAppearTags);
        } else { //没有自定义属，用本地的
            ArrayList<UpDrareLiaDataTag> commonTags = new ArrayList<>();
            ArrayList<UpDrareLiaDataTag> serverExtraAppearTags = new ArrayList<>();
            resultTriple = new Triple<>(localTags, commonTags, serverExtraAppearTags);
        }

        ArrayList<UpDrareLiaDataTag> firstTags = resultTriple.getFirst();
        ArrayList<UpDrareLiaDataTag> secondTags = resultTriple.getSecond();
        ArrayList<UpDrareLiaDataTag> thirdTags = resultTriple.getThird();

        allTags = firstTags;
        commonTags = secondTags;
        extraTags = thirdTags;
        HomePageDataMgr.Holder.INSTANCE.cachedTags = firstTags;
        // Each call builds a new adapter that replaces the previous one. Child pages live in this
        // fragment's child FragmentManager.
        pagerAdapter = new LabelMainAdapter(requireContext(), getChildFragmentManager(),
                firstTags);
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setOnTabClickListener(new c0_2(this, 19));

        tabLayout.setCustomTabView(new LabelTabViewFactory(this));
        tabLayout.setViewPager(viewPager);
    }

    public final void showFeatureTip() {
        byte[] configKeyBytes = {};
        byte[] configKeyMask = {41, -59};
        for (int i = 0, j = 0; i < 26; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            configKeyBytes[i] ^= configKeyMask[j];
        }
        String configKey = new String(configKeyBytes, StandardCharsets.UTF_8);
        byte[] configNameBytes = {};
        byte[] configNameMask = {-98, -102};
        for (int i = 0, j = 0; i < 7; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            configNameBytes[i] ^= configNameMask[j];
        }
        // The tip needs this config value to be exactly 1 (default 0). Otherwise the container is
        // hidden and mTipInfo is left unchanged.
        if (ConfigStore.getInt(configKey, new String(configNameBytes, StandardCharsets.UTF_8), 0) != 1) {
            mTipContainer.setVisibility(View.GONE);
            return;
        }
        String json = HomePageDataMgr.Holder.INSTANCE.featureJson;
        FeatureTipInfo info;
        // If featureJson is empty or malformed, mTipInfo becomes null and the method returns
        // without touching the banner's visibility or text.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                info = new FeatureTipInfo();
                StringDecoder decoder = CryptoTables.labelDecoder;
                info.fromTab = object.optString(decoder.decode(new byte[]{}, new byte[]{-46, 8}));
                info.fromTip = object.optString(decoder.decode(new byte[]{}, new byte[]{}));
                info.toTab = object.optString(decoder.decode(new byte[]{}, new byte[]{}));
                info.toTip = object.optString(decoder.decode(new byte[]{}, new byte[]{}));

            } catch (JSONException e) {
                e.printStackTrace();
                info = null;
            }
        } else {
            info = null;
        }
        mTipInfo = info;
        if (mTipInfo == null) {
            return;
        }

        // When the from and to tabs are the same, the banner is hidden and nothing is reported.
        boolean isSame = TextUtils.equals(mTipInfo.fromTab, mTipInfo.toTab);

        if (!isSame) {
            StatsReporter.report(100001, "");
        }
        mTipContainer.setVisibility(isSame ? View.GONE : View.VISIBLE);

        Context context = AppManager.getAppContext();
        boolean isOpen = Preferences.getInstance(context).isFeatureSwitched(UserManager.instance.getToken());
        // The order of the two names depends on the switch. With fromTab X and toTab Y, the
        // arguments are (name X, name Y) while the switch is off and (name Y, name X) while it is
        // on.
        tipView.setText(ResourceProvider.getInstance().getFormattedString(R.string.coz, new Object[]{getDisplayName(isOpen ? mTipInfo.toTab : mTipInfo.fromTab), getDisplayName(isOpen ? mTipInfo.fromTab : mTipInfo.toTab)}));

        actionButton.setOnClickListener(new ClickRouter(this, 6));
    }



    /**
     * Flips the per-token switch and stores the tip text for the new state: toTip when turning on,
     * fromTip when turning off. mTipInfo must already be set by showFeatureTip.
     */
    public final void toggleFeature() {
        Context context = AppManager.getAppContext();
        boolean isOpen = Preferences.getInstance(context).isFeatureSwitched(UserManager.instance.getToken());
        Preferences.getInstance(getContext()).setFeatureSwitched(UserManager.instance.getToken(), !isOpen);
        Preferences.getInstance(getContext()).setFeatureSwitchText(UserManager.instance.getToken(), isOpen ? mTipInfo.fromTip : mTipInfo.toTip);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here rather than in onDestroyView matches the registration, which happens
        // once because contentView is retained.
        EventDispatcher.getDefault().unregister(this);
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    /**
     * Ignored when the activity is gone or the token is unchanged since the last loadTags.
     * Otherwise the tabs are rebuilt for the new user, and lastToken is updated.
     */
    public void onEventMainThread(PlaceholderHelper event) {
        if (!isActivityAlive()) {
            return;
        }

        if (TextUtils.equals(lastToken, UserManager.instance.getToken())) {
            return;
        }
        loadTags();
    }

    @Override
    public void setupContent() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (pagerAdapter != null && viewPager != null) {
            // Hidden state goes only to the current page's cached child, and only once loadTags
            // has built the adapter.
            BaseFra f = pagerAdapter.getCachedFragment(viewPager.getCurrentItem());
            if (f != null) {
                f.onHiddenChanged(hidden);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * No list adapter: the content lives in the pager and is exposed through getPagerAdapter.
     */
    @Override
    public RecyclerView.Adapter getAdapter() {
        return null;
    }

    @Override
    public void onLoadFinished() {

    }

    @Override
    public PagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Until created3 is set, only the superclass gets the hint.
        if (!created3) return;

        if (pagerAdapter != null && viewPager != null) {
            HomeTabBaseFragment f = pagerAdapter.getCachedFragment(viewPager.getCurrentItem());
            if (f != null) {
                f.setUserVisibleHint(isVisibleToUser);
            }
        }
    }

    @Override
    public void setLoading(boolean loading) {
        // The log message is XOR-decoded with a two-byte mask that repeats over the message
        // length.
        byte[] messageBytes = {};
        byte[] messageMask = {8, 101};
        for (int i = 0, j = 0; i < messageBytes.length; i++, j++) {
            if (j >= messageMask.length) {
                j = 0;
            }
            messageBytes[i] ^= messageMask[j];
        }
        ViewUtils.appendLogF(new StringBuilder(), new String(messageBytes, StandardCharsets.UTF_8), loading, TAG);
        if (pagerAdapter != null && viewPager != null) {
            HomeTabBaseFragment f = pagerAdapter.getCachedFragment(viewPager.getCurrentItem());
            // Only these three child types receive the loading state. Any other current child is
            // left alone.
            if (f instanceof LabelSubCommonFragment) {
                LabelSubCommonFragment sub = (LabelSubCommonFragment) f;
                sub.setLoading(loading);
            } else if (f instanceof MainVideoFragment) {
                MainVideoFragment sub = (MainVideoFragment) f;
                sub.setLoading(loading);
            } else if (f instanceof HomeVideoFragment2) {
                HomeVideoFragment2 sub = (HomeVideoFragment2) f;
                sub.setLoading(loading);
            }
        }
    }

    /**
     * Saves the enabled flag, then re-evaluates the tip. Showing it still needs the config value
     * checked in showFeatureTip.
     */
    public void onEventMainThread(FeatureEvent event) {
        Preferences.getInstance(AppManager.getAppContext()).setFeatureEnabled(true);
        showFeatureTip();
    }

}
