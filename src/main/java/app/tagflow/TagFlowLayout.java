/*
 * Lays out adapter-supplied tag views left to right, wraps them onto new rows when the width runs
 * out, and mirrors them in right-to-left layouts. setAdapter registers a TagDataObserver, whose
 * onChanged recreates one child per item, clears the checked states and attaches a click handler.
 * onMeasure works out the rows and the total size, and onLayout places each child from its
 * measured size and margins.
 */
package app.tagflow;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import app.core3.AppManager;
import app.select.callback.ItemClickHandler;
import app.select.callback.OnItemSelectListener;
import app.select.callback.OnSelectionChangedListener;
import app.session.UserManager;
import app.support2.Preferences;
import app.util.LocaleUtils;

import com.galvatix.video.chat.request.result.VideoTopicInfo;

import java.util.LinkedList;

public class TagFlowLayout extends ViewGroup {

    public int tagCheckMode = 0;
    /**
     * Row count from the last onMeasure; it is reset to 1 on each pass, so an empty layout still
     * reports one row.
     */
    public int lineCount = 1;
    /**
     * Holds a checked flag per adapter position, reset to false on every data change.
     */
    public SparseBooleanArray checkedStates = new SparseBooleanArray();
    public OnSelectionChangedListener tagSelectListener;
    public TagDataObserver observer;
    /**
     * -1 by default; only a non-negative value lets onChanged reset checkedCount.
     */
    public int maxCheckedLimit = -1;
    public ListAdapter adapter;
    public OnItemSelectListener tagClickListener;
    public String maxCheckedLimitToast = "";
    public int checkedCount = 0;
    public LinkedList<String> checkedOrder; // 如果需要照调用顺序取值，可用这个

    public boolean checkedLimitOrder = false;
    public boolean singleLine = false;
    public boolean fromRoomType = false;//判断数据来源是否房间进入
    public static final int BASE_INDEX = 0;
    public boolean rtlLayout = true;

