/*
 * Reports the end of one filter-item download back to ResourceManager. It records success or
 * failure on the item, then asks the manager whether the item's task has now finished, and
 * notifies listeners only on that transition.
 */
package media.loader;

import androidx.core.util.Pair;

import java.util.Objects;

import app.filter.download.FilterItem;
import app.pipeline.Handler2;

public final class CompletionCallback implements Handler2.Callback2 {


    public final ResourceManager owner;
    public final Pair input2;
    public final Task2 task2;
    public final int marker2;

    public CompletionCallback(final ResourceManager owner,
                       final Pair input2,
                       final Task2 task2,
                       final int marker2) {
        this.marker2 = marker2;
        this.owner = owner;
        this.input2 = input2;
        this.task2 = task2;
    }

    @Override
    public final void onComplete(boolean flag) {
        switch (marker2) {

            case 0: {

                ResourceManager owner = this.owner;
                Pair input = this.input2;
                Task2 task2 = this.task2;
                Objects.requireNonNull(owner);

                // Locks the singleton, the same monitor the manager's synchronized methods hold
                // when they are called on getInstance(), so status writes and the state check do
                // not interleave with them.
                synchronized (ResourceManager.SingletonHolder.INSTANCE) {

                    if (flag) {
                        ((FilterItem) input.second).status = 2;
                    } else {
                        ((FilterItem) input.second).status = 0;
                    }

                    // With two items, the first success leaves the other at 0, so nothing is sent;
                    // the second sets state 1 and notifies once; later completions find state 1
                    // already set and get false.
                    if (owner.updateState(task2)) {

                        owner.notifyListeners(task2);

                    }
                }

                break;
            }

            default: {

                ResourceManager owner = this.owner;
                Pair input = this.input2;
                Task2 task2 = this.task2;
                Objects.requireNonNull(owner);

                synchronized (ResourceManager.SingletonHolder.INSTANCE) {

                    if (flag) {
                        ((FilterItem) input.second).status = 2;
                    } else {
                        ((FilterItem) input.second).status = 0;
                    }

                    if (owner.updateState(task2)) {

                        owner.notifyListeners(task2);

                    }
                }

                break;
            }
        }
    }
}
