package app.panel1;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import app.helper.ResourceHelper;

/**
 * The emoticon panel of the customer-service input: a grid of the Unicode emoticons block whose
 * clicks go to the callback.
 */
public class EmoticonPanel extends BasePanel {
    public static final int COLUMNS = 7;
    public static final int FIRST_EMOTICON = 0x1F600;
    public static final int LAST_EMOTICON = 0x1F64F;

    public GridView gridView;
    public Bundle bundle;

    public EmoticonPanel(Context context) {
        super(context);
    }

    public static String emoticonAt(int position) {
        return new String(Character.toChars(FIRST_EMOTICON + position));
    }

    @Override
    public View createView(Context context) {
        gridView = new GridView(context);
        gridView.setTag(context.getResources().getResourceEntryName(ResourceHelper.getResourceId(context, "id", "sobot_btn_emoticon_view")));
        return gridView;
    }

    @Override
    public void create() {
        gridView.setNumColumns(COLUMNS);
        gridView.setAdapter(new EmoticonAdapter());
    }

    @Override
    public void initViews() {
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            if (callback != null) {
                callback.onEmoticonClick(emoticonAt(position));
            }
        });
    }

    @Override
    public void update(Bundle bundle) {
        this.bundle = bundle;
        gridView.setSelection(0);
    }

    private static class EmoticonAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return LAST_EMOTICON - FIRST_EMOTICON + 1;
        }

        @Override
        public Object getItem(int position) {
            return emoticonAt(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            view.setTextSize(24);
            view.setText(emoticonAt(position));
            return view;
        }
    }
}
