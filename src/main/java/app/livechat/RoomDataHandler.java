/*
 * Applies switch and config updates to the live room's presenters, views and flags. Availability
 * and name-keyed updates are posted to the room's main handler and dropped once the activity is no
 * longer alive, while id-keyed updates go straight to the room. For name-keyed updates, each entry
 * is first matched against a chain of decoded key constants that drive one presenter or view each.
 * After that, whole-map lookups handle configs that need several fields, report a status, or set
 * the secure window flag. Every batch ends with a banner check against the switch manager.
 */
package app.livechat;

import android.text.TextUtils;
import android.view.WindowManager;

import app.chat.tip.SwitchManager;
import app.chat.tip.TipDataListener;
import app.config4.RemoteConfig;
import app.crypto.XorCodec;
import app.dialogs.BonusManager;
import app.live.room.LiveRoomFragment;
import app.session.UserManager;
import app.torvelia.TorveLiaInfo;
import app.stats.StatsReporter;
import app.util.CryptoTables;

import com.app.immsg.bean.LeaderBoardInfo;
import com.app.immsg.bean.RechargeOffersBean;
import com.app.immsg.msg.LMOBSMsgContent;
import com.galvatix.video.chat.presenter.act.ActPresenter;
import com.galvatix.video.chat.presenter.alverel.IObsSceneRankPresenter;
import com.galvatix.video.chat.presenter.rank.LearerBoardRankPresenter;
import com.galvatix.video.chat.presenter.treasurebox.ICommonTreasureBoxPresenter;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * TipDataListener that applies switch configuration updates
 * to the room's presenters and views.
 */
public class RoomDataHandler implements TipDataListener {

    /**
     * Room fragment whose handler, presenters, views and flags all callbacks here read and update.
     */
    public final ChatFragment room;

    public RoomDataHandler(ChatFragment fragment) {
        this.room = fragment;
    }

