/*
 * Runs a watch-together session in one container. onCreate accepts only type 0 or 1 from the
 * Intent and places a check fragment there; showEndFragment later swaps in an end fragment.
 * exitPending decides what back does: when it is set, showExitDialog asks for confirmation with a
 * message chosen by type; otherwise the screen finishes at once. The exitDialog field stops a
 * second dialog from opening and is cleared by each button and by dismissal. As on the player
 * screen, the window is kept awake and marked secure.
 */
package app.ellatia;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import app.chat.util.ChatUtils;
import app.core3.AppManager;
import app.live.room.BaseActivity;
import app.ellatia.listener.EllatiaTogetherCheckHolder;
import app.res.ResourceProvider;
import app.dialog6.AppServiceImpl;
import app.settings3.SettingsWriter;

import com.beldetia.security.util.CustomAlertDialog;
import com.melvono.data.EllatiaData;
import com.melvono.fragment.EllatiaTogetherCheckFragment;
import com.melvono.fragment.EllatiaTogetherFragment;
import com.melvono.fragment.WatchTogetherEndFragment;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class WatchTogetherActivity extends BaseActivity {
    /**
     * Intent extra keys; start() and onCreate must both use these constants for the values to
     * round-trip.
     */
    public static String EXTRA_ROOM_KEY = ChatUtils.decoder.decode(new byte[]{}, new byte[]{});
    public static String EXTRA_USER_KEY = ChatUtils.decoder.decode(new byte[]{}, new byte[]{});
    public static String EXTRA_TITLE_KEY = ChatUtils.decoder.decode(new byte[]{}, new byte[]{});
    public static String EXTRA_TYPE_KEY = ChatUtils.decoder.decode(new byte[]{}, new byte[]{});
    public static String EXTRA_ELLATIA_KEY = ChatUtils.decoder.decode(new byte[]{}, new byte[]{});

    public String sessionId;
    public String title;
    public int type;
    public CustomAlertDialog exitDialog;

    public EllatiaTogetherCheckFragment checkFragment;
    public EllatiaTogetherFragment togetherFragment;
    public WatchTogetherEndFragment endFragment;
    /**
     * When true, back asks for confirmation instead of finishing; showEndFragment resets it.
     */
    public boolean exitPending = false;
    /**
     * 600 seconds, used only in the exit message and shown as whole minutes, so 600 gives "10" and
     * 90 would give "1".
     */
    public int durationSeconds = 10 * 60;

    /**
     * start() always sends type 1 and no EllatiaData extra, so onCreate reads null for it and
     * passes an empty title to the check fragment.
     */
    public static void start(Context context, String title, String userId, String roomId) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, WatchTogetherActivity.class);
        intent.putExtra(EXTRA_ROOM_KEY, roomId);
        intent.putExtra(EXTRA_USER_KEY, userId);
        intent.putExtra(EXTRA_TITLE_KEY, title);
        intent.putExtra(EXTRA_TYPE_KEY, 1);
        context.startActivity(intent);
    }

    /**
     * Switches the container to the end screen. The end fragment is built once and cached in
     * endFragment, and later calls only put it back with replace, so tips from a later call is
     * ignored. It reads togetherFragment.extra, so togetherFragment must be set before this runs.
     */
    public static void showEndFragment(WatchTogetherActivity activity, int tips) {
        // Clearing exitPending first means back finishes directly once the end screen is up.
        activity.exitPending = false;
        if (activity.endFragment == null) {
            String title = activity.title;
            // A missing extra gives an empty label instead of null.
            String label = activity.togetherFragment.extra == null ? "" : activity.togetherFragment.extra.label;
            String sessionId = activity.sessionId;
            WatchTogetherEndFragment fragment = new WatchTogetherEndFragment();
            Bundle bundle = new Bundle();
            bundle.putString(WatchTogetherEndFragment.KEY_ARG_ROOM_ID, title);
            bundle.putString(WatchTogetherEndFragment.KEY_ARG_CHAT_ID, label);
            bundle.putString(WatchTogetherEndFragment.KEY_ARG_SESSION_ID, sessionId);
            bundle.putInt(WatchTogetherEndFragment.KEY_ARG_TITLE_TYPE, tips);
            fragment.setArguments(bundle);
            activity.endFragment = fragment;
        }
        activity.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.hro, activity.endFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gf);
        Intent intent = getIntent();
        // With no Intent the screen finishes, but the window setup below still runs because
        // finish() does not return from onCreate.
        if (intent == null) {
            finish();
        } else {
            this.sessionId = intent.getStringExtra(EXTRA_ROOM_KEY);
            // -1 is the default when the extra is absent, so a missing type fails the 0-or-1 check
            // and the screen finishes.
            this.type = intent.getIntExtra(EXTRA_TYPE_KEY, -1);
            if (type != 0 && type != 1) {
                finish();
            } else {
                this.title = intent.getStringExtra(EXTRA_TITLE_KEY);
                EllatiaData ellatiaData = intent.getParcelableExtra(EXTRA_ELLATIA_KEY);
                String userId = intent.getStringExtra(EXTRA_USER_KEY);
                // 校验
                checkFragment = new EllatiaTogetherCheckFragment(userId,
                        ellatiaData == null ? "" : ellatiaData.title, this.title, type,
                        new EllatiaTogetherCheckHolder(this, ellatiaData));
                // The check fragment goes into the same container that showEndFragment later
                // replaces.
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.hro, checkFragment)
                        .commitAllowingStateLoss();
            }
        }
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        ((AppServiceImpl) AppManager.service).resetState();
    }

    @Override
    public void onBackPressed() {
        if (exitPending) {
            showExitDialog();
            return;
        }
        finish();
    }

    public void showExitDialog() {
        // A dialog already on screen blocks another, so repeated back presses do not stack them.
        if (exitDialog != null) {
            return;
        }
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        String messageText;
        if (type == 0) {
            messageText = ResourceProvider.getInstance().getString(R.string.kwj);
        } else {
            // For types other than 0, the minutes are inserted into the string: 600 / 60 = 10,
            // passed as "10".
            messageText = ResourceProvider.getInstance().getFormattedString(R.string.kwi, durationSeconds / 60 + "");
        }
        builder.params.message = messageText;
        builder.setPositiveButton(R.string.laa, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                exitDialog = null;
                if (type == 0) {
                    // The setting id written depends on type, 503 for type 0 and 504 otherwise,
                    // each with an empty value, and then the screen finishes.
                    SettingsWriter.saveSetting(503, "");
                } else {
                    SettingsWriter.saveSetting(504, "");
                }
                finish();
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
            }
        });
        builder.setNegativeButton(R.string.gmh, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                exitDialog = null;
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
            }
        });
        exitDialog = builder.create();
        // Dismissal for any reason clears the field too, which covers taps outside the dialog,
        // allowed by setCanceledOnTouchOutside below.
        exitDialog.dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                exitDialog = null;
            }
        };
        exitDialog.setCanceledOnTouchOutside(true);
        exitDialog.show();
    }
}
