/*
 * Lays out adapter-provided tag views left to right and wraps to a new row when the next one
 * doesn't fit; in right-to-left locales the positions are mirrored. setAdapter only registers a
 * TagDataObserver. Each data-change notification rebuilds every child from the adapter, resets
 * checkedStates, and attaches a FilterItemClickListener carrying the child's position. With
 * fromRoomType set, the observer also syncs the stored topic ids in Preferences and pre-selects
 * the matching VideoTopicInfo tag. onMeasure computes the size and rowCount, and onLayout places
 * the children with the same width-based wrapping.
 */
package app.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.galvatix.video.chat.request.result.VideoTopicInfo;

import java.util.LinkedList;

import app.core3.AppManager;
import app.session.UserManager;
import app.support2.Preferences;
import app.util.LocaleUtils;

public class FlowTagLayout extends ViewGroup {
    public static final int ZERO = 0;
    public ListAdapter adapter;
    public SelectionCallback tagSelectListener;
    public ViewActionCallback tagClickListener;
    public TagDataObserver tagObserver;
    /**
     * The observer compares this with 2 to decide whether to reset checkedIndex.
     */
    public int tagCheckMode = 0;
    /**
     * Recomputed on every measure; stays 1 when there are no children.
     */
    public int rowCount = 1;
    /**
     * Checked flag per adapter position; every position is reset to false on each data change.
     */
    public SparseBooleanArray checkedStates = new SparseBooleanArray();
    public boolean dirty = false;
    public int tagCount = 0;
    /**
     * -1 means no limit; a value of 0 or more, in mode 2, makes the observer reset checkedIndex.
     */
    public int maxCheckedLimit = -1;
    public String maxCheckedToast = "";
    public int checkedIndex = 0;
    public boolean checkedLimitOrder = false;
    /**
     * Positions stored as strings; created lazily by isCheckedLimitOrder and read by
     * getCheckedLimitOrderFirstIndex.
     */
    public LinkedList<String> checkedOrder;
    /**
     * Only onMeasure reads this: when true, rows never wrap there, so everything counts as one
     * row.
     */
    public boolean singleLine = false;
    public boolean fromRoomType = false;
    // A click on a selected tag in single mode selects it again instead of clearing it.
    public boolean allowReselect = false;
    // With changeTypeface set, the text view checkedViewId of each tag turns bold while selected.
    public boolean changeTypeface = false;
    public int checkedViewId = 0;

    public boolean isCheckedLimitOrder() {
        // Creates the list as a side effect the first time the flag is on and it is asked for.
        if (checkedLimitOrder && checkedOrder == null) {
            checkedOrder = new LinkedList<String>();
        }
        return checkedLimitOrder;
    }


    public void setTagCheckedMode(int tagCheckMode) {
        this.tagCheckMode = tagCheckMode;
    }

    public void setOnTagSelectListener(SelectionCallback onTagSelectListener) {
        this.tagSelectListener = onTagSelectListener;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children need MarginLayoutParams, because measure and layout cast to them.
        return new MarginLayoutParams(getContext(), attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        // The old adapter must stop notifying, or its changes would rebuild this layout.
        if (this.adapter != null && tagObserver != null) {
            this.adapter.unregisterDataSetObserver(tagObserver);
        }
        // No children are built here; they appear only when the adapter next reports a change.
        removeAllViews();
        this.adapter = adapter;
        if (this.adapter != null) {
            tagObserver = new TagDataObserver();
            this.adapter.registerDataSetObserver(tagObserver);
        }
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call gives a measured size at once; it is replaced at the end.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int mLineWidth = 0, mLineHeight = 0, width = 0, height = 0;

        rowCount = 1;
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            MarginLayoutParams lp = (MarginLayoutParams) child
                    .getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            int childWMargin = childWidth + lp.leftMargin + lp.rightMargin;
            int childHMargin = childHeight + lp.topMargin + lp.bottomMargin;

            // Worked example with sizeWidth 300 and three children 120 wide with margins: 120 +
            // 120 = 240 fits, the third gives 360 > 300 and wraps. Width becomes max(240, 120) =
            // 240, the first row's height is added, and rowCount becomes 2.
            if (mLineWidth + childWMargin > sizeWidth && !this.singleLine) {
                width = Math.max(mLineWidth, childWMargin);
                mLineWidth = childWMargin;
                height += mLineHeight;
                mLineHeight = childHMargin;
                rowCount++;
            } else {
                mLineWidth += childWMargin;
                mLineHeight = Math.max(mLineHeight, childHMargin);
            }

            // 最后一个item
            if (i == cCount - 1) {
                width = Math.max(mLineWidth, width);
                height += mLineHeight;
            }
        }

        // EXACTLY uses the spec size; any other mode uses the computed size without clamping it to
        // the spec.
        setMeasuredDimension(modeWidth == MeasureSpec.EXACTLY ? sizeWidth
                : width, modeHeight == MeasureSpec.EXACTLY ? sizeHeight
                : height);
    }

