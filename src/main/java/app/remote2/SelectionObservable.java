/*
 * Tracks one selected item and broadcasts typed Event objects to java.util.Observable observers.
 * select clears a different previous selection (type 0) before announcing the new one (type 1),
 * and the other notify methods send types 2 to 6, mostly tagged with selectedTag. Each send calls
 * setChanged first; without it notifyObservers would notify nobody.
 */
package app.remote2;

import android.text.TextUtils;

import app.data.Product;
import app.data.ResponseStatus;
import app.data.WrappedItem;

import java.util.List;
import java.util.Observable;

public class SelectionObservable extends Observable {

    public String selectedTag;

    public Selectable selected;

    /**
     * Product and WrappedItem are passed where a Selectable is expected, so both implement it.
     * setActive, setState and setOwner are the calls clearSelection uses to reset a deselected
     * item.
     */
    public interface Selectable {
        List<ResponseStatus> getItems();

        String getKey();

        String getSubtitle();

        String getTitle();

        int getKind();

        int getStatus();

        boolean isVisible();

        boolean isLocked();

        boolean isSelectable();

        boolean isPlaying();

        int getCount();

        void setState(int state);

        void setOwner(ResponseStatus yPHGuideInfo);

        void setActive(boolean active);

        ResponseStatus getHost();

        int getIndex();

        long getTimestamp();

        String getImageUrl();

        String getReportId();

        boolean hasNoLevels();
    }

    public static class Event {

        public String text;

        public int type;

        public Selectable target;

        /* True when the event re-selects the item that was already selected. */
        public boolean sameTarget;

        public Event(boolean sameTarget, int type, String text, Selectable selectable) {
            this.type = type;
            this.target = selectable;
            this.text = text;
            this.sameTarget = sameTarget;
        }

        /**
         * Leaves sameTarget false, so only select can report a re-selection.
         */
        public Event(int type, String text, Selectable selectable) {
            this.type = type;
            this.target = selectable;
            this.text = text;
        }
    }

    public void select(Selectable selectable, String tag, boolean flag) {
        boolean sameTarget = true;
        // Items count as the same when TextUtils.equals finds their keys equal. A null argument or
        // no prior selection counts as different.
        if (selectable == null || this.selected == null || !TextUtils.equals(this.selected.getKey(), selectable.getKey())) {
            sameTarget = false;
        }
        // Re-selecting the same key skips the reset, so that item keeps its state and owner.
        if (!sameTarget) {
            clearSelection();
        }
        selectable.setActive(true);
        Event propertyChangeEvent = new Event(sameTarget, 1, tag, selectable);
        setChanged();
        notifyObservers(propertyChangeEvent);
        // These fields are set only after observers are notified, so observers handling the type 1
        // event still see the previous selection and tag.
        this.selected = selectable;
        this.selectedTag = tag;
    }

    public void notifyMessage(Product account) {
        Event propertyChangeEvent = new Event(4, this.selectedTag, account);
        setChanged();
        notifyObservers(propertyChangeEvent);
    }

    public void notifyDetail(WrappedItem cacheItem, String tag) {
        Event propertyChangeEvent = new Event(2, tag, cacheItem);
        setChanged();
        notifyObservers(propertyChangeEvent);
    }

    /**
     * Resets the item and sends type 0, but leaves selected pointing at it until select replaces
     * it.
     */
    public final void clearSelection() {
        if (this.selected != null) {
            this.selected.setActive(false);
            this.selected.setState(0);
            this.selected.setOwner(null);
            Event propertyChangeEvent = new Event(0, this.selectedTag, this.selected);
            setChanged();
            notifyObservers(propertyChangeEvent);
        }
    }

    public void notifyUpdate(Selectable selectable) {
        Event propertyChangeEvent = new Event(3, this.selectedTag, selectable);
        setChanged();
        notifyObservers(propertyChangeEvent);
    }

    public void notifyGiftChanged() {
        Event propertyChangeEvent = new Event(5, this.selectedTag, this.selected);
        setChanged();
        notifyObservers(propertyChangeEvent);
    }

    public void notifyReset() {
        Event propertyChangeEvent = new Event(6, "", null);
        setChanged();
        notifyObservers(propertyChangeEvent);
    }
}