    public class TagDataObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            super.onChanged();
            TagFlowLayout re = TagFlowLayout.this;
            re.removeAllViews();
            for (int i = BASE_INDEX; i < re.adapter.getCount(); i++) {
                re.checkedStates.put(i, false);
                // In mode 2 with a limit set, checkedCount is cleared; this sits inside the loop,
                // so an empty adapter leaves the count as it was.
                if (re.tagCheckMode == 2) {
                    if (re.maxCheckedLimit >= 0) {
                        re.checkedCount = 0;
                    }
                }
                View v = re.adapter.getView(i, null, re);
                // Margins are zero here, and onLayout and onMeasure cast every child's params to
                // MarginLayoutParams, so children must carry that type.
                re.addView(v, new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                v.setOnClickListener(new ItemClickHandler(re, v, i));
                if (fromRoomType) {
                    // Room mode: the stored topic id for this token is replaced by the pending id
                    // when that id is positive and differs, and the result is saved; this runs
                    // once per item.
                    int updateRoomTopic = Preferences.getInstance(AppManager.application).getTopicId(UserManager.instance.getToken());
                    int currentTopicId = Preferences.getInstance(AppManager.application).getPendingTopicId(UserManager.instance.getToken());
                    if (currentTopicId > 0 && updateRoomTopic != currentTopicId) {
                        updateRoomTopic = currentTopicId;
                        Preferences.getInstance(AppManager.application).setTopicId(UserManager.instance.getToken(), updateRoomTopic);
                    }
                    // Pre-select the tag matching the stored topic id
                    Object o = adapter.getItem(i);
                    // The item whose h field equals the resolved id starts selected, both on the
                    // view and in checkedStates.
                    if (o != null && o instanceof VideoTopicInfo) {
                        if (updateRoomTopic > 0 && ((VideoTopicInfo) o).h == updateRoomTopic) {
                            v.setSelected(true);
                            re.checkedStates.put(i, true);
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

    public int getmTagCheckMode() {
        return tagCheckMode;
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    public void setOnTagClickListener(OnItemSelectListener tagClickListener) {
        this.tagClickListener = tagClickListener;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getWidth();
        int count = getChildCount();
        // cl is the next left offset on the row, ct the row top, and lineBottom the bottom of the
        // most recently placed child.
        int cl = BASE_INDEX;
        int ct = BASE_INDEX;
        int lineBottom = BASE_INDEX;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int cWidth = child.getMeasuredWidth();
            int cHeight = child.getMeasuredHeight();
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cr1 = lp.leftMargin + cl + cWidth + lp.rightMargin;
            // When the child does not fit, it starts a new row at left 0 below the last placed
            // child; in RTL, cr1 becomes the child's outer width measured from the row start.
            if (cr1 > width) {
                ct = lp.topMargin + lineBottom;
                if (rtlLayout && LocaleUtils.isRtlLayout()) {
                    cr1 = lp.leftMargin + cWidth + lp.rightMargin;
                }
                cl = 0;
            } else {
                // With zero margins this sets lineBottom back to the row top, so the increment
                // below turns it into this child's bottom.
                lineBottom = lp.topMargin + ct;
                ct = lineBottom;
            }
            int clT, crT, ctT;
            if (rtlLayout && LocaleUtils.isRtlLayout()) {
                // Mirrors each child by its distance from the right edge: at width 300, two 100 px
                // children without margins land at 200..300 and 100..200.
                int offset = getMeasuredWidth() - cr1;
                clT = offset + lp.leftMargin;
                crT = offset + cWidth + lp.leftMargin;
                ctT = lp.topMargin + ct;
            } else {
                clT = cl + lp.leftMargin;
                ctT = lp.topMargin + ct;
                crT = clT + cWidth;
            }
            child.layout(clT, ctT, crT, ctT + cHeight);
            lineBottom += lp.topMargin + cHeight + lp.bottomMargin;
            cl += lp.leftMargin + cWidth + lp.rightMargin;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = BASE_INDEX;
        int height = BASE_INDEX;
        int lineWidth = BASE_INDEX;
        int lineHeight = BASE_INDEX;
        lineCount = 1;
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            // measureChild uses the parent's full specs and leaves out the child's margins, which
            // are added just below.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            childWidth += lp.leftMargin + lp.rightMargin;
            childHeight += lp.topMargin + lp.bottomMargin;
            // Example: at width 300, three 120 px children fill a row with 240, the third wraps,
            // lineCount becomes 2 and height is the two row heights summed. With singleLine
            // nothing wraps.
            if (lineWidth + childWidth > widthSize && !singleLine) {
                width = Math.max(lineWidth, childWidth);
                lineWidth = childWidth;
                height += lineHeight;
                lineHeight = childHeight;
                lineCount++;
            } else {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
            // The last row's width and height are added only here, so with no children both stay
            // 0.
            if (i == cCount - 1) {
                width = Math.max(width, lineWidth);
                height = height + lineHeight;
            }
        }
        // An EXACTLY spec wins; AT_MOST and UNSPECIFIED both take the computed content size.
        int w = widthMode == MeasureSpec.EXACTLY ? widthSize : width;
        int h = (heightMode == MeasureSpec.EXACTLY ? heightSize : height);
        setMeasuredDimension(w, h);
    }


    public void setAdapter(ListAdapter adapter) {
        // Detaches the old observer first, so the previous adapter no longer rebuilds this layout.
        if (this.adapter != null && observer != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        // Children are cleared at once but not rebuilt; no tags appear until the new adapter
        // reports a change.
        removeAllViews();
        this.adapter = adapter;
        if (this.adapter != null) {
            observer = new TagDataObserver();
            this.adapter.registerDataSetObserver(observer);
        }
    }

    public void setMaxCheckedLimitToast(String maxCheckedLimitToast) {
        this.maxCheckedLimitToast = maxCheckedLimitToast;
    }

    /**
     * Creates checkedOrder lazily and only while order tracking is on; the return value tells
     * callers whether to use it.
     */
    public boolean ensureCheckedOrder() {
        if (checkedLimitOrder) {
            if (checkedOrder == null) {
                checkedOrder = new LinkedList<>();
            }
        }
        return checkedLimitOrder;
    }

    public int getCheckedLimitOrderFirstIndex() {
        int first = -1;
        if (checkedOrder != null && checkedOrder.size() > 0) {
            try {
                // The oldest entry is parsed as a position; a null or empty list, or a non-numeric
                // entry, gives -1.
                first = Integer.parseInt(checkedOrder.get(BASE_INDEX));
            } catch (NumberFormatException e) {
                first = -1;
            }
        }
        return first;
    }

    public void setSingleLine(boolean line) {
        this.singleLine = line;
    }

    public void setIsCheckedLimitOrder(boolean b) {
        checkedLimitOrder = b;
    }

    public void setTagCheckedMode(int tagCheckMode) {
        this.tagCheckMode = tagCheckMode;
    }

    /**
     * 设置最大可选数量
     *
     * @param maxSelectCount
     */
    public void setMaxCheckedLimitNum(int maxSelectCount) {
        this.maxCheckedLimit = maxSelectCount;
    }

    public void setOnTagSelectListener(OnSelectionChangedListener tagSelectListener) {
        this.tagSelectListener = tagSelectListener;
    }

    public void setIsFromRoomType(Boolean fromRoomType) {
        this.fromRoomType = fromRoomType;
    }

}
