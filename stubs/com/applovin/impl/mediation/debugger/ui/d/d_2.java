/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.mediation.debugger.ui.d;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** A list of the debugger's rows, in sections, that tells its listener of each tap. */
public abstract class d_2 extends BaseAdapter {

    /** Told of each tap on a row. */
    public interface a_2 {
        void a(com.applovin.impl.mediation.debugger.ui.d.a_2 event, c_2 item);
    }

    protected final List<List<c_2>> sections = new ArrayList<>();
    private a_2 listener;

    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** Tells the listener of a tap on the row at that place. */
    public void a(int section, int row) {
        if (listener != null) {
            listener.a(new com.applovin.impl.mediation.debugger.ui.d.a_2(section, row), sections.get(section).get(row));
        }
    }

    @Override
    public int getCount() {
        int count = 0;
        for (List<c_2> rows : sections) count += rows.size();
        return count;
    }

    @Override
    public c_2 getItem(int position) {
        for (List<c_2> rows : sections) {
            if (position < rows.size()) return rows.get(position);
            position -= rows.size();
        }
        throw new IndexOutOfBoundsException();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        view.setText(getItem(position).l());
        return view;
    }
}
