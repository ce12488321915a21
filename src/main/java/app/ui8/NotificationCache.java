/*
 * Keeps a list of notification records per slot number. New notifications can then reuse or pick
 * ids inside each slot's configured range, and posted ones can be cancelled. getInstance returns
 * one shared instance, which holds a concurrent map from slot to list. obtainRecord decides the id
 * and text for a notification, and addRecord stores a record for it. removeRecord and
 * cancelNotification drop records. The synchronized methods lock the instance, while the final
 * helpers read the same plain lists without locking.
 */
package app.ui8;

import android.app.Application;
import android.app.NotificationManager;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.util.CryptoTables;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.stats.AppLogger;

/**
 * Manages notification records for multiple slots/channels.
 */
public class NotificationCache {
    /**
     * Created on the first getInstance call and reused after that.
     */
    public static NotificationCache instance;
    /**
     * Used in place of an empty key in obtainRecord. findRecordIndex treats it like an empty key,
     * so records carrying it are never matched by key.
     */
    public static final String defaultKey;

    // Decodes the default key
    static {
        byte[] bytes = {};
        byte[] keyBytes = {-55, 36};
        int j = 0;
        for (int i = 0; i < bytes.length; i++, j++) {
            if (j >= keyBytes.length) {
                j = 0;
            }
            bytes[i] ^= keyBytes[j];
        }
        defaultKey = new String(bytes, StandardCharsets.UTF_8);
    }

    // Records grouped by slot/channel type
    public Map<Integer, ArrayList<NotifyRecord>> slotsByType;

    /**
     * Presets empty lists for slots 0 to 4 and 7. Any other slot, such as 5, gets its list the
     * first time a method looks it up. The map is concurrent but the lists inside it are plain
     * ArrayLists.
     */
    public NotificationCache() {
        if (slotsByType == null) {
            slotsByType = new ConcurrentHashMap<>();

            slotsByType.put(0, new ArrayList<NotifyRecord>());
            slotsByType.put(1, new ArrayList<NotifyRecord>());
            slotsByType.put(2, new ArrayList<NotifyRecord>());
            slotsByType.put(3, new ArrayList<NotifyRecord>());
            slotsByType.put(4, new ArrayList<NotifyRecord>());
            slotsByType.put(7, new ArrayList<NotifyRecord>());
        }
    }

    /**
     * Synchronized on the class so that concurrent first calls still create only one instance.
     */
    public static synchronized NotificationCache getInstance() {
        if (instance == null) {
            instance = new NotificationCache();
        }
        return instance;
    }

    /**
     * Cancels a notification by its tag within a specific slot/channel.
     *
     * @param slot The slot/channel type.
     * @param tag  The tag of the notification to cancel.
     */
    public synchronized void cancelNotification(int slot, String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        // An unknown slot cancels nothing, and unlike the other methods no list is created here.
        ArrayList<NotifyRecord> records = slotsByType.get(slot);
        if (records == null) {
            return;
        }
        Application application = AppManager.application;
        byte[] bytes = {};
        byte[] keyBytes = {0, 68};
        int j = 0;
        for (int i = 0; i < bytes.length; i++, j++) {
            if (j >= keyBytes.length) {
                j = 0;
            }
            bytes[i] ^= keyBytes[j];
        }
        NotificationManager notificationManager = (NotificationManager)
                application.getSystemService(new String(bytes, StandardCharsets.UTF_8));
        // Scans from the end and stops at the first match. Only the record nearest the end with
        // this tag is cancelled and removed from the list.
        for (int i = records.size() - 1; i >= 0; --i) {
            NotifyRecord record = records.get(i);
            if (record != null && tag.equals(record.tag)) {
                notificationManager.cancel(record.notificationId);
                records.remove(i);
                break;
            }
        }
    }


