/*
 * Validates the profile form and submits it when the save control is tapped. It checks
 * submitEnabled and isSubmitting, checks the name with NameValidator and the birth date with
 * TextValidator, then writes the edited values into a clone of the profile. Finally it enqueues an
 * SignedApiRequest, and its result goes to a LiveRoomResponseHandler that holds both the page
 * and the copy.
 */
package app.poster.edit;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import app.bootstrap.modules.ActivityNavigator;
import app.core3.AppManager;
import app.dialog6.TextValidator;
import app.room.callbacks.LiveRoomResponseHandler;
import app.room.callbacks.ProfileEditActivity;
import app.res.ResourceProvider;
import app.navigation.SessionManager;
import app.dialog15.DebugFlags;
import app.im.bridge.ViewUtils;
import app.live.ui2.UiUtils;
import app.session.SignedApiRequest;
import app.session.UserProfile;
import app.util.StatsReporter;
import app.content.NameValidator;
import gender.AnalyticsHolder;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmviewcomponent.edittext.LMEditText;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

public class SubmitClickListener implements View.OnClickListener {
    public final ProfileEditActivity host;

    public SubmitClickListener(ProfileEditActivity host) {
        this.host = host;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        ProfileEditActivity page;
        if (this.host.changed) {
            // This is reported on every enabled tap, before the isSubmitting check, so taps made
            // while a request is pending are still counted.
            StatsReporter.report(2034, "");
            page = this.host;
            if (!page.uploading) {
                page.hideKeyboard2();
                // Codes 1 and 2 share one error message, and code 3 shows another message and sets
                // a hint. Any other code counts as a valid name and moves on to the date check.
                switch (NameValidator.validate(this.host.nameEdit.getText().toString())) {
                    case 1:
                    case 2:
                        ViewUtils.showMessage(R.string.dpl, AppManager.application, 1);
                        break;
                    case 3:
                        ViewUtils.showMessage(R.string.dpm, AppManager.application, 1);
                        LMEditText text = this.host.nameEdit;
                        ProfileEditActivity page2 = this.host;
                        // The hint is parsed from HTML only once and cached in nameHint, so later
                        // code-3 rejections reuse it.
                        if (page2.pendingMessage == null) {
                            page2.pendingMessage = Html.fromHtml(ResourceProvider.getInstance().getString(R.string.aru));
                        }
                        text.setAppHint(page2.pendingMessage);
                        break;
                    default:
                        // An invalid birth date opens the picker instead of submitting, and the
                        // user has to tap save again after choosing a date.
                        if (!TextValidator.isValidDate(this.host.birthYear, this.host.birthMonth, this.host.birthDay)) {
                            this.host.showDatePicker();
                        } else {
                            if (this.host.bioEdit.getText() == null || this.host.bioEdit.getText().length() == 0) {
                                this.host.bioEdit.setText("");
                            }
                            this.host.showLoading();
                            // This is set before the request is enqueued. While it stays true,
                            // later taps do nothing except the analytics report and tracking.
                            this.host.uploading = true;
                            // Edits go into a clone, so page.profile itself is not changed here.
                            // The handler receives both the page and the copy.
                            UserProfile copy = page.profile.clone();
                            // Order matters: the text is trimmed, then normalized, then newlines
                            // become spaces, and sanitize runs last.
                            copy.nickname = DebugFlags.sanitize(DebugFlags.normalize(page.nameEdit.getText().toString().trim()).replace('\n', ' '));
                            if (copy.nickname == null) {
                                String tag = UserProfile.logTag;
                            }
                            copy.signature = UiUtils.getTrimmedText(page.bioEdit);
                            // roomDescChanged is set only when a pending description exists.
                            // Otherwise the copy keeps the roomDesc it got from the clone.
                            if (!TextUtils.isEmpty(page.pendingRoomDesc)) {
                                page.roomDescChanged = true;
                                copy.roomDesc = page.pendingRoomDesc;
                            }
                            copy.sourceTag = page.sourceTag;
                            AnalyticsHolder tracker = SessionManager.getInstance().tracker;
                            LiveRoomResponseHandler handler = new LiveRoomResponseHandler(page, copy);
                            Objects.requireNonNull((ActivityNavigator) tracker);
                            SignedApiRequest request = new SignedApiRequest(copy, handler);
                            HttpManager.getInstance().enqueue(request);
                        }
                        break;
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
