package app.chat.join;
import java.util.HashMap;
import app.chat.history.SegmentIndex;

import com.galvatix.video.chat.request.result.ChatHistoryListResult;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import codec.StringDecoder;
import app.download2.CacheManager;
import app.util.CryptoTables;

public class ChatLogReader {
    /** 1 while the segment index is loading; segments is the loaded index, ascending by time. */
    public int state;
    public ArrayList<SegmentIndex.Segment> segments;
    /** Segments still to download, the most wanted first. */
    public final ArrayList<SegmentIndex.Segment> pendingSegments = new ArrayList<>();
    /** One reader per segment time, kept so each keeps its own cursor. */
    public HashMap<Long, CacheFileReader> readers;
    public static final String LOG_TAG;
    public static final String LINE_SEPARATOR;

    public BufferedReader reader;
    public int readCount;
    public boolean hitLimit;
    public int[] counters = new int[3];
    public ArrayList<ChatHistoryListResult.ChatData> chatHistory;
    public FileReader fileReader;

    static {
        byte[] bs = {};
        StringDecoder decoder = CryptoTables.tableL;
        decoder.decode(bs, new byte[]{});
        LOG_TAG = decoder.decode(new byte[]{}, new byte[]{});
        LINE_SEPARATOR = decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
    }

    public static class Holder {
        public static final ChatLogReader INSTANCE = new ChatLogReader();
    }

    public final String readSecret() {
        String tag = CacheManager.TAG;
        CacheManager manager = CacheManager.Holder.INSTANCE;
        byte[] bs = {};
        byte[] mask = {90, 6};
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
        return manager.getSubDir(new String(bs, charset), true);
    }

    public ArrayList<String> readLines() {
        byte[] bs = {};
        byte[] mask = {-24, -34};
        int i = 0;
        int j = 0;
        while (i < 16) {
            if (j >= 2) {
                j = 0;
            }
            bs[i] ^= mask[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(bs, charset);
        String data = null;
        ArrayList<String> lines = new ArrayList<>();

        if (reader == null) {
            return null;
        }

        int counter = 0;
        try {
            String line;
            while (((line = reader.readLine()) != null) && (counter < 500)) {
                data = line;
                lines.add(data);
                counter++;
            }
            hitLimit = counter >= 500;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return lines;
    }

}
