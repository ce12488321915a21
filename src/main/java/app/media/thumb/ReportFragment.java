/*
 * Drives a report form: the user selects a reason tag, may type a description, attaches images or
 * a video, and picks the user being reported through a debounced search. A ReportPresenter created
 * in onViewCreated loads the reasons, picks and uploads media and sends the report, and it calls
 * back into this fragment through the PinViewCallbacks methods. The tag, text, image and search
 * callbacks all share fields such as selectedIndices, selectedTag, pendingUser, reportedUser and
 * showHint, and most of them finish by calling refreshSubmitState. That method is the single gate
 * that enables or disables the submit button. onClick dispatches on view id: submit builds a
 * parameter map for presenter.reportEvent, and other buttons pick a media source or confirm or
 * clear the chosen user.
 */
package app.media.thumb;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ReplacementSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Observer;
import androidx.media3.common.f0_2;
import androidx.media3.exoplayer.analytics.j_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core3.AppManager;
import app.crypto.XorCodec;
import app.dialog6.PermissionHelper;
import app.im.bridge.ViewUtils;
import app.live.ui2.UiUtils;
import app.pinning.request.ImageInfo2;
import app.pinning.request.PinViewCallbacks;
import app.pinning.request.ResultListener;
import app.res.ResourceProvider;
import app.session.LiveApi;
import app.session.UserManager;
import app.text.TextBuilder;
import app.util.CryptoTables;
import app.util3.ToastUtils;
import app.widget.FlowTagLayout;
import app.widget.SelectionCallback;
import app.widget.ShapeImageView;

import com.beldetia.user.dialog.report.vm.ReportSearchVM;
import com.beldetia.user.dialog.report.vm.SearchRunnable;
import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmviewcomponent.edittext.LMEditText;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the presenter's view callbacks and as the one click listener for every button wired in
 * onViewCreated, so onClick must branch on the view id.
 */
public class ReportFragment extends BaseFra implements PinViewCallbacks, View.OnClickListener {

    /**
     * Passed as the tag argument of the log call in onActivityResult.
     */
    public static final String LOG_TAG = decode(new byte[]{}, new byte[]{21, 40}, 0);
    public RecyclerView imageList;
    public ItemAdapter imageAdapter;
    public ReportPresenter presenter;
    public Group userInfoGroup;
    /**
     * Holds the positions reported by the tag layout, replaced wholesale on each selection; only
     * the first entry is ever read, as a position into tagItems.
     */
    public List<Integer> selectedIndices = new ArrayList();
    public LMTextView titleText;
    /**
     * Receives a null result from refreshState.
     */
    public ResultListener uploader;

    public FlowTagLayout tagLayout;
    public LMEditText inputEdit;
    public LMTextView submitButton;
    public View resultPanel;
    public View searchPanel;
    /**
     * The user confirmed for the report: copied from reportedUser when the search row is clicked
     * and cleared by the close action; submit stays disabled while it is null.
     */
    public LiveApi.UserBrief pendingUser = null;
    public View rootView;
    public ShapeImageView closeAction;
    public ShapeImageView avatarView;
    public LMTextView nameText;
    public TextView userIdText;

    /**
     * Shows the card for pendingUser and hides the search row, or hides the card when nothing is
     * chosen. The card uses the same field mapping as the search observer: badge is the image,
     * avatar is the name text and signature follows a short prefix as the id.
     */
    public final void refreshUserCard() {
        if (pendingUser != null) {
            userInfoGroup.setVisibility(View.VISIBLE);
            avatarView.loadImage(pendingUser.badge, R.drawable.bzd);
            nameText.setAppText(pendingUser.avatar);
            if (!TextUtils.isEmpty(pendingUser.signature)) {
                ViewUtils.appendAndSetText(new StringBuilder().append(decode(new byte[]{}, new byte[]{79, -105}, 0)), pendingUser.signature, userIdText);
            }
            userSearchView.setVisibility(View.GONE);
        } else {
            userInfoGroup.setVisibility(View.GONE);
        }
        // pendingUser is one of the submit conditions, so any change to it must re-evaluate the
        // button.
        refreshSubmitState();
    }

