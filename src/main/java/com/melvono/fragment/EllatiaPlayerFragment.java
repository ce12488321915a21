/*
 * Hosts a single drama episode as one page of a pager that the parent EllatiaInfoFragment owns,
 * and runs its video player, seek bar, speed and quality controls and share button. When the page
 * is selected, onFinished creates the player, sends a purchase-info request and applies the shared
 * speed and quality flags. When it is switched away, onDeactivated releases the player and
 * restores the cover-and-loading look. Player callbacks post UI work to mainHandler, keep position
 * and duration for the seek bar, and move the pager on when playback completes. infoFragment must
 * be set before onViewCreated, which casts it to read its flags.
 */
package com.melvono.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.media3.common.f0_2;
import androidx.media3.exoplayer.source.t_2;

import app.widget.ShapeImageView;

import app.session.UserManager;

import com.beldetia.common.http.HttpManager;
import com.beldetia.common.util.NetworkUtil;
import com.beldetia.kewlplayer.KewlPlayerVideoHolder;
import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.melvono.adapter.EllatiaPlayerAdapter;
import com.melvono.data.BuyInfoData;
import com.melvono.data.BuyEllatiaData;
import com.melvono.data.EpisodeInfoData;
import com.melvono.data.EllatiaData;
import com.melvono.data.EllatiaEachData;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.main.GameItem;

import welvozo.AnimatedActionBar;
import welvozo.LineLoadingView;
import welvozo.SwipeDrawerLayout;

import java.nio.charset.StandardCharsets;

import app.im.bridge.ViewUtils;

import app.timing.PlayerCallback;
import app.timing.PlayerConfig;

import app.aimode.ui.EmojiSendTarget;
import app.aimode.ui.ClickDispatcher;

import app.util.DeviceChecks;

import app.obvidex.EllatiaPlayerCallback;
import app.obvidex.PlayerViewClickListener;
import app.obvidex.SeekBarListener;
import app.obvidex.PlayClickListener;

import app.selvitec.ClickRouter;

import app.support2.Preferences;

import app.crypto.XorCodec;

import app.codec.Codecs;

import app.settings3.SettingsWriter;

import app.text.TextBuilder;

import app.res.ResourceProvider;

import app.core3.AppManager;

import api.request5.BuyEllatiaRequest;

import app.click.CallbackDispatcher;

/**
 * 短剧播放页面
 * 核心功能：
 * 1. 视频播放/暂停/倍速/画质切换
 * 2. 分享
 * 3. 播放完成后自动切换下一集
 */