    @Override
    public void onAvailabilityChanged(final boolean isAvailable) {
        room.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!room.isActivityAlive()) {
                    return;
                }
                // Only true acts, by enabling the leaderboard presenter; false leaves its current
                // state unchanged.
                if (isAvailable) {
                    LearerBoardRankPresenter leaderBoardPresenter = room.leaderBoardRankPresenter;
                    if (leaderBoardPresenter != null) {
                        leaderBoardPresenter.setEnabled(true);
                    }
                }
            }
        });
    }

    @Override
    public void onIdsLoaded(HashMap<Integer, JSONObject> map, int sn) {
        // Id-keyed configs are passed on without posting or an alive check, and the sn argument is
        // not used.
        room.handleRoomMessages(map);
    }

    @Override
    public void onNamesLoaded(final HashMap<String, JSONObject> map, int sn) {
        room.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!room.isActivityAlive()) {
                    return;
                }
                // Set when any key passes the prefix test below, so the bonus list is cleared once
                // after the loop rather than once per entry.
                boolean hasAdd = false;
                // The branches form an else-if chain, so each entry triggers at most one action,
                // and keys that match none are ignored.
                for (Map.Entry<String, JSONObject> entry : map.entrySet()) {
                    String key = entry.getKey();
                    XorCodec xorCodec = CryptoTables.codec;
                    // The first branch also needs the switch manager to report its key enabled. If
                    // the key matches but the switch is off, the entry falls through to the later
                    // comparisons.
                    if (key.equals(xorCodec.decode(new byte[]{}, new byte[]{}))
                            && room.switchManager.isKeyEnabled(xorCodec.decode(new byte[]{}, new byte[]{}))) {
                        ICommonTreasureBoxPresenter presenter = room.treasureBoxPresenter;
                        if (presenter != null) {
                            presenter.loadTreasureBoxInfo();
                        }
                    } else if (entry.getKey().equals(xorCodec.decode(new byte[]{}, new byte[]{}))) {
                        ActPresenter actPresenter = room.actPresenter;
                        if (actPresenter != null) {
                            // The flag is applied only when the act presenter already holds room
                            // info; otherwise the value is dropped.
                            boolean value = SwitchManager.readFlagDefaultTrue(entry.getValue());
                            if (actPresenter.roomInfo != null) {
                                actPresenter.roomInfo.setSwitch(value);
                            }
                        }
                    } else if (entry.getKey().equals(xorCodec.decode(new byte[]{}, new byte[]{}))) {
                        // One flag value drives both the leaderboard presenter's enabled state and
                        // the barrage controller's enabled field, each updated only when present.
                        LearerBoardRankPresenter poll = room.leaderBoardRankPresenter;
                        if (poll != null) {
                            poll.setEnabled(SwitchManager.readFlagDefaultTrue(entry.getValue()));
                        }
                        LeaderBoardInfo info = room.leaderBoardInfo;
                        if (info != null && info.boxes.size() > 0) {
                            Objects.requireNonNull(room);
                        }
                        BonusManager bonusList = room.barrageController;
                        if (bonusList != null) {
                            bonusList.enabled = SwitchManager.readFlagDefaultTrue(entry.getValue());
                        }
                    } else if (entry.getKey().equals(xorCodec.decode(new byte[]{}, new byte[]{}))) {
                        // Runs only when the bonus list view exists and the entry's flag reads
                        // true. It stores the tertiary string and the plain flag on the room, then
                        // uses the primary string as a cover image.
                        if (room.bonusListView != null && SwitchManager.readFlagDefaultTrue(entry.getValue())) {
                            String tertiaryString = SwitchManager.optTertiaryString(entry.getValue());
                            room.obsSceneText = tertiaryString;
                            room.obsSceneFlag = SwitchManager.readFlag(entry.getValue());
                            String backgroundImageStr = SwitchManager.optPrimaryString(entry.getValue());
                            // An empty image string leaves both cover views and the host cover
                            // untouched. Each cover view is given R.drawable.csa along with the
                            // URL.
                            if (!TextUtils.isEmpty(backgroundImageStr)) {
                                if (room.primaryCoverView != null) {
                                    room.primaryCoverView.loadUrlWithFallback(backgroundImageStr, R.drawable.csa);
                                }
                                if (room.secondaryCoverView != null) {
                                    room.secondaryCoverView.loadUrlWithFallback(backgroundImageStr, R.drawable.csa);
                                }
                                // sdkHost is cast to LiveRoomFragment, so whenever it is set it
                                // must be of that type.
                                if (room.sdkHost != null) {
                                    boolean hasCover = !TextUtils.isEmpty(backgroundImageStr);
                                    ((LiveRoomFragment) room.sdkHost).showCover(backgroundImageStr, hasCover);
                                }
                            }
                            // The bonus list visibility is refreshed with 109 whether or not an
                            // image string was given.
                            room.bonusListView.refreshVisibility(109);
                            String imgNoteUrl = SwitchManager.optSecondaryString(entry.getValue());
                            // A non-empty secondary string is added to the chat as a system
                            // message.
                            if (!TextUtils.isEmpty(imgNoteUrl)) {
                                LMOBSMsgContent lmmsgContent = new LMOBSMsgContent(LMOBSMsgContent.ACTION_SENDSYSTEMMSG, imgNoteUrl);
                                room.addMessage(lmmsgContent);
                            }
                        }
                    } else if (entry.getKey().equals(xorCodec.decode(new byte[]{}, new byte[]{}))) {
                        if (room.bonusListView != null && SwitchManager.readFlagDefaultTrue(entry.getValue())) {
                            // The rank presenter loads its data first, and then receives the
                            // host's retry count, but only when a host is attached.
                            IObsSceneRankPresenter presenter = room.alveRelPresenter;
                            if (presenter != null) {
                                presenter.loadRankData();
                            }
                            IObsSceneRankPresenter presenter2 = room.alveRelPresenter;
                            if (presenter2 != null && room.sdkHost != null) {
                                presenter2.setRetryCount(((LiveRoomFragment) room.sdkHost).retryCount);
                            }
                        }
                    } else if (entry.getKey().equals(xorCodec.decode(new byte[]{}, new byte[]{}))) {
                        // featureSwitchOn comes from the switch manager rather than from this
                        // entry's value. It is false when there is no switch manager.
                        room.featureSwitchOn = room.switchManager != null && room.switchManager.isKeyEnabled(xorCodec.decode(new byte[]{}, new byte[]{}));
                        if (room.bonusListView != null) {
                            room.bonusListView.refreshVisibility(61);
                        }
                    } else if (entry.getKey().startsWith(xorCodec.decode(new byte[]{}, new byte[]{}))) {
                        hasAdd = true;
                    } else if (entry.getKey().equals(xorCodec.decode(new byte[]{}, new byte[]{}))) {
                        ActPresenter actPresenter = room.actPresenter;
                        if (actPresenter != null) {
                            actPresenter.setVisible(SwitchManager.readFlagDefaultTrue(entry.getValue()));
                        }
                    } else if (entry.getKey().equals(xorCodec.decode(new byte[]{}, new byte[]{}))) {
                        // The entry's value is not read; a matching key alone shows the cake in
                        // the content view.
                        room.showAnniversaryCake(room.contentView);
                    } else if (entry.getKey().equals(xorCodec.decode(new byte[]{}, new byte[]{}))) {
                        if (room.piggyBankPresenter != null) {
                            // The parsed config gets the session token in its content field before
                            // the piggy bank is shown with a second argument of 1.
                            RemoteConfig parse = RemoteConfig.parse(entry.getValue());
                            parse.content = UserManager.instance.getToken();
                            room.piggyBankPresenter.showPiggyBank(parse, 1);
                        }
                    } else if (entry.getKey().equals(xorCodec.decode(new byte[]{}, new byte[]{}))) {
                        // Both this branch and the next parse the entry together with the session
                        // token and pass 1 as the second argument to their presenters.
                        if (room.torveLiaPresenter != null) {
                            TorveLiaInfo torveLiaInfo = TorveLiaInfo.fromJson(entry.getValue(), UserManager.instance.getToken());
                            room.torveLiaPresenter.updateBusState(torveLiaInfo, 1);
                        }
                    } else if (entry.getKey().equals(xorCodec.decode(new byte[]{}, new byte[]{}))) {
                        if (room.rechargeOffersPresenter != null) {
                            RechargeOffersBean bean = RechargeOffersBean.parse(entry.getValue(), UserManager.instance.getToken());
                            room.rechargeOffersPresenter.showOffer(bean, 1);
                        }
                    }
                }
                if (hasAdd) {
                    room.bonusListView.clear();
                }
                // The watch presenter is fed only when it exists, the map holds this config and
                // its status string matches.
                if (room.watchNortaLioPresenter != null) {
                    XorCodec xorCodec = CryptoTables.codec;
                    if (map.containsKey(xorCodec.decode(new byte[]{}, new byte[]{}))) {
                        JSONObject dayConf = map.get(xorCodec.decode(new byte[]{}, new byte[]{}));
                        // optString returns the given default when the status field is absent, so
                        // a missing status is compared as that default.
                        String status = dayConf.optString(xorCodec.decode(new byte[]{}, new byte[]{}), xorCodec.decode(new byte[]{}, new byte[]{}));
                        if (status.equals(xorCodec.decode(new byte[]{}, new byte[]{}))) {
                            String timeText = null;
                            String picInd = null;
                            String timeString = null;
                            // A missing time object leaves all three strings null, and they are
                            // passed to loadImages as null.
                            JSONObject timeObject = dayConf.optJSONObject(xorCodec.decode(new byte[]{}, new byte[]{}));
                            if (timeObject != null) {
                                timeText = timeObject.optString(xorCodec.decode(new byte[]{}, new byte[]{}));
                                picInd = timeObject.optString(xorCodec.decode(new byte[]{}, new byte[]{}));
                                timeString = timeObject.optString(xorCodec.decode(new byte[]{}, new byte[]{}));
                            }
                            // Empty or missing items of the array are skipped, so the list passed
                            // on may be empty but is never null.
                            JSONArray topList = dayConf.optJSONArray(xorCodec.decode(new byte[]{}, new byte[]{}));
                            ArrayList<String> list = new ArrayList<String>();
                            if (topList != null) {
                                int count = topList.length();
                                for (int i = 0; i < count; i++) {
                                    String item = topList.optString(i);
                                    if (!TextUtils.isEmpty(item)) {
                                        list.add(item);
                                    }
                                }
                            }
                            room.watchNortaLioPresenter.loadImages(picInd, timeText, timeString, list);
                        }
                    }
                }
                // The status found here is reported for the current video as 1 when it matches and
                // 2 otherwise. Nothing is reported when the config is absent.
                XorCodec xorCodec = CryptoTables.codec;
                if (map.containsKey(xorCodec.decode(new byte[]{}, new byte[]{}))) {
                    JSONObject dayConf = map.get(xorCodec.decode(new byte[]{}, new byte[]{}));
                    String status = dayConf.optString(xorCodec.decode(new byte[]{}, new byte[]{}), xorCodec.decode(new byte[]{}, new byte[]{}));
                    boolean on = status.equals(xorCodec.decode(new byte[]{}, new byte[]{}));
                    StatsReporter.Holder.INSTANCE.report(room.videoId, 1, on ? 1 : 2);
                }
                // When this status does not match, the room is marked secure and FLAG_SECURE is
                // set on the activity window. That flag keeps the window content out of
                // screenshots and non-secure displays, and nothing here clears it again.
                if (map.containsKey(xorCodec.decode(new byte[]{}, new byte[]{}))) {
                    JSONObject dayConf = map.get(xorCodec.decode(new byte[]{}, new byte[]{}));
                    String status = dayConf.optString(xorCodec.decode(new byte[]{}, new byte[]{}), xorCodec.decode(new byte[]{}, new byte[]{}));
                    if (!(status.equals(xorCodec.decode(new byte[]{}, new byte[]{})))) {
                        room.secureWindow = true;
                        room.getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
                    }
                }
                // The banner check runs after every batch, including one with no matching keys.
                room.checkAndShowBanner(room.switchManager);
            }
        });
    }
}
