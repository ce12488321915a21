/*
 * Wraps a NoteLetterMsg as a sendable message payload. encode turns the letter into JSON through
 * MessageJsonCodec.encodeMsg and then into bytes. The byte[] constructor reverses this with
 * MessageJsonCodec.parseNoteLetter. The message tag and the charset names are kept masked and are
 * rebuilt by xorDecode. The show and send probabilities are fixed at 1.
 */
package com.beldetia.letter.message.rong;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ParcelCreator")
public class NoteOpenInvinteContent extends BaseContent {
    public NoteLetterMsg letterMsg;
    /**
     * Unmasked once when the class is initialised; getMessageTag returns this same string.
     */
    public static final String MESSAGE_TAG = xorDecode(new byte[]{91, 83, 74, 25, 84, 76, 78, 70, 74, 86, 88, 79, 83, 64, 83, 71, 95},new byte[]{58,35});

    // Strings are stored XOR-masked with a repeating key and unmasked as UTF-8 at runtime.
    private static String xorDecode(byte[] data, byte[] key) {
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            // The key index wraps, so with a 2-byte key the bytes at 0, 2, 4 use key[0] and the
            // bytes at 1, 3, 5 use key[1]; the array is changed in place, which works because
            // every caller passes a fresh literal.
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return new String(data, charset);
    }

    public NoteOpenInvinteContent() {
        this.letterMsg = new NoteLetterMsg();
    }

    /**
     * Returns null when the codec output is not valid JSON, so callers must check the result.
     */
    public JSONObject buildJson() {
        try {
            String json = MessageJsonCodec.encodeMsg(letterMsg);
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject;
        } catch (JSONException e) {
            xorDecode(new byte[]{52, 30, 49, 3, 59, 53, 29, 40, 14, 57, 23, 34, 16},new byte[]{126,77});
            e.getMessage();
        }
        return null;
    }

    @Override
    public byte[] encode() {
        // Yields null if the JSON cannot be built or the named charset is unknown to the runtime.
        JSONObject jsonObj = buildJson();
        if (jsonObj != null) {
            try {
                String json = jsonObj.toString();
                return json.getBytes(xorDecode(new byte[]{63, 84, 44, 45, 82},new byte[]{106,0}));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    public void setLetterMsg(NoteLetterMsg letterMsg) {
        this.letterMsg = letterMsg;
    }

    public NoteOpenInvinteContent(Parcel in) {
        this.letterMsg = new NoteLetterMsg();
        // The letter's state comes entirely from the Parcel through NoteLetterMsg's Parcel
        // constructor.
        this.letterMsg = new NoteLetterMsg(in);
    }


    public NoteOpenInvinteContent(String title, String summary, String messageId, int readState,
                                  String content, String extraData, String avatarUrl,
                                  int direction, String localPath, String remotePath,
                                  int mediaType, int width, String tag, int retryCount, int downloadState) {
        // Fields that are not parameters keep the defaults of a new NoteLetterMsg.
        letterMsg = new NoteLetterMsg();
        letterMsg.title = title;
        letterMsg.summary = summary;
        letterMsg.messageId = messageId;
        letterMsg.readState = readState;
        letterMsg.content = content;
        letterMsg.extraData = extraData;
        letterMsg.avatarUrl = avatarUrl;
        letterMsg.direction = direction;
        letterMsg.localPath = localPath;
        letterMsg.remotePath = remotePath;
        letterMsg.mediaType = mediaType;
        letterMsg.width = width;
        letterMsg.tag = tag;
        letterMsg.retryCount = retryCount;
        letterMsg.downloadState = downloadState;
    }

    public NoteOpenInvinteContent(byte[] data) {
        super(data);
        // Set first so that letterMsg stays a non-null empty message if the charset lookup throws
        // before parsing.
        this.letterMsg = new NoteLetterMsg();
        try {
            String json = new String(data, xorDecode(new byte[]{-90, -29, -75, -102, -53},new byte[]{-13,-73}));
            this.letterMsg = MessageJsonCodec.parseOptString(json);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    @Override
    public double probabilityOfShow(int what) {
        // Always 1, whatever the value of what.
        return 1;
    }

    @Override
    public double probabilityOfSend(int what) {
        return 1;
    }
}
