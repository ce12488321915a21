/*
 * A report screen. onCreate reads the target profile and report context from the launching Intent,
 * shows the target's avatar, nickname and id, and loads the reason tags. The user picks a reason,
 * types up to 200 characters and attaches images or a video, and a submit click packs all of it
 * into a string map for ReportPresenter. The presenter reports back through the PinViewCallbacks
 * overrides, such as refreshImage, showPinInput, refreshState and refreshUi. setLoading is the
 * single gate for the submit button: the tag listener, the text watcher and upload updates all
 * call it, and it rechecks required text and a full image list each time. Along the way sendAction
 * and logReport record the stage: 1 on open, 2 on submit, 3 on media changes or completion.
 */
package app.media.thumb;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.media3.common.f0_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.FlowTagLayout;
import app.widget.SelectionCallback;
import app.widget.ShapeImageView;

import app.session.UserManager;
import app.session.UserProfile;

import com.lorbenix.lmviewcomponent.edittext.LMEditText;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.main.GameItem;

import app.live.ui2.UiUtils;

import app.dialog6.PermissionHelper;

import app.live.room.BaseActivity;

import app.util.CryptoTables;

import app.crypto.XorCodec;

import app.text.TextBuilder;

import app.params.ViewHelper;

import app.res.ResourceProvider;

import app.core3.AppManager;

import app.util3.ToastUtils;

import app.im.bridge.ViewUtils;

import app.dialog.swipe.DelegatingListener;

import app.pinning.request.ImageInfo2;
import app.pinning.request.PinViewCallbacks;

import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 举报的类
 */
public class ReportActivity extends BaseActivity implements PinViewCallbacks, View.OnClickListener {
    /**
     * The EXTRA_* keys are declared blank-final and get their values in the static block at the
     * end of the class. The launcher and onCreate must use these same constants.
     */
    public static final String TAG = ReportActivity.class.getName();
    public static final String EXTRA_PARCEL;
    public static final String EXTRA_ANONYMOUS;
    public static final String EXTRA_PAGE_ID;
    public static final String EXTRA_SOURCE_ID;
    public static final String EXTRA_REASON_TYPE;
    public static final String EXTRA_EXTRA;
    public static final String EXTRA_DATA;
    public static final String EXTRA_SOURCE_CODE;
    public static final String EXTRA_SOURCE_TEXT;
    public static final String EXTRA_COUNT;
    public static final String EXTRA_QUICK_REPORT;
    public static final String EXTRA_JSON;
    public static final String EXTRA_NUMBER;
    public Context context;
    /**
     * This is true only when reasonType is 2 (set in onCreate). It is passed to loadReasons to
     * choose the reason list.
     */
    public boolean fromProfile;
    public String pageId;
    public String sourceId;
    public TextView titleView;
    public ShapeImageView avatarView;
    public LMTextView nicknameView;
    public TextView userIdView;
    public FlowTagLayout reasonTagFlow;
    public LMEditText inputEdit;
    public RecyclerView imageList;
    public LMTextView mediaHintView;
    public LMTextView submitButton;
    public View loadingView;
    public View menuView;
    public boolean anonymous;
    public boolean quickReport;
    /**
     * Defaults to 1 when the extra is absent. It drives the title, avatar placeholder, log codes
     * and reason list.
     */
    public int reasonType;
    public String extraInfo;
    public int extraCount;
    public int extraNumber;
    public int sourceCode;
    public String sourceText;
    public ReportPresenter presenter;
    /**
     * Reloaded on every tag selection with the same arguments as in onCreate. Selected tag indexes
     * index straight into this list.
     */
    public List<StringResourceIds.IntRange> reasons;
    public List<Integer> selectedIndexes;
    /**
     * When true, setLoading keeps submit disabled until the trimmed input is non-empty. Only
     * setInputHint changes it.
     */
    public boolean inputRequired;
    public ItemAdapter imageAdapter;
    /**
     * The reason picked from the first selected tag. The submit click rejects a null value, or one
     * whose end string resolves to empty.
     */
    public StringResourceIds.IntRange selectedReason;
    public GameItem reportData;
    public UserProfile userInfo;
    public TextView countView;
    public View clearView;
    /**
     * Optional JSON text from the Intent, normalized to "" when absent. On submit it becomes the
     * base object that the typed text is merged into.
     */
    public String extraJson;

