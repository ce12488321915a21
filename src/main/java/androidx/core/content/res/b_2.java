/*
 * Runnable carrying one deferred action: the tag c picks the case, which applies the int d to the
 * target e. Each case casts e to the type it expects, so a tag paired with the wrong target fails
 * with ClassCastException when run. Cases cover font-load failure, a privacy switch result,
 * floating video playback, a JS code listener, mic volume, a hide-status toggle, cake dialog
 * toasts, an auto-buy switch, gift tab selection and a bonus claim. The two-argument constructor
 * fixes the tag at 10, which no case names, so those runs take the default branch, which updates a
 * home page banner.
 */
package androidx.core.content.res;

import android.view.View;
import android.widget.Toast;

import app.cache4.PageEntry;
import app.cache4.PageStore;
import app.crypto.Strings;
import app.follow2.PrivacySettingsActivity;
import app.follow2.RequestClickListener;
import app.gift.GiftPanelDialog;
import app.home2.HomePageRequester;
import app.live.model2.ItemInfo;
import app.live.model2.ResultPage;
import app.connection.FileLogger;
import app.player.FloatingVideoController;
import app.res.ResourceProvider;
import app.util.SettingsStore;
import app.share.BonusDialog;
import app.util3.ToastUtils;
import app.util.CryptoTables;
import app.util.StatsReporter;
import app.countdown.TabStripView;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.kewlplayer.KewlPlayerVideoHolder;
import com.beldetia.livesdk.JsInterfaceBase;
import com.beldetia.rtcsdk.LMRTCLiveSDK;
import com.beldetia.user.dialog.UserHideStatusDialog;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmdialogcomponent.WindowHelper;
import com.galvatix.tasksystem.banner.BannerItemData;
import com.galvatix.video.chat.presenter.anniversarycake.AnniversaryCakeDialog;
import com.melvono.dialog.BuyEpisodesDialog;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * All fields are final, so one instance repeats the same action each time run is called.
 */
public final class b_2 implements Runnable {

    /**
     * Type tag that selects the case in run.
     */
    public final int c;
    /**
     * Integer argument for the action: a result code, a failure reason, a volume or a tab index,
     * depending on the case.
     */
    public final int d;
    /**
     * Target object; its runtime type must match the type that the case for c casts it to.
     */
    public final Object e;

    /**
     * The parameters come in a different order from the fields: target, then result, then type.
     */
    public b_2(Object target, int result, int type) {
        this.c = type;
        this.e = target;
        this.d = result;
    }

    /**
     * Tag 10 has no case of its own, so instances built here always run the default branch.
     */
    public b_2(int result, Object target) {
        this.c = 10;
        this.d = result;
        this.e = target;
    }

