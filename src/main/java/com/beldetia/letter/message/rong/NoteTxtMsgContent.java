/*
 * Carries a NoteLetterMsg as a text-message payload. The letter is serialised to JSON through
 * MessageJsonCodec.encodeMsg and then to bytes in encode. On receipt, the byte[] constructor
 * parses it with MessageJsonCodec.parseNoteMsg, passing 1 as the mode argument. xorDecode unmasks
 * the tag and the charset names when they are needed. Show and send probabilities are always 1.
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
public class NoteTxtMsgContent extends BaseContent {
    public NoteLetterMsg letterMsg;
    /**
     * Unmasked once at class initialisation and returned by getMessageTag.
     */
    public static final String MESSAGE_TAG = xorDecode(new byte[]{16, 115, 1, 57, 31, 108, 5, 102, 28, 112, 22, 96, 30, 109, 5, 102, 31, 119},
            new byte[]{113,3});

    // Strings are stored XOR-masked with a repeating key and unmasked as UTF-8 at runtime.
    private static String xorDecode(byte[] data, byte[] key) {
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            // Wraps the key index, so byte i is combined with key[i % keyLength]; for example,
            // data byte 3 with a 2-byte key uses key[1].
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

    public NoteTxtMsgContent() {
        this.letterMsg = new NoteLetterMsg();
    }

    /**
     * Returns null on JSONException; encode checks for this before converting.
     */
    public JSONObject buildJson() {
        try {
            String json = MessageJsonCodec.encodeMsg(letterMsg);
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject;
        } catch (JSONException e) {
            xorDecode(new byte[]{82, -98, 87, -125, 93, -75, 123, -88, 104, -71, 113, -94, 118},new byte[]{24,-51});
            e.getMessage();
        }
        return null;
    }

    @Override
    public byte[] encode() {
        // Returns null when JSON building fails or the charset name is unsupported.
        JSONObject jsonObj = buildJson();
        if (jsonObj != null) {
            try {
                String json = jsonObj.toString();
                return json.getBytes(xorDecode(new byte[]{65, -74, 82, -49, 44},new byte[]{20,-30}));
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

    public NoteTxtMsgContent(Parcel in) {
        this.letterMsg = new NoteLetterMsg();
        // Restores the letter from the Parcel only through NoteLetterMsg's Parcel constructor.
        this.letterMsg = new NoteLetterMsg(in);
    }


    public NoteTxtMsgContent(String title, String summary, String messageId, int readState,
                             String content, String extraData, String avatarUrl,
                             int direction, String localPath, String remotePath,
                             int mediaType, int width, String tag, int retryCount, int downloadState) {
        // Fields without a parameter stay at their NoteLetterMsg defaults.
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

    public NoteTxtMsgContent(byte[] data) {
        super(data);
        // Keeps a non-null empty letter if decoding throws before parseNoteMsg replaces it.
        this.letterMsg = new NoteLetterMsg();
        try {
            String json = new String(data, xorDecode(new byte[]{-36, -2, -49, -121, -79},new byte[]{-119,-86}));
            // Unlike the invite content, this uses parseNoteMsg with mode 1 rather than
            // parseNoteLetter.
            this.letterMsg = MessageJsonCodec.parseNoteMsg(json,1);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    @Override
    public double probabilityOfShow(int what) {
        // Fixed at 1, so the what argument has no effect.
        return 1;
    }

    @Override
    public double probabilityOfSend(int what) {
        return 1;
    }
}
