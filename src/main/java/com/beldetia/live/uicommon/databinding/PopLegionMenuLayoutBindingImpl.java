/*
 * Binds a popup menu of ten action rows and their dividers to a LegionPopHomeMenuViewModel and
 * routes each row's click to an action on the hosting LegionDetailsActivity. Five observable
 * booleans on the view model (owner, member, box tips, two switches) each own one dirty bit.
 * onFieldChange, setViewModel and invalidateAll set bits in mDirtyFlags, and executeBindings
 * clears them and recomputes only the texts and visibilities whose masks match. The constructor
 * builds ten click listeners, each tagged with a number, and executeBindings attaches them once.
 * handleClick switches on that number and reaches the activity through the view model's listener
 * cast to MenuContext.
 */
package com.beldetia.live.uicommon.databinding;

import app.listener.ConversationStore;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentManager;

import app.widget.LegionMenuPopup;

import app.session.UserProfile;
import app.session.ApiClient;

import codec.StringDecoder;

import com.app.immsg.msg.LegionBoxReceiveTipsMsgContent;
import com.beldetia.common.http.HttpManager;
import com.beldetia.legion.viewmodel.LegionDetailsViewModel;
import com.beldetia.legion.viewmodel.LegionPopHomeMenuViewModel;
import com.beldetia.legionmodel.LegionBasicInfo;
import com.beldetia.legionmodel.LegionHomeDetailModel;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.plusme.live.R;

import app.live.dialog.LegionPowerSquareActivity;
import app.live.dialog.LegionCreateOrModifyActivity;
import app.live.dialog.LegionDetailsActivity;

import app.media.thumb.ReportDialogFragment;

import app.main.ReportType;

import app.aitools.listeners.CallbackDispatcher;

import app.menu.MenuContext;

import app.share3.AppConstants;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.ui8.WebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.legion.ui.DialogBuilder;

import app.chat.util.ChatUtils;

import legion.request.IndexedRequest;

import app.core3.AppManager;

import app.util3.ToastUtils;

import game.h5.dialog.MultiCallbackListener;

import app.res.ResourceProvider;

import binding.adapter.ViewBindingAdapters;

public class PopLegionMenuLayoutBindingImpl extends PopLegionMenuLayoutBinding implements ConversationStore.ClickHandler {

    /**
     * Ten click listeners, each built in the constructor from this binding and a number that
     * selects a case in handleClick. executeBindings attaches them to the action rows only on a
     * pass where bit 0x40 is set.
     */
    @Nullable
    public final View.OnClickListener mCallback29;
    @Nullable
    public final View.OnClickListener mCallback35;
    @Nullable
    public final View.OnClickListener mCallback31;
    @Nullable
    public final View.OnClickListener mCallback27;
    @Nullable
    public final View.OnClickListener mCallback23;
    @Nullable
    public final View.OnClickListener mCallback33;
    @Nullable
    public final View.OnClickListener mCallback36;
    @Nullable
    public final View.OnClickListener mCallback34;
    @Nullable
    public final View.OnClickListener mCallback32;
    @Nullable
    public final View.OnClickListener mCallback25;
    /**
     * Pending-change bits. 1, 2, 4, 8 and 16 track isOwner, boxTipsOpen, isMember, secondSwitchOn
     * and firstSwitchOn. 32 marks a new view model and 64 a full invalidation. Outside the
     * constructor it is read and written under synchronized(this).
     */
    public long mDirtyFlags;
    @NonNull
    public final View dividerEighth;
    @NonNull
    public final View dividerFirst;
    @NonNull
    public final View dividerFourth;
    @NonNull
    public final View dividerNinth;
    @NonNull
    public final View dividerSecond;
    @NonNull
    public final View dividerTenth;
    @NonNull
    public final View dividerThird;
    @NonNull
    public final LMAppCompatTextView tvEighthAction;
    @NonNull
    public final LMAppCompatTextView tvFifthAction;
    @NonNull
    public final LMAppCompatTextView tvFirstAction;
    @NonNull
    public final LMAppCompatTextView tvNinthAction;
    @NonNull
    public final LMAppCompatTextView tvSeventhAction;
    @NonNull
    public final LMAppCompatTextView tvSixthAction;
    @NonNull
    public final LMAppCompatTextView tvTenthAction;
    @NonNull
    public final LMAppCompatTextView tvThirdAction;
    @NonNull
    public final LMAppCompatTextView tvToggleTips;

