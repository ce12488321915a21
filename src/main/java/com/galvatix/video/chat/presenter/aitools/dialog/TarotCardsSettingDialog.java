/*
 * Drives the tarot settings sheet: the user picks a gender, three TarotSettingView choices and a
 * mode, then submits them in one request. onCreate sizes the window, reads the tarot id and name
 * from the arguments, wires every picker back to this dialog and starts a CatalogRequest whose
 * reply goes through a CardsCallbackDispatcher. getCards and applyCardSelection read and mark the
 * Record lists inside cardConfig, which holds up to three Inventory slots, each split into entries
 * and details lists. The submitting flag, the MediaPlayer and the main-thread handler are shared
 * state that onDestroy tears down.
 */
package com.galvatix.video.chat.presenter.aitools.dialog;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import app.widget.ShapeImageView;

import app.session.UserManager;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmdialogcomponent.WindowHelper;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.galvatix.video.chat.presenter.aitools.AIToolsPresenter;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ranking.Inventory;
import app.ranking.Record;
import app.ranking.Bundle2;

import app.aiplayer.ui.TarotSettingView;
import app.aiplayer.ui.GenderSelectView;
import app.aiplayer.ui.ModeSelectView;

import app.aitools.listeners.CardsCallbackDispatcher;
import app.aitools.listeners.CallbackDispatcher;

import app.network.request2.CatalogRequest;
import app.network.request2.MultiParamsRequest;

import app.share3.AppConstants;

import app.chat11.CommonHelpers;

import app.util3.ScreenUtils;

import app.dialog.swipe.DelegatingListener;

