/*
 * Base class for a spinner-style widget that shows one item of a SpinnerAdapter at a time on top
 * of WheelContainer. setAdapter installs the adapter, registers a DataObserver and picks a
 * starting selection. onMeasure first calls resolveSelection if the data changed, then sizes the
 * widget from the selected item's view, which it takes from RecycleBin or the adapter. RecycleBin
 * caches child views keyed by adapter position. Saved state holds the selected row id and
 * position, and a restore makes the next measure search the adapter for that id.
 * mBlockLayoutRequests silences requestLayout while children are being adjusted internally.
 */
package app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;

import app.crypto.XorCodec;
import app.util.CryptoTables;

import com.app.live.R;

public abstract class AbstractSpinner extends WheelContainer<SpinnerAdapter> {
    /**
     * Last measure specs seen by onMeasure, cached so subclasses can reuse them when laying out
     * children.
     */
    public int mHeightMeasureSpec;
    public int mWidthMeasureSpec;
    /**
     * While true, requestLayout is swallowed so that internal child changes do not trigger another
     * layout pass.
     */
    public boolean mBlockLayoutRequests;
    public DataSetObserver dataSetObserver;
    public Rect mTempRect;
    public SpinnerAdapter mAdapter;
    /**
     * Padding captured in onMeasure with negative values clamped to zero.
     */
    public Rect mSpinnerPadding = new Rect();
    public RecycleBin mRecycler = new RecycleBin();

    public AbstractSpinner(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public abstract void positionChildren(int delta, boolean animate);

    @Override // android.view.ViewGroup
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Match parent width (-1) and wrap content height (-2).
        return new ViewGroup.LayoutParams(-1, -2);
    }

    @Override
    public int getCount() {
        return this.itemCount;
    }

    public DataSetObserver getDataSetObserver() {
        return this.dataSetObserver;
    }

    /**
     * Maps selectedPosition to a child index, allowing for the wheel wrapping past the end of the
     * adapter. Example: itemCount 10, firstPosition 8, selectedPosition 1 and 5 children gives
     * |1-8| = 7 > 5, so the index is 1 + 10 - 8 = 3. Returns null when there are no items or no
     * selection, and it tags the child with its index as a string.
     */
    @Override
    public View getSelectedView() {
        View childAt;
        int position = this.itemCount;
        if (position <= 0 || (position = this.selectedPosition) < 0) {
            return null;
        }
        if (Math.abs(position - this.firstPosition) > getChildCount()) {
            int wrappedIndex = (this.selectedPosition + this.itemCount) - this.firstPosition;
            childAt = getChildAt(wrappedIndex);
            childAt.setTag(String.valueOf(wrappedIndex));
        } else {
            int childIndex = this.selectedPosition - this.firstPosition;
            childAt = getChildAt(childIndex);
            childAt.setTag(String.valueOf(childIndex));
        }
        return childAt;
    }

    public int getViewHeight(View view) {
        return view.getMeasuredHeight();
    }

