package app.message.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;

import app.dialog3.CommonHelper;

import com.beldetia.letter.data.BaseMessage;
import com.beldetia.letter.data.MessageKeys;
import com.beldetia.letter.data.MessageLog;
import com.beldetia.letter.data.MessageRecord;
import com.beldetia.letter.data.PureMsg;
import com.beldetia.letter.data.UnReadMsgInfo;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.message.rong.BaseMsg;
import com.beldetia.letter.message.rong.GroupMsg;

import app.live.ui2.UiUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.ui13.ChatMessage;
import app.text.TextBuilder;
import strings.Decoders;
import app.connection.FileLogger;

/**
 * 消息表
 */
public class MessageDao extends BaseDao
{
    public static final String LOG_TAG = Decoders.decoder.decode(new byte[] {}, new byte[] {});

    public static final String senderColumn = Decoders.decoder.decode(new byte[] {}, new byte[] {});
    
    public static final String targetColumn = Decoders.decoder.decode(new byte[] {}, new byte[] {});
    
    public static final String statusColumn = Decoders.decoder.decode(new byte[] {}, new byte[] {});
    
    public static final String contentColumn = Decoders.decoder.decode(new byte[] {}, new byte[] {});
    
    public static final String flagColumn = Decoders.decoder.decode(new byte[] {}, new byte[] {});
    
    public static final String extraColumn = Decoders.decoder.decode(new byte[] {}, new byte[] {});
    
    public static final String typeColumn = Decoders.decoder.decode(new byte[] {}, new byte[] {});
    
    public static final String sortColumn = Decoders.decoder.decode(new byte[] {}, new byte[] {});
    
    public static final String timeColumn = Decoders.decoder.decode(new byte[] {}, new byte[] {});
    
    public static final String seqColumn = Decoders.decoder.decode(new byte[] {}, new byte[] {});
    
    public static final String readColumn = Decoders.decoder.decode(new byte[] {}, new byte[] {});
    
    public static final String countColumn = Decoders.decoder.decode(new byte[] {}, new byte[] {});
    
    public static final String deletedColumn = Decoders.decoder.decode(new byte[] {}, new byte[] {});
    
    public static final String remarkColumn = Decoders.decoder.decode(new byte[] {}, new byte[] {});
    
    public static final String ownerColumn = Decoders.decoder.decode(new byte[] {}, new byte[] {});
    
    public static final String extraDataColumn = Decoders.decoder.decode(new byte[] {}, new byte[] {});
    
    public static volatile MessageDao instance = null;
    
    public final SparseArray<Long> timeCache = new SparseArray<Long>();
    
    public MessageDao()
    {
        init();
    }
    
    public static MessageDao getInstance()
    {
        if (instance == null)
        {
            synchronized (MessageDao.class)
            {
                if (instance == null)
                {
                    instance = new MessageDao();
                }
            }
        }
        
        return instance;
    }
    
    public static void createTables(SQLiteDatabase db)
    {
        FileLogger.logEvent(LOG_TAG, Decoders.decoder.decode(new byte[] {}, new byte[] {}) + MessageKeys.getKeyByType(4));
        // 建表
        db.execSQL(Decoders.decoder.decode(new byte[] {}, new byte[] {}) + MessageKeys.getKeyByType(4) + Decoders.decoder.decode(new byte[] {}, new byte[] {}) + Decoders.decoder
                .decode(new byte[] {}, new byte[] {}) + Decoders.decoder.decode(new byte[] {}, new byte[] {}) + senderColumn + Decoders.decoder.decode(new byte[] {}, new byte[] {})
                + targetColumn + Decoders.decoder.decode(new byte[] {}, new byte[] {}) + contentColumn + Decoders.decoder.decode(new byte[] {}, new byte[] {}) + flagColumn
                + Decoders.decoder.decode(new byte[] {}, new byte[] {}) + extraColumn + Decoders.decoder.decode(new byte[] {}, new byte[] {}) + statusColumn + Decoders.decoder.decode(new byte[] {}, new byte[] {})
                + typeColumn + Decoders.decoder.decode(new byte[] {}, new byte[] {}) + sortColumn + Decoders.decoder.decode(new byte[] {}, new byte[] {}) + timeColumn
                + Decoders.decoder.decode(new byte[] {}, new byte[] {}) + seqColumn + Decoders.decoder.decode(new byte[] {}, new byte[] {})
                + readColumn + Decoders.decoder.decode(new byte[] {}, new byte[] {}) + countColumn + Decoders.decoder.decode(new byte[] {}, new byte[] {})
                + deletedColumn + Decoders.decoder.decode(new byte[] {}, new byte[] {}) + remarkColumn + Decoders.decoder.decode(new byte[] {}, new byte[] {})
                + ownerColumn + Decoders.decoder.decode(new byte[] {}, new byte[] {}) + extraDataColumn + Decoders.decoder.decode(new byte[] {}, new byte[] {}));
        
        // 建立索引
        db.execSQL(Decoders.decoder.decode(new byte[] {}, new byte[] {}) + MessageKeys.getKeyByType(4) + Decoders.decoder.decode(new byte[] {}, new byte[] {})
                + senderColumn + Decoders.decoder.decode(new byte[] {}, new byte[] {}) + targetColumn + Decoders.decoder.decode(new byte[] {}, new byte[] {}));
    }
    
