/*
 * LiveData observer for a turntable fragment; kind selects the behavior. Kind 0 handles a spin
 * request's ResultInfo, and any other kind passes a Boolean to setLoading. On a successful spin it
 * stores the result, pushes balance, hint and plate state into the dialog, updates the user's
 * balance, maps won gift ids to plate positions and starts the controller spinning. It then
 * handles the one-time guides and star bonuses. Failures are routed by error code to the
 * presenter, a promo dialog or a toast. Dialog callbacks are cast to
 * GarriTiaDialog.AnimationCallback, so any other callback type throws ClassCastException.
 */
package app.turntable.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.guard.ResultInfo;
import app.garritia.PromoDialog;
import prefs.AppPreferences;
import app.res.ResourceProvider;
import app.roulette.TurntableController;
import app.session.UserManager;
import prefs.PreferenceStore;
import app.util3.ToastUtils;

import com.beldetia.game.garritia.bean.LuckTurnplateStarInfo;
import com.beldetia.game.garritia.bean.GarriTiaAnchorGiftInfo;
import com.beldetia.game.garritia.bean.GarriTiaGiftInfo;
import com.beldetia.game.garritia.bean.GarriTiaInfo;
import com.beldetia.game.garritia.bean.GarriTiaResultInfo;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.galvatix.video.chat.presenter.GarriTia.GarriTiaPresenter;
import com.galvatix.video.chat.presenter.GarriTia.GarriTiaPresenter.FragmentCallback;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;

import garritia.BaseTurntableFragment;
import garritia.GarriTiaDialog;
import garritia.GarriTiaDialog.AnimationCallback;

import garritia.TurnplateDialogCallback;
public final class SpinResultObserver implements Observer {
    /**
     * Selects the onChanged branch: 0 for spin results, anything else for the loading state.
     */
    public final int kind;
    public final BaseTurntableFragment owner;

