/*
 * Handles the reply to a call-content request on behalf of ChatCallManager2, sharing its
 * processing flag, lastFlag and pendingCalls queue. The processing flag is cleared at once. The
 * rest runs on the main thread: call messages queued while the request was in flight are replayed,
 * or else the reply's own content is used, under the same "flag not older than lastFlag" rule as
 * ChatCallManager2.onEventMainThread.
 */
package chat.call;

import app.async.MainHandler;
import app.media2.ResultCallback;
import app.net.request7.CallContentRequest;

import com.app.immsg.msg.LiveChatCallContent;

import java.util.Iterator;

public class CallEventHandler implements ResultCallback {
        public final ChatCallManager2 owner;

        public CallEventHandler(ChatCallManager2 owner) {
            this.owner = owner;
        }

        @Override
        public void onResult(final int type, final Object data) {
            // The flag is cleared before posting, so call events that arrive from now on are
            // handled directly instead of queued. The posted runnable then drains whatever had
            // been queued up to that point.
            this.owner.processing.compareAndSet(true, false);
            MainHandler.post2(new Runnable() {
                @Override
                public void run() {
                    final LiveChatCallContent content;
                    // Only type 1 with a CallContentResult payload is acted on. Any other type or
                    // payload, or a null content, leaves lastFlag and the queue untouched, and
                    // queued messages stay queued.
                    if (type == 1 && (data instanceof CallContentRequest.CallContentResult)) {
                        content = ((CallContentRequest.CallContentResult)data).content;
                        if (content == null) {
                            return;
                        }

                        int cacheRet = content.getFlag();
                        LiveChatCallContent pending;
                        if (CallEventHandler.this.owner.pendingCalls.size() > 0) {
                            // lastFlag jumps to the reply's flag before the replay, so queued
                            // messages with a lower flag are dropped. Example: reply flag 5 and
                            // queued flags 3, 5, 7. Flag 3 is skipped, 5 is handled with lastFlag
                            // left at 5, and 7 raises lastFlag to 7 and is handled.
                            CallEventHandler.this.owner.lastFlag = (long)cacheRet;
                            // When the result's flag is false, nothing is replayed, but lastFlag
                            // has already been advanced and the queue is still cleared.
                            if (((CallContentRequest.CallContentResult)data).flag) {
                                Iterator<LiveChatCallContent> iterator = CallEventHandler.this.owner.pendingCalls.iterator();

                                while(iterator.hasNext()) {
                                    pending = iterator.next();
                                    if (pending.getFlag() >= CallEventHandler.this.owner.lastFlag) {
                                        if (pending.getFlag() == CallEventHandler.this.owner.lastFlag) {
                                            if (pending.getMsgType() == 1) {
                                                CallEventHandler.this.owner.handleCallContent(pending);
                                            }
                                        } else {
                                            CallEventHandler.this.owner.lastFlag = pending.getFlag();
                                            if (pending.getMsgType() == 1) {
                                                CallEventHandler.this.owner.handleCallContent(pending);
                                            }
                                        }
                                    }
                                }
                            }

                            // Clearing happens whether or not a replay ran, so each queued message
                            // is considered at most once.
                            CallEventHandler.this.owner.pendingCalls.clear();
                        } else if ((long)cacheRet > CallEventHandler.this.owner.lastFlag) {
                            CallEventHandler.this.owner.lastFlag = (long)cacheRet;
                            if (((CallContentRequest.CallContentResult)data).content.getMsgType() == 1 && ((CallContentRequest.CallContentResult)data).flag) {
                                CallEventHandler.this.owner.handleCallContent(((CallContentRequest.CallContentResult)data).content);
                            }
                        }
                    }

                }
            });
        }
    }
