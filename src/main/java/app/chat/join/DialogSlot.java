/*
 * Guards a single dialog display slot. With an IDialogManager set, acquire and release go to that
 * manager under the slot's priority. Without one, the slot keeps its own claim: an AtomicBoolean
 * lets only one tag hold it at a time, and owner records which tag that is.
 */
package app.chat.join;

import com.galvatix.video.chat.manager.dialog.IDialogManager;

import java.util.concurrent.atomic.AtomicBoolean;

import app.crypto.XorCodec;
import app.util.AppUtils;
import app.util.CryptoTables;

public class DialogSlot {
    public IDialogManager manager;
    /**
     * Used only when a manager is present; NO_LIMIT is the default for the no-argument
     * constructor.
     */
    public IDialogManager.Priority priority = IDialogManager.Priority.NO_LIMIT;
    public AtomicBoolean claimed = new AtomicBoolean(false);
    /**
     * Holds the tag of the current holder; release compares against it by reference.
     */
    public Object owner = null;

    public DialogSlot() {
    }

    public DialogSlot(IDialogManager manager, IDialogManager.Priority priority) {
        this.manager = manager;
        this.priority = priority;
    }

    /**
     * Returns true when the caller may show its dialog. Without a manager, a null tag is refused,
     * and the compareAndSet lets exactly one of several concurrent callers win.
     */
    public boolean tryAcquire(Object tag) {
        if (this.manager != null) {
            return this.manager.tryShow(this.priority, tag);
        } else {
            if (tag == null) {
                return false;
            }

            XorCodec codec = CryptoTables.codec;
            AppUtils.logInfo(this.toString() + codec.decode(new byte[]{}, new byte[]{})
                    + (this.owner == null ? codec.decode(new byte[]{}, new byte[]{}) : this.owner.toString())
                    + codec.decode(new byte[]{}, new byte[]{})
                    + tag.toString());

            // false to true succeeds only if the slot was free; a second call with any tag fails
            // until release.
            boolean ans = claimed.compareAndSet(false, true);
            if (ans) {
                owner = tag;
                AppUtils.logInfo(this.toString() + codec.decode(new byte[]{}, new byte[]{}) + tag.toString());
            }
            return ans;
        }
    }

    /**
     * Without a manager, only the very tag object that acquired the slot can free it; an equal but
     * distinct object is refused.
     */
    public boolean release(Object tag) {
        if (this.manager != null) {
            return this.manager.checkPriority(this.priority, tag);
        } else {
            XorCodec codec = CryptoTables.codec;
            AppUtils.logInfo(this.toString() + codec.decode(new byte[]{}, new byte[]{})
                    + (this.owner == null ? codec.decode(new byte[]{}, new byte[]{}) : this.owner.toString())
                    + codec.decode(new byte[]{}, new byte[]{})
                    + tag.toString());

            if (this.owner == tag) {
                AppUtils.logInfo(this.toString() + codec.decode(new byte[]{}, new byte[]{}) + tag.toString());
                this.owner = null;
                // Owner is cleared first, then the flag is reset; the result is false if the slot
                // was not marked claimed.
                return claimed.compareAndSet(true, false);
            } else {
                return false;
            }
        }
    }
}