    // Finds a free notification ID for a given slot type.
    public final int findFreeId(int slotId) {
        // Tries ids from startIndex upward, up to maxNum candidates. It returns the first id not
        // held by any record in the slot, or -1 when all are taken. For example, startIndex 100,
        // maxNum 3 and records holding 100 and 101 give 102.
        for (int i = 0; i < OpUtils.getSlotConfig(slotId).getMaxNum(); i++) {
            int id = OpUtils.getSlotConfig(slotId).getStartIndex() + i;
            boolean isFree = true;
            ArrayList<NotifyRecord> records = slotsByType.get(slotId);
            if (records == null) {
                records = new ArrayList<>();
                slotsByType.put(slotId, records);
            }
            for (int j = 0, size = records.size(); j < size; j++) {
                if (id == records.get(j).notificationId) {
                    isFree = false;
                    break;
                }
            }
            if (isFree) {
                return id;
            }
        }
        return -1;
    }

    // Gets a record by slot, reusing the first record's id if the slot is full.
    public final NotifyRecord obtainRecordBySlot(int slot, String key, ArrayList<NotifyRecord> records) {
        // Both helpers create the slot's list if it is absent. The caller passes that same list in
        // as records.
        boolean isFull = isSlotFull(slot);
        int index = findRecordIndex(slot, key);
        AppLogger logger = AppLogger.getInstance();
        XorCodec codec = CryptoTables.codec;
        logger.logWarning(codec.decode(new byte[]{}, new byte[]{}) + isFull
                + codec.decode(new byte[]{}, new byte[]{}) + index);
        // The id is chosen in this order. A record with the same key keeps its id. Otherwise a
        // full slot reuses the id at index 0. Otherwise findFreeId is used, which can return -1.
        // For example, a key matching a record with id 105 yields 105.
        int id = index != -1
                ? records.get(index).notificationId
                : (isFull ? records.get(0).notificationId : findFreeId(slot));

        // Returns a new record with count 0 and key copied into text. The list itself is not
        // changed.
        NotifyRecord record = new NotifyRecord();
        record.notificationId = id;
        record.text = key;
        record.key = key;
        AppLogger.getInstance().logWarning(codec.decode(new byte[]{}, new byte[]{}) + isFull + codec.decode(new byte[]{}, new byte[]{}) + index + codec
                .decode(new byte[]{}, new byte[]{}) + id + codec.decode(new byte[]{}, new byte[]{}) + key);
        return record;
    }

    // Finds the index of a record by its key within a slot.
    public final int findRecordIndex(int slot, String key) {
        // Empty keys and defaultKey never match, so those notifications never reuse an id by key.
        if (TextUtils.isEmpty(key) || TextUtils.equals(key, defaultKey)) {
            return -1;
        }
        ArrayList<NotifyRecord> records = slotsByType.get(slot);
        if (records == null) {
            records = new ArrayList<>();
            slotsByType.put(slot, records);
        }
        for (int i = 0, size = records.size(); i < size; i++) {
            NotifyRecord record = records.get(i);
            if (record != null && TextUtils.equals(key, record.key)) {
                int id = record.notificationId;
                // A key match counts only if its id lies between the slot's startIndex and
                // maxValue. Records with ids outside that range, such as -1, are skipped and the
                // search continues.
                if (id >= OpUtils.getSlotConfig(slot).getStartIndex()
                        && id <= OpUtils.getSlotConfig(slot).getMaxValue()) {
                    return i;
                }
            }
        }
        return -1;
    }

    // Builds a new notification record.
    public final NotifyRecord buildRecord(int slot, String text, String key, ArrayList<NotifyRecord> records) {
        // Works like obtainRecordBySlot but also carries over the matched record's count and sets
        // groupName. obtainRecord passes route as key here, so matching is by route.
        boolean isFull = isSlotFull(slot);
        int index = findRecordIndex(slot, key);

        NotifyRecord record = new NotifyRecord();
        int id;
        int count = 0;
        // For example, an existing record for the same key with id 204 and count 3 gives a new
        // record with id 204 and count 3.
        if (index != -1) {
            NotifyRecord oldRecord = records.get(index);
            id = oldRecord.notificationId;
            count = oldRecord.count;
        } else {
            id = isFull ? records.get(0).notificationId : findFreeId(slot);
        }
        record.notificationId = id;
        record.count = count;
        record.text = text;
        record.groupName = key;
        record.key = key;
        return record;
    }

