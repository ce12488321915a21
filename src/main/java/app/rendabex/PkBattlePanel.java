/*
 * Builds and drives a two-sided PK battle panel: it inflates one layout, binds seat bars, scores,
 * progress bar, avatars, status images and timer, and forwards taps to a TeamPkControl through the
 * listener. Calls need an order: construct, then initViews to create the views and wire both
 * PropEffectOverlay streams, then setListener and showPanel, which attaches the root to a
 * container and fills it from a RendaBex snapshot. Later, updateScore, updateTimer, updateStatus
 * and the seat setters refresh parts of it. routeMessage sends effect messages to the left or
 * right stream by matching the sender's stream id.
 */
package app.rendabex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.util.Pair;

import app.battle.PropEffectOverlay;
import app.battle.StreamPair;
import app.rank.VisibilityCallback;
import app.core3.AppManager;
import app.dialog20.RequestDispatcher;
import app.layout2.HeaderLayout;
import app.layout2.LayoutRects;
import app.live.ui2.UiUtils;
import app.payload.RendaBex;
import rendabex.ResultActionView;
import app.pk.ui.PkControlBar;
import app.auth.request.PkCheckRequest;
import app.session.UserManager;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.util.AppUtils;
import app.crypto.XorCodec;
import app.widget.RemoteImageView;
import app.widget.SafeImageView;
import app.widget.ShapeImageView;
import app.widget.TextHelper;

