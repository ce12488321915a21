/*
 * Routes incoming IM messages and read-receipt events to a listener. When the dispatcher is
 * neither starting nor started, this happens directly on the caller's thread; otherwise a
 * background worker does it. Producers call dispatchReceiveMessage or dispatchEventsMessage, which
 * snapshot the current user ID with the call into an IMDispatcherData and append it to the waiting
 * list under that list's monitor, waking the worker. The worker moves waiting entries into the
 * pending list and drains them within a time budget, calling the matching ...Now method. That
 * method delivers only if the captured owner still equals the logged-in user, updates database
 * state and listener callbacks, and writes a log line. start must run before calls are queued;
 * stop moves the state to 3 and polls until the worker resets it to 0.
 */
package com.im.imlogic;

import android.text.TextUtils;

import app.chat11.CommonHelpers;
import app.util.CryptoTables;
import app.crypto.XorCodec;
import app.msg.MsgDispatcher;
import app.text.TextBuilder;

import com.im.imcore.IMBridger;
import com.im.imcore.IMCore;
import com.im.imcore.IMDB;
import com.im.imlogic.utils.LvImLogs;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class IMMessageDispatcher
{

	public final static int cmimDispatchTypeDefault		= 0;
	/**
	 * Entries with this type go to dispatchEventsMessageNow in handlePendings; any other value,
	 * including the default 0, goes to dispatchReceiveMessageNow.
	 */
	public final static int cmimDispatchTypeReaded		= 1;

	private static IMMessageDispatcher _singleton = null;

	/**
	 * Lazily creates the single instance with double-checked locking on the class monitor, so
	 * concurrent first callers get the same object.
	 */
	public static IMMessageDispatcher getInstance()
	{
		if(_singleton == null)
		{
			synchronized(IMMessageDispatcher.class)
			{
				if (_singleton == null)
				{
					_singleton = new IMMessageDispatcher();
				}
			}
		}
		return _singleton;
	}

	private IMMessageDispatcher()
	{
	}

	/**
	 * Logged-in user ID, copied into each queued entry as owner and compared again at dispatch
	 * time, so entries queued before a logout or user switch do not reach the listener.
	 */
	private String mCurrentUserID;

	// 工作状态: 0 空闲, 1 启动中, 2 已启动, 3 停止中
	private AtomicInteger mWorkState = new AtomicInteger(0);

	/**
	 * Returns 0 if already starting or started, -2 if a worker thread object still exists, and -3
	 * if the state is not idle. Otherwise it moves the state from 0 to 1, writes a log line, names
	 * the worker and starts it; the worker itself moves the state from 1 to 2.
	 */
	public  int start()
	{
		if (isStarting() || isStarted())
		{
			return 0;
		}
		synchronized(this)
		{
			if (this.mWorkThread != null)
			{
				return -2;
			}
			// Only the caller that wins the idle-to-starting transition goes on to create a
			// thread.
			if (!this.mWorkState.compareAndSet(0, 1))
			{
				return -3;
			}
			// 异或解码日志文本
			byte[] ptext	= {};
			byte[] pkeys	= {-30, -41};
			int i = 0;
			int k = 0;
			while(i < ptext.length)
			{
				if(k >= pkeys.length)
				{
					k = 0;
				}
				ptext[i] ^= pkeys[k];
				i++;
				k++;
			}
			IMCore.writeLogContent(true, new String(ptext, StandardCharsets.UTF_8));
			// The thread field is set before start() so pushWaitMessage, which needs a non-null
			// thread and state 1 or 2, accepts entries from the moment the worker runs.
			this.mWorkThread = new Thread(this.mWorkRunnable);
			// 异或解码线程名称
			byte[] pname	= {};
			byte[] pnkeys	= {12, 32};
			int n = 0;
			int m = 0;
			while(n < pname.length)
			{
				if(m >= pnkeys.length)
				{
					m = 0;
				}
				pname[n] ^= pnkeys[m];
				n++;
				m++;
			}
			this.mWorkThread.setName(new String(pname, StandardCharsets.UTF_8));
			this.mWorkThread.start();
			return 0;
		}
	}

	/**
	 * Moves a starting or started dispatcher to stopping under the lock, then polls every 100 ms
	 * outside the lock until the worker sets the state back to 0 or millis elapses. For example,
	 * millis 500 allows about five sleeps.
	 */
	public  int stop(int millis)
	{
		synchronized(this)
		{
			if(this.mWorkThread == null)
			{
				return 0;
			}
			// compareAndSet(0, 0) only tests for idle; it never changes the state.
			if (this.mWorkState.compareAndSet(0, 0))
			{
				return 0;
			}
			// If the state is already 3, nothing more is done and 0 is returned immediately.
			if(!this.mWorkState.compareAndSet(1, 3) && !this.mWorkState.compareAndSet(2, 3))
			{
				return 0;
			}
		}

		// 异或解码日志文本
		byte[] ptext	= {};
		byte[] pkeys	= {-15, -29};
		int i = 0;
		int k = 0;
		while(i < ptext.length)
		{
			if(k >= pkeys.length)
			{
				k = 0;
			}
			ptext[i] ^= pkeys[k];
			i++;
			k++;
		}
		IMCore.writeLogContent(true, new String(ptext, StandardCharsets.UTF_8));
		if(this.mWorkThread != null)
		{
			long uivalue = System.currentTimeMillis();
			do
			{
				// Math.abs keeps the elapsed time non-negative if the wall clock moves backwards.
				long l = Math.abs(System.currentTimeMillis() - uivalue);
				if(l > millis)
				{
					break;
				}
				try
				{
					Thread.sleep(100);
				}
				catch(InterruptedException ex)
				{
					ex.printStackTrace();
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
				catch(Throwable ex)
				{
					ex.printStackTrace();
				}
			}
			while(this.mWorkState.get() != 0);
		}

		// A worker still running after the wait makes stop return -1 and leaves mCurrentUserID
		// unchanged.
		if(this.mWorkState.get() != 0)
		{
			if(this.mWorkThread != null)
			{
				return -1;
			}
			this.mWorkThread = null;
		}
		this.mCurrentUserID		= null;
		return 0;
	}

	public  boolean isStarting()
	{
		return 1 == this.mWorkState.get();
	}

	public  boolean isStarted()
	{
		return 2 == this.mWorkState.get();
	}

	/**
	 * Null or empty IDs are ignored, so the previous user stays in place; onUserLogout is the way
	 * to clear it.
	 */
	public  void onUserLogin(String userid)
	{
		if(!TextUtils.isEmpty(userid))
		{
			this.mCurrentUserID = userid;
		}
	}

	public  void onUserLogout()
	{
		this.mCurrentUserID = null;
	}

	/**
	 * Backlog of waiting plus pending entries; it is passed to listeners and appended to every
	 * dispatch log line.
	 */
	public  int size()
	{
		int lvalue	= 0;
		synchronized(this.mWaitings)
		{
			lvalue += this.mWaitings.size();
			lvalue += this.mPendings.size();
		}
		return lvalue;
	}

	private Thread mWorkThread;
	/**
	 * Moves the state from 1 to 2, then repeats handle() while the state is 2. Once stop sets 3,
	 * the loop ends and the state is reset to 0, which is what stop polls for.
	 */
	private final Runnable mWorkRunnable		= new Runnable()
	{
		@Override
		public void run()
		{
			IMMessageDispatcher.this.mWorkState.compareAndSet(1, 2);
			long uivalue	= 0;
			long ptime		= 0;
			do
			{
				ptime = System.currentTimeMillis();
				handle();
				// Shorter passes sleep longer. For example, a 12 ms pass falls in the under-20
				// bucket and sleeps 30 ms, while a pass of 40 ms or more sleeps 5 ms. An empty
				// queue already blocks up to 167 ms inside handleWaitings, so such passes get the
				// 5 ms sleep.
				long delayms = Math.abs(System.currentTimeMillis() - ptime);
				if(delayms < 5)
				{
					uivalue = 45;
				}
				else if(delayms < 10)
				{
					uivalue = 40;
				}
				else if(delayms < 20)
				{
					uivalue = 30;
				}
				else if(delayms < 30)
				{
					uivalue = 20;
				}
				else if(delayms < 40)
				{
					uivalue = 10;
				}
				else
				{
					uivalue = 5;
				}

				try
				{
					Thread.sleep(uivalue);
				}
				catch(InterruptedException ex)
				{
					ex.printStackTrace();
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
				catch(Throwable ex)
				{
					ex.printStackTrace();
				}
			}
			while(2 == IMMessageDispatcher.this.mWorkState.get());
			IMMessageDispatcher.this.mWorkState.set(0);
		}
	};


	/**
	 * Drains pending entries first with a 333 ms budget, then waits up to 167 ms for new arrivals
	 * and moves them to pending. A freshly pushed entry is therefore dispatched on the following
	 * pass.
	 */
	private int handle()
	{
		handlePendings(333);
		handleWaitings(167);
		return 0;
	}

	private void handlePendings(int maxDelay)
	{
		IMDispatcherData data = null;
		long ptime = System.currentTimeMillis();
		// The budget is checked before each entry, so one slow listener call can run past it;
		// entries not reached stay at the front for the next pass.
		while(Math.abs(System.currentTimeMillis() - ptime) <= maxDelay && !this.mPendings.isEmpty())
		{
			// Removing from index 0 keeps arrival order.
			data = this.mPendings.remove(0);
			if(data == null)
			{
				break;
			}
			if(data.dispatchType == 0)
			{
				dispatchReceiveMessageNow(data.owner, data.msg, data.packetSize, data.waitLength, data.bufferSize, data.listener);
			}
			else
			{
				dispatchEventsMessageNow(data.owner, data.msg, data.packetSize, data.waitLength, data.bufferSize, data.listener);
			}
		}
	}

	/**
	 * Waits on the mWaitings monitor only when that list is empty, and the notify in
	 * pushWaitMessage ends the wait early. It then moves every waiting entry to the end of
	 * mPendings in order and clears the waiting list.
	 */
	private void handleWaitings(int timeout)
	{
		synchronized(this.mWaitings)
		{
			if(this.mWorkThread == null)
			{
				return;
			}
			if(this.mWaitings.size() <= 0)
			{
				if(timeout > 0)
				{
					try
					{
						this.mWaitings.wait(timeout);
					}
					catch(InterruptedException ex)
					{
						ex.printStackTrace();
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
					}
					catch(Throwable ex)
					{
						ex.printStackTrace();
					}
				}
			}
			if(this.mWaitings.size() > 0)
			{
				this.mPendings.addAll(this.mWaitings);
				this.mWaitings.clear();
			}
		}
	}

	private final List<IMDispatcherData> mWaitings	= new ArrayList<>();
	private final List<IMDispatcherData> mPendings	= new ArrayList<>();

	/**
	 * Returns -1 for null, -2 without a worker thread, and -3 unless the state is starting or
	 * started, so nothing is queued while stopping. On success it appends the entry and wakes the
	 * worker waiting in handleWaitings.
	 */
	private int pushWaitMessage(IMDispatcherData data)
	{
		if(data == null)
		{
			return -1;
		}
		synchronized(this.mWaitings)
		{
			if(this.mWorkThread == null)
			{
				return -2;
			}
			if(1 != this.mWorkState.get() && 2 != this.mWorkState.get())
			{
				return -3;
			}
			this.mWaitings.add(data);
			this.mWaitings.notify();
		}
		return 0;
	}

	/**
	 * Returns -1 for a null message and -2 for a null listener. When the dispatcher is neither
	 * starting nor started, the event is handled synchronously with the current user as owner.
	 * Otherwise it is queued as the readed type and returns -3 if pushWaitMessage refuses it, for
	 * example when stop has already moved the state to 3.
	 */
	public  int dispatchEventsMessage(IMMsg msgClass, int sourceLength, int msgLength, int region, IMBridger.IMReceiveMessageListener listener)
	{
		if(msgClass == null)
		{
			return -1;
		}
		if(listener == null)
		{
			return -2;
		}
		if(!isStarting() && !isStarted())
		{
			dispatchEventsMessageNow(this.mCurrentUserID, msgClass, sourceLength, msgLength, region, listener);
		}
		else
		{
			IMDispatcherData data = new IMDispatcherData();
			data.dispatchType		= cmimDispatchTypeReaded;
			data.owner	= this.mCurrentUserID;
			data.msg		= msgClass;
			data.packetSize		= sourceLength;
			data.waitLength	= msgLength;
			data.bufferSize	= region;
			data.listener		= listener;
			if(0 != pushWaitMessage(data))
			{
				return -3;
			}
		}
		return 0;
	}

	/**
	 * 分拣消息事件的内部实现过程。
	 * <p>事件消息主要包括: 消息已读回执</p>
	 * @param msgClass 当前接收到的消息对象
	 * @param listener 消息分拣完成后的回调接口对象
	 */
	public  int dispatchEventsMessageNow(String owner, IMMsg msgClass, int sourceLength, int msgLength, int region, IMBridger.IMReceiveMessageListener listener)
	{
		int ispending	= -1;
		if (msgClass == null)
		{
			return -1;
		}
		if (listener == null)
		{
			return -2;
		}

		byte[] _Base64Codes		= {};
		byte[] _GMKnuthKeys		= {};
		XorCodec codec	= CryptoTables.sharedCodec;
		String ptext	= codec.decode(_Base64Codes, _GMKnuthKeys);
		// 仅分拣属于当前登录用户的消息
		boolean isowner	= !TextUtils.isEmpty(owner);
		if(isowner)
		{
			String userid = this.mCurrentUserID;
			if(TextUtils.isEmpty(userid) || !userid.contentEquals(owner))
			{
				isowner = false;
			}
		}
		int ivalue;
		int iremoved;
		// The three status values stay -1 when the owner does not match, which marks a skipped
		// message in the log line; a match sets them to 0.
		if(!isowner)
		{
			ivalue		= -1;
			iremoved	= -1;
		}
		else
		{
			ispending	= 0;
			ivalue		= 0;
			iremoved	= 0;
		}
		if(isowner)
		{
			// isDestinator is true when the sender is the current SDK user. For subType 86 the
			// state mapping is reversed: a self-sent message becomes RECEIVED_READ and goes to
			// onIMMessageReadedForStime. For other subtypes a self-sent message becomes
			// SENT_SUCC_READ and goes to onIMMessageReaded.
			boolean isDestinator = TextUtils.equals(LVIMSDK.sharedInstance().getUserID(), msgClass.fromID);
			if(86 == msgClass.subType)
			{
				if(!isDestinator)
				{
					msgClass.send_state	= IMMsg.LVIM_MESSAGE_SEND_STATE.LVIM_MESSAGE_SENT_SUCC_READ;
				}
				else
				{
					msgClass.send_state	= IMMsg.LVIM_MESSAGE_SEND_STATE.LVIM_MESSAGE_RECEIVED_READ;
				}
				listener.onIMMessageReadedForStime(msgClass);
			}
			else
			{
				if(isDestinator)
				{
					msgClass.send_state	= IMMsg.LVIM_MESSAGE_SEND_STATE.LVIM_MESSAGE_SENT_SUCC_READ;
				}
				else
				{
					msgClass.send_state	= IMMsg.LVIM_MESSAGE_SEND_STATE.LVIM_MESSAGE_RECEIVED_READ;
				}
				listener.onIMMessageReaded(msgClass);
			}
		}

		// The log line holds the owner, the three status values, message fields and the backlog
		// size. The method returns 0 whether or not a listener callback ran.
		StringBuilder builder = TextBuilder.newBuilderWith(ptext);
		TextBuilder.appendXorText(codec, new byte[]{-60}, new byte[]{-20, -16}, builder, owner);
		TextBuilder.appendXorInt(codec, new byte[]{}, new byte[]{}, builder, iremoved);
		TextBuilder.appendXorInt(codec, new byte[]{}, new byte[]{}, builder, ivalue);
		TextBuilder.appendXorInt(codec, new byte[]{}, new byte[]{}, builder, ispending);
		builder.append(codec.decode(new byte[]{}, new byte[]{}));
		builder.append(msgClass.cmdType).append(codec.decode(new byte[]{}, new byte[]{}));
		builder.append(msgClass.subType).append(codec.decode(new byte[]{}, new byte[]{}));
		builder.append(msgClass.getMsgType()).append(codec.decode(new byte[]{}, new byte[]{}));
		builder.append(msgClass.cmsgid).append(codec.decode(new byte[]{}, new byte[]{}));
		builder.append(msgClass.smsgid).append(codec.decode(new byte[]{}, new byte[]{}));
		builder.append(msgClass.sequence).append(codec.decode(new byte[]{}, new byte[]{}));
		builder.append(msgClass.ctime).append(codec.decode(new byte[]{}, new byte[]{}));
		builder.append(msgClass.stime).append(codec.decode(new byte[]{}, new byte[]{}));
		builder.append(msgClass.dbid).append(codec.decode(new byte[]{}, new byte[]{}));
		builder.append(msgClass.origin).append(codec.decode(new byte[]{}, new byte[]{}));
		builder.append(size());
		CommonHelpers.writeDecodedLog(codec, new byte[]{26}, new byte[]{}, builder, true);

		return 0;
	}

	/**
	 * Returns -1 for a null message and -2 for a null listener. Otherwise it behaves like
	 * dispatchEventsMessage, but the entry is queued with the default type and processed by
	 * dispatchReceiveMessageNow.
	 */
	public  int dispatchReceiveMessage(IMMsg message, int sourceLength, int msgLength, int region, IMBridger.IMReceiveMessageListener listener)
	{
		if(message == null)
		{
			return -1;
		}
		if(listener == null)
		{
			return -2;
		}
		if(!isStarting() && !isStarted())
		{
			dispatchReceiveMessageNow(this.mCurrentUserID, message, sourceLength, msgLength, region, listener);
		}
		else
		{
			IMDispatcherData entity = new IMDispatcherData();
			entity.dispatchType		= cmimDispatchTypeDefault;
			entity.owner	= this.mCurrentUserID;
			entity.msg		= message;
			entity.packetSize		= sourceLength;
			entity.waitLength	= msgLength;
			entity.bufferSize	= region;
			entity.listener		= listener;
			if(0 != pushWaitMessage(entity))
			{
				return -3;
			}
		}
		return 0;
	}

	/**
	 * 分拣消息信息的内部实现过程。
	 * @param msgClass 当前接收到的消息对象
	 * @param listener 消息分拣完成后的回调接口对象
	 */
	public  int dispatchReceiveMessageNow(String owner, IMMsg msgClass, int sourceLength, int msgLength, int region, IMBridger.IMReceiveMessageListener listener)
	{
		int ispending	= -1;
		if (msgClass == null)
		{
			return -1;
		}
		if (listener == null)
		{
			return -2;
		}

		byte[] _Base64Codes		= {};
		byte[] _GMKnuthKeys		= {};
		XorCodec codec	= CryptoTables.sharedCodec;
		String ptext	= codec.decode(_Base64Codes, _GMKnuthKeys);
		// 仅分拣属于当前登录用户的消息
		boolean isowner	= !TextUtils.isEmpty(owner);
		if(isowner)
		{
			String userid = this.mCurrentUserID;
			if(TextUtils.isEmpty(userid) || !userid.contentEquals(owner))
			{
				isowner = false;
			}
		}
		int ivalue;
		int iremoved;
		if(!isowner)
		{
			ivalue		= -1;
			iremoved	= -1;
		}
		else
		{
			ispending	= 0;
			ivalue		= 0;
			iremoved	= 0;
		}
		// Categories are tested in the order chatroom, private, event, group, system. In every
		// category, subType 101 goes to MsgDispatcher.dispatch instead of the listener.
		if(isowner && msgClass.isChatroomMessage())
		{
			if(101 == msgClass.subType)
			{
				MsgDispatcher.dispatch(msgClass);
			}
			else
			{
				ivalue	= listener.onIMReceiveMessageHandler(owner, msgClass, size(), sourceLength, msgLength, region);
			}
		}
		else if(isowner && msgClass.isPrivateMessage())
		{
			// Private, group and system messages first set their receive state in IMDB, with
			// category 3 here, 2 for group and 4 for system. The result is logged as ispending.
			ispending	= IMDB.setReceiveMessageStateBySMsgID(3, msgClass.smsgid, 4);

			if(101 == msgClass.subType)
			{
				MsgDispatcher.dispatch(msgClass);
			}
			else
			{
				// The conversation manager is notified only when the matching config flag is on,
				// and before the listener runs.
				if(LVIMSDK.sharedInstance().getConfig().mIsPrivateEnabled)
				{
					LVIMSDK.sharedInstance().getConversationManager().notifyMessage(msgClass);
				}
				ivalue	= listener.onIMReceiveMessageHandler(owner, msgClass, size(), sourceLength, msgLength, region);
				// On a non-zero listener result, the state record set above is removed, and that
				// result is logged as iremoved.
				if(ivalue != 0)// 接收消息未处理成功
				{
					iremoved	= IMDB.removeReceiveMessageStateBySMsgID(3, msgClass.smsgid, 4);
				}
			}

		}
		else if(isowner && msgClass.isEventMessage())
		{
			if(101 == msgClass.subType)
			{
				MsgDispatcher.dispatch(msgClass);
			}
			else
			{
				ivalue	= listener.onIMReceiveMessageHandler(owner, msgClass, size(), sourceLength, msgLength, region);
			}
		}
		else if(isowner && msgClass.isGroupMessage())
		{
			ispending	= IMDB.setReceiveMessageStateBySMsgID(2, msgClass.smsgid, 4);

			if(101 == msgClass.subType)
			{
				MsgDispatcher.dispatch(msgClass);
			}
			else
			{
				if(LVIMSDK.sharedInstance().getConfig().mIsGroupEnabled)
				{
					LVIMSDK.sharedInstance().getConversationManager().notifyMessage(msgClass);
				}
				ivalue	= listener.onIMReceiveMessageHandler(owner, msgClass, size(), sourceLength, msgLength, region);
				if(ivalue != 0)// 接收消息未处理成功
				{
					iremoved	= IMDB.removeReceiveMessageStateBySMsgID(2, msgClass.smsgid, 4);
				}
			}

		}
		else if(isowner && msgClass.isSystemMessage())
		{
			ispending	= IMDB.setReceiveMessageStateBySMsgID(4, msgClass.smsgid, 4);
			if(101 == msgClass.subType)
			{
				MsgDispatcher.dispatch(msgClass);
			}
			else if(100 == msgClass.subType)
			{
				// SubType 100 parses the content into a string map. If the map is non-empty and an
				// upload-log filter listener is registered, that listener supplies file and
				// directory filters for a key read under one name, or a second name if the first
				// is absent. The user log is then uploaded with these parameters.
				Map<String, String> param	= IMJsonHelper.toStringKVMap(msgClass.getMsgContent());
				if(param != null && param.size() > 0)
				{
					Map<String, String> fparam		= null;
					Map<String, String> dparam		= null;
					IMBridger.IMUploadLogFilterListener mdl	= IMBridger.mUploadLogFilterListener;
					if(mdl != null)
					{
						String key = param.get(codec.decode(new byte[]{ }, new byte[]{ }));
						if(key == null)
						{
							key	= param.get(codec.decode(new byte[]{ }, new byte[]{ }));
						}
						fparam	= mdl.onIMUploadLogFilterFile(key);
						dparam	= mdl.onIMUploadLogFilterDirectory(key);
					}
					IMBaseHelper.getInstance().uploadUserLogByParams(param, dparam, fparam);
				}
			}
			else if(102 == msgClass.subType)
			{
				if(LVIMSDK.sharedInstance().allowRecordConnectionInfo())
				{
					Map<String, String> param	= IMJsonHelper.toStringKVMap(msgClass.getMsgContent());
					if(param != null && param.size() > 0)
					{
						int flag = 0;
						// extend1 is parsed as an integer using a charset name from the codec. A
						// missing, unparsable or unsupported value leaves flag at 0. Flag 1
						// uploads the connect log type, 0 the send-ack type and 2 both; any other
						// value uploads nothing.
						if(null != msgClass.extend1 && msgClass.extend1.length > 0)
						{
							try
							{
								flag = Integer.parseInt(new String(msgClass.extend1, codec.decode(new byte[]{ }, new byte[]{ })));
							}
							catch(UnsupportedEncodingException ex)
							{
								ex.printStackTrace();
							}
							catch(Exception ex)
							{
								ex.printStackTrace();
							}
							catch(Throwable ex)
							{
								ex.printStackTrace();
							}
						}
						if(flag == 1)
						{
							IMBaseHelper.getInstance().uploadUserLogByParams(param, null, null, LvImLogs.CM_LogTypes_Connect);
						}
						else if(flag == 0)
						{
							IMBaseHelper.getInstance().uploadUserLogByParams(param, null, null, LvImLogs.CM_LogTypes_SendAck);
						}
						else if(flag == 2)
						{
							IMBaseHelper.getInstance().uploadUserLogByParams(param, null, null, LvImLogs.CM_LogTypes_Connect);
							IMBaseHelper.getInstance().uploadUserLogByParams(param, null, null, LvImLogs.CM_LogTypes_SendAck);
						}
					}
				}
			}
			else if (0 == msgClass.subType || 5 == msgClass.subType)
			{
				// SubTypes 0 and 5 go to the listener, with the same state removal on failure as
				// private and group messages.
				ivalue	= listener.onIMReceiveMessageHandler(owner, msgClass, size(), sourceLength, msgLength, region);
				if(ivalue != 0)// 接收消息未处理成功
				{
					iremoved	= IMDB.removeReceiveMessageStateBySMsgID(4, msgClass.smsgid, 4);
				}
			}
			else
			{
				ptext = codec.decode(new byte[]{ }, new byte[]{ });
			}
		}
		else if(isowner)
		{
			ptext = codec.decode(new byte[]{ }, new byte[]{ });
		}
		else
		{
			ptext = codec.decode(new byte[]{ }, new byte[]{ });
		}

		// Builds the same shape of log line as the events path, but the status values come in the
		// order ivalue, ispending, iremoved.
		StringBuilder builder = TextBuilder.newBuilderWith(ptext);
		TextBuilder.appendXorText(CryptoTables.sharedCodec, new byte[]{127}, new byte[]{}, builder, owner);
		TextBuilder.appendXorInt(CryptoTables.sharedCodec, new byte[]{ }, new byte[]{ }, builder, ivalue);
		TextBuilder.appendXorInt(CryptoTables.sharedCodec, new byte[]{ }, new byte[]{ }, builder, ispending);
		TextBuilder.appendXorInt(CryptoTables.sharedCodec, new byte[]{ }, new byte[]{ }, builder, iremoved);
		builder.append(CryptoTables.sharedCodec.decode(new byte[]{ }, new byte[]{ }));
		builder.append(msgClass.cmdType).append(CryptoTables.sharedCodec.decode(new byte[]{ }, new byte[]{ }));
		builder.append(msgClass.subType).append(CryptoTables.sharedCodec.decode(new byte[]{ }, new byte[]{ }));
		builder.append(msgClass.getMsgType()).append(CryptoTables.sharedCodec.decode(new byte[]{ }, new byte[]{ }));
		builder.append(msgClass.cmsgid).append(CryptoTables.sharedCodec.decode(new byte[]{ }, new byte[]{ }));
		builder.append(msgClass.smsgid).append(CryptoTables.sharedCodec.decode(new byte[]{ }, new byte[]{ }));
		builder.append(msgClass.sequence).append(CryptoTables.sharedCodec.decode(new byte[]{ }, new byte[]{ }));
		builder.append(msgClass.ctime).append(CryptoTables.sharedCodec.decode(new byte[]{ }, new byte[]{ }));
		builder.append(msgClass.stime).append(CryptoTables.sharedCodec.decode(new byte[]{ }, new byte[]{ }));
		builder.append(msgClass.dbid).append(CryptoTables.sharedCodec.decode(new byte[]{ }, new byte[]{ }));
		builder.append(msgClass.origin).append(CryptoTables.sharedCodec.decode(new byte[]{ }, new byte[]{ }));
		builder.append(size());
		CommonHelpers.writeDecodedLog(CryptoTables.sharedCodec, new byte[]{ 40 }, new byte[]{}, builder, true);

		return 0;
	}

	/**
	 * Snapshot of one queued dispatch call. handlePendings passes packetSize, waitLength and
	 * bufferSize back as sourceLength, msgLength and region, together with owner, msg and
	 * listener.
	 */
	public static class IMDispatcherData
	{
		public int bufferSize;
		public int dispatchType;
		public IMBridger.IMReceiveMessageListener listener;
		public IMMsg msg;
		public String owner;
		public int packetSize;
		public int waitLength;
	}

}