    /**
     * Builds the three listeners up front; onCreate attaches them. They dereference presenter,
     * which exists only after onCreate, so they must not fire earlier.
     */
    public ReportActivity() {
        this.fromProfile = false;
        this.selectedIndexes = new ArrayList<>();
        this.inputRequired = false;
        this.extraJson = "";
        this.extraCount = 0;
        this.extraNumber = 0;
        this.tagSelectListener = new SelectionCallback() {

            @Override
            public void onItemsSelected(FlowTagLayout parent, List<Integer> selectedList) {
                // The list is stored as-is. setLoading's caller in showPinInput later re-derives
                // the submit state from whether it is empty.
                ReportActivity.this.selectedIndexes = selectedList;
                // Clearing every tag disables submit and drops the required-input hint. A
                // non-empty selection enables it provisionally, and the branches below may then
                // disable it.
                ReportActivity.this.setLoading(!selectedList.isEmpty());
                if (selectedList.isEmpty()) {
                    ReportActivity.this.setInputHint(false);
                    return;
                }

                ReportActivity.this.reasons = ReportActivity.this.presenter.loadReasons(ReportActivity.this.fromProfile, ReportActivity.this.reasonType == 18, ReportActivity.this.anonymous);
                if (ReportActivity.this.reasons != null && !ReportActivity.this.reasons.isEmpty()) {
                    // Only the first selected index is used, even if several tags are checked.
                    ReportActivity.this.selectedReason = ReportActivity.this.reasons.get(selectedList.get(0));
                    // The reason's end field is a string resource id. The reason whose id is
                    // R.string.imo makes the text mandatory, so submit waits for non-blank text
                    // instead of enabling at once.
                    ReportActivity.this.setInputHint(ReportActivity.this.selectedReason.end == R.string.imo);
                    if (ReportActivity.this.selectedReason.end == R.string.imo) {
                        if (ReportActivity.this.inputEdit != null) {
                            String newText = UiUtils.getTrimmedText(ReportActivity.this.inputEdit);
                            ReportActivity.this.setLoading(!TextUtils.isEmpty(newText));
                        }
                    } else {
                        ReportActivity.this.setLoading(true);
                    }
                }

            }
        };
        this.inputWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit. It toggles the clear icon and, when text is required,
                // re-gates submit on whether any text is present.
                int textLength = s.length();
                boolean enabled = textLength > 0;
                if (ReportActivity.this.clearView != null) {
                    ReportActivity.this.clearView.setVisibility(enabled ? View.VISIBLE : View.GONE);
                }
                if (ReportActivity.this.inputRequired) {
                    ReportActivity.this.setLoading(textLength > 0);
                }

                // The counter is refreshed only up to 200 characters. Longer intermediate text is
                // cut back by the block below.
                if (textLength <= 200 && ReportActivity.this.countView != null) {
                    ReportActivity.this.countView.setText(xorDecode(new byte[]{99}, new byte[]{75, 44}, 1) + textLength);
                }

                int selectionStart = ReportActivity.this.inputEdit.getSelectionStart();
                int selectionEnd = ReportActivity.this.inputEdit.getSelectionEnd();
                // Once the caret passes 200, the character just before it is deleted. For example,
                // typing at caret 201 removes range 200–201, then the text is reapplied and the
                // caret is moved to the end.
                if (selectionStart > 200) {
                    Editable editable = ReportActivity.this.inputEdit.getText();
                    editable.delete(selectionStart - 1, selectionEnd);
                    ReportActivity.this.inputEdit.setText(editable);
                    editable = ReportActivity.this.inputEdit.getText();
                    int selection = editable.length();
                    ReportActivity.this.inputEdit.setSelection(selection);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        this.imageListener = new ItemAdapter.ItemActionListener() {
            @Override
            public void onItemRetry(ImageInfo2 mediaItem) {
                if (ReportActivity.this.imageAdapter != null && mediaItem != null) {

                    // Drops the item from both the adapter and the presenter so that their lists
                    // stay in step.
                    ReportActivity.this.imageAdapter.removeItem(mediaItem);
                    ReportActivity.this.presenter.removeImage(mediaItem);

                    // Reads index 0 after removal, so the adapter list must still hold at least
                    // one item. When that item has startIndex 0, the hint and the single-column
                    // layout are restored.
                    ImageInfo2 firstItem = ReportActivity.this.imageAdapter.items.get(0);
                    if (firstItem != null && firstItem.startIndex == 0) {

                        if (ReportActivity.this.mediaHintView != null && ReportActivity.this.imageList != null && ReportActivity.this.context != null) {
                            ReportActivity.this.mediaHintView.setVisibility(View.VISIBLE);
                            ReportActivity.this.imageList.setLayoutManager(new GridLayoutManager(ReportActivity.this.context, 1));
                        }
                    }
                }

            }

            @Override
            public void onAddClicked() {
                ReportActivity.this.presenter.pickImage();
            }

            @Override
            public void onItemDeleted(ImageInfo2 mediaItem) {
                // Hands the item to presenter.retryUpload and records a stage-3 action for this
                // source.
                ReportActivity.this.presenter.retryUpload(mediaItem);
                ReportActivity.this.presenter.sendAction(ReportActivity.this.sourceCode, 3, (byte) 0, ReportActivity.this.sourceId);

            }
        };
    }

    @Override
    public void refreshBanner(String message) {
        // Only non-empty messages are shown; null or "" are ignored.
        if (context == null) return;
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showToastText(context, message, Toast.LENGTH_SHORT);
        }
    }