    /**
     * Runs from onMeasure when dataChanged is set. It first tries to find the saved syncRowId,
     * then falls back to clamping the current selection into range. With no items it clears both
     * the current and old selection.
     */
    void resolveSelection() {
        boolean selectionValid = true;
        if (this.itemCount > 0) {
            boolean synced = false;
            if (this.needSync) {
                this.needSync = false;
                int syncedPosition = -1;
                if (this.itemCount != 0 && this.syncRowId != Long.MIN_VALUE) {
                    int max = Math.max(0, this.syncPosition);
                    int lastIndex = this.itemCount - 1;
                    // The search starts at syncPosition clamped to [0, itemCount-1].
                    int seed = Math.min(lastIndex, max);
                    long endTime = SystemClock.uptimeMillis() + 100;
                    Adapter adapter = getAdapter();
                    if (adapter != null) {
                        // Search outward from the saved position for the row with the saved id, for at most 100 ms
                        int first = seed;
                        int last = seed;
                        int position = seed;
                        boolean next = false;
                        while (SystemClock.uptimeMillis() <= endTime) {
                            if (adapter.getItemId(position) == this.syncRowId) {
                                syncedPosition = position;
                                break;
                            }
                            boolean hitLast = last == lastIndex;
                            boolean hitFirst = first == 0;
                            if (hitLast && hitFirst) {
                                break;
                            }
                            // Alternates below and above the seed, stepping to one side when the
                            // other end has been reached. Example: seed 5, lastIndex 9 checks 5,
                            // 4, 6, 3, 7, and so on, and stops when both ends are reached or the
                            // 100 ms deadline passes.
                            if (hitFirst || (next && !hitLast)) {
                                last++;
                                position = last;
                                next = false;
                            } else if (hitLast || (!next && !hitFirst)) {
                                first--;
                                position = first;
                                next = true;
                            }
                        }
                    }
                }
                if (syncedPosition >= 0) {
                    setNextSelectedPositionInt(syncedPosition);
                    synced = true;
                }
            }
            if (!synced) {
                int selectedItemPosition = getSelectedItemPosition();
                int count = this.itemCount;
                // Clamps into [0, count-1]. Example: count 3 and position 7 gives 2.
                if (selectedItemPosition >= count) {
                    selectedItemPosition = count - 1;
                }
                if (selectedItemPosition < 0) {
                    selectedItemPosition = 0;
                }
                if (selectedItemPosition >= 0) {
                    setNextSelectedPositionInt(selectedItemPosition);
                    updateSelection();
                } else {
                    selectionValid = false;
                }
            }
        } else {
            selectionValid = false;
        }
        if (!selectionValid) {
            this.selectedPosition = -1;
            this.selectedId = Long.MIN_VALUE;
            this.oldSelectedPosition = -1;
            this.oldSelectedId = Long.MIN_VALUE;
            this.needSync = false;
            updateSelection();
        }
    }

    /**
     * Stores every current child in the recycler under its adapter position (firstPosition +
     * index), so that a later layout can reuse it.
     */
    public void recycleChildren() {
        int childCount = getChildCount();
        RecycleBin recycler = this.mRecycler;
        for (int index = 0; index < childCount; index++) {
            View childAt = getChildAt(index);
            recycler.views.put(this.firstPosition + index, childAt);
        }
    }

    /**
     * Drops all children and resets current and next selection to -1, and also clears the
     * dataChanged and needSync flags.
     */
    public void clearList() {
        this.dataChanged = false;
        this.needSync = false;
        removeAllViewsInLayout();
        this.nextSelectedPosition = -1;
        this.nextSelectedId = Long.MIN_VALUE;
        setSelectedPositionInt(-1);
        setNextSelectedPositionInt(-1);
        invalidate();
    }

