/*
 * Page item that builds one grid page view. An attached ViewFactory takes precedence; otherwise a
 * SobotPlusPageView is created once with numColumns and then reused.
 */
package app.widget.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.sobot.chat.widget.kpswitch.view.plus.SobotPlusPageView;

import java.util.List;

public class GridPageItem<T> extends BaseItem{

    public int pageSize;

    public int numColumns;

    public List<T> items;

    @Override
    public View createView(ViewGroup parent, int viewType, BaseItem adapter) {
        adapter = (GridPageItem)adapter;
        View view;
        if (viewFactory != null) {
            view = viewFactory.createView(parent, viewType, this);
        } else {
            // The page view is made on the first call and cached in contentView, so later calls
            // return the same instance and later changes to numColumns are not applied to it.
            if (contentView == null) {
                SobotPlusPageView pageView = new SobotPlusPageView(parent.getContext());
                pageView.setNumColumns(numColumns);
                contentView = pageView;
            }
            view = contentView;
        }
        return view;
    }
}
