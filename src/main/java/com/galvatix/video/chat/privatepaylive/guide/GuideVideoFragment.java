/*
 * Shows one guide step with a silent video preview and lets the user pick a replacement video.
 * onViewCreated reads the scene, index, video bean and step from the arguments, binds the views
 * and calls updateContent. updateContent switches the constraint layout between two arrangements,
 * depending on whether guideVideo.title is empty, and then loads videoUri into a
 * KewlPlayerVideoHolder. Picking runs through openVideoPicker, the permission result (request 100)
 * and the picker result (request 101). The chosen file is checked by ThumbnailHelper, whose
 * callbacks reach VideoLoader and then VideoLoadCallback, which sends an UploadRequest. The player
 * is started in onStart, paused in onStop and released in onDestroy.
 */
package com.galvatix.video.chat.privatepaylive.guide;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Lifecycle;

import app.async.MainHandler;
import app.guide.ui.GuideVideoClickListener;
import app.guide.ui.GuideVideoEventListener;
import app.guide.ui.GuideVideoSkipListener;
import app.media.thumb.ThumbnailHelper;
import app.dialog6.PermissionHelper;
import app.res.ResourceProvider;
import app.limit.PinResultCallback;
import app.selvitec.ClickRouter;
import app.params.ViewHelper;
import upload.UploadRequest;
import app.util.CryptoTables;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.widget.BouncingBallView;
import app.widget.ShapeImageView;

import com.beldetia.common.http.HttpManager;
import com.beldetia.kewlplayer.KewlPlayerVideoHolder;
import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.privatepaylive.bean.GuideVideoBean;
import com.galvatix.video.chat.privatepaylive.process.ProcessStepData;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

/**
 * Every view field stays null until onViewCreated binds it, and updateContent and releasePlayer
 * use them without null checks, so neither may run before the view exists.
 */
public class GuideVideoFragment extends BaseFra {
    public static final String TAG = "GuideVideoFragment";

    /**
     * Bundle keys read in onViewCreated. The code creating this fragment must store the scene and
     * index as ints, and the video bean and step as parcelables, under these same keys.
     */
    public static final String ARG_SCENE = CryptoTables.decoder.decode(new byte[]{}, new byte[]{});
    public static final String ARG_SCENE_INDEX = CryptoTables.decoder.decode(new byte[]{}, new byte[]{});
    public static final String ARG_GUIDE_VIDEO = CryptoTables.decoder.decode(new byte[]{}, new byte[]{});
    public static final String ARG_PROCESS_STEP = CryptoTables.decoder.decode(new byte[]{}, new byte[]{});

    public int sceneIndex;
    /**
     * Supplies overallIndex (zero-based, shown plus one) and totalCount for the title. For
     * example, overallIndex 1 with totalCount 3 puts the numbers 2 and 3 into the label.
     */
    public ProcessStepData processStep;
    public LMTextView titleText;
    /**
     * Must be non-null after onViewCreated. A non-empty title selects the fuller layout and is
     * parsed as the video address; otherwise url is used.
     */
    public GuideVideoBean guideVideo;
    /** The guide video as uploaded: its remote address once the upload was paired. */
    public final GuideState guideState = new GuideState();

    public static class GuideState {
        public String videoUrl;
    }
    public ShapeImageView actionButton;
    /**
     * Set once in onViewCreated; updateContent skips playback while it is null.
     */
    public Uri videoUri;
    public FrameLayout videoContainer;
    /**
     * Created lazily by updateContent and reused on later calls. releasePlayer sets it back to
     * null, so the next updateContent builds a fresh one.
     */
    public KewlPlayerVideoHolder player;
    public FrameLayout playerContainer;
    public View loadingView;
    public BouncingBallView loadingIndicator;
    public NestedScrollView descriptionScroll;
    public LMTextView linkText;
    public LMTextView primaryButton;

    /**
     * One instance is passed to ThumbnailHelper.validateAndProcess for every pick.
     */
    public ThumbnailHelper.ThumbnailListener downloadCallback = new VideoLoader(this);

    /** Hears how the picked video was checked and uploaded; its url is then saved with the server. */
    public static class VideoLoader implements ThumbnailHelper.ThumbnailListener {
        public final GuideVideoFragment fragment;