    /**
     * Reloaded from presenter.loadReasons on each selection and refresh; selection positions index
     * straight into it, so its order must match the list the tag adapter was built from.
     */
    public List<StringResourceIds.IntRange> tagItems;

    /**
     * Prefixes the text with a short marker and a space; only the marker is covered by ColorSpan,
     * so the rest of the text keeps the view's own color.
     */
    public final void setHighlightedLabel(LMTextView view, String text) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        String icon = decode(new byte[]{91}, new byte[]{113, -91}, 1);
        sb.append(icon);
        // -65536 is the ARGB value 0xFFFF0000, opaque red.
        sb.setSpan(new ColorSpan(-65536), 0, icon.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.append(" ").append(text);
        view.setText(sb);
    }

    /**
     * True while the selected reason is the one whose string id is R.string.imo; while true a
     * non-blank description is required, and inputWatcher re-checks submit on every keystroke.
     */
    public boolean showHint = false;
    public LMTextView imageHintText;
    /**
     * The URL-encoded, trimmed search text; it stays empty when the text is empty or encoding
     * throws, and the empty value takes the hide path in searchWatcher.
     */
    public String encodedQuery = "";
    public TextView countText;
    public View inputClear;
    public StatusLayout userSearchView;
    public LiveApi.UserBrief reportedUser;
    public LMEditText searchEdit;
    /**
     * searchWatcher drives this view model's pendingSearch and handler directly, and onViewCreated
     * observes its result.
     */
    public ReportSearchVM searchVm = (ReportSearchVM) com.google.android.gms.measurement.internal.a_2.c(ReportSearchVM.class);
    /**
     * Stores the flag that inputWatcher and refreshSubmitState read, and swaps the hint: the
     * required case appends a second string between two separators to the base hint R.string.ilk.
     */
    public void updateAppHint(boolean isShow){
        showHint = isShow;
        if (inputEdit != null) {
            if (isShow) {
                String path = ResourceProvider.getInstance().getString(R.string.ilk);
                String fileName = ResourceProvider.getInstance().getString(R.string.fmb);
                inputEdit.setAppHint(
                        TextBuilder.newBuilderWith(path)
                                .append(decode(new byte[]{-24}, new byte[]{-64, -81}, 1))
                                .append(fileName)
                                .append(decode(new byte[]{112}, new byte[]{89, -24}, 1))
                                .toString()
                );
            } else {
                inputEdit.setAppHint(R.string.ilk);
            }
        }
    }
    /**
     * On an empty selection it only resets the hint; selectedTag keeps its old value, but submit
     * is still disabled because refreshSubmitState needs a non-empty selectedIndices.
     */
    public SelectionCallback tagSelectListener = new SelectionCallback() {
        @Override
        public void onItemsSelected(FlowTagLayout parent, List<Integer> indices) {
            selectedIndices = indices;
            indices.isEmpty();
            refreshSubmitState();
            if (!indices.isEmpty()){
                tagItems = presenter.loadReasons(false, false, false);
                if (tagItems != null && !tagItems.isEmpty()) {
                    // The first selected position is used directly as an index into the freshly
                    // loaded reasons.
                    selectedTag = tagItems.get(indices.get(0));
                    final int positionType = R.string.imo;
                    // The reason whose resource id is R.string.imo is the one that turns on the
                    // required description hint.
                    updateAppHint(selectedTag.end == positionType);
                    if (selectedTag.end == positionType) {
                        if (inputEdit != null) {
                            boolean isEmpty = TextUtils.isEmpty(UiUtils.getTrimmedText(inputEdit));
                            refreshSubmitState();
                        }
                    } else {
                        refreshSubmitState();
                    }
                }
            } else {
                updateAppHint(false);
            }
        }

    };
    /**
     * Handles delete, add and retry actions from the image grid and keeps the adapter and the
     * presenter in step.
     */
    public ItemAdapter.ItemActionListener imageListener = new ItemAdapter.ItemActionListener() {
        @Override
        public void onItemDeleted(ImageInfo2 item) {
            Context context = getContext();
            ItemAdapter adapter = imageAdapter;
            if (adapter != null && item != null) {
                // Removes the item from both the adapter and the presenter so that the adapter
                // list and the presenter's list keep the same contents.
                adapter.removeItem(item);
                presenter.removeImage(item);
                // An entry whose startIndex is 0 is treated as the add placeholder; onClick skips
                // such entries when it builds the description.
                ImageInfo2 first = imageAdapter.items.get(0);
                if (first != null && first.startIndex == 0) {
                    // only the add placeholder is left: show the hint in a single column
                    if (imageHintText != null && imageList != null && context != null) {
                        imageHintText.setVisibility(View.VISIBLE);
                        imageList.setLayoutManager(new GridLayoutManager(context, 1));
                    }
                }
                // A delete can leave only one entry, which refreshSubmitState treats as not ready.
                refreshSubmitState();
            }
        }

        @Override
        public void onAddClicked() {
            presenter.pickImage();
        }

        @Override
        public void onItemRetry(ImageInfo2 item) {
            presenter.retryUpload(item);
        }
    };
    /**
     * Toggles the clear button, updates the length counter and caps the description at 200
     * characters.
     */
    public TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int len = s.length();
            int availableLength = len > 0 ? 1 : 0;
            if (inputClear != null) {
                inputClear.setVisibility(availableLength != 0 ? View.VISIBLE : View.GONE);
            }
            // Text only affects submit while a description is required.
            if (showHint) {
                refreshSubmitState();
            }
            // The counter is only rewritten for lengths up to 200, so it never shows a larger
            // number.
            if (len <= 200 && countText != null) {
                countText.setText(new StringBuilder().append(decode(new byte[]{47}, new byte[]{7, -86}, 1)).append(len).toString());
            }
            int selectionStart = inputEdit.getSelectionStart();
            int selectionEnd = inputEdit.getSelectionEnd();
            // When the caret passes 200 it deletes the character just before the caret and puts
            // the caret at the end. For example, typing a 201st character at the end gives
            // selectionStart 201, and delete(200, 201) leaves 200 characters. setText fires this
            // watcher again with length 200, which refreshes the counter.
            if (selectionStart > 200) {
                Editable editable = inputEdit.getText();
                editable.delete(selectionStart - 1, selectionEnd);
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
     * Runs a debounced user search on every edit: empty text hides the result row and the progress
     * panel, and other text posts a search through the view model's handler.
     */
    public TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            encodedQuery = "";
            if (s != null) {
                try {
                    String trimmed = s.toString().trim();
                    // If this throws, the exception is only printed and encodedQuery stays at the
                    // empty value set above, so the empty branch runs.
                    encodedQuery = URLEncoder.encode(trimmed, decode(new byte[]{}, new byte[]{-9, -81}, 5));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            if (TextUtils.isEmpty(encodedQuery)) {
                if (TextUtils.isEmpty(encodedQuery)) {
                    if (userSearchView != null) {
                        userSearchView.setVisibility(View.GONE);
                    }
                } else {
                    userSearchView.setState(2);
                }
                setProgressVisible(false);
            } else {
                ReportSearchVM vm = searchVm;
                String query = encodedQuery;
                ReportSearchVM.SearchTask pending = vm.pendingSearch;
                boolean shouldShowLoading;
                // A query equal to the one already pending is not posted again; shouldShowLoading
                // stays false, so the progress panel is hidden while that search is still waiting.
                if (pending != null && TextUtils.equals(pending.query, query)) {
                    shouldShowLoading = false;
                } else {
                    if (pending != null) {
                        // Cancels the older pending search so that only the latest text reaches
                        // the view model.
                        vm.handler.removeCallbacks(vm.pendingSearch);
                    }
                    if (!TextUtils.isEmpty(query)) {
                        // debounce the search by 200 ms
                        SearchRunnable runnable = new SearchRunnable(vm, query);
                        // Keeping the runnable as pendingSearch lets the next keystroke compare
                        // against it and cancel it. For example, typing "a" and then "b" within
                        // 200 ms cancels the "a" search and posts one for "ab".
                        vm.pendingSearch = runnable;
                        vm.handler.postDelayed(runnable, 200L);
                        shouldShowLoading = true;
                    } else {
                        ReportSearchVM.SearchTask current = vm.pendingSearch;
                        if (current != null) {
                            current.query = query;
                            vm.handler.removeCallbacks(current);
                        }
                        shouldShowLoading = false;
                    }
                }
                setProgressVisible(shouldShowLoading);
                if (shouldShowLoading) {
                    // State 0 is set while a search is posted; the result observer later moves the
                    // view to 1 for a found user or to 2 for none.
                    userSearchView.setVisibility(View.VISIBLE);
                    if (userSearchView.currentState != 0) {
                        userSearchView.setState(0);
                    }
                }
            }
        }
    };
    /**
     * The reason for the first selected position; its end field holds a string resource id that is
     * resolved through ResourceProvider for the check and for the report.
     */
    public StringResourceIds.IntRange selectedTag;

    /**
     * Enables submit only when every condition holds: a selected reason, a non-blank description
     * if that reason needs one, a non-null pendingUser, more than one image entry, and
     * presenter.isImageListFull returning false. For example, a plain reason, a confirmed user and
     * one added image give a list size of 2, so the button is enabled.
     */
    public void refreshSubmitState() {
        boolean canSubmit;
        // The condition reloads tagItems and re-derives selectedTag, and the updateAppHint call
        // below resets the hint on every refresh.
        if (!selectedIndices.isEmpty() && !(tagItems = presenter.loadReasons(false, false, false)).isEmpty()) {
            selectedTag = tagItems.get(selectedIndices.get(0));
            final int positionType = R.string.imo;
            updateAppHint(selectedTag.end == positionType);
            if (selectedTag.end != positionType) {
                canSubmit = true;
            } else {
                canSubmit = inputEdit != null && !TextUtils.isEmpty(inputEdit.getText().toString().trim());
            }
        } else {
            canSubmit = false;
        }
        boolean isReady;
        if (canSubmit && pendingUser != null) {
            ItemAdapter adapter = imageAdapter;
            // Needs a size above 1, meaning at least one entry besides the first.
            isReady = adapter != null && adapter.items != null && adapter.items.size() > 1;
        } else {
            isReady = false;
        }
        if (submitButton != null) {
            if (showHint && TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
                isReady = false;
            }
            boolean blocked;
            if (imageAdapter != null) {
                List<ImageInfo2> items = imageAdapter.items;
                // Submit stays disabled whenever the presenter reports true for the current item
                // list, even if every other condition holds.
                blocked = presenter.isImageListFull(items);
            } else {
                blocked = false;
            }

            if (!blocked && isReady) {
                submitButton.setEnabled(true);
                // axy is the enabled background and axx the disabled one; the background is
                // swapped together with setEnabled.
                submitButton.setBackgroundResource(R.drawable.axy);
            } else {
                submitButton.setEnabled(false);
                submitButton.setBackgroundResource(R.drawable.axx);
            }
        }
    }

    /**
     * Every exit path, including the early returns, calls the analytics click tracker before
     * leaving.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int viewId = v.getId();
        Context context = getContext();
        if (context == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (viewId == R.id.fjm) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        } else if (viewId == R.id.iho) {
            // Submit is ignored when no reason has been chosen or when the reason's string
            // resolves to empty.
            if (selectedTag == null || TextUtils.isEmpty(ResourceProvider.getInstance().getString(selectedTag.end))) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            ReportPresenter presenter = this.presenter;
            StringBuilder sb = new StringBuilder();
            // Joins the descriptions of every non-placeholder item and adds a separator after each
            // one except the last index. If the last item has an empty description, the text can
            // end with a separator, which the trimEnd step below handles.
            if (imageAdapter != null) {
                List<ImageInfo2> items = imageAdapter.items;
                for (int i = 0; i < items.size(); i++) {
                    ImageInfo2 item = items.get(i);
                    if (item == null || !(item.startIndex == 0)) {
                        if (item != null) {
                            if (!TextUtils.isEmpty(item.description)) {
                                sb.append(item.description);
                                if (i != items.size() - 1) {
                                    sb.append(decode(new byte[]{-122}, new byte[]{-86, -41}, 1));
                                }
                            }
                        }
                    }
                }
            }
            // The map carries the session token, the reported user's nickname, the reason text,
            // the joined descriptions and a JSON object with the trimmed input; each key comes
            // from tableL.
            HashMap<String, String> params = new HashMap<>();
            XorCodec tableL = CryptoTables.tableL;
            params.put(tableL.decode(new byte[]{}, new byte[]{}), UserManager.instance.getToken());
            if (reportedUser != null) {
                // Reads reportedUser, the latest search result, which is the value the search row
                // click copies into pendingUser.
                params.put(tableL.decode(new byte[]{}, new byte[]{}), reportedUser.nickname);
            }
            if (selectedTag != null) {
                params.put(tableL.decode(new byte[]{}, new byte[]{}), ResourceProvider.getInstance().getString(selectedTag.end));
            }
            String desc = sb.toString();
            if (!TextUtils.isEmpty(desc)) {
                if (desc.endsWith(tableL.decode(new byte[]{}, new byte[]{}))) {
                    // trimEnd(desc, 1, 0) drops one trailing character when desc ends with the
                    // value tableL gives.
                    desc = TextBuilder.trimEnd(desc, 1, 0);
                }
                params.put(tableL.decode(new byte[]{}, new byte[]{}), desc);
            }
            // Whitespace-only input passes this check, and the JSON object is then added empty,
            // because obj.toString() is never an empty string.
            if (inputEdit != null && !TextUtils.isEmpty(inputEdit.getText())) {
                try {
                    JSONObject obj = new JSONObject();
                    if (inputEdit != null && !TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
                        obj.put(tableL.decode(new byte[]{}, new byte[]{}), inputEdit.getText().toString().trim());
                    }
                    if (!TextUtils.isEmpty(obj.toString())) {
                        params.put(tableL.decode(new byte[]{}, new byte[]{}), obj.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            presenter.reportEvent(params);
        } else if (viewId == R.id.ezy || viewId == R.id.ihp) {
            // ezy is resultPanel itself and ihp sits inside the same layout; a click on either one
            // closes the panel.
            setPinVisible(false);
        } else if (viewId == R.id.ihq) {
            if (context instanceof Activity) {
                setPinVisible(false);
                // ihq passes false and ihr passes true to setImageSource, each after closing the
                // panel.
                presenter.setImageSource((Activity) context, false);
            }
        } else if (viewId == R.id.ihr) {
            if (context instanceof Activity) {
                setPinVisible(false);
                presenter.setImageSource((Activity) context, true);
            }
        } else if (viewId == R.id.iug) {
            // iug is userSearchView, so a click on the result row confirms the last search result;
            // if that search found nobody, reportedUser is null and the card stays hidden.
            pendingUser = reportedUser;
            refreshUserCard();
        } else if (viewId == R.id.iic) {
            pendingUser = null;
            refreshUserCard();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.anb, container, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code and the permission names reach the presenter; grantResults is not
        // forwarded.
        presenter.handlePermissionResult(requestCode, permissions);
    }

    @Override
    public void refreshBanner(String msg) {
        Context context = getContext();
        if (context != null && !TextUtils.isEmpty(msg)) {
            ToastUtils.showToastText(context, msg, 0);
        }
    }

    @Override
    public void setLoading(boolean isLoading) {
        // Ignores the flag and only re-evaluates submit.
        refreshSubmitState();
    }

    /**
     * 取消上传
     */
    @Override
    public void refreshState() {
        if (uploader != null) {
            uploader.onResult(null);
        }
    }

    @Override
    public void refreshUi() {
        ToastUtils.showToast(AppManager.getAppContext(), R.string.ims, Toast.LENGTH_SHORT);
    }

    @Override
    public void setPinVisible(boolean visible) {
        Context context = getContext();
        if (resultPanel != null && context != null) {
            if (visible) {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.bq);
                long duration = 150L;
                animation.setDuration(duration);
                resultPanel.setAnimation(animation);
                animation.start();
                resultPanel.setVisibility(View.VISIBLE);
            } else {
                resultPanel.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void refreshImage(ImageInfo2 item) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (item != null && imageAdapter != null && imageHintText != null && imageList != null) {
            final int columnCount = 3;
            imageAdapter.addItem(item);
            int itemCount = imageAdapter.getItemCount();
            // 0 and 8 are View.VISIBLE and View.GONE.
            if (itemCount > 0 && imageHintText != null && imageHintText.getVisibility() == 0) {
                imageHintText.setVisibility(8);
                imageList.setLayoutManager(new GridLayoutManager(context, columnCount));
            }
            refreshSubmitState();
        }
    }

    @Override
    public void setOptionEnabled(boolean isVideo) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (isVideo) {
            presenter.callbacks.setPinVisible(false);
            int requestCode = 123;
            Intent intent = ThumbnailHelper.createVideoPickIntent();
            String logTag = ThumbnailHelper.logTag;
            ComponentName componentName = intent.resolveActivity(context.getPackageManager());
            if (componentName != null) {
                startActivityForResult(intent, requestCode);
            }
        } else {
            presenter.launchDialog(new j_2(this, context, 29));
        }
    }

    @Override
    public void showReportMenu(String[] permissions) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // The permission result comes back through onRequestPermissionsResult, which forwards
            // it to the presenter.
            int requestCode = 291;
            PermissionHelper.showPermissionDialog(activity, permissions, false, requestCode, null);
        }
    }

    @Override
    public void showPinInput(ImageInfo2 item, String message) {
        if (imageAdapter != null) {
            imageAdapter.updateItem(item);
        }
        int state = item.startIndex;
        final int CODE_MAGIC = 3;
        if (state != 1) {
            if (state == CODE_MAGIC && !TextUtils.isEmpty(message)) {
                ToastUtils.showToastText(AppManager.getAppContext(), message, 0);
            }
        }
        boolean isEmpty = selectedIndices.isEmpty();
        refreshSubmitState();
    }

    @Override
    public void setProgressVisible(boolean visible) {
        if (this.searchPanel != null) {
            this.searchPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String tag = LOG_TAG;
        f0_2.t(new StringBuilder().append(decode(new byte[]{}, new byte[]{68, -100}, 0)).append(requestCode), decode(new byte[]{}, new byte[]{27, 123}, 0), resultCode, tag);
        if (resultCode == -1 && data != null) {
            Uri fileUri;
            if (requestCode == 125) {
                fileUri = data.getData();
                presenter.addImage(fileUri);
            } else if (requestCode == 123) {
                fileUri = data.getData();
                presenter.addVideo(fileUri);
            }
        }
    }

    // XOR-decodes the first count bytes of data with the repeating key into a UTF-8 string
    private static String decode(byte[] data, byte[] key, int count) {
        // Changes data in place, cycling through the key. For example, count 3 with a two-byte key
        // uses key bytes 0, 1, 0. A count of 0 leaves the bytes as they are.
        for (int i = 0, j = 0; i < count; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Draws its text in a fixed color, centered vertically between the line's top and bottom;
     * getSize leaves the font metrics untouched, so line height does not change.
     */
    public class ColorSpan extends ReplacementSpan {
        public final int color;

        public ColorSpan(int color) {
            this.color = color;
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            return Math.round(paint.measureText(text, start, end));
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            paint.setColor(color);
            Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
            int textHeight = metrics.descent - metrics.ascent;
            // The baseline is top plus half the spare height, minus ascent. For example, with top
            // 0, bottom 60, ascent -40 and descent 10, the text height is 50 and the baseline is 0
            // + 5 + 40 = 45.
            canvas.drawText(text, start, end, x, top + ((bottom - top - textHeight) / 2f - metrics.ascent), paint);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.rootView = view;

        titleText = view.findViewById(R.id.aiy);
        view.findViewById(R.id.jvn).setVisibility(View.GONE);
        view.findViewById(R.id.jvu).setVisibility(View.GONE);
        LMTextView titleView = view.findViewById(R.id.jvy);
        titleView.setAppText(ResourceProvider.getInstance().getString(R.string.ilc));
        View backImage = view.findViewById(R.id.fjm);
        backImage.setOnClickListener(this);
        ShapeImageView reportImage = view.findViewById(R.id.drq);
        reportImage.setRotateDirector(false);
        userInfoGroup = view.findViewById(R.id.user_info_layout);
        avatarView = view.findViewById(R.id.iid);
        nameText = view.findViewById(R.id.iie);
        userIdText = view.findViewById(R.id.report_user_id);
        tagLayout = view.findViewById(R.id.iia);
        inputEdit = view.findViewById(R.id.ihs);
        imageList = view.findViewById(R.id.ihv);
        imageHintText = view.findViewById(R.id.ihw);
        submitButton = view.findViewById(R.id.iho);
        searchPanel = view.findViewById(R.id.gfv);
        resultPanel = view.findViewById(R.id.ezy);
        View deleteButton = view.findViewById(R.id.ihq);
        View reportButton = view.findViewById(R.id.ihr);
        View resultView = view.findViewById(R.id.ihp);
        countText = view.findViewById(R.id.report_input_count);
        inputClear = view.findViewById(R.id.iht);
        userSearchView = view.findViewById(R.id.iug);
        searchEdit = view.findViewById(R.id.iuc);
        closeAction = view.findViewById(R.id.iic);
        // Starts with a single column while the hint is visible; refreshImage switches to three
        // columns.
        imageList.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        inputEdit.addTextChangedListener(inputWatcher);
        searchEdit.addTextChangedListener(searchWatcher);
        tagLayout.setTagCheckedMode(1);
        tagLayout.setOnTagSelectListener(tagSelectListener);
        tagLayout.setIsCheckedLimitOrder(false);
        submitButton.setOnClickListener(this);
        submitButton.setTextColor(-1);
        resultPanel.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);
        resultView.setOnClickListener(this);
        closeAction.setOnClickListener(this);
        userSearchView.setOnClickListener(this);
        LMTextView titleView2 = view.findViewById(R.id.jza);
        setHighlightedLabel(titleView2, ResourceProvider.getInstance().getString(R.string.imp));
        setHighlightedLabel(titleText, ResourceProvider.getInstance().getString(R.string.inc));
        setHighlightedLabel(imageHintText, ResourceProvider.getInstance().getString(R.string.ink));
        // Must run before refreshSubmitState and refreshUserCard below, because both reach
        // presenter.loadReasons.
        presenter = new ReportPresenter(this);
        refreshSubmitState();
        refreshUserCard();
        tagItems = presenter.loadReasons(false, false, false);
        if (tagLayout != null) {
            // Built from the same reasons list that selection positions index into.
            FeedListAdapter adapter = new FeedListAdapter(tagItems, getActivity());
            tagLayout.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        if (imageList != null) {
            imageAdapter = new ItemAdapter(getContext(), imageListener);
            imageList.setAdapter(imageAdapter);
        }
        TouchInterceptLayout root = view.findViewById(R.id.inm);
        root.setOnDispatchTouchEvent(new TouchInterceptLayout.TouchListener() {
            @Override
            public boolean dispatchTouchEvent(MotionEvent event) {
                // Always returns false so touches still reach the child views; the keyboard is
                // hidden only when the presenter says so for the focused view and event.
                if (isDetached()) {
                    return false;
                }
                View focusedView = rootView.findFocus();
                Context appContext = getContext();
                boolean isHandled = presenter.shouldHideKeyboard(focusedView, event);
                if (isHandled && appContext != null) {
                    InputMethodManager imm = (InputMethodManager) appContext.getSystemService(
                            decode(new byte[]{}, new byte[]{114, -13}, 0)
                    );
                    if (imm != null) {
                        if (focusedView != null) {
                            if (focusedView.getWindowToken() != null) {
                                imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                            }
                        }
                    }
                }
                return false;
            }
        });
        searchVm.result.observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object o) {
                // A found user sets state 1 and fills the row; null sets state 2. reportedUser is
                // overwritten either way, including with null, and the progress panel is hidden.
                LiveApi.UserBrief user = (LiveApi.UserBrief) o;
                if (user != null) {
                    userSearchView.setState(1);
                    StatusLayout layout = userSearchView;
                    String name = user.avatar;
                    String id = user.signature;
                    String image = user.badge;
                    layout.titleView.setText(name);
                    TextView idView = layout.userIdView;
                    idView.setText(new StringBuilder().append(decode(new byte[]{}, new byte[]{-69, -79}, 4)).append(id).toString());
                    layout.iconView.loadImage(image, R.drawable.bzd);
                } else {
                    userSearchView.setState(2);
                }
                reportedUser = user;
                setProgressVisible(false);
            }
        });
    }

}
