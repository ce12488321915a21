/*
 * Shows a fixed-width dialog about a feed item, with an icon, title, badge, a selectable agree
 * toggle, a close button and a confirm button. initViews fills the views from the item according
 * to type and saves the toggle as selected for the current user token. dismiss saves the toggle's
 * final state and drops pending tasks. Confirm opens a screen and sends stats for type 2 and, when
 * a listener is set, starts a boost through it. scheduleAutoDismiss posts a delayed dismiss on a
 * main-thread handler for types 1 and 2, and type 2 also stores the current time in preferences.
 */
package live.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ui.dialog.ShowListener;
import app.ui.dialog.ToggleClick;
import app.core3.AppManager;
import app.util.DeviceChecks;
import app.dialog7.DismissListener;
import app.chat.listener2.ViewUtils;
import app.chat7.FeedItem;
import app.support2.Preferences;
import app.res.ResourceProvider;
import app.ui14.AppRouter;
import app.util3.ScreenUtils;
import app.session.UserManager;
import app.text.StringUtils;
import app.widget.BitmapGuardImageView;
import app.widget.ShapeImageView;

import com.beldetia.live.boost.uplive.BoostItemCallback;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmdialogcomponent.WindowHelper;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class BoostGuideDialog extends LMDialogProxy implements View.OnClickListener {

    /**
     * Has no members. onClick casts the listener to BoostItemCallback, so a non-null listener must
     * be of that type.
     */
    public interface BoostSessionState {

    }

    public ShapeImageView iconView;
    public ShapeImageView badgeView;
    public TextView titleText;
    public TextView confirmText;
    public TextView agreeCheck;
    public BitmapGuardImageView closeButton;

    public FeedItem item;
    /**
     * Type 1 uses a fixed title and icon and hides the toggle. Type 2 shows the toggle, opens a
     * screen on confirm and records a timestamp when auto-dismiss is scheduled.
     */
    public int type;


    public BoostSessionState listener;
    /**
     * Holds the delayed auto-dismiss task, which runs on the main thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public BoostGuideDialog(@NonNull Context context, FeedItem item, int type, BoostSessionState listener) {
        super(context);
        this.item = item;
        this.type = type;
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Saves the toggle's current state under the user's token. agreeCheck must have been set
        // by initViews before dismiss is called.
        Preferences.getInstance(AppManager.getAppContext()).setBoostChecked(UserManager.instance.getToken(), agreeCheck.isSelected());

        // Drops a pending auto-dismiss, so it cannot fire after the dialog has already closed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public Dialog2 createContentView(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        byte[] encoded = {};
        byte[] key = {114, 95};
        int length = encoded.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        builder.id = new String(encoded, charset);

        return ViewUtils.applyDialogConfig(builder, R.layout.dialog_boost_guide, false);
    }

    @Override
    public void initViews() {
        ((WindowHelper) getHost()).setSize(ScreenUtils.dpToPixelsRounded(303), ViewGroup.LayoutParams.WRAP_CONTENT);

        iconView = (ShapeImageView) findView(R.id.icon);
        agreeCheck = (TextView) findView(R.id.agree_check);
        badgeView = (ShapeImageView) findView(R.id.badge);
        agreeCheck.setSelected(true);
        // The toggle starts selected, and that default is saved at once. The stored value stays
        // true until dismiss writes the state the user left.
        Preferences.getInstance(AppManager.getAppContext()).setBoostChecked(UserManager.instance.getToken(), true);

        closeButton = (BitmapGuardImageView) findView(R.id.close_button);
        titleText = (TextView) findView(R.id.title);

        confirmText = (TextView) findView(R.id.confirm);

        closeButton.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        agreeCheck.setOnClickListener(new ToggleClick(this));

        cancelListener = new DialogCancelListener(this);
        dismissListener = new DismissListener(this, 4);
        showListener = new ShowListener(this);

        // With a null item, the views keep their layout defaults.
        if (item != null) {
            // The title comes from the item's label unless type 1 replaces it with a string
            // resource.
            String titleStr = item.label;
            if (type == 1) {
                agreeCheck.setVisibility(View.GONE);
                titleStr = ResourceProvider.getInstance().getString(R.string.boost_guide_title);
                iconView.setImageResource(R.drawable.boost_guide_icon);
            } else {
                agreeCheck.setVisibility(View.VISIBLE);
                iconView.loadImage(item.link, R.drawable.boost_guide_icon);
            }

            titleText.setText(titleStr);
            // The badge is visible only for a selected item.
            badgeView.setVisibility(item.selected ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Close only dismisses. Confirm does not dismiss the dialog here.
        if (view == closeButton) {
            dismiss();
        } else if (view == confirmText) {
            if (item == null) {
                // This early return still reports the click, so every path reports it exactly
                // once.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            if (type == 2) {
                AppRouter.openScreen(view.getContext(), item.author, 205);
                if (!item.selected) {
                    // Stat code 11 is sent for an unselected item and 14 for a selected one.
                    AppRouter.sendStat(item.title, item.author, 11, 1);
                } else {
                    AppRouter.sendStat(item.title, item.author, 14, 1);
                }
            }

            if (listener != null) {
                final Context context = view.getContext();

                final String peer = item.author;
                // Copied before startBoost runs, and the stat branch below uses this copy.
                final boolean selected = item.selected;

                BoostItemCallback impl = (BoostItemCallback) listener;
                impl.item.startBoost(context, peer, 2);

                if (!selected) {
                    // These stats take their title from the callback's response, not the item.
                    // Code 10 is sent for unselected and 13 for selected.
                    AppRouter.sendStat(impl.response.title, peer, 10, 1);
                } else {
                    AppRouter.sendStat(impl.response.title, peer, 13, 1);
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void scheduleAutoDismiss() {
        super.scheduleAutoDismiss();

        // Types other than 1 and 2 keep a delay of 0, so no task is posted.
        long delay = 0;
        if (type == 1) {
            List<FeedItem> feedItems = AppRouter.items;
            String firstText = DeviceChecks.firstText;
            byte[] sectionBytes = {};
            byte[] sectionKey = {-23, -62};
            int index = 0;
            int keyIndex = 0;
            while (index < 21) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                sectionBytes[index] ^= sectionKey[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String section = new String(sectionBytes, charset);
            byte[] nameBytes = {};
            byte[] nameKey = {-70, -87};
            int nameIndex = 0;
            int nameKeyIndex = 0;
            while (nameIndex < 12) {
                if (nameKeyIndex >= 2) {
                    nameKeyIndex = 0;
                }
                nameBytes[nameIndex] ^= nameKey[nameKeyIndex];
                nameIndex++;
                nameKeyIndex++;
            }
            Charset nameCharset = StandardCharsets.UTF_8;
            // Scaled by 1000 because postDelayed takes milliseconds. A result of 15 gives a
            // 15-second auto-dismiss.
            delay = StringUtils.getNumber(section, new String(nameBytes, nameCharset), 15) * 1000;
        } else if (type == 2) {
            List<FeedItem> feedItems = AppRouter.items;
            String firstText = DeviceChecks.firstText;
            byte[] sectionBytes = {};
            byte[] sectionKey = {-80, 102};
            int index = 0;
            int keyIndex = 0;
            while (index < 21) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                sectionBytes[index] ^= sectionKey[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String section = new String(sectionBytes, charset);
            byte[] nameBytes = {};
            byte[] nameKey = {-128, 13};
            int nameIndex = 0;
            int nameKeyIndex = 0;
            while (nameIndex < 12) {
                if (nameKeyIndex >= 2) {
                    nameKeyIndex = 0;
                }
                nameBytes[nameIndex] ^= nameKey[nameKeyIndex];
                nameIndex++;
                nameKeyIndex++;
            }
            Charset nameCharset = StandardCharsets.UTF_8;
            delay = StringUtils.getNumber(section, new String(nameBytes, nameCharset), 15) * 1000;

            Preferences prefs = Preferences.getInstance(AppManager.getAppContext());
            long currentTimeMillis = System.currentTimeMillis();
            byte[] prefKeyBytes = {};
            byte[] prefKeyMask = {111, -72};
            int maskIndex = 0;
            int prefKeyIndex = 0;
            while (prefKeyIndex < 41) {
                if (maskIndex >= 2) {
                    maskIndex = 0;
                }
                prefKeyBytes[prefKeyIndex] ^= prefKeyMask[maskIndex];
                prefKeyIndex++;
                maskIndex++;
            }
            Charset prefKeyCharset = StandardCharsets.UTF_8;
            String prefKey = new String(prefKeyBytes, prefKeyCharset);
            // The timestamp is written both through the editor and through cacheLong.
            prefs.editor.putLong(prefKey, currentTimeMillis);
            prefs.cacheLong(prefKey, currentTimeMillis);
        }

        // Zero or negative delays post nothing.
        if (delay > 0) {
            final Runnable task = new Runnable() {
                @Override
                public void run() {
                    // Skips the dismiss if the dialog is no longer showing when the task runs.
                    if (isShowing()) {
                        dismiss();
                    }
                }
            };
            handler.postDelayed(task, delay);
        }

    }


}
