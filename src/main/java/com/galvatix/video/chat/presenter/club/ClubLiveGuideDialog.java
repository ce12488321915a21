/*
 * Shows a paged guide dialog whose pages come from the items list of an ObsRankTeamInfo. bindView
 * finds the views, sizes the page indicator and picks either the confirm or the join button from
 * the tip. It then calls refreshPage, and the prev and next clicks also go through refreshPage.
 * refreshPage clamps pageIndex, updates the arrows and indicator, and loads each page's image as
 * either an SVGA animation or a static picture. Confirm and join both dismiss the dialog. Join
 * also sends a UserInfoRequest through the guideTarget callback when that target is set.
 */
package com.galvatix.video.chat.presenter.club;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.media3.exoplayer.analytics.j_2;

import app.widget.SafeImageView;
import app.widget.ShapeImageView;
import rank.ObsRankTeamInfo;
import rank.ObsRankTeamItem;
import app.config9.AccountManager2;
import app.util3.ScreenUtils;
import ui.widget.DotIndicator;

import media.loader2.ImageLoader2;
import media.loader2.ConfigDrawable;
import media.loader2.ServiceConfig;

import com.beldetia.common.http.HttpManager;
import com.facebook.drawee.drawable.ScalingUtils;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.presenter.studio.StudioGamePresenter;
import com.opensource.svgaplayer.SVGAImageView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import net.pelvorix.UserInfoRequest;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Objects;

public class ClubLiveGuideDialog extends LMDialogProxy implements Dialog2.ViewBinder, View.OnClickListener {
    public SafeImageView photoView;
    public LMTextView contentView;
    public LMTextView confirmView;
    public ShapeImageView prevButton;
    public ShapeImageView nextButton;
    public LMTextView nameView;
    public SVGAImageView animationView;
    public LMTextView titleView;
    public DotIndicator indicatorView;
    public LMTextView joinButton;
    /**
     * pageIndex is the page currently shown, and refreshPage clamps it to the range 0 to pageCount
     * - 1.
     */
    public int pageIndex = 0;
    public int pageCount = 0;
    /**
     * lastPageReached is set by refreshPage once the last page has been shown, and no shown code
     * resets it.
     */
    public boolean lastPageReached = false;
    public boolean isHost = true;

    public interface GuideHolder {

    }

    /**
     * guideTarget is optional. When it is null, the join button only saves the guide state and
     * dismisses.
     */
    public GuideHolder guideTarget;

