/*
 * Runs a report dialog for a user or piece of content: it shows the target's avatar, nickname and
 * id, a tag list of reasons, a text box capped at 200 characters and a grid of image or video
 * attachments. A ReportPresenter built in onCreate loads reasons, picks and uploads media and
 * sends tracking events, and it calls back into this class through the PinViewCallbacks methods.
 * setLoading is the one place that decides whether submit is enabled, and reason selection, typing
 * and upload updates all call it again. setup or initArguments must run before onCreate, because
 * onCreate reads the type, scene and profile they store. Submit builds a parameter map for the
 * presenter, and the dialog is dismissed only when the presenter calls refreshState.
 */
package app.media.thumb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.media3.common.f0_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.FlowTagLayout;
import app.widget.SelectionCallback;
import app.widget.ShapeImageView;

import app.session.UserInfo2;
import app.session.UserManager;
import app.session.UserProfile;

import codec.CodecRegistry;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.main.GameItem;
import app.params.ViewHelper;
import app.im.bridge.ViewUtils;
import app.aitools.listeners.CallbackDispatcher;
import app.dialog6.PermissionHelper;
import app.pinning.request.ImageInfo2;
import app.pinning.request.PinViewCallbacks;
import app.pinning.request.ResultListener;
import app.res.ResourceProvider;
import app.text.TextBuilder;
import app.live.ui2.UiUtils;
import app.util3.ToastUtils;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmdialogcomponent.WindowHelper;
import com.lorbenix.lmviewcomponent.edittext.LMEditText;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the view callback target for ReportPresenter and the click listener for every
 * button in the layout, so all UI state changes happen through this one object.
 */
