/*
 * Holds a task item view, its task listener and a product together as a PageCache.PageTag, set
 * once in the constructor and exposed as final fields with no behaviour of its own.
 */
package app.countdown;

import app.data.Product;
import app.remote2.PageCache;

public class ResultCallback implements PageCache.PageTag {
    public final TaskItemView owner;
    public final TaskItemView.TaskListener listener;
    public final Product product;

    public ResultCallback(TaskItemView container, TaskItemView.TaskListener taskListener, Product product) {
        this.owner = container;
        this.listener = taskListener;
        this.product = product;
    }
}