    public boolean isLoadingShowing() {
        throw null;
    }

    @Override
    public void setLoading(boolean active) {

        if (submitButton == null) {
            return;
        }
        // Required input overrides the caller's request. A selected reason with blank or
        // whitespace-only text still leaves submit disabled.
        if (inputRequired && TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
            active = false;
        }
        boolean whetherListFull = false;
        if (imageAdapter != null) {
            List<ImageInfo2> imageItemsList = imageAdapter.items;
            // The presenter decides fullness from the adapter's current items. A full list also
            // forces submit off.
            whetherListFull = presenter.isImageListFull(imageItemsList);
        }
        if (whetherListFull) {
            active = false;
        }

        // Enabled state and background always change together, axy when enabled and axx when
        // disabled.
        if (active) {
            submitButton.setEnabled(true);
            submitButton.setBackgroundResource(R.drawable.axy);
        } else {
            submitButton.setEnabled(false);
            submitButton.setBackgroundResource(R.drawable.axx);
        }
    }

    @Override
    public void refreshState() {
        // Presenter callback after a report completes: it shows a toast, passes the saved report
        // data, reason and profile to submitReport, logs stage 3 and closes the screen.
        ToastUtils.showToast(AppManager.application, R.string.ing, Toast.LENGTH_SHORT);
        presenter.submitReport(reportData, selectedReason, userInfo);
        presenter.logReport(sourceId, pageId, getReasonCode(reasonType), mapReasonToCode(reasonType), 3);
        finish();
    }

    public void setInputHint(boolean isRequired) {
        inputRequired = isRequired;
        if (inputEdit != null) {
            // The required hint is the base hint ilk, then a decoded separator, the fmb text and a
            // decoded closing character. The optional hint is ilk alone.
            if (isRequired) {
                String prefix = ResourceProvider.getInstance().getString(R.string.ilk);
                String suffix = ResourceProvider.getInstance().getString(R.string.fmb);
                final LMEditText edit = inputEdit;
                edit.setAppHint(TextBuilder.newBuilderWith(prefix).append(xorDecode(new byte[]{-88}, new byte[]{-128, -113}, 1)).append(suffix).append(xorDecode(new byte[]{-85}, new byte[]{-126, 30}, 1)).toString());
            } else {
                inputEdit.setAppHint(R.string.ilk);
            }
        }
    }

