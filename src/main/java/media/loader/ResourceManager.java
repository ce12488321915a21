/*
 * Coordinates tasks kept in a PageDiffer. request caches callback Params per key pair and executes
 * or resumes conditions, while resume, pause, stop and cancel look a task up by id and resume its
 * conditions or start and cancel downloads. CompletionCallback feeds download results back through
 * updateState and notifyListeners. Callbacks stored by request are found again by getCallbacks
 * from a token's label and category.
 */
package media.loader;

import androidx.core.util.Pair;
import androidx.media3.exoplayer.analytics.s_2;

import app.condition.ActionDispatcher;
import app.condition.StatusCondition;
import app.condition.Token;
import app.filter.download.ActionRecord;
import app.filter.download.FilterDownloadController;
import app.filter.download.FilterItem;
import app.text.TextBuilder;
import app.widget.MultiTypeHolder;
import app.widget.TextHelper;
import sync.PageDiffer;
import sync.Triple2;

import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public class ResourceManager {

    public boolean completed;
    /**
     * Each listener receives onStateChanged whenever a task moves to finished.
     */
    public List<MessageListener> listeners = new LinkedList<>();
    public PageDiffer store = new PageDiffer(0);
    public MultiTypeHolder cache = new MultiTypeHolder(3);

    public ActionDispatcher loader = new ActionDispatcher();
    public FilterDownloadController tracker = new FilterDownloadController();

    public interface Marker2 {

    }

    // The synced rules' tags, by name.
    public static class TagTable {
        public final Map<String, String> map = new ConcurrentHashMap<>();
    }

    public final TagTable name2tag = new TagTable();

    public static class SingletonHolder {

        /**
         * Built once, on first access to the holder class; the constructor argument is ignored.
         */
        public static final ResourceManager INSTANCE = new ResourceManager(null);
        public static final ResourceManager instance = INSTANCE;
    }

    public ResourceManager(TextHelper ignored) {
    }

    public static ResourceManager getInstance() {
        return ResourceManager.SingletonHolder.INSTANCE;
    }

    // XOR-decodes data in place with the repeating key
    private static String decodeBytes(byte[] data, byte[] key) {

        // The key index j wraps independently of i: with a two-byte key, data[0] uses key[0],
        // data[1] uses key[1], and data[2] uses key[0] again. The caller's array is overwritten.
        int i = 0;
        int j = 0;

        while (i < data.length) {

            if (j >= key.length) {
                j = 0;
            }

            data[i] ^= key[j];
            i++;
            j++;
        }

        return new String(data, StandardCharsets.UTF_8);
    }

    public synchronized List<Pair<Token, StatusCondition>> getPairs(final String key) {

        Task2 task2 = store.findById(key);

        // Returns null when no task has this id, otherwise the task's ancestor token-condition
        // pairs.
        if (task2 == null) {

            return null;
        }

        return store.listAncestors(task2);
    }

    public final String buildKey(final String name, final String key) {

        StringBuilder builder = TextBuilder.newBuilderWith(name);

        // request and getCallbacks call this with the same argument order, so an entry stored by
        // one is found by the other.
        return TextBuilder.appendAll(builder, decodeBytes(new byte[]{(byte) 0x16}, new byte[]{(byte) 0x56, (byte) 0x70}), key);
    }

    public MultiTypeHolder getCache() {
        return cache;
    }

    public final Params[] getCallbacks(final String key, final String name) {

        Params[] callbacks = null;

        final String buff = buildKey(key, name);

        Object cv = getCache().getValue(buff);

        // A cached value that is not a Params array is treated as missing.
        if (cv != null && (cv instanceof Params[])) {

            callbacks = (Params[]) cv;

        }

        // Never returns null: a missing entry gives an empty array, which callers pass on as
        // varargs.
        if (callbacks == null) {

            callbacks = new Params[0];
        }

        return callbacks;
    }


    public synchronized void cancel(String name) {

        Task2 task2 = store.findById(name);

        if (task2 == null) {

            return;
        }

        // The task's parent conditions are resumed with their cached callbacks before its
        // ancestors are marked with status 2.
        resume(task2.key);

        List<Pair<Token, StatusCondition>> ancestors = store.listAncestors(task2);

        for (Pair<Token, StatusCondition> tptp : ancestors) {

            tptp.second.setStatus(2);
        }

        List<Pair<ActionRecord, FilterItem>> pairs = store.pairEntries(task2);


        // Downloads start only when the task has at least one ancestor; each one reports back
        // through a CompletionCallback into updateState.
        if (ancestors.size() > 0) {

            for (Pair<ActionRecord, FilterItem> pair : pairs) {

                tracker.startDownload(task2, pair.first, pair.second, new CompletionCallback(this, pair, task2, 0));
            }
        }

    }

    /**
     * Not synchronized itself; CompletionCallback calls it while holding the singleton's lock.
     */
    public final void notifyListeners(final Task2 task2) {

        for (MessageListener listener : listeners) {
            listener.onStateChanged(task2);
        }
    }


    public synchronized void request(final String key,
                                     final String name, List<String> names, Params... callbacks) {

        // The callbacks are cached before anything runs, so later resume, stop and retryPending
        // calls can recover them through getCallbacks.
        cache.putValue(buildKey(key, name), callbacks);

        List<Pair<Task2, List<Pair<Token, StatusCondition>>>> pairs = store.findMatches(key, name);

        for (Pair<Task2, List<Pair<Token, StatusCondition>>> pair : pairs) {

            if (pair.first.state == 1) {

                continue;

            }

            // For this one name, every condition of the task is resumed and the names filter is
            // not applied.
            if (decodeBytes(new byte[]{(byte) 0xd2, (byte) 0xb, (byte) 0xd2, (byte) 0x13, (byte) 0xc3, (byte) 0x22, (byte) 0xdb, (byte) 0x18, (byte) 0xd6, (byte) 0xb, (byte) 0xd2}, new byte[]{(byte) 0xb7, (byte) 0x7d}).equals(name)) {

                Task2 task2 = pair.first;

                for (Pair<Token, StatusCondition> pair2 : pair.second) {

                    loader.resume(task2, pair2.first, pair2.second, callbacks);
                }

                continue;
            }

            for (Pair<Token, StatusCondition> tuple : pair.second) {

                Token token2 = tuple.first;
                StatusCondition condition = tuple.second;

                // A null or empty names list selects every condition; otherwise only listed titles
                // run, e.g. names ["a"] runs a condition titled "a" and skips one titled "b".
                boolean flag = names == null || names.size() <= 0 || names.contains(condition.title);

                if (!flag) {

                    continue;

                }

                loader.execute(pair.first,
                        token2,
                        condition, new s_2(this, condition, pair, 2), callbacks);

            }

        }
    }

    public synchronized void retryPending(final String name) {

        PageDiffer differ = store;
        Objects.requireNonNull(differ);

        List<Triple2<Task2, Token, StatusCondition>> list = new LinkedList<>();

        // Only unfinished tasks (state 0) are scanned; collectPending appends to the shared list,
        // and that list is resumed only after the scan ends.
        for (Task2 task2 : (List<Task2>) differ.first) {

            if (task2.state == 0) {

                differ.collectByKey(name, task2, task2.source, list);
            }
        }

        for (Triple2<Task2, Token, StatusCondition> item : list) {

            // The token's label and category take the roles of request's key and name when the
            // cache key is rebuilt.
            Params[] callbacks = getCallbacks(item.second.label, item.second.category);

            loader.resume(item.first, item.second, item.third, callbacks);

        }

    }

    public synchronized void detach(final String name) {

        List<Triple2<Task2, ActionRecord, FilterItem>> list = store.findByName(name);

        for (Triple2<Task2, ActionRecord, FilterItem> item : list) {

            tracker.cancelDownload(item.first, item.second, item.third);
        }

    }


    public synchronized void resume(final String name) {

        Task2 task2 = store.findById(name);

        if (task2 == null) {

            return;
        }

        // Resumes each parent condition with the callbacks cached for its token; an unknown id
        // does nothing.
        List<Pair<Token, StatusCondition>> pairs = store.listParents(task2);

        for (Pair<Token, StatusCondition> tptp : pairs) {

            Params[] callbacks = getCallbacks(tptp.first.label, tptp.first.category);

            loader.resume(task2, tptp.first, tptp.second, callbacks);
        }
    }


    public synchronized void pause(final String name) {

        Task2 task2 = store.findById(name);

        if (task2 == null) {

            return;
        }

        // Cancels downloads for the task's required entries only; its conditions are left as they
        // are.
        List<Pair<ActionRecord, FilterItem>> pairs = store.pairRequired(task2);

        for (Pair<ActionRecord, FilterItem> pair : pairs) {

            tracker.cancelDownload(task2, pair.first, pair.second);
        }

    }


    public synchronized void stop(final String name) {

        final Task2 task2 = store.findById(name);

        if (task2 == null) {

            return;
        }

        // Does what resume and then pause do, in that order, under a single lock.
        List<Pair<Token, StatusCondition>> pairs = store.listParents(task2);

        for (Pair<Token, StatusCondition> tptp : pairs) {

            Params[] callbacks = getCallbacks(tptp.first.label, tptp.first.category);

            loader.resume(task2, tptp.first, tptp.second, callbacks);
        }

        List<Pair<ActionRecord, FilterItem>> pairs2 = store.pairRequired(task2);

        for (Pair<ActionRecord, FilterItem> pair : pairs2) {

            tracker.cancelDownload(task2, pair.first, pair.second);
        }

    }

    // Marks the task finished once every filter item has status 2; true if the state advanced
    public final boolean updateState(final Task2 task2) {

        // Example: preState 0 with item statuses [2, 2] gives state 1 and returns true; statuses
        // [2, 0] keep state 0 and return false; a task already at 1 stays at 1 and returns false.
        int preState = task2.state;

        List<FilterItem> filters = task2.listeners;

        // An empty list leaves the state unchanged, so a task with no items never finishes here.
        if (filters.size() > 0) {

            int size = filters.size();
            boolean allDone = true;

            for (int i = 0; i < size; i++) {

                if (filters.get(i).status != 2) {

                    allDone = false;
                    break;
                }
            }

            task2.setState(allDone ? 1 : 0);
        }

        return task2.state > preState;
    }

}
