package app.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * A view group whose children come from an adapter and of which one item is selected, as the
 * wheel pickers need it: it keeps the count, the selected and the next selected position and id,
 * the first position shown, and what is needed to find the selection again after the data
 * changed; and it tells its listener about the selection.
 *
 * @param <T> The type of the adapter.
 */
public abstract class WheelContainer<T extends Adapter> extends ViewGroup {
    public static final int INVALID_POSITION = -1;
    public static final long INVALID_ROW_ID = Long.MIN_VALUE;

    /**
     * Hears which item of the wheel is selected.
     */
    public interface OnItemSelectedListener {
        /**
         * The wheel has laid out its items and made its first selection.
         */
        default void onInit(WheelContainer<?> wheelContainer) {
        }

        void onItemSelected(WheelContainer<?> wheelContainer, View view, int position, long id);

        default void onNothingSelected(WheelContainer<?> wheelContainer) {
        }
    }

    public int itemCount;
    public int oldItemCount;
    public int firstPosition;
    public int selectedPosition = INVALID_POSITION;
    public long selectedId = INVALID_ROW_ID;
    public int nextSelectedPosition = INVALID_POSITION;
    public long nextSelectedId = INVALID_ROW_ID;
    public int oldSelectedPosition = INVALID_POSITION;
    public long oldSelectedId = INVALID_ROW_ID;
    public boolean dataChanged;
    public boolean needSync;
    public int syncMode;
    public long syncRowId = INVALID_ROW_ID;
    public int syncPosition;
    public boolean initialized;
    public OnItemSelectedListener onItemSelectedListener;

    public WheelContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract T getAdapter();

    public abstract void setAdapter(T adapter);

    public abstract View getSelectedView();

    public abstract void setSelection(int position);

    public int getCount() {
        return itemCount;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public int getSelectedItemPosition() {
        return nextSelectedPosition;
    }

    public long getSelectedItemId() {
        return nextSelectedId;
    }

    public void setSelectedPositionInt(int position) {
        selectedPosition = position;
        selectedId = getItemIdAtPosition(position);
    }

    public void setNextSelectedPositionInt(int position) {
        nextSelectedPosition = position;
        nextSelectedId = getItemIdAtPosition(position);
        // When data changed before the next layout, the selection is looked for again by id.
        if (needSync && syncMode == 0 && position >= 0) {
            syncPosition = position;
            syncRowId = nextSelectedId;
        }
    }

    public long getItemIdAtPosition(int position) {
        T adapter = getAdapter();
        return (adapter == null || position < 0 || position >= adapter.getCount()) ? INVALID_ROW_ID
                : adapter.getItemId(position);
    }

    /**
     * An empty wheel takes no focus.
     */
    public void resetState() {
        boolean empty = getAdapter() == null || getAdapter().getCount() == 0;
        setFocusable(!empty);
        setWillNotDraw(empty);
    }

    /**
     * Tells the listener when the selected item changed since it was last told.
     */
    public void updateSelection() {
        if (selectedPosition == oldSelectedPosition && selectedId == oldSelectedId) {
            return;
        }
        oldSelectedPosition = selectedPosition;
        oldSelectedId = selectedId;
        OnItemSelectedListener listener = onItemSelectedListener;
        if (listener == null) {
            return;
        }
        if (!initialized && getChildCount() > 0) {
            initialized = true;
            listener.onInit(this);
        }
        int position = getSelectedItemPosition();
        if (position >= 0) {
            listener.onItemSelected(this, getSelectedView(), position, getAdapter().getItemId(position));
        } else {
            listener.onNothingSelected(this);
        }
    }

    /**
     * Follows the adapter's data: a change keeps the selection to be found again by its id, an
     * invalidation drops it.
     */
    public class DataObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            dataChanged = true;
            oldItemCount = itemCount;
            itemCount = getAdapter() == null ? 0 : getAdapter().getCount();
            if (getAdapter() != null && getAdapter().hasStableIds() && oldItemCount == 0 && itemCount > 0) {
                needSync = true;
                syncMode = 0;
            } else if (getChildCount() > 0) {
                needSync = true;
                syncMode = 0;
                syncPosition = selectedPosition;
                syncRowId = selectedId;
            }
            resetState();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            dataChanged = true;
            oldItemCount = itemCount;
            itemCount = 0;
            selectedPosition = INVALID_POSITION;
            selectedId = INVALID_ROW_ID;
            nextSelectedPosition = INVALID_POSITION;
            nextSelectedId = INVALID_ROW_ID;
            needSync = false;
            resetState();
            requestLayout();
        }
    }
}
