/*
 * Turns incoming interaction messages into calls on every registered InteractListener, and keeps
 * up to two interaction slots: a current one and a pending one waiting behind it. onContent only
 * fans messages out to listeners and never touches the slots. The slot fields are set from
 * outside, then changed by onSlotRemoved, which promotes the pending slot, and by updateSlotRect,
 * which stores on-screen window bounds. getSlotState sums up which of the two slots are filled.
 */
package app.interact;

import android.graphics.Rect;
import android.os.Build;

import com.app.immsg.msg.InteractEndMsgContent;
import com.app.immsg.msg.InteractEndUserMsgContent;
import com.app.immsg.msg.InteractSuccessMsgContent;
import com.app.immsg.msg.TarotSwitchChangeContent;
import com.app.immsg.msg.base.BaseContent;

import java.util.ArrayList;
import java.util.List;

import app.event2.ContentListener;
import app.util.CryptoTables;

public class InteractMessageHandler implements ContentListener {
    /**
     * Entries may be null; every fan-out loop skips null entries instead of failing on them.
     */
    public List<InteractListener> listeners = new ArrayList<>();
    /**
     * When the current slot is removed and a pending one exists, this object stays in place and is
     * overwritten with the pending values.
     */
    public InteractSlot currentSlot;

    public InteractSlot pendingSlot;

    /**
     * Picks a branch by the message's runtime type, and messages of any other type are ignored.
     * Each branch walks the listener list by index in registration order.
     */
    @Override
    public void onContent(BaseContent content) {
        if (content instanceof InteractSuccessMsgContent) {
            InteractSuccessMsgContent msg = (InteractSuccessMsgContent) content;
            // The geometry getters are cast to int before being handed to listeners.
            final int interviewY = (int) msg.getInterviewY();
            final int interviewX = (int) msg.getInterviewX();
            final int interviewWidth = (int) msg.getInterviewWidth();
            final int interviewHeight = (int) msg.getInterviewHeight();
            final int streamWidth = (int) msg.getStreamWidth();
            final int streamHeight = (int) msg.getStreamHeight();
            final String uid = msg.getUid();
            final String nickName = msg.getNickName();
            final int level = msg.getLevel();
            final String faceUrl = msg.getFaceUrl();
            final String beamBorder = msg.getBeamBorder();
            for (int i = 0; i < this.listeners.size(); i++) {
                InteractListener listener = this.listeners.get(i);
                if (listener != null) {
                    // The argument order is Y before X, matching the interface. The type and
                    // interactType are fixed at 0 and the seat at -1 for every start message
                    // handled here.
                    listener.onInteractStart(0, interviewY, interviewX, interviewWidth, interviewHeight, streamWidth, streamHeight
                            , uid, nickName, level, faceUrl, 0, -1, beamBorder);
                }
            }
        } else if (content instanceof InteractEndMsgContent) {
            // End messages of any endMsgType other than 0 are dropped without notifying anyone.
            if (((InteractEndMsgContent) content).getEndMsgType() == 0) {
                for (int i = 0; i < this.listeners.size(); i++) {
                    InteractListener listener = this.listeners.get(i);
                    if (listener != null) {
                        listener.onInteractEnd();
                    }
                }
            }
        } else if (content instanceof InteractEndUserMsgContent) {
            String uid = ((InteractEndUserMsgContent) content).getEndUserId();
            for (int i = 0; i < this.listeners.size(); i++) {
                InteractListener listener = this.listeners.get(i);
                if (listener != null) {
                    listener.onEndUser(uid);
                }
            }
        } else if ((content instanceof TarotSwitchChangeContent) && Build.VERSION.SDK_INT >= 28) {
            TarotSwitchChangeContent msg = (TarotSwitchChangeContent) content;
            for (int i = 0; i < this.listeners.size(); i++) {
                InteractListener listener = this.listeners.get(i);
                if (listener != null) {
                    listener.onTarotSwitch(msg);
                }
            }
        }
    }

