/*
 * Handles the profile-load result for VerifyPhotoActivity and decides what that screen shows.
 * onResult hops to the activity's mainHandler. For type 1, it stores the ApplyInfo on the
 * activity, reads a status and a required level for the current mode, and then either shows a
 * status view with the activity's status dialog or reveals the application form. Building the form
 * binds the photo picker, pre-fills and locks known contact fields, registers input fields as
 * touch-exempt views, wires the submit button and loads the linked social accounts. Type 2 ends
 * loading with an error toast.
 */
package app.verify;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import app.dialog15.DebugFlags;
import app.util.ViewUtil;
import app.kyc.PhotoClickListener;
import app.listeners4.SubmitClickListener;
import app.letter.service.DeviceInfo2;
import app.media2.ResultCallback;
import app.res.ResourceProvider;
import app.service.provider.ProviderFacade;
import app.session.UserManager;
import app.social.ui.SnsAccountAdapter;
import app.text.TextBuilder;
import app.util.CryptoTables;
import app.widget.ShapeImageView;
import social.login.SnsAccountSync;

import com.lorbenix.lmviewcomponent.edittext.LMEditText;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class ProfileLoadCallback implements ResultCallback {

    public final VerifyPhotoActivity owner;

    public ProfileLoadCallback(VerifyPhotoActivity activity) {
        this.owner = activity;
    }

    /**
     * Type 1 carries a UserInfoRequest.Result2 and type 2 shows an error toast. Any other type
     * does nothing, and in that case the loading indicator stays up.
     */
    @Override
    public void onResult(final int type, final Object value) {
        // Everything below touches views, so it is posted to mainHandler instead of running on the
        // caller's thread.
        owner.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A screen that is already closing is left untouched, so a late result opens no
                // dialog or toast on it.
                if (owner.isFinishing()) {
                    return;
                }
                // dismissLoading runs before the payload checks, so the spinner is closed even
                // when the result turns out unusable.
                if (type == 1) {
                    owner.dismissLoading();
                    // A missing or foreign payload, or a Result2 without a profile, ends here
                    // silently with nothing shown beyond the closed spinner.
                    if (value == null || !(value instanceof UserInfoRequest.Result2)) {
                        return;
                    }
                    UserInfoRequest.Result2 res = (UserInfoRequest.Result2) value;
                    final VerifyPhotoActivity activity = owner;
                    final int mode = activity.mode;
                    if (res == null) {
                        return;
                    }
                    final ApplyInfo authInfo = res.profile;
                    if (authInfo == null) {
                        return;
                    }
                    // set auth info
                    activity.authInfo = authInfo;
                    // The profile is kept on the activity for later steps. Of the two layouts
                    // looked up here, fhi is used as the status view and fbq as the form view;
                    // each becomes visible only in the branches below.
                    final View layout3 = activity.findViewById(R.id.fbq);
                    final View layout2 = activity.findViewById(R.id.fhi);

                    // log
                    if (DebugFlags.enabled) {
                        byte[] tag1 = {};
                        byte[] tag1Mask = {63, 77};
                        for (int i = 0, j = 0; i < 5; i++, j++) {
                            if (j >= 2) {
                                j = 0;
                            }
                            tag1[i] ^= tag1Mask[j];
                        }
                        new String(tag1, StandardCharsets.UTF_8);
                        authInfo.getInnerJSONObject().toString();
                    }

                    // The user's level always comes from the current user, while the required
                    // level and status depend on mode. For example, in mode 1 with a stored level
                    // string "3" and a user at level 5, the form branch can be reached because 5
                    // >= 3.
                    int currentLevel = 0;
                    int requiredLevel = 0;
                    String authStatus = CryptoTables.tableI.decode(new byte[]{112, -90}, new byte[]{});
                    currentLevel = UserManager.instance.getCurrentUser().levelValue;
                    // Mode 1 takes status and level from the t_status and talent_anchor_level
                    // accessors, and mode 2 from v_status and verified_anchor_level.
                    // Integer.parseInt throws NumberFormatException out of run() if the returned
                    // level is not a whole number.
                    if (mode == 1) {
                        authStatus = authInfo.access_t_status(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), 1);
                        requiredLevel = Integer.parseInt(authInfo.access_talent_anchor_level(CryptoTables.tableI.decode(new byte[]{0x1A}, new byte[]{0x2A, 0x59}), 1));
                    } else if (mode == 2) {
                        authStatus = authInfo.access_v_status(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), 1);
                        requiredLevel = Integer.parseInt(authInfo.access_verified_anchor_level(CryptoTables.tableI.decode(new byte[]{-0x25}, new byte[]{-0x15, 0x6F}), 1));
                    } else {
                        // Any other mode keeps the status assigned at its declaration and a
                        // required level of 0, so the level check always passes for it.
                        requiredLevel = 0;
                    }

                    // A status equal to this first value shows nothing at all: neither layout
                    // becomes visible and no dialog opens.
                    if (!TextUtils.equals(authStatus, CryptoTables.tableI.decode(new byte[]{-0x34, 0x08}, new byte[]{-0x1F, 0x39}))) {
                        // Statuses matching neither of the next two values get the status view and
                        // the activity's status dialog. Matching ones go on to the level and flag
                        // check.
                        if (!TextUtils.equals(authStatus, CryptoTables.tableI.decode(new byte[]{0x1E}, new byte[]{}))
                                && !TextUtils.equals(authStatus, CryptoTables.tableI.decode(new byte[]{0x36}, new byte[]{0x05, 0x47}))) {
                            layout2.setVisibility(View.VISIBLE);
                            activity.showStatusDialog(mode, res);
                        } else if (currentLevel >= requiredLevel && ProviderFacade.isEnabledFlag()) {
                            layout3.setVisibility(View.VISIBLE);
                            // bind ui
                            final NameInputView nameView = (NameInputView) activity.findViewById(R.id.lzw);
                            final ContactInfoView contactView = (ContactInfoView) activity.findViewById(R.id.lzv);
                            final LMTextView rateText = (LMTextView) activity.findViewById(R.id.kon);
                            // Each mode shows its own rate text, chosen by whether the device
                            // region is the default country, plus its own photo block. Mode 1's
                            // photo uses PhotoClickListener and mode 2's uses
                            // ThrottledClickListener; other modes bind no photo listener.
                            if (mode == 1) {
                                rateText.setText(DeviceInfo2.isDefaultCountry(DeviceInfo2.getRegion()) ? R.string.jqm : R.string.jql);
                                activity.findViewById(R.id.fit).setVisibility(View.VISIBLE);
                                final ShapeImageView photo = (ShapeImageView) activity.findViewById(R.id.etr);
                                photo.setOnClickListener(new PhotoClickListener(activity));
                                activity.findViewById(R.id.eyr).setVisibility(View.VISIBLE);
                            } else if (mode == 2) {
                                rateText.setText(DeviceInfo2.isDefaultCountry(DeviceInfo2.getRegion()) ? R.string.koj : R.string.koi);
                                activity.findViewById(R.id.ezs).setVisibility(View.VISIBLE);
                                final ShapeImageView photo = (ShapeImageView) activity.findViewById(R.id.efl);
                                photo.setOnClickListener(new ThrottledClickListener(activity));
                            }

                            // The title is shown with at most one leading and one trailing
                            // character removed, each only when it matches the one-byte marker
                            // built for it. For example, a title wrapped in both markers loses
                            // exactly its first and last character.
                            LMTextView titleText = (LMTextView) activity.findViewById(R.id.lbw);
                            String str = titleText.getText().toString();
                            // XOR-decode the affixes to strip from the title
                            byte[] prefixBytes = {-48};
                            byte[] prefixMask = {-8, -125};
                            for (int i = 0, j = 0; i < 1; i++, j++) {
                                if (j >= 2) {
                                    j = 0;
                                }
                                prefixBytes[i] ^= prefixMask[j];
                            }
                            String prefix = new String(prefixBytes, StandardCharsets.UTF_8);
                            if (str.startsWith(prefix) && str.length() >= 1) {
                                str = str.substring(1);
                            }

                            byte[] suffixBytes = {78};
                            byte[] suffixMask = {103, 64};
                            for (int i = 0, j = 0; i < 1; i++, j++) {
                                if (j >= 2) {
                                    j = 0;
                                }
                                suffixBytes[i] ^= suffixMask[j];
                            }
                            String suffix = new String(suffixBytes, StandardCharsets.UTF_8);
                            // The trailing marker is removed through TextBuilder.trimEnd(str, 1,
                            // 0) rather than substring, before the result is set back on the
                            // title.
                            if (str.endsWith(suffix) && str.length() >= 1) {
                                str = TextBuilder.trimEnd(str, 1, 0);
                            }
                            titleText.setText(str);

                            // auth info
                            if (authInfo != null) {
                                // The full name locks the name field only when it is non-empty; an
                                // empty name leaves the field editable.
                                String fullname = authInfo.access_full_name("", 1);
                                String cellphone = authInfo.access_phone("", 1);
                                String email = authInfo.access_email("", 1);
                                String address = authInfo.access_address("", 1);
                                if (!TextUtils.isEmpty(fullname)) {
                                    EditText nameEdit = nameView.getNameEdit();
                                    nameEdit.setText(fullname);
                                    nameEdit.setEnabled(false);
                                    nameEdit.setFocusable(false);
                                }
                                // Phone, email and address are always written, even when empty, so
                                // the fields show whatever the profile holds.
                                contactView.getPhoneEdit().setText(cellphone);
                                contactView.getEmailEdit().setText(email);
                                contactView.getAddressEdit().setText(address);
                                // Only when all three contact values are present is the whole
                                // contact block hidden and every contact field disabled. One
                                // missing value keeps all three visible and editable.
                                if (!TextUtils.isEmpty(cellphone) && !TextUtils.isEmpty(email) && !TextUtils.isEmpty(address)) {
                                    contactView.setVisibility(View.GONE);
                                    contactView.getPhoneEdit().setEnabled(false);
                                    contactView.getPhoneEdit().setFocusable(false);
                                    contactView.getEmailEdit().setEnabled(false);
                                    contactView.getEmailEdit().setFocusable(false);
                                    contactView.getAddressEdit().setEnabled(false);
                                    contactView.getAddressEdit().setFocusable(false);
                                }
                            }
                            final LMEditText sourceEdit = (LMEditText) activity.findViewById(R.id.bun);
                            // The hint and the EmojiSafeLengthWatcher both use 1000, so the
                            // advertised limit and the enforced one stay equal; change them
                            // together.
                            sourceEdit.setAppHint(ResourceProvider.getInstance().getFormattedString(R.string.ayd, 1000));
                            sourceEdit.addTextChangedListener(new ViewUtil.EmojiSafeLengthWatcher(1000));
                            // Outside-touch handling is switched on for the activity, and the
                            // fields registered next are kept exempt from it.
                            activity.dismissOnTouchOutside = true;
                            // sourceEdit goes straight into touchExemptViews behind a contains
                            // check, so it is listed once even if this result is delivered again.
                            if (!activity.touchExemptViews.contains(sourceEdit)) {
                                activity.touchExemptViews.add(sourceEdit);
                            }
                            activity.addTouchExemptView(nameView.getNameEdit());
                            activity.addTouchExemptView(contactView.getEmailEdit());
                            activity.addTouchExemptView(contactView.getPhoneEdit());
                            activity.addTouchExemptView(contactView.getAddressEdit());
                            final LMTextView submitButton = (LMTextView) activity.findViewById(R.id.gyd);
                            // The submit listener gets the same name, contact and source views
                            // bound above, so it reads exactly what was pre-filled or typed.
                            submitButton.setOnClickListener(new SubmitClickListener(activity, nameView, contactView, sourceEdit));
                            // log
                            byte[] logTag = {};
                            byte[] logTagMask = {-85, -36};
                            for (int i = 0, j = 0; i < 4; i++, j++) {
                                if (j >= 2) {
                                    j = 0;
                                }
                                logTag[i] ^= logTagMask[j];
                            }
                            new String(logTag, StandardCharsets.UTF_8);
                            byte[] logText = {33, -32};
                            byte[] logTextMask = {28, -35};
                            for (int i = 0, j = 0; i < 2; i++, j++) {
                                if (j >= 2) {
                                    j = 0;
                                }
                                logText[i] ^= logTextMask[j];
                            }
                            new String(logText, StandardCharsets.UTF_8);
                            Log.getStackTraceString(new Throwable());

                            // init for sns account
                            activity.wasInstagramBound = activity.hasBoundInstagram();
                            // wasInstagramBound captures the binding state before the account list
                            // is built and fetched.
                            SnsAccountSync syncAccount = SnsAccountSync.SingletonHolder.INSTANCE;
                            // The adapter starts from the locally stored accounts, filtered by the
                            // activity. It needs its config set to resultCallback before
                            // renderAccountList draws it.
                            activity.accounts = activity.filterAccounts(syncAccount.getLocalAccounts());
                            activity.accountAdapter = new SnsAccountAdapter(activity, activity.accounts, 0);
                            activity.accountAdapter.config = activity.resultCallback;

                            activity.renderAccountList();

                            // fetchAccounts for the current user reports to the same
                            // resultCallback the adapter holds, after the local list is already on
                            // screen.
                            syncAccount.fetchAccounts(UserManager.instance.getCurrentUser(),
                                    activity.resultCallback);
                        } else {
                            // Users below the required level, or with the flag off, get the same
                            // status view and dialog as a non-accepted status.
                            layout2.setVisibility(View.VISIBLE);
                            activity.showStatusDialog(mode, res);
                        }
                    }
                } else if (type == 2) {
                    // Type 2 closes loading and shows the iyi toast, the same one
                    // ProfileResultCallback uses for its failures.
                    owner.dismissLoading();
                    owner.showToast(R.string.iyi);
                }

            }
        });
    }
}