import app.live.view2.LiveRoomView;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.aitools.listeners.ToolKitListener;
public class TarotCardsSettingDialog extends LMDialogFragmentProxy implements View.OnClickListener
        , TarotSettingView.ItemListener {
    /**
     * Argument keys are built in the static block by XOR-ing byte arrays against repeating
     * two-byte keys and decoding them as UTF-8.
     */
    public static final String KEY_TAROT_ID;
    public static final String KEY_TAROT_NAME;
    public static final String LOG_TAG;
    public OnSettingListener listener;
    public SettingHost host;
    public TarotSettingView sexSelector;
    public TarotSettingView firstSelector;
    public TarotSettingView secondSelector;
    public GenderSelectView sexPicker;
    public ModeSelectView modePicker;
    public View rootView;
    public ProgressBar progressBar;
    public ShapeImageView closeView;
    public ShapeImageView shareView;
    public LMAppCompatTextView submitView;
    public String tarotId;
    public String tarotName;
    /**
     * Stays null until it is filled outside these methods; while it is null, getCards returns null
     * for every seat.
     */
    public Bundle2 cardConfig;
    /**
     * Set on the first valid submit so that repeated taps don't send duplicate requests.
     */
    public AtomicBoolean submitting = new AtomicBoolean(false);
    public MediaPlayer player;
    /**
     * Bound to the main looper; onDestroy clears everything queued on it.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    static {
        byte[] bs = {47, 19, 45, 19, 50, 1, 0, 4, 54, 22};
        byte[] bs1 = {95, 114};
        int length = bs.length;
        int length1 = bs1.length;
        int i = 0;
        int i1 = 0;
        while (i < length) {
            if (i1 >= length1) {
                i1 = 0;
            }
            bs[i] ^= bs1[i1];
            i++;
            i1++;
        }
        Charset charset = StandardCharsets.UTF_8;
        KEY_TAROT_ID = new String(bs, charset);
        byte[] bs2 = {23, -112, 21, -112, 10, -126, 56, -127, 19, -120, 23, -108};
        byte[] bs3 = {103, -15};
        int length2 = bs2.length;
        int length3 = bs3.length;
        int i2 = 0;
        int i3 = 0;
        while (i2 < length2) {
            if (i3 >= length3) {
                i3 = 0;
            }
            bs2[i2] ^= bs3[i3];
            i2++;
            i3++;
        }
        Charset charset1 = StandardCharsets.UTF_8;
        KEY_TAROT_NAME = new String(bs2, charset1);
        LOG_TAG = "TarotCardsSettingDialog";
    }

    /**
     * Picks the Record list for one seat and game type: seat 0, 1 and 2 map to the primary,
     * secondary and tertiary Inventory, and any other seat, a null cardConfig or a null slot gives
     * null. games 1 gives entries, games 2 gives details, and any other value except 0 falls back
     * to entries. For games 0 the choice follows the current user's gender string. For example,
     * getCards(1, 2) returns secondary.details, and getCards(3, 1) returns null.
     */
    public List<Record> getCards(int seat, int games) {
        if (this.cardConfig == null) {
            return null;
        } else if (seat == 0) {
            Inventory inventory = this.cardConfig.primary;
            if (inventory == null) {
                return null;
            } else if (games == 0) {
                // Two one-byte strings are built for comparison: matching the first returns
                // entries, matching the second returns details, and any other gender, including
                // null, falls back to entries.
                byte[] bs = {-107};
                byte[] bs1 = {-92, -38};
                int length = bs.length;
                int length1 = bs1.length;
                int i2 = 0;
                int i3 = 0;
                while (i2 < length) {
                    if (i3 >= length1) {
                        i3 = 0;
                    }
                    bs[i2] ^= bs1[i3];
                    i2++;
                    i3++;
                }
                Charset charset = StandardCharsets.UTF_8;
                // The constant string is the receiver of equals, so a null gender simply doesn't
                // match; getCurrentUser itself must not return null.
                if (new String(bs, charset).equals(UserManager.INSTANCE.getCurrentUser().gender)) {
                    return inventory.entries;
                }
                byte[] bs2 = {-63};
                byte[] bs3 = {-15, 123};
                int length2 = bs2.length;
                int length3 = bs3.length;
                int i4 = 0;
                int i5 = 0;
                while (i4 < length2) {
                    if (i5 >= length3) {
                        i5 = 0;
                    }
                    bs2[i4] ^= bs3[i5];
                    i4++;
                    i5++;
                }
                Charset charset1 = StandardCharsets.UTF_8;
                if (new String(bs2, charset1).equals(UserManager.INSTANCE.getCurrentUser().gender)) {
                    return inventory.details;
                }
                return inventory.entries;
            } else if (games == 1) {
                return inventory.entries;
            } else if (games == 2) {
                return inventory.details;
            } else {
                return inventory.entries;
            }
        } else if (seat == 1) {
            // Same rules as seat 0, applied to the secondary inventory with its own XOR keys.
            Inventory inventory2 = this.cardConfig.secondary;
            if (inventory2 == null) {
                return null;
            } else if (games == 0) {
                byte[] bs = {116};
                byte[] bs1 = {69, 124};
                int length = bs.length;
                int length1 = bs1.length;
                int i2 = 0;
                int i3 = 0;
                while (i2 < length) {
                    if (i3 >= length1) {
                        i3 = 0;
                    }
                    bs[i2] ^= bs1[i3];
                    i2++;
                    i3++;
                }
                Charset charset = StandardCharsets.UTF_8;
                if (new String(bs, charset).equals(UserManager.INSTANCE.getCurrentUser().gender)) {
                    return inventory2.entries;
                }
                byte[] bs2 = {-50};
                byte[] bs3 = {-2, 117};
                int length2 = bs2.length;
                int length3 = bs3.length;
                int i4 = 0;
                int i5 = 0;
                while (i4 < length2) {
                    if (i5 >= length3) {
                        i5 = 0;
                    }
                    bs2[i4] ^= bs3[i5];
                    i4++;
                    i5++;
                }
                Charset charset1 = StandardCharsets.UTF_8;
                if (new String(bs2, charset1).equals(UserManager.INSTANCE.getCurrentUser().gender)) {
                    return inventory2.details;
                }
                return inventory2.entries;
            } else if (games == 1) {
                return inventory2.entries;
            } else if (games == 2) {
                return inventory2.details;
            } else {
                return inventory2.entries;
            }
        } else if (seat != 2) {
            return null;
        } else {
            // Seat 2 uses the tertiary inventory under the same games rules.
            Inventory inventory3 = this.cardConfig.tertiary;
            if (inventory3 == null) {
                return null;
            } else if (games == 0) {
                byte[] bs = {60};
                byte[] bs1 = {13, -17};
                int length = bs.length;
                int length1 = bs1.length;
                int i2 = 0;
                int i3 = 0;
                while (i2 < length) {
                    if (i3 >= length1) {
                        i3 = 0;
                    }
                    bs[i2] ^= bs1[i3];
                    i2++;
                    i3++;
                }
                Charset charset = StandardCharsets.UTF_8;
                if (new String(bs, charset).equals(UserManager.INSTANCE.getCurrentUser().gender)) {
                    return inventory3.entries;
                }
                byte[] bs2 = {-9};
                byte[] bs3 = {-57, -6};
                int length2 = bs2.length;
                int length3 = bs3.length;
                int i4 = 0;
                int i5 = 0;
                while (i4 < length2) {
                    if (i5 >= length3) {
                        i5 = 0;
                    }
                    bs2[i4] ^= bs3[i5];
                    i4++;
                    i5++;
                }
                Charset charset1 = StandardCharsets.UTF_8;
                if (new String(bs2, charset1).equals(UserManager.INSTANCE.getCurrentUser().gender)) {
                    return inventory3.details;
                }
                return inventory3.entries;
            } else if (games == 1) {
                return inventory3.entries;
            } else if (games == 2) {
                return inventory3.details;
            } else {
                return inventory3.entries;
            }
        }
    }

    /**
     * Marks the picked record: every record in the list chosen by the sex picker gets level 0, and
     * then the one at view's selected index gets level 1, so exactly one record is marked
     * afterwards. Sex 1 uses entries, sex 2 uses details, and any other sex leaves both lists
     * untouched. The selected index must lie within that list, or get throws. A null inventory is
     * ignored.
     */
    public final void applyCardSelection(Inventory inventory, TarotSettingView view) {
        if (inventory == null) {
            return;
        }
        if (this.sexPicker.getCurrentSex() == 1) {
            Iterator it = inventory.entries.iterator();
            while (it.hasNext()) {
                ((Record) it.next()).level = 0;
            }
            ((Record) inventory.entries.get(view.getSelectIndex())).level = 1;
        } else if (this.sexPicker.getCurrentSex() == 2) {
            Iterator it2 = inventory.details.iterator();
            while (it2.hasNext()) {
                ((Record) it2.next()).level = 0;
            }
            ((Record) inventory.details.get(view.getSelectIndex())).level = 1;
        }
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        // The dialog id comes from the same XOR loop as the argument keys.
        byte[] bs = {-81, 31, -119, 17, -113, 29, -102, 12, -97, 13, -98, 10, -113, 23, -107, 25, -120, 14, -102, 16,
                -98, 18};
        byte[] bs1 = {-5, 126};
        int length = bs.length;
        int length1 = bs1.length;
        int i = 0;
        int i1 = 0;
        while (i < length) {
            if (i1 >= length1) {
                i1 = 0;
            }
            bs[i] ^= bs1[i1];
            i++;
            i1++;
        }
        Charset charset = StandardCharsets.UTF_8;
        builder.id = new String(bs, charset);
        builder.setLayoutRes(R.layout.aaq);
        // Zero dimAmount leaves the content behind the sheet undimmed.
        builder.gravity = 8388695;
        builder.dimAmount = 0.0F;
        builder.setCanceledOnTouchOutside(false);
        return builder.build();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view == this.closeView) {
            this.dismiss();
        } else if (view == this.shareView) {
            SettingHost host = this.host;
            if (host != null) {
                // The share URL is the app's web host followed by a fixed path built by the XOR
                // loop below over all 32 bytes.
                StringBuilder builder = new StringBuilder().append(AppConstants.getWebHost());
                byte[] bs = {-38, -19, -123, -4, -38, -8, -108, -2, -102, -8, -38, -24, -100, -1, -127, -93, -100, -30,
                        -111, -23, -115, -94, -99, -8, -104, -32, -42, -93, -121, -7, -103, -23};
                byte[] bs1 = {-11, -116};
                int i = 0;
                int i1 = 0;
                while (i < 32) {
                    if (i1 >= 2) {
                        i1 = 0;
                    }
                    bs[i] ^= bs1[i1];
                    i++;
                    i1++;
                }
                Charset charset = StandardCharsets.UTF_8;
                String url = builder.append(new String(bs, charset)).toString();
                // host must be a DelegatingListener whose target is an AIToolKitDialog, and that
                // dialog's listener must be an AIToolsPresenter.ToolKitCallback; the casts throw
                // otherwise. The page opens only when both that listener and the room view exist.
                AIToolKitDialog.ToolKitListener toolKitListener =
                        ((AIToolKitDialog) ((DelegatingListener) host).getTarget()).listener;
                if (toolKitListener != null) {
                    LiveRoomView roomView = ((AIToolsPresenter.ToolKitCallback) toolKitListener).outer.host;
                    if (roomView != null) {
                        roomView.openPage(url, true, false);
                    }
                }
            }
        } else if (view == this.submitView) {
            // Submission needs all three TarotSettingViews selected (index not -1), a sex other
            // than 0 and a mode other than -1; otherwise it shows the eyp toast and stops.
            if (this.sexSelector.getSelectIndex() == -1 || this.firstSelector.getSelectIndex() == -1
                    || this.secondSelector.getSelectIndex() == -1 || this.sexPicker.getCurrentSex() == 0
                    || this.modePicker.getCurrentMode() == -1) {
                CommonHelpers.showToastAndTrack(R.string.eyp, context, 0, view);
                return;
            }
            // A second tap while a request is in flight only records the click.
            if (this.submitting.get()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            this.submitting.set(true);
            String tarotId = this.tarotId;
            String tarotName = this.tarotName;
            // Gender, the three selected item ids and the mode are sent with the tarot id and name
            // in one request.
            String gender = this.sexPicker.getCurrentId();
            String love = this.sexSelector.getSelectItemId();
            String work = this.firstSelector.getSelectItemId();
            String health = this.secondSelector.getSelectItemId();
            int currentMode = this.modePicker.getCurrentMode();
            // The result of this request goes to a dispatcher created with 0, unlike the catalog
            // request's dispatcher, which is created with 1.
            CardsCallbackDispatcher listener = new CardsCallbackDispatcher(this, 0);
            MultiParamsRequest request = new MultiParamsRequest(tarotId, tarotName, gender, love, work, health, currentMode, listener);
            HttpManager.getInstance().execute(request);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((WindowHelper) getWindow2()).setSize(-1, (int) (ScreenUtils.displayMetrics.heightPixels * 0.8F));
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            // A missing key leaves the field null, and both values are then sent as they are in
            // the catalog and submit requests.
            this.tarotId = arguments.getString(KEY_TAROT_ID);
            this.tarotName = arguments.getString(KEY_TAROT_NAME);
        }
        this.rootView = this.findViewById2(R.id.arp);
        this.progressBar = (ProgressBar) this.findViewById2(R.id.hvk);
        this.closeView = (ShapeImageView) this.findViewById2(R.id.iv_back);
        this.shareView = (ShapeImageView) this.findViewById2(R.id.etz);
        this.submitView = (LMAppCompatTextView) this.findViewById2(R.id.kcx);
        this.sexSelector = (TarotSettingView) this.findViewById2(R.id.jnw);
        this.firstSelector = (TarotSettingView) this.findViewById2(R.id.jny);
        this.secondSelector = (TarotSettingView) this.findViewById2(R.id.jnx);
        this.sexPicker = (GenderSelectView) this.findViewById2(R.id.job);
        this.modePicker = (ModeSelectView) this.findViewById2(R.id.joa);
        this.closeView.setOnClickListener(this);
        this.shareView.setOnClickListener(this);
        this.submitView.setOnClickListener(this);
        // All three settings views report item events back to this dialog through the ItemListener
        // interface.
        this.sexSelector.listener = this;
        this.firstSelector.listener = this;
        this.secondSelector.listener = this;
        // Sex changes go through a CallbackDispatcher created with 1.
        this.sexPicker.listener = new CallbackDispatcher(this, 1);
        this.player = new MediaPlayer();
        this.player.setAudioStreamType(3);
        // The progress bar is shown before the catalog request so that loading is visible until
        // the reply arrives.
        this.progressBar.setVisibility(View.VISIBLE);
        CatalogRequest request = new CatalogRequest(this.tarotId, this.tarotName, new
                CardsCallbackDispatcher(this, 1));
        HttpManager.getInstance().execute(request);
    }

    @Override
    public void onDestroy() {
        // Passing a null token removes every queued callback and message, so nothing posted to
        // handler runs after teardown.
        this.handler.removeCallbacksAndMessages(null);
        if (this.player != null) {
            // The player is stopped only while it is playing, then released and set to null so
            // that later code sees no player.
            if (this.player.isPlaying()) {
                this.player.stop();
            }

            this.player.release();
            this.player = null;
        }
    }

    public interface SettingHost {
    }

    public interface OnSettingListener {
    }
}