    /**
     * Obtains a notification record, finding an existing one or creating a new one.
     *
     * @param slot  The slot/channel type.
     * @param key   A unique key for the notification content.
     * @param route The group name for the record.
     * @return A NotifyRecord object.
     */
    public synchronized NotifyRecord obtainRecord(int slot, String key, String route) {
        // Empty keys become defaultKey, which findRecordIndex never matches.
        if (TextUtils.isEmpty(key)) {
            key = defaultKey;
        }
        ArrayList<NotifyRecord> records = slotsByType.get(slot);
        if (records == null) {
            records = new ArrayList<>();
            slotsByType.put(slot, records);
        }
        NotifyRecord record;

        // Slot 2 depends on getMessageMode. Mode 0 follows the default path and mode 1 shares one
        // record. Any other mode returns a bare record with id 0 and no text.
        if (slot == 2) {
            int mode = OpUtils.getMessageMode();
            if (mode == 0) {
                record = obtainRecordBySlot(slot, key, records);
            } else if (mode == 1) {
                // Mode 1 returns the stored first record itself and overwrites its text and key
                // inside the list. With no records yet, it builds one with the fixed id 3002.
                if (records.size() > 0) {
                    record = records.get(0);
                    record.text = key;
                    record.key = key;
                } else {
                    record = new NotifyRecord();
                    record.notificationId = 3002;
                    record.text = key;
                    record.key = key;
                }
            } else {
                record = new NotifyRecord();
            }
        } else if (slot == 1) {
            // Slots 1 and 5 never match by key. Each call gets a free id, or the id at index 0
            // once the slot is full.
            int id = isSlotFull(slot) ? records.get(0).notificationId : findFreeId(slot);
            record = new NotifyRecord();
            record.notificationId = id;
            record.text = key;
            record.key = key;
        } else if (slot == 4) {
            // The argument order puts route into buildRecord's key and key into its text.
            record = buildRecord(slot, key, route, records);
        } else if (slot == 5) {
            int id = isSlotFull(slot) ? records.get(0).notificationId : findFreeId(slot);
            record = new NotifyRecord();
            record.notificationId = id;
            record.text = key;
            record.key = key;
            record.groupName = route;
        } else {
            record = obtainRecordBySlot(slot, key, records);
        }
        return record;
    }

    /**
     * Checks if a notification slot is full based on its max number.
     *
     * @param slot The slot/channel type.
     * @return True if the slot is full, false otherwise.
     */
    public final boolean isSlotFull(int slot) {
        ArrayList<NotifyRecord> records = slotsByType.get(slot);
        if (records == null) {
            records = new ArrayList<>();
            slotsByType.put(slot, records);
        }
        // The slot is full once the record count reaches maxNum. For example, maxNum 5 with 5
        // records is full.
        return records.size() >= OpUtils.getSlotConfig(slot).getMaxNum();
    }

    /**
     * Removes a notification record from a slot by its ID.
     *
     * @param slot The slot/channel type.
     * @param id   The notification ID to remove.
     */
    public synchronized void removeRecord(int slot, int id) {
        AppLogger logger = AppLogger.getInstance();
        StringBuilder builder = new StringBuilder();
        byte[] bytes = {};
        byte[] keyBytes = {-55, -94};
        int j = 0;
        for (int i = 0; i < bytes.length; i++, j++) {
            if (j >= keyBytes.length) {
                j = 0;
            }
            bytes[i] ^= keyBytes[j];
        }
        logger.logWarning(builder.append(new String(bytes, StandardCharsets.UTF_8)).append(id).toString());
        ArrayList<NotifyRecord> records = slotsByType.get(slot);
        if (records == null) {
            records = new ArrayList<>();
            slotsByType.put(slot, records);
        }
        // Removal relies on equals comparing only notificationId. A bare record with this id
        // removes the first stored record holding it, and an id that is not present changes
        // nothing.
        NotifyRecord recordToRemove = new NotifyRecord(id);
        records.remove(recordToRemove);
    }