    /**
     * The uid must not be null, since uid.equals is called on it. A match with the current slot is
     * checked first, so if both slots share a uid only the current branch runs. For example, with
     * current A and pending B, removing "A" leaves current holding B's data and no pending slot.
     * Removing "B" clears only the pending slot, and removing "C" changes nothing.
     */
    public void onSlotRemoved(String uid) {
        if (this.currentSlot != null && uid.equals(this.currentSlot.uid)) {
            // The pending slot, if any, takes the place of the removed current slot
            if (this.pendingSlot != null) {
                // Copying field by field keeps the same currentSlot instance, so any holder of
                // that reference sees the promoted values.
                this.currentSlot.uid = this.pendingSlot.uid;
                this.currentSlot.nickName = this.pendingSlot.nickName;
                this.currentSlot.interviewY = this.pendingSlot.interviewY;
                this.currentSlot.interviewX = this.pendingSlot.interviewX;
                this.currentSlot.interviewWidth = this.pendingSlot.interviewWidth;
                this.currentSlot.interviewHeight = this.pendingSlot.interviewHeight;
                this.currentSlot.streamWidth = this.pendingSlot.streamWidth;
                this.currentSlot.streamHeight = this.pendingSlot.streamHeight;
                this.currentSlot.level = this.pendingSlot.level;
                this.currentSlot.windowWidth = this.pendingSlot.windowWidth;
                this.currentSlot.windowHeight = this.pendingSlot.windowHeight;
                this.currentSlot.windowX = this.pendingSlot.windowX;
                this.currentSlot.windowY = this.pendingSlot.windowY;
                this.currentSlot.mirrored = this.pendingSlot.mirrored;
                this.currentSlot.faceUrl = this.pendingSlot.faceUrl;
                this.currentSlot.beamBorder = this.pendingSlot.beamBorder;
                this.currentSlot.slotIndex = this.pendingSlot.slotIndex;
                // The labels list is shared by reference with the former pending slot and is not
                // copied.
                this.currentSlot.labels = this.pendingSlot.labels;
                this.pendingSlot = null;
            } else {
                this.currentSlot = null;
                this.pendingSlot = null;
            }
        } else if (this.pendingSlot != null && uid.equals(this.pendingSlot.uid)) {
            this.pendingSlot = null;
        }
    }

    /**
     * Returns 0 when both slots are empty, 1 when only the current slot is set, and 2 when both
     * are set. The remaining case, pending set without current, falls through to the third check
     * and returns -1.
     */
    public int getSlotState() {
        if (this.currentSlot == null && this.pendingSlot == null) {
            return 0;
        }
        if (this.currentSlot != null && this.pendingSlot == null) {
            return 1;
        }
        if (this.currentSlot == null || this.pendingSlot == null) {
            return -1;
        }
        return 2;
    }

