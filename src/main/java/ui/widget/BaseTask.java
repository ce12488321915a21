package ui.widget;

import app.ui.scroll.StaggeredScrollListener;

/**
 * A list's load-more step: as a scroll listener it runs when the list is scrolled to its end, and
 * as a Runnable it runs when posted. Subclasses put the step under one of the names below; each
 * name passes on to the next (loadMore, onLoadMore, execute, onTimeout, run), so whichever one a
 * subclass overrides is reached from either entry. A guard stops the chain once it has come round.
 */
public abstract class BaseTask extends StaggeredScrollListener implements Runnable {

    private boolean running;

    @Override
    public void run() {
        if (running) {
            return;
        }
        running = true;
        try {
            loadMore();
        } finally {
            running = false;
        }
    }

    @Override
    public void loadMore() {
        onLoadMore();
    }

    public void onLoadMore() {
        execute();
    }

    public void execute() {
        onTimeout();
    }

    public void onTimeout() {
        run();
    }
}