public class ReportDialogFragment extends LMDialogFragmentProxy implements PinViewCallbacks,
        View.OnClickListener {
    public static final String TAG = ReportDialogFragment.class.getName();
    /**
     * Reason item chosen from the tag list; its end field is a string resource id whose text
     * becomes the reason parameter. It is null until a tag is picked, and submit does nothing
     * while it is null.
     */
    public StringResourceIds.IntRange selectedReason;
    public TextView titleView;
    public LMTextView nicknameText;
    public LMTextView addImageHint;
    public ShapeImageView avatarView;
    public TextView userIdText;
    /**
     * Created in onCreate; most callbacks dereference it without a null check, so they rely on
     * onCreate having run first.
     */
    public ReportPresenter conversationStore;
    public FlowTagLayout tagLayout;
    public LMEditText inputEdit;
    public RecyclerView imageList;
    public LMTextView submitButton;
    /**
     * Passed as the scene argument to every sendAction tracking call.
     */
    public int reportScene;
    public String extraInfo;
    /**
     * Profile of the reported user set by initArguments; onCreate shows its avatar, nickname and
     * displayId, and getReasonText returns its displayId for type 13.
     */
    public UserProfile reportReason;
    /**
     * Positions in reasonItems reported by the tag layout; only the first entry is used.
     */
    public List<Integer> selectedIndexes = new ArrayList<>();
    /**
     * Set by updateHint; while true, setLoading keeps submit disabled as long as the trimmed text
     * is empty.
     */
    public boolean inputRequired = false;
    public TextView inputCountText;
    public View clearStatble;
    public boolean anonymous;
    public String targetId;
    /**
     * Starts at 0 and is sent on submit as a string parameter.
     */
    public int limitCount = 0;
    /**
     * When true, getReasonCode returns 2 whatever the type, and the title stays R.string.ilh.
     */
    public boolean isAppealMode;
    /**
     * If non-empty on submit, it is parsed as the base JSON object that the typed text is added
     * to.
     */
    public String extraJson = "";
    public ItemAdapter imageAdapter;
    /**
     * Sent on submit only when positive; initArguments stores it only for types 8, 13 and 14.
     */
    public int selectedCount = 0;
    /**
     * True only for report type 2; passed as the first argument of loadReasons.
     */
    public boolean isEnabled = false;
    public String reportTargetId;
    public View clearString;
    /**
     * Notified with null in refreshState, before the report is handed to the presenter.
     */
    public ResultListener uploadCallback;
    public View closeView;
    /**
     * Chooses the title, the reason code, the default avatar, and whether loadReasons gets the
     * type-18 flag.
     */
    public int reportType;
    /**
     * Reloaded on every tag selection with the same arguments used in onCreate, so a selected
     * position maps to the same item the adapter showed.
     */
    public List<StringResourceIds.IntRange> reasonItems;
    public GameItem gameItem;
    public String contentKey;
    /**
     * Keeps selectedReason and the text requirement in step with the tag list. For example,
     * selecting position 2 sets selectedReason to reasonItems.get(2); if its end is R.string.imo,
     * submit needs typed text.
     */
    public SelectionCallback selectionCallback = new SelectionCallback() {
        @Override
        public void onItemsSelected(FlowTagLayout fv, List<Integer> ProfileCards) {
            selectedIndexes = ProfileCards;
            // Sets a provisional state first, so the early return below still leaves the button
            // matching whether anything is selected.
            setLoading(!ProfileCards.isEmpty());
            if (!ProfileCards.isEmpty()) {
                reasonItems = conversationStore.loadReasons(isEnabled, reportType == 18, anonymous);
                if (reasonItems == null || reasonItems.isEmpty()) {
                    return;
                }
                selectedReason = reasonItems.get(ProfileCards.get(0));
                updateHint(selectedReason.end == R.string.imo);
                if (selectedReason.end == R.string.imo) {
                    if (inputEdit != null) {
                        String text = UiUtils.getTrimmedText(inputEdit);
                        // Enables submit only when the trimmed text is non-empty; setLoading
                        // checks the same condition again.
                        setLoading(!TextUtils.isEmpty(text));
                    }
                } else {
                    setLoading(true);
                }
            } else {
                // Clearing the selection drops the text requirement; the button was already
                // disabled above.
                updateHint(false);
            }
        }
    };
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Uses the raw length for the clear button and the enable check, while setLoading
            // itself still tests the trimmed text.
            int l = s.length();
            boolean flag = l > 0;
            if (clearString != null) {
                clearString.setVisibility(flag ? View.VISIBLE : View.GONE);
            }
            if (inputRequired) {
                setLoading(l > 0);
            }
            // The counter is a fixed one-character prefix followed by the length, and it stops
            // updating above 200.
            if (l <= 200 && inputCountText != null) {
                inputCountText.setText(new StringBuilder().append(xor(new byte[]{-86}, new byte[]{-126, 94}, 1)).append(l).toString());
            }
            // Past 200 characters, it removes the character before the cursor plus any selected
            // range, puts the text back and moves the cursor to the end. Typing a 201st character
            // at the end gives start 201, so delete(200, 201) leaves 200.
            int editStart = inputEdit.getSelectionStart();
            int editEnd = inputEdit.getSelectionEnd();
            if (editStart > 200) {
                Editable editable = inputEdit.getText();
                editable.delete(editStart - 1, editEnd);
                inputEdit.setText(editable);
                editable = inputEdit.getText();
                inputEdit.setSelection(editable.length());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    /**
     * Connects attachment grid events to the presenter: onItemRetry removes the entry from both
     * the adapter and the presenter, and onItemDeleted asks the presenter to retry its upload.
     */
    public ItemAdapter.ItemActionListener itemActionListener = new ItemAdapter.ItemActionListener() {
        @Override
        public void onItemRetry(ImageInfo2 image) {
            if (imageAdapter != null && image != null) {
                imageAdapter.removeItem(image);
                conversationStore.removeImage(image);
                // If the first remaining entry has startIndex 0, the same state that submit skips,
                // the grid goes back to one column and the add hint is shown again. This undoes
                // the change made in refreshImage.
                ImageInfo2 first = imageAdapter.items.get(0);
                if (first != null && first.startIndex == 0 && addImageHint != null && imageList != null && context != null) {
                    addImageHint.setVisibility(View.VISIBLE);
                    imageList.setLayoutManager(new GridLayoutManager(context, 1));
                }
            }
        }

        @Override
        public void onAddClicked() {
            conversationStore.pickImage();
        }

        @Override
        public void onItemDeleted(ImageInfo2 image) {
            conversationStore.retryUpload(image);
            // Records tracking action 3 with flag 0 for the current scene and target.
            conversationStore.sendAction(reportScene, 3, (byte) 0, reportTargetId);
        }
    };
    /**
     * Captured in the constructor and used for views, toasts and intent resolution; features that
     * need an Activity check its type first.
     */
    public Context context;

    public ReportDialogFragment(Context context) {
        this.context = context;
    }

    // Reverses the XOR obfuscation of an embedded string over the given number of bytes.
    private static String xor(byte[] data, byte[] key, int count) {
        // The key index wraps to zero when it runs past the key, so the key repeats across the
        // data. Bytes are changed in place, and the whole array is then decoded as UTF-8. A count
        // of 0 leaves the data unchanged.
        int k = 0;
        for (int i = 0; i < count; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Shows the message as a toast only when a context exists and the text is non-empty.
     */
    @Override
    public void refreshBanner(String message) {
        if (context != null && !TextUtils.isEmpty(message)) {
            ToastUtils.showToastText(context, message, 0);
        }
    }

    /**
     * Works out whether submit is enabled from the caller's flag, the text requirement and the
     * presenter's isImageListFull check on the current attachments. For example, with
     * inputRequired true and only spaces typed, the button stays disabled even when a reason is
     * selected. Drawable axy is the enabled background and axx is the disabled one.
     */
    @Override
    public void setLoading(boolean enabled) {
        if (submitButton != null) {
            if (inputRequired && TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
                enabled = false;
            }
            boolean isLimitReached = false;
            if (imageAdapter != null) {
                List<ImageInfo2> ProfileCards = imageAdapter.items;
                isLimitReached = conversationStore.isImageListFull(ProfileCards);
            }
            enabled = !isLimitReached && enabled;
            if (enabled) {
                submitButton.setEnabled(true);
                submitButton.setBackgroundResource(R.drawable.axy);
            } else {
                submitButton.setEnabled(false);
                submitButton.setBackgroundResource(R.drawable.axx);
            }
        }
    }

    /**
     * Records whether text is required. When it is, the hint becomes R.string.ilk and R.string.fmb
     * joined by two one-character separators; otherwise it is plain R.string.ilk.
     */
    public void updateHint(boolean show) {
        inputRequired = show;
        if (inputEdit != null) {
            if (show) {
                String alsf = ResourceProvider.getInstance().getString(R.string.ilk);
                String hbnd = ResourceProvider.getInstance().getString(R.string.fmb);
                inputEdit.setAppHint(TextBuilder.newBuilderWith(alsf).append(xor(new byte[]{26}, new byte[]{50, -4}, 1)).append(hbnd).append(xor(new byte[]{10}, new byte[]{35, 115}, 1)).toString());
            } else {
                inputEdit.setAppHint(R.string.ilk);
            }
        }
    }

    /**
     * Forwards the permission outcome to the presenter, which decides how to go on.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        conversationStore.handlePermissionResult(requestCode, permissions);
    }

    /**
     * Runs when the presenter reports completion: it shows a toast, notifies uploadCallback, has
     * the presenter submit and log stage 3, and calls dismiss last so the fields used above are
     * still set.
     */
    @Override
    public void refreshState() {
        ToastUtils.showToast(AppManager.application, R.string.ing, 0);
        if (uploadCallback != null) {
            uploadCallback.onResult(null);
        }
        conversationStore.submitReport(gameItem, selectedReason, reportReason);
        conversationStore.logReport(reportTargetId, targetId, getReasonText(reportType), getReasonCode(reportType), 3);
        dismiss();
    }

    /**
     * Only type 13 yields text, the reported user's displayId; every other type yields an empty
     * string.
     */
    public final String getReasonText(int reason) {
        if (reason != 13) {
            return "";
        }
        return reportReason.displayId;
    }

    /**
     * Maps the report type to the code sent with logReport. For example, type 10 gives 4, appeal
     * mode gives 2 for any type, and an unlisted type such as 3 gives -1.
     */
    public final int getReasonCode(int reason) {
        if (isAppealMode) {
            return 2;
        }
        switch (reason) {
            case 1:
                return 3;
            case 2:
                return 1;
            case 8:
                return 5;
            case 10:
                return 4;
            case 11:
                return 6;
            case 13:
                return 7;
            case 14:
                return 8;
            case 18:
                return 9;
        }
        return -1;
    }

    /**
     * Shows the R.string.ims toast and records tracking action 2 with flag 1; submit records the
     * same action with flag 2.
     */
    @Override
    public void refreshUi() {
        ToastUtils.showToast(AppManager.application, R.string.ims, 0);
        conversationStore.sendAction(reportScene, 2, (byte) 1, reportTargetId);
    }

    /**
     * Same as initArguments with selectedCount 0.
     */
    public void setup(UserProfile user, boolean anon, String uid, String target, int type,
                      String extra, GameItem gameItem, int scene, String contentKey) {
        initArguments(user, anon, uid, target, type, extra, gameItem, scene, contentKey, 0);
    }

    /**
     * Showing plays animation bq, shortened to 150 ms, before the panel becomes visible; hiding
     * has no animation.
     */
    @Override
    public void setPinVisible(boolean loading) {
        if (closeView != null && context != null) {
            if (loading) {
                Animation anim = AnimationUtils.loadAnimation(context, R.anim.bq);
                anim.setDuration(150);
                closeView.setAnimation(anim);
                anim.start();
                closeView.setVisibility(View.VISIBLE);
            } else {
                closeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stores the report target and context before onCreate reads them. For types other than 8, 13
     * and 14, selectedCount keeps its current value, which starts at 0.
     */
    public void initArguments(UserProfile user, boolean anon, String uid, String target, int type,
                              String extra, GameItem gameItem, int scene, String contentKey, int selectedCount) {
        reportReason = user;
        anonymous = anon;
        isEnabled = type == 2;
        targetId = uid;
        reportTargetId = target;
        reportType = type;
        extraInfo = extra;
        this.gameItem = gameItem;
        reportScene = scene;
        this.contentKey = contentKey;
        if (type == 13 || type == 14 ||type == 8 ) {
            this.selectedCount = selectedCount;
        }
    }

    /**
     * With permission granted, it hides the panel and starts the video picker only if some
     * activity can handle the intent, using request code 0x7b, which onActivityResult treats as a
     * video. With permission denied, the presenter shows a dialog bound to a CallbackDispatcher
     * with code 22.
     */
    @Override
    public void setOptionEnabled(boolean granted) {
        if (granted) {
            conversationStore.callbacks.setPinVisible(false);
            Intent intent = ThumbnailHelper.createVideoPickIntent();
            String tag = ThumbnailHelper.logTag;
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                fragment.startActivityForResult(intent, 0x7b, null);
            }
        } else {
            conversationStore.launchDialog(new CallbackDispatcher(this, 22));
        }
    }

    /**
     * Updates the attachment entry in place and reacts to its state: startIndex 1 records tracking
     * action 4, and startIndex 3 shows a toast with errorText if there is any. Submit is then
     * re-evaluated, because upload state can change the isImageListFull result.
     */
    @Override
    public void showPinInput(ImageInfo2 image, String errorText) {
        if (imageAdapter != null) {
            imageAdapter.updateItem(image);
        }
        switch (image.startIndex) {
            case 1:
                conversationStore.sendAction(reportScene, 4, (byte) 0, reportTargetId);
                break;
            case 3:
                if (!TextUtils.isEmpty(errorText)) {
                    ToastUtils.showToastText(AppManager.application, errorText, 0);
                }
                break;
        }
        setLoading(!selectedIndexes.isEmpty());
    }

    @Override
    public void setProgressVisible(boolean visible) {
        if (clearStatble != null) {
            clearStatble.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Builds a dialog that fills the screen (-1 by -1) from layout zl, with no background blur and
     * a dim amount of 0.
     */
    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder v1 = new Dialog2.BaseBuilder<>(context);
        v1.id = xor(new byte[]{}, new byte[]{-76, 23}, 0);
        v1.setLayout(R.layout.zl, -1, -1);
        Dialog2.DialogBuilder builder = new Dialog2.DialogBuilder(v1, 2);
        builder.blurBackground = false;
        builder.dimAmount = 0.0F;
        return builder.build();
    }

    /**
     * Handles clicks by view id: fjm dismisses the dialog, iho submits, ezy and ihp hide the media
     * panel, and ihq and ihr ask the presenter for an image source, with false and true
     * respectively, when the context is an Activity. Every path ends with the click tracking call,
     * including the early return.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View clearStatble) {
        int id = clearStatble.getId();
        if (id == R.id.fjm) {
            dismiss();
        } else if (id == R.id.iho) {
            // Submit does nothing until a reason is selected and its resource text is non-empty.
            if (selectedReason == null || TextUtils.isEmpty(ResourceProvider.getInstance().getString(selectedReason.end))) {
                SensorsDataAutoTrackHelper.trackViewOnClick(clearStatble);
                return;
            }
            ReportPresenter conversationStore = this.conversationStore;
            StringBuilder urlBuilder = new StringBuilder();
            List<ImageInfo2> images = null;
            if (imageAdapter != null) {
                images = imageAdapter.items;
                // Joins the descriptions of the attachments, skipping entries with startIndex 0
                // and empty descriptions, with a separator after each one except the last index.
                // If the last entries are skipped, a trailing separator can remain. For [a, b,
                // placeholder] the result is a, separator, b, separator.
                for (int i = 0; i < images.size(); i++) {
                    ImageInfo2 image = images.get(i);
                    if (image != null && image.startIndex == 0) continue;
                    if (image != null && !TextUtils.isEmpty(image.description)) {
                        urlBuilder.append(image.description);
                        if (i != images.size() - 1) {
                            urlBuilder.append(xor(new byte[]{125}, new byte[]{81, -117}, 1));
                        }
                    }
                }
            }
            // Collects the session token, both ids, the type, the reason text, extraInfo,
            // limitCount and the optional attachments, content key, JSON and count into one map
            // for reportEvent.
            HashMap<String, String> queryParams = new HashMap<>();
            XorCodec codec = CodecRegistry.codec;
            queryParams.put(codec.decode(new byte[]{}, new byte[]{}),
                    UserManager.instance.getToken());
            queryParams.put(codec.decode(new byte[]{}, new byte[]{}),
                    reportTargetId);
            queryParams.put(codec.decode(new byte[]{}, new byte[]{}),
                    targetId);
            String typeKey = codec.decode(new byte[]{}, new byte[]{});
            // Adds reportType to the map under typeKey through ViewHelper.
            ViewHelper.appendAndPut(new StringBuilder(), reportType, "", queryParams, typeKey);
            if (selectedReason != null) {
                queryParams.put(codec.decode(new byte[]{}, new byte[]{}),
                        ResourceProvider.getInstance().getString(selectedReason.end));
            }
            queryParams.put(codec.decode(new byte[]{}, new byte[]{}),
                    extraInfo);
            queryParams.put(codec.decode(new byte[]{}, new byte[]{}),
                    String.valueOf(limitCount));
            String desc = urlBuilder.toString();
            // An attachment parameter is added only when at least one description was joined;
            // before that, the string passes through TextBuilder.trimEnd if it matches the decoded
            // ending.
            if (!TextUtils.isEmpty(desc)) {
                if (desc.endsWith(codec.decode(new byte[]{}, new byte[]{}))) {
                    desc = TextBuilder.trimEnd(desc, 1, 0);
                }
                queryParams.put(codec.decode(new byte[]{}, new byte[]{}),
                        desc);
            }
            if (!TextUtils.isEmpty(contentKey)) {
                queryParams.put(codec.decode(new byte[]{}, new byte[]{}),
                        contentKey);
            }
            // Parsed as (text present) OR (extraJson present), so a JSON parameter is built in
            // either case. The typed text goes in trimmed. A JSONException drops only this
            // parameter, and the rest of the map is still sent.
            if (inputEdit != null && !TextUtils.isEmpty(inputEdit.getText()) || !TextUtils.isEmpty(extraJson)) {
                try {
                    JSONObject jsonObject;
                    if (!TextUtils.isEmpty(extraJson)) {
                        jsonObject = new JSONObject(extraJson);
                    } else {
                        jsonObject = new JSONObject();
                    }
                    if (inputEdit != null && !TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
                        jsonObject.put(codec.decode(new byte[]{},
                                        new byte[]{}),
                                inputEdit.getText().toString().trim());
                    }
                    if (!TextUtils.isEmpty(jsonObject.toString())) {
                        queryParams.put(codec.decode(new byte[]{}, new byte[]{}),
                                jsonObject.toString());
                    }
                } catch (JSONException v3) {
                    v3.printStackTrace();
                }
            }
            if (selectedCount > 0) {
                queryParams.put(xor(new byte[]{}, new byte[]{54, 73}, 5), String.valueOf(selectedCount));
            }
            // Submitting does not dismiss the dialog; that happens later in refreshState. Here it
            // only records tracking action 2 with flag 2 and log stage 2.
            conversationStore.reportEvent(queryParams);
            this.conversationStore.sendAction(reportScene, 2, (byte) 2, reportTargetId);
            this.conversationStore.logReport(reportTargetId, targetId, getReasonText(reportType), getReasonCode(reportType), 2);
        } else if (id != R.id.ezy && id != R.id.ihp) {
            if (id == R.id.ihq) {
                if (context instanceof Activity) {
                    this.setPinVisible(false);
                    this.conversationStore.setImageSource((Activity) context, false);
                }
            } else if (id == R.id.ihr && context instanceof Activity) {
                this.setPinVisible(false);
                this.conversationStore.setImageSource((Activity) context, true);
            }
        } else {
            setPinVisible(false);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(clearStatble);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        f0_2.t(new StringBuilder().append(xor(new byte[]{}, new byte[]{29, 61}, 0)).append(requestCode), xor(new byte[]{}, new byte[]{47, 120}, 0), resultCode, TAG);
        // Only successful results that carry data count. 0x7d adds an image and 0x7b, from
        // setOptionEnabled, adds a video; both then record tracking action 3.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 0x7d) {
                conversationStore.addImage(data.getData());
                conversationStore.sendAction(reportScene, 3, (byte) 0, reportTargetId);
            } else if (requestCode == 0x7b) {
                conversationStore.addVideo(data.getData());
                conversationStore.sendAction(reportScene, 3, (byte) 0, reportTargetId);
            }
        }
    }

    /**
     * Binds every view, hides jvn and jvu, and wires listeners before creating the presenter. It
     * then sends the opening tracking action and log stage 1, fills the header, starts with submit
     * disabled, and loads the reason and attachment adapters.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        titleView = (TextView) findViewById2(R.id.aiy);
        findViewById2(R.id.jvn).setVisibility(View.GONE);
        findViewById2(R.id.jvu).setVisibility(View.GONE);
        LMTextView headerView = (LMTextView) findViewById2(R.id.jvy);
        headerView.setAppText(ResourceProvider.getInstance().getString(R.string.ilc));
        findViewById2(R.id.fjm).setOnClickListener(this);

        ShapeImageView avatarIconView = (ShapeImageView) findViewById2(R.id.drq);
        avatarIconView.setRotateDirector(false);
        avatarView = (ShapeImageView) findViewById2(R.id.iid);
        nicknameText = (LMTextView) findViewById2(R.id.iie);
        userIdText = (TextView) findViewById2(R.id.report_user_id);
        tagLayout = (FlowTagLayout) findViewById2(R.id.iia);
        inputEdit = (LMEditText) findViewById2(R.id.ihs);
        imageList = (RecyclerView) findViewById2(R.id.ihv);

        addImageHint = (LMTextView) findViewById2(R.id.ihw);

        submitButton = (LMTextView) findViewById2(R.id.iho);

        clearStatble = findViewById2(R.id.gfv);
        closeView = findViewById2(R.id.ezy);
        View closeStatble = findViewById2(R.id.ihq);
        View closeStatbleWifi = findViewById2(R.id.ihr);
        View repaClose = findViewById2(R.id.ihp);

        inputCountText = (TextView) findViewById2(R.id.report_input_count);
        clearString = findViewById2(R.id.iht);

        // Starts as a one-column grid; refreshImage switches it to three columns when the first
        // attachment arrives.
        imageList.setLayoutManager(new GridLayoutManager(context, 1));
        inputEdit.addTextChangedListener(textWatcher);
        tagLayout.setTagCheckedMode(1);
        tagLayout.setOnTagSelectListener(selectionCallback);
        tagLayout.setIsCheckedLimitOrder(false);

        submitButton.setOnClickListener(this);
        submitButton.setTextColor(Color.WHITE);
        closeView.setOnClickListener(this);
        closeStatble.setOnClickListener(this);
        closeStatbleWifi.setOnClickListener(this);
        repaClose.setOnClickListener(this);

        // Everything that uses the presenter, including the tracking calls right after, depends on
        // it existing from this point on.
        conversationStore = new ReportPresenter(this);
        conversationStore.sendAction(reportScene, 1, (byte) 0, reportTargetId);
        conversationStore.logReport(reportTargetId, targetId, getReasonText(reportType), getReasonCode(reportType), 1);
        UserInfo2 user = reportReason;
        if (user != null) {
            // Type 10 uses drawable bzb as the fallback avatar; every other type uses bzd.
            int defaultImageResId = reportType == 10 ? R.drawable.bzb : R.drawable.bzd;
            avatarView.setImage(user.avatar, defaultImageResId);
            nicknameText.setAppText(reportReason.nickname);
            if (!TextUtils.isEmpty(reportReason.displayId)) {
                ViewUtils.appendAndSetText(new StringBuilder().append(xor(new byte[]{}, new byte[]{60, -44}, 4)), reportReason.displayId, userIdText);
            }
        }
        // Starts disabled, since no reason has been selected yet.
        setLoading(false);
        reasonItems = conversationStore.loadReasons(isEnabled, reportType == 18, anonymous);
        if (tagLayout != null) {
            BaseAdapter adapter = new FeedListAdapter(reasonItems, context);
            tagLayout.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        if (imageList != null) {
            imageAdapter = new ItemAdapter(context, itemActionListener);
            imageList.setAdapter(imageAdapter);
        }
        // Picks the title from the type. For example, type 22 gives R.string.ina, type 14 keeps
        // the R.string.ilh default, and any unlisted type gives R.string.inl.
        if (titleView != null) {
            int titleResId = R.string.ilh;
            if (isAppealMode) {
                titleView.setText(R.string.ilh);
            } else {
                switch (reportType) {
                    case 2:
                        titleResId = R.string.imz;
                        break;
                    case 3:
                    case 13:
                        titleResId = R.string.imq;
                        break;
                    case 7:
                    case 8:
                    case 22:
                        titleResId = R.string.ina;
                        break;
                    case 10:
                        titleResId = R.string.imv;
                        break;
                    case 14:
                        break;
                    case 15:
                    case 16:
                        titleResId = R.string.imy;
                        break;
                    case 18:
                        titleResId = R.string.krf;
                        break;
                    case 19:
                        titleResId = R.string.ile;
                        break;
                    default:
                        titleResId = R.string.inl;
                        break;
                }
                titleView.setText(titleResId);
            }
        }
        ((TouchInterceptLayout) findViewById2(R.id.inm)).setOnDispatchTouchEvent(new TouchInterceptLayout.TouchListener() {
            @Override
            public boolean dispatchTouchEvent(MotionEvent event) {
                // When the dialog is not cancelable, a touch that the presenter says should hide
                // the keyboard closes it for the focused view. Returning false lets the touch
                // continue to its normal target.
                if (!cancelable && getWindow2() != null && ((WindowHelper) getWindow2()).getDialogView() != null) {
                    View focusView = ((WindowHelper) getWindow2()).getDialogView().findFocus();
                    if (conversationStore.shouldHideKeyboard(focusView, event)) {
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(xor(new byte[]{}, new byte[]{22, 0}, 0));
                        if (imm != null && focusView != null && focusView.getWindowToken() != null) {
                            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Adds the new attachment. While the add hint is still visible, it hides the hint and switches
     * the grid to three columns, so this switch happens once until onItemRetry shows the hint
     * again.
     */
    @Override
    public void refreshImage(ImageInfo2 image) {
        if (image != null && imageAdapter != null && addImageHint != null && imageList != null && context != null) {
            imageAdapter.addItem(image);
            if (imageAdapter.getItemCount() > 0
                    && addImageHint != null
                    && addImageHint.getVisibility() == View.VISIBLE) {
                addImageHint.setVisibility(View.GONE);
                imageList.setLayoutManager(new GridLayoutManager(context, 3));
            }
        }
    }

    /**
     * Clears the presenter's pending handler messages and its image list, so no queued work runs
     * against this dialog after it is destroyed.
     */
    @Override
    public void onDestroy() {
        ReportPresenter store = this.conversationStore;
        if (store != null) {
            if (store.handler != null) {
                store.handler.removeCallbacksAndMessages(null);
            }
            if (store.images != null) {
                store.images.clear();
            }
        }
    }

    /**
     * Needs an Activity context to show the permission dialog, using request code 0x123; with any
     * other context it does nothing.
     */
    @Override
    public void showReportMenu(String[] permissions) {
        if (context instanceof Activity){
            PermissionHelper.showPermissionDialog((Activity) context, permissions, false, 0x123, null);
        }
    }
}