        public VideoLoader(GuideVideoFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Moves to the main thread through MainHandler.post2 before touching views, and returns
         * early if the fragment was destroyed in the meantime.
         */
        @Override
        public void onError(final int i, Uri uri, String msg) {
            MainHandler.post2(new Runnable() {
                @Override
                public void run() {
                    if (fragment.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) return;
                    fragment.hideLoading();
                    // Code 3 shows a message formatted with the number 100, code 8 shows a second
                    // message, and any other code shows a generic one.
                    String errorMsg = i == 3 ?
                            ResourceProvider.getInstance().getFormattedString(R.string.inm, Integer.valueOf(100)) :
                            i == 8 ?
                                    ResourceProvider.getInstance().getString(R.string.hux) :
                                    ResourceProvider.getInstance().getString(R.string.huy);
                    ToastUtils.showToastText(fragment.getContext(), errorMsg, 0);
                }
            });
        }

        /**
         * Passes only the checked file path and uri on to VideoLoadCallback on the main thread;
         * the key argument is dropped.
         */
        @Override
        public void onComplete(final Uri uri, final String filePath, String key) {
            MainHandler.post2(new VideoLoadCallback(this, filePath, uri));
        }

        /**
         * Progress is ignored; only error and completion reach the page.
         */
        @Override
        public void onProgress(Uri uri, int i) {
        }

        /** On the main thread: the uploaded video's url goes to the server, its answer to PinResultCallback. */
        public static class VideoLoadCallback implements Runnable {
            public final VideoLoader wrapper;
            public final String filePath;
            public final Uri uri;

            public VideoLoadCallback(VideoLoader wrapper, String filePath, Uri uri) {
                this.wrapper = wrapper;
                this.filePath = filePath;
                this.uri = uri;
            }

            @Override
            public void run() {
                // Checked again here because the fragment can be destroyed between posting this
                // runnable and its run.
                if (wrapper.fragment.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) return;
                PinResultCallback resultCallback = new PinResultCallback(this, filePath, uri);
                // The request carries the local file path, and its answer goes through a
                // LifecycleSafeCallback built from the fragment around resultCallback.
                UploadRequest request = new UploadRequest(filePath, new LifecycleSafeCallback(wrapper.fragment, resultCallback));
                HttpManager.getInstance().send(request);
            }
        }
    }

    /** The picked video was saved: it becomes the guide video, and the page shows and plays it. */
    public final void onVideoLoaded() {
        // guideState.videoUrl must already hold the uploaded url, since whatever it holds, null
        // included, overwrites guideVideo.url before the redraw.
        guideVideo.url = guideState.videoUrl;
        updateContent();
    }

