package app.ranking;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldetia.game.garritia.bean.GarriTiaTopInfo;

import java.util.ArrayList;
import java.util.List;

/** Feeds the turnplate's flipper with the latest winners, one line each: who won what. */
public class ResultCallback extends BaseAdapter {
    public final List<GarriTiaTopInfo> items = new ArrayList<>();

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public GarriTiaTopInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        GarriTiaTopInfo info = items.get(position);
        view.setSingleLine(true);
        view.setText(info.getNickname() + " " + info.getPrizeName());
        return view;
    }
}
