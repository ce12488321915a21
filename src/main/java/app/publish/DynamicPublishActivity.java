/*
 * Lets the user compose and publish a post made of text with @-mentions, pictures or a video, at
 * most one topic and a payment amount. onCreate must run first: it wires the views, builds the
 * presenter and the PublishActivityBridge it reports through, adds the album fragment and creates
 * the bottom-sheet behavior that setSheetMode drives. Picked media reach the presenter through
 * onActivityResult, come back through the bridge and are shared with the album fragment through
 * AlbumSelectManagerViewModel. The counts that updateButtons and onBackPressed read are those the
 * presenter reports through onCountChanged. Publishing collects the edit text, mention map,
 * adapter items, topic and amount into one request whose result is observed by the presenter.
 */
package app.publish;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.media3.common.f0_2;
import androidx.media3.exoplayer.source.t_2;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.BitmapGuardImageView;
import app.widget.InputDialog;

import app.session.ApiClient;
import app.session.UserManager;

import app.live.widget.AvatarView;

import com.app.album.AlbumCreateInfo;
import com.app.album.AlbumFragment;
import com.app.album.AlbumPageInfo;
import com.app.album.AlbumPageMode;
import com.app.album.AlbumPageType;
import com.app.album.AlbumSelectManagerViewModel;
import com.beldetia.common.http.HttpManager;
import com.beldetia.dynamic.dialog.SetPaymentAmountDialog;
import com.beldetia.dynamic.view.adapter.DynamicPublishImageAdapter;
import com.beldetia.dynamic.view.dialog.DynamicTopicSheetDialog;
import com.beldetia.dynamic.view.fragment.DynamicPublishShareFragment;
import com.beldetia.follow.adapter.DynamicTopicAdapter;
import com.beldetia.follow.bean.DynamicAtBean;
import com.beldetia.follow.bean.DynamicBean;
import com.beldetia.follow.bean.DynamicContentBean;
import com.beldetia.follow.bean.PicInfo;
import com.beldetia.follow.bean.VideoInfo;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.network.NetworkLiveData;
import com.beldetia.shortvideo.presenter.NormalVidInfo;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.dialog6.PermissionHelper;

import app.click.CallbackDispatcher2;
import app.click.SwitchClickListener;

import app.share3.AppConstants;

import app.album.task.AlbumSelectBarController;

import albummedia.SelectedMedia;

import app.click2.ActionListener;
import app.click2.AlbumFragmentListener;
import listeners.ContentTextWatcher;
import app.click2.DialogClickListener;
import app.click2.KeyboardWatcher;
import app.click2.LeftOffsetDecoration;
import app.click2.PaymentAmountListener;
import app.click2.PublishImageListener;
import app.click2.SheetStateListener;
import app.click2.SmallSpacingDecoration;
import app.click2.SoftKeyboardAdjuster;
import app.click2.TextInputCallback;
import app.click2.TopicClickListener;
import app.click2.TopicSheetListener;

import app.dialog14.VideoDialog;

import app.feed.ui.PublishImageDiffCallback;

import follow.request.DynamicPublishRequest;
import follow.request.SimpleRequest;

import app.live.room.BaseActivity;
import app.media2.ResultCallback;

import app.media3.DynamicPublishPresenter;
import app.media3.ResultObserver;
import app.media3.VideoInfoCallback;

import app.guard.ResultInfo;

import app.util.LocaleUtils;
import app.util.StatsReporter;

import app.chat.util.ChatUtils;

import app.chat8.MsgTabActivity;

import app.ui8.WebViewActivity;

import ui.statusbar.StatusBarHelper;

import app.im.bridge.ViewUtils;

import app.support2.Preferences;

import app.util3.ToastUtils;

import app.core3.AppManager;

import app.res.ResourceProvider;

import dialog.listeners.CallbackClickListener;
import dialog.listeners.DialogDismissListener;
import dialog.listeners.ThemedDialog;

import ui.popup.GuidePopup;
import ui.popup.PublishListener;

