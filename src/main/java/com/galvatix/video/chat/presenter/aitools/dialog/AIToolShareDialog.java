/*
 * Builds a share card for an AI tool result and hands it to a ShareController. onCreate binds the
 * views, fills up to three image and name slots plus the title, subtitle and description from the
 * receiver JSON string, shows the current user's avatar and nickname, and lists the controller's
 * pending share targets in a horizontal list. A ShareTask saves shareBitmap to a file and submits
 * it through ThumbnailHelper. On status 1 it stores uploadedUrl and calls launchForResult, which
 * wraps the URL and bitmap in a MessageSpec for the controller. Result handling hops to
 * mainHandler before touching views, and onDestroy removes a queued task and all main-thread
 * callbacks.
 */
package com.galvatix.video.chat.presenter.aitools.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.ShapeImageView;
import app.widget.SafeImageView;

import app.session.UserManager;

import com.beldetia.common.resource.LMBitmapHelper;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.presenter.aitools.adapter.ShareAIToolAdapter;
import com.plusme.live.R;

import app.share.MessageTextProvider;

import app.main.GameItem;

import app.aitools.listeners.CallbackDispatcher;
import app.aitools.listeners.DismissClickListener;
import app.aitools.listeners.NoOpClickListener;

import app.share3.ShareController;
import app.share3.GiftTable;

