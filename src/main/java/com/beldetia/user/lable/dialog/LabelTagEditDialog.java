/*
 * Shows a top-anchored, cancelable dialog that lists selected and recommended tags in two flow
 * layouts, filled from three tag lists passed in the arguments bundle. onCreate reads the lists,
 * finds the views, wires the close and confirm buttons and builds one adapter per list, each with
 * a listener that receives this dialog. onDestroy is where results leave: if a callback is set and
 * its fragment is still added, a change sends the recommended and removed tags as JSON and makes
 * the fragment reload, and focusTag moves the fragment's pager. Pending handler messages are
 * cleared last.
 */
package com.beldetia.user.lable.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import app.widget.ShapeImageView;

import app.session.UserManager;

import app.dialog3.CommonHelper;

import com.beldetia.user.lable.LabelMainFragment;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmdialogcomponent.WindowHelper;
import com.galvatix.video.chat.drarelia.UpDrareLiaDataTag;
import com.plusme.live.R;

import app.tagflow.TagFlowLayout;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.AppUtils;

import app.chat11.CommonHelpers;

import app.support2.Preferences;

import app.label.ui.LabelTagEditCallback;

import label.ToggleEditClickListener;

import label.DismissClickListener;

import app.session.ApiClient;

public class LabelTagEditDialog extends LMDialogFragmentProxy {
    /**
     * Bundle keys for the three tag lists, each produced when the class loads by AppUtils.codec.
     */
    public static final String ARG_SELECTED_TAGS = AppUtils.codec.decode(new byte[]{}, new byte[]{});
    public static final String ARG_RECOMMEND_TAGS = AppUtils.codec.decode(new byte[]{}, new byte[]{});
    public static final String ARG_REMOVED_TAGS = AppUtils.codec.decode(new byte[]{}, new byte[]{});

    /**
     * Main-thread handler; onDestroy clears all its callbacks and messages so none of them run
     * after the dialog is gone.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public TagFlowLayout selectedView;
    public LabelTagAdapter selectedAdapter;
    public TagFlowLayout recommendView;
    public LabelTagAdapter recommendAdapter;
    public View emptyView;
    public List<UpDrareLiaDataTag> selectedTags;
    public List<UpDrareLiaDataTag> recommendTags;
    public List<UpDrareLiaDataTag> removedTags;
    public ShapeImageView confirmButton;
    /**
     * Read only in onDestroy: when true, the tag lists are sent and the fragment reloads its tags.
     */
    public boolean hasChanges = false;
    public ResultCallback resultCallback;
    /**
     * If set when the dialog is destroyed, the fragment's pager jumps to this tag's index in
     * allTags; a tag not in that list is ignored.
     */
    public UpDrareLiaDataTag focusTag;
    public boolean closeAfterSave = false;