import events.EventHub;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DynamicPublishActivity extends BaseActivity implements View.OnClickListener, PublishListener {
    /**
     * The extras are read in onCreate; a caller that leaves one out gets the defaults used there
     * (-1, null or false).
     */
    public static String EXTRA_SOURCE_TYPE = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
    public static String EXTRA_INITIAL_TEXT = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
    public static String EXTRA_OPEN_PAYMENT = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
    public static String EXTRA_TAG_ID = "extra_tag_id";
    public View backButton;
    public View webButton;
    public BitmapGuardImageView publishButton;
    public RecyclerView imageList;
    public DynamicPublishImageAdapter imageAdapter;
    public View pictureButton;
    public View videoButton;
    public View albumButton;
    public InputDialog contentEdit;
    public View bottomContainer;
    public ThemedDialog exitDialog;
    public DynamicPublishShareFragment shareFragment;
    public ViewGroup shareContainer;
    public DynamicPublishPresenter presenter;
    public VideoDialog tipDialog;
    public boolean noPermission = false;
    /**
     * Mention details keyed by bare nickname, filled when a friend is picked and looked up again
     * at publish time, so the same nickname chosen twice keeps only the last user id.
     */
    public HashMap<String, DynamicAtBean> atUsers = new HashMap<>();
    /**
     * The image and video counts are only assigned in onCountChanged and gate the add buttons, the
     * publish button and the exit prompt.
     */
    public int imageCount = 0;
    public int videoCount = 0;
    /**
     * Bottom-sheet mode as set by setSheetMode: 0 collapsed, 1 expanded album, 2 hidden.
     */
    public int sheetState = 0;
    public boolean hasMention = false;
    public int sourceType;

    public View topicEntry;//话题入口view
    public RecyclerView topicList;
    public DynamicTopicAdapter topicAdapter;
    //底部话题选择弹窗
    public DynamicTopicSheetDialog topicDialog;
    public View topicTip;

    public List<DynamicBean.Tags> topicTags;
    public String initialText; //默认文本内容
    public boolean openPayment; //直接展开付费设置

    public List<DynamicBean.Tags> selectedTags;
    public String selectedTagId; //进入时预选的话题id
    public int mediaType; //2: 已选视频

    public LinearLayoutCompat paymentLayout;
    public LMAppCompatTextView amountText;
    public LMAppCompatTextView priceText;

    public GuidePopup tipPopup;


    public AlbumFragment albumFragment;
    public AlbumSelectManagerViewModel albumViewModel;
    public View albumLayer;
    public BottomSheetBehavior sheetBehavior;
    public boolean albumVisible = false;
    /**
     * Passed to the capture screen and to the album builder; it is never changed in this class.
     */
    public boolean multiSelect = false;
    /**
     * When true, setSheetMode and onBackPressed first hide the keyboard instead of their normal
     * work.
     */
    public boolean pickerShowing = false;

    public View sheetLayer;

    /**
     * @param sourceType 表明是从哪个入口进入的发圈页面
     */
    public static void start(Context context, int sourceType) {
        // Only the source type is put on the intent, so the initial text, payment and tag extras
        // take their defaults in onCreate.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_SOURCE_TYPE, sourceType);
        intent.setClass(context, DynamicPublishActivity.class);
        context.startActivity(intent);
    }


    /** The presenter's view on this activity: loading state, added pictures and the activity itself. */
    public abstract class PublishActivityBridge implements DynamicPublishPresenter.PublishView {
        /**
         * Forwards to onLoading, which the anonymous subclass built in onCreate implements; the
         * same holds for onPicturesAdded below.
         */
        public void showLoading(boolean loading) {
            onLoading(loading);
        }

        public void addImages(List<PicInfo> list) {
            onPicturesAdded(list);
        }

        public DynamicPublishActivity getActivity() {
            return DynamicPublishActivity.this;
        }
    }

    public static class MaxLengthFilter implements InputFilter {

        public MaxLengthFilter(int maxLength) {

        }

        /**
         * Caps the whole text at 1000 chars regardless of the constructor argument. Remaining room
         * is 1000 minus the text that survives the edit: with dest of 995 chars and nothing
         * selected it is 5, so an 8-char paste keeps its first 5 chars. When no room is left a
         * toast is shown and the input is dropped.
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            int valueLengthRemaining = 1000 - (dest.length() - (dend - dstart));
            if (valueLengthRemaining <= 0) {
                ToastUtils.showToast(AppManager.application.getApplicationContext(),
                        R.string.bxu, 0);
                return "";
            }
            if (valueLengthRemaining >= end - start) {
                // accept replacement string
                return null;
            } else {
                int keepOriginalCount = valueLengthRemaining + start;
                // If the cut would end on a high surrogate the pair is not split; the last char is
                // dropped, and if that leaves nothing the input is rejected.
                if (Character.isHighSurrogate(source.charAt(keepOriginalCount - 1))) {
                    if (keepOriginalCount - 1 == start) return "";
                    keepOriginalCount--;
                }
                // accept original replacement string
                return source.subSequence(start, keepOriginalCount);
            }
        }
    }

    /**
     * Reads the amount shown in the payment row; empty or non-numeric text gives 0, which is what
     * the payment dialog and the publish request then receive.
     */
    public final int getPaymentAmount() {
        int amont = 0;
        try {
            amont = Integer.parseInt(amountText.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return amont;
    }

    /**
     * The guide popup is dismissed for good so it does not float over the picker.
     */
    public final void openAlbum() {
        if (tipPopup != null) {
            tipPopup.dismiss();
            tipPopup = null;
        }
        // Request code 2 is answered in onRequestPermissionsResult, which opens the sheet once
        // granted; with permissions already granted the sheet expands straight away.
        if (PermissionHelper.anyPermissionDenied(PermissionHelper.getMediaPermissions())) {
            ActivityCompat.requestPermissions(this, PermissionHelper.getMediaPermissions(), 2);
        } else {
            setSheetMode(1);
        }
    }

    /**
     * Request code 1 is handled in onActivityResult, where the returned extras are read as a
     * friend's nickname and user id and inserted as a mention.
     */
    public final void openCapture() {
        boolean showFlag = multiSelect;
        Intent intent = new Intent(this, MsgTabActivity.class);
        intent.putExtra(MsgTabActivity.EXTRA_PAGE_TYPE, 2);
        intent.putExtra(MsgTabActivity.EXTRA_GROUP_ID, UserManager.INSTANCE.getUserId());
        intent.putExtra(MsgTabActivity.EXTRA_SHOW_FLAG, showFlag);
        startActivityForResult(intent, 1);
    }

    /**
     * Stores the type and re-evaluates the button states, since those depend on the selected
     * media.
     */
    public void setMediaType(int type) {
        mediaType = type;
        updateButtons();
    }

    /**
     * Picture and video buttons are usable only while there is no video and fewer than 9 images;
     * at imageCount 9 both turn disabled and fade to 30% alpha. Publish is enabled when there is
     * any text, image or video.
     */
    public final void updateButtons() {
        boolean enabled = videoCount == 0 && imageCount < 9;
        pictureButton.setEnabled(enabled);
        pictureButton.setAlpha(enabled ? 1.0F : 0.3F);
        videoButton.setEnabled(enabled);
        videoButton.setAlpha(enabled ? 1.0F : 0.3F);

        enabled = true;
        if (TextUtils.isEmpty(contentEdit.getText()) && imageCount <= 0 && videoCount <= 0) {
            enabled = false;
        }
        publishButton.setEnabled(enabled);
    }

    /**
     * The dialog receives the current amount so it opens with that value; the chosen amount comes
     * back through PaymentAmountListener.
     */
    public final void showPaymentDialog() {
        if (tipPopup != null) {
            tipPopup.dismiss();
            tipPopup = null;
        }
        SetPaymentAmountDialog dialog = new SetPaymentAmountDialog();
        Bundle bundle = new Bundle();
        // the bundle keys are stored xor-masked
        byte[] amountKey = {};
        byte[] amountMask = {-25, -121};
        for (int i = 0, j = 0; i < 19; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            amountKey[i] ^= amountMask[j];
        }
        bundle.putInt(new String(amountKey, StandardCharsets.UTF_8), getPaymentAmount());
        byte[] unitKey = {};
        byte[] unitMask = {-95, -11};
        for (int i = 0, j = 0; i < 16; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            unitKey[i] ^= unitMask[j];
        }
        bundle.putInt(new String(unitKey, StandardCharsets.UTF_8), 1);
        dialog.setDialogArguments(bundle);
        dialog.controller = new PaymentAmountListener(this);
        dialog.showDialog(this.getSupportFragmentManager(), SetPaymentAmountDialog.TAG);
    }

    /**
     * Called with 0 to collapse, 1 to expand the album and 2 to hide it; sheetBehavior must
     * already exist, which onCreate ensures before its first call.
     */
    public final void setSheetMode(int state) {
        // Leaving the keyboard open while the sheet moves to a visible mode would stack both over
        // the editor, so it is closed first.
        if (state != 2 && pickerShowing) {
            hideKeyboard();
        }
        this.sheetState = state;
        this.albumVisible = state == 1;
        if (albumFragment != null) {
            albumFragment.applyScrollOffset(state == 1 ? 1.0F : 0.0F);
        }
        if (state == 0) {
            sheetBehavior.setHideable(false);
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else if (state == 1) {
            sheetBehavior.setHideable(false);
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else if (state == 2) {
            sheetBehavior.setHideable(true);
            sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
        // Only the fully expanded sheet is locked against drags, and the album fragment is told
        // the same flag through the view model so its list and the sheet do not fight over
        // gestures.
        boolean draggable = state != 1;
        albumViewModel.draggableLiveData.setValue(draggable);
        if (sheetBehavior != null) {
            sheetBehavior.setDraggable(draggable);
        }
        boolean visible = sheetState != 2;
        pictureButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        videoButton.setVisibility(visible ? View.GONE : View.VISIBLE);
        if (sheetLayer != null) {
            sheetLayer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (albumLayer != null) {
            albumLayer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        // While the sheet is showing, the bottom bar is lifted by a fixed dimension so it stays
        // above the collapsed sheet; when hidden the margin drops to 0.
        int h = visible ? ResourceProvider.getInstance().getDimensionPixelOffset2(R.dimen.dr) : 0;
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) bottomContainer.getLayoutParams();
        params.bottomMargin = h;
        bottomContainer.setLayoutParams(params);
    }

    //选择完媒体数据后回调
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and missing data skip both branches, but the album fragment below
        // still receives every result.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode != 1) {
                if (requestCode == 2) {
                    byte[] listKey = {};
                    byte[] listMask = {-49, -17};
                    for (int i = 0, j = 0; i < listKey.length; i++, j++) {
                        if (j >= listMask.length) {
                            j = 0;
                        }
                        listKey[i] ^= listMask[j];
                    }
                    // The list read here is passed whole to presenter.uploadImages; a missing
                    // extra, a non-ArrayList value or an empty list is ignored.
                    Serializable albumMediaList = data.getSerializableExtra(new String(listKey, StandardCharsets.UTF_8));
                    if (albumMediaList instanceof ArrayList) {
                        ArrayList mediaInfoList = (ArrayList) albumMediaList;
                        if (mediaInfoList != null && mediaInfoList.size() > 0) {
                            presenter.uploadImages(mediaInfoList);
                        }
                    }
                }
            } else {//@好友回调
                byte[] nameKey = {};
                byte[] nameMask = {33, -65};
                for (int i = 0, j = 0; i < nameKey.length; i++, j++) {
                    if (j >= nameMask.length) {
                        j = 0;
                    }
                    nameKey[i] ^= nameMask[j];
                }
                String nickName = data.getStringExtra(new String(nameKey, StandardCharsets.UTF_8));
                byte[] idKey = {};
                byte[] idMask = {6, -36};
                for (int i = 0, j = 0; i < idKey.length; i++, j++) {
                    if (j >= idMask.length) {
                        j = 0;
                    }
                    idKey[i] ^= idMask[j];
                }
                String userId = data.getStringExtra(new String(idKey, StandardCharsets.UTF_8));
                if (!TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(userId)) {
                    CharSequence text = contentEdit.getText();
                    int editlength = text == null ? 0 : text.length();
                    int applength = nickName == null ? 0 : nickName.length();
                    // The +1 leaves room for the trailing separator; with 990 chars of text a
                    // 9-char name fits (1000) while a 10-char name shows the limit toast instead.
                    if (editlength + applength + 1 <= 1000) {
                        // Nicknames already mentioned in the text are skipped, so picking the same
                        // friend twice adds nothing.
                        List<String> items = contentEdit.getMentions(true);
                        boolean isatalready = false;
                        for (int i = 0; i < items.size(); i++) {
                            if (TextUtils.equals(nickName, items.get(i))) {//已经@了这个好友了
                                isatalready = true;
                                break;
                            }
                        }
                        if (!isatalready) {
                            DynamicAtBean item = new DynamicAtBean();
                            item.setAtType(1);
                            item.setNickName(nickName);
                            item.setUser_id(userId);
                            atUsers.put(nickName, item);
                            hasMention = true;
                            Editable editable = contentEdit.getText();
                            int selectionStart = contentEdit.getSelectionStart();
                            byte[] prefixBytes = {31};
                            byte[] prefixMask = {95, 28};
                            for (int i = 0, j = 0; i < 1; i++, j++) {
                                if (j >= 2) {
                                    j = 0;
                                }
                                prefixBytes[i] ^= prefixMask[j];
                            }
                            // The mention goes in at the cursor as a prefix, the nickname and
                            // U+2005 (a four-per-em space); onClick rebuilds the same shape as the
                            // key when publishing.
                            editable.insert(selectionStart, new StringBuilder().append(new String(prefixBytes, StandardCharsets.UTF_8)).append(nickName).append('\u2005').toString());
                            contentEdit.requestFocus();
                        }
                    } else {//@一个用户时遇到edittext长度超过限制
                        showToast(R.string.bxu);
                        hideKeyboard();
                    }
                }
            }
        }

        // The album fragment gets every result, including cancelled ones, after this class has
        // handled its own request codes.
        if (albumFragment != null) {
            albumFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Steps are tried in order and each one consumes the press: close the keyboard/picker, pop
        // a fragment, let the visible album go back, then leave.
        if (pickerShowing) {
            hideKeyboard();
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        int backStackEntryCount = manager.getBackStackEntryCount();
        if (backStackEntryCount > 0) {
            manager.popBackStack();
            return;
        }

        if (albumFragment != null && albumVisible) {
            albumFragment.handleBack();
            return;
        }

        // Leaving asks for confirmation only if there is unsent content: any image, any video or
        // any text.
        boolean shouldFinish = videoCount > 0 || imageCount > 0;//有视频或者有图片时
        if (!shouldFinish) {
            Editable editText = contentEdit.getText();
            shouldFinish = editText != null && editText.length() > 0;//有文本时
        }
        if (shouldFinish) {
            ResultCallback func = new ResultCallback() {
                @Override
                public void onResult(int action, Object data) {
                    // Action 1 comes from the confirm view in the dialog; other actions leave the
                    // screen open.
                    switch (action) {
                        case 1:
                            finishWithTransition();
                            break;
                    }
                }
            };
            ThemedDialog dialog = new ThemedDialog(this, R.style.zh);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(R.layout.ry);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams attrs = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            attrs.x = 0;
            attrs.y = 0;
            attrs.width = WindowManager.LayoutParams.WRAP_CONTENT;
            attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attrs);
            View confirmText = dialog.findViewById(R.id.hce);
            View closeBtn = dialog.findViewById(R.id.ahl);
            confirmText.setOnClickListener(new CallbackClickListener(func));
            closeBtn.setOnClickListener(new DialogDismissListener(dialog));
            // Kept so onDestroy can dismiss it if the activity is destroyed while it is showing.
            exitDialog = dialog;
            dialog.show();
        } else {
            finishWithTransition();
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // Rapid repeat taps are ignored, but the analytics tracking call at the end still runs for
        // them.
        if (!ChatUtils.isRapidClick()) {
            if (view == backButton) {
                onBackPressed();
            } else if (view == webButton) {
                WebViewActivity.startWithFlag(this, AppConstants.configUrl, true);
            } else if (view == publishButton) {
                // Publishing needs the adapter and presenter to exist and either an adapter item
                // or non-blank text.
                if (imageAdapter != null &&
                        !(imageAdapter.getItemCount() == 0 && TextUtils.isEmpty(contentEdit.getText().toString().trim())) && presenter != null) {
                    List<String> items = contentEdit.getMentions(true);
                    HashMap<String, DynamicAtBean> atFriends = new HashMap<>();
                    // The request's mention map is keyed the way the mention appears in the text
                    // (prefix, nickname, U+2005), with the details stored in atUsers when the
                    // friend was picked; a name with no entry maps to null.
                    for (int i = 0; i < items.size(); i++) {
                        byte[] atBytes = {110};
                        byte[] atMask = {46, 8};
                        for (int k = 0, m = 0; k < 1; k++, m++) {
                            if (m >= 2) {
                                m = 0;
                            }
                            atBytes[k] ^= atMask[m];
                        }
                        atFriends.put(androidx.appcompat.view.menu.a_2.p(new StringBuilder().append(new String(atBytes, StandardCharsets.UTF_8)), items.get(i), '\u2005'), atUsers.get(items.get(i)));
                    }
                    //获取话题id
                    String tagStr = "";
                    if (topicAdapter != null) {
                        List<DynamicBean.Tags> selectTags = topicAdapter.items;
                        // A topic is sent only when the topic list holds exactly one tag and that
                        // tag is not flagged isUnSelec; otherwise tags stays empty.
                        if (selectTags != null && selectTags.size() == 1) {
                            DynamicBean.Tags tags = selectTags.get(0);
                            if (tags != null && !tags.isUnSelec) {
                                byte[] tagPrefix = {-24};
                                byte[] tagPrefixMask = {-77, -59};
                                for (int k = 0, m = 0; k < 1; k++, m++) {
                                    if (m >= 2) {
                                        m = 0;
                                    }
                                    tagPrefix[k] ^= tagPrefixMask[m];
                                }
                                StringBuilder tagBuilder = new StringBuilder().append(new String(tagPrefix, StandardCharsets.UTF_8)).append(tags.tag_id);
                                byte[] tagSuffix = {113};
                                byte[] tagSuffixMask = {44, -50};
                                for (int k = 0, m = 0; k < 1; k++, m++) {
                                    if (m >= 2) {
                                        m = 0;
                                    }
                                    tagSuffix[k] ^= tagSuffixMask[m];
                                }
                                tagStr = tagBuilder.append(new String(tagSuffix, StandardCharsets.UTF_8)).toString();
                            }
                        }
                    }
                    String text = contentEdit.getText().toString();
                    List<PicInfo> picInfos = imageAdapter.getPicInfos();
                    VideoInfo videoInfo = null;
                    // Only the first VideoInfo among the adapter items is sent.
                    for (int i = 0; i < imageAdapter.items.size(); i++) {
                        if (imageAdapter.items.get(i) instanceof VideoInfo) {
                            videoInfo = (VideoInfo) imageAdapter.items.get(i);
                            break;
                        }
                    }
                    int amount = getPaymentAmount();
                    // The request is only sent while the presenter still has a view, and needs
                    // text, a video or at least one picture.
                    if (presenter.view != null && (!TextUtils.isEmpty(text) || videoInfo != null || picInfos.size() != 0)) {
                        DynamicContentBean content = new DynamicContentBean();
                        content.setPic(picInfos);
                        content.setText(text);
                        content.setVideo(videoInfo);
                        content.setTags(tagStr);
                        presenter.view.onLoading(true);
                        ApiClient.BaseRequest publishRequest = new DynamicPublishRequest(content, atFriends, String.valueOf(amount));
                        ResultObserver observer = new ResultObserver(presenter);
                        NetworkLiveData<ResultInfo> liveData = new NetworkLiveData<>();
                        // The result is observed with this activity as lifecycle owner, so
                        // ResultObserver is not called after the activity is destroyed.
                        liveData.observe(this, observer);
                        publishRequest.liveData = liveData;
                        HttpManager.getInstance().enqueue(publishRequest);
                    }
                }
            } else if (view == pictureButton) {
                // The picture and video buttons both open the same album sheet; the album pages
                // decide which media type is picked.
                openAlbum();
            } else if (view == videoButton) {
                openAlbum();
            } else if (view == albumButton) {
                openCapture();
            } else if (view == topicEntry || view == topicList) {
                // If a valid tag is already chosen it is preselected in the sheet before showing
                // it.
                StatsReporter.report(11213, "");
                if (topicDialog != null) {
                    boolean hastag = topicAdapter != null && topicAdapter.items != null && topicAdapter.items.size() != 0
                            && topicAdapter.items.get(0) != null && !topicAdapter.items.get(0).isUnSelec;
                    //已经选择了 带出默认
                    if (hastag) {
                        topicDialog.selectTag(topicAdapter.items.get(0));
                    }
                    topicDialog.show();
                }
            } else if (view == paymentLayout) {
                showPaymentDialog();
                StatsReporter.report(11219, "");
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.dm);
        StatusBarHelper.setStatusBarColor(this, 0xffffffff);
        Intent intent = getIntent();
        if (intent != null) {
            // Without an intent the fields keep their Java defaults, so sourceType stays 0 rather
            // than -1.
            sourceType = intent.getIntExtra(EXTRA_SOURCE_TYPE, -1);
            initialText = intent.getStringExtra(EXTRA_INITIAL_TEXT);
            openPayment = intent.getBooleanExtra(EXTRA_OPEN_PAYMENT, false);
            selectedTagId = intent.getStringExtra(EXTRA_TAG_ID);
        }


        // Scoped to this activity, so the album fragment and the select bar built below share this
        // same instance of selection state.
        albumViewModel = new ViewModelProvider(DynamicPublishActivity.this).get(AlbumSelectManagerViewModel.class);

        backButton = findViewById(R.id.dpc);
        backButton.setOnClickListener(this);
        webButton = findViewById(R.id.dsq);
        webButton.setOnClickListener(this);
        publishButton = findViewById(R.id.lnf);//发布按钮
        publishButton.setOnClickListener(this);
        AvatarView avatarView = (AvatarView) findViewById(R.id.dqu);
        avatarView.loadAvatar(UserManager.INSTANCE.getCurrentUser().avatar,
                R.drawable.bzd
        );
        LMTextView load_nick = (LMTextView) findViewById(R.id.lmk);
        load_nick.setAppText(UserManager.INSTANCE.getCurrentUser().nickname);
        shareContainer = findViewById(R.id.ayp);
        bottomContainer = findViewById(R.id.uo);
        contentEdit = (InputDialog) findViewById(R.id.bpk);
        paymentLayout = findViewById(R.id.fxc);
        amountText = findViewById(R.id.kum);
        priceText = findViewById(R.id.kul);
        paymentLayout.setOnClickListener(this);
        contentEdit.setNeedDisAllow(true);
        byte[] colorBytes = {};
        byte[] colorMask = {-91, 29};
        for (int i = 0, j = 0; i < 9; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            colorBytes[i] ^= colorMask[j];
        }
        contentEdit.setMentionTextColor(Color.parseColor(new String(colorBytes, StandardCharsets.UTF_8)));
        // This replaces any filters already on the edit text with the 1000-char MaxLengthFilter.
        contentEdit.setFilters(new InputFilter[]{new MaxLengthFilter(1000)});
        contentEdit.addTextChangedListener(new ContentTextWatcher(this));
        contentEdit.setOnMentionInputListener(new TextInputCallback(this));

        imageList = (RecyclerView) findViewById(R.id.ifv);
        imageAdapter = new DynamicPublishImageAdapter(new PublishImageListener(this));
        imageList.setAdapter(imageAdapter);
        imageList.addItemDecoration(new SmallSpacingDecoration(this));
        albumButton = findViewById(R.id.lzx);
        albumButton.setOnClickListener(this);
        pictureButton = findViewById(R.id.dov);
        videoButton = findViewById(R.id.dnt);
        pictureButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);

        topicTip = findViewById(R.id.fov);
        topicList = findViewById(R.id.ibw);
        topicList.setOnClickListener(new DialogClickListener(DynamicPublishActivity.this, 0));
        topicEntry = findViewById(R.id.mdr);
        if (LocaleUtils.isRtlLayout()) {
            topicEntry.setBackgroundResource(R.drawable.gpg);
        } else {
            topicEntry.setBackgroundResource(R.drawable.gpf);
        }
        topicList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // The topic row scrolls horizontally and is backed by the adapter whose items are read at
        // publish time.
        topicAdapter = new DynamicTopicAdapter(true, 5);
        topicList.addItemDecoration(new LeftOffsetDecoration(this));
        topicAdapter.tagClickListener = new TopicClickListener(this);
        topicList.setAdapter(topicAdapter);
        topicEntry.setOnClickListener(new SwitchClickListener(DynamicPublishActivity.this, 1));
        topicDialog = new DynamicTopicSheetDialog(this, presenter);
        topicDialog.tagSelectListener = new TopicSheetListener(this);

        // Sets the initial button states: no media and no text, so publish starts disabled.
        updateButtons();

        Preferences preferences = Preferences.getInstance(DynamicPublishActivity.this);
        StringBuilder userKey = f0_2.i(preferences, UserManager.INSTANCE.getUserId());
        byte[] separatorBytes = {-80};
        byte[] separatorMask = {-17, -15};
        for (int i = 0, j = 0; i < 1; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            separatorBytes[i] ^= separatorMask[j];
        }
        StringBuilder key = userKey.append(new String(separatorBytes, StandardCharsets.UTF_8));
        byte[] flagBytes = {};
        byte[] flagMask = {-61, 12};
        for (int i = 0, j = 0; i < 23; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            flagBytes[i] ^= flagMask[j];
        }
        // The guide popup under the payment row is shown only while the per-user preference flag
        // is unset, and the flag is then written as true, so each user sees it once.
        if (!ViewUtils.appendAndCheck(key, new String(flagBytes, StandardCharsets.UTF_8), preferences, false)) {
            if (tipPopup == null) {
                tipPopup = new GuidePopup(this);
            }
            tipPopup.showAsDropDown(paymentLayout);

            Preferences checkPreferences = Preferences.getInstance(DynamicPublishActivity.this);
            StringBuilder checkUserKey = f0_2.i(checkPreferences, UserManager.INSTANCE.getUserId());
            byte[] checkSeparatorBytes = {94};
            byte[] checkSeparatorMask = {1, 0};
            for (int i = 0, j = 0; i < 1; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                checkSeparatorBytes[i] ^= checkSeparatorMask[j];
            }
            StringBuilder checkKey = checkUserKey.append(new String(checkSeparatorBytes, StandardCharsets.UTF_8));
            byte[] checkFlagBytes = {};
            byte[] checkFlagMask = {-106, 92};
            for (int i = 0, j = 0; i < 23; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                checkFlagBytes[i] ^= checkFlagMask[j];
            }
            t_2.a(checkKey, new String(checkFlagBytes, StandardCharsets.UTF_8), checkPreferences, true);
        }

        // commitAllowingStateLoss lets the transaction go through even if state was already saved,
        // at the cost of losing it on restore.
        shareFragment = new DynamicPublishShareFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(shareContainer.getId(), shareFragment)
                .commitAllowingStateLoss();

        // The bridge is attached right after the presenter exists; until then nothing can receive
        // presenter callbacks.
        presenter = new DynamicPublishPresenter(this, sourceType, this);
        presenter.view = new PublishActivityBridge() {
            @Override
            public void onPicturesAdded(List<PicInfo> list) {
                if (list != null && list.size() != 0) {
                    if (!list.isEmpty()) {
                        List<Object> oldItems = imageAdapter.items;
                        ArrayList<Object> newItems = new ArrayList<>();
                        newItems.addAll(oldItems);
                        if (!newItems.isEmpty()) {
                            newItems.remove(newItems.size() - 1);
                        }
                        newItems.addAll(list);
                        // placeholder item for the add button
                        if (newItems.size() < 9) {
                            newItems.add(Integer.valueOf(0));
                        }
                        // The diff is computed before the adapter's own list is rewritten in
                        // place, because the callback compares the old contents with the new ones.
                        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new PublishImageDiffCallback(imageAdapter, oldItems, newItems));
                        oldItems.clear();
                        oldItems.addAll(newItems);
                        result.dispatchUpdatesTo(imageAdapter);
                    }
                    ArrayList<Uri> sourceUris = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        sourceUris.add(list.get(i).getSourceUri());
                    }
                    if (!sourceUris.isEmpty()) {
                        for (Uri uri : sourceUris) {
                            // New source URIs are merged into the shared selection without
                            // duplicates and posted so the album marks them as chosen.
                            if (!albumViewModel.selectedUris.contains(uri)) {
                                albumViewModel.selectedUris.add(uri);
                            }
                        }
                        albumViewModel.uriLiveData.setValue(albumViewModel.selectedUris);
                    }
                    // The album's pending picks are cleared and their selection numbers reset to
                    // 0, and the cleared items are posted so the album can unmark them; the sheet
                    // is then hidden.
                    ArrayList<SelectedMedia> clearedMedia = new ArrayList<>();
                    for (int i = 0; i < albumViewModel.selectedMedia.size(); i++) {
                        SelectedMedia media = albumViewModel.selectedMedia.get(i);
                        media.selectIndex = 0;
                        clearedMedia.add(media);
                    }
                    albumViewModel.selectedMedia.clear();
                    albumViewModel.selectedMediaLiveData.setValue(albumViewModel.selectedMedia);
                    albumViewModel.clearedMediaLiveData.setValue(clearedMedia);
                    setSheetMode(2);
                }
            }

            @Override
            public void onLoading(boolean loading) {
                if (loading) {
                    DynamicPublishActivity.this.showLoading();
                } else {
                    dismissLoading();
                }
            }

            @Override
            public void onCountChanged(int image, int video) {
                imageCount = image;
                videoCount = video;
                // The view model is only updated and posted when the video count actually changes,
                // which avoids redundant observer calls.
                if (albumViewModel.count != video) {
                    albumViewModel.count = video;
                    albumViewModel.countLiveData.setValue(video);
                }
                updateButtons();
            }
        };
        // Registered for NormalVidInfo events handled in onEventMainThread; onDestroy unregisters
        // it.
        EventHub.getDefault().register(this);
        //初次进入 刷新下话题数据
        presenter.searchTopics("", "");

        CallbackDispatcher2 paymentCallback = new CallbackDispatcher2(this, 1);
        HttpManager.getInstance().enqueue(new SimpleRequest(paymentCallback));

        // The payment dialog opens at once when the caller asked for it through the extra.
        if (paymentLayout != null && openPayment) {
            showPaymentDialog();
        }

        // Holds true when none of the media permissions is denied; it picks the initial sheet mode
        // below.
        noPermission = !PermissionHelper.anyPermissionDenied(PermissionHelper.getMediaPermissions());
        AlbumCreateInfo.Builder createBuilder = AlbumCreateInfo.newBuilder();
        createBuilder.splitSelectMode = false;
        // imageCount is still 0 here, so the all and image pages allow 9 picks, and the video page
        // allows 1.
        createBuilder.maxSelectCount = 9 - imageCount;
        createBuilder.pageMode = AlbumPageMode.All;
        createBuilder.multiSelect = multiSelect;
        createBuilder.setByImageView = false;
        AlbumPageInfo allPage = new AlbumPageInfo();
        allPage.setMaxSelectCount(createBuilder.maxSelectCount);
        allPage.setPageType(AlbumPageType.ALl);
        createBuilder.pages.add(allPage);
        AlbumPageInfo imagePage = new AlbumPageInfo();
        imagePage.setMaxSelectCount(createBuilder.maxSelectCount);
        imagePage.setPageType(AlbumPageType.IMAGE);
        createBuilder.pages.add(imagePage);
        AlbumPageInfo videoPage = new AlbumPageInfo();
        videoPage.setMaxSelectCount(1);
        videoPage.setPageType(AlbumPageType.VIDEO);
        createBuilder.pages.add(videoPage);
        ArrayList<AlbumPageInfo> pages = createBuilder.pages;
        if (pages != null && pages.size() != 0) {
            AlbumCreateInfo info = new AlbumCreateInfo(createBuilder);
            AlbumFragmentListener albumListener = new AlbumFragmentListener(this);
            AlbumFragment fragment = new AlbumFragment();
            fragment.host = albumListener;
            Bundle args = new Bundle();
            args.putSerializable(AlbumFragment.argInfoKey, info);
            fragment.setArguments(args);
            albumFragment = fragment;
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.hz, albumFragment)
                    .commitAllowingStateLoss();//添加到容器中

            albumLayer = findViewById(R.id.eyu);
            albumLayer.setVisibility(View.VISIBLE);
            final AlbumSelectBarController albumBarController = new AlbumSelectBarController(this, getSupportFragmentManager(), albumLayer, R.id.hsz, albumViewModel);
            albumBarController.callback = new ActionListener(this);
            sheetLayer = findViewById(R.id.aab);
            sheetLayer.setVisibility(View.VISIBLE);
            sheetBehavior = BottomSheetBehavior.from(sheetLayer);
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            SheetStateListener callback = new SheetStateListener(this);
            sheetBehavior.addBottomSheetCallback(callback);
            // With permissions granted and no picker open the sheet starts collapsed, otherwise
            // hidden until openAlbum succeeds.
            setSheetMode(noPermission && !pickerShowing ? 0 : 2);

            // The type is fixed to HeightChange, so the KeyboardWatcher branch is the one taken.
            BaseKeyboardHelper.Type type = BaseKeyboardHelper.Type.HeightChange;
            BaseKeyboardHelper watcher;
            if (type == BaseKeyboardHelper.Type.VisibleChange) {
                watcher = new SoftKeyboardAdjuster(this, false);
            } else {
                watcher = new KeyboardWatcher(this);
            }
            StateCallback watcherCallback = new StateCallback(this);
            CommonsSDK.getInstance();
            // The callback is added only once to the watcher's listener list.
            if (!watcher.listeners.contains(watcherCallback)) {
                watcher.listeners.add(watcherCallback);
            }
            return;
        }
        byte[] messageBytes = {};
        byte[] messageMask = {68, 47};
        for (int i = 0, j = 0; i < 25; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            messageBytes[i] ^= messageMask[j];
        }
        // Reached only when the album builder ends up with no pages, and it aborts creation with
        // an exception.
        throw new IllegalArgumentException(new String(messageBytes, StandardCharsets.UTF_8));
    }

    @Override
    public void onDestroy() {
        // Unregistering stops event delivery to a destroyed activity.
        super.onDestroy();
        EventHub.getDefault().unregister(this);
        hideKeyboard();
        if (presenter != null) {
            // Clearing the view and pending handler messages keeps late presenter callbacks and
            // posted work from touching this activity.
            presenter.view = null;
            presenter.handler.removeCallbacksAndMessages(null);
        }
        // Dialogs still showing are dismissed so their windows do not outlive the activity.
        if (tipDialog != null) {
            tipDialog.dismiss();
            tipDialog = null;
        }
        if (exitDialog != null) {
            exitDialog.dismiss();
            exitDialog = null;
        }
    }

    /**
     * Any video event hides the sheet; state 5 also turns on loading and hands the info an upload
     * callback bound to the presenter.
     */
    public void onEventMainThread(NormalVidInfo info) {
        setSheetMode(2);
        if (info.state == 5) {
            if (presenter.view != null) {
                presenter.view.onLoading(true);
            }
            byte[] firstBytes = {};
            byte[] firstMask = {-4, -61};
            for (int i = 0, j = 0; i < 3; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                firstBytes[i] ^= firstMask[j];
            }
            new String(firstBytes, StandardCharsets.UTF_8);
            byte[] secondBytes = {};
            byte[] secondMask = {-49, 6};
            for (int i = 0, j = 0; i < 18; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                secondBytes[i] ^= secondMask[j];
            }
            new String(secondBytes, StandardCharsets.UTF_8);
            info.setUploadCallback(new VideoInfoCallback(presenter, info));
        }
    }

    @Override //权限结果回调
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 2 answers the request made in openAlbum; once no media permission is denied the
        // sheet expands, otherwise the permission dialog is shown.
        if (requestCode == 2) {
            if (!PermissionHelper.anyPermissionDenied(PermissionHelper.getMediaPermissions())) {
                setSheetMode(1);
            } else {
                PermissionHelper.showPermissionDialog(DynamicPublishActivity.this, permissions, false,
                        291,
                        null
                );
            }
        }
    }


}
