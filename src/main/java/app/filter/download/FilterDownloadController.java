/*
 * Starts and cancels filter downloads by changing a FilterItem's status and handing a task to the
 * shared TaskExecutor. Each task gets the handler registered for the action record's id. A start
 * is ignored at status 1 or 2, and a cancel is ignored unless the status is 1.
 */
package app.filter.download;

import androidx.media3.exoplayer.source.o_2;

import anchor.subscribe.pay.SubscriptionTask;

import app.event.registry.ItemRegistry;
import app.executor.TaskExecutor;
import app.pipeline.DataHandler;
import app.pipeline.Handler2;
import app.pipeline.HandlerRegistry;
import app.util.CryptoTables;

import com.beldetia.apollo.log.PrintMode;

import java.util.Objects;

import media.loader.Task2;

public class FilterDownloadController {

    public FilterDownloadController() {
    }

    public void startDownload(Task2 task2, ActionRecord actionRecord, FilterItem filterItem, Handler2.Callback2 callback2) {
        int status = filterItem.status;
        // Ignores an item already at status 1 or 2, so repeated calls do not queue a second task.
        if (status == 1 || status == 2) {
            return;
        }
        // Set before the task is queued, so a call made while the task runs is rejected.
        filterItem.setStatus(1);
        DataHandler data = HandlerRegistry.getData(actionRecord.id);
        SubscriptionTask subscriptionTask = new SubscriptionTask(data, task2, actionRecord, filterItem, callback2, 2);
        TaskExecutor.Holder.INSTANCE.execute(subscriptionTask);
        CryptoTables.tableG.decode(new byte[] {}, new byte[] {});
        Objects.requireNonNull(data);
        CryptoTables.tableG.decode(new byte[] {}, new byte[] {});
        CryptoTables.tableG.decode(new byte[] {}, new byte[] {});
        String key = task2.key;
        PrintMode mode = PrintMode.LINE;
        String str = ItemRegistry.primaryKey;
    }

    public void cancelDownload(Task2 task2, ActionRecord actionRecord, FilterItem filterItem) {
        // Only status 1 can be cancelled; resetting it to 0 lets startDownload run again for the
        // same item.
        if (filterItem.status != 1) {
            return;
        }
        filterItem.setStatus(0);
        DataHandler data = HandlerRegistry.getData(actionRecord.id);
        o_2 cancelTask = new o_2(data, task2, actionRecord, filterItem, 4);
        TaskExecutor.Holder.INSTANCE.execute(cancelTask);
        CryptoTables.tableG.decode(new byte[] {}, new byte[] {});
        data.getClass();
        CryptoTables.tableG.decode(new byte[] {}, new byte[] {});
        CryptoTables.tableG.decode(new byte[] {}, new byte[] {});
        String key = task2.key;
        PrintMode mode2 = PrintMode.LINE;
        String str = ItemRegistry.primaryKey;
	}
}
