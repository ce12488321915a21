/*
 * Abstract base for gift animation players that checks a gift's cached files before playback and
 * then carries their paths onward. prepareResources resolves a cache directory from the request's
 * cacheKey through Decryptor, and requires two non-empty files derived from it, storing them in
 * resourceUrl and resourceBackupUrl or setting errorCode. It then looks up an optional third file
 * into cachedPath, and loadMetadata parses an optional config file into metadataParser, with
 * canPlay as the last check. createPlayParams packs all of these fields into a GiftInfo, so it
 * reflects only what prepareResources has filled in. The dispatch listener callbacks are empty
 * defaults, and postTask is left to subclasses.
 */
package app.animation.base;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.beldetia.animation.AnimationManager;
import com.beldetia.animation.vvgift.GiftAnimationRequest;
import com.beldetia.animation.vvgift.LMVVGiftAnimatorPlayAdapter;
import com.beldetia.animation.vvgift.business.ImageKeyInfo;

import app.codec4.GiftConfigLoader;
import dispatch.AnimationDispatchListener;
import app.download2.CacheManager;
import app.gift3.GiftInfo;
import app.log3.LogHelper;
import app.animation.player.AnimationData;
import app.animation.player.PlayResult;
import app.text.TextBuilder;
import app.util.AppUtils;

import java.nio.charset.StandardCharsets;
import java.util.List;

public abstract class BaseGiftPlayer implements AnimationDispatchListener {
    /**
     * Uses the runtime class, so each subclass logs under its own simple name rather than the base
     * class name.
     */
    public String tag = getClass().getSimpleName();
    /**
     * Stays 0 until prepareResources fails to find its two required files, when it becomes 1002 or
     * 1003.
     */
    public int errorCode = 0;
    public boolean started = false;
    public GiftAnimationRequest giftInfo;
    public LMVVGiftAnimatorPlayAdapter playAdapter;
    public AnimationDispatchListener listener;
    public String resourceUrl;
    public String resourceBackupUrl;
    public String cachedPath;
    public List<ImageKeyInfo> imageKeys;
    public String remoteUrl;
    public GiftConfigLoader metadataParser;

    public abstract void postTask(Runnable task);