import com.app.immsg.msg.H2hPropFirstEffectMsgContent;
import com.app.immsg.msg.H2hUsingPropsMsgContent;
import com.app.immsg.msg.HammerMsgContent;
import com.app.immsg.msg.base.BaseContent;
import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class PkBattlePanel {
    /**
     * Assigned in initViews; updateScore hides it while either score is positive and shows it when
     * neither is, and tapping it asks the control to set up a gift target.
     */
    public ViewGroup panelContainer;
    public Context context;
    public PkBattlePanelListener listener;
    /**
     * Read only by setSeatMute: when true, seats 2 and 3 show their mute icon whatever the mute
     * value.
     */
    public boolean isOwner = false;
    public View rootView = null; //PK界面根
    public ConstraintLayout rootLayout;
    /**
     * Keys 0 to 3 are put by initViews; setSeatCallbacks and showPanel walk indices 0 to size-1
     * with get(i), so the keys must stay contiguous from 0, and before initViews the map is empty
     * and those loops do nothing.
     */
    public final HashMap<Integer, PkControlBar> seatViews = new HashMap<>(); // 4个麦位
    public ViewGroup seatContainer = null;
    public RemoteImageView waitView = null;
    public RelativeLayout leftClickArea = null;
    public RelativeLayout rightClickArea = null;
    public LMTextView leftScoreText;
    public LMTextView rightScoreText;
    public ProgressBar progressBar = null; //进度条
    /**
     * Three slots per side, filled by initViews; updateAvatars indexes these arrays directly, so
     * each team may supply at most three substitutes.
     */
    public final ShapeImageView[] leftAvatars = new ShapeImageView[3];
    public final TextView[] leftNames = new TextView[3];
    public final ShapeImageView[] rightAvatars = new ShapeImageView[3];
    public final TextView[] rightNames = new TextView[3];
    public ResultActionView tipView;
    public SafeImageView leftStatusView = null;// 胜负状态
    public SafeImageView rightStatusView = null;// 胜负状态
    public SafeImageView centerStatusView = null;
    /**
     * Last values given to updateScore, kept so setScoreHidden can redraw without new input.
     */
    public int leftScore;
    public int rightScore;
    public LMTextView titleText;
    public LMTextView timerText;
    public LinearLayout timerLayout;
    public RemoteImageView resultView;
    public View overlayView;
    public View bottomAnimView;
    /**
     * Holds the left and right PropEffectOverlay; initViews gives each its views and routeMessage
     * chooses between them by stream id.
     */
    public StreamPair presenter;
    public SafeImageView leftIcon;
    public LinearLayout leftSeatsLayout;
    public LinearLayout rightSeatsLayout;

    /**
     * Decoded once in the constructor and used by updateStatus as the image sources for the
     * win/lose status views.
     */
    public String firstLabel;
    public String secondLabel;
    public String thirdLabel;
    /**
     * Bound to the main looper so the task posted by showPanel runs on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One instance shared by every seat; setListener installs it on all seats or clears them.
     */
    public PkControlBar.OnUserInfoClickListener userInfoClickListener = new UserInfoListener(this);

    /**
     * Listens to the seats' user-info clicks; the control bar's buttons reach the panel through it.
     */
    public static class UserInfoListener implements PkControlBar.OnUserInfoClickListener {
        public final PkBattlePanel battlePanel;

        public UserInfoListener(PkBattlePanel battlePanel) {
            this.battlePanel = battlePanel;
        }
    }

    /**
     * Decodes the three status labels and builds the stream pair from the overlay listener; no
     * views exist yet, so initViews must run before any method that touches them.
     */
    public PkBattlePanel(boolean owner, Context context, String ruleUrl, PropEffectOverlay.OverlayListener listener) {
        firstLabel = XorCodec.tableL.decode(new byte[]{}, new byte[]{});
        secondLabel = XorCodec.tableL.decode(new byte[]{}, new byte[]{});
        thirdLabel = XorCodec.tableL.decode(new byte[]{}, new byte[]{});
        this.isOwner = owner;
        this.context = context;
        this.presenter = new StreamPair(listener);
    }

    /**
     * Builds the left id list from stream pairs 0 and 1 and the right list from pairs 2 and 3,
     * then matches the message's rid against them; a message of any other type, or whose rid is in
     * neither list, is dropped.
     */
    public void routeMessage(Pair<String, String>[] streamPair, BaseContent message) {
        StreamPair pair = this.presenter;
        Objects.requireNonNull(pair);
        if(message == null || streamPair == null){
            return;
        }

        // 左右流id
        ArrayList<String> leftStreamIdList =new ArrayList<>();
        ArrayList<String> rightStreamIdList =new ArrayList<>();

        // An array shorter than four throws ArrayIndexOutOfBoundsException, a subclass of the
        // caught type, and the lists keep what was added before it: with three pairs, left holds
        // two ids and right holds one.
        try {
            leftStreamIdList.add(streamPair[0].first);
            leftStreamIdList.add(streamPair[1].first);
            rightStreamIdList.add(streamPair[2].first);
            rightStreamIdList.add(streamPair[3].first);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        // 检查消息来自哪个流并设置左右位置
        if (message instanceof HammerMsgContent) {
            HammerMsgContent hammerMessage = (HammerMsgContent) message;
            String rid = hammerMessage.getRid();
            // The left list is tested first, so an rid present on both sides goes to the left
            // stream; the left call passes 0 and the right call passes 1.
            if (leftStreamIdList.contains(rid)) {
                pair.leftStream.showHammerEffect(hammerMessage, 0);
            } else{
                if(rightStreamIdList.contains(rid)){
                    pair.rightStream.showHammerEffect(hammerMessage, 1);
                }
            }
        } else if (message instanceof H2hUsingPropsMsgContent) {
            H2hUsingPropsMsgContent propsMessage = (H2hUsingPropsMsgContent) message;
            String rid = propsMessage.getRid();
            if (leftStreamIdList.contains(rid)) {
                pair.leftStream.showPropEffect(propsMessage, 0);
            } else {
                if (rightStreamIdList.contains(rid)) {
                    pair.rightStream.showPropEffect(propsMessage, 1);
                }
            }
        } else if (message instanceof H2hPropFirstEffectMsgContent) {
            H2hPropFirstEffectMsgContent firstEffectMessage = (H2hPropFirstEffectMsgContent) message;
            String rid = firstEffectMessage.getRid();
            if (leftStreamIdList.contains(rid)) {
                // Unlike the two branches above, clearing the first effect takes no side argument.
                pair.leftStream.clearFirstEffect(firstEffectMessage);
            } else if (rightStreamIdList.contains(rid)) {
                pair.rightStream.clearFirstEffect(firstEffectMessage);
            }
        }
    }

    /**
     * Indices of 4 or more return early and indices without a seat bar fall through the null
     * check; seats 0 and 1 never show a mute icon.
     */
    public void setSeatMute(int teamPos, boolean value) {
        if (teamPos >= 4)
            return;
        if (seatViews.get(teamPos) != null) {
            // For seats 2 and 3 the owner always sees the icon, others only while value is true:
            // an owner with value false shows the icon set by setMuteRes(false), a non-owner with
            // false hides it.
            if (teamPos == 2 || teamPos == 3) {
                if (isOwner) {
                    seatViews.get(teamPos).setMuteVis(true);
                    seatViews.get(teamPos).setMuteRes(value);
                } else if (value) {
                    seatViews.get(teamPos).setMuteVis(true);
                    seatViews.get(teamPos).setMuteRes(value);
                } else {
                    seatViews.get(teamPos).setMuteVis(false);
                    seatViews.get(teamPos).setMuteRes(value);
                }
            } else {
                seatViews.get(teamPos).setMuteVis(false);
            }
        }
    }

    /**
     * Hides only the panel container, not the root view, and does nothing before initViews has
     * found it.
     */
    public void hidePanel() {
        if (this.panelContainer != null) {
            this.panelContainer.setVisibility(View.GONE);
        }
    }
    public boolean scoreHidden = false;

    /**
     * Redraws with the cached scores so the right score text and progress bar follow the flag at
     * once; needs initViews to have run.
     */
    public void setScoreHidden(boolean hidden) {
        this.scoreHidden = hidden;
        this.updateScore(leftScore, rightScore);
    }

    /**
     * Inflates the layout without a parent and caches every view the other methods use; it must
     * run before showPanel, setListener (whose seat loop would otherwise be empty) or any update
     * call.
     */
    public void initViews() {
        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.cpt, null);
        this.rootLayout = this.rootView.findViewById(R.id.jpu);
        this.tipView = this.rootView.findViewById(R.id.hkf);
        this.leftScoreText = this.rootView.findViewById(R.id.hmq);
        this.rightScoreText = this.rootView.findViewById(R.id.hnl);
        // These seat indices are the ones setSeatMute, setSeatVisible and showPanel use for the
        // four players.
        this.seatViews.put(0, this.rootView.findViewById(R.id.hmc));
        this.seatViews.put(1, this.rootView.findViewById(R.id.hnb));
        this.seatViews.put(2, this.rootView.findViewById(R.id.hmy));
        this.seatViews.put(3, this.rootView.findViewById(R.id.hkk));

        this.leftAvatars[0] = this.rootView.findViewById(R.id.jgm);
        this.leftAvatars[1] = this.rootView.findViewById(R.id.jgn);
        this.leftAvatars[2] = this.rootView.findViewById(R.id.jgo);
        this.leftNames[0] = this.rootView.findViewById(R.id.jgi);
        this.leftNames[1] = this.rootView.findViewById(R.id.jgj);
        this.leftNames[2] = this.rootView.findViewById(R.id.jgk);

        this.rightAvatars[0] = this.rootView.findViewById(R.id.mmm);
        this.rightAvatars[1] = this.rootView.findViewById(R.id.mmn);
        this.rightAvatars[2] = this.rootView.findViewById(R.id.mmo);
        this.rightNames[0] = this.rootView.findViewById(R.id.mmj);
        this.rightNames[1] = this.rootView.findViewById(R.id.mmk);
        this.rightNames[2] = this.rootView.findViewById(R.id.mml);

        this.leftStatusView = this.rootView.findViewById(R.id.gtf);
        this.rightStatusView = this.rootView.findViewById(R.id.heg);
        this.centerStatusView = this.rootView.findViewById(R.id.ik);
        this.progressBar = this.rootView.findViewById(R.id.hke);
        this.waitView = this.rootView.findViewById(R.id.kal);
        this.leftClickArea = this.rootView.findViewById(R.id.hmt);
        this.rightClickArea = this.rootView.findViewById(R.id.hnn);
        this.titleText = this.rootView.findViewById(R.id.hmg);
        this.timerLayout = this.rootView.findViewById(R.id.hmz);
        this.timerText = this.rootView.findViewById(R.id.hrb);
        this.resultView = this.rootView.findViewById(R.id.hkw);
        SafeImageView mHotSeatLeft = this.rootView.findViewById(R.id.gfo);
        mHotSeatLeft.loadResource(R.drawable.fzb);
        LinearLayout mBoxHeaderRight = this.rootView.findViewById(R.id.hmi);
        this.seatContainer = this.rootView.findViewById(R.id.hnd);
        ViewGroup.LayoutParams layoutParams = this.seatContainer.getLayoutParams();
        AppManager.getAppContext();
        // 高度为屏幕宽度一半的4/3
        layoutParams.height = ScreenUtils.displayMetrics.widthPixels / 2 * 4 / 3;
        LayoutRects.halfScreenRect(0, AppManager.application);
        LayoutRects.halfScreenRect(0, AppManager.application).height();
        this.panelContainer = this.rootView.findViewById(R.id.eyz);
        this.overlayView = this.rootView.findViewById(R.id.jsl);
        this.bottomAnimView = this.rootView.findViewById(R.id.eza);
        this.leftIcon = this.rootView.findViewById(R.id.hll);
        SafeImageView rightIcon = this.rootView.findViewById(R.id.hmd);
        // Each side gets its own effect image view, unlike the layouts assigned below.
        this.presenter.leftStream.effectImage = this.leftIcon;
        this.presenter.rightStream.effectImage = rightIcon;
        this.leftSeatsLayout = this.rootView.findViewById(R.id.cuf);
        this.rightSeatsLayout = this.rootView.findViewById(R.id.cuc);

        LinearLayout extraSeatsLayout = rootView.findViewById(R.id.cue);
        // 左右两侧的道具特效共用同一组布局
        PropEffectOverlay leftStream = this.presenter.leftStream;
        leftStream.firstPanel = this.leftSeatsLayout;
        leftStream.textView = this.leftScoreText;
        PropEffectOverlay rightStream = this.presenter.rightStream;
        rightStream.firstPanel = this.leftSeatsLayout;
        rightStream.textView = this.leftScoreText;
        leftStream.overlayContainer = extraSeatsLayout;
        leftStream.secondPanel = this.rightSeatsLayout;
        rightStream.overlayContainer = extraSeatsLayout;
        rightStream.secondPanel = this.rightSeatsLayout;
        // The right and left areas report their side as onSideClicked(false) and
        // onSideClicked(true).
        this.rightClickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                PkBattlePanelListener pkBattlePanelListener = PkBattlePanel.this.listener;
                if (pkBattlePanelListener != null) {
                    // The listener is cast to TeamPkControl.PkBattleListenerImpl in every handler
                    // here, so a listener of another type would throw ClassCastException on tap.
                    TeamPkControl.PkBattleListenerImpl listenerImpl = (TeamPkControl.PkBattleListenerImpl) pkBattlePanelListener;
                    listenerImpl.onSideClicked(false);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        this.tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                PkBattlePanelListener pkBattlePanelListener = PkBattlePanel.this.listener;
                if (pkBattlePanelListener != null) {
                    TeamPkControl.PkBattleListenerImpl listenerImpl = (TeamPkControl.PkBattleListenerImpl) pkBattlePanelListener;
                    TeamPkControl control = listenerImpl.control;
                    // While a request is in flight a toast is shown instead; otherwise a
                    // PkCheckRequest for the control's room and host is submitted, with the result
                    // going to a JoinResultCallback.
                    if (control.requesting) {
                        ToastUtils.showToast(control.context, R.string.jtm, 0);
                    } else {
                        PkCheckRequest pkCheckRequest = new PkCheckRequest(control.roomId, control.hostId, new JoinResultCallback(control));
                        HttpManager.getInstance().submit(pkCheckRequest);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        this.leftClickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                PkBattlePanelListener pkBattlePanelListener = PkBattlePanel.this.listener;
                if (pkBattlePanelListener != null) {
                    TeamPkControl.PkBattleListenerImpl listenerImpl = (TeamPkControl.PkBattleListenerImpl) pkBattlePanelListener;
                    listenerImpl.onSideClicked(true);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        this.panelContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                PkBattlePanelListener pkBattlePanelListener = PkBattlePanel.this.listener;
                if (pkBattlePanelListener != null) {
                    TeamPkControl.PkBattleListenerImpl listenerImpl = (TeamPkControl.PkBattleListenerImpl) pkBattlePanelListener;
                    TeamPkControl control = listenerImpl.control;
                    // Sets up the gift target first, then notifies the control's callback with a
                    // null message if one is set.
                    control.setupGiftTarget();
                    TeamPkControl.PkCallback callback = control.listener;
                    if (callback != null) {
                        callback.onMessageSent(null);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 为所有麦位设置用户信息点击回调
     * @param callback 回调，可为null
     */
    public final void setSeatCallbacks(PkControlBar.OnUserInfoClickListener callback) {
        // Relies on keys 0 to size-1 being present; a gap would make get(i) return null and throw
        // here.
        for (int i = 0; i < this.seatViews.size(); i++) {
            this.seatViews.get(i).setTeamPKUserInfoOnClickCallBack(callback);
        }
    }


    /**
     * Writes both score texts, caches the values and sets the progress bar to the left share in
     * percent, clamped to the range 5 to 95.
     */
    public void updateScore(int left, int right) {
        // A positive score on either side hides the panel container; with both at zero it is shown
        // again.
        if ((left > 0 || right > 0) && this.panelContainer != null) {
            this.panelContainer.setVisibility(View.GONE);
        } else {
            this.panelContainer.setVisibility(View.VISIBLE);
        }
        TextHelper.setAppTextWithPrefix(left, "", this.leftScoreText);
        // While scores are hidden the right text gets a fixed decoded string instead of the
        // number, and the bar stays at 50.
        if (this.scoreHidden) {
            this.rightScoreText.setAppText(xorDecode(new byte[]{}, new byte[]{54, 76}));
        } else {
            TextHelper.setAppTextWithPrefix(right, "", this.rightScoreText);
        }
        this.leftScore = left;
        this.rightScore = right;
        float percent = 50.0f;
        if ((left > 0 || right > 0) && !this.scoreHidden) {
            // Float division: left 30, right 10 gives 30 / 40 * 100 = 75; left 0, right 5 gives 0,
            // raised to 5 below; both zero, or hidden scores, keep 50.
            percent = (((float) left) / (left + right)) * 100.0f;
        }
        if (percent >= 95.0f) {
            percent = 95.0f;
        }
        if (percent <= 5.0f) {
            percent = 5.0f;
        }
        this.progressBar.setProgress((int) percent);
    }

    /**
     * Three bands: 15 seconds or more shows the layout and the count with one suffix, 1 to 14 uses
     * another suffix and plays the R.anim.cw animation, and 0 or less shows a fixed text and stops
     * the animation.
     */
    public void updateTimer(long secondsLeft) {
        if (secondsLeft >= 15) {
            this.timerLayout.setVisibility(View.VISIBLE);
            TextHelper.setAppTextFromAppend(UiUtils.toStringBuilder(secondsLeft), xorDecode(new byte[]{-85}, new byte[]{-40, -123}), this.timerText);
        } else if (secondsLeft > 0) {
            TextHelper.setAppTextFromAppend(UiUtils.toStringBuilder(secondsLeft), xorDecode(new byte[]{13}, new byte[]{126, 56}), this.timerText);
            // Cleared first so the animation starts over on each call.
            this.timerText.clearAnimation();
            AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(this.context, R.anim.cw);
            animationSet.setRepeatCount(2);
            this.timerText.startAnimation(animationSet);
        } else {
            this.timerText.setAppText(xorDecode(new byte[]{-55, -63}, new byte[]{-7, -78}));
            this.timerText.clearAnimation();
        }
    }

    // 用循环密钥逐字节异或，再按UTF-8解码
    private static String xorDecode(byte[] data, byte[] key) {
        // The key index wraps, e.g. three data bytes with a two-byte key use key[0], key[1],
        // key[0]; data is XORed in place, so the caller's array is overwritten, and each call site
        // passes a new array literal.
        int dataLength = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < dataLength) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * 设置标题文字
     * @param pkTitle
     */
    public void setTitle(String pkTitle) {
        // The null check lets this be called before initViews without effect.
        if (this.titleText != null) {
            this.titleText.setAppText(pkTitle);
        }
    }

    /**
     * 胜负状态
     *
     * @param status 0、1 左右两侧显示状态图（两者左右互换），2 只在中间显示状态图
     */
    public void updateStatus(int status) {
        // Any status other than 0, 1 or 2 leaves all three views as they are; each branch sets
        // visibility before starting the image load.
        if (status == 0) {
            this.leftStatusView.setVisibility(View.VISIBLE);
            this.rightStatusView.setVisibility(View.VISIBLE);
            this.centerStatusView.setVisibility(View.GONE);
            this.rightStatusView.loadUrlWithFallback(firstLabel, -1);
            this.leftStatusView.loadUrlWithFallback(secondLabel, -1);
        } else if (status == 1) {
            this.leftStatusView.setVisibility(View.VISIBLE);
            this.rightStatusView.setVisibility(View.VISIBLE);
            this.centerStatusView.setVisibility(View.GONE);
            this.leftStatusView.loadUrlWithFallback(firstLabel, -1);
            this.rightStatusView.loadUrlWithFallback(secondLabel, -1);
        } else if (status == 2) {
            this.leftStatusView.setVisibility(View.GONE);
            this.rightStatusView.setVisibility(View.GONE);
            this.centerStatusView.setVisibility(View.VISIBLE);
            this.centerStatusView.loadUrlWithFallback(thirdLabel, -1);
        }
    }

    public void setListener(PkBattlePanelListener pkBattlePanelListener) {
        // A null listener also clears the seat callbacks, so seat taps stop reaching the panel;
        // callbacks only reach seats already in seatViews, so call this after initViews.
        this.listener = pkBattlePanelListener;
        if (pkBattlePanelListener == null) {
            setSeatCallbacks(null);
        } else {
            setSeatCallbacks(this.userInfoClickListener);
        }
    }

    public void setSeatVisible(int i, boolean z) {
        // Toggles the seat's badge layout; indices 4 or above, missing seats and seats without a
        // badge are ignored.
        if (i >= 4) {
            return;
        }
        if (this.seatViews.get(i) != null && this.seatViews.get(i).badgeLayout != null) {
            this.seatViews.get(i).badgeLayout.setVisibility(z ? View.VISIBLE : View.GONE);
        }
    }


    public void showTipAnimation(boolean showTip) {
        // Does nothing before initViews, since tipView is still null.
        if (tipView != null) {
            if (showTip) {
                tipView.setTVString(R.string.jtn);
                final FrameLayout view = tipView;
                view.clearAnimation();
                view.setVisibility(View.VISIBLE);
                // Slides in from one own width to the right to its laid-out position along X, with
                // no vertical movement, over 500 ms.
                TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                animation.setDuration(500);
                animation.setInterpolator(new AccelerateDecelerateInterpolator());
                view.setAnimation(animation);
                animation.startNow();
                // The left click area is hidden while the tip shows and restored when the tip is
                // hidden.
                leftClickArea.setVisibility(View.GONE);
            } else {
                tipView.setVisibility(View.GONE);
                leftClickArea.setVisibility(View.VISIBLE);
            }
        }

    }

    public void showPanel(ViewGroup container, RendaBex rendaBex, boolean isOwner) {
        // Requires initViews to have run, since it adds rootView; any earlier children of the
        // container are removed first so the panel is its only child.
        container.setVisibility(View.VISIBLE);
        container.removeAllViews();
        container.addView(this.rootView);

        //显示麦位
        for (int i = 0; i < this.seatViews.size(); i++) {
            FrameLayout seatView = seatViews.get(i);
            if (seatView != null) {
                seatView.setVisibility(View.VISIBLE);
            }
        }

        // rootView was inflated without a parent, so its params come from the container's
        // defaults, and the cast needs the container to be a FrameLayout. E.g. a 300 px header
        // where 45 dp converts to 135 px gives a 165 px top margin.
        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) rootView.getLayoutParams();
        param.topMargin = HeaderLayout.getHeaderHeight() - AppUtils.dipToPx(AppManager.getAppContext(), 45.0f);
        // Removes itself on the first layout change, so it fires once per showPanel call.
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
                Objects.requireNonNull(PkBattlePanel.this);
                rootView.removeOnLayoutChangeListener(this);
            }
        });
        // getAllPlayers must return at least as many entries as there are seats, four after
        // initViews, each non-null, since every one is dereferenced below.
        RendaBex.PkPlayer[] pkPlayers = rendaBex.getAllPlayers();
        // 设置 四个麦位的信息
        for (int i = 0; i < this.seatViews.size(); i++) {
            PkControlBar seatControlBar = seatViews.get(i);
            RendaBex.PkPlayer pkPlayer = pkPlayers[i];

            seatControlBar.avatarListener = pkPlayer;
            // Seat 0 hides its avatar image; seats 1 to 3 load the player's avatar with a
            // placeholder drawable.
            if (i == 0) {
                seatControlBar.avatarView.setVisibility(View.GONE);
            } else {
                seatControlBar.avatarView.setVisibility(View.VISIBLE);
                seatControlBar.avatarView.loadImage(pkPlayer.avatar, R.drawable.bzc);
            }
            seatControlBar.closeButton.setVisibility(View.GONE);

            // A lookup whose result reaches the seat bar through VisibilityCallback is sent only
            // for seats 1 to 3 whose player name differs, ignoring case, from the current user
            // token.
            if (!pkPlayer.name.equalsIgnoreCase(UserManager.instance.getToken()) && i != 0) {
                RequestDispatcher requestDispatcher = new RequestDispatcher();
                requestDispatcher.request(pkPlayer.name, new VisibilityCallback(seatControlBar), 1);
            }
            seatControlBar.setDiamonds(pkPlayer.bonus);
            // The player's ready flag is what setSeatMute receives as the mute value.
            setSeatMute(i, pkPlayers[i].ready);
        }
        this.waitView.setVisibility(View.GONE);

        HeaderLayout.startViewAnimation(this.leftClickArea, R.anim.da, null);
        HeaderLayout.startViewAnimation(this.rightClickArea, R.anim.dc, null);
        this.timerLayout.setVisibility(View.VISIBLE);
        // Only the result view's animation gets a listener, a ResultAnimationListener holding this
        // panel.
        HeaderLayout.startViewAnimation(this.resultView, R.anim.cx, new ResultAnimationListener(this));
        this.updateScore(rendaBex.leftScore, rendaBex.rightScore);

        // 设置双方的头像
        RendaBex.PkTeam[] pkTeams = rendaBex.teams;
        // teams[0] fills the left avatar row and teams[1] the right; each may hold at most three
        // substitutes.
        this.updateAvatars(pkTeams[0].substitutes, pkTeams[1].substitutes);

        this.bottomAnimView.startAnimation(AnimationUtils.loadAnimation(this.context, R.anim.cz));
        this.handler.postDelayed(new HidePanelTask(this), 5000L);//5秒后隐藏overlayView
        // Both effect streams are enabled last, after the seats, scores and avatars are filled.
        this.presenter.leftStream.enabled = true;
        this.presenter.rightStream.enabled = true;
    }

    /**
     * Null entries are skipped and keep whatever avatar and text the slot showed before; the name
     * views receive the player's score, not a name.
     */
    public void updateAvatars(RendaBex.PkPlayer[] blueTeamSubstitutes, RendaBex.PkPlayer[] redTeamSubstitutes) {
        int i;
        for (i = 0; i < blueTeamSubstitutes.length; i++) {
            if (blueTeamSubstitutes[i] != null) {
                this.leftAvatars[i].loadImage(blueTeamSubstitutes[i].avatar, R.drawable.bzd);
                TextHelper.setAppendedText(new StringBuilder(), blueTeamSubstitutes[i].score, "", this.leftNames[i]);
            }
        }
        for (i = 0; i < redTeamSubstitutes.length; i++) {
            if (redTeamSubstitutes[i] != null) {
                this.rightAvatars[i].loadImage(redTeamSubstitutes[i].avatar, R.drawable.bzd);
                TextHelper.setAppendedText(new StringBuilder(), redTeamSubstitutes[i].score, "", this.rightNames[i]);
            }
        }
    }

    /**
     * Carries no methods; the click handlers in initViews cast it to
     * TeamPkControl.PkBattleListenerImpl to reach the control.
     */
    public interface PkBattlePanelListener {
    }
}