import app.crypto.XorCodec;
import app.util.CryptoTables;
import app.text.TextBuilder;
import app.media2.ResultCallback;
import app.media.thumb.ThumbnailHelper;
import app.util3.ScreenUtils;
import app.util3.HandlerThreads;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class AIToolShareDialog extends LMDialogFragmentProxy {

    /**
     * Fresh copy of the controller's pendingItems, used as the adapter's tool list.
     */
    public LinkedList<GiftTable.GiftItem> shareItems;
    /**
     * Must be non-null and not recycled when a ShareTask runs, otherwise run does nothing.
     */
    public Bitmap shareBitmap;
    /**
     * Set from a successful status 1 result; launchForResult puts it into the shared item.
     */
    public String uploadedUrl;
    public FrameLayout loadingLayout;
    public FrameLayout contentLayout;
    public LMTextView titleText;
    public SafeImageView firstImage;
    public SafeImageView secondImage;
    public SafeImageView thirdImage;
    public LMTextView firstNameText;
    public LMTextView secondNameText;
    public LMTextView thirdNameText;
    public LMTextView descText;
    public ShapeImageView avatarView;
    public LMTextView nicknameText;
    public LMTextView subtitleText;
    public RecyclerView shareRecyclerView;

    /**
     * Created in onCreate; launchForResult and onActivityResult dereference it, so both need
     * onCreate to have run first.
     */
    public ShareController shareController = null;
    public boolean isLoading = false;

    public ShareTask task = null;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * JSON text parsed in onCreate to fill the card; when it is empty or malformed the content
     * slots stay as laid out.
     */
    public String receiver;
    /**
     * Chooses which of two mask loops builds the dialog id in createDialog.
     */
    public boolean useFirstTitle;

    public AIToolShareDialog(boolean useFirstTitle, String receiver) {
        this.receiver = receiver;
        this.useFirstTitle = useFirstTitle;
    }

    /**
     * spec.shareType is assigned 234 and then 9, so the request reaches the controller with 9.
     * platform comes from the ShareTask that finished the upload.
     */
    public final void launchForResult(int platform) {
        GameItem gameItem = new GameItem("");
        gameItem.jsonHolder.access_videocapture(uploadedUrl, 2);
        gameItem.url = uploadedUrl;

        MessageTextProvider.MessageSpec spec = new MessageTextProvider.MessageSpec();
        spec.info = gameItem;
        spec.cover = shareBitmap;
        spec.shareType = 234;
        spec.requestId = spec.generateId();
        spec.platform = platform;
        spec.shareType = 9;

        shareController.setRequest(spec);
    }

    /**
     * isLoading mirrors the overlay's visibility, so the state can be read without querying the
     * view.
     */
    public void setLoadingVisible(boolean visible) {
        isLoading = visible;
        if (visible) {
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runnable that carries the chosen platform through the save, upload and launch steps.
     */
    public class ShareTask implements Runnable {
        public int platform;

        public ShareTask(int platform) {
            this.platform = platform;
        }

        @Override
        public void run() {
            // A task that runs after the dialog has closed does nothing.
            if (!isShowing()) {
                return;
            }

            if (shareBitmap != null && !shareBitmap.isRecycled()) {
                final AIToolShareDialog finalDialog = AIToolShareDialog.this;
                final Bitmap finalBItmap = finalDialog.shareBitmap;
                XorCodec decoder = CryptoTables.decoder;
                // toolName and str are built with the shared decoder and passed as the two
                // saveToFile arguments below.
                String toolName = decoder.decode(new byte[]{}, new byte[]{});
                StringBuilder sb = new StringBuilder();
                TextBuilder.appendDecoded(decoder, new byte[]{},
                        new byte[]{}, sb);
                String str = TextBuilder.appendDecodedAndBuild(decoder, new byte[]{}, new byte[]{}, sb);

                // Every outcome posts to mainHandler, so the loader is hidden on the main thread;
                // only status 1 with a String result goes on to launch.
                final ResultCallback callback = new ResultCallback() {

                    @Override
                    public void onResult(final int status, final Object obj) {
                        finalDialog.mainHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                finalDialog.setLoadingVisible(false);

                                if (status == 1 && obj instanceof String) {
                                    finalDialog.uploadedUrl = (String) obj;

                                    // XOR-decode; results are not used
                                    byte[] firstData = {};
                                    byte[] firstMask = {-20, 47};
                                    int firstLength = firstData.length;
                                    int firstMaskLength = firstMask.length;
                                    int firstIndex = 0;
                                    int firstMaskIndex = 0;
                                    while (firstIndex < firstLength) {
                                        if (firstMaskIndex >= firstMaskLength) {
                                            firstMaskIndex = 0;
                                        }
                                        firstData[firstIndex] ^= firstMask[firstMaskIndex];
                                        firstIndex++;
                                        firstMaskIndex++;
                                    }
                                    Charset charset = StandardCharsets.UTF_8;
                                    new String(firstData, charset);
                                    byte[] secondData = {};
                                    byte[] secondMask = {87, -37};
                                    int secondLength = secondData.length;
                                    int secondMaskLength = secondMask.length;
                                    int secondIndex = 0;
                                    int secondMaskIndex = 0;
                                    while (secondIndex < secondLength) {
                                        if (secondMaskIndex >= secondMaskLength) {
                                            secondMaskIndex = 0;
                                        }
                                        secondData[secondIndex] ^= secondMask[secondMaskIndex];
                                        secondIndex++;
                                        secondMaskIndex++;
                                    }
                                    Charset secondCharset = StandardCharsets.UTF_8;
                                    new String(secondData, secondCharset);

                                    ShareTask tsk = ShareTask.this;
                                    AIToolShareDialog out = tsk.getOuterDialog();
                                    String rec = out.uploadedUrl;
                                    // Uses the platform captured when this task was created.
                                    out.launchForResult(tsk.platform);
                                }
                            }
                        });
                    }
                };

                // Negative codes reach the callback directly: -1 when either built string is
                // empty, -2 when no saved file exists, -3 when Uri.fromFile returns null. Each one
                // only hides the loader.
                if (finalBItmap != null) {
                    if (!TextUtils.isEmpty(toolName) && !TextUtils.isEmpty(str)) {
                        File tempFile = LMBitmapHelper.saveToFile(finalBItmap, toolName, str);
                        if (tempFile != null && tempFile.exists()) {
                            Uri uri = Uri.fromFile(tempFile);
                            if (uri == null) {
                                callback.onResult(-3, null);
                            } else {
                                // The upload callback receives the dialog, the result callback and
                                // the file Uri.
                                ThumbnailHelper.submitUpload(new ShareUploadCallback(finalDialog, callback, uri));
                            }
                        } else {
                            callback.onResult(-2, null);
                        }
                    } else {
                        callback.onResult(-1, null);
                    }
                }
            }
        }

        final AIToolShareDialog getOuterDialog() { return AIToolShareDialog.this; }
    }

    /**
     * Unlike the kit dialog, the base builder is configured and built directly, with no dim and
     * cancellation on an outside touch.
     */
    @Override
    public Dialog2 createDialog(Context ctx) {
        Dialog2.BaseBuilder bb = new Dialog2.BaseBuilder<>(ctx);

        String idString;
        if (this.useFirstTitle) {
            // XOR-decode the dialog id
            byte[] data = {};
            byte[] mask = {-5, -125};
            int dataLength = data.length;
            int maskLength = mask.length;
            int index = 0;
            int maskIndex = 0;
            while (index < dataLength) {
                if (maskIndex >= maskLength) {
                    maskIndex = 0;
                }
                data[index] ^= mask[maskIndex];
                index++;
                maskIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            idString = new String(data, charset);
        } else {
            byte[] data = {};
            byte[] mask = {-112, 80};
            int dataLength = data.length;
            int maskLength = mask.length;
            int index = 0;
            int maskIndex = 0;
            while (index < dataLength) {
                if (maskIndex >= maskLength) {
                    maskIndex = 0;
                }
                data[index] ^= mask[maskIndex];
                index++;
                maskIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            idString = new String(data, charset);
        }

        bb.id = idString;

        bb.setLayoutRes(R.layout.pb);
        bb.gravity = 8388615;
        bb.dimAmount = 0f;
        bb.setCanceledOnTouchOutside(true);

        return bb.build();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        shareController.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The close button and the overlay listener are set before the receiver checks, so they
        // work even when the method returns early.
        contentLayout = (FrameLayout) findViewById2(R.id.biy);
        titleText = (LMTextView) findViewById2(R.id.jvz);

        firstImage = (SafeImageView) findViewById2(R.id.hcm);
        secondImage = (SafeImageView) findViewById2(R.id.lgz);
        thirdImage = (SafeImageView) findViewById2(R.id.jsv);
        // 3 dp rounded to whole pixels, applied to all four corners of each image.
        int radius = ScreenUtils.dpToPixelsRounded(3.0F);
        float cornerRadius = radius;
        firstImage.setCornerRadii(cornerRadius, cornerRadius, cornerRadius, cornerRadius);
        secondImage.setCornerRadii(cornerRadius, cornerRadius, cornerRadius, cornerRadius);
        thirdImage.setCornerRadii(cornerRadius, cornerRadius, cornerRadius, cornerRadius);

        firstNameText = (LMTextView) findViewById2(R.id.hcn);
        secondNameText = (LMTextView) findViewById2(R.id.lha);
        thirdNameText = (LMTextView) findViewById2(R.id.jsw);
        descText = (LMTextView) findViewById2(R.id.ahv);

        avatarView = (ShapeImageView) findViewById2(R.id.izx);
        nicknameText = (LMTextView) findViewById2(R.id.gto);
        subtitleText = (LMTextView) findViewById2(R.id.hec);
        ShapeImageView avatarFrameView = (ShapeImageView) findViewById2(R.id.izm);
        loadingLayout = (FrameLayout) findViewById2(R.id.gfv);

        shareRecyclerView = (RecyclerView) findViewById2(R.id.ifv);
        shareRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        findViewById2(R.id.aub).setOnClickListener(new DismissClickListener(this));
        // A click listener on the overlay keeps taps on it from falling through to the views
        // beneath while loading.
        loadingLayout.setOnClickListener(new NoOpClickListener(this));

        if (TextUtils.isEmpty(receiver)) {
            return;
        }

        JSONObject jsonObject;

        try {
            // Malformed JSON ends setup here, leaving the content slots, user info and share list
            // unfilled.
            jsonObject = new JSONObject(receiver);
        } catch (JSONException e) {
            return;
        }
        XorCodec decoder = CryptoTables.decoder;

        // Each slot reads an optional nested object and fills its image and name only when that
        // object is present.
        JSONObject obj1 = jsonObject.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
        if (obj1 != null) {
            String imageUrl = obj1.optString(decoder.decode(new byte[]{}, new byte[]{}));
            firstImage.loadUrl(imageUrl, 0);
            String imageName = obj1.optString(decoder.decode(new byte[]{}, new byte[]{}));
            firstNameText.setAppText(imageName);
        }

        JSONObject obj2 = jsonObject.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
        if (obj2 != null) {
            String imageUrl = obj2.optString(decoder.decode(new byte[]{}, new byte[]{}));
            secondImage.loadUrl(imageUrl, 0);
            String imageName = obj2.optString(decoder.decode(new byte[]{}, new byte[]{}));
            secondNameText.setAppText(imageName);
        }

        JSONObject obj3 = jsonObject.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
        if (obj3 != null) {
            String imageUrl = obj3.optString(decoder.decode(new byte[]{}, new byte[]{}));
            thirdImage.loadUrl(imageUrl, 0);
            String imageName = obj3.optString(decoder.decode(new byte[]{}, new byte[]{}));
            thirdNameText.setAppText(imageName);
        }

        // optString returns an empty string for an absent key, so a missing field clears the text
        // instead of throwing.
        String idStr = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
        titleText.setAppText(idStr);
        String saveId = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
        subtitleText.setAppText(saveId);
        String desc = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
        descText.setAppText(desc);

        avatarView.displayImage(UserManager.instance.getCurrentUser().avatar, R.drawable.bzd);
        nicknameText.setAppText(UserManager.instance.getCurrentUser().nickname);
        shareItems = new LinkedList<GiftTable.GiftItem>();
        // The controller is built only once per dialog instance, with shareType 0 and a callback
        // bound to this dialog.
        if (shareController == null) {
            shareController = new ShareController(fragment, 234);
            shareController.shareType = 0;
            shareController.callback = new ShareDialogCallback(this);
        }
        shareItems.clear();
        // pendingItems is copied into shareItems, so the adapter holds its own list rather than
        // the controller's.
        for (GiftTable.GiftItem item : shareController.pendingItems) {
            shareItems.add(item);
        }

        ShareAIToolAdapter shareAIToolAdapter = new ShareAIToolAdapter(context);
        // shareItems was just created, so this branch always runs.
        if (shareItems != null) {
            shareAIToolAdapter.tools = shareItems;
            shareAIToolAdapter.notifyDataSetChanged();
        }
        shareRecyclerView.setAdapter(shareAIToolAdapter);
        // The listener is set after setAdapter; any click goes through CallbackDispatcher bound to
        // this dialog.
        shareAIToolAdapter.listener = new CallbackDispatcher(this, 0);
    }

    @Override
    public void onDestroy() {
        if (task != null) {
            // Unschedules a ShareTask still queued on the secondary handler thread so it cannot
            // run after destruction.
            HandlerThreads.getSecondaryHandler().removeCallbacks(task);
        }
        mainHandler.removeCallbacksAndMessages(null);
    }
}