    public boolean rtlEnabled = true;
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getWidth();

        // cl is the x offset in the current row and ct the top of the current row.
        int cl = 0, ct = 0;
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);

            // GONE children take no space in layout.
            if (child.getVisibility() != View.GONE) {
                int cWidth = child.getMeasuredWidth();
                int cHeight = child.getMeasuredHeight();

                MarginLayoutParams lp = (MarginLayoutParams) child
                        .getLayoutParams();
                int lineEnd = lp.leftMargin + cl + cWidth + lp.rightMargin;
                if (lineEnd > width) {
                    // The next row starts below by this wrapping child's own height and margins.
                    ct = ct + lp.topMargin + cHeight + lp.bottomMargin;
                    if (rtlEnabled && LocaleUtils.isRtlLayout()) {
                        // In RTL the wrapped child starts a new row, so its end is measured from
                        // offset 0.
                        lineEnd = lp.leftMargin + cWidth + lp.rightMargin;
                    }
                    cl = 0;
                }

                int cLeft, cTop, cr, cb;
                if(rtlEnabled && LocaleUtils.isRtlLayout()){
                    // Mirrors the position: with measured width 300, a child 100 wide with margins
                    // 10 and 10 at offset 0 gives lineEnd 120, start 180, left 190 and right 290.
                    int start = getMeasuredWidth() - lineEnd;
                    cLeft = start + lp.leftMargin;
                    cr = start + cWidth + lp.leftMargin;
                    cTop = lp.topMargin + ct;
                    cb = cHeight + cTop;
                }else{
                    cLeft = cl + lp.leftMargin;
                    cTop = lp.topMargin + ct;
                    cr = cLeft + cWidth;
                    cb = cHeight + cTop;
                }
                child.layout(cLeft, cTop, cr, cb);
                // Advances by the child's full width with both margins.
                cl += lp.leftMargin + cWidth + lp.rightMargin;
            }
        }

    }

    public void setIsCheckedLimitOrder(boolean limitOrder) {
        this.checkedLimitOrder = limitOrder;
    }

    public void setMaxCheckedLimitNum(int num) {
        this.maxCheckedLimit = num;
    }

    public void setMaxCheckedLimitToast(String toast) {
        this.maxCheckedToast = toast;
    }

    public void setIsFromRoomType(Boolean isFrom) {
        this.fromRoomType = isFrom;
    }

    public int getCheckedLimitOrderFirstIndex() {
        // Returns -1 when nothing is recorded or the first entry isn't a number.
        int index = -1;
        if (checkedOrder != null && checkedOrder.size() > 0) {
            try {
                String posStr = checkedOrder.get(0);
                index = Integer.parseInt(posStr);
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        return index;
    }

    public class TagDataObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            super.onChanged();
            // Everything is rebuilt on each change; getView is always called with a null
            // convertView, so no view is reused.
            removeAllViews();
            for (int i = ZERO; i < adapter.getCount(); i++) {
                checkedStates.put(i, false);
                // Inside the loop, so an empty adapter leaves checkedIndex unchanged.
                if (tagCheckMode == 2 && maxCheckedLimit >= 0) {
                    checkedIndex = 0;
                }
                View child = adapter.getView(i, null, FlowTagLayout.this);
                MarginLayoutParams lp =
                        new MarginLayoutParams(LayoutParams.WRAP_CONTENT,
                                LayoutParams.WRAP_CONTENT);
                addView(child, lp);

                child.setOnClickListener(new FilterItemClickListener(FlowTagLayout.this, child, i));


                if (fromRoomType) {
                    // If a default topic id is set and differs from the last one, the last id is
                    // overwritten with it; the tag whose topicId equals the resulting id starts
                    // selected and checked. The preferences are read again for every item.
                    int lastId = Preferences.getInstance(AppManager.application).getLastTopicId(UserManager.instance.getToken());
                    int defaultId = Preferences.getInstance(AppManager.application).getDefaultTopicId(UserManager.instance.getToken());
                    if (defaultId > 0 && lastId != defaultId) {
                        Preferences.getInstance(AppManager.application).setLastTopicId(UserManager.instance.getToken(), defaultId);
                        lastId = defaultId;
                    }
                    Object obj = adapter.getItem(i);
                    if (obj != null) {
                        if (obj instanceof VideoTopicInfo && lastId > 0 && ((VideoTopicInfo) obj).topicId == lastId) {
                            child.setSelected(true);
                            checkedStates.put(i, true);
                        }
                    }
                }

            }
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    }

    public ListAdapter getAdapter() {
        return adapter;

    }

    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }

    public int getmTagCheckMode() {
        return tagCheckMode;
    }


    public void setOnTagClickListener(ViewActionCallback clickListener) {
        this.tagClickListener = clickListener;
    }

}