    /**
     * Redraws the labels and constraints from guideVideo and processStep, then restarts the
     * preview. It is called from onViewCreated and onVideoLoaded and must only run once the views
     * are bound.
     */
    public final void updateContent() {
        StringBuffer stringBuffer = new StringBuffer();
        // StringBuffer.append(int) writes decimal digits, so a step with overallIndex 0 and
        // totalCount 4 puts 1 and 4 into the label.
        stringBuffer.append(CryptoTables.decoder.decode(new byte[]{}, new byte[]{})).append(processStep.overallIndex + 1).append(CryptoTables.decoder.decode(new byte[]{}, new byte[]{})).append(processStep.totalCount).append(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
        titleText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.huv, stringBuffer.toString()));
        // An empty title gets the other text set and a fixed colour; 0xFF181818 is an opaque ARGB
        // value.
        if (!TextUtils.isEmpty(guideVideo.title)) {
            linkText.setAppText(R.string.huu);
            ViewHelper.setTextColorRes(R.color.kz, linkText);
            primaryButton.setAppText(R.string.hus);
        } else {
            linkText.setAppText(R.string.hur);
            linkText.setTextColor(0xFF181818);
            primaryButton.setAppText(R.string.huw);
        }
        if (!TextUtils.isEmpty(guideVideo.title)) {
            linkText.setGravity(Gravity.CENTER);
            // setFlags replaces the whole flag set rather than adding to it, so only the underline
            // flag is left here and no flags in the else branch.
            linkText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        } else {
            linkText.setGravity(Gravity.START);
            linkText.getPaint().setFlags(0);
        }
        descriptionScroll.setVisibility(View.VISIBLE);
        // Both casts require the two views to sit directly in a ConstraintLayout; any other parent
        // throws ClassCastException.
        ConstraintLayout.LayoutParams contentContainerLayoutParams = (ConstraintLayout.LayoutParams) videoContainer.getLayoutParams();
        ConstraintLayout.LayoutParams scrollviewLayoutParams = (ConstraintLayout.LayoutParams) descriptionScroll.getLayoutParams();
        // With a title, the video box spans the parent (0 means match constraints) above the
        // description, which wraps its content at the bottom.
        if (!TextUtils.isEmpty(guideVideo.title)) {
            contentContainerLayoutParams.width = 0;
            contentContainerLayoutParams.height = 0;
            contentContainerLayoutParams.setMargins(0, ScreenUtils.dpToPixelsRounded(10.0F), 0, ScreenUtils.dpToPixelsRounded(14.0F));
            contentContainerLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            contentContainerLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            contentContainerLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            contentContainerLayoutParams.bottomToTop = descriptionScroll.getId();
            // XOR-decode the obfuscated aspect ratio
            byte[] ratioBytes = {};
            byte[] ratioKey = {17, -127};
            for (int i = 0, k = 0; i < 9; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                ratioBytes[i] ^= ratioKey[k];
            }
            contentContainerLayoutParams.dimensionRatio = new String(ratioBytes, StandardCharsets.UTF_8);
            scrollviewLayoutParams.width = 0;
            scrollviewLayoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            contentContainerLayoutParams.setMargins(ScreenUtils.dpToPixelsRounded(18.0F), 0, ScreenUtils.dpToPixelsRounded(18.0F), ScreenUtils.dpToPixelsRounded(0.0F));
            scrollviewLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            scrollviewLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            scrollviewLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            linkText.setPadding(0, 0, 0, ScreenUtils.dpToPixelsRounded(16.0F));
        } else {
            contentContainerLayoutParams.width = ScreenUtils.dpToPixelsRounded(101.0F);
            contentContainerLayoutParams.height = 0;
            contentContainerLayoutParams.setMargins(0, ScreenUtils.dpToPixelsRounded(10.0F), 0, 0);
            contentContainerLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            contentContainerLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            contentContainerLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            // XOR-decode the obfuscated aspect ratio
            byte[] ratioBytes = {};
            byte[] ratioKey = {107, -127};
            for (int i = 0, k = 0; i < 9; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                ratioBytes[i] ^= ratioKey[k];
            }
            contentContainerLayoutParams.dimensionRatio = new String(ratioBytes, StandardCharsets.UTF_8);
            scrollviewLayoutParams.width = 0;
            scrollviewLayoutParams.height = 0;
            contentContainerLayoutParams.setMargins(ScreenUtils.dpToPixelsRounded(18.0F), ScreenUtils.dpToPixelsRounded(10.0F), ScreenUtils.dpToPixelsRounded(18.0F), ScreenUtils.dpToPixelsRounded(0.0F));
            scrollviewLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            scrollviewLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            scrollviewLayoutParams.topToBottom = videoContainer.getId();
            scrollviewLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            linkText.setPadding(0, 0, 0, ScreenUtils.dpToPixelsRounded(30.0F));
        }
        // Setting the params back makes each view request a new layout with the changed
        // constraints.
        videoContainer.setLayoutParams(contentContainerLayoutParams);
        descriptionScroll.setLayoutParams(scrollviewLayoutParams);

        // The layout is updated even after destruction; only playback is skipped.
        if (getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) return;
        // playerContainer is null only before onViewCreated binds it, and a null videoUri leaves
        // nothing to play.
        if (playerContainer == null || videoUri == null) return;
        // Nothing in this method hides the loading view or stops the animation again.
        loadingView.setVisibility(View.VISIBLE);
        loadingIndicator.setVisibility(View.VISIBLE);
        loadingIndicator.startAnimation();

        if (player == null) {
            player = new KewlPlayerVideoHolder(getContext(), null, false, true);
        }
        // A volume of 0 on both channels keeps the preview silent.
        player.setVolume(0.0F, 0.0F);
        player.setParentView(playerContainer);
        player.setCallback(new GuideVideoEventListener(this));
        player.notifyLoadingOnError = false;
        player.setVideoURI(videoUri);
    }