public class EllatiaPlayerFragment extends BaseFra implements EllatiaPlayerAdapter.PlayerCallback, View.OnClickListener
{
    public static final int DEFAULT_VALUE = 0;
    public EllatiaEachData ellatia; // 当前剧集
    public EllatiaPlayerAdapter.PlayerOptions infoFragment; // 上级信息页
    public ShapeImageView coverView; // 封面
    public FrameLayout videoContainer; // 播放器容器
    public LinearLayout loadingLayout; // 播放出错时显示的布局
    public LMTextView lockButton; // 锁定按钮
    public LinearLayout controlLayout;
    public LinearLayout speedLayout;
    public ShapeImageView speedIcon; // 倍速图标
    public ShapeImageView modeIcon; // 画质图标
    public LMTextView modeText; // 画质文本
    public SwipeDrawerLayout episodeSelector;
    public LMTextView hintText;
    public KewlPlayerVideoHolder videoHolder; // 视频播放器控制器
    public AppCompatSeekBar seekBar; // 进度条
    public LineLoadingView loadingView;
    public AnimatedActionBar bottomBar;
    public LMTextView titleText; // 标题
    public LMTextView subtitleText; // 副标题
    public View shareView; // 分享按钮
    public ShapeImageView pauseCover; // 暂停覆盖图
    public boolean isPaused = false;
    public boolean isSeeking = false; // 是否正在拖动进度条
    public boolean isWifi; // 是否在 wifi 下
    public long duration; // 视频总时长
    public long position; // 视频当前进度
    /**
     * Cast to EllatiaPlayerAdapter.ItemRemoveHandler in onDestroyView so this page can drop itself
     * from the adapter's fragment cache.
     */
    public EllatiaPlayerFragment.ItemRemoveListener adapterCallback;
    /**
     * Set to true in onFinished and false in onDeactivated; it gates the purchase-result and
     * reopen branches of updateByState and the progress save in onDestroy.
     */
    public boolean isActive;
    public boolean isSwiping; // 是否正在滑动选集面板
    /**
     * One-shot flag: updateModeUi sets it before reloading, and playVideo clears it after seeking
     * the new player to position, so a quality switch resumes where it left off.
     */
    public boolean needSeek = false;
    /**
     * Receives player events; every UI change except the seek bar updates in onProgress is posted
     * to mainHandler.
     */
    public final PlayerCallback playerCallback = new PlayerCallback()
    {
        /**
         * 播放器错误回调
         *
         * @param what 错误码
         * @param extra 附加错误码
         */
        @Override
        public void onError(int what, int extra)
        {
            XorCodec codec = Codecs.DEFAULT;
            codec.decode(new byte[] {}, new byte[] {});
            codec.decode(new byte[] {}, new byte[] {});
            codec.decode(new byte[] {}, new byte[] {});
            // Only the exact pair what == -10000 and extra == -858797304 shows the retry layout;
            // every other error leaves the screen unchanged.
            mainHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if(what == -10000 && extra == -858797304)
                    {
                        loadingLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        @Override
        public void onInfo(int what, int extra)
        {
            XorCodec codec = Codecs.DEFAULT;
            codec.decode(new byte[] {}, new byte[] {});
            codec.decode(new byte[] {}, new byte[] {});
            codec.decode(new byte[] {}, new byte[] {});
        }

        /**
         * 播放完成：切换到下一集并记录进度
         */
        @Override
        public void onCompletion()
        {
            mainHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // Moves to the next page only if one exists, e.g. currentIndex 4 of 6 items
                    // scrolls to 5, while currentIndex 5 stays put.
                    if(infoFragment != null)
                    {
                        EllatiaInfoFragment fragment = (EllatiaInfoFragment)infoFragment;
                        if(fragment.pager != null && fragment.currentIndex + 1 < fragment.playerAdapter.getItemCount())
                        {
                            fragment.pager.setCurrentItem(fragment.currentIndex + 1, true);
                        }
                    }

                    XorCodec codec = Codecs.DEFAULT;
                    // Records the series title and the last position divided by 1000 under setting
                    // key 100, e.g. a position of 65432 is saved as 65.
                    SettingsWriter.saveSetting(100, codec.decode(new byte[] {}, new byte[] {}) + ellatia.seriesTitle + codec.decode(new byte[] {}, new byte[] {}) + (position / 1000L) + codec.decode(new byte[] {}, new byte[] {}));
                }
            });
        }

