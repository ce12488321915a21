/*
 * A ranked-match panel with two layouts. A grading layout is shown for hidden rooms; an active
 * layout shows both avatars, rank, counts, win rate and bounty count. setStatus and
 * setNortaLioActiveData both switch these layouts, so whichever is called last wins. Clicks reach
 * the BattleMatchController through the host of a ReconnectClickListener. The grading and active
 * containers send a presenter request, the footer opens the rank list, and the bounty label opens
 * that bounty.
 */
package rendabex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.battle.BattleMatchController;
import app.rendabex.dialog.PkDialogMarker;
import app.live.widget2.LabelView;
import model2.Record;
import app.nortalio.request.RequestCallback;
import app.syverio.RankFormatter;
import app.syverio.NortaLioSession;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.support2.Preferences;
import app.text.TextBuilder;
import app.util.CryptoTables;
import app.util.StatsReporter;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.crypto.XorCodec;
import app.widget.RetryImageView;
import app.widget.ShapeImageView;
import app.widget.TextHelper;

import com.beldetia.live.utils.classload.ImageUtils;
import com.galvatix.video.chat.presenter.nortalio.uplive.UpNortaLioListener;
import com.galvatix.video.chat.presenter.nortalio.uplive.UpNortaLioPresenter;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import room.info.RoomInfoParser;

