/*
 * Sends a follow-related request built from an HttpRequests.RequestTask, then updates local follow
 * state from the outcome. The constructor copies the task's fields into public fields, and getUrl
 * and getHeaders read those fields to pick the endpoint and build the headers. parseStatus ignores
 * the response body. When the callback is a ListenerBase, parseStatus prunes the per-user stored
 * id list for an unfollowed target; it then flags home page data for refresh and reports the
 * change to AppManager.service. The two static key strings are produced in the static block and
 * only parseStatus reads them.
 */
package app.session;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.beldetia.homepage.presenter.HomePageDataMgr;

import app.share3.AppConstants;
import app.util.CryptoTables;
import app.params.ViewHelper;
import app.dialog20.HttpRequests;
import app.content.ListenerBase;
import app.media2.ResultCallback;
import app.text.TextBuilder;
import app.crash.ViewUtils;
import app.core3.AppManager;
import app.service.provider.ProviderFacade;
import kvstore.KvStore;
import user.list.UserTag;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class AccountBindRequest extends ApiClient.BaseRequest {
    /**
     * Joined with the current user's token to name the KvStore, so each token gets its own stored
     * list.
     */
    public static final String prefsKeyPrefix;
    /**
     * Key inside that store under which the joined id list is kept.
     */
    public static final String prefsListKey;
    /**
     * Copied from the task and sent as a header through ViewHelper.appendAndPut.
     */
    public int errorCount = 0;
    /**
     * Copied from requestTask.isAsync; it selects between the two endpoint paths in getUrl and is
     * the follow flag passed to updateFollow and put on the fallback UserTag.
     */
    public boolean useHttps;
    /**
     * Copied from requestTask.url; sent as a header and used as the user id in parseStatus and
     * updateFollow.
     */
    public String phone;
    /**
     * Fixed at 10000 by the constructor and sent as a header.
     */
    public int requestCode;
    /**
     * Optional; the header for it is added only when it is non-empty.
     */
    public String token;
    /**
     * Copied from requestTask.timeout; the value 6 makes getHeaders add two extra headers.
     */
    public int bindType;

    static {
        // Each data byte is XORed with the mask byte at the same position modulo the mask length
        // (mask indices 0,1,0,1,...), and the result is read as UTF-8.
        byte[] data = {};
        byte[] mask = {92, -42};
        int dataLength = data.length;
        int maskLength = mask.length;
        int dataIndex = 0;
        int maskIndex = 0;
        while (dataIndex < dataLength) {
            // Wrapping the mask index lets a two-byte mask cover data of any length.
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            data[dataIndex] ^= mask[maskIndex];
            dataIndex++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        prefsKeyPrefix = new String(data, charset);
        byte[] listData = {};
        byte[] listMask = {58, 113};
        int listDataLength = listData.length;
        int listMaskLength = listMask.length;
        int listDataIndex = 0;
        int listMaskIndex = 0;
        while (listDataIndex < listDataLength) {
            if (listMaskIndex >= listMaskLength) {
                listMaskIndex = 0;
            }
            listData[listDataIndex] ^= listMask[listMaskIndex];
            listDataIndex++;
            listMaskIndex++;
        }
        Charset listCharset = StandardCharsets.UTF_8;
        prefsListKey = new String(listData, listCharset);
    }

    public AccountBindRequest(HttpRequests.RequestTask requestTask, ResultCallback callback) {
        super(true);
        this.useHttps = requestTask.isAsync;
        this.phone = requestTask.url;
        this.requestCode = 10000;
        this.errorCount = requestTask.errorCount;
        this.token = requestTask.extra;
        this.bindType = requestTask.timeout;
        // A null callback is replaced with a NoOpCallback bound to this request, so the callback
        // field is never null after construction.
        if (callback != null) {
            this.callback = callback;
        } else {
            this.callback = new ApiClient.BaseRequest.NoOpCallback(this);
        }
        this.signRequest = true;
    }

    @Override
    public int parseStatus(String body) {
        // Two paths: with a ListenerBase callback the entity comes from its target; otherwise a
        // fresh UserTag is built from this request's own fields.
        ResultCallback cb = this.callback;
        if (cb instanceof ListenerBase) {
            UserTag entity = ((ListenerBase) cb).target;
            this.tag = entity;
            // drop the user from the stored list of pending follows
            if (!entity.isFollowed && !TextUtils.isEmpty(entity.userId)) {
                KvStore prefs = KvStore.openNamed(AppManager.application, prefsKeyPrefix + UserManager.instance.getToken());
                String oldPendingFollows = prefs.getString(prefsListKey, "");
                // An empty or missing stored list leaves the store untouched.
                if (!TextUtils.isEmpty(oldPendingFollows)) {
                    // keyIndex is declared here but drives the mask position of the inner
                    // separator loop below.
                    byte[] data = new byte[1];
                    int keyIndex = 0;
                    data[0] = -39;
                    byte[] mask = {-11, 45};
                    int dataLength = data.length;
                    int maskLength = mask.length;
                    int dataIndex = 0;
                    int maskIndex = 0;
                    while (dataIndex < dataLength) {
                        if (maskIndex >= maskLength) {
                            maskIndex = 0;
                        }
                        data[dataIndex] ^= mask[maskIndex];
                        dataIndex++;
                        maskIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    // String.split treats the decoded string as a regular expression and drops
                    // trailing empty strings.
                    String[] oldContacts = oldPendingFollows.split(new String(data, charset));
                    // Example: stored ids u1, u2, u3 with entity.userId u2 give u1+S then u3+S,
                    // where S is the string decoded in the inner loop. Every copy of the entity's
                    // id is dropped, including duplicates.
                    if (oldContacts != null && oldContacts.length > 0 && !TextUtils.isEmpty(oldContacts[0])) {
                        StringBuilder contactsToBeFollow = new StringBuilder();
                        for (String uid : oldContacts) {
                            if (!uid.equals(entity.userId)) {
                                StringBuilder sb = TextBuilder.newBuilderWith(uid);
                                byte[] separatorData = {16};
                                byte[] separatorMask = {60, 42};
                                int separatorLength = separatorData.length;
                                int separatorMaskLength = separatorMask.length;
                                int separatorIndex = 0;
                                while (separatorIndex < separatorLength) {
                                    // keyIndex is reset after each id at the end of the outer
                                    // loop, so every inner decode starts at mask[0].
                                    if (keyIndex >= separatorMaskLength) {
                                        keyIndex = 0;
                                    }
                                    separatorData[separatorIndex] ^= separatorMask[keyIndex];
                                    separatorIndex++;
                                    keyIndex++;
                                }
                                Charset separatorCharset = StandardCharsets.UTF_8;
                                // The builder holding uid, the decoded string and
                                // contactsToBeFollow are handed to ViewUtils.appendAndCopy;
                                // contactsToBeFollow is what gets written back.
                                ViewUtils.appendAndCopy(sb, new String(separatorData, separatorCharset), contactsToBeFollow);
                            }
                            keyIndex = 0;
                        }
                        // If every stored id matched the entity, an empty string is written back
                        // under prefsListKey.
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString(prefsListKey, contactsToBeFollow.toString());
                        // apply() commits to memory at once and writes to disk in the background.
                        editor.apply();
                    }
                }
            }
            le0.c_2.c().j(entity);
            // Both branches set this flag.
            HomePageDataMgr.DataMgrHolder.INSTANCE.needRefresh = true;
        } else {
            UserTag entity = new UserTag();
            entity.userId = this.phone;
            entity.isFollowed = this.useHttps;
            le0.c_2.c().j(entity);
            HomePageDataMgr.DataMgrHolder.INSTANCE.needRefresh = true;
        }
        // Runs on both paths with the task's url and isAsync values, whatever the body held.
        AppManager.service.updateFollow(this.phone, this.useHttps);
        // 1 is the success code, as in the other requests here, where 2 marks failure.
        return 1;
    }

    @Override
    public String getUrl() {
        StringBuilder builder;
        String path;
        if (this.useHttps) {
            builder = new StringBuilder();
            builder.append(AppConstants.getBaseUrl());
            byte[] data = {};
            byte[] mask = {68, 85};
            int dataLength = data.length;
            int maskLength = mask.length;
            int dataIndex = 0;
            int maskIndex = 0;
            while (dataIndex < dataLength) {
                if (maskIndex >= maskLength) {
                    maskIndex = 0;
                }
                data[dataIndex] ^= mask[maskIndex];
                dataIndex++;
                maskIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            path = new String(data, charset);
        } else {
            builder = new StringBuilder();
            builder.append(AppConstants.getBaseUrl());
            byte[] data = {};
            byte[] mask = {-102, 117};
            int dataLength = data.length;
            int maskLength = mask.length;
            int dataIndex = 0;
            int maskIndex = 0;
            while (dataIndex < dataLength) {
                if (maskIndex >= maskLength) {
                    maskIndex = 0;
                }
                data[dataIndex] ^= mask[maskIndex];
                dataIndex++;
                maskIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            path = new String(data, charset);
        }
        return builder.append(path).toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        // Header names all come from CryptoTables.tableL.decode.
        HashMap<String, String> headers = new HashMap<>();
        headers.put(CryptoTables.tableL.decode(new byte[0], new byte[0]), this.phone);
        headers.put(CryptoTables.tableL.decode(new byte[0], new byte[0]), String.valueOf(this.requestCode));
        StringBuilder builder = new StringBuilder();
        ViewHelper.appendAndPut(builder, this.errorCount, "", headers, CryptoTables.tableL.decode(new byte[0], new byte[0]));
        // The token header is left out entirely when the token is null or empty.
        if (!TextUtils.isEmpty(this.token)) {
            headers.put(CryptoTables.tableL.decode(new byte[0], new byte[0]), this.token);
        }
        StringBuilder builder2 = new StringBuilder();
        ViewHelper.appendAndPut(builder2, this.bindType, "", headers, CryptoTables.tableL.decode(new byte[0], new byte[0]));
        // For bindType 6 only, a fixed decoded value and the app version name from ProviderFacade
        // are added.
        if (this.bindType == 6) {
            headers.put(CryptoTables.tableL.decode(new byte[0], new byte[0]), CryptoTables.tableL.decode(new byte[0], new byte[0]));
            headers.put(CryptoTables.tableL.decode(new byte[0], new byte[0]), ProviderFacade.getVersionName());
        }
        return headers;
    }

    @Override
    public String getSecret() {
        return null;
    }
}