    public ObsRankTeamInfo guideData;

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder(context);
        // The builder id is built with the same repeating two-byte XOR as in the other dialogs and
        // decoded as UTF-8.
        byte[] b = new byte[]{-121, -11, -83, -15, -121, -31, -87, -16, -91};
        byte[] b2 = new byte[]{-64, -108};
        int i2 = b.length;
        int i4 = b2.length;
        int i = 0;
        int i3 = 0;
        while (i < i2) {
            if (i3 >= i4) {
                i3 = 0;
            }
            b[i] = (byte) (b[i] ^ b2[i3]);
            i++;
            i3++;
        }
        builder.id = new String(b, StandardCharsets.UTF_8);
        // The dialog is as wide as the screen, and -1 is passed as its height.
        builder.setLayout(R.layout.rk, ScreenUtils.getScreenWidth(), -1);
        builder.gravity = 17;
        builder.viewBinder = this;
        builder.setCanceledOnTouchOutside(false);
        return builder.build();
    }

    public ClubLiveGuideDialog(Context context, ObsRankTeamInfo guideData, boolean isHost) {
        super(context);
        this.isHost = isHost;
        this.guideData = guideData;
    }

    /**
     * Both confirm and join save the host or audience guide state for the room and source only
     * while lastPageReached is still false, and both then dismiss.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == this.confirmView) {
            if (!this.lastPageReached) {
                if (this.isHost) {
                    AccountManager2.getInstance().saveHostGuideState(this.guideData.roomId, this.guideData.source);
                } else {
                    AccountManager2.getInstance().saveAudienceGuideState(this.guideData.roomId, this.guideData.source);
                }
            }
            dismiss();
        } else if (v == this.nextButton) {
            this.pageIndex++;
            refreshPage();
        } else if (v == this.prevButton) {
            this.pageIndex--;
            refreshPage();
        } else if (v == this.joinButton) {
            if (!this.lastPageReached) {
                if (this.isHost) {
                    AccountManager2.getInstance().saveHostGuideState(this.guideData.roomId, this.guideData.source);
                } else {
                    AccountManager2.getInstance().saveAudienceGuideState(this.guideData.roomId, this.guideData.source);
                }
            }
            if (this.guideTarget != null) {
                // The target is cast, and two of its fields are read as the presenter and the team
                // info. A missing presenter throws from requireNonNull, and a null team info skips
                // the request.
                j_2 callback = (j_2) this.guideTarget;
                StudioGamePresenter studioGamePresenter = (StudioGamePresenter) callback.d;
                ObsRankTeamInfo alveRelTeamInfo = (ObsRankTeamInfo) callback.e;
                Objects.requireNonNull(studioGamePresenter);

                if (alveRelTeamInfo != null) {
                    String teamId = (String)alveRelTeamInfo.teamName;
                    String source = alveRelTeamInfo.tip;
                    String title;
                    // Without a host the request title is the empty string.
                    if (studioGamePresenter.host != null) {
                        title = studioGamePresenter.host.getTitle();
                    } else {
                        title = "";
                    }

                    UserInfoRequest userInfoRequest = new UserInfoRequest(title, teamId, source, new androidx.core.view.inputmethod.a_2(studioGamePresenter, 19));
                    HttpManager.getInstance().execute(userInfoRequest);
                }
            }
            dismiss();
        }

        // Every click is reported to the Sensors tracker, including clicks on views that match
        // none of the branches above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void bindView(Dialog2 dialog, View contentView) {
        this.titleView = (LMTextView) contentView.findViewById(R.id.aun);
        this.contentView = (LMTextView) contentView.findViewById(R.id.aum);
        this.nameView = (LMTextView) contentView.findViewById(R.id.auj);
        this.confirmView = (LMTextView) contentView.findViewById(R.id.gxu);
        this.confirmView.setOnClickListener(this);
        this.photoView = (SafeImageView) contentView.findViewById(R.id.auk);
        this.photoView.setScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        this.animationView = (SVGAImageView) contentView.findViewById(R.id.aul);
        this.prevButton = (ShapeImageView) contentView.findViewById(R.id.jeu);
        this.nextButton = (ShapeImageView) contentView.findViewById(R.id.btg);
        this.indicatorView = (DotIndicator) contentView.findViewById(R.id.bml);
        this.joinButton = (LMTextView) contentView.findViewById(R.id.kps);
        this.prevButton.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
        this.joinButton.setOnClickListener(this);
        this.pageIndex = 0;
        // pageCount is the size of guideData.items, so the indicator shows one dot per item.
        this.pageCount = ((ArrayList) this.guideData.items).size();
        this.indicatorView.setData(this.pageCount);
        this.indicatorView.selectDot(0);
        // An empty or null tip shows the confirm button and hides the join button (visibility 0
        // and 8 are View.VISIBLE and View.GONE). Any other tip does the reverse.
        if (TextUtils.isEmpty(this.guideData.tip)) {
            this.confirmView.setVisibility(0);
            this.joinButton.setVisibility(8);
        } else {
            this.confirmView.setVisibility(8);
            this.joinButton.setVisibility(0);
        }

        if (this.isHost) {
            this.titleView.setAppText(R.string.bjs);
        } else {
            this.titleView.setAppText(R.string.bjt);
        }

        // The first page is drawn here, which can already set lastPageReached when there is only
        // one item.
        refreshPage();
    }

    /**
     * Re-enables both arrows first, so a page that is no longer at an edge gets full-opacity,
     * clickable arrows again.
     */
    public final void refreshPage() {
        this.nextButton.setEnabled(true);
        this.prevButton.setEnabled(true);
        this.prevButton.setAlpha(1.0F);
        this.nextButton.setAlpha(1.0F);
        // The clamping keeps pageIndex within the list. With 3 pages, an index of 3 becomes 2, and
        // an index of -1 becomes 0.
        if (this.pageIndex >= this.pageCount) {
            this.pageIndex = this.pageCount - 1;
        }

        if (this.pageIndex < 0) {
            this.pageIndex = 0;
        }

        if (this.pageIndex == 0) {
            this.prevButton.setAlpha(0.5F);
            this.prevButton.setEnabled(false);
        }

        // On the last page the next arrow is dimmed and disabled. For example, with 3 pages and
        // index 2, lastPageReached becomes true and the confirm text changes. Going back to page 1
        // keeps that text, because the flag stays set.
        if (this.pageIndex == this.pageCount - 1) {
            this.nextButton.setAlpha(0.5F);
            this.nextButton.setEnabled(false);
            this.lastPageReached = true;
        }

        if (this.lastPageReached) {
            this.confirmView.setAppText(R.string.bjo);
        }

        this.indicatorView.selectDot(this.pageIndex);
        ObsRankTeamItem item = (ObsRankTeamItem) ((ArrayList) this.guideData.items).get(this.pageIndex);
        this.nameView.setAppText(item.title);
        this.contentView.setAppText(item.description);
        // The string built here is tested as a substring of the image URL to choose between the
        // SVGA player and the static image view.
        byte[] b = new byte[]{114, -51, 42, -39, 61};
        byte[] b2 = new byte[]{92, -66};
        int i2 = b.length;
        int i4 = b2.length;
        int i = 0;
        int i3 = 0;

        while(i < i2) {
            if (i3 >= i4) {
                i3 = 0;
            }

            b[i] = (byte)(b[i] ^ b2[i3]);
            ++i;
            ++i3;
        }

        String s = new String(b, StandardCharsets.UTF_8);
        if (item.imageUrl.contains(s)) {
            this.animationView.setVisibility(View.VISIBLE);
            // The photo view is set to INVISIBLE rather than GONE, so it still takes up its space
            // while the animation shows.
            this.photoView.setVisibility(View.INVISIBLE);

            // If the URL cannot be parsed, the stack trace is printed and the animation view stays
            // visible with no new drawable. The same happens when onError fires, because it does
            // nothing.
            try {
                Objects.requireNonNull(ImageLoader2.Companion);
                ImageLoader2.instance.load(new URL(item.imageUrl), new ImageLoader2.LoadCallback() {
                    @Override
                    public void onLoaded(@NonNull ServiceConfig config) {
                        ConfigDrawable drawable = new ConfigDrawable(config);
                        ClubLiveGuideDialog.this.animationView.setImageDrawable(drawable);
                        ClubLiveGuideDialog.this.animationView.e();
                    }

                    @Override
                    public void onError() {
                    }
                }, null);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        } else {
            this.animationView.setVisibility(View.GONE);
            this.animationView.f(true);
            this.photoView.setVisibility(View.VISIBLE);
            // Non-matching URLs are loaded into the photo view, and -1 is passed as the fallback
            // argument.
            this.photoView.loadUrlWithFallback(item.imageUrl, -1);
        }

    }
}
