/*
 * Keeps one DialogManager per group id and builds it on demand from a JSON configuration.
 * showGroup asks resolveComponent for a manager, stores it in components and calls onCreate, while
 * dismissGroup removes it and calls onDestroy. resolveComponent picks a RuleDialogManager when the
 * loaded config has an entry for the dialog id or a fallback entry. It picks a RouteHandler
 * otherwise, including before any config is loaded. loadConfig parses JSON and passes the result
 * to applyConfig, which moves itself to the main thread and keeps only the first non-null config.
 */
package app.component;

import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.chat.listener2.ViewUtils;
import app.crypto.XorCodec;
import app.dialog.manager.DialogManager;
import app.dialog.manager.DialogManagerProvider;
import dispatch.DispatchRunnable;
import app.logging3.Logger2;
import app.util.CryptoTables;

public class ComponentManager implements DialogManagerProvider {
    /**
     * Stays null until applyConfig accepts a config; once set, this class never replaces it.
     */
    public ConfigParser config;

    /**
     * Holder idiom: INSTANCE is created when SingletonHolder is first touched, so JVM class
     * initialisation makes creation lazy and happen once.
     */
    public static class SingletonHolder {
        public static final ComponentManager INSTANCE = new ComponentManager();
    }

    /**
     * Live managers keyed by group id, held in a plain, unsynchronised HashMap.
     */
    public Map<Integer, DialogManager> components = new HashMap<>();

    @Override
    public DialogManager getManager(int groupId) {
        // Returns null for a group that was never shown or has been dismissed.
        return components.get(groupId);
    }

    @Override
    public void dismissGroup(int groupId, String dialogId) {
        // The dialogId argument is not used here, since removal is by group alone; an unknown
        // group is a no-op.
        DialogManager dialogManager = components.remove(groupId);
        if(dialogManager != null) {
            dialogManager.onDestroy();
        }
    }

    @Override
    public void showGroup(int groupId, String dialogId) {
        DialogManager component = resolveComponent(groupId, dialogId);
        // put replaces any manager already stored for this group, and onCreate runs only after the
        // manager can be reached through getManager.
        components.put(groupId, component);
        component.onCreate();
    }

    public DialogManager resolveComponent(int groupId, String dialogId) {
        DialogManager component = null;

        // Reading the field once into a local keeps the whole resolution on one config, even if
        // the field is set meanwhile.
        ConfigParser config = this.config;
        // Before any config is loaded, every dialog goes to a RouteHandler, logged at level 2.
        if(config == null) {
            component = new RouteHandler(groupId, dialogId);
            // XOR-decode the log message
            byte[] message = {};
            byte[] key = {85, -34};
            int index = 0;
            int keyIndex = 0;
            while(index < 79) {
                if(keyIndex >= 2) {
                    keyIndex = 0;
                }
                message[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Logger2.log(2, String.format(new String(message, StandardCharsets.UTF_8), dialogId));
        } else {
            JSONObject entry = null;
            // Lookup chain: the alias map gives an item, a string field of that item names an
            // entry id, and entriesById gives the entry.
            if(config.itemsByAlias.containsKey(dialogId)) {
                try {
                    JSONObject item = config.itemsByAlias.get(dialogId);
                    XorCodec codec = CryptoTables.codec;
                    // getString throws JSONException when the field is missing, which sends
                    // control to the catch block below.
                    String entryId = item.getString(codec.decode(new byte[]{}, new byte[]{80, 7}));
                    entry = config.entriesById.get(entryId);
                    if(entry != null) {
                        // These putOpt calls write item values into the entry object held in
                        // config.entriesById, so the shared entry also changes for later lookups.
                        entry.putOpt(codec.decode(new byte[]{}, new byte[]{}), item.optString(codec.decode(new byte[]{}, new byte[]{})));
                        entry.putOpt(codec.decode(new byte[]{}, new byte[]{}), item.optString(codec.decode(new byte[]{}, new byte[]{})));
                        entry.putOpt(codec.decode(new byte[]{}, new byte[]{}), item.optInt(codec.decode(new byte[]{}, new byte[]{})));
                    }
                } catch(JSONException e) {
                    // XOR-decode the log message
                    byte[] message = {};
                    byte[] key = {-45, -88};
                    int index = 0;
                    int keyIndex = 0;
                    while(index < 41) {
                        if(keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        message[index] ^= key[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    ViewUtils.reportParseError(String.format(new String(message, StandardCharsets.UTF_8), dialogId));
                    // A parse failure is treated like a missing entry, so the fallback below still
                    // applies.
                    entry = null;
                }
            }

            // Covers an unknown alias, an entry id with no matching entry, and a parse failure.
            if(entry == null) {
                entry = config.fallback;
            }

            if (entry != null) {
                // Built from the chosen entry plus the config's sections and logged at level 1,
                // while RouteHandler choices are logged at level 2.
                component = new RuleDialogManager(dialogId, entry, config.sectionsById);
                // XOR-decode the log message
                byte[] message = {};
                byte[] key = {-49, 117};
                int index = 0;
                int keyIndex = 0;
                while(index < 55) {
                    if(keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    message[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                Logger2.log(1, String.format(new String(message, StandardCharsets.UTF_8), dialogId));
            }
            else {
                component = new RouteHandler(groupId, dialogId);
                // XOR-decode the log message
                byte[] message = {};
                byte[] key = {1, 51};
                int index = 0;
                int keyIndex = 0;
                while(index < 65) {
                    if(keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    message[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                Logger2.log(2, String.format(new String(message, StandardCharsets.UTF_8), dialogId));
            }

        }
        return component;
    }

    public void loadConfig(String json) {
        try {
            // On a parsing error the failure is reported and the current config is left untouched.
            ConfigParser config = ConfigParser.parse(json);
            applyConfig(config);

        } catch (JSONException e) {
            // XOR-decode the log message
            byte[] message = {};
            byte[] key = {44, -23};
            int index = 0;
            int keyIndex = 0;
            while(index < message.length) {
                if(keyIndex >= key.length) {
                    keyIndex = 0;
                }
                message[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            ViewUtils.reportParseError(new String(message, StandardCharsets.UTF_8));
        }
    }

    /**
     * Bound to the main looper at construction, so runnables posted to it run on the main thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public final void applyConfig(ConfigParser config) {
        // Configuration is only applied on the main thread
        if(Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new DispatchRunnable(this, config, 4));
            return;
        }

        // A null config is ignored.
        if (config != null) {
            // The first config wins: a later one is logged and dropped rather than replacing the
            // one in use.
            if(this.config != null) {
                // XOR-decode the log message
                byte[] message = {};
                byte[] key = {89, 16};
                int index = 0;
                int keyIndex = 0;
                while(index < message.length) {
                    if(keyIndex >= key.length) {
                        keyIndex = 0;
                    }
                    message[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                Logger2.log(2, new String(message, StandardCharsets.UTF_8));
            } else {
                this.config = config;
            }

        }
    }
}