    @Override
    public final void run() {
        switch (this.c) {
            // Passes d to the font callback as the failure reason.
            case 0:
                ((ResourcesCompat.FontCallback) this.e).onFontRetrievalFailed(this.d);
                return;
            case 1: {
                // The fans switch's answer (RequestClickListener posts itself): loading ends, and
                // an accepted change flips the switch, saves its state and shows it.
                RequestClickListener callback = (RequestClickListener) this.e;
                int result = this.d;
                callback.room.hideLoading();
                PrivacySettingsActivity activity = callback.room;
                // Example: result 1 with fansState false sets the state to true, stores true and
                // shows the btt icon; any other result leaves the state unchanged and shows the
                // failure text.
                if (result == 1) {
                    activity.fansState.set(!activity.fansState.get());
                    SettingsStore.getInstance().setSwitchState(callback.room.fansState.get());
                    PrivacySettingsActivity current = callback.room;
                    if (!current.fansState.get()) {
                        current.fansSwitchIcon.setImageResource(R.drawable.bts);
                    } else {
                        current.fansSwitchIcon.setImageResource(R.drawable.btt);
                    }
                    ToastUtils.showToastText(callback.room, ResourceProvider.getInstance().getString(R.string.emk), 0);
                } else {
                    ToastUtils.showToastText(activity, ResourceProvider.getInstance().getString(R.string.emj), 0);
                }
                return;
            }
            case 2: {
                FloatingVideoController floatingVideoController = (FloatingVideoController)this.e;
                int i = this.d;
                KewlPlayerVideoHolder playerHolder = floatingVideoController.playerHolder;
                // Playback starts only if a holder exists, is not already playing and the
                // controller is not floating; d is passed through as the third argument to
                // startPlayback.
                if (playerHolder != null && !playerHolder.isPlaying() && !floatingVideoController.floating) {
                    floatingVideoController.startPlayback(floatingVideoController.parentView, true, i);
                }
                return;
            }
            case 8: {
                BonusDialog bonusDialog = (BonusDialog)this.e;
                int i2 = this.d;
                String tag = BonusDialog.TAG;
                // A released dialog ignores the result, so no views are touched after release.
                if(!bonusDialog.released) {
                    // The button is re-enabled for either result.
                    bonusDialog.actionButton.setEnabled(true);
                    if(i2 == 1) {
                        bonusDialog.onClaimSuccess();
                        ToastUtils.showToast(bonusDialog.context, R.string.cdp, Toast.LENGTH_SHORT);
                        // The reported event id depends on optionSelected: 12044 when it is set,
                        // 12045 otherwise.
                        StatsReporter.report(bonusDialog.optionSelected ? 12044 : 12045, "");
                    } else {
                        ToastUtils.showToast(bonusDialog.context, R.string.ggl, Toast.LENGTH_SHORT);
                    }
                }
                return;
            }
            case 3: {
                JsInterfaceBase jsInterface = (JsInterfaceBase)this.e;
                int code = this.d;
                JsInterfaceBase.CodeListener codeListener = jsInterface.codeListener;
                // With no listener set, the code is dropped.
                if (codeListener != null) {
                    codeListener.onCode(code);
                }
                return;
            }
            // Passes d to the RTC SDK as the mic volume.
            case 4:
                ((LMRTCLiveSDK) this.e).sendMicVolume(this.d);
                return;
            case 5: {
                UserHideStatusDialog userHideStatusDialog = (UserHideStatusDialog)this.e;
                int result1 = this.d;
                String tag = UserHideStatusDialog.TAG;
                Objects.requireNonNull(userHideStatusDialog);
                // Only result 1 flips hidden; any other result leaves it as it is.
                if (result1 == 1) {
                    userHideStatusDialog.hidden = !userHideStatusDialog.hidden;
                }
                return;
            }
            case 6: {
                LMDialogFragmentProxy anniversaryCakeDialog = (AnniversaryCakeDialog)this.e;
                int i6 = this.d;
                String tag = AnniversaryCakeDialog.TAG;
                // Code 50801 selects one message; every other code shows the other message.
                if (i6 == 50801) {
                    ToastUtils.showToastText(anniversaryCakeDialog.context, ResourceProvider.getInstance().getString(R.string.ion), 0);
                } else {
                    ToastUtils.showToastText(anniversaryCakeDialog.context, ResourceProvider.getInstance().getString(R.string.yf), 0);
                }
                return;
            }
            case 7: {
                BuyEpisodesDialog buyEpisodesDialog = (BuyEpisodesDialog)this.e;
                int i7 = this.d;
                // The loading bar is hidden first, for any result.
                buyEpisodesDialog.loadingBar.setVisibility(View.GONE);
                if(i7 == 1) {
                    buyEpisodesDialog.ellatia.isVip = !buyEpisodesDialog.ellatia.isVip;
                }
                // The switch is set from isVip after the toggle, so it shows the new state on
                // success and reverts to the old state otherwise; for example, isVip false with
                // result 0 leaves the switch unchecked.
                buyEpisodesDialog.autoBuySwitch.setChecked(buyEpisodesDialog.ellatia.isVip);
                ((WindowHelper) buyEpisodesDialog.getWindow2()).setCancelable(true);
                // The dialog becomes cancelable and the switch clickable again for either result.
                buyEpisodesDialog.autoBuySwitch.setClickable(true);
                return;
            }
            case 9: {
                GiftPanelDialog giftPanelDialog = (GiftPanelDialog)this.e;
                int i3 = this.d;
                TabStripView tabStripView = giftPanelDialog.tabLayout;
                // Selects tab d only when the tab strip exists.
                if(tabStripView != null) {
                    tabStripView.setCurrentItem(i3);
                }
                return;
            }
            default: {
                int i4 = this.d;
                Object input = this.e;
                // Acts only when d is 1 and e is a ResultPage; tag 10 and any tag without a case
                // otherwise do nothing.
                if(i4 == 1 && (input instanceof ResultPage)) {
                    ResultPage resultPage = (ResultPage)input;
                    List<ItemInfo> items = resultPage.items;
                    // A page with items is attached to the banner; a null or empty item list
                    // clears the banner with null instead.
                    if(items != null && items.size() > 0) {
                        byte[] tagBytes = {};
                        Strings strings = CryptoTables.strings;
                        FileLogger.logEvent(strings.decode(tagBytes, new byte[]{}),
                                strings.decode(new byte[]{}, new byte[]{}));
                        String tag = HomePageDataMgr.TAG;
                        HomePageDataMgr dataMgr = HomePageDataMgr.HomePageCacheHolder.instance;
                        String cacheKey = strings.decode(new byte[]{}, new byte[]{});
                        Objects.requireNonNull(dataMgr);
                        PageStore store = dataMgr.cacheMap.get(cacheKey);
                        // A missing store skips the banner update but not the listener
                        // notification below.
                        if(store != null) {
                            ArrayList<PageEntry> list = (ArrayList) store.getData();
                            if(list.size() > 0) {
                                // Walks the list from the last index down, so the entry changed is
                                // the last one whose order is 1061; for example, size 3 visits
                                // indices 2, 1 and 0 and stops at the first match.
                                int i5 = list.size();
                                do {
                                    i5--;
                                    if(i5 < 0) {
                                        break;
                                    }
                                    PageEntry entity = list.get(i5);
                                    if(entity != null && entity.order == 1061) {
                                        Object payload = entity.payload;
                                        if(payload instanceof BannerItemData) {
                                            ((BannerItemData)payload).setDiscoverBean(resultPage);
                                        }
                                        // Stops at the first match even when its payload is not
                                        // BannerItemData, so earlier matching entries are never
                                        // tried.
                                        break;
                                    }
                                } while(true);
                            }
                        }
                    } else {
                        byte[] tagBytes = {};
                        Strings strings = CryptoTables.strings;
                        FileLogger.logEvent(strings.decode(tagBytes, new byte[]{}),
                                strings.decode(new byte[]{}, new byte[]{}));
                        String tag = HomePageDataMgr.TAG;
                        HomePageDataMgr dataMgr = HomePageDataMgr.HomePageCacheHolder.instance;
                        String cacheKey = strings.decode(new byte[]{}, new byte[]{});
                        PageStore store = dataMgr.cacheMap.get(cacheKey);
                        if(store != null) {
                            ArrayList<PageEntry> list2 = (ArrayList) store.getData();
                            if(list2.size() > 0) {
                                int i6 = list2.size();
                                do {
                                    i6--;
                                    if(i6 < 0) {
                                        break;
                                    }
                                    PageEntry entity2 = list2.get(i6);
                                    if(entity2 != null && entity2.order == 1061) {
                                        Object payload2 = entity2.payload;
                                        if(payload2 instanceof BannerItemData) {
                                            ((BannerItemData)payload2).setDiscoverBean(null);
                                        }
                                        break;
                                    }
                                } while(true);
                            }
                        }
                    }
                    // XOR-decode the argument with a repeating key
                    byte[] encoded = {-92};
                    byte[] key = {-107, 119};
                    int i1 = 0;
                    int i2 = 0;
                    // The loop bound 1 is the encoded length, and i2 wraps back to 0 at the key
                    // length 2, so with one byte only the first key byte is applied.
                    while (i1 < 1) {
                        if (i2 >= 2) {
                            i2 = 0;
                        }
                        encoded[i1] ^= key[i2];
                        i1++;
                        i2++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    // Listeners are notified after the banner update in both branches, with the
                    // bytes read as UTF-8.
                    HomePageRequester.notifyListeners(new String(encoded, charset));
                }
                return;
            }
        }
    }
}
