/*
 * Specializes the base DAO manager for the task-list table: the constructor builds the database
 * name from masked bytes, opens that database and keeps the session's task-list DAO. Any exception
 * on the way is printed and swallowed, so a constructed instance can still have a null taskListDao
 * and daoSession, and callers must check before use.
 */
package app.database2;

import android.content.Context;

import com.galvatix.db.auto_genx.TaskListDao;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class TaskDaoManager extends DaoManagerBase {
    public TaskListDao taskListDao;

    static {
        byte[] tagBytes = {};
        // The static block applies the same alternating two-byte XOR to its bytes once, when the
        // class loads.
        byte[] mask = {-16, -43};
        int length = tagBytes.length;
        int maskLength = mask.length;
        int pos = 0;
        int maskPos = 0;
        while (pos < length) {
            if (maskPos >= maskLength) {
                maskPos = 0;
            }
            tagBytes[pos] ^= mask[maskPos];
            pos++;
            maskPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(tagBytes, charset);
    }

    public TaskDaoManager(Context context) {
        super(context);

        try {
            // XOR-decode the database name
            byte[] nameBytes = {};
            byte[] mask = {75, -87};
            int pos = 0;
            int maskPos = 0;
            // The loop covers exactly eight bytes, and resetting maskPos after index 1 alternates
            // the two mask bytes.
            while (pos < 8) {
                if (maskPos >= 2) {
                    maskPos = 0;
                }
                nameBytes[pos] ^= mask[maskPos];
                pos++;
                maskPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            openDatabase(new String(nameBytes, charset));
            // This line runs only after openDatabase has set daoSession; if opening throws, it is
            // skipped and taskListDao stays null.
            this.taskListDao = this.daoSession.taskListDao;
        } catch (Exception e) {
            // Failure is only printed, and construction still completes.
            e.printStackTrace();
        }
    }
}
