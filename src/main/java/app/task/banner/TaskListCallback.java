/*
 * Handles the reply to a task-list request. A parsed reply has its token checked and its raw JSON
 * cached to a file. Only a successful reply stores each task's id and pacecount in the task-list
 * table, records the gold of one specific task id in AccountManager2, and is then forwarded. A
 * reply that can't be parsed, or a code other than 1, is forwarded as an error TaskListResult. An
 * empty body with code 1 forwards nothing.
 */
package app.task.banner;

import android.text.TextUtils;

import com.galvatix.db.auto_genx.TaskList;
import com.galvatix.db.auto_genx.TaskListDao;
import com.galvatix.tasksystem.result.TaskListResult;
import com.galvatix.video.chat.request.result.AccessTokenResult;

import app.media2.ResultCallback;

import app.fileutil.FileUtils;

import storage.StorageUtils;

import app.database2.DbProvider;
import app.database2.TaskDaoManager;

import app.config9.AccountManager2;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class TaskListCallback implements ResultCallback {

    public final TaskManager2 manager;

    public TaskListCallback(TaskManager2 manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(int code, Object result) {
        if (code == 1) {
            String json = (String) result;
            if (!TextUtils.isEmpty(json)) {
                TaskListResult taskListResult = TaskListResult.parse(json);
                if (taskListResult != null) {
                    AccessTokenResult.checkToken(taskListResult.getStatus());
                }

                if (taskListResult != null) {
                    // The raw JSON travels with the result as sOriginData.
                    taskListResult.sOriginData = json;
                    Objects.requireNonNull(TaskManager.getInstance());
                    File taskFileDir = StorageUtils.getDir("", true, false);
                    String taskFilePath = null;
                    // The cache path is the directory plus a separator plus an XOR-built file
                    // name; if the directory is null, the path stays null.
                    if (taskFileDir != null) {
                        // XOR-decoded string literal
                        byte[] fileNameBytes = {65, 57, 70, 51, 106, 59, 90, 54, 83, 49, 82};
                        byte[] fileNameMask = {53, 88};
                        for (int i = 0; i < fileNameBytes.length; i++) {
                            fileNameBytes[i] ^= fileNameMask[i % fileNameMask.length];
                        }
                        taskFilePath = taskFileDir.getAbsolutePath() + File.separatorChar
                                + new String(fileNameBytes, StandardCharsets.UTF_8);
                    }
                    FileUtils.writeStringToFile(json, taskFilePath);

                    // An unsuccessful reply is still cached above, but it writes no rows and is
                    // not forwarded.
                    if (taskListResult.isSuccess()) {
                        for (TaskListResult.Data data : taskListResult.data) {
                            TaskDaoManager daoManager = DbProvider.getDaoManager();
                            // Each row holds the task id, 0L and pacecount.
                            TaskList taskList = new TaskList(data.id, 0L, data.pacecount);
                            // Locking on daoManager orders this writer against others using the
                            // same monitor; the inner lock on the same object is reentrant, so it
                            // can't deadlock this thread.
                            synchronized (daoManager) {
                                if (daoManager.taskListDao != null) {
                                    de.greenrobot.dao.Property tidProperty = TaskListDao.Properties.Tid;
                                    String tid = taskList.getTid();
                                    Objects.requireNonNull(tidProperty);
                                    de.greenrobot.dao.query.WhereCondition condition = new de.greenrobot.dao.query.WhereCondition.PropertyCondition(tidProperty, "=?", tid);
                                    de.greenrobot.dao.query.QueryBuilder<TaskList> queryBuilder = daoManager.taskListDao.queryBuilder();
                                    queryBuilder.where(condition);
                                    queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
                                    synchronized (daoManager) {
                                        TaskListDao dao = daoManager.taskListDao;
                                        if (dao != null) {
                                            // insertOrReplace means a repeated tid overwrites its
                                            // row instead of adding a second one.
                                            dao.insertOrReplace(taskList);
                                        }
                                    }
                                }
                            }
                            Objects.requireNonNull(manager);
                            // XOR-decoded string literals
                            byte[] taskIdBytes = {76};
                            byte[] taskIdMask = {122, 124};
                            for (int i = 0; i < taskIdBytes.length; i++) {
                                taskIdBytes[i] ^= taskIdMask[i % taskIdMask.length];
                            }
                            // The one-byte id is built with mask[0] only; just the matching task
                            // writes its gold under an XOR-built key.
                            if (new String(taskIdBytes, StandardCharsets.UTF_8).equals(data.id)) {
                                AccountManager2 accountManager = AccountManager2.getInstance();
                                byte[] keyBytes = {-59, -40, -41, -62, -45, -17, -60, -43, -63, -47, -60, -44, -23,
                                        -58, -41, -36, -61, -43};
                                byte[] keyMask = {-74, -80};
                                for (int i = 0; i < keyBytes.length; i++) {
                                    keyBytes[i] ^= keyMask[i % keyMask.length];
                                }
                                accountManager.putValue(new String(keyBytes, StandardCharsets.UTF_8), data.gold);
                            }
                        }
                        // Forwarded once, after every task row is processed.
                        le0.c_2.c().j(taskListResult);
                    }
                } else {
                    // parse returned null, so an error result is forwarded.
                    taskListResult = new TaskListResult();
                    taskListResult.setError();
                    le0.c_2.c().j(taskListResult);
                }
            }
        } else {
            TaskListResult taskListResult = new TaskListResult();
            taskListResult.setError();
            le0.c_2.c().j(taskListResult);
        }
    }
}
