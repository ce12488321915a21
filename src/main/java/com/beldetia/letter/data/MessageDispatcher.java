/*
 * Persists one queued message to the store picked by its msgType, then notifies the
 * DataController's listeners when the save reports success. Types 1, 2, 4 and 7 go to separate DAO
 * or store singletons. Type 10 is handled here against the provider table named by
 * MessageKeys.getKeyByType(11): it looks for a row with the same msgId, then updates that row or
 * inserts a new one, and finally saves the user record. Listeners are read from the controller's
 * map under that map's own lock.
 */
package com.beldetia.letter.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import app.crash.ViewUtils;
import app.message.db.MessageDao;
import app.message.db.MessageDao2;
import app.message.db.MessageDao3;
import app.message.db.MessageStore;
import app.message.db.MessageStore2;
import app.message.db.NoteChatDao;
import app.message.db.ProviderAccessor;
import app.stream.ThreadedQueue;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class MessageDispatcher implements ThreadedQueue.Consumer2 {
    public final DataController controller;

    public MessageDispatcher(DataController dataController) {
        this.controller = dataController;
    }

    @Override // app.stream.ThreadedQueue.Consumer2
    public void consume(Object obj) {
        // A null message does nothing; an object that is not a PureMsg throws ClassCastException
        // at the cast.
        PureMsg msg = (PureMsg) obj;
        if (msg != null) {
            DataController dataController = this.controller;
            Objects.requireNonNull(dataController);
            // saved stays false for any msgType the switch does not list, so such messages are
            // logged but never stored, and no listener is told.
            boolean saved = false;
            String logTag = MessageLog.logTag;
            StringBuilder logBuilder = new StringBuilder().append(MessageLog.summarizeMsg(msg));
            byte[] logSuffix = {};
            byte[] logMask = {39, 37};
            int logPos = 0;
            int logMaskPos = 0;
            while (logPos < 27) {
                if (logMaskPos >= 2) {
                    logMaskPos = 0;
                }
                logSuffix[logPos] ^= logMask[logMaskPos];
                logPos++;
                logMaskPos++;
            }
            ViewUtils.appendAndSendText(logBuilder, new String(logSuffix, StandardCharsets.UTF_8), logTag);
            switch (msg.msgType) {
                case 1:
                    saved = MessageDao2.getInstance().saveMessage(msg.userInfo, msg.baseMessage);
                    break;
                case 2:
                    saved = MessageStore2.getInstance().insertMessage(msg.baseMessage);
                    break;
                case 4:
                    saved = MessageDao.getInstance().saveMessage(msg);
                    break;
                case 7:
                    saved = MessageStore.getInstance().saveMessage(msg.baseMessage);
                    break;
                case 10:
                    // When the message body or its userId is missing, type 10 skips the provider
                    // table and goes straight to saving the user info.
                    if (!(msg.baseMessage == null || TextUtils.isEmpty(msg.baseMessage.userId))) {
                        MessageDao3 instance = MessageDao3.getInstance();
                        UserInfo userInfo = msg.userInfo;
                        BaseMessage baseMessage = msg.baseMessage;
                        Objects.requireNonNull(instance);
                        StringBuilder traceBuilder = new StringBuilder().append(MessageLog.formatUserMessage(userInfo, baseMessage));
                        byte[] traceSuffix = {};
                        byte[] traceMask = {35, 4};
                        int traceMaskPos = 0;
                        int tracePos = 0;
                        while (tracePos < 28) {
                            if (traceMaskPos >= 2) {
                                traceMaskPos = 0;
                            }
                            traceSuffix[tracePos] ^= traceMask[traceMaskPos];
                            tracePos++;
                            traceMaskPos++;
                        }
                        // The trace is written through the DAO's printLog before any accessor
                        // check, so it appears even when no accessor is available.
                        instance.printLog(traceBuilder.append(new String(traceSuffix, StandardCharsets.UTF_8)).toString());
                        boolean exists = false;
                        // With no accessor, the lookup, update and insert are all skipped, but the
                        // user info is still saved below.
                        ProviderAccessor accessor = instance.getAccessor();
                        if (accessor != null) {
                            String str = baseMessage.msgId;
                            ProviderAccessor queryAccessor = instance.getAccessor();
                            // A null or empty msgId skips the query and leaves exists false, so
                            // the insert branch runs.
                            if (!(queryAccessor == null || str == null || TextUtils.isEmpty(str))) {
                                Cursor cursor = null;
                                try {
                                    String table = MessageKeys.getKeyByType(11);
                                    String[] columns = {MessageDao3.columnContent};
                                    byte[] selection = {};
                                    byte[] selectionMask = {-27, -85};
                                    int selectionPos = 0;
                                    int selectionMaskPos = 0;
                                    while (selectionPos < 10) {
                                        if (selectionMaskPos >= 2) {
                                            selectionMaskPos = 0;
                                        }
                                        selection[selectionPos] ^= selectionMask[selectionMaskPos];
                                        selectionPos++;
                                        selectionMaskPos++;
                                    }
                                    // Only the content column is requested and msgId is the single
                                    // selection argument; a row count above zero is all that is
                                    // used, and no values are read.
                                    cursor = queryAccessor.query(table, columns, new String(selection, StandardCharsets.UTF_8), new String[]{str}, null);
                                    if (cursor != null && cursor.getCount() > 0) {
                                        exists = true;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    if (cursor != null) {
                                        cursor.close();
                                    }
                                }
                            }
                            if (exists) {
                                String str2 = baseMessage.msgId;
                                StringBuilder append = new StringBuilder().append(baseMessage.userId);
                                byte[] idSuffix = {};
                                byte[] idMask = {-22, 20};
                                int idMaskPos = 0;
                                int idPos = 0;
                                while (idPos < 13) {
                                    if (idMaskPos >= 2) {
                                        idMaskPos = 0;
                                    }
                                    idSuffix[idPos] ^= idMask[idMaskPos];
                                    idPos++;
                                    idMaskPos++;
                                }
                                // An existing row is rewritten only when the message's msgId
                                // equals, ignoring case, its own userId followed by a fixed
                                // suffix; for any other existing msgId nothing is written.
                                if (str2.equalsIgnoreCase(append.append(new String(idSuffix, StandardCharsets.UTF_8)).toString())) {
                                    ProviderAccessor updateAccessor = instance.getAccessor();
                                    if (updateAccessor != null) {
                                        ContentValues values = null;
                                        try {
                                            values = new ContentValues();
                                            // The update rewrites status, content, the two time
                                            // columns, flags, extra, read state, payload and meta,
                                            // but leaves sender, direction, msgId and type as they
                                            // were.
                                            values.put(MessageDao3.columnStatus, Integer.valueOf(baseMessage.status));
                                            values.put(MessageDao3.columnContent, baseMessage.content);
                                            // A createTime of 0 is replaced by the current
                                            // wall-clock time, in both the update and the insert.
                                            values.put(MessageDao3.columnCreateTime, Long.valueOf(baseMessage.createTime == 0 ? System.currentTimeMillis() : baseMessage.createTime));
                                            values.put(MessageDao3.columnUpdateTime, Long.valueOf(baseMessage.sendTime));
                                            values.put(MessageDao3.columnFlags, Integer.valueOf(baseMessage.flag));
                                            values.put(MessageDao3.columnExtra, baseMessage.extra);
                                            values.put(MessageDao3.columnReadState, Integer.valueOf(baseMessage.readState));
                                            values.put(MessageDao3.columnAttachment, baseMessage.payload);
                                            values.put(MessageDao3.columnSessionId, baseMessage.meta);
                                            String table = MessageKeys.getKeyByType(11);
                                            byte[] where = {};
                                            byte[] whereMask = {12, 30};
                                            int wherePos = 0;
                                            int whereMaskPos = 0;
                                            while (wherePos < 11) {
                                                if (whereMaskPos >= 2) {
                                                    whereMaskPos = 0;
                                                }
                                                where[wherePos] ^= whereMask[whereMaskPos];
                                                wherePos++;
                                                whereMaskPos++;
                                            }
                                            // msgId is bound as the where clause's only argument,
                                            // the same value the query matched on.
                                            updateAccessor.update(table, values, new String(where, StandardCharsets.UTF_8), new String[]{baseMessage.msgId});
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        } finally {
                                            if (values != null) {
                                                // The values are cleared in finally, whether or not
                                                // the update threw.
                                                values.clear();
                                            }
                                        }
                                    }
                                }
                            } else {
                                try {
                                    ContentValues values = new ContentValues();
                                    values.put(MessageDao3.columnSender, baseMessage.userId);
                                    values.put(MessageDao3.columnContent, baseMessage.content);
                                    values.put(MessageDao3.columnStatus, Integer.valueOf(baseMessage.status));
                                    values.put(MessageDao3.columnCreateTime, Long.valueOf(baseMessage.createTime == 0 ? System.currentTimeMillis() : baseMessage.createTime));
                                    values.put(MessageDao3.columnUpdateTime, Long.valueOf(baseMessage.sendTime));
                                    values.put(MessageDao3.columnFlags, Integer.valueOf(baseMessage.flag));
                                    values.put(MessageDao3.columnExtra, baseMessage.extra);
                                    values.put(MessageDao3.columnReadState, Integer.valueOf(baseMessage.readState));
                                    values.put(MessageDao3.columnAttachment, baseMessage.payload);
                                    values.put(MessageDao3.columnSessionId, baseMessage.meta);
                                    // lookupCachedId gives a per-sender array: index 1 is compared
                                    // with sendTime as the last mark time, and index 0 is tested
                                    // against 1 further down.
                                    long[] lastTimes = instance.lookupCachedId(baseMessage.userId);
                                    // a new time mark is written when the last one is unset or at least 15 minutes old
                                    if (lastTimes[1] == 0 || baseMessage.sendTime - lastTimes[1] >= 900000L) {
                                        // Example: lastTimes[1] = 1000000 and sendTime = 1900000
                                        // give a gap of exactly 900000, so direction is 1 and
                                        // cacheId is called with 1900000; at sendTime 1899999,
                                        // direction is 0 and no call is made here.
                                        values.put(MessageDao3.columnDirection, (Integer) 1);
                                        instance.cacheId(baseMessage.userId, baseMessage.sendTime);
                                    } else {
                                        values.put(MessageDao3.columnDirection, (Integer) 0);
                                    }
                                    values.put(MessageDao3.columnMsgId, baseMessage.msgId);
                                    values.put(MessageDao3.columnType, Integer.valueOf(baseMessage.contentType));
                                    // Order matters: when lastTimes[0] is not 1, this call comes
                                    // after any sendTime call above and passes the older
                                    // lastTimes[1].
                                    if (lastTimes[0] != 1) {
                                        instance.cacheId(baseMessage.userId, lastTimes[1]);
                                    }
                                    // The insert uses the accessor fetched first, not a fresh one.
                                    // Any exception from building the values or inserting is
                                    // printed and swallowed, so the user info is still saved
                                    // afterwards.
                                    accessor.insert(MessageKeys.getKeyByType(11), values);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // lastContent is set whenever the type-10 body and userId are present,
                        // even if the row write failed; userInfo and its noteInfo must be non-null
                        // here.
                        msg.userInfo.noteInfo.lastContent = msg.baseMessage.content;
                    }
                    // For type 10, saved reflects only saveUserInfo's result, not whether the
                    // message row was written.
                    saved = NoteChatDao.getInstance().saveUserInfo(msg.userInfo);
                    break;
            }
            // Status 2 calls onUserUpdated, status 1 calls onNewMessage with the msgType, and any
            // other status notifies nobody.
            if (saved) {
                int status = msg.baseMessage.status;
                if (status == 2) {
                    UserInfo userInfo = msg.userInfo;
                    // Listeners are walked inside a lock on the listeners map, and null keys are
                    // skipped.
                    synchronized (dataController.listeners) {
                        for (DataController.Listener listener : dataController.listeners.keySet()) {
                            if (listener != null) {
                                listener.onUserUpdated(userInfo);
                            }
                        }
                    }
                } else if (status == 1) {
                    UserInfo userInfo = msg.userInfo;
                    // Only the status-1 path checks for a null userInfo; the status-2 path passes
                    // it to listeners unchecked.
                    if (userInfo != null) {
                        int msgType = msg.msgType;
                        synchronized (dataController.listeners) {
                            for (DataController.Listener listener : dataController.listeners.keySet()) {
                                if (listener != null) {
                                    listener.onNewMessage(msgType, userInfo);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
