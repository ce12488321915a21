/*
 * Item that supplies its view either by delegating to an attached ViewFactory, passing itself as
 * the adapter argument, or by returning a preset contentView.
 */
package app.widget.adapter;

import android.view.View;
import android.view.ViewGroup;

import app.widget.factory.ViewFactory;

public class BaseItem<T extends BaseItem> implements ViewFactory<T>{

    public ViewFactory viewFactory;

    public View contentView;

    @Override
    public View createView(ViewGroup parent, int viewType, T adapter) {
        if (viewFactory != null) {
            return viewFactory.createView(parent, viewType, this);
        } else {
            // Without a factory, contentView is returned as it is, which may be null.
            return contentView;
        }
    }
}