        /**
         * 开始播放后刷新倍速、画质等界面
         */
        @Override
        public void onPrepared()
        {
            mainHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // Passing false shows the seek bar and hides the loading line, and the cover
                    // is then hidden to reveal the video.
                    setSeekBarVisible(false);
                    setCoverVisible(false);
                    // Reapplies the info fragment's shared speed and quality flags to the prepared
                    // player; reload is false, so the stream is not reopened.
                    updateSpeedUi(((EllatiaInfoFragment)infoFragment).initialFlag);
                    updateModeUi(((EllatiaInfoFragment)infoFragment).maxFlag, false);
                    SettingsWriter.saveSetting(3, "");
                    Preferences preferences = Preferences.getInstance(attachedActivity);
                    StringBuilder builder = f0_2.i(preferences, UserManager.INSTANCE.getUserId()).append(xorDecode(new byte[] {-1}, new byte[] {-96, -128}, 1));
                    // When this per-user preference check returns false, the bottom bar is made
                    // visible and t_2.a is called on a second per-user key with true.
                    if(!ViewUtils.appendAndCheck(builder, xorDecode(new byte[] {}, new byte[] {-86, 13}, 28), preferences, false))
                    {
                        bottomBar.setVisibility(View.VISIBLE);
                        Preferences shownPreferences = Preferences.getInstance(attachedActivity);
                        StringBuilder shownBuilder = f0_2.i(shownPreferences, UserManager.INSTANCE.getUserId()).append(xorDecode(new byte[] {-54}, new byte[] {-107, 10}, 1));
                        t_2.a(shownBuilder, xorDecode(new byte[] {}, new byte[] {89, -71}, 28), shownPreferences, true);
                    }

                }
            });
            xorDecode(new byte[] {}, new byte[] {-47, 56});
            xorDecode(new byte[] {}, new byte[] {24, 93});
        }

        /**
         * 播放器进度更新回调
         * @param cur long 当前播放进度
         * @param duration long 当前剧集总时长
         */
        @Override
        public void onProgress(long cur, long duration)
        {
            XorCodec codec = Codecs.DEFAULT;
            codec.decode(new byte[] {}, new byte[] {});
            codec.decode(new byte[] {}, new byte[] {});
            codec.decode(new byte[] {}, new byte[] {});
            // The seek bar maximum is reset only when the reported duration changes; both values
            // are narrowed to int.
            if(EllatiaPlayerFragment.this.duration != duration)
            {
                EllatiaPlayerFragment.this.duration = duration;
                seekBar.setMax((int)duration);
            }

            position = cur;
            // While the user drags the thumb, the bar is not moved, but position keeps tracking
            // the player so saves and reloads use the real progress.
            if(!isSeeking)
            {
                seekBar.setProgress((int)cur);
            }
        }

        @Override
        public void onMessage(long value, String info) {}
    };

    static
    {
        xorDecode(new byte[] {}, new byte[] {42, 11}, 17);
    }

    /**
     * 构造方法
     * @param ellatia EllatiaEachData 当前剧集
     */
    public EllatiaPlayerFragment(EllatiaEachData ellatia, int inputType)
    {
        this.ellatia = ellatia;
    }

    /**
     * 将 data 的前 count 个字节与 key 循环异或后按 UTF-8 转成字符串
     */
    private static String xorDecode(byte[] data, byte[] key, int count)
    {
        // Mutates data in place, cycling the key: with a 3-byte data and 2-byte key, bytes 0, 1
        // and 2 use key bytes 0, 1 and 0; count must not exceed data.length and key must not be
        // empty when count is above zero.
        int keyIndex = 0;
        for(int i = 0; i < count; i++, keyIndex++)
        {
            if(keyIndex >= key.length)
            {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    private static String xorDecode(byte[] data, byte[] key)
    {
        return xorDecode(data, key, data.length);
    }

    /**
     * 创建播放器
     */
    public final void createPlayer()
    {
        // Gives up when the activity is gone or there is no context, and any earlier holder is
        // released first so only one player exists per page.
        if(!isActivityAlive())
        {
            return;
        }
        if(videoHolder != null)
        {
            releasePlayer();
        }

        Context context = getContext();
        if(context == null)
        {
            return;
        }
        // Fixed player tuning: chasing on with factor 4.0 and fast chasing off, 1000 and 3000 ms
        // thresholds, 2000 to 5000 ms buffer, and 5 seconds for every URL.
        PlayerConfig config = new PlayerConfig()
        {
            @Override
            public float getChasingFactor()
            {
                return 4.0F;
            }

            @Override
            public int getAdjustThresholdMs()
            {
                return 1000;
            }

            @Override
            public int getDelayThresholdMs()
            {
                return 3000;
            }

            @Override
            public boolean isFastChasing()
            {
                return false;
            }

            @Override
            public boolean isExtraOptionEnabled()
            {
                return true;
            }

            @Override
            public int getMaxBufferMs()
            {
                return 5000;
            }

            @Override
            public boolean isChasingEnabled()
            {
                return true;
            }

            @Override
            public int getHostDelaySeconds(String url)
            {
                return 5;
            }

            @Override
            public int getMinBufferMs()
            {
                return 2000;
            }
        };
        // The holder renders into videoContainer and reports back through playerCallback, so it
        // must be created after onViewCreated has bound the container.
        videoHolder = new KewlPlayerVideoHolder(context, config, false ,true);
        videoHolder.setParentView(videoContainer);
        videoHolder.setCallback(playerCallback);
    }

    /**
     * 根据当前状态更新 UI
     * @param state int 状态
     * @param obj Object 状态参数
     */
    public final void updateByState(int state, Object obj)
    {
        // Every state other than 2, 4 and 5 takes the default branch, including state 1 with a
        // null obj from onEpisodeSelected.
        switch(state)
        {
            default:
                if(obj instanceof BuyEllatiaData)
                {
                    BuyEllatiaData data = (BuyEllatiaData)obj;
                    BuyInfoData buyInfo = data.buyInfo;
                    EpisodeInfoData episodeInfo = data.episodeInfo;
                    if(buyInfo != null && episodeInfo != null)
                    {
                        // A complete purchase result on the active page is passed to the info
                        // fragment and stops here without starting playback.
                        if(isActive && infoFragment != null)
                        {
                            ((EllatiaInfoFragment)infoFragment).applyPurchaseResult(data);
                            setSeekBarVisible(false);
                            return;
                        }
                    }
                }

                // The lock button is shown when isLocked is false and hidden when it is true.
                boolean isVisible = (!ellatia.isLocked); // 当前剧集是否解锁
                lockButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                String videoUrl = "";
                // Chooses the source field by quality flag: 0 description, 1 coverUrl, 2
                // episodeId, and 3 episodeId unless the network type is 1, in which case coverUrl;
                // any other flag leaves the URL empty and playVideo does nothing.
                switch(((EllatiaInfoFragment)infoFragment).maxFlag)
                {
                    case 0:
                        videoUrl = ellatia.description;
                        break;
                    case 1:
                        videoUrl = ellatia.coverUrl;
                        break;
                    case 2:
                        videoUrl = ellatia.episodeId;
                        break;
                    case 3:
                        isWifi = (NetworkUtil.getNetworkType(AppManager.getAppContext()) == 1);
                        videoUrl = ellatia.episodeId;
                        if(isWifi)
                        {
                            videoUrl = ellatia.coverUrl;
                        }
                    default:
                }

                if(episodeSelector != null)
                {
                    episodeSelector.setCanClear(true);
                }
                // Allows the episode selector to be cleared once playback is requested.
                playVideo(videoUrl);
                break;
            case 2:
                break;
            // States 4 and 5 ask the info fragment to reopen this episode, but only on the active
            // page.
            case 4:
            case 5:
                if(isActive && infoFragment != null)
                {
                    ((EllatiaInfoFragment)infoFragment).openEpisode(ellatia, false);
                    break;
                }
        }

    }

    public final void releasePlayer()
    {
        // Steps run in order: pause, release, detach the screen and event listeners, clear the
        // display, then drop the reference so the null checks in the other player methods turn
        // them into no-ops.
        if(videoHolder == null)
        {
            return;
        }
        videoHolder.pause();
        videoHolder.release();
        videoHolder.setmScreenChangedListener(null);
        videoHolder.setCallback(null);
        videoHolder.clearDisplay();
        videoHolder = null;
        return;
    }

    public final void resumePlayer()
    {
        if(videoHolder == null)
        {
            return;
        }
        // Restarts playback, stores setting key 309 and hides the pause cover; pausePlayer does
        // the reverse with key 310.
        videoHolder.start();
        SettingsWriter.saveSetting(309, "");
        if(pauseCover != null)
        {
            pauseCover.setVisibility(View.INVISIBLE);
        }

    }

    public final void setCoverVisible(boolean visible)
    {
        if(coverView != null)
        {
            coverView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * true 时隐藏进度条并显示加载条，false 时相反
     */
    public final void setSeekBarVisible(boolean showLoading)
    {
        if(showLoading)
        {
            if(seekBar != null)
            {
                seekBar.setVisibility(View.GONE);
            }

            if(loadingView != null)
            {
                loadingView.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            if(seekBar != null)
            {
                seekBar.setVisibility(View.VISIBLE);
            }

            if(loadingView != null)
            {
                loadingView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Despite the parameter name it receives the stream chosen by quality flag; it returns early
     * with no player, no episode or an empty URL, otherwise hides the retry layout and starts from
     * the beginning.
     */
    public final void playVideo(String coverUrl)
    {
        if(videoHolder == null)
        {
            return;
        }

        if(ellatia == null)
        {
            return;
        }

        if(TextUtils.isEmpty(coverUrl))
        {
            return;
        }
        loadingLayout.setVisibility(View.GONE);
        videoHolder.setVideoPath(coverUrl);
        videoHolder.start();
        // Consumes the seek request only once, so a later playVideo on the same page starts from
        // zero again.
        if(needSeek)
        {
            if(videoHolder != null)
            {
                videoHolder.seekTo((int)position);
                needSeek = false;
            }
        }
    }

    public final void updateModeUi(int resolutionFlag, boolean reload)
    {
        String videoUrl = "";
        // Sets the quality icon and label and picks the stream with the same mapping as
        // updateByState, with the network type checked again for flag 3.
        switch(resolutionFlag)
        {
            case 0:
                modeIcon.setImageResource(R.drawable.gdh);
                modeText.setAppText(xorDecode(new byte[] {}, new byte[] {-3, -113}));
                videoUrl = ellatia.description;
                break;
            case 1:
                modeIcon.setImageResource(R.drawable.gdi);
                modeText.setAppText(xorDecode(new byte[] {}, new byte[] {80, 83}));
                videoUrl = ellatia.coverUrl;
                break;
            case 2:
                modeIcon.setImageResource(R.drawable.gdi);
                modeText.setAppText(xorDecode(new byte[] {}, new byte[] {100, 58}));
                videoUrl = ellatia.episodeId;
                break;
            case 3:
                modeIcon.setImageResource(R.drawable.gdg);
                modeText.setAppText(ResourceProvider.getInstance().getString(R.string.hou));
                isWifi = (NetworkUtil.getNetworkType(AppManager.getAppContext()) == 1);
                videoUrl = ellatia.episodeId;
                if(isWifi)
                {
                    videoUrl = ellatia.coverUrl;
                }
            default:
        }

        // A reload keeps position, rebuilds the player and plays the newly picked stream, and
        // needSeek makes playVideo jump back to the saved position.
        if(reload)
        {
            needSeek = true;
            releasePlayer();
            createPlayer();
            playVideo(videoUrl);
        }

    }

    public final void updateSpeedUi(int speedFlag)
    {
        // Maps flags 0 to 5 onto rates 0.5, 0.75, 1.0, 1.25, 1.5 and 2.0; the icon changes even
        // with no player, and other flags change nothing.
        switch(speedFlag)
        {
            case 0:
                speedIcon.setImageResource(R.drawable.gdm);
                if(videoHolder != null)
                {
                    videoHolder.setPlaybackRate(0.5F);
                }
                break;
            case 1:
                speedIcon.setImageResource(R.drawable.gdp);
                if(videoHolder != null)
                {
                    videoHolder.setPlaybackRate(0.75F);
                }
                break;
            case 2:
                speedIcon.setImageResource(R.drawable.gdo);
                if(videoHolder != null)
                {
                    videoHolder.setPlaybackRate(1.0F);
                }
                break;
            case 3:
                speedIcon.setImageResource(R.drawable.gdl);
                if(videoHolder != null)
                {
                    videoHolder.setPlaybackRate(1.25F);
                }
                break;
            case 4:
                speedIcon.setImageResource(R.drawable.gdk);
                if(videoHolder != null)
                {
                    videoHolder.setPlaybackRate(1.5F);
                }
                break;
            case 5:
                speedIcon.setImageResource(R.drawable.gdn);
                if(videoHolder != null)
                {
                    videoHolder.setPlaybackRate(2.0F);
                }
        }

    }

    /**
     * 点击分享按钮时打开分享面板
     * @param view View 被点击的视图
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view)
    {
        // Only the share view with an info fragment is handled; other views fall through to the
        // click tracking at the end.
        if(view == shareView && infoFragment != null)
        {
            EllatiaData data = ((EllatiaInfoFragment)infoFragment).ellatia;
            if(data == null)
            {
                // The tracking call must also run on this early return, since the one at the end
                // is skipped.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            // Copies the series fields onto the share item directly and again through its
            // jsonHolder with mode 2, always with vtype 99, then commits before showing it.
            GameItem item = new GameItem("");
            item.uname = data.coverUrl;
            item.shopEntryDec = data.bannerUrl;
            item.uface = data.subtitle;
            item.userId = data.title;
            item.vtype = 99;
            item.voiceNumber = data.playCount;
            item.videoCapture.access_videocapture(data.subtitle, 2);
            item.shareUrl = data.tagText;
            item.jsonHolder.access_uname(data.coverUrl, 2);
            item.jsonHolder.access_shopEntryDec(data.bannerUrl, 2);
            item.jsonHolder.access_uface(data.subtitle, 2);
            item.jsonHolder.access_userid(data.title, 2);
            item.jsonHolder.access_vtype(99, 2);
            item.jsonHolder.access_videocapture(data.subtitle, 2);
            item.jsonHolder.access_shareurl(data.tagText, 2);
            item.jsonHolder.access_voicenumber(data.playCount, 2);
            item.commit();
            // The share panel is shown through the child fragment manager, so it is tied to this
            // page.
            AppManager.service.showFragment(getChildFragmentManager(), "", true, item, false, true);
        }
        // Every click handled here ends with this tracking call, whichever branch was taken.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 页面创建
     * @param savedInstanceState 状态
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        XorCodec codec = Codecs.DEFAULT;
        codec.decode(new byte[] {}, new byte[] {});
        codec.decode(new byte[] {}, new byte[] {});
        toString();
        codec.decode(new byte[] {}, new byte[] {});
    }

    /**
     * 创建页面视图，已创建时复用
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // The inflated view is kept in contentView and returned again, so a recreated view reuses
        // the same widgets.
        if(contentView == null)
        {
            contentView = inflater.inflate(R.layout.amv, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The player is released before the loading animator is stopped and its listener cleared.
        releasePlayer();
        if(loadingView != null)
        {
            loadingView.progressAnimator.cancel();
            loadingView.progressAnimator.addUpdateListener(null);
        }

        XorCodec codec = Codecs.DEFAULT;
        // Progress is stored only for the page that was active, in the same format as on
        // completion.
        if(isActive)
        {
            SettingsWriter.saveSetting(100, codec.decode(new byte[] {}, new byte[] {}) + ellatia.seriesTitle + codec.decode(new byte[] {}, new byte[] {}) + (position / 1000L) + codec.decode(new byte[] {}, new byte[] {}));
        }

        codec.decode(new byte[] {}, new byte[] {});
        codec.decode(new byte[] {}, new byte[] {});
        toString();
        codec.decode(new byte[] {}, new byte[] {});
    }

    /**
     * 页面销毁视图
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Removes this page's cache entry using the index stored in its arguments, or -1 when
        // there are no arguments.
        if(adapterCallback != null)
        {
            int index = -1;
            if(getArguments() != null)
            {
                index = getArguments().getInt(xorDecode(new byte[] {}, new byte[] {75, -38}), -1);
            }
            ((EllatiaPlayerAdapter.ItemRemoveHandler)adapterCallback).adapter.fragmentCache.remove(index);
        }

    }

    /**
     * App 暂停（进入后台）
     * 暂停播放
     */
    @Override
    public void onPause()
    {
        super.onPause();
        pausePlayer();
        XorCodec codec = Codecs.DEFAULT;
        codec.decode(new byte[] {}, new byte[] {});
        codec.decode(new byte[] {}, new byte[] {});
        toString();
        codec.decode(new byte[] {}, new byte[] {});
    }

    /**
     * App 开始（恢复前台）
     * 恢复播放
     */
    @Override
    public void onResume()
    {
        super.onResume();
        resumePlayer();
        XorCodec codec = Codecs.DEFAULT;
        codec.decode(new byte[] {}, new byte[] {});
        codec.decode(new byte[] {}, new byte[] {});
        toString();
        codec.decode(new byte[] {}, new byte[] {});
    }

    @Override
    public void onStart()
    {
        super.onStart();
        XorCodec codec = Codecs.DEFAULT;
        codec.decode(new byte[] {}, new byte[] {});
        codec.decode(new byte[] {}, new byte[] {});
        toString();
        codec.decode(new byte[] {}, new byte[] {});
    }

    /**
     * 页面停止（进入后台）
     */
    @Override
    public void onStop()
    {
        super.onStop();
        XorCodec codec = Codecs.DEFAULT;
        codec.decode(new byte[] {}, new byte[] {});
        codec.decode(new byte[] {}, new byte[] {});
        toString();
        codec.decode(new byte[] {}, new byte[] {});
    }

    /**
     * 页面视图创建完成，初始化控件
     * @param view 根视图
     * @param savedInstanceState 状态
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        XorCodec codec = Codecs.DEFAULT;
        codec.decode(new byte[] {}, new byte[] {});
        codec.decode(new byte[] {}, new byte[] {});
        toString();
        codec.decode(new byte[] {}, new byte[] {});
        if(getActivity() != null)
        {
            // 8192 is WindowManager FLAG_SECURE, which keeps the window content out of screenshots
            // and recordings.
            getActivity().getWindow().setFlags(8192, 8192);
        }
        seekBar = (AppCompatSeekBar)contentView.findViewById(R.id.hus);
        pauseCover = (ShapeImageView)contentView.findViewById(R.id.hrr);
        loadingView = (LineLoadingView)contentView.findViewById(R.id.hrq);
        titleText = (LMTextView)contentView.findViewById(R.id.hrv);
        subtitleText = (LMTextView)contentView.findViewById(R.id.hrw);
        coverView = (ShapeImageView)contentView.findViewById(R.id.gfp);
        videoContainer = (FrameLayout)contentView.findViewById(R.id.hrs);
        lockButton = (LMTextView)contentView.findViewById(R.id.hry);
        controlLayout = (LinearLayout)contentView.findViewById(R.id.jdi);
        speedIcon = (ShapeImageView)contentView.findViewById(R.id.jdh);
        LMTextView speedText = (LMTextView)contentView.findViewById(R.id.jdm);
        speedLayout = (LinearLayout)contentView.findViewById(R.id.hwp);
        modeIcon = (ShapeImageView)contentView.findViewById(R.id.hwo);
        modeText = (LMTextView)contentView.findViewById(R.id.hwq);
        bottomBar = (AnimatedActionBar)contentView.findViewById(R.id.jbk);
        episodeSelector = (SwipeDrawerLayout)contentView.findViewById(R.id.dxc);
        loadingLayout = (LinearLayout)contentView.findViewById(R.id.igr);
        hintText = (LMTextView)contentView.findViewById(R.id.iit);
        // The selector's initial scroll state follows the info fragment's paused flag.
        episodeSelector.settleScroll(((EllatiaInfoFragment)infoFragment).paused);
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
        View entryView = contentView.findViewById(R.id.jwg);
        byte visibility;
        // The entry view is VISIBLE (0) when the feature check passes and GONE (8) otherwise.
        if(DeviceChecks.isFeatureEnabled())
        {
            visibility = 0;
        }
        else
        {
            visibility = 8;
        }
        entryView.setVisibility(visibility);
        // findViewById on a view with the same id returns that view, so the listener is set on
        // entryView itself.
        entryView.findViewById(R.id.jwg).setOnClickListener(new app.aimode.ui.ClickDispatcher(this, 2));
        loadingLayout.setVisibility(View.GONE);
        loadingLayout.setOnClickListener(new PlayClickListener(this));
        episodeSelector.setCanClear(false);
        episodeSelector.setViewScrollListener(new EllatiaPlayerCallback(this));
        speedLayout.setOnClickListener(new ClickDispatcher(this, 2));
        controlLayout.setOnClickListener(new EmojiSendTarget(this, 3));
        lockButton.setOnClickListener(new PlayerViewClickListener(this));
        shareView = contentView.findViewById(R.id.izq);
        shareView.setOnClickListener(this);
        // Starts in the idle look: an empty seek bar hidden behind the loading line, with the
        // cover showing until playback is prepared.
        seekBar.setMax(0);
        seekBar.setProgress(0);
        setSeekBarVisible(true);
        setCoverVisible(true);
        if(ellatia != null)
        {
            // Fills cover, title and episode subtitle, and applies speed and quality without
            // reloading, since there is no player yet.
            boolean isLocked = (!ellatia.isLocked);
            lockButton.setVisibility(isLocked ? View.VISIBLE : View.GONE);
            coverView.loadImage(ellatia.episodeUrl, -1);
            titleText.setAppText(ellatia.seriesCover);
            subtitleText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.hpb, TextBuilder.appendIntAndString(new StringBuilder(), ellatia.episodeNumber, "")));
            updateSpeedUi(((EllatiaInfoFragment)infoFragment).initialFlag);
            updateModeUi(((EllatiaInfoFragment)infoFragment).maxFlag, false);
        }

    }

    /**
     * 页面被选中：创建播放器、请求购买信息并刷新界面
     */
    @Override
    public void onFinished()
    {
        XorCodec codec = Codecs.DEFAULT;
        codec.decode(new byte[] {}, new byte[] {});
        codec.decode(new byte[] {}, new byte[] {});
        toString();
        codec.decode(new byte[] {}, new byte[] {});
        // Marks the page active and clears any stale seek request before building a fresh player.
        isActive = true;
        needSeek = false;
        createPlayer();
        // The purchase request carries this episode and its number, and its reply is handled
        // through CallbackDispatcher with code 23.
        BuyEllatiaRequest request = new BuyEllatiaRequest(ellatia, ellatia.episodeNumber, new CallbackDispatcher(this, 23));
        HttpManager.getInstance().enqueue(request);
        updateSpeedUi(((EllatiaInfoFragment)infoFragment).initialFlag);
        updateModeUi(((EllatiaInfoFragment)infoFragment).maxFlag, false);
        boolean isLocked = ellatia.isLocked;
        boolean isVisible = true;
        if(episodeSelector != null)
        {
            SwipeDrawerLayout layout = episodeSelector;
            // The selector settles open only when the episode is locked and the info fragment is
            // paused; otherwise it settles closed.
            if(!isLocked || !((EllatiaInfoFragment)infoFragment).paused)
            {
                isVisible = false;
            }
            layout.settleScroll(isVisible);
        }
        // Unlocked episodes show the seek bar right away instead of waiting for the prepared
        // callback.
        if(!isLocked)
        {
            setSeekBarVisible(false);
        }
    }

    // The close guide pauses the page that shows under it.
    @Override
    public void onCloseGuideShown()
    {
        pausePlayer();
    }

    /**
     * Does nothing without a player; otherwise pauses, shows the pause cover and stores setting
     * key 310.
     */
    public void pausePlayer()
    {
        if(videoHolder == null)
        {
            return;
        }

        videoHolder.pause();
        if(pauseCover != null)
        {
            pauseCover.setVisibility(View.VISIBLE);
        }

        SettingsWriter.saveSetting(310, "");
    }

    /**
     * 页面被切走：释放播放器并恢复初始界面
     */
    @Override
    public void onPause2()
    {
        onDeactivated();
    }

    public void onDeactivated()
    {
        // Clears the active flag first, then releases the player and restores the cover, loading
        // line, selector and pause cover to the look set up in onViewCreated.
        isActive = false;
        XorCodec codec = Codecs.DEFAULT;
        codec.decode(new byte[] {}, new byte[] {});
        codec.decode(new byte[] {}, new byte[] {});
        toString();
        codec.decode(new byte[] {}, new byte[] {});
        releasePlayer();
        setCoverVisible(true);
        setSeekBarVisible(true);
        if(episodeSelector != null)
        {
            episodeSelector.setCanClear(false);
            episodeSelector.settleScroll(((EllatiaInfoFragment)infoFragment).paused);
        }

        if(pauseCover != null)
        {
            pauseCover.setVisibility(View.INVISIBLE);
        }

        if(isActive)
        {
            SettingsWriter.saveSetting(100, codec.decode(new byte[] {}, new byte[] {}) + ellatia.seriesTitle + codec.decode(new byte[] {}, new byte[] {}) + (position / 1000L) + codec.decode(new byte[] {}, new byte[] {}));
        }
    }

    @Override
    public void onEpisodeSelected(EllatiaEachData newEpisode)
    {
        // Accepts only data for the same episode number as the current one; anything else is
        // ignored.
        if(newEpisode.episodeNumber != ellatia.episodeNumber)
        {
            return;
        }

        ellatia = newEpisode;
        // State 1 with null obj takes the default branch of updateByState, which picks the stream
        // for the current quality and plays it.
        updateByState(1, null);
        boolean isLocked = (!ellatia.isLocked);
        lockButton.setVisibility(isLocked ? View.VISIBLE : View.GONE);
    }


    /**
     * Item 移除回调接口
     */
    public interface ItemRemoveListener
    {
    }
}