    @Override
    public void refreshUi() {
        // Shows the ims toast and records stage 2 with flag 1.
        ToastUtils.showToast(AppManager.application, R.string.ims, Toast.LENGTH_SHORT);
        presenter.sendAction(sourceCode, 2, (byte) 1, sourceId);
    }

    /**
     * Only reasonType 13 yields a code, the profile's reportUid; every other type gives "".
     * userInfo must be non-null when the type is 13.
     */
    public final String getReasonCode(int reasonType) {
        String reasonCode = "";
        if (reasonType == 13) reasonCode = userInfo.reportUid;
        return reasonCode;
    }

    @Override
    public void setPinVisible(boolean isCancelable) {
        if (menuView != null && context != null) {
            if (isCancelable) menuView.setVisibility(View.VISIBLE);
            else menuView.setVisibility(View.GONE);
        }
    }

    /**
     * Quick reports always map to 2. Otherwise the listed types map to 1 and 3–9 (for example 13
     * gives 7 and 18 gives 9), and any unlisted type gives -1.
     */
    public final int mapReasonToCode(int reasonType) {
        int reasonCode = -1;
        if (quickReport) {
            reasonCode = 2;
            return reasonCode;
        }
        switch (reasonType) {
            case 2:
                reasonCode = 1;
                break;
            case 1:
                reasonCode = 3;
                break;
            case 10:
                reasonCode = 4;
                break;
            case 8:
                reasonCode = 5;
                break;
            case 11:
                reasonCode = 6;
                break;
            case 14:
                reasonCode = 8;
                break;
            case 13:
                reasonCode = 7;
                break;
            case 18:
                reasonCode = 9;
                break;
        }

        return reasonCode;
    }

    @Override
    public void setOptionEnabled(boolean granted) {
        // On grant, the menu is hidden and the video picker is started with request code 123,
        // which onActivityResult routes to addVideo. The picker starts only if some activity can
        // handle the intent.
        if (granted) {
            presenter.callbacks.setPinVisible(false);
            Intent videoIntent = ThumbnailHelper.createVideoPickIntent();
            if (videoIntent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(videoIntent, 123);
            }

        } else presenter.launchDialog(new DelegatingListener(ReportActivity.this, 26));
    }

    @Override
    public void showPinInput(ImageInfo2 mediaItem, String errorMessage) {
        if (imageAdapter != null) {
            imageAdapter.updateItem(mediaItem);
        }
        // startIndex 1 records a stage-4 action. startIndex 3 shows the error text when there is
        // one. In every case the submit state is then recomputed from whether a reason is still
        // selected.
        if (mediaItem.startIndex == 1) {
            presenter.sendAction(sourceCode, 4, (byte) 0, sourceId);
        } else if (mediaItem.startIndex == 3) {
            if (!TextUtils.isEmpty(errorMessage)) {
                ToastUtils.showToastText(AppManager.application, errorMessage, Toast.LENGTH_SHORT);
            }
        }
        setLoading(!selectedIndexes.isEmpty());
    }

