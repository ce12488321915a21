package app.chat.join;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import app.download2.CacheManager;
import app.download2.EventRecord;
import app.live.gift.PetRequestTask;
import app.chat.net.ChatHistoryEmptyHandler;
import app.chat.net.HttpRequestSender;
import app.text.TextBuilder;
import app.util3.HandlerThreads;

public class ImageSaveQueue {
    /** The segment readers opened for the current replay, by segment time. */
    public HashMap<Long, ChatLogReader> readers;
    
    public static ImageSaveQueue getInstance() {
        return InstanceHolder.instance;
    }
    
    /** The cache file of one segment of a replay, named from the video id and the segment time. */
    public File getFile(String videoId, String segmentName) {
        return CacheFileReader.getInstance().buildFile(videoId, segmentName);
    }
    

    public static class InstanceHolder {
        public static ImageSaveQueue instance = new ImageSaveQueue();
    }

    public void saveImage(final PetRequestTask.PetRecord record, final String key) {
        if (record == null) {
            return;
        }
        PrintStream out = System.out;
        byte[] bs = {};
        byte[] mask = {116, 31};
        int length = bs.length;
        int maskLength = mask.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= maskLength) {
                j = 0;
            }
            bs[i] ^= mask[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        out.println(new String(bs, charset));
        if (handler == null) {
            Looper looper = HandlerThreads.getPrimaryHandler().getLooper();
            handler = new Handler(looper);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                boolean exists = CacheFileReader.getInstance().buildFile(key,
                        TextBuilder.concat(new StringBuilder(), record.timestamp, "")).exists();
                if (!exists) {
                    int uid = HttpRequestSender.DEFAULT;
                    HttpRequestSender sender = HttpRequestSender.Holder.INSTANCE;
                    String text = record.text;
                    String path = key;
                    String subject = "" + record.timestamp;

                    Objects.requireNonNull(sender);
                    final CacheFileReader cacheFileReader = CacheFileReader.getInstance();
                    ChatHistoryEmptyHandler emptyHandler = new ChatHistoryEmptyHandler(sender);
                    cacheFileReader.tag = text;
                    File file = cacheFileReader.buildFile(path, subject);
                    byte[] bs2 = {};
                    byte[] mask2 = {-39, 16};
                    int i2 = 0;
                    int j2 = 0;
                    while (i2 < 10) {
                        if (j2 >= 2) {
                            j2 = 0;
                        }
                        bs2[i2] ^= mask2[j2];
                        i2++;
                        j2++;
                    }
                    Charset charset1 = StandardCharsets.UTF_8;
                    new String(bs2, charset1);
                    file.getAbsolutePath();

                    if (!file.exists()) {
                        try {
                            file.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                            return;
                        }
                        EventRecord.Builder builder = new EventRecord.Builder(text);
                        builder.host = file.getAbsolutePath();
                        builder.retry = true;
                        builder.active = 1;
                        byte[] bs4 = {};
                        byte[] mask4 = {71, 57};
                        int i4 = 0;
                        int j4 = 0;
                        while (i4 < 10) {
                            if (j4 >= 2) {
                                j4 = 0;
                            }
                            bs4[i4] ^= mask4[j4];
                            i4++;
                            j4++;
                        }
                        Charset charset2 = StandardCharsets.UTF_8;
                        builder.level = new String(bs4, charset2);
                        EventRecord globalEventRecord = new EventRecord(builder);
                        CacheManager.Holder.INSTANCE.sendRequestWithListener(globalEventRecord,
                                new ForwardingCallbackAlt(cacheFileReader, emptyHandler));
                    }
                    return;
                }

                ArrayList<PetRequestTask.PetRecord> tasks = InstanceHolder.instance.pendingTasks;
                if (tasks == null) {
                    return;
                }
                ArrayList<PetRequestTask.PetRecord> temp = new ArrayList<>();
                for (int i = 0; i < tasks.size(); ++i) {
                    PetRequestTask.PetRecord item = tasks.get(i);
                    if (!CacheFileReader.getInstance().buildFile(key,
                            TextBuilder.concat(new StringBuilder(), item.timestamp, "")).exists()) {
                        saveImage(record, key);
                        temp.add(item);
                        break;
                    } else {
                        temp.add(item);
                    }
                }

                for (PetRequestTask.PetRecord petRecord : temp) {
                    tasks.remove(petRecord);
                }
            }
        });
    }

    public HashMap<Long, ChatLogReader> readersById;

    public int pendingCount;

    public ArrayList<PetRequestTask.PetRecord> completedTasks;

    public Handler handler;

    public ArrayList<PetRequestTask.PetRecord> pendingTasks;

    private ImageSaveQueue() {
    }

}