    /**
     * Measures the selected item's view plus padding. When there is no selection, adapter or view,
     * only the padding counts.
     */
    @Override // android.view.View
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = View.MeasureSpec.getMode(widthMeasureSpec);
        this.mSpinnerPadding.left = getPaddingStart() > 0 ? getPaddingStart() : 0;
        this.mSpinnerPadding.top = getPaddingTop() > 0 ? getPaddingTop() : 0;
        this.mSpinnerPadding.right = getPaddingEnd() > 0 ? getPaddingEnd() : 0;
        this.mSpinnerPadding.bottom = getPaddingBottom() > 0 ? getPaddingBottom() : 0;
        boolean paddingOnly = false;
        if (this.dataChanged) {
            resolveSelection();
        }
        int selectedItemPosition = getSelectedItemPosition();
        int preferredHeight = 0;
        int preferredWidth = 0;
        if (selectedItemPosition >= 0 && this.mAdapter != null) {
            // RecycleBin.get removes the view from the cache, so the view is put back below for
            // the following layout to pick up.
            View obtainView = this.mRecycler.get(selectedItemPosition);
            if (obtainView == null) {
                obtainView = this.mAdapter.getView(selectedItemPosition, null, this);
            }
            if (obtainView != null) {
                this.mRecycler.views.put(selectedItemPosition, obtainView);
            }
            if (obtainView != null) {
                if (obtainView.getLayoutParams() == null) {
                    // Blocks requestLayout while default params are attached, so that setting
                    // params does not schedule another layout from inside measure.
                    this.mBlockLayoutRequests = true;
                    obtainView.setLayoutParams(generateDefaultLayoutParams());
                    this.mBlockLayoutRequests = false;
                }
                measureChild(obtainView, widthMeasureSpec, heightMeasureSpec);
                preferredHeight = getViewHeight(obtainView) + this.mSpinnerPadding.top + this.mSpinnerPadding.bottom;
                preferredWidth = obtainView.getMeasuredWidth() + this.mSpinnerPadding.left + this.mSpinnerPadding.right;
            } else {
                paddingOnly = true;
            }
        } else {
            paddingOnly = true;
        }
        if (paddingOnly) {
            preferredHeight = this.mSpinnerPadding.top + this.mSpinnerPadding.bottom;
            // Mode 0 is UNSPECIFIED. In every other mode the preferred width stays 0 and the
            // suggested minimum width decides the result.
            if (mode == 0) {
                preferredWidth = this.mSpinnerPadding.left + this.mSpinnerPadding.right;
            }
        }
        setMeasuredDimension(ViewGroup.resolveSize(Math.max(preferredWidth, getSuggestedMinimumWidth()), widthMeasureSpec), ViewGroup.resolveSize(Math.max(preferredHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
        this.mHeightMeasureSpec = heightMeasureSpec;
        this.mWidthMeasureSpec = widthMeasureSpec;
    }

    /**
     * Cache of detached item views keyed by adapter position. Each cached view is handed out at
     * most once.
     */
    public class RecycleBin {
        public SparseArray<View> views = new SparseArray<>();

        /**
         * Removes each cached view from the spinner as a detached view before emptying the map.
         */
        public void clear() {
            SparseArray<View> sparseArray = this.views;
            int size = sparseArray.size();
            for (int index = 0; index < size; index++) {
                View valueAt = sparseArray.valueAt(index);
                if (valueAt != null) {
                    AbstractSpinner.removeRecycledView(AbstractSpinner.this, valueAt, true);
                }
            }
            sparseArray.clear();
        }

        public View get(int position) {
            View view = this.views.get(position);
            if (view != null) {
                this.views.delete(position);
            }
            return view;
        }
    }

    /**
     * Marks the widget focusable and lets it draw. If the AbsSpinner styleable provides a text
     * array at index 0, it wraps those strings in an ArrayAdapter that uses the framework's simple
     * spinner item layouts.
     */
    public AbstractSpinner(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        setFocusable(true);
        setWillNotDraw(false);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.AbsSpinner, defStyle, 0);
        CharSequence[] textArray = obtainStyledAttributes.getTextArray(0);
        if (textArray != null) {
            ArrayAdapter arrayAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, textArray);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            setAdapter(arrayAdapter);
        }
        obtainStyledAttributes.recycle();
    }

    @Override
    public SpinnerAdapter getAdapter() {
        return this.mAdapter;
    }

    @Override
    public void requestLayout() {
        if (!this.mBlockLayoutRequests) {
            super.requestLayout();
        }
    }

    /**
     * The old adapter's observer is unregistered and the list cleared before the switch, so the
     * old adapter cannot notify this view any more. A non-empty adapter starts selected at 0, and
     * an empty one starts at -1. updateSelection runs here directly only for the empty or null
     * cases.
     */
    @Override
    public void setAdapter(SpinnerAdapter spinnerAdapter) {
        SpinnerAdapter previousAdapter = this.mAdapter;
        if (previousAdapter != null) {
            previousAdapter.unregisterDataSetObserver(this.dataSetObserver);
            clearList();
        }
        this.mAdapter = spinnerAdapter;
        this.nextSelectedPosition = -1;
        this.nextSelectedId = Long.MIN_VALUE;
        if (spinnerAdapter != null) {
            this.oldItemCount = this.itemCount;
            int count = spinnerAdapter.getCount();
            this.itemCount = count;
            resetState();
            DataObserver dataObserver = new DataObserver();
            this.dataSetObserver = dataObserver;
            this.mAdapter.registerDataSetObserver(dataObserver);
            int position = this.itemCount > 0 ? 0 : -1;
            setSelectedPositionInt(position);
            setNextSelectedPositionInt(position);
            if (this.itemCount == 0) {
                updateSelection();
            }
        } else {
            resetState();
            clearList();
            updateSelection();
        }
        requestLayout();
    }