    @Override
    public void setProgressVisible(boolean isVisible) {
        if (loadingView != null) {
            loadingView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        f0_2.t(new StringBuilder().append(xorDecode(new byte[]{}, new byte[]{-40, 94}, 0)).append(requestCode),
                xorDecode(new byte[]{}, new byte[]{50, 14}, 0), resultCode, TAG);
        // Only successful results carrying data are handled. Request 125 adds an image and 123
        // adds a video, and each records a stage-3 action.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 125:
                    presenter.addImage(data.getData());
                    presenter.sendAction(sourceCode, 3, (byte) 0, sourceId);
                    break;
                case 123:
                    presenter.addVideo(data.getData());
                    presenter.sendAction(sourceCode, 3, (byte) 0, sourceId);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {

        // Every branch falls through to the tracking call at the end, except the early return on
        // an invalid reason, which tracks before returning.
        int viewId = view.getId();
        if (viewId == R.id.fjm) {
            finish();
        } else if (viewId == R.id.iho) {
            // Submission needs a selected reason whose string resolves to non-empty text;
            // otherwise the click does nothing.
            if (selectedReason == null || TextUtils.isEmpty(ResourceProvider.getInstance().getString(selectedReason.end))) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            ReportPresenter presenter = this.presenter;
            StringBuilder materialsBuilder = new StringBuilder();
            if (imageAdapter != null) {
                List<ImageInfo2> mediaItemList = imageAdapter.items;
                for (int i = 0; i < mediaItemList.size(); i++) {
                    ImageInfo2 mediaItem = mediaItemList.get(i);
                    // Items with startIndex 0 are skipped. Other non-null items with a description
                    // are joined.
                    if (mediaItem == null || mediaItem.startIndex != 0) {
                        if (mediaItem != null && !TextUtils.isEmpty(mediaItem.description)) {
                            materialsBuilder.append(mediaItem.description);
                            // A separator follows every item except the one at the last index. If
                            // the final item is skipped, a separator can trail the joined text.
                            if (i != mediaItemList.size() - 1) {
                                materialsBuilder.append(xorDecode(new byte[]{119}, new byte[]{91, 77}, 1));
                            }
                        }
                    }
                }
            }
            XorCodec codec = CryptoTables.tableL;
            HashMap<String, String> extrasMap = new HashMap<>();
            // Every map value is a string. The session token, source id and page id are always
            // included.
            extrasMap.put(codec.decode(new byte[]{}, new byte[]{}), UserManager.instance.getToken());
            extrasMap.put(EXTRA_SOURCE_ID, sourceId);
            extrasMap.put(EXTRA_PAGE_ID, pageId);

            // ViewHelper.appendAndPut is given reasonType, an empty prefix, the map and the
            // EXTRA_REASON_TYPE key.
            ViewHelper.appendAndPut(new StringBuilder(), reasonType, "", extrasMap, EXTRA_REASON_TYPE);

            if (selectedReason != null) {
                extrasMap.put(codec.decode(new byte[]{}, new byte[]{}), ResourceProvider.getInstance().getString(selectedReason.end));
            }
            extrasMap.put(codec.decode(new byte[]{}, new byte[]{}), extraInfo);
            // extraNumber is sent even when it is 0. extraInfo is put as-is and may be null.
            extrasMap.put(codec.decode(new byte[]{}, new byte[]{}), String.valueOf(extraNumber));
            String materialStr = materialsBuilder.toString();
            if (!TextUtils.isEmpty(materialStr)) {
                // If the joined text ends with the decoded value, TextBuilder.trimEnd shortens it
                // before it is stored.
                if (materialStr.endsWith(codec.decode(new byte[]{}, new byte[]{}))) {
                    materialStr = TextBuilder.trimEnd(materialStr, 1, 0);
                }
                extrasMap.put(codec.decode(new byte[]{}, new byte[]{}), materialStr);
            }

            if (!TextUtils.isEmpty(sourceText)) {
                extrasMap.put(codec.decode(new byte[]{}, new byte[]{}), sourceText);
            }
            // Precedence groups this as (input present and non-empty) OR extraJson non-empty.
            // Either condition alone builds the JSON entry.
            if (inputEdit != null && !TextUtils.isEmpty(inputEdit.getText()) || !TextUtils.isEmpty(extraJson)) {
                try {
                    JSONObject reportJo;

                    if (!TextUtils.isEmpty(extraJson)) {
                        // The base object comes from extraJson, and the trimmed input is added
                        // under one more key. If extraJson fails to parse, the exception is
                        // printed and the whole JSON entry is left out while submission goes on.
                        reportJo = new JSONObject(extraJson);
                    } else {
                        reportJo = new JSONObject();
                    }
                    if (inputEdit != null && !TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
                        reportJo.put(codec.decode(new byte[]{}, new byte[]{}), inputEdit.getText().toString().trim());
                    }
                    if (!TextUtils.isEmpty(reportJo.toString())) {
                        extrasMap.put(codec.decode(new byte[]{}, new byte[]{}), reportJo.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The count entry is sent only when positive, so a zero or missing EXTRA_COUNT adds
            // nothing.
            if (extraCount > 0) {
                extrasMap.put(EXTRA_COUNT, String.valueOf(extraCount));
            }

            // The map goes to reportEvent, then stage-2 action and log entries are recorded. The
            // screen stays open here; refreshState is the path that finishes it.
            presenter.reportEvent(extrasMap);
            presenter.sendAction(sourceCode, 2, (byte) 2, sourceId);
            presenter.logReport(sourceId, pageId, getReasonCode(reasonType), mapReasonToCode(reasonType), 2);

        } else if (viewId == R.id.ezy || viewId == R.id.ihp) {
            // The menu's own background and its cancel button only hide it. The two other buttons
            // also call setImageSource with false or true.
            setPinVisible(false);
        } else if (viewId == R.id.ihq) {
            setPinVisible(false);
            presenter.setImageSource(this, false);
        } else if (viewId == R.id.ihr) {
            setPinVisible(false);
            presenter.setImageSource(this, true);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zl);
        this.context = this;
        Intent intent = this.getIntent();
        if (intent != null) {
            // Every extra has a fallback: reasonType 1, sourceCode 0, counts 0, flags false. A
            // missing Intent leaves the constructor defaults in place.
            userInfo = intent.getParcelableExtra(EXTRA_PARCEL);
            anonymous = intent.getBooleanExtra(EXTRA_ANONYMOUS, false);
            pageId = intent.getStringExtra(EXTRA_PAGE_ID);
            sourceId = intent.getStringExtra(EXTRA_SOURCE_ID);
            reasonType = intent.getIntExtra(EXTRA_REASON_TYPE, 1);
            extraInfo = intent.getStringExtra(EXTRA_EXTRA);
            reportData = (GameItem) intent.getSerializableExtra(EXTRA_DATA);
            sourceCode = intent.getIntExtra(EXTRA_SOURCE_CODE, 0);
            sourceText = intent.getStringExtra(EXTRA_SOURCE_TEXT);
            extraCount = intent.getIntExtra(EXTRA_COUNT, 0);
            quickReport = intent.getBooleanExtra(EXTRA_QUICK_REPORT, false);
            extraJson = intent.getStringExtra(EXTRA_JSON);
            if (extraJson == null) {
                extraJson = "";
            }

            extraNumber = intent.getIntExtra(EXTRA_NUMBER, 0);
            // fromProfile is set here and never changed afterwards.
            fromProfile = reasonType == 2;
        }
        titleView = findViewById(R.id.aiy);
        findViewById(R.id.jvn).setVisibility(View.GONE);
        findViewById(R.id.jvu).setVisibility(View.GONE);
        LMTextView title = findViewById(R.id.jvy);
        String backText = ResourceProvider.getInstance().getString(R.string.ilc);
        title.setAppText(backText);
        View backView = findViewById(R.id.fjm);
        backView.setOnClickListener(this);
        ((ShapeImageView) findViewById(R.id.drq)).setRotateDirector(false);
        avatarView = findViewById(R.id.iid);
        nicknameView = findViewById(R.id.iie);
        userIdView = findViewById(R.id.report_user_id);
        reasonTagFlow = findViewById(R.id.iia);
        inputEdit = findViewById(R.id.ihs);
        imageList = findViewById(R.id.ihv);
        mediaHintView = findViewById(R.id.ihw);
        submitButton = findViewById(R.id.iho);
        loadingView = findViewById(R.id.gfv);
        menuView = findViewById(R.id.ezy);
        View imageTaker = findViewById(R.id.ihq);
        View videoTaker = findViewById(R.id.ihr);
        View cancelView = findViewById(R.id.ihp);
        countView = findViewById(R.id.report_input_count);
        clearView = findViewById(R.id.iht);

        // Starts as a single-column grid. refreshImage switches it to three columns once media
        // exists, and onItemRetry can switch it back.
        imageList.setLayoutManager(new GridLayoutManager(context, 1));

        inputEdit.addTextChangedListener(inputWatcher);
        reasonTagFlow.setTagCheckedMode(1);
        reasonTagFlow.setOnTagSelectListener(tagSelectListener);
        reasonTagFlow.setIsCheckedLimitOrder(false);

        submitButton.setOnClickListener(this);
        submitButton.setTextColor(-1);
        menuView.setOnClickListener(this);
        imageTaker.setOnClickListener(this);
        videoTaker.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        // The presenter must exist before the stage-1 action and log below, and before any
        // listener fires.
        presenter = new ReportPresenter(this);

        presenter.sendAction(sourceCode, 1, (byte) 0, sourceId);
        // getReasonCode dereferences userInfo when reasonType is 13, so that type needs the
        // profile extra.
        presenter.logReport(sourceId, pageId, getReasonCode(reasonType), mapReasonToCode(reasonType), 1);

        if (userInfo != null) {
            // Type 10 uses the bzb placeholder; all other types use bzd.
            avatarView.setImage(userInfo.avatar, reasonType == 10 ? R.drawable.bzb : R.drawable.bzd);
            nicknameView.setAppText(userInfo.nickname);
            // The id line is filled in only when reportUid is non-empty. It gets a decoded prefix
            // followed by the uid.
            if (!TextUtils.isEmpty(userInfo.reportUid)) {
                String t2 = xorDecode(new byte[]{}, new byte[]{-99, -58}, 4);
                ViewUtils.appendAndSetText(new StringBuilder().append(t2), userInfo.reportUid, userIdView);
            }
        }

        // Submit starts disabled and stays so until the tag listener selects a reason.
        setLoading(false);
        reasons = presenter.loadReasons(fromProfile, reasonType == 18, anonymous);
        if (reasonTagFlow != null) {
            FeedListAdapter feedListAdapter = new FeedListAdapter(reasons, context);
            reasonTagFlow.setAdapter(feedListAdapter);
            feedListAdapter.notifyDataSetChanged();
        }
        if (imageList != null) {
            imageAdapter = new ItemAdapter(context, imageListener);
            imageList.setAdapter(imageAdapter);
        }
        if (titleView != null) {
            // A quick report uses the ilh title whatever its type, the same title as type 14.
            // Unlisted types fall back to inl.
            if (quickReport) {
                titleView.setText(R.string.ilh);
            } else {

                int titleId;
                switch (reasonType) {
                    case 7:
                    case 8:
                    case 22:
                        titleId = R.string.ina;
                        break;
                    case 3:
                    case 13:
                        titleId = R.string.imq;
                        break;
                    case 2:
                        titleId = R.string.imz;
                        break;
                    case 14:
                        titleId = R.string.ilh;
                        break;
                    case 15:
                    case 16:
                        titleId = R.string.imy;
                        break;
                    case 19:
                        titleId = R.string.ile;
                        break;
                    case 10:
                        titleId = R.string.imv;
                        break;
                    case 18:
                        titleId = R.string.krf;
                        break;
                    default:
                        titleId = R.string.inl;
                        break;
                }
                titleView.setText(titleId);
            }
        }
        View touchInterceptLayout = findViewById(R.id.inm);
        // The keyboard-hiding listener is attached only when the view is that layout type.
        if (touchInterceptLayout instanceof TouchInterceptLayout) {
            ((TouchInterceptLayout) touchInterceptLayout).setOnDispatchTouchEvent(new HideKeyboardTouchListener(this));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Pending presenter messages are cancelled and the image list is emptied when the
            // screen goes away.
            if (presenter.handler != null) presenter.handler.removeCallbacksAndMessages(null);
            if (presenter.images != null) presenter.images.clear();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded to the presenter with only the request code and the
        // permissions.
        presenter.handlePermissionResult(requestCode, permissions);
    }

    @Override
    public void refreshImage(ImageInfo2 mediaItem) {
        // Any null dependency drops the item silently.
        if (mediaItem == null || imageAdapter == null || mediaHintView == null || imageList == null || context == null)
            return;

        imageAdapter.addItem(mediaItem);

        int itemCount = imageAdapter.getItemCount();
        if (itemCount > 0) {

            // The layout switches only while the hint is still visible, so it changes on the first
            // media added and not on later ones.
            if (mediaHintView != null && mediaHintView.getVisibility() == View.VISIBLE) {

                mediaHintView.setVisibility(View.GONE);
                imageList.setLayoutManager(new GridLayoutManager(context, 3));

            }
        }

    }

    @Override
    public void showReportMenu(String[] permissions) {
        // Shows the permission dialog with request code 291 and the given permissions.
        PermissionHelper.showPermissionDialog(this, permissions, false, 291, null);
    }

    // XORs the first count bytes of data with the repeating key and reads them as UTF-8
    private static String xorDecode(byte[] data, byte[] key, int count) {
        // The key index wraps, so with count 1 only key[0] is used. With count 0 the bytes are
        // returned unchanged. count must not exceed data.length.
        for (int i = 0, k = 0; i < count; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            // Decodes in place and changes the caller's array. Each call site passes a fresh array
            // literal.
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * These three listener fields are assigned in the constructor and attached to views in
     * onCreate.
     */
    public SelectionCallback tagSelectListener;
    public TextWatcher inputWatcher;
    public ItemAdapter.ItemActionListener imageListener;

    static {
        // Decodes each key once through CryptoTables.tableL when the class loads, before any
        // Intent is built or read.
        byte[] s = {};
        XorCodec codec = CryptoTables.tableL;
        EXTRA_PARCEL = codec.decode(s, new byte[]{});
        EXTRA_ANONYMOUS = codec.decode(new byte[]{}, new byte[]{});
        EXTRA_PAGE_ID = codec.decode(new byte[]{}, new byte[]{});
        EXTRA_SOURCE_ID = codec.decode(new byte[]{}, new byte[]{});
        EXTRA_REASON_TYPE = codec.decode(new byte[]{}, new byte[]{});
        EXTRA_EXTRA = codec.decode(new byte[]{}, new byte[]{});
        EXTRA_DATA = codec.decode(new byte[]{}, new byte[]{});
        EXTRA_SOURCE_CODE = codec.decode(new byte[]{}, new byte[]{});
        EXTRA_SOURCE_TEXT = codec.decode(new byte[]{}, new byte[]{});
        EXTRA_COUNT = codec.decode(new byte[]{}, new byte[]{});
        EXTRA_QUICK_REPORT = codec.decode(new byte[]{}, new byte[]{});
        EXTRA_JSON = codec.decode(new byte[]{}, new byte[]{});
        EXTRA_NUMBER = codec.decode(new byte[]{}, new byte[]{});
    }

    // The same keys under the names the call screen puts them by.
    public static final String EXTRA_PROFILE = EXTRA_PARCEL;
    public static final String EXTRA_IS_CALLER = EXTRA_ANONYMOUS;
    public static final String EXTRA_REPORT_UID = EXTRA_SOURCE_ID;
    /**
     * Each alias is the same string as its counterpart. A value put under EXTRA_REPORT_TYPE is
     * read back as reasonType, and one under EXTRA_POSITION as sourceCode.
     */
    public static final String EXTRA_REPORT_TYPE = EXTRA_REASON_TYPE;
    public static final String EXTRA_TARGET_UID = EXTRA_EXTRA;
    public static final String EXTRA_ATTACHMENT = EXTRA_DATA;
    public static final String EXTRA_POSITION = EXTRA_SOURCE_CODE;
    public static final String EXTRA_CONTENT = EXTRA_SOURCE_TEXT;
    /**
     * EXTRA_SOURCE shares the count key, so its value becomes extraCount. It is sent on submit
     * only when above zero.
     */
    public static final String EXTRA_SOURCE = EXTRA_COUNT;
}
