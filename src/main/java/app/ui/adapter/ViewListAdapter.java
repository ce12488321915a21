/*
 * Serves a caller-supplied list of prebuilt views to a list widget instead of inflating rows.
 * setViews copies the list in and notifies observers, and getView returns the stored view for a
 * position. When no stored view exists for a position, getView returns a blank View tagged with
 * placeholderTag. A recycled placeholder is swapped for the real view once one exists.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ViewListAdapter extends BaseAdapter {
    /**
     * getView recognises placeholders by comparing this value with convertView.getTag() through
     * equals, so only the tag's content matters, not the object identity.
     */
    public static final String placeholderTag;
    public final List<View> views = new ArrayList<>();
    public final Context context;
    // Decodes the tag that marks placeholder views
    static {
        byte[] decodedValue = new byte[]{-17, -71, -21, -78, -30, -92, -40, -77, -22, -90, -13, -81, -40, -96, -18, -77, -16};
        int valLen = decodedValue.length;
        byte[] byteKey = new byte[]{-121, -42};
        int keyLen = byteKey.length;
        int keyIndex = 0;
        // Repeating-key XOR: each value byte is XORed with byteKey[keyIndex], and keyIndex wraps
        // to 0 after the last key byte, so the key bytes alternate across the value.
        for (int i = 0; i< valLen; i++) {
            if (keyIndex >= keyLen) {
                keyIndex = 0;
            }
            decodedValue[i] ^= byteKey[keyIndex];
            keyIndex++;
        }
        placeholderTag = new String(decodedValue, StandardCharsets.UTF_8);
    }

    public ViewListAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is replaced, not appended to: it is cleared first so old views don't linger, and
     * notifyDataSetChanged makes the widget ask getView again.
     */
    public void setViews(List<View> viewList) {
        views.clear();
        views.addAll(viewList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object getItem(int i) {
        return views.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id refers to a slot rather than a particular view
        // across setViews calls.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result = null;
        if(convertView == null){
            if (views.size() > 0 && views.size() > position) {
                result = views.get(position);
            } else {
                result = new View(context);
                result.setTag(placeholderTag);
            }
        } else {
            // A recycled view is replaced only when it is a placeholder and a real view now exists
            // for this position; any other recycled view is returned unchanged.
            if (placeholderTag.equals(convertView.getTag()) && views.size() > 0 && views.size() > position) {
                result = views.get(position);
            } else {
                result = convertView;
            }
        }
        // A stored view may still sit in a parent from an earlier layout, and Android refuses to
        // add a view that already has a parent, so it is detached first.
        if (views.size() > 0 && result != null && result.getParent() != null) {
            ViewGroup parentView = (ViewGroup) result.getParent();
            parentView.removeView(result);
        }
        return result;
    }
}