    /**
     * Stores the flag and writes a debug line with the flag's value appended to the message built
     * below.
     */
    public void setStarted(boolean started) {
        this.started = started;
        // XOR-decode the log message with a repeating key
        byte[] message = {};
        byte[] key = {4, -28};
        int length = message.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            // Wraps the key index back to 0 at the key's length, so the two-byte key repeats: byte
            // 0 uses key[0], byte 1 uses key[1], byte 2 uses key[0] again.
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            message[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        LogHelper.logDebug(tag, new String(message, StandardCharsets.UTF_8) + started, true);
    }


    public BaseGiftPlayer(@NonNull GiftAnimationRequest info, LMVVGiftAnimatorPlayAdapter adapter) {
        giftInfo = info;
        playAdapter = adapter;
        AnimationManager animationManager = adapter.host.owner;
    }

    /**
     * Copies the fields set by prepareResources and loadMetadata into a new GiftInfo, so call it
     * after those; any that were not found are passed on as null. name gets the first required
     * file, path the second, md5 the optional cached file and version the metadata path.
     */
    public GiftInfo createPlayParams() {
        GiftInfo params = new GiftInfo();
        params.extra = giftInfo;
        params.name = resourceUrl;
        params.path = resourceBackupUrl;
        params.md5 = cachedPath;
        params.version = remoteUrl;
        params.imageKeys = imageKeys;
        params.decodeType = giftInfo.decodeType;
        // type is the request's toString text, not a numeric type id.
        params.type = giftInfo.toString();
        return params;
    }

    /**
     * Final so subclasses cannot skip the file checks; they hook in through canPlay instead.
     * Returns true only when both required files exist and canPlay agrees.
     */
    public final boolean prepareResources() {
        String encryptedKey = giftInfo.cacheKey;

        // Both candidate file paths are this same base path plus a different suffix.
        String basePath = Decryptor.decrypt(encryptedKey);
        StringBuilder primaryBuilder = TextBuilder.newBuilder(basePath);
        byte[] primarySuffix = {};
        byte[] primaryKey = {38, 51};
        int primaryIndex = 0;
        int primaryKeyIndex = 0;
        while (primaryIndex < 12) {
            if (primaryKeyIndex >= 2) {
                primaryKeyIndex = 0;
            }
            primarySuffix[primaryIndex] ^= primaryKey[primaryKeyIndex];
            primaryIndex++;
            primaryKeyIndex++;
        }
        String primaryPath = primaryBuilder.append(new String(primarySuffix, StandardCharsets.UTF_8)).toString();
        StringBuilder secondaryBuilder = TextBuilder.newBuilder(basePath);
        byte[] secondarySuffix = {};
        byte[] secondaryKey = {94, 11};
        int secondaryIndex = 0;
        int secondaryKeyIndex = 0;
        while (secondaryIndex < 12) {
            if (secondaryKeyIndex >= 2) {
                secondaryKeyIndex = 0;
            }
            secondarySuffix[secondaryIndex] ^= secondaryKey[secondaryKeyIndex];
            secondaryIndex++;
            secondaryKeyIndex++;
        }
        String secondaryPath = secondaryBuilder.append(new String(secondarySuffix, StandardCharsets.UTF_8)).toString();
        Pair<String, String> paths = Pair.create(primaryPath, secondaryPath);
        String localPath = paths.first;
        String remotePath = paths.second;
        // A path counts as present only if the file is non-empty, so a zero-length leftover fails
        // the check like a missing file.
        boolean localExists = AppUtils.isFileNonEmpty(localPath);
        boolean remoteExists = AppUtils.isFileNonEmpty(remotePath);

        boolean secondary;
        if (localExists && remoteExists) {
            secondary = true;
            resourceUrl = localPath;
            resourceBackupUrl = remotePath;
            byte[] message = {};
            byte[] key = {-60, -56};
            int index = 0;
            int keyIndex = 0;
            while (index < 26) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                message[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            LogHelper.logDebug(tag, new String(message, StandardCharsets.UTF_8), true);
        } else {
            secondary = false;
            // 1002 whenever the first file is missing, whatever the second file's state. 1003 when
            // the first exists but the second does not; for example, localExists true and
            // remoteExists false gives 1003.
            errorCode = localExists ? 1003 : 1002;
            byte[] message = {};
            byte[] key = {-64, -54};
            int index = 0;
            int keyIndex = 0;
            while (index < 30) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                message[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            // The failure case logs with a trace, unlike the debug logging on the success paths.
            LogHelper.logMessageWithTrace(tag, new String(message, StandardCharsets.UTF_8), true);
        }

        boolean proceed = secondary;
        if (proceed) {
            encryptedKey = giftInfo.cacheKey;
            // Resolves the base path again from the same cache key instead of reusing basePath.
            StringBuilder pathBuilder = new StringBuilder().append(Decryptor.decrypt(encryptedKey));
            byte[] suffix = {};
            byte[] suffixKey = {-66, -66};
            int suffixIndex = 0;
            int suffixKeyIndex = 0;
            while (suffixIndex < 10) {
                if (suffixKeyIndex >= 2) {
                    suffixKeyIndex = 0;
                }
                suffix[suffixIndex] ^= suffixKey[suffixKeyIndex];
                suffixIndex++;
                suffixKeyIndex++;
            }
            String resolvedPath = pathBuilder.append(new String(suffix, StandardCharsets.UTF_8)).toString();

            // The third file is optional. When it is missing the method only logs, cachedPath
            // keeps its earlier value, and proceed still becomes true below.
            if (AppUtils.isFileNonEmpty(resolvedPath)) {
                cachedPath = resolvedPath;
                byte[] message = {};
                byte[] key = {-64, -19};
                int index = 0;
                int keyIndex = 0;
                while (index < 29) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    message[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                LogHelper.logDebug(tag, new String(message, StandardCharsets.UTF_8), true);
            } else {
                byte[] message = {};
                byte[] key = {-79, -26};
                int index = 0;
                int keyIndex = 0;
                while (index < 32) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    message[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                LogHelper.logDebug(tag, new String(message, StandardCharsets.UTF_8), true);
            }
            proceed = true;
        }

        // Short-circuits, so loadMetadata and canPlay run only after both required files were
        // found.
        return proceed && loadMetadata() && canPlay();
    }

    /**
     * Returns true on every shown path, so a missing or unparsable config file never stops
     * prepareResources by itself.
     */
    public boolean loadMetadata() {
        String encryptedKey = giftInfo.cacheKey;
        StringBuilder pathBuilder = new StringBuilder().append(Decryptor.decrypt(encryptedKey));
        byte[] suffix = {};
        byte[] suffixKey = {-22, 110};
        int suffixIndex = 0;
        int suffixKeyIndex = 0;
        while (suffixIndex < 10) {
            if (suffixKeyIndex >= 2) {
                suffixKeyIndex = 0;
            }
            suffix[suffixIndex] ^= suffixKey[suffixKeyIndex];
            suffixIndex++;
            suffixKeyIndex++;
        }
        String metadataPath = pathBuilder.append(new String(suffix, StandardCharsets.UTF_8)).toString();
        // With no config file it returns early, leaving remoteUrl and metadataParser as they were.
        if (!AppUtils.isFileNonEmpty(metadataPath)) {
            byte[] message = {};
            byte[] key = {-21, 73};
            int index = 0;
            int keyIndex = 0;
            while (index < 37) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                message[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            LogHelper.logDebug(tag, new String(message, StandardCharsets.UTF_8), true);
            return true;
        }

        // Set before parsing, so remoteUrl holds the path even when the parse is rejected below.
        remoteUrl = metadataPath;

        GiftConfigLoader parser = null;
        if (!TextUtils.isEmpty(metadataPath)) {
            GiftConfigLoader temp = new GiftConfigLoader();
            int result = temp.loadConfig(metadataPath);
            // The loader is kept only if loadConfig returns 0 and it produced at least one string
            // key.
            if (result == 0 && temp.stringKeys != null && !temp.stringKeys.isEmpty()) {
                parser = temp;
            }
        }
        // Overwritten with null when the parse is rejected, clearing any parser from an earlier
        // call.
        metadataParser = parser;

        byte[] message = {};
        byte[] key = {-47, -74};
        int index = 0;
        int keyIndex = 0;
        while (index < 33) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            message[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        LogHelper.logDebug(tag, new String(message, StandardCharsets.UTF_8), true);
        return true;
    }

    /**
     * Final gate of prepareResources; the base class allows playback and subclasses can override
     * it to add checks.
     */
    public boolean canPlay() {
        return true;
    }

    /**
     * Runs when this object is registered as an observer of a lifecycle that reaches ON_DESTROY;
     * the base class releases nothing.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
    }

    /**
     * Empty defaults for the dispatch callbacks, so subclasses override only the events they
     * handle.
     */
    @Override
    public void onGiftPrepared(AnimationData info, PlayResult playState) {

    }


    @Override
    public void onGiftError(AnimationData info, PlayResult playState) {

    }


    @Override
    public void onGiftStart(GiftAnimationRequest giftInfo, PlayResult playState) {

    }

    @Override
    public void onGiftStop(GiftAnimationRequest giftInfo, PlayResult playState) {

    }

    /**
     * Turns a cache key into a local path by asking the CacheManager singleton to resolve it. It
     * passes the key, a second string built below, an empty string and false.
     */
    public static class Decryptor {
        public static String decrypt(String encryptedString) {
            String rootPath = CacheManager.baseDir;
            CacheManager cacheManager = CacheManager.Holder.INSTANCE;
            // XOR-decode the second lookup argument with a repeating key
            byte[] data = {};
            byte[] key = {101, -90};
            int length = data.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            return cacheManager.resolvePath(encryptedString,
                    new String(data, StandardCharsets.UTF_8), "", false);
        }
    }
}