import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class NortaLioView extends FrameLayout implements View.OnClickListener {
    public static final int DEFAULT_ZERO = 0;
    public LinearLayoutCompat gradingContainer;
    public RetryImageView gradingImage;
    public TextView gradingScoreText;
    public TextView gradingTitle;
    /** 段位 -- end **/

    /** 排位赛 --start**/
    public LinearLayoutCompat activeContainer;
    public ShapeImageView goldCounter;
    public TextView goldText;
    public LinearLayoutCompat badgeContainer;
    public ShapeImageView scoreCounter;
    public TextView rankText;
    public TextView remainingText;
    public TextView winsText;
    public TextView lossText;
    public TextView winRateText;
    public TextView bountyText;
    public RetryImageView avatarImage;
    public LabelView bountyView;
    /**
     * onClick casts this to ReconnectClickListener to reach its host, so only that type works
     * here.
     */
    public PkDialogMarker battleListener;
    /** 排位赛 --end**/
    public LinearLayoutCompat footerContainer;
    public TextView gradingHint;
    public Record bountyData;
    public ConstraintLayout  gradingLayout;
    public ConstraintLayout activeLayout;

    public NortaLioView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0, 0);
        // Inflated with no root, so the XML layout params of the layout's root are dropped and
        // addView gives it FrameLayout defaults.
        View view = LayoutInflater.from(context).inflate(R.layout.cku, null);
        addView(view);

        /** 段位 -- start **/
        gradingLayout = findViewById(R.id.rank_pk_grading_parent_cl);
        gradingTitle =  findViewById(R.id.hxv);
        gradingContainer = findViewById(R.id.hxu);
        gradingImage = findViewById(R.id.hxt);
        gradingScoreText = findViewById(R.id.hxs);
        /** 段位 -- end **/

        /** 排位赛 --start**/
        activeLayout = findViewById(R.id.rank_pk_parent_cl);
        activeContainer = findViewById(R.id.hye);
        goldCounter = findViewById(R.id.hxx);
        goldText = findViewById(R.id.hxy);

        badgeContainer = findViewById(R.id.hxo);
        scoreCounter = findViewById(R.id.hxq);
        rankText = findViewById(R.id.hxp);

        remainingText = findViewById(R.id.hxz);
        winsText = findViewById(R.id.hya);
        lossText = findViewById(R.id.hyf);
        winRateText = findViewById(R.id.hyg);
        bountyText = findViewById(R.id.hxr);
        avatarImage = findViewById(R.id.hxw);
        /** 排位赛 --end**/

        footerContainer = findViewById(R.id.hyb);
        gradingHint = findViewById(R.id.hyc);
        gradingHint = findViewById(R.id.hyd);

        bountyView = findViewById(R.id.aal);
        bountyView.setOnClickListener(this);
    }

    public Handler mainHandler = new Handler(Looper.getMainLooper());

    @SuppressLint("WrongConstant")
    /** The match's status (0 none, 1 counting down, 2 running) and whether a match waits to start. */
    public int status;
    public boolean pending;

    /** A match under way shows its active layout; a waiting one shows the footer below it. */
    public void setStatus(int status, boolean pending) {
        // Any nonzero status, not only 1 or 2, makes the active layout visible. The null checks
        // skip views the layout lacks.
        this.status = status;
        this.pending = pending;
        if (activeLayout != null) {
            activeLayout.setVisibility(status == 0 ? View.GONE : View.VISIBLE);
        }
        if (footerContainer != null) {
            footerContainer.setVisibility(pending ? View.VISIBLE : View.GONE);
        }
    }

    public void setNortaLioActiveData(RoomInfoParser.RoomInfo roomInfo){
        // A null room leaves every view as it was.
        if (roomInfo == null) {
            return;
        }

        // hidden selects the grading layout and hides the active one, which overrides whatever
        // setStatus chose.
        if(roomInfo.hidden){//段位
            gradingLayout.setVisibility(View.VISIBLE);
            activeLayout.setVisibility(View.GONE);
            XorCodec codec = CryptoTables.tableL;
            // The title joins level and age with codec-decoded pieces, then wraps the result once
            // more before formatting it into R.string.icy.
            StringBuilder titleBuilder = new StringBuilder().append(codec.decode(new byte[]{59}, new byte[]{})).append(roomInfo.level)
                    .append(codec.decode(new byte[]{}, new byte[]{})).append(roomInfo.age);
            gradingTitle.setText(ResourceProvider.getInstance().getFormattedString(R.string.icy,
                    TextBuilder.appendXorCodec(codec, new byte[]{31}, new byte[]{}, titleBuilder)));
            gradingScoreText.setText(ResourceProvider.getInstance().getFormattedString(R.string.icz, roomInfo.age));
            // Full screen width at a 345:128 ratio: 1080 px wide gives 1080*128/345 = 400 px after
            // integer division.
            gradingImage.getLayoutParams().width = ScreenUtils.displayMetrics.widthPixels;
            gradingImage.getLayoutParams().height = ScreenUtils.displayMetrics.widthPixels*128/345;
            String signature = roomInfo.signature;
            // A cached signature is displayed directly. An empty or uncached one goes to
            // ImageUtils.download with a callback object holding this view, the signature and 23.
            if (!TextUtils.isEmpty(signature) && ImageUtils.isCached(signature)) {
                gradingImage.displayImage(signature, 0, null, true);
            }
            else {
                ImageUtils.download(signature,new androidx.media3.exoplayer.analytics.r_2(
                        this, signature, 23
                ));
            }
            // Both grading views use this listener: hxu goes to the request branch and hyb to the
            // rank-list branch.
            gradingContainer.setOnClickListener(this);
            footerContainer.setOnClickListener(this);
        }else{
            gradingLayout.setVisibility(View.GONE);
            activeLayout.setVisibility(View.VISIBLE);

            // The current user's avatar and nickname fill goldCounter and goldText; the room's own
            // avatar goes to avatarImage.
            goldCounter.loadImage(UserManager.instance.getCurrentUser().avatar,0);
            avatarImage.loadImage(roomInfo.avatarUrl,0);
            goldText.setText(UserManager.instance.getCurrentUser().nickname);
            // Rank icon, rank text colour and rank label all derive from roomInfo.score.
            int rankIcon = RankFormatter.getRankIcon(roomInfo.score);
            badgeContainer.setBackgroundResource(rankIcon);

            scoreCounter.loadImage(roomInfo.nickname,0);
            String rank = RankFormatter.formatRank(roomInfo.score, roomInfo.rank);
            int rankColor = RankFormatter.getRankColor(roomInfo.score);
            rankText.setText(rank);
            rankText.setTextColor(rankColor);

            // Shown as a plain integer: pageIndex 20 with followers 7 gives 13. The value goes
            // negative when followers exceeds pageIndex.
            int reaEsport = (roomInfo.pageIndex - roomInfo.followers);
            remainingText.setText("" + reaEsport);
            // coins fills winsText and roomType fills lossText.
            TextHelper.setBuilderTextView(new StringBuilder(), roomInfo.coins, "", winsText);
            TextHelper.setBuilderTextView(new StringBuilder(), roomInfo.roomType, "", lossText);

            XorCodec codec = CryptoTables.tableL;
            String rate = codec.decode(new byte[]{}, new byte[]{});
            int level = roomInfo.level;
            // The rate is computed only when level is above zero, so it never divides by zero;
            // otherwise the decoded default string is shown. For example, roomType 3 and level 12
            // give 3/12*100 = 25.0 before the pattern is applied.
            if (level > 0) {
                double value = (double) roomInfo.roomType / level * 100.0;
                DecimalFormat format = new DecimalFormat(codec.decode(new byte[]{}, new byte[]{}));
                // US symbols keep '.' as the decimal separator whatever the device locale.
                DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(Locale.US);
                format.setDecimalFormatSymbols(decimalFormatSymbols);
                rate = format.format(value);
            }
            winRateText.setText(rate);

            String kbCountString;
            int kbCount = roomInfo.gender;
            // From 1000 up the count is shown in thousands plus a decoded suffix, e.g. 2,500
            // becomes 2.5 before formatting. Below 1000 the integer is appended unchanged.
            if (kbCount >= 1000) {
                DecimalFormat kbCountFormat = new DecimalFormat(codec.decode(new byte[]{}, new byte[]{}));
                DecimalFormatSymbols kbCountDecimalFormatSymbols = new DecimalFormatSymbols(Locale.US);
                kbCountFormat.setDecimalFormatSymbols(kbCountDecimalFormatSymbols);
                double value = kbCount / 1000.0d;
                StringBuilder kbCountStringBuilder = new StringBuilder();
                kbCountString = TextBuilder.appendXorCodec(codec,new byte[]{14},new byte[]{0x45,0x45},kbCountStringBuilder.append(kbCountFormat.format(value)));
            } else {
                StringBuilder kbCountStringBuilder = new StringBuilder();
                kbCountString = TextBuilder.appendIntAndString(kbCountStringBuilder, roomInfo.gender, "");
            }
            bountyText.setText(kbCountString);
            activeContainer.setOnClickListener(this);
            footerContainer.setOnClickListener(this);
        }


    }




    /**
     * The record is stored even when bountyView is missing, because the aal click reads its label.
     */
    public void setBountyData(Record data) {
        bountyData = data;
        if (bountyView != null) {
            bountyView.setData(bountyData);
        }
    }


    public void setOnBattleClickListener(PkDialogMarker listener) {
        battleListener = listener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int vid = v.getId();
        // hxu is the grading container and hye the active container. Each object on the path is
        // null-checked, and a missing one ends the click quietly after the controller's tracker
        // has been reset.
        if (vid == R.id.hxu || vid == R.id.hye) {
            if (battleListener != null) {
                CallTimer.ChannelRef tabListener = ((ReconnectClickListener) battleListener).host.tabListener;
                if (tabListener != null) {
                    BattleMatchController controller = (BattleMatchController) tabListener;
                    controller.presenter.tracker.reset();
                    NortaLioSession session = controller.presenter.nortaLioSession;
                    if (session != null) {
                        NortaLioSession.ThresholdListener sessionListener = session.tickListener;
                        if (sessionListener != null) {
                            UpNortaLioPresenter presenter = ((UpNortaLioListener) sessionListener).presenter;
                            String tag = UpNortaLioPresenter.TAG;
                            StringBuilder requestBuilder = new StringBuilder().append(UpNortaLioPresenter.PREFIX);
                            byte[] suffixBytes = {};
                            // Both decode loops wrap the key index at 2, so successive bytes
                            // alternate between the two key bytes.
                            byte[] suffixKey = {38, 99};
                            int keyIndex = 0;
                            for (int index = 0; index < 19; index++, keyIndex++) {
                                if (keyIndex >= 2) {
                                    keyIndex = 0;
                                }
                                suffixBytes[index] ^= suffixKey[keyIndex];
                            }
                            String requestValue = requestBuilder.append(new String(suffixBytes, StandardCharsets.UTF_8)).toString();
                            byte[] argBytes = {};
                            byte[] argKey = {-54, -100};
                            int argKeyIndex = 0;
                            for (int index = 0; index < 15; index++, argKeyIndex++) {
                                if (argKeyIndex >= 2) {
                                    argKeyIndex = 0;
                                }
                                argBytes[index] ^= argKey[argKeyIndex];
                            }
                            // The request goes out with a new RequestCallback bound to the same
                            // presenter.
                            presenter.request(requestValue, new String(argBytes, StandardCharsets.UTF_8), new RequestCallback(presenter));
                        }
                    }
                }
            }
        }
        else if (vid == R.id.hyb) {
            // Event 3003 is reported for every footer click, before any other check.
            StatsReporter.report(3003,"");
            if (battleListener != null) {
                ReconnectClickListener clickListener = (ReconnectClickListener) battleListener;
                // When the host is not available, a toast is shown instead of the rank list.
                if (!CallTimer.isAvailable(clickListener.host)) {
                    ToastUtils.show(clickListener.host.context, R.string.juq, 0);
                } else {
                    CallTimer.ChannelRef tabListener = clickListener.host.tabListener;
                    if (tabListener != null) {
                        BattleMatchController controller = (BattleMatchController) tabListener;
                        controller.presenter.tracker.reset();
                        NortaLioSession session = controller.presenter.nortaLioSession;
                        if (session != null) {
                            NortaLioSession.ThresholdListener sessionListener = session.tickListener;
                            if (sessionListener != null) {
                                UpNortaLioListener upNortaLioListener = (UpNortaLioListener) sessionListener;
                                // For a flagged user the prompt controller is dismissed first; the
                                // rank list is shown either way.
                                if (Preferences.getInstance(upNortaLioListener.presenter.rootView.getContext()).isUserFlagged(UserManager.instance.getUserId())) {
                                    upNortaLioListener.presenter.promptController.dismiss();
                                }
                                upNortaLioListener.presenter.showRankList();
                            }
                        }
                    }
                }
            }
        } else if (vid == R.id.aal) {
            // This needs both a listener and bounty data. Event 3006 is reported even when
            // tabListener is null and no bounty is opened.
            if (battleListener != null && bountyData != null) {
                String label = bountyData.label;
                CallTimer.ChannelRef tabListener = ((ReconnectClickListener) battleListener).host.tabListener;
                if (tabListener != null) {
                    ((BattleMatchController) tabListener).showBounty(label);
                }
                StatsReporter.report(3006,"");
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
