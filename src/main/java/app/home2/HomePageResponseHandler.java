/*
 * Turns the result of a home page request into sections held by the HomePageDataMgr singleton,
 * then reports a LoadResult. onResult posts all of its work to the given handler. For status 1
 * with a JSONObject payload, it clears the manager's data for one tag and adds up to three groups
 * under that tag. These are a list of GameBean history, a ranked list of GameItems and ranked
 * pairs of GameItems with a MatchResult. Each group is preceded by a Count entry. The LoadResult
 * goes out as message 101, either through the callback's onLoaded or, when there is no callback,
 * through the handler.
 */
package app.home2;

import android.os.Handler;
import android.os.Message;

import app.crypto.XorCodec;
import app.homedata.GameSection;
import app.model4.Count;
import app.main.GameItem;
import app.match.MatchResult;
import app.media2.ResultCallback;
import app.session.UserManager;
import app.util.CryptoTables;

import com.beldetia.game.match.dao.GameBean;
import com.beldetia.homepage.presenter.HomePageDataMgr;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomePageResponseHandler implements ResultCallback {

    /**
     * The requester supplies the shared log tag and the static notifyListeners hook that is called
     * after a status-1 response.
     */
    public final HomePageRequester pageData;
    public final Handler handler;
    /**
     * This is optional. When present it is reset before parsing and receives the finished message
     * in place of the handler.
     */
    public final app.home.tab.ResultCallback callback;

    public HomePageResponseHandler(HomePageRequester pageData, Handler handler, app.home.tab.ResultCallback callback) {
        this.pageData = pageData;
        this.handler = handler;
        this.callback = callback;
    }

    /**
     * With a null handler the result is dropped: no reset, no parsing and no message.
     */
    @Override
    public void onResult(final int code, final Object data) {
        Handler handler = this.handler;
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (handler == null) {
                        return;
                    }
                    if (callback != null) {
                        // onReset is called before any parsing, so the callback is reset even when
                        // the response turns out to be an error.
                        callback.onReset();
                    }

                    Object payload = data;
                    int status = code;
                    String logTag = HomePageRequester.logTag;

                    HomePageRequester.LoadResult result;
                    // Any code other than 1 yields a LoadResult with null data, and its status is
                    // not assigned here. The manager and the requester listeners are left
                    // untouched.
                    if (status != 1) {
                        result = new HomePageRequester.LoadResult();
                        result.data = null;
                    } else {
                        byte[] tagData = {44, 40};
                        XorCodec codec = CryptoTables.codec;
                        // upTag is the key for every manager call and for notifyListeners in this
                        // response, so clearing and refilling always affect the same slot.
                        String upTag = codec.decode(tagData, new byte[]{});

                        result = new HomePageRequester.LoadResult();
                        result.data = payload;
                        result.status = status;

                        // The instanceof test already rejects null. Only a JSONObject payload is
                        // parsed; anything else sets status 2 below, while data still holds the
                        // payload.
                        if (payload != null && (payload instanceof JSONObject)) {
                            try {
                                String dataTag = HomePageDataMgr.TAG;
                                HomePageDataMgr mgr = HomePageDataMgr.Holder.INSTANCE;
                                // Clearing first means a reload replaces the tag's earlier entries
                                // instead of appending to them.
                                mgr.clearData(upTag);

                                JSONObject jsonObject = (JSONObject) payload;
                                String jsonRootKey = codec.decode(new byte[]{}, new byte[]{});
                                JSONObject jsonRoot = jsonObject.optJSONObject(jsonRootKey);
                                if (jsonRoot != null) {
                                    String journalKey = codec.decode(new byte[]{}, new byte[]{});
                                    JSONArray journalArr = jsonRoot.optJSONArray(journalKey);
                                    // History is built only when UserManager reports no
                                    // restriction, and an empty array adds nothing.
                                    if (journalArr != null && !UserManager.instance.isRestricted()) {
                                        ArrayList<GameBean> history = new ArrayList<>();
                                        int i = 0;
                                        while (i < journalArr.length()) {
                                            // optJSONObject gives null for an element that is not
                                            // an object, and that value is handed to fromJson as
                                            // is.
                                            JSONObject bet = journalArr.optJSONObject(i);
                                            GameBean game = GameBean.fromJson(bet);
                                            history.add(game);
                                            i++;
                                        }
                                        // The Count(1) entry is added under 1067 before the
                                        // GameSection under 0, so the marker precedes its section
                                        // for this tag.
                                        if (history.size() > 0) {
                                            HomePageDataMgr mgr2 = HomePageDataMgr.Holder.INSTANCE;
                                            mgr2.addEntry(upTag, 1067, new Count(1));
                                            GameSection s2 = new GameSection();
                                            s2.games.addAll(history);
                                            mgr2.addEntry(upTag, 0, s2);
                                        }
                                    }

                                    byte[] scData = {};
                                    byte[] scMask = {-101, 35};
                                    int scMaskPos = 0;
                                    int scPos = 0;
                                    while (scPos < 10) {
                                        if (scMaskPos >= 2) {
                                            scMaskPos = 0;
                                        }
                                        scData[scPos] ^= scMask[scMaskPos];
                                        scPos++;
                                        scMaskPos++;
                                    }
                                    String scKey = new String(scData, StandardCharsets.UTF_8);
                                    // A missing scoreboard object or list simply skips this group,
                                    // and parsing goes on to the paired section.
                                    JSONObject scoreBoardObj = jsonRoot.optJSONObject(scKey);
                                    if (scoreBoardObj != null) {
                                        byte[] liData = {};
                                        byte[] liMask = {95, 6};
                                        int liPos = 0;
                                        int liMaskPos = 0;
                                        while (liPos < 10) {
                                            if (liMaskPos >= 2) {
                                                liMaskPos = 0;
                                            }
                                            liData[liPos] ^= liMask[liMaskPos];
                                            liPos++;
                                            liMaskPos++;
                                        }
                                        String listKey = new String(liData, StandardCharsets.UTF_8);
                                        JSONArray scoreList = scoreBoardObj.optJSONArray(listKey);
                                        if (scoreList != null && scoreList.length() > 0) {
                                            HomePageDataMgr mgr3 = HomePageDataMgr.Holder.INSTANCE;
                                            // The Count(3) marker is added once, before any of the
                                            // ranked items.
                                            mgr3.addEntry(upTag, 1067, new Count(3));

                                            int i = 0;
                                            while (i < scoreList.length()) {
                                                JSONObject scoreItem = scoreList.optJSONObject(i);
                                                GameItem gameItem = GameItem.fromJson(scoreItem);
                                                // Ranks are 1-based from the array index, so index 0
                                                // gets position 1.
                                                int rank = i + 1;
                                                gameItem.position = rank;
                                                gameItem.itemType = 100;

                                                HomePageDataMgr mgr4 = HomePageDataMgr.Holder.INSTANCE;
                                                HomePageDataMgr.DataType type = HomePageDataMgr.DataType.HOME_PAGE;
                                                mgr4.addItem(type, upTag, gameItem);

                                                i++;
                                            }
                                        }
                                    }

                                    byte[] mvData = {};
                                    byte[] mvMask = {61, 119};
                                    int mvPos = 0;
                                    int mvMaskPos = 0;
                                    while (mvPos < 3) {
                                        if (mvMaskPos >= 2) {
                                            mvMaskPos = 0;
                                        }
                                        mvData[mvPos] ^= mvMask[mvMaskPos];
                                        mvPos++;
                                        mvMaskPos++;
                                    }
                                    String mvRootKey = new String(mvData, StandardCharsets.UTF_8);
                                    JSONObject mvRoot = jsonRoot.optJSONObject(mvRootKey);
                                    // The paired section is the only group that marks the tag
                                    // loaded, notifies and sets hasItems, and only when its list
                                    // is non-empty.
                                    if (mvRoot != null) {
                                        byte[] mlData = {};
                                        byte[] mlMask = {-44, -121};
                                        int mlPos = 0;
                                        int mlMaskPos = 0;
                                        while (mlPos < 6) {
                                            if (mlMaskPos >= 2) {
                                                mlMaskPos = 0;
                                            }
                                            mlData[mlPos] ^= mlMask[mlMaskPos];
                                            mlPos++;
                                            mlMaskPos++;
                                        }
                                        String mvListKey = new String(mlData, StandardCharsets.UTF_8);
                                        JSONArray mvList = mvRoot.optJSONArray(mvListKey);
                                        if (mvList != null && mvList.length() > 0) {
                                            HomePageDataMgr mgr4 = HomePageDataMgr.Holder.INSTANCE;
                                            // The Count(2) marker is added even if every pair in
                                            // the list is later skipped for a missing side.
                                            mgr4.addEntry(upTag, 1067, new Count(2));

                                            int j = 0;
                                            while (j < mvList.length()) {
                                                JSONObject mvItem = mvList.optJSONObject(j);

                                                byte[] lKeyData = {};
                                                byte[] lKeyMask = {-60, 25};
                                                XorCodec itemCodec = CryptoTables.codec;
                                                String lKey = itemCodec.decode(lKeyData, lKeyMask);
                                                JSONObject leftObj = mvItem.optJSONObject(lKey);

                                                GameItem left = null;
                                                if (leftObj != null) {
                                                    left = GameItem.fromJson(leftObj);
                                                }

                                                String rKey = itemCodec.decode(new byte[]{}, new byte[]{});
                                                JSONObject rightObj = mvItem.optJSONObject(rKey);

                                                GameItem right = null;
                                                if (rightObj != null) {
                                                    right = GameItem.fromJson(rightObj);
                                                }

                                                // A pair with either side missing is skipped, but j
                                                // still advances, so later pairs keep their
                                                // index-based rank. For example, if pair 0 is
                                                // skipped, pair 1 still gets rank 2.
                                                if (left == null || right == null) {
                                                    j = j + 1;
                                                    continue;
                                                }

                                                MatchResult vsRecord = new MatchResult();

                                                String key1 = itemCodec.decode(new byte[]{}, new byte[]{});
                                                int sL = mvItem.optInt(key1);

                                                String key2 = itemCodec.decode(new byte[]{}, new byte[]{});
                                                int sR = mvItem.optInt(key2);

                                                String key3 = itemCodec.decode(new byte[]{}, new byte[]{});
                                                int winType = mvItem.optInt(key3);

                                                vsRecord.leftScore = sL;
                                                vsRecord.rightScore = sR;
                                                vsRecord.resultType = winType;
                                                // A winner key is set only when the result type is
                                                // 0. Equal scores give an empty key, so with sL 3
                                                // and sR 1 the left gameKey wins. For other result
                                                // types the winner key is left as MatchResult holds
                                                // it.
                                                if (winType == 0) {
                                                    if (sL > sR) {
                                                        vsRecord.winnerKey = left.gameKey;
                                                    } else if (sL < sR) {
                                                        vsRecord.winnerKey = right.gameKey;
                                                    } else {
                                                        vsRecord.winnerKey = "";
                                                    }
                                                }

                                                String left2 = itemCodec.decode(new byte[]{}, new byte[]{});
                                                JSONArray dubsLeft = mvItem.optJSONArray(left2);
                                                // Each entry's name field is appended to whatever
                                                // list leftNames holds, keeping array order.
                                                if (dubsLeft != null) {
                                                    int k = 0;
                                                    while (k < dubsLeft.length()) {
                                                        JSONObject dubs = dubsLeft.optJSONObject(k);
                                                        ArrayList<String> dubList = vsRecord.leftNames;

                                                        byte[] nData = {};
                                                        byte[] nMask = {-68, -43};
                                                        int nPos = 0;
                                                        int nMaskPos = 0;
                                                        while (nPos < 4) {
                                                            if (nMaskPos >= 2) {
                                                                nMaskPos = 0;
                                                            }
                                                            nData[nPos] ^= nMask[nMaskPos];
                                                            nPos++;
                                                            nMaskPos++;
                                                        }
                                                        String sName = new String(nData, StandardCharsets.UTF_8);
                                                        String dubName = dubs.optString(sName);

                                                        dubList.add(dubName);
                                                        k++;
                                                    }
                                                }

                                                byte[] rdData = {};
                                                byte[] rdMask = {12, 112};
                                                int rdPos = 0;
                                                int rdMaskPos = 0;
                                                while (rdPos < 9) {
                                                    if (rdMaskPos >= 2) {
                                                        rdMaskPos = 0;
                                                    }
                                                    rdData[rdPos] ^= rdMask[rdMaskPos];
                                                    rdPos++;
                                                    rdMaskPos++;
                                                }
                                                String right2 = new String(rdData, StandardCharsets.UTF_8);
                                                JSONArray dubsRight = mvItem.optJSONArray(right2);
                                                // The right-hand names fill rightNames the same way,
                                                // before the pair is reordered.
                                                if (dubsRight != null) {
                                                    int l = 0;
                                                    while (l < dubsRight.length()) {
                                                        JSONObject dubs = dubsRight.optJSONObject(l);
                                                        ArrayList<String> dubList = vsRecord.rightNames;

                                                        byte[] dData = {};
                                                        byte[] dMask = {-74, -28};
                                                        int dPos = 0;
                                                        int dMaskPos = 0;
                                                        while (dPos < 4) {
                                                            if (dMaskPos >= 2) {
                                                                dMaskPos = 0;
                                                            }
                                                            dData[dPos] ^= dMask[dMaskPos];
                                                            dPos++;
                                                            dMaskPos++;
                                                        }
                                                        String dName = new String(dData, StandardCharsets.UTF_8);
                                                        String dubName = dubs.optString(dName);

                                                        dubList.add(dubName);
                                                        l++;
                                                    }
                                                }

                                                // A tie keeps the left item first. With sL 1 and sR
                                                // 4 the scores become 4 and 1, the name lists trade
                                                // places and winner becomes right. The winner key
                                                // set earlier already names right.gameKey, so it
                                                // stays consistent.
                                                GameItem winner = left;
                                                GameItem loser = right;

                                                // order the pair so the higher score comes first
                                                if (vsRecord.leftScore < vsRecord.rightScore) {
                                                    vsRecord.leftScore = sR;
                                                    vsRecord.rightScore = sL;

                                                    ArrayList<String> tmpDubs = vsRecord.leftNames;
                                                    vsRecord.leftNames = vsRecord.rightNames;
                                                    vsRecord.rightNames = tmpDubs;

                                                    winner = right;
                                                    loser = left;
                                                }

                                                // Both items of a pair share the same rank and item
                                                // type 103, which lets them be treated as one ranked
                                                // row.
                                                int rank = j + 1;
                                                winner.position = rank;
                                                winner.itemType = 103;

                                                loser.position = rank;
                                                loser.itemType = 103;

                                                HomePageDataMgr mgr5 = HomePageDataMgr.Holder.INSTANCE;

                                                HomePageDataMgr.DataType home = HomePageDataMgr.DataType.HOME_PAGE;
                                                // The same winner, loser and record objects are
                                                // added to both HOME_PAGE and LIVE_ROOM, so a change
                                                // to one is seen through both.
                                                mgr5.addMatch(home, upTag, winner, loser, vsRecord);

                                                HomePageDataMgr.DataType live = HomePageDataMgr.DataType.LIVE_ROOM;
                                                mgr5.addMatch(live, upTag, winner, loser, vsRecord);

                                                j = j + 1;
                                            }

                                            HomePageDataMgr mgr6 = HomePageDataMgr.Holder.INSTANCE;
                                            // The tag is recorded as loaded and change listeners
                                            // are notified only after all pairs have been added.
                                            mgr6.loadedKeys.add(upTag);
                                            mgr6.notifyChanged(upTag);

                                            result.hasItems = true;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // Any parsing exception is printed and swallowed. Entries added
                                // before it stay in the manager, hasItems stays unset, and the
                                // result is still sent below.
                                e.printStackTrace();
                            }
                        } else {
                            result.status = 2;
                        }

                        // Runs for every status-1 response, whether or not the payload could be
                        // parsed.
                        HomePageRequester.notifyListeners(upTag);
                    }

                    // The message is obtained from the handler even when the callback is the one
                    // that receives it.
                    Message msg = handler.obtainMessage();
                    msg.what = 101;
                    msg.obj = result;

                    app.home.tab.ResultCallback cb = callback;
                    if (cb != null) {
                        // A present callback takes precedence; the handler receives the message
                        // only when there is no callback.
                        cb.onLoaded(msg);
                    } else {
                        handler.sendMessage(msg);
                    }
                }
            });
        }
    }
}