    /**
     * Both callbacks are detached before release, so the released player keeps no listener
     * pointing back at this fragment. stopAnimation runs even without a player, so
     * loadingIndicator must already be bound.
     */
    public final void releasePlayer() {
        if (player != null) {
            player.setLoadingCallback(null);
            player.setCallback(null);
            player.release();
            player = null;
        }
        loadingIndicator.stopAnimation();
    }

    /**
     * Requests the media permissions under code 100 if any is denied; otherwise it opens the
     * picker under code 101, which onActivityResult checks for. When no app can handle the pick
     * intent, a message is shown instead.
     */
    public final void openVideoPicker() {
        if (!PermissionHelper.anyPermissionDenied(PermissionHelper.getMediaPermissions())) {
            try {
                startActivityForResult(ThumbnailHelper.createVideoPickIntent(), 101);
            } catch (ActivityNotFoundException e) {
                androidx.appcompat.view.menu.a_2.x(R.string.fes, getContext(), 0);
            }
        } else {
            requestPermissions(PermissionHelper.getMediaPermissions(), 100);
        }
    }

    @Override
    public void onActivityResult(int i, int i2, @Nullable Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Cancelled picks and results without data leave the page unchanged.
        if (i2 != Activity.RESULT_OK || intent == null) return;
        if (i == 101) {
            // Shown before validation starts; VideoLoader.onError hides it again.
            showLoading();
            // 100 MB size limit, 8 s to 12 s duration
            ThumbnailHelper.validateAndProcess(intent.getData(), downloadCallback,
                    104857600L, 8000L,
                    12000L, true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.alx, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Callbacks posted after this point see DESTROYED and return without touching views.
        releasePlayer();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        boolean permissionGranted = false;
        // Only request code 100 is handled; any other code leaves permissionGranted false and so
        // leads to the permission dialog.
        switch (requestCode) {
            case 100:
                permissionGranted = !PermissionHelper.anyPermissionDenied(permissions);
                break;
        }
        if (permissionGranted) {
            try {
                // Repeats the picker launch from openVideoPicker with the same code 101.
                startActivityForResult(ThumbnailHelper.createVideoPickIntent(), 101);
            } catch (ActivityNotFoundException e) {
                androidx.appcompat.view.menu.a_2.x(R.string.fes, getContext(), 0);
            }
        } else {
            PermissionHelper.showPermissionDialog(getActivity(), permissions, false, 291, null);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Playback starts each time the fragment becomes visible and pairs with the pause in
        // onStop. The player normally exists by now, because onViewCreated runs before onStart.
        if (player != null) player.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        // canPause keeps pause from being called on a player that reports it cannot pause.
        if (player != null && player.canPause()) player.pause();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() must be non-null here, or every read below throws.
        PrivatePayLiveGuideScenes.toScenes(getArguments().getInt(ARG_SCENE));
        sceneIndex = getArguments().getInt(ARG_SCENE_INDEX);
        guideVideo = getArguments().getParcelable(ARG_GUIDE_VIDEO);
        processStep = getArguments().getParcelable(ARG_PROCESS_STEP);
        // A non-empty title is used as the video address in place of url; a null bean throws here.
        if (!TextUtils.isEmpty(guideVideo.title)) {
            videoUri = Uri.parse(guideVideo.title);
        } else {
            videoUri = Uri.parse(guideVideo.url);
        }
        titleText = view.findViewById(R.id.lge);
        actionButton = view.findViewById(R.id.elc);
        videoContainer = view.findViewById(R.id.lyi);
        playerContainer = view.findViewById(R.id.lxr);
        loadingView = view.findViewById(R.id.lxz);
        loadingIndicator = view.findViewById(R.id.lxy);
        descriptionScroll = view.findViewById(R.id.azf);
        linkText = view.findViewById(R.id.azj);
        primaryButton = view.findViewById(R.id.gye);
        // Called only after every view above is found, because it reads all of them.
        updateContent();
        primaryButton.setOnClickListener(new GuideVideoClickListener(this));
        actionButton.setOnClickListener(new ClickRouter(this, 26));
        linkText.setOnClickListener(new GuideVideoSkipListener(this));
    }
}