    /**
     * Most cases read viewModel.listener and cast it to MenuContext to reach the
     * LegionDetailsActivity, so the listener must be a MenuContext or the cast throws
     * ClassCastException. A null view model or null listener makes the click do nothing and leaves
     * the popup open.
     */
    @Override
    public final void handleClick(int id, View view) {
        // hasData turns false only when viewModel is null (cases 1, 2 and 5), and in case 10 also
        // when the user is not the owner.
        boolean hasData = true;
        switch (id) {
            // Attached to tvSecondAction. Launches the power square screen from the clicked view's
            // context, then dismisses the popup; a null view or context skips both steps.
            case 1: {
                LegionPopHomeMenuViewModel mm = viewModel;
                if (!(mm == null)) {
                    if (view != null) {
                        Context context = view.getContext();
                    }
                } else {
                    hasData = false;
                }
                if (hasData) {
                    if (view != null) {
                        Context ctx = view.getContext();
                        if (mm != null) {
                            if (ctx != null) {
                                LegionPowerSquareActivity.launch(ctx);
                                LegionMenuPopup.MenuItemListener l = mm.listener;
                                if (l != null) {
                                    LegionDetailsActivity.dismissPopup(((MenuContext) l).activity);
                                }
                            }
                        }
                    }
                }
                break;
            }
            // Attached to tvSixthAction. Opens a web page whose address is AppConstants' prefix
            // plus a decoded suffix, then dismisses the popup.
            case 2: {
                LegionPopHomeMenuViewModel mm = viewModel;
                if (!(!(mm != null))) {
                    if (view != null) {
                        Context context = view.getContext();
                    }
                } else {
                    hasData = false;
                }
                if (!hasData) {
                    break;
                } else {
                    if (view != null) {
                        Context ctx = view.getContext();
                        if (mm != null) {
                            if (ctx != null) {
                                StringBuilder urlBuilder = new StringBuilder().append(AppConstants.getPrefix());
                                // XOR-decode the suffix appended to the prefix
                                byte[] encoded = new byte[]{};
                                // keyIndex wraps back to 0 once it reaches 2, so the two key bytes
                                // alternate across the data.
                                byte[] key = new byte[]{98, -51};
                                int index = 0;
                                int keyIndex = 0;
                                while (index < 27) {
                                    if (keyIndex >= 2) {
                                        keyIndex = 0;
                                    }
                                    encoded[index] ^= key[keyIndex];
                                    index++;
                                    keyIndex++;
                                }
                                Charset charset = StandardCharsets.UTF_8;

                                Context context = ctx;
                                // The joined URL goes to WebViewActivity.startWithFlag with true
                                // as its flag. The popup is dismissed only after that call
                                // returns.
                                WebViewActivity.startWithFlag(context, urlBuilder.append(new String(encoded, charset)).toString(), true);
                                LegionMenuPopup.MenuItemListener l = mm.listener;
                                if (l != null) {
                                    LegionDetailsActivity.dismissPopup(((MenuContext) l).activity);
                                }
                            }
                        }
                    }
                    break;
                }
            }
            // Attached to tvSeventhAction. Opens the share dialog with the home fragment's detail
            // model. When no model is loaded yet the dialog is skipped, but the popup is still
            // dismissed.
            case 3: {
                LegionPopHomeMenuViewModel mm = viewModel;
                if (!(mm == null)) {
                    LegionMenuPopup.MenuItemListener l = mm.listener;
                    if (l != null) {
                        MenuContext mc = (MenuContext) l;
                        LegionDetailsActivity detailsActivity = mc.activity;
                        LegionHomeDetailModel hm = detailsActivity.homeFragment.detailModel;
                        if (hm != null) {
                            detailsActivity.showShareDialog(hm);
                        }
                        LegionDetailsActivity.dismissPopup(mc.activity);
                    }
                }
                break;
            }
            // Attached to tvEighthAction, which executeBindings shows only to non-owners. Builds a
            // report dialog that carries a JSON description of the legion as its extra info.
            case 4: {
                LegionPopHomeMenuViewModel mm = viewModel;
                if (mm != null) {
                    LegionMenuPopup.MenuItemListener l = mm.listener;
                    if (l != null) {
                        MenuContext mc = (MenuContext) l;
                        LegionDetailsActivity legionDetailsActivity = mc.activity;
                        String k = LegionDetailsActivity.EXTRA_LEGION_ID;
                        // A new ReportDialogFragment replaces whatever the activity's
                        // permissionHelper held before, so each click shows a fresh dialog with
                        // its own extra info.
                        legionDetailsActivity.permissionHelper = new ReportDialogFragment(legionDetailsActivity);
                        LegionBasicInfo basicInfo = legionDetailsActivity.homeFragment.basicInfo;
                        JSONObject judge = null;
                        // The current user id is always put. When basicInfo is present, the JSON
                        // also gets the legion name, the game tag (only if non-empty), the legion
                        // id, a live flag, the live id, source type, source id and room id. The
                        // keys come from decoder.
                        try {
                            judge = new JSONObject();
                            byte[] keyData = new byte[]{};
                            byte[] keyMask = new byte[]{44, 52};
                            StringDecoder decoder = ChatUtils.decoder;
                            judge.put(decoder.decode(keyData, keyMask), AppManager.service.getUserId());
                            if (basicInfo != null) {
                                judge.put(decoder.decode(new byte[]{}, new byte[]{}), basicInfo.legionName);
                                if (!basicInfo.gameTag.isEmpty()) {
                                    judge.put(decoder.decode(new byte[]{}, new byte[]{}), basicInfo.gameTag);
                                }
                                judge.put(decoder.decode(new byte[]{}, new byte[]{}), basicInfo.legionId);
                                // Example: liveStatus 20 stores 1; any other value, such as 10,
                                // stores 0.
                                judge.put(decoder.decode(new byte[]{}, new byte[]{}), basicInfo.liveStatus == 20 ? 1 : 0);
                                judge.put(decoder.decode(new byte[]{}, new byte[]{}), basicInfo.liveId);
                                judge.put(decoder.decode(new byte[]{}, new byte[]{}), basicInfo.sourceType);
                                judge.put(decoder.decode(new byte[]{}, new byte[]{}), basicInfo.sourceId);
                                judge.put(decoder.decode(new byte[]{}, new byte[]{}), basicInfo.roomId);
                            }
                        } catch (JSONException e) {
                            // judge is created before any put, so after a JSONException it still
                            // holds the fields put so far and the toString below does not fail on
                            // null.
                            e.printStackTrace();
                        }

                        String line = judge.toString();
                        // The profile gets legionId and gameTitle, and setup runs, only when
                        // basicInfo is present. Without it the dialog is shown with only extraInfo
                        // set.
                        UserProfile profile = new UserProfile();
                        if (basicInfo != null) {
                            profile.legionId = basicInfo.legionId;
                            profile.gameTitle = basicInfo.legionName;
                            legionDetailsActivity.permissionHelper.setup(profile, false, legionDetailsActivity.legionId, basicInfo.ownerId, ReportType.REPORT_TYPE.LEGION.getValue(), "", null, 0, "");
                        }
                        legionDetailsActivity.permissionHelper.extraInfo = line;
                        FragmentManager fragmentManager = legionDetailsActivity.getSupportFragmentManager();
                        // Showing is skipped once the activity's state is saved, since
                        // FragmentManager does not allow committing transactions after
                        // onSaveInstanceState. The popup is dismissed either way.
                        if (!fragmentManager.isStateSaved()) {
                            legionDetailsActivity.permissionHelper.show2(fragmentManager, ReportDialogFragment.class.getName());
                        }
                        LegionDetailsActivity.dismissPopup(mc.activity);
                    }
                }
                break;
            }
            // Attached to tvNinthAction, which executeBindings shows only to the owner. Starts
            // LegionCreateOrModifyActivity with editModeExtra set to false, then dismisses the
            // popup.
            case 5: {
                LegionPopHomeMenuViewModel mm = viewModel;
                if (!(mm == null)) {
                    if (view != null) {
                        Context context = view.getContext();
                    }
                } else {
                    hasData = false;
                }
                if (!hasData) {
                    break;
                } else {
                    if (view != null) {
                        Context ctx = view.getContext();
                        if (mm != null) {
                            if (ctx != null) {
                                String extraKey = LegionCreateOrModifyActivity.editModeExtra;
                                Intent intent = new Intent(ctx, LegionCreateOrModifyActivity.class);
                                // startActivity from a context that is not an activity needs
                                // FLAG_ACTIVITY_NEW_TASK. An AppCompatActivity context starts the
                                // screen in its own task without the flag.
                                if (!(ctx instanceof AppCompatActivity)) {
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                }
                                intent.putExtra(LegionCreateOrModifyActivity.editModeExtra, false);
                                ctx.startActivity(intent);
                                LegionMenuPopup.MenuItemListener l = mm.listener;
                                if (l != null) {
                                    LegionDetailsActivity.dismissPopup(((MenuContext) l).activity);
                                }
                            }
                        }
                    }
                    break;
                }
            }
            // Attached to tvTenthAction, which executeBindings shows only to members. Asks the
            // server to flip the first switch through the view model's firstSwitchCallback.
            case 6: {
                LegionPopHomeMenuViewModel mm = viewModel;
                if (mm != null) {
                    LegionMenuPopup.MenuItemListener l = mm.listener;
                    if (l != null) {
                        MenuContext mc = (MenuContext) l;
                        // compareAndSet(false, true) lets only one click claim the pending flag.
                        // While the flag is already true the click does nothing and the popup
                        // stays open; this case never clears the flag.
                        if (!mc.activity.firstSwitchPending.compareAndSet(false, true)) {
                        } else {
                            boolean join = !TextUtils.isEmpty(mc.activity.legionId);
                            if (join) {
                                LegionBasicInfo basicInfo = mc.basicInfo;
                                if (basicInfo != null) {
                                    LegionDetailsActivity legionDetailsActivity = mc.activity;
                                    LegionDetailsViewModel detailsViewModel = legionDetailsActivity.viewModel;
                                    // The request carries the opposite of the current value:
                                    // firstSwitch 0 sends 1, and 1 sends 0. The third argument is
                                    // 0 here and 1 in the second-switch case.
                                    ApiClient.BaseRequest request = new IndexedRequest(legionDetailsActivity.legionId, 1 - basicInfo.firstSwitch, 0);
                                    request.callback = detailsViewModel.firstSwitchCallback;
                                    HttpManager.getInstance().send(request);
                                }
                            }
                            // Once the flag is claimed the popup closes, even when legionId is
                            // empty or basicInfo is null and no request is sent.
                            LegionDetailsActivity.dismissPopup(mc.activity);
                        }
                    }
                }
                break;
            }
            // Attached to tvFirstAction. Mirrors the first-switch case for the second switch,
            // using secondSwitchPending, secondSwitch, secondSwitchCallback and third argument 1.
            case 7: {
                LegionPopHomeMenuViewModel mm = viewModel;
                if (!(!(mm == null))) {
                } else {
                    LegionMenuPopup.MenuItemListener l = mm.listener;
                    if (l != null) {
                        MenuContext mc = (MenuContext) l;
                        if (!mc.activity.secondSwitchPending.compareAndSet(false, true)) {
                        } else {
                            boolean quit = !TextUtils.isEmpty(mc.activity.legionId);
                            if (quit) {
                                LegionBasicInfo basicInfo = mc.basicInfo;
                                if (basicInfo != null) {
                                    LegionDetailsActivity legionDetailsActivity = mc.activity;
                                    LegionDetailsViewModel detailsViewModel = legionDetailsActivity.viewModel;
                                    ApiClient.BaseRequest request = new IndexedRequest(legionDetailsActivity.legionId, 1 - basicInfo.secondSwitch, 1);
                                    request.callback = detailsViewModel.secondSwitchCallback;
                                    HttpManager.getInstance().send(request);
                                }
                            }
                            LegionDetailsActivity.dismissPopup(mc.activity);
                        }
                    }
                }
                break;
            }
            // Attached to tvToggleTips. Flips the stored box-tips setting for this legion id and
            // mirrors it into boxTipsOpen. That observable is registered as field 1, so the set
            // triggers a rebind that swaps the row's text. This is the one case that does not
            // dismiss the popup.
            case 8: {
                LegionPopHomeMenuViewModel mm = viewModel;
                if (mm != null) {
                    LegionMenuPopup.MenuItemListener l = mm.listener;
                    if (l != null) {
                        ObservableBoolean observableBoolean = mm.boxTipsOpen;
                        MenuContext mc = (MenuContext) l;
                        // Example: stored open is true, so toggle is false. The store and
                        // boxTipsOpen become false, and the next executeBindings computes
                        // tipsClosed true and shows R.string.edu.
                        boolean toggle = !LegionBoxReceiveTipsMsgContent.isOpen(mc.activity.legionId);
                        LegionBoxReceiveTipsMsgContent.setOpen(mc.activity.legionId, toggle);
                        observableBoolean.set(toggle);
                        ToastUtils.showToast(mc.activity, R.string.eec, 0);
                    }
                }
                break;
            }
            // Attached to tvThirdAction, which executeBindings shows only to a member who is not
            // the owner. Opens a cancelable dialog whose message is R.string.eez formatted with
            // memberCount, and stores it in the activity's firstDialog.
            case 9: {
                LegionPopHomeMenuViewModel mm = viewModel;
                if (mm != null) {
                    LegionMenuPopup.MenuItemListener l = mm.listener;
                    if (l != null) {
                        MenuContext mc = (MenuContext) l;
                        boolean ok = !TextUtils.isEmpty(mc.activity.legionId);
                        if (ok) {
                            MenuContext view1 = mc;
                            boolean ok1 = view1.basicInfo != null;
                            if (ok1) {
                                String str = ResourceProvider.getInstance().getFormattedString(R.string.eez, view1.basicInfo.memberCount);
                                boolean ok2 = str != null;
                                if (ok2) {
                                    LegionDetailsActivity legionDetailsActivity = view1.activity;
                                    DialogBuilder dialogBuilder = new DialogBuilder(legionDetailsActivity);
                                    dialogBuilder.message = str;
                                    dialogBuilder.cancelable = true;
                                    dialogBuilder.callback = new CallbackDispatcher(view1, 19);
                                    DialogBuilder builder_0 = dialogBuilder;
                                    legionDetailsActivity.firstDialog = builder_0.createDialog();
                                }
                            }
                            // The popup closes whenever legionId is non-empty, even if basicInfo
                            // was null and no dialog was built.
                            LegionDetailsActivity.dismissPopup(mc.activity);
                        }
                    }
                }
                break;
            }
            // Attached to tvFifthAction, the owner-only row. The click checks isOwner again at
            // click time, so it does nothing for a non-owner even if the row were visible. Shows a
            // cancelable R.string.ebs dialog stored in secondDialog.
            case 10: {
                LegionPopHomeMenuViewModel mm = viewModel;
                hasData = mm != null && mm.isOwner.get();
                if (!hasData) {
                } else {
                    LegionMenuPopup.MenuItemListener l = mm.listener;
                    if (l != null) {
                        MenuContext mc = (MenuContext) l;
                        boolean show = !TextUtils.isEmpty(mc.activity.legionId);
                        if (show) {
                            MenuContext view1 = mc;
                            LegionDetailsActivity legionDetailsActivity = view1.activity;
                            DialogBuilder dialogBuilder = new DialogBuilder(legionDetailsActivity);
                            dialogBuilder.message = ResourceProvider.getInstance().getString(R.string.ebs);
                            dialogBuilder.cancelable = true;
                            dialogBuilder.callback = new MultiCallbackListener(view1, 19);
                            DialogBuilder builder_0 = dialogBuilder;
                            legionDetailsActivity.secondDialog = builder_0.createDialog();
                        }
                        LegionDetailsActivity.dismissPopup(mc.activity);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * mapBindings collects the layout's 18 bound views into an array by binding index. No included
     * layouts or id-only views are passed, hence the two nulls.
     */
    public PopLegionMenuLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, null, null));
    }

    private PopLegionMenuLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of observable local fields (ids 0 to 4) that onFieldChange handles.
        // bindings[1] is tvSecondAction, which the base class holds.
        super(bindingComponent, root, 5,
                (LMAppCompatTextView) bindings[1]);
        // -1 would mark every bit dirty, but invalidateAll at the end of the constructor replaces
        // it with 64.
        this.mDirtyFlags = -1;
        // Clearing each tag removes the binding tag mapBindings used to find the view, so the
        // views carry no leftover tag.
        this.tvSecondAction.setTag(null);
        this.dividerEighth = (View) bindings[4];
        this.dividerEighth.setTag(null);
        this.dividerFirst = (View) bindings[10];
        this.dividerFirst.setTag(null);
        this.dividerFourth = (View) bindings[16];
        this.dividerFourth.setTag(null);
        this.dividerNinth = (View) bindings[6];
        this.dividerNinth.setTag(null);
        this.dividerSecond = (View) bindings[12];
        this.dividerSecond.setTag(null);
        this.dividerTenth = (View) bindings[8];
        this.dividerTenth.setTag(null);
        this.dividerThird = (View) bindings[14];
        this.dividerThird.setTag(null);
        this.tvEighthAction = (LMAppCompatTextView) bindings[5];
        this.tvEighthAction.setTag(null);
        this.tvFifthAction = (LMAppCompatTextView) bindings[17];
        this.tvFifthAction.setTag(null);
        this.tvFirstAction = (LMAppCompatTextView) bindings[11];
        this.tvFirstAction.setTag(null);
        this.tvNinthAction = (LMAppCompatTextView) bindings[7];
        this.tvNinthAction.setTag(null);
        this.tvSeventhAction = (LMAppCompatTextView) bindings[3];
        this.tvSeventhAction.setTag(null);
        this.tvSixthAction = (LMAppCompatTextView) bindings[2];
        this.tvSixthAction.setTag(null);
        this.tvTenthAction = (LMAppCompatTextView) bindings[9];
        this.tvTenthAction.setTag(null);
        this.tvThirdAction = (LMAppCompatTextView) bindings[15];
        this.tvThirdAction.setTag(null);
        this.tvToggleTips = (LMAppCompatTextView) bindings[13];
        this.tvToggleTips.setTag(null);

        ((LinearLayout) bindings[0]).setTag(null);
        // setRootTag links the root view to this binding so the binding can later be looked up
        // from the view.
        setRootTag(root);
        // Each number must match a case label in handleClick. For example mCallback25 carries 8
        // and is attached to tvToggleTips, so its clicks reach the box-tips case.
        this.mCallback25 = new ConversationStore(this, 8);
        this.mCallback29 = new ConversationStore(this, 6);
        this.mCallback35 = new ConversationStore(this, 4);
        this.mCallback31 = new ConversationStore(this, 2);
        this.mCallback27 = new ConversationStore(this, 1);
        this.mCallback33 = new ConversationStore(this, 9);
        this.mCallback36 = new ConversationStore(this, 7);
        this.mCallback34 = new ConversationStore(this, 5);
        this.mCallback32 = new ConversationStore(this, 3);
        this.mCallback23 = new ConversationStore(this, 10);
        // Sets bit 64 and requests a rebind, so the first executeBindings computes every text and
        // visibility and attaches the listeners.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // true while any change is waiting for executeBindings.
            if (this.mDirtyFlags != 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 8, the view model, is accepted. Any other id returns false so the
        // caller knows this layout has no such variable.
        if (8 != variableId) {
            variableSet = false;
        } else {
            setViewModel((LegionPopHomeMenuViewModel) variable);
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable LegionPopHomeMenuViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // Bit 32 is part of every mask executeBindings checks except the listener mask 0x40. A
            // new view model therefore recomputes all texts and visibilities and re-registers its
            // observables, but listeners are not reattached.
            this.mDirtyFlags |= 32;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 64 rather than OR-ing it, dropping bits 1 to 32. Every recompute mask also
            // includes 0x40, so everything is recomputed anyway.
            this.mDirtyFlags = 64;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        // Maps observable local id i to dirty bit 1 << i. Example: boxTipsOpen is id 1, so its
        // change sets bit 2, which matches mask 0x62 and rebinds only the toggle row's text.
        switch (localFieldId) {
            case 0:
                return markDirty((ObservableBoolean) observable, fieldId, 1L);
            case 1:
                return markDirty((ObservableBoolean) observable, fieldId, 2L);
            case 2:
                return markDirty((ObservableBoolean) observable, fieldId, 4L);
            case 3:
                return markDirty((ObservableBoolean) observable, fieldId, 8L);
            case 4:
                return markDirty((ObservableBoolean) observable, fieldId, 16L);
        }
        return false;
    }

    // Only a change of the whole observable (field id 0) marks its bit dirty
    private boolean markDirty(ObservableBoolean observable, int fieldId, long flag) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= flag;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are copied and cleared under the lock, so a change that arrives during this
            // pass sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        LegionPopHomeMenuViewModel mm = viewModel;
        String tenthText = null;
        ObservableBoolean memberField = null;
        boolean owner;
        boolean notOwner;
        int ownerHiddenVisibility;
        String toggleText;
        boolean member;
        int memberVisibility;
        String firstText;
        int ownerShownVisibility;
        // 0x7f covers every bit from 1 through 64.
        if ((dirtyFlags & 0x7fL) != 0L) {
            // 0x65 joins the owner bit with the member bit, the view model bit and the
            // invalidation bit. The owner value is needed both for owner-only rows and for rows
            // that combine owner and member.
            if ((dirtyFlags & 0x65L) != 0L) {
                ObservableBoolean ownerField = null;
                if (mm != null) {
                    ownerField = mm.isOwner;
                }
                // updateRegistration points local field 0 at the current view model's isOwner, so
                // its later changes reach onFieldChange. A null field stops the observation.
                this.updateRegistration(0, ownerField);
                owner = false;
                if (ownerField != null) {
                    owner = ownerField.get();
                }
                if (owner) {
                    // Bits from 0x80 upward only record which branch a value took. Of these, only
                    // 0x800 and 0x400000 are tested later.
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
                if ((dirtyFlags & 0x61L) != 0L) {
                    if (owner) {
                        dirtyFlags |= 0x100000L;
                        dirtyFlags |= 0x1000000L;
                    } else {
                        dirtyFlags |= 0x80000L;
                        dirtyFlags |= 0x800000L;
                    }
                }
                notOwner = !owner;
                if ((dirtyFlags & 0x65L) != 0L) {
                    if (notOwner) {
                        dirtyFlags |= 0x400000L;
                    } else {
                        dirtyFlags |= 0x200000L;
                    }
                }
                if ((dirtyFlags & 0x61L) != 0L) {
                    // 8 is View.GONE and 0 is View.VISIBLE. For an owner, the non-owner rows are
                    // hidden and the owner-only rows are shown; a non-owner gets the reverse.
                    ownerHiddenVisibility = owner ? 8 : 0;
                    ownerShownVisibility = owner ? 0 : 8;
                } else {
                    ownerHiddenVisibility = 0;
                    ownerShownVisibility = 0;
                }
            } else {
                owner = false;
                notOwner = false;
                ownerHiddenVisibility = 0;
                ownerShownVisibility = 0;
            }
            if ((dirtyFlags & 0x62L) != 0L) {
                ObservableBoolean tipsField = null;
                if (mm != null) {
                    tipsField = mm.boxTipsOpen;
                }
                this.updateRegistration(1, tipsField);
                // A missing boxTipsOpen counts as not open, so tipsClosed is true and the row
                // shows R.string.edu.
                boolean tipsClosed = !(tipsField != null ? tipsField.get() : false);
                if (tipsClosed) {
                    dirtyFlags |= 0x10000L;
                } else {
                    dirtyFlags |= 0x8000L;
                }
                toggleText = tipsClosed ? this.tvToggleTips.getResources()
                        .getString(R.string.edu) : this.tvToggleTips.getResources()
                        .getString(R.string.edo);
            } else {
                toggleText = null;
            }
            if ((dirtyFlags & 0x64L) != 0L) {
                if (mm != null) {
                    memberField = mm.isMember;
                } else {
                    memberField = null;
                }
                this.updateRegistration(2, memberField);
                member = false;
                if (memberField != null) {
                    member = memberField.get();
                }
                if (member) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
                // Members see the member rows (VISIBLE 0); everyone else has them GONE (8).
                memberVisibility = member ? 0 : 8;
            } else {
                memberField = null;
                member = false;
                memberVisibility = 0;
            }
            if ((dirtyFlags & 0x68L) != 0L) {
                ObservableBoolean secondSwitchField = null;
                if (mm != null) {
                    secondSwitchField = mm.secondSwitchOn;
                }
                this.updateRegistration(3, secondSwitchField);
                boolean secondOn = false;
                if (secondSwitchField != null) {
                    secondOn = secondSwitchField.get();
                }
                if (secondOn) {
                    dirtyFlags |= 0x4000000L;
                } else {
                    dirtyFlags |= 0x2000000L;
                }
                // tvFirstAction's text follows secondSwitchOn, and tvTenthAction's below follows
                // firstSwitchOn. This matches the click cases 7 and 6 that these rows trigger.
                firstText = secondOn ? this.tvFirstAction.getResources()
                        .getString(R.string.eea) : this.tvFirstAction.getResources()
                        .getString(R.string.eee);
            } else {
                firstText = null;
            }
            if ((dirtyFlags & 0x70L) != 0L) {
                ObservableBoolean firstSwitchField = null;
                if (mm != null) {
                    firstSwitchField = mm.firstSwitchOn;
                }
                this.updateRegistration(4, firstSwitchField);
                boolean firstOn = false;
                if (firstSwitchField != null) {
                    firstOn = firstSwitchField.get();
                }
                if (firstOn) {
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x2000L;
                }
                tenthText = firstOn ? this.tvTenthAction.getResources()
                        .getString(R.string.eed) : this.tvTenthAction.getResources()
                        .getString(R.string.eeb);
            }
        } else {
            tenthText = null;
            firstText = null;
            toggleText = null;
            member = false;
            owner = false;
            notOwner = false;
            ownerShownVisibility = 0;
            memberVisibility = 0;
            ownerHiddenVisibility = 0;
        }
        // For a non-owner (bit 0x800 or 0x400000) isMember is read again, so memberNotOwner below
        // sees its real value even when the member block was skipped. Example: flags 0x1 after
        // owner turns false skip mask 0x64 and leave member false; this re-read picks up isMember.
        if ((dirtyFlags & 0x400800L) != 0L) {
            if (mm != null) {
                memberField = mm.isMember;
            }
            this.updateRegistration(2, memberField);
            if (memberField != null) {
                member = memberField.get();
            }
            if ((dirtyFlags & 0x64L) != 0L) {
                if (member) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }
        }
        int ninthDividerVisibility;
        int thirdVisibility;
        if ((dirtyFlags & 0x65L) != 0L) {
            // Example: owner false and member true give ownerOrMember true and memberNotOwner
            // true, so tvThirdAction, dividerFourth and dividerNinth are VISIBLE. An owner gets
            // ninth divider VISIBLE and third row GONE.
            boolean ownerOrMember = owner ? true : member;
            boolean memberNotOwner = notOwner ? member : false;
            if (ownerOrMember) {
                dirtyFlags |= 0x40000L;
            } else {
                dirtyFlags |= 0x20000L;
            }
            if (memberNotOwner) {
                dirtyFlags |= 0x400L;
            } else {
                dirtyFlags |= 0x200L;
            }
            ninthDividerVisibility = ownerOrMember ? 0 : 8;
            thirdVisibility = memberNotOwner ? 0 : 8;
        } else {
            thirdVisibility = 0;
            ninthDividerVisibility = 0;
        }
        if ((dirtyFlags & 0x64L) != 0L) {
            // The member-only rows and dividers share one visibility, so all five appear or vanish
            // together.
            this.dividerFirst.setVisibility(memberVisibility);
            this.tvFirstAction.setVisibility(memberVisibility);
            this.dividerSecond.setVisibility(memberVisibility);
            this.dividerThird.setVisibility(memberVisibility);
            this.tvTenthAction.setVisibility(memberVisibility);
        }
        // 0x40 is set only by invalidateAll, so listeners are bound once
        if ((dirtyFlags & 0x40L) != 0L) {
            this.tvFirstAction.setOnClickListener(this.mCallback36);
            this.tvToggleTips.setOnClickListener(this.mCallback25);
            this.tvThirdAction.setOnClickListener(this.mCallback33);
            this.tvFifthAction.setOnClickListener(this.mCallback23);
            this.tvSixthAction.setOnClickListener(this.mCallback31);
            this.tvSeventhAction.setOnClickListener(this.mCallback32);
            this.tvEighthAction.setOnClickListener(this.mCallback35);
            this.tvNinthAction.setOnClickListener(this.mCallback34);
            this.tvTenthAction.setOnClickListener(this.mCallback29);
            this.tvSecondAction.setOnClickListener(this.mCallback27);
        }
        if ((dirtyFlags & 0x68L) != 0L) {
            // Texts go through the bindAppText adapter rather than setText. A null text is only
            // passed when the matching mask did not fire, and then this call is skipped.
            ViewBindingAdapters.bindAppText(this.tvFirstAction, firstText);
        }
        if ((dirtyFlags & 0x62L) != 0L) {
            ViewBindingAdapters.bindAppText(this.tvToggleTips, toggleText);
        }
        if ((dirtyFlags & 0x65L) != 0L) {
            this.tvThirdAction.setVisibility(thirdVisibility);
            this.dividerFourth.setVisibility(thirdVisibility);
            this.dividerNinth.setVisibility(ninthDividerVisibility);
        }
        if ((dirtyFlags & 0x61L) != 0L) {
            // Owner-only rows use ownerShownVisibility, and the eighth row and its divider use the
            // inverse ownerHiddenVisibility, so exactly one of those two groups is visible.
            this.tvFifthAction.setVisibility(ownerShownVisibility);
            this.dividerEighth.setVisibility(ownerHiddenVisibility);
            this.tvEighthAction.setVisibility(ownerHiddenVisibility);
            this.tvNinthAction.setVisibility(ownerShownVisibility);
            this.dividerTenth.setVisibility(ownerShownVisibility);
        }
        if ((dirtyFlags & 0x70L) != 0L) {
            // Runs only when firstSwitchOn, the view model or a full invalidation changed,
            // matching mask 0x70.
            ViewBindingAdapters.bindAppText(this.tvTenthAction, tenthText);
        }
    }
}
