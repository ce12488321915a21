package app.text;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import app.checklist.UrlConfig;
import app.crypto.XorCodec;
import app.dialog15.DebugFlags;
import app.download2.CacheManager;
import app.download2.EventRecord;
import app.host.SdkFacade;
import app.util.CryptoTables;
import kvstore.KvStore;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class CacheUrls {
    static {
        if (DebugFlags.enabled) {
            String baseUrl = UrlConfig.baseUrl;
        } else {
            UrlConfig.resolveUrl(UrlConfig.pathKey);
        }
        byte[] tag_u_init = {};
        byte[] tag_k_init = { (byte) 0x99, 0x55 };
        for (int i = 0, j = 0; i < 32; i++, j++) {
            if (j >= tag_k_init.length) {
                j = 0;
            }
            tag_u_init[i] ^= tag_k_init[j];
        }
        new String(tag_u_init, StandardCharsets.UTF_8);
    }

    public static void clearCachedFile(String cacheKey) {
        String url = KvStore.openDefault().mmkv.getString(cacheKey, "");
        CacheManager manager = CacheManager.Holder.INSTANCE;

        byte[] cacheKey_u_cache = {};
        byte[] cacheKey_k_cache = { (byte) 0x90, 0x33 };
        for (int i = 0, j = 0; i < 6; i++, j++) {
            if (j >= cacheKey_k_cache.length) {
                j = 0;
            }
            cacheKey_u_cache[i] ^= cacheKey_k_cache[j];
        }
        String tag = new String(cacheKey_u_cache, StandardCharsets.UTF_8);

        String cacheDir = manager.resolveCachedPath(url, tag, false);
        File cache = new File(cacheDir);
        if (cache.exists()) {
            FileUtils.deleteRecursively(cache);
        }

        KvStore.openDefault().mmkv.remove(cacheKey);
    }

    public static void cacheAndFetch(String cacheKey, final String url) {
        byte[] codeA_u_fetch = {};
        XorCodec codec = CryptoTables.tableM;
        codec.decode(codeA_u_fetch, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});

        KvStore.openDefault().mmkv.putString(cacheKey, url);
        EventRecord.Builder builder = new EventRecord.Builder(url);

        byte[] level_u_fetch = {};
        byte[] level_k_fetch = { (byte) 0xe2, (byte) 0x8d };
        for (int i = 0, j = 0; i < 6; i++, j++) {
            if (j >= level_k_fetch.length) {
                j = 0;
            }
            level_u_fetch[i] ^= level_k_fetch[j];
        }
        builder.level = new String(level_u_fetch, StandardCharsets.UTF_8);
        builder.silent = true;
        builder.source = true;
        builder.cached = false;
        builder.active = 3;
        CacheManager.Holder.INSTANCE.sendRequestWithListener(new EventRecord(builder), null);
    }

    // Maps a remote asset URL to a content URI of its cached copy; other URLs come back unchanged.
    public static String rewriteUrl(Context context, String originalUrl) {
        byte[] remoteRoot_u_alpha = {};
        XorCodec codec = CryptoTables.tableM;
        if (!originalUrl.startsWith(codec.decode(remoteRoot_u_alpha, new byte[]{}))
                && !originalUrl.startsWith(codec.decode(new byte[]{}, new byte[]{}))) {
            return originalUrl;
        }

        String anchor = null;
        String resourceId;
        String filePath;
        String remote;
        try {
            String proxyPath = originalUrl.substring(originalUrl.indexOf(codec.decode(new byte[]{}, new byte[]{}))
                    + codec.decode(new byte[]{}, new byte[]{}).length());
            resourceId = proxyPath.substring(0, proxyPath.indexOf(codec.decode(new byte[]{}, new byte[]{})));
            filePath = originalUrl.substring(originalUrl.indexOf(resourceId) + resourceId.length() + 1,
                    originalUrl.indexOf(codec.decode(new byte[]{}, new byte[]{}))
                    + codec.decode(new byte[]{}, new byte[]{}).length());
            int anchorIndex = originalUrl.indexOf(codec.decode(new byte[]{}, new byte[]{}));
            if (anchorIndex >= 0) {
                remote = originalUrl.substring(originalUrl.indexOf(codec.decode(new byte[]{}, new byte[]{}))
                        + codec.decode(new byte[]{}, new byte[]{}).length(), anchorIndex);
                anchor = originalUrl.substring(anchorIndex);
            } else {
                remote = originalUrl.substring(originalUrl.indexOf(codec.decode(new byte[]{}, new byte[]{}))
                        + codec.decode(new byte[]{}, new byte[]{}).length());
            }
        } catch (Exception e) {
            byte[] logTag_u_cache_ex = { 0x06, (byte) 0xac };
            byte[] logTag_k_cache_ex = { 0x5c, (byte) 0xeb };
            for (int i = 0, j = 0; i < 2; i++, j++) {
                if (j >= logTag_k_cache_ex.length) {
                    j = 0;
                }
                logTag_u_cache_ex[i] ^= logTag_k_cache_ex[j];
            }
            String tag = new String(logTag_u_cache_ex, StandardCharsets.UTF_8);

            StringBuilder errBuilder = new StringBuilder();
            byte[] logMsg_u_cache_ex = {};
            byte[] logMsg_k_cache_ex = { 0x53, (byte) 0xfb };
            for (int k = 0, m = 0; k < 27; k++, m++) {
                if (m >= logMsg_k_cache_ex.length) {
                    m = 0;
                }
                logMsg_u_cache_ex[k] ^= logMsg_k_cache_ex[m];
            }
            TextBuilder.logError(errBuilder, new String(logMsg_u_cache_ex, StandardCharsets.UTF_8), e, tag);
            return originalUrl;
        }

        if (!TextUtils.isEmpty(resourceId) && !TextUtils.isEmpty(filePath)) {
            StringBuilder builder = new StringBuilder();
            String cacheKey = TextBuilder.appendXorTextAndBuild(codec, new byte[]{}, new byte[]{}, builder, resourceId);
            String url = KvStore.openDefault().mmkv.getString(cacheKey, "");
            if (TextUtils.isEmpty(url)) {
                return originalUrl;
            }

            CacheManager manager = CacheManager.Holder.INSTANCE;
            String cacheDir = manager.resolveCachedPath(url, codec.decode(new byte[]{}, new byte[]{}), false);
            if (!TextUtils.isEmpty(cacheDir) && manager.isFileNonEmpty(cacheDir + filePath)) {
                String cachedPath = TextBuilder.concat(cacheDir, filePath);
                File cachedAssetFile = new File(cachedPath);
                if (!isInsideDir(cacheDir, cachedAssetFile)) {
                    return originalUrl;
                }
                Uri cachedUri;
                try {
                    cachedUri = FileProvider.getUriForFile(context, SdkFacade.getChannel(), cachedAssetFile);
                } catch (Exception e) {
                    byte[] logTag_u_cache = { 0x1b, (byte) 0xfd };
                    byte[] logTag_k_cache = { 0x41, (byte) 0xba };
                    for (int i = 0, j = 0; i < 2; i++, j++) {
                        if (j >= logTag_k_cache.length) {
                            j = 0;
                        }
                        logTag_u_cache[i] ^= logTag_k_cache[j];
                    }
                    String errTag = new String(logTag_u_cache, StandardCharsets.UTF_8);

                    StringBuilder errBuilder = new StringBuilder();
                    byte[] logMsg_u_cache_err = {};
                    byte[] logMsg_k_cache_err = { (byte) 0xb4, (byte) 0x9b };
                    for (int i = 0, j = 0; i < 23; i++, j++) {
                        if (j >= logMsg_k_cache_err.length) {
                            j = 0;
                        }
                        logMsg_u_cache_err[i] ^= logMsg_k_cache_err[j];
                    }
                    TextBuilder.logError(errBuilder, new String(logMsg_u_cache_err, StandardCharsets.UTF_8), e, errTag);
                    return originalUrl;
                }

                final String uriStr = cachedUri.toString();
                String queryParam = codec.decode(new byte[]{}, new byte[]{});
                String baseUrl = DebugFlags.enabled ? UrlConfig.baseUrl : UrlConfig.resolveUrl(UrlConfig.pathKey);

                StringBuilder builder2 = TextBuilder.newBuilderWith(remote);
                if (remote.contains(codec.decode(new byte[]{}, new byte[]{}))) {
                    builder2.append(codec.decode(new byte[]{}, new byte[]{}));
                } else {
                    builder2.append(codec.decode(new byte[]{}, new byte[]{}));
                }

                byte[] resourceSuffix_u_xi = {};
                byte[] resourceSuffix_k_xi = { 0x7b, (byte) 0xe6 };
                for (int i = 0, j = 0; i < 5; i++, j++) {
                    if (j >= resourceSuffix_k_xi.length) {
                        j = 0;
                    }
                    resourceSuffix_u_xi[i] ^= resourceSuffix_k_xi[j];
                }
                String resourceSuffix = new String(resourceSuffix_u_xi, StandardCharsets.UTF_8);

                StringBuilder encodedBuilder = TextBuilder.newBuilderWithTwo(uriStr,
                        builder2.append(String.format(resourceSuffix, queryParam, baseUrl)).toString());
                if (!TextUtils.isEmpty(anchor)) {
                    encodedBuilder.append(anchor);
                }
                return encodedBuilder.toString();
            }
        }
        return originalUrl;
    }

    private static boolean isInsideDir(String dir, File file) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }
}