    public final void updateEmptyView() {
        // The view is hidden when there are no recommended tags and shown otherwise; recommendTags
        // and emptyView must already be set, which onCreate ensures before calling it.
        emptyView.setVisibility(recommendTags.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder baseBuilder = new Dialog2.BaseBuilder<>(context);
        baseBuilder.setLayout(R.layout.sv, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        baseBuilder.gravity = Gravity.TOP;
        // The blurred background with a dim amount of 0 blurs what lies behind without darkening
        // it.
        Dialog2.DialogBuilder builder = new Dialog2.DialogBuilder(baseBuilder, 1);
        builder.blurBackground = true;
        builder.dimAmount = 0.0F;
        builder.setCancelable(true);
        // XOR-decode the dialog id
        byte[] idBytes = {};
        byte[] mask = {124, 49};
        int length = idBytes.length;
        int maskLength = mask.length;
        int index = 0;
        int maskIndex = 0;
        // Each byte is XORed in place with the mask, the mask index wrapping to 0 after its two
        // bytes; the bytes read as UTF-8 become the dialog id.
        while (index < length) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            idBytes[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        builder.id = new String(idBytes, charset);
        builder.setCanceledOnTouchOutside(true);
        return builder.build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((WindowHelper) getWindow2()).setSize(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        ((WindowHelper) getWindow2()).setLayoutMode(3);
        // Without arguments all three lists stay null, and the method returns after wiring the
        // buttons.
        Bundle bundle = getArguments();
        if (bundle != null) {
            selectedTags = (ArrayList<UpDrareLiaDataTag>) bundle.getSerializable(ARG_SELECTED_TAGS);
            recommendTags = (ArrayList<UpDrareLiaDataTag>) bundle.getSerializable(ARG_RECOMMEND_TAGS);
            removedTags = (ArrayList<UpDrareLiaDataTag>) bundle.getSerializable(ARG_REMOVED_TAGS);
        }
        confirmButton = (ShapeImageView) findViewById2(R.id.ds);
        selectedView = (TagFlowLayout) findViewById2(R.id.dt);
        emptyView = findViewById2(R.id.bjv);
        recommendView = (TagFlowLayout) findViewById2(R.id.bjw);

        // Both buttons are wired before the null check, so the dialog can still be closed when the
        // tag lists are missing.
        confirmButton.setOnClickListener(new ToggleEditClickListener(this));
        findViewById2(R.id.atv).setOnClickListener(new DismissClickListener(this));
        // Only the selected and recommended lists are needed to build the adapters.
        if (selectedTags == null || recommendTags == null) {
            return;
        }

        updateEmptyView();
        // Each adapter gets the list it shows and a listener holding this dialog; setTags followed
        // by notifyDataSetChanged fills the flow layout.
        selectedAdapter = new LabelTagAdapter(true);
        selectedAdapter.listener = new TagDeselectListener(this);
        selectedView.setAdapter(selectedAdapter);
        selectedAdapter.setTags(selectedTags);
        selectedAdapter.notifyDataSetChanged();

        recommendAdapter = new LabelTagAdapter(false);
        recommendAdapter.listener = new TagSelectListener(this);
        recommendView.setAdapter(recommendAdapter);
        recommendAdapter.setTags(recommendTags);
        recommendAdapter.notifyDataSetChanged();

        // Runs again after both adapters are set, repeating the earlier visibility update on the
        // same list.
        updateEmptyView();
    }

    @Override
    public void onDestroy() {
        if (resultCallback != null) {
            LabelTagEditCallback callback = (LabelTagEditCallback) resultCallback;
            // Results are applied only while the receiving fragment is still added, since
            // requireContext below throws for a fragment that is not attached.
            if (callback.fragment.isAdded()) {
                if (hasChanges) {
                    // The sent list is the recommended tags followed by the removed ones; for
                    // example two recommended and one removed give a three-element JSON array in
                    // that order.
                    ArrayList<UpDrareLiaDataTag> tags = new ArrayList<>(recommendTags);
                    tags.addAll(removedTags);
                    LabelMainFragment mainFragment = callback.fragment;
                    Context context = mainFragment.requireContext();
                    JSONArray array = new JSONArray();
                    Iterator<UpDrareLiaDataTag> iterator = tags.iterator();
                    while (iterator.hasNext()) {
                        UpDrareLiaDataTag tag = iterator.next();
                        JSONObject object = new JSONObject();
                        // Each tag becomes an object with two keys built from masked bytes,
                        // holding its tagId and its sequence.
                        try {
                            // XOR-decode the JSON keys
                            byte[] idKeyBytes = {};
                            byte[] idMask = {80, 84};
                            int index = 0;
                            int maskIndex = 0;
                            while (index < 6) {
                                if (maskIndex >= 2) {
                                    maskIndex = 0;
                                }
                                // Same cycling mask as for the dialog id: bytes alternate between
                                // the two mask values and the result read as UTF-8 is the key.
                                idKeyBytes[index] ^= idMask[maskIndex];
                                index++;
                                maskIndex++;
                            }
                            object.put(new String(idKeyBytes, StandardCharsets.UTF_8), tag.tagId);
                            byte[] sequenceKeyBytes = {};
                            byte[] sequenceMask = {-109, -107};
                            index = 0;
                            maskIndex = 0;
                            while (index < 14) {
                                if (maskIndex >= 2) {
                                    maskIndex = 0;
                                }
                                sequenceKeyBytes[index] ^= sequenceMask[maskIndex];
                                index++;
                                maskIndex++;
                            }
                            object.put(new String(sequenceKeyBytes, StandardCharsets.UTF_8), tag.sequence);
                        } catch (Exception e) {
                            e.printStackTrace();
                            object = null;
                        }
                        array.put(object);
                    }
                    // Two tokens are used: the user manager's token goes into the request text,
                    // and the API client's token is passed alongside the body.
                    String token = UserManager.INSTANCE.getToken();
                    String sessionId = ApiClient.getInstance().getToken();
                    Preferences preferences = Preferences.fromContext(context);
                    String body = array.toString();
                    StringBuilder builder = CommonHelper.newBuilderFor(preferences);
                    // XOR-decode the request parts
                    byte[] pathBytes = {};
                    byte[] pathMask = {-93, -86};
                    int index = 0;
                    int maskIndex = 0;
                    while (index < 32) {
                        if (maskIndex >= 2) {
                            maskIndex = 0;
                        }
                        pathBytes[index] ^= pathMask[maskIndex];
                        index++;
                        maskIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    // The request text is the preferences-based prefix, then the decoded path,
                    // then the user token; the one-byte separator decoded below is passed with the
                    // API token, preferences and JSON body.
                    StringBuilder request = builder.append(new String(pathBytes, charset)).append(token);
                    byte[] separatorBytes = {-33};
                    byte[] separatorMask = {-128, -7};
                    index = 0;
                    maskIndex = 0;
                    while (index < 1) {
                        if (maskIndex >= 2) {
                            maskIndex = 0;
                        }
                        separatorBytes[index] ^= separatorMask[maskIndex];
                        index++;
                        maskIndex++;
                    }
                    CommonHelpers.appendAndCall(request, new String(separatorBytes, charset), sessionId, preferences, body);
                    // The main fragment reloads its tags only when changes were sent.
                    mainFragment.loadTags();
                }
                if (focusTag != null) {
                    // indexOf relies on the tags' equality; -1 means focusTag is not in allTags,
                    // and the pager stays where it is.
                    int position = callback.fragment.allTags.indexOf(focusTag);
                    if (position >= 0) {
                        callback.fragment.viewPager.setCurrentItem(position);
                    }
                }
            }
        }
        if (handler != null) {
            // Passing null removes every pending callback and message on this handler.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Marker type with no methods; onDestroy casts the stored callback to LabelTagEditCallback and
     * reads its fragment.
     */
    public interface ResultCallback {
    }

}