    /**
     * Matches by identity (==), not equals, and removes every occurrence of the listener. Removing
     * through the iterator avoids a ConcurrentModificationException during the walk.
     */
    public void removeListener(InteractListener listener) {
        java.util.Iterator<InteractListener> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            if (iterator.next() == listener) {
                iterator.remove();
            }
        }
    }

    /**
     * The flag picks which slot receives the bounds, and a call aimed at a missing slot does
     * nothing. For example, a Rect of left 10, top 20, right 110, bottom 220 stores x 10, y 20,
     * width 100, height 200.
     */
    public void updateSlotRect(boolean isCurrent, Rect rect) {
        if (isCurrent && this.currentSlot != null) {
            this.currentSlot.windowX = rect.left;
            this.currentSlot.windowY = rect.top;
            this.currentSlot.windowWidth = rect.width();
            this.currentSlot.windowHeight = rect.height();
        }
        if (!isCurrent && this.pendingSlot != null) {
            this.pendingSlot.windowX = rect.left;
            this.pendingSlot.windowY = rect.top;
            this.pendingSlot.windowWidth = rect.width();
            this.pendingSlot.windowHeight = rect.height();
        }
    }

    /**
     * Callbacks that onContent fires once per matching message, on each non-null registered
     * listener.
     */
    public interface InteractListener {
        void onInteractEnd();

        void onEndUser(String uid);

        void onInteractStart(int type, int interviewY, int interviewX, int interviewWidth, int interviewHeight, int streamWidth, int streamHeight, String uid, String nickName, int level, String faceUrl, long interactType, int seat, String beamBorder);

        void onTarotSwitch(TarotSwitchChangeContent content);
    }

    /**
     * A plain mutable record of one participant's identity, source geometry, stream size and
     * on-screen window bounds.
     */
    public static class InteractSlot {
        public String beamBorder;
        public int interviewHeight;
        public int interviewWidth;
        public int interviewX;
        public int interviewY;
        public ArrayList<String> labels = new ArrayList<>();
        public int level;
        public boolean mirrored;
        public String nickName;
        public int slotIndex;
        public int streamHeight;
        public int streamWidth;
        public String uid;
        public String faceUrl;
        public int windowHeight;
        public int windowWidth;
        public int windowX;
        public int windowY;

        /**
         * The labels argument replaces the default empty list, so a null passed here leaves labels
         * null.
         */
        public InteractSlot(String uid, String nickName, int interviewY, int interviewX, int interviewWidth, int interviewHeight, int streamWidth, int streamHeight, int level, int windowWidth, int windowHeight, int windowX, int windowY, boolean mirrored, String faceUrl, String beamBorder, int slotIndex, ArrayList<String> labels) {
            this.uid = uid;
            this.nickName = nickName;
            this.interviewY = interviewY;
            this.interviewX = interviewX;
            this.interviewWidth = interviewWidth;
            this.interviewHeight = interviewHeight;
            this.streamWidth = streamWidth;
            this.streamHeight = streamHeight;
            this.level = level;
            this.windowWidth = windowWidth;
            this.windowHeight = windowHeight;
            this.windowX = windowX;
            this.windowY = windowY;
            this.mirrored = mirrored;
            this.faceUrl = faceUrl;
            this.beamBorder = beamBorder;
            this.slotIndex = slotIndex;
            this.labels = labels;
        }

        public String getUid() {
            return this.uid;
        }

        @Override
        public String toString() {
            // Builds a readable dump of most fields, with the uid, nickName, faceUrl and
            // beamBorder values followed by a single quote. The slotIndex and labels fields are
            // left out.
            return new StringBuilder()
                    .append(CryptoTables.codec.decode(new byte[]{}, new byte[]{})).append(this.uid).append('\'')
                    .append(CryptoTables.codec.decode(new byte[]{}, new byte[]{})).append(this.nickName).append('\'')
                    .append(CryptoTables.codec.decode(new byte[]{}, new byte[]{})).append(this.interviewY)
                    .append(CryptoTables.codec.decode(new byte[]{}, new byte[]{})).append(this.interviewX)
                    .append(CryptoTables.codec.decode(new byte[]{}, new byte[]{})).append(this.interviewWidth)
                    .append(CryptoTables.codec.decode(new byte[]{}, new byte[]{})).append(this.interviewHeight)
                    .append(CryptoTables.codec.decode(new byte[]{}, new byte[]{})).append(this.streamWidth)
                    .append(CryptoTables.codec.decode(new byte[]{}, new byte[]{})).append(this.streamHeight)
                    .append(CryptoTables.codec.decode(new byte[]{}, new byte[]{})).append(this.level)
                    .append(CryptoTables.codec.decode(new byte[]{}, new byte[]{})).append(this.windowWidth)
                    .append(CryptoTables.codec.decode(new byte[]{}, new byte[]{})).append(this.windowHeight)
                    .append(CryptoTables.codec.decode(new byte[]{}, new byte[]{})).append(this.windowX)
                    .append(CryptoTables.codec.decode(new byte[]{}, new byte[]{})).append(this.windowY)
                    .append(CryptoTables.codec.decode(new byte[]{}, new byte[]{})).append(this.mirrored)
                    .append(CryptoTables.codec.decode(new byte[]{}, new byte[]{}))
                    .append(this.faceUrl).append('\'')
                    .append(CryptoTables.codec.decode(new byte[]{}, new byte[]{}))
                    .append(this.beamBorder).append('\'')
                    .append('}')
                    .toString();
        }
    }
}