    @Override
    public String getTableName()
    {
        return xorDecode(new byte[] {}, new byte[] {-96, 3});
    }
    
    /**
     * 将消息插入数据库
     * 
     * @param message
     *            需要存储的消息
     */
    public void insertMessage(BaseMessage message)
    {
        ProviderAccessor accessor = getAccessor();
        if (null == accessor)
        {
            return;
        }
        
        if (hasMessage(message.extraData))
        {
            return;
        }
        try
        {
            ContentValues values = new ContentValues();
            values.put(senderColumn, message.sessionId);
            values.put(targetColumn, message.userId);
            values.put(contentColumn, message.content);
            values.put(typeColumn, message.type);
            values.put(timeColumn, message.time == 0 ? System.currentTimeMillis() : message.time + 1);
            
            values.put(seqColumn, message.seq + 1);
            values.put(statusColumn, message.status);
            values.put(flagColumn, 43);
            values.put(extraColumn, message.extra);
            values.put(sortColumn, message.sort);
            values.put(countColumn, message.count);
            values.put(deletedColumn, message.deleted);
            values.put(remarkColumn, message.remark);
            values.put(ownerColumn, message.owner);
            values.put(extraDataColumn, message.extraData);
            
            accessor.insert(MessageKeys.getKeyByType(4), values);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public final void cacheTime(String sessionId, long modifyTime)
    {
        if (TextUtils.isEmpty(sessionId) || modifyTime == 0)
        {
            return;
        }
        
        int khash = sessionId.hashCode();
        synchronized (timeCache)
        {
            int index = timeCache.indexOfKey(khash);
            if (index < 0)
            {
                if (timeCache.size() >= 2000)
                {
                    timeCache.removeAt(0);
                }
                timeCache.put(khash, modifyTime);
            } else
            {
                timeCache.setValueAt(index, modifyTime);
            }
        }
    }
    
    // ------------------------------------------
    // 添加消息、修改消息部分
    // ------------------------------------------
    /**
     * 存储一条消息
     * 
     * @param simpleMsg
     *            保存一条消息
     * @return 存储的结果，true或者false
     */
    public boolean saveMessage(PureMsg simpleMsg)
    {

        log(MessageLog.summarizeMsg(simpleMsg) + xorDecode(new byte[] {}, new byte[] {-109, -107}));
        ProviderAccessor accessor = getAccessor();
        if (null == accessor)
        {
            log(MessageLog.summarizeMsg(simpleMsg) + xorDecode(new byte[] {}, new byte[] {123, 99}));
            return false;
        }
        
        if (hasMessage(simpleMsg.baseMessage.extraData))
        {
            return false;
        }
        
        BaseMessage record = simpleMsg.baseMessage;
        if (record!=null && record.flag == 1048650)
        {
          return false;
        }
          
        BaseMsg content = (GroupMsg) simpleMsg.payload;
 // 保存消息记录
        try
        {
            ContentValues values = new ContentValues();
            values.put(senderColumn, record.sessionId);
            values.put(targetColumn, record.userId);
            values.put(contentColumn, record.content);
            values.put(typeColumn, record.type);
            values.put(timeColumn, record.time == 0 ? System.currentTimeMillis() : record.time);
            
            values.put(seqColumn, record.seq);
            values.put(statusColumn, record.status);
            values.put(flagColumn, record.flag);
            values.put(extraColumn, record.extra);
            values.put(sortColumn, record.sort);
            values.put(countColumn, record.count);
            values.put(deletedColumn, record.deleted);
            values.put(remarkColumn, record.remark);
            values.put(ownerColumn, record.owner);
            
            // 与该会话上一条消息相隔不足 15 分钟时记为 0
            long[] timeFlags = getCachedTime(content.sessionId);
            if (timeFlags[1] == 0 || (record.seq - timeFlags[1]) >= 900000L)
            {
                values.put(readColumn, 1);
                // 当前session缓存最后一条消息时间
                cacheTime(content.sessionId, record.seq);
            } else
            {
                values.put(readColumn, 0);
            }
            if (timeFlags[0] != 1)
            {
                cacheTime(content.sessionId, timeFlags[1]);
            }
            
            values.put(extraDataColumn, record.extraData);
            
            // 群组信息
            UserInfo group = new UserInfo();
            group.id = content.sessionId;
            group.title = ChatStore.buildTitle(content.groupTitle, content.groupName, content.senderId, content.senderNick);
            group.groupTitle = content.groupTitle;
            group.time = Long.parseLong(content.msgId);
            group.category = 4;
            group.chatFlag = record.type == 1 ? 0 : 1;
            group.relation = content.relation;
            group.state = content.state;
                
            group.order = -1;
            group.lastTime = record.type == 1 ? 0 : Long.parseLong(content.msgId);
            
            UserInfo member = new UserInfo();
            member.groupId = content.sessionId;
            member.id = content.senderId;
            member.account = content.account;
            member.nickname = content.senderNick;
            try
            {
                member.gender = content.gender;
            } catch (NumberFormatException e)
            {
                member.gender = MessageKeys.DEFAULT_GENDER;
            }
            member.level = content.level;
            member.school = content.school;
            member.extraInfo = String.valueOf(content.age);
            member.title = content.groupName;
            member.time = Long.parseLong(content.msgId);
            member.category = 1;
            member.relation = content.relation;
            member.role = content.role;
            member.extra = content.extra;
            member.state = content.state;
                
            UserInfo user = new UserInfo();
            user.id = user.groupId = content.sessionId;
            user.nickname = content.phone;
            user.extraInfo = content.contactName;
            user.category = 4;
            user.relation = content.relation;
            user.role = content.role;
            user.state = content.state;
                
            long recordId = accessor.insert(MessageKeys.getKeyByType(4), values);
                
            if (recordId >= 1)
            {
                log(MessageLog.summarizeMsg(simpleMsg) + xorDecode(new byte[] {}, new byte[] {94, -88}));
                ChatStore.getInstance().saveUserInfo(group);
                    
                UserInfoStore.getInstance().saveUser(member);
                    
                UserInfoStore.getInstance().saveUser(user);
                    
                UserInfoDao.getInstance().saveUserInfo(member);
                if (!isPaused() && isAccepted(record))
                {
                    insertMessage(record);
                    notifyChange();
                }
                return true;
            }
            log(MessageLog.summarizeMsg(simpleMsg) + xorDecode(new byte[] {}, new byte[] {54, -124}));
        } catch (Exception e)
        {
            StringBuilder builder = TextBuilder.printAndNewBuilder(e);
            builder.append(MessageLog.summarizeMsg(simpleMsg));
            CommonHelper.appendExceptionMessage(builder, xorDecode(new byte[] {}, new byte[] {-2, 11}), e);
            log(builder.append(xorDecode(new byte[] {}, new byte[] {-61, -110})).append(simpleMsg.toString()).toString());
        }
        return false;
    }
    
    /**
     * 
     * @param target
     *            user/group
     * @param type
     *            群或者用户
     * @param status
     *            消息状态
     * @param limit
     *            每页消息数
     * @param offset
     *            偏移量
     */
    public MessageRecord queryMessages(String target, int type, int status, int limit, int offset)
    {
        String msg = String.format(Decoders.decode(new byte[] {}, new byte[] {}), target, type, status, limit, offset);
        log(Decoders.decode(new byte[] {}, new byte[] {}) + msg);
        
        MessageRecord result = new MessageRecord();
        ArrayList<BaseMessage> messages = new ArrayList<BaseMessage>(limit);
        HashSet<String> ids = new HashSet<String>(limit);
        String latestSender = "";
        
        ProviderAccessor accessor = getAccessor();
        if (null == accessor)
        {
            FileLogger.logEvent(LOG_TAG, Decoders.decode(new byte[] {}, new byte[] {}));
            return result;
        }
        
        Cursor cursor = null;
        try
        {
            int argsCount = 0;
            if (!TextUtils.isEmpty(target))
            {
                argsCount++;
            }
            if (type != -1)
            {
                argsCount++;
            }
            if (status != -1)
            {
                argsCount++;
            }
            
            StringBuilder selectSql = new StringBuilder();
            String[] args = new String[argsCount];
            int index = 0;
            
            if (!TextUtils.isEmpty(target))
            {
                selectSql.append(Decoders.decode(new byte[] {}, new byte[] {-81, -62}));
                args[index] = target;
                index++;
                if (argsCount > 1)
                {
                    selectSql.append(Decoders.decode(new byte[] {}, new byte[] {}));
                }
            }
            
            if (type != -1)
            {
                selectSql.append(Decoders.decode(new byte[] {}, new byte[] {}));
                args[index] = String.valueOf(type);
                index++;
                if (status != -1)
                {
                    selectSql.append(Decoders.decode(new byte[] {}, new byte[] {}));
                }
            }
            if (status != -1)
            {
                selectSql.append(Decoders.decode(new byte[] {}, new byte[] {}));
                args[index] = String.valueOf(status);
            }
            
            String limitSql = ((limit <= 0 && offset <= 0) ? Decoders.decode(new byte[] {}, new byte[] {}) : (Decoders.decode(new byte[] {}, new byte[] {}) + limit + Decoders.decode(new byte[] {}, new byte[] {}) + offset));
            
            cursor = accessor.query(MessageKeys.getKeyByType(4), null, selectSql.toString(), args, limitSql);
            if (null == cursor)
            {
                FileLogger.logEvent(LOG_TAG, Decoders
                        .decode(new byte[] {}, new byte[] {}));
                return result;
            }
            
            if (cursor.getCount() > 0)
            {
                if (cursor.moveToFirst())
                {
                    do
                    {
                        BaseMessage msgItem = new BaseMessage();
                        msgItem.sessionId = cursor.getString(cursor.getColumnIndex(senderColumn));
                        msgItem.userId = cursor.getString(cursor.getColumnIndex(targetColumn));
                        msgItem.content = cursor.getString(cursor.getColumnIndex(contentColumn));
                        msgItem.status = cursor.getInt(cursor.getColumnIndex(statusColumn));
                        msgItem.type = cursor.getInt(cursor.getColumnIndex(typeColumn));
                        msgItem.time = cursor.getLong(cursor.getColumnIndex(timeColumn));
                        msgItem.seq = cursor.getLong(cursor.getColumnIndex(seqColumn));
                        msgItem.flag = cursor.getInt(cursor.getColumnIndex(flagColumn));
                        msgItem.extra = cursor.getString(cursor.getColumnIndex(extraColumn));
                        msgItem.sort = cursor.getInt(cursor.getColumnIndex(sortColumn));
                        msgItem.read = cursor.getInt(cursor.getColumnIndex(readColumn));
                        msgItem.count = cursor.getInt(cursor.getColumnIndex(countColumn));
                        msgItem.deleted = cursor.getInt(cursor.getColumnIndex(deletedColumn));
                        msgItem.owner = cursor.getString(cursor.getColumnIndex(ownerColumn));
                        msgItem.remark = cursor.getString(cursor.getColumnIndex(remarkColumn));
                        msgItem.extraData = cursor.getString(cursor.getColumnIndex(extraDataColumn));
                        messages.add(msgItem);
                        
                        // 收集消息中的用户id
                        if (!TextUtils.isEmpty(msgItem.userId))
                        {
                            ids.add(msgItem.userId);
                        }
                        
                        // 记录第一条消息的内容
                        if (TextUtils.isEmpty(latestSender))
                        {
                            latestSender = msgItem.content;
                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e)
        {
            FileLogger.logEvent(LOG_TAG, Decoders.decode(new byte[] {}, new byte[] {}) + e.getMessage());
            log(msg + Decoders.decode(new byte[] {}, new byte[] {}) + e.getMessage() + 
              Decoders.decode(new byte[] {}, new byte[] {}) + target + Decoders.decode(new byte[] {}, new byte[] {}) 
              + type + Decoders.decode(new byte[] {}, new byte[] {}) + status);
            
            e.printStackTrace();
        } finally
        {
            if (null != cursor)
            {
                cursor.close();
            }
        }
        
        if (latestSender != null && latestSender.length() > 1)
        {
            latestSender = latestSender.substring(0, 1);
        }
        log(TextBuilder.newBuilderWith(msg).append(Decoders.decode(new byte[] {}, new byte[] {}))
                .append(messages.size()).append(Decoders.decode(new byte[] {}, new byte[] {})).append(latestSender)
                .toString());
        
        ArrayList<String> userIds = new ArrayList<String>(ids);
        // 补充用户信息
        result.users = UserInfoDao.getInstance().queryUserInfos(target, userIds);
        result.messages = messages;
        log(Decoders.decode(new byte[] {}, new byte[] {}) + msg);
        return result;
    }
    
    /**
     * 读取会话上一条消息的时间，先查缓存，再查数据库
     * 
     * @param sessionId
     * @return Array: [0] 1-取自缓存, 0-取自数据库; [1] 上次消息时间
     */
    /** The last recorded time of the session, kept in the cache once read. */
    public long getLastTime(String sessionId)
    {
        long[] record = getCachedTime(sessionId);
        if (record[0] != 1L)
        {
            cacheTime(sessionId, record[1]);
        }
        return record[1];
    }

    public final long[] getCachedTime(String sessionId)
    {
        long[] result = new long[2];
        
        synchronized (timeCache)
        {
            if (timeCache.size() > 0)
            {
                Long value = timeCache.get(sessionId.hashCode());
                if (value != null)
                {
                    result[1] = value;
                    if (result[1] != 0)
                    {
                        result[0] = 1;
                        return result;
                    }
                }
            }
        }
        
        ProviderAccessor accessor = getAccessor();
        if (null == accessor)
        {
            return result;
        }
        
        Cursor cursor = null;
        try
        {
            cursor = accessor.query(MessageKeys.getKeyByType(4), new String[] { xorDecode(new byte[] {}, new byte[] {-10, 16}) },
                    xorDecode(new byte[] {-107, 111, -106, 59, -51, 38, -77, 72, -74, 38, -122, 111, -97, 99, -83, 98, -101, 117, -126, 106, -109, 127, -49, 57},
                            new byte[] {-14, 6}), 
                           new String[] { sessionId, String.valueOf(1) }, null);
            if (null == cursor)
            {
                return result;
            }
            
            if (cursor.getCount() > 0)
            {
                if (cursor.moveToFirst())
                {
                    result[1] = cursor.getLong(0);
                    result[0] = 0;
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            log(xorDecode(new byte[] {}, new byte[] {111, -7}) + e.getMessage() + xorDecode(new byte[] {}, new byte[] {125, 68}) + sessionId);
        } finally
        {
            if (null != cursor)
            {
                cursor.close();
            }
        }
        
        return result;
    }
    
    // ---------------------------------------------------------
    // 查询未读部分使用
    // ---------------------------------------------------------
    
    /**
     * 查询指定会话的一条消息
     * 
     * @param target
     *            会话
     */
    public MessageRecord queryMessage(String target)
    {
        return queryMessages(target, -1, -1, 1, 0);
    }
    
    /**
     * 根据id集合查询消息
     * 
     * @param ids
     *            消息集合
     */
    public ArrayList<BaseMessage> queryMessagesByIds(List<String> ids)
    {
        if (ids == null || ids.isEmpty())
        {
            return null;
        }
        // 获得同步的数据库接口
        ProviderAccessor accessor = getAccessor();
        if (null == accessor)
        {
            return null;
        }
        ArrayList<BaseMessage> result = new ArrayList<BaseMessage>();
        
        Cursor cursor = null;
        try
        {
            ArrayList<String> ps = new ArrayList<String>(ids.size());
            for (int i = 0; i < ids.size(); i++)
            {
                ps.add(xorDecode(new byte[] {120}, new byte[] {71, 10}, 1));
            }
            // 查询条件指定了消息状态和会话id
            cursor = accessor.query(MessageKeys.getKeyByType(4), new String[] { senderColumn,
                    Decoders.decoder.decode(new byte[] {}, new byte[] {-16, -123}) },
                    Decoders.decoder.decode(new byte[] {}, new byte[] {})
                    + TextUtils.join(Decoders.decoder.decode(new byte[] {}, new byte[] {}), ps)
                    + Decoders.decoder.decode(new byte[] {}, new byte[] {}) + statusColumn
                    + Decoders.decoder.decode(new byte[] {}, new byte[] {}) + "2" + Decoders.decoder.decode(new byte[] {}, new byte[] {})
                    + senderColumn, ids.toArray(new String[ids.size()]), null);
            if (null != cursor)
            {
                if (cursor.getCount() > 0)
                {
                    if (cursor.moveToFirst())
                    {
                        do
                        {
                            BaseMessage message = new BaseMessage();
                            message.sessionId = cursor.getString(0);
                            message.userId = cursor.getString(0);
                            message.seq = cursor.getLong(1);
                            result.add(message);
                        } while (cursor.moveToNext());
                    }
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            log(xorDecode(new byte[] {}, new byte[] {32, -23}, 12) + e.getMessage() + xorDecode(new byte[] {}, new byte[] {-114, 37}, 30) + ids.toString());
        } finally
        {
            if (null != cursor)
            {
                cursor.close();
            }
            return result;
        }
    }
    
    /**
     * 根据消息id读取消息
     * 
     * @param msgId
     *            db中的消息id
     */
    public BaseMessage queryMessageById(String msgId)
    {
        ProviderAccessor accessor = getAccessor();
        if (null == accessor)
        {
            return null;
        }
        Cursor cursor = null;
        BaseMessage msgData = null;
        try
        {
            cursor = accessor.query(MessageKeys.getKeyByType(4), null, xorDecode(new byte[] {}, new byte[] {100, 69}), new String[] { msgId }, null);
            if (null == cursor)
            {
                return null;
            }
            
            if (cursor.getCount() > 0)
            {
                if (cursor.moveToFirst())
                {
                    msgData = new BaseMessage();
                    msgData.sessionId = cursor.getString(cursor.getColumnIndex(senderColumn));
                    msgData.userId = cursor.getString(cursor.getColumnIndex(targetColumn));
                    msgData.content = cursor.getString(cursor.getColumnIndex(contentColumn));
                    msgData.seq = cursor.getLong(cursor.getColumnIndex(seqColumn));
                    msgData.flag = cursor.getInt(cursor.getColumnIndex(flagColumn));
                    msgData.status = cursor.getInt(cursor.getColumnIndex(statusColumn));
                    
                    msgData.type = cursor.getInt(cursor.getColumnIndex(typeColumn));
                    msgData.time = cursor.getLong(cursor.getColumnIndex(timeColumn));
                    msgData.flag = cursor.getInt(cursor.getColumnIndex(flagColumn));
                    msgData.extra = cursor.getString(cursor.getColumnIndex(extraColumn));
                    msgData.sort = cursor.getInt(cursor.getColumnIndex(sortColumn));
                    
                    msgData.read = cursor.getInt(cursor.getColumnIndex(readColumn));
                    msgData.count = cursor.getInt(cursor.getColumnIndex(countColumn));
                    msgData.deleted = cursor.getInt(cursor.getColumnIndex(deletedColumn));
                    msgData.owner = cursor.getString(cursor.getColumnIndex(ownerColumn));
                    msgData.remark = cursor.getString(cursor.getColumnIndex(remarkColumn));
                    
                    msgData.extraData = cursor.getString(cursor.getColumnIndex(extraDataColumn));
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (null != cursor)
            {
                cursor.close();
            }
        }
        return msgData;
    }
    
    /**
     * 查询 未读消息
     * 
     * @param unreadList
     *            会话id列表
     */
    
    public ArrayList<UnReadMsgInfo> queryUnreadInfos(List<String> unreadList)
    {
        ArrayList<UnReadMsgInfo> unreadMsgInfos = new ArrayList<UnReadMsgInfo>();
        if (unreadList.isEmpty())
        {
            return unreadMsgInfos;
        }
        ProviderAccessor accessor = getAccessor();
        if (null == accessor)
        {
            return unreadMsgInfos;
        }
        // 复制一份去重用的，与入参未读列表取diff
        int size = unreadList.size();
        ArrayList<String> noUnreadList = new ArrayList<String>(size);
        noUnreadList.addAll(unreadList);
        
        Cursor cursor = null;
        try
        {
        	ArrayList<String> args = new ArrayList<String>();
        	ArrayList<String> ps = new ArrayList<String>();
        	for(String id : unreadList)
        	{
        		args.add(id);
        		ps.add(xorDecode(new byte[] {120}, new byte[] {71, 10}, 1));
        	}
        	args.add(0, String.valueOf(2));
        	
            cursor = accessor.query(
            		MessageKeys.getKeyByType(4),
            		new String[]{senderColumn, seqColumn, Decoders.decoder.decode(new byte[] {}, new byte[] {-125, -90})},
                    Decoders.decoder.decode(new byte[] {}, new byte[] {}) + TextUtils.join(Decoders.decoder.decode(new byte[] {}, new byte[] {}), ps) + Decoders.decoder.decode(new byte[] {}, new byte[] {}) + senderColumn, 
                    (String[]) args.toArray(new String[args.size()]),
                    null);
            
            if (null != cursor)
            {
                if (cursor.getCount() > 0)
                {
                    if (cursor.moveToFirst())
                    {
                        do
                        {
                            UnReadMsgInfo unreadMsgInfo = new UnReadMsgInfo();
                            unreadMsgInfo.target = cursor.getString(0);
                            unreadMsgInfo.time = cursor.getLong(1);
                            unreadMsgInfo.count = cursor.getInt(2);
                            unreadMsgInfos.add(unreadMsgInfo);
                            noUnreadList.remove(unreadMsgInfo.target);// 移除有未读消息的sessionId，此处为去重
                        } while (cursor.moveToNext());
                    }
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            log(Decoders.decoder.decode(new byte[] {}, new byte[] {-67, -124}) + e.getMessage() + Decoders.decoder.decode(new byte[] {}, new byte[] {}) + unreadList.toString() + Decoders.decoder.decode(new byte[] {}, new byte[] {})
                    + unreadMsgInfos.toString());
        } finally
        {
            if (null != cursor)
            {
                cursor.close();
            }
            
            // 后半部分是没有未读消息的sessionid，置为0，方便上层处理。
            if (!noUnreadList.isEmpty())
            {
                for (String sessionId : noUnreadList)
                {
                    UnReadMsgInfo unreadMsgInfo = new UnReadMsgInfo();
                    unreadMsgInfo.target = sessionId;
                    unreadMsgInfo.count = 0;
                    unreadMsgInfo.time = System.currentTimeMillis();
                    unreadMsgInfos.add(unreadMsgInfo);
                }
            }
        }
        return unreadMsgInfos;
    }
    
    /**
     * 获取未读消息条数
     */
    public int countUnread()
    {
        Cursor cursor = null;
        // 获得同步数据库接口
        ProviderAccessor accessor = getAccessor();
        if (null == accessor)
        {
            return 0;
        }
        try
        {
            cursor = accessor.query(MessageKeys.getKeyByType(4), null,
                    xorDecode(new byte[] {}, new byte[] {-4, -97}),
                    new String[] { String.valueOf(2) },
                    null);
            if (null != cursor)
            {
                return cursor.getCount();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            log(xorDecode(new byte[] {}, new byte[] {49, -88}) + e.getMessage() + xorDecode(new byte[] {}, new byte[] {57, 121}));
        } finally
        {
            if (null != cursor)
            {
                cursor.close();
            }
        }
        return 0;
    }
    
    /**
     * 标记 已读
     * 
     * @param list
     *            会话id列表，为空时标记全部群会话
     */
    public boolean markRead(List<String> list)
    {
        boolean result = false;
        ArrayList<String> ids = new ArrayList<String>();
        
        if (list == null || list.isEmpty())
        {
        	int offset = 0;
        	int pageSize = 100;
        	ArrayList<UserInfo> aimSession;
        	do
        	{
        		aimSession = ChatStore.getInstance().queryUsers(null, 4, false, pageSize, offset);
        		
        		offset+=(pageSize+1);
        		if(!aimSession.isEmpty()){
        			ids.clear();
        			for (UserInfo userInfo : aimSession)
					{
						ids.add(userInfo.id);
					}
        			result = updateReadState(ids, 1);
        		}
        		
        		
        	}while (!aimSession.isEmpty());
        } else
        {
            result = updateReadState(list, 1);
        }
        return result;
    }
    
    /**
     * 判断消息是否已存在
     */
    public boolean hasMessage(String msgId)
    {
        Cursor cursor = null;
        // 获得同步数据库接口
        ProviderAccessor accessor = getAccessor();
        if (null == accessor)
        {
            return false;
        }
        
        if (msgId == null)
        {
            return false;
        }
        try
        {
            String selection = xorDecode(new byte[] {}, new byte[] {-76, 113});
            
            cursor = accessor.query(MessageKeys.getKeyByType(4), new String[] { contentColumn }, selection, new String[] { msgId }, null);
            if (null == cursor)
            {
                return false;
            }
            
            if (cursor.getCount() > 0)
            {
                return true;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (null != cursor)
            {
                cursor.close();
            }
        }
        
        return false;
    }
    
    public final boolean updateReadState(List<String> list, int toState)
    {
        boolean ret = false;
        
        // 获得同步数据库接口
        ProviderAccessor accessor = getAccessor();
        if (null == accessor)
        {
            return false;
        }
        
        try
        {
            for (String sessionId : list)
            {
                ContentValues values = new ContentValues();
                values.put(senderColumn, sessionId);
                values.put(typeColumn, toState);
                
                String selection = xorDecode(new byte[] {-19, 17, -18, 69, -75}, new byte[] {-118, 120}, 5);
                int ret2 = accessor.update(MessageKeys.getKeyByType(4), values, selection, new String[] { sessionId });
                ret |= (ret2 > 0);
            }
        } catch (Exception e)
        {
            StringBuilder builder = TextBuilder.printAndNewBuilder(e).append(Decoders.decoder.decode(new byte[] {}, new byte[] {}))
                    .append(e.getMessage()).append(Decoders.decoder.decode(new byte[] {}, new byte[] {})).append(list.toString());
            log(TextBuilder.appendDecodedInt(Decoders.decoder, new byte[] {}, new byte[] {}, builder, toState));
        }
        
        return ret;
    }
    
    /**
     * 更新消息备注
     * 
     * @param msg
     */
    public void updateMessage(Parcelable msg)
    {
        String sendId = null;
        String targetId = null;
        String remark = null;
        String id = null;
        
        // 获得同步数据库接口
        ProviderAccessor accessor = getAccessor();
        if (null == accessor)
        {
            return;
        }
        // 判断 消息类型
        if (msg instanceof GroupMsg)
        {
            BaseMsg genMsg = (GroupMsg) msg;
            sendId = genMsg.sessionId;
            targetId = genMsg.senderId;
            remark = genMsg.remark;
            // 获取消息存储 id
            id = genMsg.msgId;
        } else if (msg instanceof ChatMessage)
        {
            ChatMessage chatMsg = (ChatMessage) msg;
            sendId = chatMsg.sessionId;
            targetId = chatMsg.targetId;
            remark = chatMsg.remark;
            // 获取消息存储 id
            StringBuilder sb = new StringBuilder();
            id = TextBuilder.appendLongAndString(sb, chatMsg.msgId, "");
        } else
        {
            return;
        }
        
        ContentValues values = new ContentValues();
        values.put(remarkColumn, remark);
        
        try
        {
            String selection = xorDecode(new byte[] {}, new byte[] {45, -61}, 34);
            
            accessor.update(MessageKeys.getKeyByType(4), values, selection, new String[] { sendId, targetId, String.valueOf(id) });
        } catch (Exception e)
        {
            StringBuilder builder = TextBuilder.printAndNewBuilder(e);
            CommonHelper.appendExceptionMessage(builder, xorDecode(new byte[] {}, new byte[] {28, 39}, 12), e);
            log(builder.append(xorDecode(new byte[] {}, new byte[] {-53, -50}, 26)).append(msg.toString()).toString());
        }
    }
    
    
  //***********************************************************
	// 辅助方法
	//***********************************************************
    /**
     * 逐条执行 SQL 语句
     * 
     * @param sql
     * @param db
     */
    public static void executeSqlBatch(ArrayList<String> sql,SQLiteDatabase db){
    	try
        {
            for (String sqls : sql)
            {

                db.execSQL(xorDecode(new byte[] {}, new byte[] {101, 18}, 11) + sqls);
                FileLogger.logEvent(LOG_TAG, xorDecode(new byte[] {}, new byte[] {-49, 61}, 21)+sqls);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            xorDecode(new byte[] {}, new byte[] {-122, -48}, 31);
            e.toString();
        }
    }
    
    /**
     * 以循环密钥异或还原字节，并按 UTF-8 转为字符串
     */
    private static String xorDecode(byte[] data, byte[] key)
    {
        return xorDecode(data, key, data.length);
    }
    
    private static String xorDecode(byte[] data, byte[] key, int length)
    {
        int keyIndex = 0;
        for (int index = 0; index < length; index++, keyIndex++)
        {
            if (keyIndex >= key.length)
            {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
    
}