    /**
     * Adds a notification record to a specific slot.
     *
     * @param slot  The slot/channel type.
     * @param key   A unique key for the notification content.
     * @param id    The notification id.
     * @param msg   The notification message text.
     * @param route The group name.
     * @param sub   An entry for the record's extras.
     * @param tag   The tag used to cancel the notification.
     */
    public synchronized void addRecord(int slot, String key, int id, String msg, String route, String sub, String tag) {
        ArrayList<NotifyRecord> records = slotsByType.get(slot);
        if (records == null) {
            records = new ArrayList<>();
            slotsByType.put(slot, records);
        }
        // Every stored record starts with count 1.
        NotifyRecord record = new NotifyRecord();
        record.notificationId = id;
        record.key = key;
        record.groupName = route;
        record.text = msg;
        record.tag = tag;
        record.count = 1;
        // In mode 0, slot 2 replaces by id when there is room. In mode 1 it keeps a single record.
        // Other modes store nothing.
        if (slot == 2) {
            int mode = OpUtils.getMessageMode();
            if (mode == 0) {
                addRecordIfRoom(slot, records, record);
            } else if (mode == 1) {
                if (records.size() > 0) {
                    NotifyRecord firstRecord = records.get(0);
                    // New sub entries go to the front and duplicates are skipped. For example,
                    // extras [b] plus a gives [a, b], and adding b again leaves it unchanged.
                    if (!firstRecord.extras.contains(sub)) {
                        firstRecord.extras.add(0, sub);
                    }
                } else {
                    record.extras.add(sub);
                    records.add(record);
                }
            }
        } else if (slot == 1) {
            // Slots 1 and 5 only append while under maxNum. When the slot is full, the record is
            // dropped.
            if (records.size() < OpUtils.getSlotConfig(slot).getMaxNum()) {
                records.add(record);
            }
        } else if (slot == 4) {
            // Slot 4 replaces a record with the same id and carries its count plus one, so repeats
            // on one id count 1, 2, 3. The replacement moves to the end of the list.
            if (records.contains(record)) {
                int index = records.indexOf(record);
                if (index >= 0) {
                    record.count = records.get(index).count + 1;
                }
                records.remove(record);
            }
            if (records.size() < OpUtils.getSlotConfig(slot).getMaxNum()) {
                records.add(record);
            }
        } else if (slot == 5) {
            if (records.size() < OpUtils.getSlotConfig(slot).getMaxNum()) {
                records.add(record);
            }
        } else {
            addRecordIfRoom(slot, records, record);
        }
    }

    public final void addRecordIfRoom(int type, ArrayList<NotifyRecord> cache, NotifyRecord record) {
        // Replacing by id moves the record to the end. Index 0 therefore holds the
        // longest-standing entry, whose id full slots reuse.
        if (cache.contains(record)) {
            cache.remove(record);
        }
        // The size check comes after removal, so replacing an entry in a full slot still fits.
        if (cache.size() < OpUtils.getSlotConfig(type).getMaxNum()) {
            cache.add(record);
        }
    }

    /**
     * Holds one notification's id and display data. Equality, hashing and list lookups use only
     * notificationId.
     */
    public static class NotifyRecord {
        public String key;
        public String groupName;
        public String text;
        public String tag;
        /**
         * In slot 4 this counts repeated adds on one id. It starts at 0 in obtained records and at
         * 1 in stored ones.
         */
        public int count = 0;
        /**
         * Filled only by slot 2 in message mode 1, with the newest entry first.
         */
        public List<String> extras = new ArrayList<>();
        public int notificationId;

        public NotifyRecord() {
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // Comparing getClass means a subclass instance never equals a NotifyRecord.
            if (obj == null || NotifyRecord.class != obj.getClass()) {
                return false;
            }
            NotifyRecord record = (NotifyRecord) obj;
            return this.notificationId == record.notificationId;
        }

        @Override
        public int hashCode() {
            return notificationId;
        }

        /**
         * Builds the id-only record that removeRecord uses as its match.
         */
        public NotifyRecord(int id) {
            notificationId = id;
        }
    }
}
