/*
 * Receives game-page events through Callback2 overrides and turns them into user-state, reporting
 * and UI actions for one AudioGameController. Each handler first logs a decoded prefix followed by
 * the raw message. Handlers that change user state or UI post a Runnable to
 * controller.mainHandler, so JSON parsing and view work run on the main thread whatever thread
 * calls them. Malformed JSON is printed and otherwise ignored. Depending on the event and
 * controller.state, handlers call controller.closeGame or pass a string to the ChatRoomHolder held
 * in controller.jsBridge.
 */
package com.beldetia.live.audio.webgame;

import com.beldetia.livesdk.JsInterfaceBase;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.session.UserManager;
import app.stats2.ReportHelper;

public class GameJsBridge extends JsInterfaceBase.Callback2 {
    /**
     * Shared with GameTouchListener; handlers read its state, gameId, mainHandler and jsBridge at
     * the moment their Runnable runs.
     */
    public final AudioGameController controller;

    public GameJsBridge(AudioGameController controller) {
        this.controller = controller;
    }

    @Override
    public void onAudioGameGoldChange2(final String message) {
        byte[] prefix = {};
        byte[] prefixKey = {47, -34};
        for (int i = 0, k = 0; i < prefix.length; i++, k++) {
            if (k >= prefixKey.length) {
                k = 0;
            }
            prefix[i] ^= prefixKey[k];
        }
        AudioGameController.logMessage(new String(prefix, StandardCharsets.UTF_8) + message);
        this.controller.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    byte[] tokenName = {};
                    byte[] tokenNameKey = {3, 64};
                    for (int j = 0, n = 0; j < tokenName.length; j++, n++) {
                        if (n >= tokenNameKey.length) {
                            n = 0;
                        }
                        tokenName[j] ^= tokenNameKey[n];
                    }
                    // optString yields a default rather than throwing when the key is absent; only
                    // a JSONException from parsing the text is caught.
                    String token = jsonObject.optString(new String(tokenName, StandardCharsets.UTF_8));
                    byte[] levelName = {};
                    byte[] levelNameKey = {-125, 89};
                    for (int j = 0, n = 0; j < levelName.length; j++, n++) {
                        if (n >= levelNameKey.length) {
                            n = 0;
                        }
                        levelName[j] ^= levelNameKey[n];
                    }
                    // optInt returns 0 for a missing or non-numeric value, so such a message would
                    // store level 0 if the token matches.
                    int level = jsonObject.optInt(new String(levelName, StandardCharsets.UTF_8));
                    // The level is applied only when the page's token matches the current user's
                    // token, ignoring case; events for other users are ignored.
                    if (token.equalsIgnoreCase(UserManager.instance.getToken())) {
                        UserManager.instance.setLevel(level);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onAudioGameJoinRoomFailed2(final String message) {
        byte[] prefix = {};
        byte[] prefixKey = {8, -38};
        for (int i = 0, k = 0; i < prefix.length; i++, k++) {
            if (k >= prefixKey.length) {
                k = 0;
            }
            prefix[i] ^= prefixKey[k];
        }
        AudioGameController.logMessage(new String(prefix, StandardCharsets.UTF_8) + message);
        // The report is sent on the calling thread before any parsing, so it is sent even for
        // messages that are not valid JSON.
        ReportHelper.sendReport(9, this.controller.gameId, "", UserManager.instance.getCurrentUser().userId, this.controller.gameId, 0, message);
        this.controller.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    byte[] codeName = {};
                    byte[] codeNameKey = {-25, -58};
                    for (int j = 0, n = 0; j < codeName.length; j++, n++) {
                        if (n >= codeNameKey.length) {
                            n = 0;
                        }
                        codeName[j] ^= codeNameKey[n];
                    }
                    int code = jsonObject.optInt(new String(codeName, StandardCharsets.UTF_8));
                    // Only code 1500 closes the game; any other code or a missing code (read as 0)
                    // is just logged and reported.
                    if (code == 1500) {
                        GameJsBridge.this.controller.closeGame();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onAudioGameUserExit2(final String message) {
        byte[] prefix = {};
        byte[] prefixKey = {-68, 94};
        for (int i = 0, k = 0; i < prefix.length; i++, k++) {
            if (k >= prefixKey.length) {
                k = 0;
            }
            prefix[i] ^= prefixKey[k];
        }
        AudioGameController.logMessage(new String(prefix, StandardCharsets.UTF_8) + message);
        this.controller.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    byte[] roomIdName = {};
                    byte[] roomIdNameKey = {50, 54};
                    for (int j = 0, n = 0; j < roomIdName.length; j++, n++) {
                        if (n >= roomIdNameKey.length) {
                            n = 0;
                        }
                        roomIdName[j] ^= roomIdNameKey[n];
                    }
                    // Reads the room id from the message and hands it to the chat holder's
                    // onGameEvent; with no holder attached the value is dropped.
                    String roomId = jsonObject.optString(new String(roomIdName, StandardCharsets.UTF_8));
                    if (controller.jsBridge != null) {

                        ((ChatRoomHolder)GameJsBridge.this.controller.jsBridge).onGameEvent(roomId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onAudioGameUserJoin2(final String message) {
        byte[] prefix = {};
        byte[] prefixKey = {43, -51};
        for (int i = 0, k = 0; i < prefix.length; i++, k++) {
            if (k >= prefixKey.length) {
                k = 0;
            }
            prefix[i] ^= prefixKey[k];
        }
        AudioGameController.logMessage(new String(prefix, StandardCharsets.UTF_8) + message);
        this.controller.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    byte[] roomIdName = {};
                    byte[] roomIdNameKey = {-89, -88};
                    for (int j = 0, n = 0; j < roomIdName.length; j++, n++) {
                        if (n >= roomIdNameKey.length) {
                            n = 0;
                        }
                        roomIdName[j] ^= roomIdNameKey[n];
                    }
                    // Same flow as the exit handler, but the room id goes to onGameInfo.
                    String roomId = jsonObject.optString(new String(roomIdName, StandardCharsets.UTF_8));
                    if (GameJsBridge.this.controller.jsBridge != null) {
                        ((ChatRoomHolder)GameJsBridge.this.controller.jsBridge).onGameInfo(roomId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onAudioGameUserList2(String message) {
        byte[] prefix = {};
        byte[] prefixKey = {109, -108};
        for (int i = 0, k = 0; i < prefix.length; i++, k++) {
            if (k >= prefixKey.length) {
                k = 0;
            }
            prefix[i] ^= prefixKey[k];
        }
        AudioGameController.logMessage(new String(prefix, StandardCharsets.UTF_8) + message);
    }

    @Override
    public void closePage2(String message) {
        byte[] prefix = {};
        byte[] prefixKey = {-78, -22};
        for (int i = 0, k = 0; i < prefix.length; i++, k++) {
            if (k >= prefixKey.length) {
                k = 0;
            }
            prefix[i] ^= prefixKey[k];
        }
        AudioGameController.logMessage(new String(prefix, StandardCharsets.UTF_8) + message);
        this.controller.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // state is read when the Runnable runs, so a change made before then decides the
                // outcome; in any state other than 1 the request is ignored.
                if (GameJsBridge.this.controller.state == 1) {
                    GameJsBridge.this.controller.closeGame();
                }

            }
        });
    }

    @Override
    public void onAudioGameCreateRoomFailed2(String message) {
        byte[] prefix = {};
        byte[] prefixKey = {32, -61};
        for (int i = 0, k = 0; i < prefix.length; i++, k++) {
            if (k >= prefixKey.length) {
                k = 0;
            }
            prefix[i] ^= prefixKey[k];
        }
        AudioGameController.logMessage(new String(prefix, StandardCharsets.UTF_8) + message);
        // Sends the same report as a failed join, but never closes the game.
        ReportHelper.sendReport(9, this.controller.gameId, "", UserManager.instance.getCurrentUser().userId, this.controller.gameId, 0, message);
    }

    @Override
    public void onAudioGameEnd2(final String message) {
        byte[] prefix = {};
        byte[] prefixKey = {98, -88};
        for (int i = 0, k = 0; i < prefix.length; i++, k++) {
            if (k >= prefixKey.length) {
                k = 0;
            }
            prefix[i] ^= prefixKey[k];
        }
        AudioGameController.logMessage(new String(prefix, StandardCharsets.UTF_8) + message);
        this.controller.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // In state 1 the game closes. Otherwise, if a chat holder is attached, it receives
                // UserManager's current token through onGameEvent, and the message is only logged.
                if (GameJsBridge.this.controller.state == 1) {
                    GameJsBridge.this.controller.closeGame();
                } else if (GameJsBridge.this.controller.jsBridge != null) {
                    String activeRoomId = UserManager.instance.getToken();
                    ((ChatRoomHolder)GameJsBridge.this.controller.jsBridge).onGameEvent(activeRoomId);
                }

            }
        });
    }
}
