/*
 * Manages a list of game tasks for a panel: it parses them from a JSON response, shows them in a
 * dialog and passes the chosen task to a listener according to its numeric type. The static
 * parseTasks result is not stored by this class, so a caller must assign items before showDialog,
 * triggerTaskType or the find methods have anything to work on. The dialog's selection callback
 * runs handleTask and then closes the dialog through the stored dialog reference, and most task
 * types also send a metrics event through reportEvent. A runnable posted on handler flips a panel
 * icon, sharing currentIcon, rotateCount and animator with stopRotation, which cancels the cycle
 * and resets the icon.
 */
package com.galvatix.video.chat.gamecenter;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.beldetia.user.checkin.presenter.utils.CheckInUtil;
import com.google.android.gms.common.util.CollectionUtils;
import com.plusme.live.R;

import app.share3.AppConstants;
import app.core3.AppManager;
import app.crypto.XorCodec;
import gametask.GameTask;
import app.stream.MetricsReporter;
import app.main.GameItem;
import app.live.panel2.PanelItem;
import app.live.panel2.SectionPanel;
import game.h5.dialog.RotationAnimatorListener;
import app.session.UserManager;
import app.social.SocialLoginFacade;
import app.util.CryptoTables;
import app.util.StatsReporter;
import app.widget.ShapeImageView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameCenterController {

    public SectionPanel holders;
    public FragmentActivity activity;
    public String gameCode;
    public String source;
    public boolean adDisabled;
    /**
     * Not set by the constructor; stays null until a caller assigns it, and until then every
     * lookup returns null and showDialog hands the dialog a null list.
     */
    public List<GameTask> items;
    public GameCenterListener listener;
    public GameItem roomInfo;
    /**
     * Set by showDialog and cleared by dismissDialog only when the dialog is still showing at
     * dismissal.
     */
    public GameCenterDialog dialog;
    /**
     * Holds the running flip animator so stopRotation can cancel it.
     */
    public Animator animator;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the controller, so
     * rotateTask runs on that thread.
     */
    public Handler handler = new Handler();

    public final int altIcon = R.drawable.eup;
    public final int defaultIcon = R.drawable.fct;
    /**
     * Starts equal to defaultIcon; rotateTask toggles it before each flip, so the first flip
     * targets altIcon.
     */
    public int currentIcon = R.drawable.fct;

    /**
     * Counts flips in the current cycle; stopRotation resets it to 0 so a later cycle gets its
     * full five flips again.
     */
    public int rotateCount = 0;

    public GameCenterController(FragmentActivity activity, SectionPanel holders, String gameCode, String source,
                                boolean adDisabled, GameItem roomInfo, GameCenterListener listener) {
        this.activity = activity;
        this.holders = holders;
        this.gameCode = gameCode;
        this.source = source;
        this.adDisabled = adDisabled;
        this.listener = listener;
        this.roomInfo = roomInfo;
    }

    /**
     * Returns a status paired with a list: 1 with the parsed tasks, or 2 with null for empty
     * input, a missing or empty array, or malformed JSON. If the array has entries but
     * GameTask.fromJson returns null for all of them, the result is 1 with an empty list, since
     * only a null list leads to 2.
     */
    public static Pair<Integer, List<GameTask>> parseTasks(String result) {
        if (TextUtils.isEmpty(result)) {
            return new Pair<>(2, null);
        }
        List<GameTask> entries = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            byte[] mask = new byte[] {49, -71};
            byte[] key = new byte[4];
            key[0] = 85;
            key[1] = -40;
            key[2] = 69;
            key[3] = -40;
            // Builds the array key in place: each key byte i is XORed with mask[j], where j wraps
            // back to 0 at the mask length, so key[2] uses mask[0] and key[3] uses mask[1].
            for (int i = 0, j = 0, keyLength = mask.length,
                 l = key.length; i < l; i++, j++) {
                if (j >= keyLength) {
                    j = 0;
                }
                key[i] = (byte) (key[i] ^ mask[j]);
            }
            JSONArray jsonArray = jsonObject.optJSONArray(new String(key, StandardCharsets.UTF_8));
            if (jsonArray != null && jsonArray.length() != 0) {
                entries = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    GameTask t = GameTask.fromJson(jsonArray.getJSONObject(i));
                    if (t != null) {
                        entries.add(t);
                    }
                }
            }
            if (entries != null) {
                return new Pair<>(1, entries);
            }
        } catch (JSONException e) {
            // A JSON error is logged and the method falls through to the status-2 result instead
            // of throwing.
            e.printStackTrace();
        }
        return new Pair<>(2, null);
    }

    /**
     * Receives the dialog's choice, does any extra setup needed for type 3, dispatches the task as
     * a user action (isOnAppear false) and then closes the dialog.
     */
    public GameCenterDialog.TaskSelectListener dialogListener = new GameCenterDialog.TaskSelectListener() {
        @Override
        public void onTaskSelected(GameTask task) {
            if (task == null) {
                return;
            }
            // For type 3, when ads are enabled, the social facade is set up with the app context,
            // the user token and the sign-in ad unit. Setup is skipped if the facade is already
            // available or ads are disabled for this controller.
            if (task.type == 3 && CheckInUtil.isAdEnabled()) {
                SocialLoginFacade socialFacade = SocialLoginFacade.Holder.instance;
                if (!socialFacade.isAvailable() && !adDisabled) {
                    Context context = AppManager.getAppContext();
                    String token = UserManager.instance.getToken();
                    String scene = CheckInUtil.getAdUnitId(CheckInUtil.AdScene.SIGN_IN);
                    socialFacade.delegate.init(context, token, scene);
                }
            }
            handleTask(task, false);
            dismissDialog();
        }
    };

    /**
     * Dispatches on task.type with an if/else chain, and types not listed do nothing. Every branch
     * except the metrics send for type 18 needs a listener. isOnAppear matters only for type 3,
     * and several branches change task.url in place, which also changes the object held in items.
     */
    public final void handleTask(final GameTask task, boolean isOnAppear) {
        if (task == null) {
            return;
        }
        if (task.type == 2) {
            if (listener != null) {
                byte[] button = {};
                byte[] buttonKey = {113, 112};
                for (int i = 0, j = 0; i < 12; i++, j++) {
                    if (j >= 2) {
                        j = 0;
                    }
                    button[i] ^= buttonKey[j];
                }
                byte[] extra = {-28, 110};
                byte[] extraKey = {-55, 95};
                for (int i = 0, j = 0; i < 2; i++, j++) {
                    if (j >= 2) {
                        j = 0;
                    }
                    extra[i] ^= extraKey[j];
                }
                reportEvent(2, new String(button, StandardCharsets.UTF_8),
                        new String(extra, StandardCharsets.UTF_8), gameCode, source);
                listener.onDismiss();
            }
        } else if (task.type == 3) {
            if (listener != null) {
                reportEvent(2, task.title, task.subtitle, gameCode, source);
                XorCodec codec = CryptoTables.codec;
                List<GameTask> multiTasks = null;
                // Collects every enabled type-3 task with state 2 from items; null items are
                // skipped here.
                if (!CollectionUtils.isEmpty(items)) {
                    multiTasks = new ArrayList<>();
                    for (GameTask t : items) {
                        if (t != null && t.enabled && t.state == 2 && t.type == 3) {
                            multiTasks.add(t);
                        }
                    }
                }
                // When the call comes from the appear path and more than one such task exists, all
                // of them get their URLs updated and go out together through onTasksUpdated;
                // otherwise only the given task is updated and submitted.
                if (isOnAppear && multiTasks != null && multiTasks.size() > 1) {
                    for (GameTask t : multiTasks) {
                        // The parameter is appended only when the URL does not already contain
                        // that text, so handling the same task again does not add it twice.
                        if (t.url != null && !t.url.contains(codec.decode(new byte[] {}, new byte[] {}))) {
                            t.url = Uri.parse(t.url).buildUpon().appendQueryParameter(codec.decode(new byte[] {}, new byte[] {}),
                                    codec.decode(new byte[] {}, new byte[] {})).toString();
                        }
                    }
                    listener.onTasksUpdated(multiTasks);
                } else {
                    if (task.url != null && !task.url.contains(codec.decode(new byte[] {}, new byte[] {}))) {
                        task.url = Uri.parse(task.url).buildUpon().appendQueryParameter(codec.decode(new byte[] {}, new byte[] {}),
                                codec.decode(new byte[] {}, new byte[] {})).toString();
                    }
                    listener.onTaskSubmit(task);
                }
            }
        } else if (task.type == 8) {
            if (listener != null) {
                reportEvent(2, task.title, task.detail, gameCode, source);
                listener.onTaskShare(task);
            }
        } else if (task.type == 5) {
            if (listener != null) {
                StatsReporter.report(1915, "");
                // The URL is replaced, not extended: it is rebuilt from the app prefix, source and
                // gameCode with fixed pieces between them.
                String prefix = AppConstants.getPrefix();
                XorCodec codec = CryptoTables.codec;
                task.url = prefix + codec.decode(new byte[] {}, new byte[] {}) + source +
                        codec.decode(new byte[] {}, new byte[] {}) + gameCode +
                        codec.decode(new byte[] {}, new byte[] {});
                listener.onTaskUrl(task, codec.decode(new byte[] {}, new byte[] {}));
            }
        } else if (task.type == 7) {
            if (listener != null) {
                byte[] tag = {};
                byte[] tagKey = {-17, 87};
                for (int i = 0, j = 0; i < 13; i++, j++) {
                    if (j >= 2) {
                        j = 0;
                    }
                    tag[i] ^= tagKey[j];
                }
                listener.onTaskUrl(task, new String(tag, StandardCharsets.UTF_8));
            }
        } else if (task.type == 6) {
            if (listener != null) {
                reportEvent(2, task.title, task.subtitle, gameCode, source);
                listener.onTaskSubmit(task);
            }
        } else if (task.type == 10) {
            if (listener != null) {
                listener.onTaskPlay(task);
            }
        } else if (task.type == 11) {
            if (listener != null) {
                listener.onTaskReward(task);
            }
        } else if (task.type == 12) {
            if (listener != null) {
                listener.onTaskCompleted(task);
            }
        } else if (task.type == 13) {
            if (listener != null) {
                listener.onTaskBind(task);
            }
        } else if (task.type == 14) {
            if (listener != null) {
                listener.onTaskAction(task);
            }
        } else if (task.type == 15) {
            if (listener != null) {
                listener.onTaskAction(task);
            }
        } else if (task.type == 17) {
            if (listener != null) {
                listener.onTaskAction(task);
            }
        } else if (task.type == 18) {
            if (listener != null) {
                listener.onTaskAction(task);
            }
            // Unlike the other branches, this metrics event is sent even when listener is null.
            XorCodec codec = CryptoTables.codec;
            MetricsReporter report = MetricsReporter.newSendOnly(codec.decode(new byte[] {}, new byte[] {}));
            report.put(codec.decode(new byte[] {}, new byte[] {}),
                    codec.decode(new byte[] {}, new byte[] {}));
            report.put(codec.decode(new byte[] {}, new byte[] {}),
                    codec.decode(new byte[] {}, new byte[] {}));
            report.send();
        } else if (task.type == 16) {
            if (listener != null) {
                listener.onTaskSubmit(task);
            }
        }
    }

    /**
     * Returns the first task of the given type, or null when items is empty or nothing matches;
     * later tasks of the same type are never returned.
     */
    public GameTask findTaskByType(int type) {
        if (!CollectionUtils.isEmpty(items)) {
            for (GameTask task : items) {
                if (type == task.type) {
                    return task;
                }
            }
        }
        return null;
    }

    /**
     * First enabled task with state 2 in list order, or null.
     */
    public GameTask findSelectedTask() {
        if (!CollectionUtils.isEmpty(items)) {
            for (GameTask task : items) {
                if (task != null && task.enabled && task.state == 2) {
                    return task;
                }
            }
        }
        return null;
    }

    /**
     * Same scan as findSelectedTask but matches state 1.
     */
    public GameTask findPrimaryTask() {
        if (!CollectionUtils.isEmpty(items)) {
            for (GameTask task : items) {
                if (task != null && task.enabled && task.state == 1) {
                    return task;
                }
            }
        }
        return null;
    }

    /**
     * Dismisses and forgets the dialog only if it is showing; otherwise the reference is kept.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Sends one metrics event with the token and the given strings, where a null becomes an empty
     * string, plus fixed integers and location as numeric params. Numeric values go through
     * params.put and string values through put.
     */
    public static void reportEvent(int location, String button, String extra, String code, String useCode) {
        XorCodec codec = CryptoTables.codec;
        MetricsReporter builder = MetricsReporter.newSendOnly(codec.decode(new byte[] {}, new byte[] {}));
        builder.params.put(codec.decode(new byte[] {}, new byte[] {}), 0);
        String tokenKey = codec.decode(new byte[] {}, new byte[] {});
        String token = UserManager.instance.getToken();
        builder.put(tokenKey, token == null ? "" : token);
        builder.put(codec.decode(new byte[] {}, new byte[] {}), extra == null ? "" : extra);
        builder.params.put(codec.decode(new byte[] {}, new byte[] {}), 3);
        builder.put(codec.decode(new byte[] {}, new byte[] {}), code == null ? "" : code);
        builder.params.put(codec.decode(new byte[] {}, new byte[] {}), 0);
        builder.params.put(codec.decode(new byte[] {}, new byte[] {}), location);
        builder.put(codec.decode(new byte[] {}, new byte[] {}), button == null ? "" : button);
        builder.put(codec.decode(new byte[] {}, new byte[] {}), useCode == null ? "" : useCode);
        builder.send();
    }

    public void showDialog(List<PanelItem> items) {
        // Showing a fragment on a finishing or destroyed activity would fail, so the call returns
        // without creating a dialog.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        final List<GameTask> tasks = this.items;
        GameCenterDialog.TaskSelectListener listener = this.dialogListener;
        GameCenterDialog dialog = new GameCenterDialog();
        // Below Android O the first type-6 task is removed. tasks is the same list as this.items,
        // so it disappears from the controller too and later lookups and triggerTaskType will not
        // find it. The break stops the for-each right after removal, which avoids a
        // ConcurrentModificationException.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && tasks != null && tasks.size() > 0) {
            for (GameTask task : tasks) {
                if (task != null && task.type == 6) {
                    tasks.remove(task);
                    break;
                }
            }
        }
        // The list is given both as a field and through setTasks, and the two share the same
        // instance.
        dialog.tasks = tasks;
        dialog.setTasks(tasks);
        dialog.panelItems = items;
        dialog.selectListener = listener;
        // Stored so that dismissDialog, called from dialogListener, can close this dialog.
        this.dialog = dialog;
        FragmentManager fm = activity.getSupportFragmentManager();
        byte[] tag = {};
        byte[] tagKey = {76, -115};
        for (int i = 0, j = 0, tagLength = tag.length, keyLength = tagKey.length; i < tagLength; i++, j++) {
            if (j >= keyLength) {
                j = 0;
            }
            tag[i] ^= tagKey[j];
        }
        dialog.show2(fm, new String(tag, StandardCharsets.UTF_8));
        StatsReporter.report(1723, "");
    }

    /**
     * Handles only the first task whose type matches, as a user action (isOnAppear false); does
     * nothing when items is empty.
     */
    public void triggerTaskType(int type) {
        if (CollectionUtils.isEmpty(items)) {
            return;
        }
        for (GameTask t : items) {
            if (t.type == type) {
                handleTask(t, false);
                break;
            }
        }
    }

    // Flips the panel icon between two drawables every three seconds, stopping after the fifth flip.
    public Runnable rotateTask = new Runnable() {
        @Override
        public void run() {
            // The target icon toggles before any checks, so a run that returns early because the
            // panel item is missing still changes which drawable the next flip uses.
            if (currentIcon == altIcon) {
                currentIcon = defaultIcon;
            } else {
                currentIcon = altIcon;
            }
            PanelItem item = holders.getItem(101);
            if (item == null) {
                return;
            }
            ShapeImageView icon = (ShapeImageView) item.view.findViewById(R.id.nm);
            // A missing or hidden icon ends the cycle and removes any pending post.
            if (icon == null || icon.getVisibility() != View.VISIBLE) {
                stopRotation();
                return;
            }
            rotateCount++;
            final int toImage = currentIcon;
            // The cast applies before the modulo, so a rotation of 370.5 becomes 370 and then 10.
            final int toDegrees = (int) icon.getRotationY()%360;
            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 100);
            valueAnimator.setDuration(1000);
            // Pivoting at half the width makes the Y rotation flip the icon around its vertical
            // center line.
            icon.setPivotX(icon.getWidth() / 2);
            RotationAnimatorListener listener = new RotationAnimatorListener(GameCenterController.this,icon,toImage,toDegrees);

            valueAnimator.addUpdateListener(listener);
            animator = valueAnimator;
            animator.start();
            // On the fifth flip (count 5) stopRotation runs right after start. That cancels this
            // animator, resets the count and sets the icon back to the default image at 0 degrees.
            // Earlier flips post the next run 3000 ms later.
            if (rotateCount > 4) {
                stopRotation();
            } else {
                handler.postDelayed(rotateTask, 3000);
            }
        }
    };

    /**
     * Resets the cycle state and removes any queued rotateTask, then puts the icon back at 0
     * degrees with the default drawable. If holders or the panel item is null, only the icon reset
     * is skipped.
     */
    public final void stopRotation() {
        rotateCount = 0;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        handler.removeCallbacks(rotateTask);
        if (holders != null) {
            PanelItem item = holders.getItem(101);
            if (item == null) {
                return;
            }
            ShapeImageView icon = (ShapeImageView) item.view.findViewById(R.id.nm);
            if (icon != null) {
                icon.setRotationY(0);
                icon.setImageResource(defaultIcon);
            }
        }
    }

    /**
     * Callbacks that handleTask calls for each task type. The controller itself never calls
     * onTaskSelected.
     */
    public interface GameCenterListener {
        void onTaskSubmit(GameTask task);
        void onTaskUrl(GameTask task, String tag);
        void onTaskShare(GameTask task);
        void onTaskPlay(GameTask task);
        void onTaskReward(GameTask task);
        void onTaskCompleted(GameTask task);
        void onTaskBind(GameTask task);
        void onTaskAction(GameTask task);
        void onTaskSelected(GameTask task);
        void onTasksUpdated(List<GameTask> multiTasks);
        void onDismiss();
    }

}
