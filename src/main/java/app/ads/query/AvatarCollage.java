/*
 * Builds one square collage from the avatars of two to four users and caches it as a JPEG file
 * named after the current token. addUser and removeUser change the pendingUsers map under the busy
 * flag, then call saveUsers, which stores the set as JSON under the token. When at least two users
 * are pending, saveUsers also posts one AvatarLoadTask per user to the primary handler. Each task
 * answers with a 1001 message on the main-looper handler. Once every answer has arrived, the
 * handler lays out the tiles, posts the file write back to the primary handler and clears busy.
 */
package app.ads.query;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.chat.util.ChatUtils;
import app.chat3.SessionListManager;
import app.core3.AppManager;
import app.session.UserManager;
import app.support2.Preferences;
import app.util3.HandlerThreads;
import app.util3.ScreenUtils;

import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.letter.data.UserInfo;

import data.model2.QueueItem;
import data.model2.QueueManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import storage.StorageUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AvatarCollage {
    /**
     * Maps user id to avatar URL and is kept to four entries unless addUser is given ignoreLimit.
     * Iteration is HashMap order, so which avatar takes which tile does not follow insertion
     * order.
     */
    public final Map<String, String> pendingUsers;
    public final Handler handler;
    public final int backgroundColor;
    /**
     * Side of the square collage in pixels, 55dp rounded.
     */
    public final int avatarSize = ScreenUtils.dpToPixelsRounded(55.0F);
    /**
     * Separator between tiles, 1dp rounded; the background colour shows through it.
     */
    public final int gap;
    /**
     * Created on the first 1001 message, filled in arrival order and cleared after each collage.
     */
    public List<Bitmap> bitmaps;

    /**
     * Set by saveUsers to the number of pending users. The collage is composed only when
     * loadedCount reaches this value.
     */
    public int totalCount;
    public int loadedCount;

    /**
     * Set by addUser and removeUser before they touch the map. Cleared when a collage round ends,
     * or by saveUsers when fewer than two users remain. While it is set, both methods return
     * without doing anything.
     */
    public volatile boolean busy;

    public AvatarCollage() {
        byte[] colorBytes = new byte[] {};
        byte[] colorKey = new byte[] { -15, 16 };
        // Each byte is XORed with the key byte at the same index modulo the key length; k wraps
        // back to 0 at the key's end.
        for (int i = 0, k = 0; i < colorBytes.length; i++, k++) {
            if (k >= colorKey.length) {
                k = 0;
            }
            colorBytes[i] = (byte) (colorBytes[i] ^ colorKey[k]);
        }
        this.backgroundColor = Color.parseColor(new String(colorBytes, StandardCharsets.UTF_8));
        this.gap = ScreenUtils.dpToPixelsRounded(1.0F);
        pendingUsers = new HashMap<>(4);
        busy = false;

        // Bound to the main looper, so the list and the counters are only changed on the main
        // thread, whichever thread the loader callbacks run on.
        handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == 1001) {
                    if (bitmaps == null) {
                        bitmaps = new ArrayList<>();
                    }
                    // Counted even when obj is not a Bitmap, so a missing image still lets
                    // loadedCount reach totalCount; only the list lacks that entry.
                    loadedCount++;
                    // Get the loaded Bitmap
                    if (msg.obj instanceof Bitmap) {
                        bitmaps.add((Bitmap) msg.obj);
                    }
                    if (loadedCount == totalCount) {
                        Bitmap finalBitmap = null;
                        if (bitmaps != null) {
                            int imageCount = bitmaps.size();
                            // Only two to four images give a collage. Any other count leaves
                            // finalBitmap null, so no file is written, but the reset below still
                            // runs.
                            if (imageCount >= 2 && imageCount <= 4) {
                                Bitmap bitmap = null;
                                int[] areas = null;
                                if (imageCount >= 2) {
                                    // areas holds tile width and height. Example: avatarSize 165
                                    // and gap 3 give 165/2 - 3/2 = 82 - 1 = 81. Two images get
                                    // 81×165 tiles; three or four get 81×81.
                                    areas = new int[2];
                                    if (imageCount == 2) {
                                        areas[0] = avatarSize / 2 - gap / 2;
                                        areas[1] = avatarSize;
                                    } else if (imageCount == 3) {
                                        areas[0] = avatarSize / 2 - gap / 2;
                                        areas[1] = avatarSize / 2 - gap / 2;
                                    } else if (imageCount == 4) {
                                        areas[0] = avatarSize / 2 - gap / 2;
                                        areas[1] = avatarSize / 2 - gap / 2;
                                    }
                                }

                                if (areas != null) {
                                    int width = areas[0];
                                    int height = areas[1];
                                    // The background is painted before any tile, so the gaps and
                                    // any uncovered area keep backgroundColor.
                                    bitmap = Bitmap.createBitmap(avatarSize, avatarSize, Bitmap.Config.RGB_565);
                                    Canvas canvas = new Canvas(bitmap);
                                    canvas.drawColor(backgroundColor);

                                    // A missing avatar discards the whole collage
                                    if (imageCount == 2) {
                                        for (int i = 0; i < bitmaps.size(); i++) {
                                            Bitmap tempBitmap = bitmaps.get(i);
                                            if (tempBitmap != null) {
                                                // Tile i starts at x = i*(width+gap). With width 81
                                                // and gap 3 that is 0 and 84. Each image goes
                                                // through o at the full square size, then h with x
                                                // offset width/2 and the tile's width and height.
                                                float beginX = i * width;
                                                beginX = beginX + i * gap;
                                                tempBitmap = LMBitmapHelper.o(tempBitmap,
                                                        avatarSize, avatarSize, null,
                                                        true);
                                                tempBitmap = LMBitmapHelper.h(tempBitmap,
                                                        width / 2, 0,
                                                        width, height);
                                                canvas.drawBitmap(tempBitmap, beginX, 0, null);
                                            } else {
                                                bitmap = null;
                                                break;
                                            }
                                        }
                                    } else {
                                        if (imageCount == 3) {
                                            for (int i = 0; i < bitmaps.size(); i++) {
                                                Bitmap tempBitmap = bitmaps.get(i);
                                                if (tempBitmap != null) {
                                                    float beginX = 0;
                                                    float beginY = 0;
                                                    // The first image spans the top row at full width.
                                                    // The other two sit on the second row at y =
                                                    // height+gap, at x 0 and width+gap: with 81 and 3,
                                                    // that is (0,84) and (84,84).
                                                    if (i == 0) {
                                                        tempBitmap = LMBitmapHelper.o(tempBitmap,
                                                                avatarSize, avatarSize, null,
                                                                true);
                                                        tempBitmap = LMBitmapHelper.h(tempBitmap,
                                                                0, height / 2,
                                                                avatarSize, height);
                                                    } else {
                                                        beginX = (i - 1) % 2 * width
                                                                + (i - 1) % 2 * gap;
                                                        beginY += height;
                                                        beginY += gap;
                                                        tempBitmap = LMBitmapHelper.o(tempBitmap,
                                                                width, height, null,
                                                                true);
                                                    }

                                                    canvas.drawBitmap(tempBitmap, beginX, beginY, null);
                                                } else {
                                                    bitmap = null;
                                                    break;
                                                }
                                            }

                                        } else {
                                            for (int i = 0; i < bitmaps.size(); i++) {
                                                Bitmap tempBitmap = bitmaps.get(i);
                                                if (tempBitmap != null) {
                                                    // A 2×2 grid: the column comes from i%2 and the row
                                                    // from i>=2. With 81 and 3, i=3 lands at (84,84).
                                                    float beginX = i % 2 * width + i % 2 * gap;
                                                    float beginY = 0;
                                                    if (i >= 2) {
                                                        beginY = height;
                                                        beginY += gap;
                                                    }
                                                    tempBitmap = LMBitmapHelper.o(tempBitmap,
                                                            width, height, null,
                                                            true);
                                                    canvas.drawBitmap(tempBitmap, beginX, beginY, null);
                                                } else {
                                                    bitmap = null;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                                finalBitmap = bitmap;
                            }
                        }

                        // An effectively final copy for the lambda. It is null when any entry was
                        // null or the count was out of range.
                        Bitmap bitmap = finalBitmap;
                        // The write runs on the primary handler, not the main thread. The old file
                        // is deleted, then the new one is written as JPEG at quality 100. The path
                        // is resolved at write time from the token current then.
                        HandlerThreads.getPrimaryHandler().post(() -> {
                            if (bitmap != null) {
                                File file = cacheFile();
                                if (file.exists()) {
                                    file.delete();
                                }
                                LMBitmapHelper.b(bitmap, file,
                                        Bitmap.CompressFormat.JPEG,
                                        100);
                            }
                        });
                        // Runs whether or not a collage was made, so the next addUser or
                        // removeUser can proceed. bitmaps is non-null here because it was created
                        // at the top of this branch.
                        busy = false;
                        loadedCount = 0;
                        bitmaps.clear();
                    }
                } else if (msg.what == 1002) {
                    // Message 1002 only calls index("", 0) on the session list.
                    SessionListManager.Holder.INSTANCE.sessions.index("", 0);
                }
            }
        };
    }

    /**
     * Returns without change for an empty id, a user already pending, a fifth user when
     * ignoreLimit is false, or any call while busy. Otherwise it marks busy, stores the URL and
     * lets saveUsers either start loading or clear busy.
     */
    public final void addUser(String user, String logoUrl, boolean ignoreLimit) {
        if (TextUtils.isEmpty(user)) {
            return;
        }
        if (pendingUsers.containsKey(user)) {
            return;
        }
        if (pendingUsers.size() >= 4 && !ignoreLimit) {
            return;
        }

        if (busy) {
            return;
        }
        busy = true;
        pendingUsers.put(user, logoUrl);
        saveUsers();
    }

    /**
     * Removes the cached collage of the current token, if there is one.
     */
    public final void deleteCache() {
        File file = cacheFile();
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * The path is the base directory's path, a decoded string, the current token and a decoded
     * suffix, joined in that order. Each token therefore gets its own file.
     */
    public final File cacheFile() {
        File file = StorageUtils.getFile(ChatUtils.decoderD.decode(new byte[] {}, new byte[] {}), true,
                false);
        String user = UserManager.instance.getToken();
        String path = file.getPath();
        String encodePoint = ChatUtils.decoderD.decode(new byte[] {}, new byte[] {});
        path = path + encodePoint;
        path = path + user;
        String suffix = ChatUtils.decoderD.decode(new byte[] {}, new byte[] {});
        path = path + suffix;
        return new File(path);
    }

    /**
     * Has the same guards as addUser. After the removal, if the session queue holds at least four
     * items and more than are pending, the first queue user not already pending is added through
     * addUser with ignoreLimit. Example: 4 pending, remove one to get 3, and a queue of 6 refills
     * the map to 4.
     */
    public void removeUser(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        if (!pendingUsers.containsKey(userId)) {
            return;
        }

        if (busy) {
            return;
        }
        busy = true;
        pendingUsers.remove(userId);
        QueueManager queueManager = SessionListManager.Holder.INSTANCE.sessions.queue;
        if (queueManager.size() >= 4 && queueManager.size() > pendingUsers.size()) {
            for (QueueItem item : queueManager.items) {
                UserInfo user = item.userInfo;
                String itemUser = user.userId;
                String logoUrl = user.avatar;
                if (!TextUtils.isEmpty(itemUser) && !pendingUsers.containsKey(itemUser)) {
                    // Clears busy so addUser's guard lets the refill through; addUser then sets it
                    // again and calls saveUsers.
                    busy = false;
                    addUser(itemUser, logoUrl, true);
                    return;
                }
            }
        }
        saveUsers();
    }


    public final void saveUsers() {
        // Set before any task is posted, so the handler compares against this round's size. Three
        // users give three tasks, and the collage is built on the third 1001 message.
        totalCount = pendingUsers.size();
        boolean start = totalCount >= 2;
        JSONArray items = new JSONArray();
        for (String user : pendingUsers.keySet()) {
            try {
                JSONObject object = new JSONObject();
                byte[] userKeyBytes = new byte[] {};
                byte[] userKeyMask = new byte[] { -64, -93 };
                // Builds the JSON key for the user id with the same repeating XOR as the
                // constructor.
                for (int i = 0, k = 0; i < userKeyBytes.length; i++, k++) {
                    if (k >= userKeyMask.length) {
                        k = 0;
                    }
                    userKeyBytes[i] = (byte) (userKeyBytes[i] ^ userKeyMask[k]);
                }
                object.put(new String(userKeyBytes, StandardCharsets.UTF_8), user);
                String logoUrl = pendingUsers.get(user);
                // Loads start only for two or more users. Each posted task produces one handler
                // message through its callbacks.
                if (start) {
                    HandlerThreads.getPrimaryHandler().post(new AvatarLoadTask(this, logoUrl));
                }
                byte[] logoKeyBytes = new byte[] {};
                byte[] logoKeyMask = new byte[] { 49, 104 };
                for (int i = 0, k = 0; i < logoKeyBytes.length; i++, k++) {
                    if (k >= logoKeyMask.length) {
                        k = 0;
                    }
                    logoKeyBytes[i] = (byte) (logoKeyBytes[i] ^ logoKeyMask[k]);
                }
                object.put(new String(logoKeyBytes, StandardCharsets.UTF_8), logoUrl);
                items.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // With fewer than two users no load will finish and clear busy, so the cache is removed
        // and busy is cleared here.
        if (!start) {
            deleteCache();
            busy = false;
        }
        String jsonStr = items.toString();
        // The JSON array is saved under the token as the key every time, even for zero or one
        // user.
        Preferences.getInstance(AppManager.getAppContext()).save(UserManager.instance.getToken(), jsonStr);
    }
}
