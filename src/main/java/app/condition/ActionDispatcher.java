/*
 * Starts or restarts the work tied to one StatusCondition on the shared thread pool, using its
 * status as a guard against starting twice. execute acts only when the status is neither 1 nor 2.
 * It moves the condition to 1 and queues a kind-0 DispatchTask that calls the ConfigHandler looked
 * up by the token's description. resume acts only on a condition at 1: it resets it to 0 and
 * queues a TaskRunnable for the same handler.
 */
package app.condition;

import androidx.media3.exoplayer.analytics.s_2;

import media.loader.Params;
import media.loader.Task2;
import app.battle.Logger2;
import app.pipeline.ConfigHandler;
import app.pipeline.Handler2;
import app.pipeline.HandlerRegistry;
import app.startup2.TaskRunnable;
import executor.ThreadPool;
import app.util.CryptoTables;

import com.beldetia.apollo.log.PrintMode;

public class ActionDispatcher {

    public void execute(Task2 startup, Token token, StatusCondition target, Handler2.Callback2 callbackTask, Params... params) {
        // Status 1 is set by an earlier execute, so a repeat call while it is still 1 does nothing
        // and the callback is not invoked.
        if (target.status == 1) {
            return;
        }
        // Status 2 counts as already satisfied: the callback gets true at once on the calling
        // thread, and nothing is queued.
        if (target.status == 2) {
            callbackTask.onComplete(true);
            return;
        }
        // Set before queuing so that a repeated execute sees 1 and returns. setStatus also pushes
        // the now-false enable state up to parent nodes.
        target.setStatus(1);
        final ConfigHandler config = HandlerRegistry.getConfig(token.description);
        final DispatchTask task = new DispatchTask(config, startup, token, target, callbackTask, params, 0);
        ThreadPool.Holder.EXECUTOR.execute(task);
        // the values below are computed but not used
        CryptoTables.tableG.decode(new byte[]{}, new byte[]{});
        CryptoTables.tableG.decode(new byte[]{}, new byte[]{});
        CryptoTables.tableG.decode(new byte[]{}, new byte[]{});
        final String serviceName = startup.key;
        final PrintMode mode = PrintMode.LINE;
        final String logTag = Logger2.TAG;
    }

    public void resume(Task2 startup, Token token, StatusCondition target, Params... params) {
        if (target.status != 1) {
            return;
        }
        // Dropping back to 0 before queuing lets a later execute start again.
        target.setStatus(0);
        final ConfigHandler config = HandlerRegistry.getConfig(token.description);
        final TaskRunnable task = new TaskRunnable(config, startup, token, target, params);
        ThreadPool.Holder.EXECUTOR.execute(task);
        // the values below are computed but not used
        CryptoTables.tableG.decode(new byte[]{}, new byte[]{});
        CryptoTables.tableG.decode(new byte[]{}, new byte[]{});
        CryptoTables.tableG.decode(new byte[]{}, new byte[]{});
        final String serviceName = startup.key;
        final PrintMode mode = PrintMode.LINE;
        final String logTag = Logger2.TAG;
    }
}
