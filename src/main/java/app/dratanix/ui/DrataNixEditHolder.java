/*
 * Holds an ArticleListFragment as the tab change listener for DrataNixEditDialog; it overrides no
 * listener method.
 */
package app.dratanix.ui;

import com.beldetia.user.bag.dialog.DrataNixEditDialog;

import app.bag.ArticleListFragment;

public class DrataNixEditHolder implements DrataNixEditDialog.TabsChangedListener {
    public final ArticleListFragment store;

    public DrataNixEditHolder(ArticleListFragment articleListFragment) {
        this.store = articleListFragment;
    }
}
