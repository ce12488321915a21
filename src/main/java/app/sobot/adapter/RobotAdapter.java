package app.sobot.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sobot.chat.api.model.SobotRobot;

import java.util.List;

/** The robots of the customer-service picker, one cell each; the selected robot's cell is marked selected. */
public class RobotAdapter extends BaseAdapter {

    public List items;
    public Context context;

    public RobotAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell;
        if (convertView instanceof TextView) {
            cell = (TextView) convertView;
        } else {
            cell = new TextView(this.context);
            cell.setGravity(Gravity.CENTER);
            int padding = (int) (12 * this.context.getResources().getDisplayMetrics().density);
            cell.setPadding(padding, padding, padding, padding);
        }
        SobotRobot robot = (SobotRobot) getItem(position);
        cell.setText(robot.getRobotFlag());
        cell.setSelected(robot.isSelected());
        return cell;
    }
}
