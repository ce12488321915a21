package app.startup2;

import android.text.TextUtils;

import app.component.ComponentManager;
import app.connection.FileLogger;
import app.crypto.XorCodec;
import app.download2.CacheManager;
import app.res.AssetHelper;
import app.support2.AppConstants;
import app.support2.Preferences;
import app.text.TextBuilder;
import app.util.CryptoTables;
import app.util3.HashUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class CachedFileLoader implements Runnable {

    public final DialogWatcherInstaller service;
    public final ComponentManager config;

    public CachedFileLoader(DialogWatcherInstaller initializer, ComponentManager partnerConfig) {
        this.service = initializer;
        this.config = partnerConfig;
    }

    @Override
    public void run() {
        byte[] encoded = {};
        XorCodec codec = CryptoTables.codec;
        FileLogger.logStatus(codec.decode(encoded, new byte[]{}),
                codec.decode(new byte[]{}, new byte[]{}));
        DialogWatcherInstaller installer = service;
        ComponentManager config = this.config;
        Objects.requireNonNull(installer);
        String tag = DialogWatcherInstaller.TAG;
        FileLogger.logStatus(tag,
                codec.decode(new byte[]{},
                new byte[]{}));
        String configKey = Preferences.getInstance(installer.context).getConfigKey();
        String content;
        // Reads the cached file; leaves content null when it is missing or unreadable
        readCache: {
            if (TextUtils.isEmpty(configKey)) {
                FileLogger.logStatus(tag,
                        codec.decode(new byte[]{}, new byte[]{}));
            } else {
                String cacheTag = CacheManager.TAG;
                String path = TextBuilder.create(CacheManager.Holder.INSTANCE.getSubDir(codec.decode(new byte[]{},
                        new byte[]{}), false) + AppConstants.FOLDER_NAME + File.separator).append(HashUtils.hash(configKey)).toString();
                File file = new File(path);
                if (!file.exists()) {
                    FileLogger.logStatus(tag,
                            codec.decode(new byte[]{}, new byte[]{}));
                } else {
                    try {
                        StringBuilder builder = new StringBuilder();
                        char[] buffer = new char[1024];
                        FileInputStream stream = new FileInputStream(file);
                        String charsetName = codec.decode(new byte[]{}, new byte[]{});
                        Reader reader = new InputStreamReader(stream, charsetName);
                        while (true) {
                            int read = reader.read(buffer, 0, 1024);
                            if (read <= 0) {
                                String logTag = DialogWatcherInstaller.TAG;
                                byte[] data = {};
                                byte[] key = {41, -109};
                                int index = 0;
                                int keyIndex = 0;
                                while (index < 71) {
                                    if (keyIndex >= 2) {
                                        keyIndex = 0;
                                    }
                                    data[index] ^= key[keyIndex];
                                    index++;
                                    keyIndex++;
                                }
                                Charset charset = StandardCharsets.UTF_8;
                                FileLogger.logStatus(logTag, new String(data, charset));
                                content = builder.toString();
                                break readCache;
                            }
                            builder.append(buffer, 0, read);
                        }
                    } catch (Exception exception) {
                        String logTag = DialogWatcherInstaller.TAG;
                        StringBuilder builder = new StringBuilder();
                        byte[] data = {};
                        byte[] key = {-6, -3};
                        int index = 0;
                        int keyIndex = 0;
                        while (index < 81) {
                            if (keyIndex >= 2) {
                                keyIndex = 0;
                            }
                            data[index] ^= key[keyIndex];
                            index++;
                            keyIndex++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        FileLogger.logStatus(logTag, builder.append(new String(data, charset)).append(exception.toString()).toString());
                    }
                }
            }
            content = null;
        }
        if (!TextUtils.isEmpty(content)) {
            String logTag = DialogWatcherInstaller.TAG;
            byte[] data = {};
            byte[] key = {40, 36};
            int index = 0;
            int keyIndex = 0;
            while (index < 106) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            FileLogger.logStatus(logTag, new String(data, charset));
            config.loadConfig(content);
        } else {
            // Falls back to the bundled asset
            String logTag = DialogWatcherInstaller.TAG;
            byte[] fallbackEncoded = {};
            XorCodec fallbackCodec = CryptoTables.codec;
            FileLogger.logStatus(logTag, fallbackCodec.decode(fallbackEncoded, new byte[]{}));
            String assetContent = AssetHelper.readAsset(fallbackCodec.decode(new byte[]{}, new byte[]{}));
            if (TextUtils.isEmpty(assetContent)) {
                FileLogger.logStatus(logTag,
                        fallbackCodec.decode(new byte[]{}, new byte[]{}));
            } else {
                FileLogger.logStatus(logTag,
                        fallbackCodec.decode(new byte[]{},
                        new byte[]{}));
            }
            if (!TextUtils.isEmpty(assetContent)) {
                FileLogger.logStatus(logTag,
                        fallbackCodec.decode(new byte[]{}, new byte[]{}));
                config.loadConfig(assetContent);
            } else {
                FileLogger.logStatus(logTag,
                        fallbackCodec.decode(new byte[]{}, new byte[]{}));
            }
        }
    }
}