    @Override
    public void setSelection(int position) {
        setNextSelectedPositionInt(position);
        requestLayout();
        invalidate();
        updateSelection();
    }

    /**
     * Sets the next selection and shifts the children by the distance from the current selection.
     * Animation is requested only when the target is among the visible children. Example:
     * firstPosition 4 with 3 children covers positions 4–6, so only 4, 5 or 6 animate. Layout
     * requests are blocked while positionChildren runs.
     */
    public void selectPositionInternal(int position, boolean animate) {
        boolean visible;
        int first = this.firstPosition;
        if (animate && first <= position && position <= (getChildCount() + first) - 1) {
            visible = true;
        } else {
            visible = false;
        }
        if (position != this.nextSelectedPosition) {
            this.mBlockLayoutRequests = true;
            int delta = position - this.selectedPosition;
            setNextSelectedPositionInt(position);
            positionChildren(delta, visible);
            this.mBlockLayoutRequests = false;
        }
        updateSelection();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState savedState = new SavedState(super.onSaveInstanceState());
        // The position is saved only for a non-negative id. Otherwise -1 is stored.
        long selectedItemId = getSelectedItemId();
        savedState.selectedId = selectedItemId;
        if (selectedItemId >= 0) {
            savedState.selectedPosition = getSelectedItemPosition();
        } else {
            savedState.selectedPosition = -1;
        }
        return savedState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable parcelable) {
        SavedState savedState = (SavedState) parcelable;
        super.onRestoreInstanceState(savedState.getSuperState());
        long savedId = savedState.selectedId;
        // A valid id sets dataChanged and needSync, so the next onMeasure calls resolveSelection,
        // which searches for this id near the saved position.
        if (savedId >= 0) {
            this.dataChanged = true;
            this.needSync = true;
            this.syncRowId = savedId;
            this.syncPosition = savedState.selectedPosition;
            this.syncMode = 0;
            requestLayout();
        }
    }

    /**
     * Parcelable holder for the selected row id and position, written as a long followed by an
     * int. The read constructor must use that same order.
     */
    public static class SavedState extends View.BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel parcel) {
                // The second constructor argument is not read, so null is passed.
                return new SavedState(parcel, null);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        public long selectedId;
        public int selectedPosition;

        public SavedState(Parcelable parcelable) {
            super(parcelable);
        }

        @Override
        public String toString() {
            byte[] prefix = {};
            XorCodec codec = CryptoTables.codec;
            // Joins decoded text segments with the identity hash in hex, the selected id and the
            // selected position.
            return codec.decode(prefix, new byte[]{}) + Integer.toHexString(System.identityHashCode(this))
                    + codec.decode(new byte[]{}, new byte[]{}) + this.selectedId
                    + codec.decode(new byte[]{}, new byte[]{}) + this.selectedPosition
                    + codec.decode(new byte[]{}, new byte[]{});
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            super.writeToParcel(parcel, flags);
            parcel.writeLong(this.selectedId);
            parcel.writeInt(this.selectedPosition);
        }

        public SavedState(Parcel parcel, PaintUtils marker) {
            super(parcel);
            this.selectedId = parcel.readLong();
            this.selectedPosition = parcel.readInt();
        }
    }

    /**
     * Static bridge that RecycleBin.clear uses to reach the spinner's removeDetachedView.
     */
    public static void removeRecycledView(AbstractSpinner abstractSpinner, View view, boolean animate) {
        abstractSpinner.removeDetachedView(view, animate);
    }
}