    @Override
    public final void onChanged(Object object) {
        switch (kind) {
            case 0: {
                BaseTurntableFragment fragment = owner;
                ResultInfo result = (ResultInfo) object;
                BaseTurntableFragment.TurntableHost loadingCallback = fragment.host;
                // The loading indicator is cleared on every result, success or failure, before any
                // branching.
                if (loadingCallback != null) {
                    ((AnimationCallback) loadingCallback).showLoading(false);
                }
                // Status 1 is the success path. Any other status, or status 1 with data that is
                // not a GarriTiaResultInfo, falls through to the error-code handling below.
                if (result.status == 1) {
                    Object data = result.data;
                    if (data instanceof GarriTiaResultInfo) {
                        if (data == null) {
                            return;
                        }
                        fragment.pendingResult = true;
                        GarriTiaResultInfo info = (GarriTiaResultInfo) data;
                        fragment.viewModel.resultInfo.set(info);
                        BaseTurntableFragment.TurntableHost resultCallback = fragment.host;
                        if (resultCallback != null) {
                            String balance = String.valueOf(info.balance);
                            TextView balanceText = ((AnimationCallback) resultCallback).owner.balanceText;
                            if (balanceText != null) {
                                balanceText.setText(balance);
                            }
                            boolean showHint = info.showHint;
                            TextView hintText = ((AnimationCallback) fragment.host).owner.hintText;
                            if (hintText != null) {
                                hintText.setVisibility(showHint ? View.VISIBLE : View.GONE);
                            }
                            AnimationCallback dialogCallback = (AnimationCallback) fragment.host;
                            GarriTiaDialog dialog = dialogCallback.owner;
                            // Plate state is reset only when the dialog has both an empty view and
                            // a content layout. If both plates' info exist, their selected flags
                            // are cleared and the content replaces the empty view. Otherwise a
                            // toast is shown and the dialog is dismissed.
                            if (dialog.emptyPanel != null) {
                                View contentLayout = dialog.giftList;
                                if (contentLayout != null) {
                                    GarriTiaInfo secondInfo = dialog.previousInfo;
                                    GarriTiaInfo firstInfo = dialog.currentInfo;
                                    if (secondInfo != null && firstInfo != null) {
                                        firstInfo.selected = false;
                                        secondInfo.selected = false;
                                        contentLayout.setVisibility(View.VISIBLE);
                                        dialogCallback.owner.emptyPanel.setVisibility(View.GONE);
                                    } else {
                                        ToastUtils.show(dialog.context, ResourceProvider.getInstance().getString(R.string.ggl), 0);
                                        dialogCallback.owner.dismiss();
                                    }
                                }
                            }
                        }
                        // The user manager's balance is updated even when no dialog callback is
                        // attached.
                        UserManager.instance.setAmount(info.balance);
                        List<GarriTiaGiftInfo> gifts = info.gifts;
                        // A spin starts only when the gift list and giftIds are both non-empty.
                        // Otherwise the branch below reports a non-multiple result and shows toast
                        // R.string.ggp.
                        if (gifts != null && !gifts.isEmpty() && !info.giftIds.isEmpty()) {
                            // Map each won gift id to its position on the plate
                            int size = info.giftIds.size();
                            int[] positions = new int[size];
                            // Each position is the index of the first plate gift with a matching
                            // giftId. It is -1 when nothing matches or the plate has no gift list.
                            // For example, plate gifts [a, b, c] and giftIds [c, a] give positions
                            // [2, 0].
                            for (int i = 0; i < info.giftIds.size(); i++) {
                                String giftId = info.giftIds.get(i);
                                List<GarriTiaGiftInfo> plateGifts = fragment.turnplateInfo.gifts;
                                int position = -1;
                                if (plateGifts != null) {
                                    for (int j = 0; j < plateGifts.size(); j++) {
                                        if (plateGifts.get(j) != null && plateGifts.get(j).giftId.equals(giftId)) {
                                            position = j;
                                            break;
                                        }
                                    }
                                }
                                positions[i] = position;
                            }
                            // The controller is reset to step 0 with the new targets and made its
                            // own turntable listener, then spun from step 0.
                            TurntableController controller = fragment.getTurntableController();
                            controller.currentStep = 0;
                            controller.targets = positions;
                            controller.turntableView.setOnLuckyTurntableListener(controller);
                            controller.spin(controller.currentStep);
                            BaseTurntableFragment.TurntableHost spinCallback = fragment.host;
                            if (spinCallback != null) {
                                // More than one won gift id reports a multiple result; exactly one
                                // reports a single result.
                                boolean multiple = size != 1;
                                ((AnimationCallback) spinCallback).onSpinResult(multiple);
                            }
                            // Show the guide only once per anchor gift level
                            GarriTiaAnchorGiftInfo anchorGift = info.anchorGift;
                            // Level 10 is checked first; the level-100 guide is considered only
                            // when the level-10 condition fails. Each preference defaults to true
                            // and is written false right after the guide is posted.
                            if (anchorGift != null && anchorGift.giftCount == 10
                                    && AppPreferences.getInstance().getBoolean(AppPreferences.KEY_GUIDE_LEVEL_10, true)) {
                                fragment.viewModel.showGuide.postValue(Boolean.TRUE);
                                PreferenceStore.putBoolean(AppPreferences.KEY_GUIDE_LEVEL_10, false);
                            } else {
                                GarriTiaAnchorGiftInfo anchor = info.anchorGift;
                                if (anchor != null && anchor.giftCount == 100
                                        && AppPreferences.getInstance().getBoolean(AppPreferences.KEY_GUIDE_LEVEL_100, true)) {
                                    fragment.viewModel.showGuide.postValue(Boolean.TRUE);
                                    PreferenceStore.putBoolean(AppPreferences.KEY_GUIDE_LEVEL_100, false);
                                }
                            }
                            // While the guide flag reads true, message 100 is scheduled on the
                            // fragment's handler after 3000 ms.
                            if (fragment.viewModel.showGuide.getValue().booleanValue()) {
                                fragment.handler.sendEmptyMessageDelayed(100, 3000L);
                            }
                            // Scans the result gifts for the first one whose giftType equals a
                            // one-character string made by XORing one byte with the first key
                            // byte. That gift's giftCount, parsed as an int, becomes the star
                            // bonus. If the value fails to parse, the bonus stays 0, and the scan
                            // still stops at that gift.
                            List<GarriTiaGiftInfo> resultGifts = info.gifts;
                            int starBonus = 0;
                            if (resultGifts != null) {
                                Iterator<GarriTiaGiftInfo> iterator = resultGifts.iterator();
                                while (iterator.hasNext()) {
                                    GarriTiaGiftInfo gift = iterator.next();
                                    byte[] typeBytes = {-34};
                                    byte[] key = {-20, -31};
                                    int index = 0;
                                    int keyIndex = 0;
                                    while (index < 1) {
                                        if (keyIndex >= 2) {
                                            keyIndex = 0;
                                        }
                                        typeBytes[index] ^= key[keyIndex];
                                        index++;
                                        keyIndex++;
                                    }
                                    Charset charset = StandardCharsets.UTF_8;
                                    if (new String(typeBytes, charset).equals(gift.giftType)) {
                                        try {
                                            starBonus = Integer.parseInt(gift.giftCount);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    }
                                }
                            }
                            // A positive bonus is added to the plate's star count and the new
                            // total is shown; for example, 3 stars plus a bonus of 2 shows 5. The
                            // star countdown starts from starInfo.countdown only when the old
                            // count was 0.
                            if (starBonus > 0) {
                                LuckTurnplateStarInfo starInfo = fragment.turnplateInfo.starInfo;
                                if (starInfo != null) {
                                    int oldCount = starInfo.starCount;
                                    int newCount = starInfo.starCount = starBonus + oldCount;
                                    BaseTurntableFragment.TurntableHost starCallback = fragment.host;
                                    if (starCallback != null) {
                                        String starCount = String.valueOf(newCount);
                                        TextView starCountText = ((AnimationCallback) starCallback).owner.starCountText;
                                        if (starCountText != null) {
                                            starCountText.setText(starCount);
                                        }
                                    }
                                    if (oldCount == 0) {
                                        GarriTiaInfo turnplateInfo = fragment.turnplateInfo;
                                        if (turnplateInfo != null) {
                                            LuckTurnplateStarInfo currentStarInfo = turnplateInfo.starInfo;
                                            if (currentStarInfo != null) {
                                                fragment.updateCountdown(currentStarInfo.countdown, false);
                                            }
                                        }
                                    }
                                }
                            }
                            // A spin was started, so the empty-result handling below is skipped.
                            return;
                        }
                        // Reached when the gift list or giftIds is empty: a single, non-multiple
                        // result is reported and a toast is shown.
                        BaseTurntableFragment.TurntableHost emptyCallback = fragment.host;
                        if (emptyCallback != null) {
                            ((AnimationCallback) emptyCallback).onSpinResult(false);
                        }
                        ToastUtils.showRes(fragment.getContext(), R.string.ggp, 0);
                        return;
                    }
                }
                int errorCode = result.errorCode;
                // Error 5011101 is handled in the else branch, where the presenter's host gets
                // action 2010. The other codes are matched below, and any unlisted code shows
                // toast R.string.ggp.
                if (errorCode != 5011101) {
                    switch (errorCode) {
                        case 5011105: {
                            BaseTurntableFragment.PresenterCallback presenterCallback = fragment.presenterCallback;
                            if (presenterCallback != null) {
                                GarriTiaPresenter presenter = ((FragmentCallback) presenterCallback).owner;
                                LMDialogFragmentProxy dialogProxy = presenter.dialogFragment;
                                if (dialogProxy != null) {
                                    dialogProxy.dismiss();
                                    // Clearing the proxy after dismissing it means a later 5011105
                                    // finds null and dismisses nothing.
                                    presenter.dialogFragment = null;
                                }
                            }
                            break;
                        }
                        case 5011106: {
                            String message = ResourceProvider.getInstance().getString(R.string.fqb);
                            Context context = fragment.getContext();
                            TurnplateDialogCallback listener = new TurnplateDialogCallback(fragment);
                            // 5011106 and 5011107 both open a PromoDialog and differ only in the
                            // message string. Each dialog gets a fresh TurnplateDialogCallback bound
                            // to this fragment.
                            new PromoDialog(context, message, listener).showDialog();
                            break;
                        }
                        case 5011107: {
                            String message = ResourceProvider.getInstance().getString(R.string.fqa);
                            Context context = fragment.getContext();
                            TurnplateDialogCallback listener = new TurnplateDialogCallback(fragment);
                            new PromoDialog(context, message, listener).showDialog();
                            break;
                        }
                        default:
                            ToastUtils.showRes(fragment.getContext(), R.string.ggp, 0);
                            break;
                    }
                } else {
                    BaseTurntableFragment.PresenterCallback presenterCallback = fragment.presenterCallback;
                    if (presenterCallback != null) {
                        ((FragmentCallback) presenterCallback).owner.hostView.handleAction(2010);
                    }
                }
                return;
            }
            default:
                // Any kind other than 0 expects a Boolean value and passes it to setLoading.
                owner.setLoading((Boolean) object);
                break;
        }
    }

    public SpinResultObserver(BaseTurntableFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
}
