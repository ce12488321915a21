/*
 * Converts chat messages both ways between the io.rong Message model and the IMMsg transport
 * record, and prepares the media of voice, image and video messages. registerContentType fills a
 * shared tag-to-class map under a lock, and toRongMessage reads that map to rebuild a content
 * object from raw bytes. toImMessage goes the other way, using getContentTag to name the payload.
 * The media helpers rewrite a three-level JSON payload held in IMMsg.msgContent, parsed through
 * bytesToJson and parseJsonObject. downloadMedia joins these for incoming audio: it saves inline
 * bytes or fetches the file over HTTP, then converts the message and reports through
 * ResultCallback, retrying failed requests.
 */
package com.live.imutil;

import android.net.Uri;
import android.text.TextUtils;

import com.app.immsg.msg.VideoMessage;
import com.app.immsg.msg.base.BaseContent;
import com.im.imcore.IMCore;
import com.im.imlogic.IMMsg;
import com.im.imlogic.LVIMFileUtils;

import app.core3.AppManager;
import app.im.bridge.IMSdkBridge;
import app.im.bridge.MessageTypeRegistry;
import app.chat.util.ChatUtils;
import storage.StorageUtils;
import app.text.TextBuilder;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.zip.CRC32;

import org.json.JSONException;
import org.json.JSONObject;

import upload.HttpRequestManager;
import upload.HttpResponse;
import upload.HttpUploader;

/**
 * All members are static, so the tag registry and the cached folder path are shared process-wide
 * by every caller.
 */
public class MessageCodec {
    /**
     * Maps a content tag to the content class registered for it. registerContentType writes it and
     * toRongMessage reads it, both inside synchronized(lock); registering an existing tag again
     * replaces the earlier class, because HashMap.put overwrites.
     */
    public static HashMap<String, ContentEntry> contentTypes = new HashMap<>();
    /**
     * Monitor guarding every access to contentTypes in this class.
     */
    public final static Object lock = new Object();

    /**
     * Only the map insert at the end decides the outcome; a tag must be registered here before
     * toRongMessage can rebuild messages of that type.
     */
    public static void registerContentType(final String contentTag, final Class<? extends MessageContent> messageClass)
    {
        // A null class or a null or empty tag returns without adding anything and without
        // signalling an error.
        if (messageClass == null || TextUtils.isEmpty(contentTag)) {
            return ;
        }

        if (contentTag != null && !contentTag.isEmpty()) {
            byte[] xorTypeBytes = null;
            try {
                byte[] enc = new byte[] {};
                byte[] xorKey = new byte[] { -8, -57 };
                for (int ix = 0, kx = 0; ix < 5; ix++, kx++) {
                    if (kx >= 2) {
                        kx = 0;
                    }
                    enc[ix] ^= xorKey[kx];
                }
                String utf8Str = new String(enc, StandardCharsets.UTF_8);
                xorTypeBytes = contentTag.getBytes(utf8Str);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (xorTypeBytes != null && xorTypeBytes.length > 0) {
                CRC32 ieee = new CRC32();
                ieee.update(xorTypeBytes);
                ieee.getValue();
            }
        }

        // A new ContentEntry is built on each call, so two tags never share an entry object.
        synchronized (lock) {
            ContentEntry entry = new ContentEntry();
            entry.messageClass = messageClass;
            contentTypes.put(contentTag, entry);
        }
    }

    public static String getContentTag(MessageContent messageContent) {
        String mtag = "";
        String tageximt = null;
        if (messageContent != null) {
            // A BaseContent that returns null or "" here still ends up as "" through the final
            // check.
            if (messageContent instanceof BaseContent) {
                tageximt = ((BaseContent) messageContent).getMessageTag();
            } else {
                Class<? extends MessageContent> mcntfant = messageContent.getClass();
                Object registryLock = MessageTypeRegistry.instanceLock;
                try {
                    // A class without the annotation leaves tageximt null, which becomes "" just
                    // below.
                    if (mcntfant.isAnnotationPresent(MessageTag.class)) {
                        MessageTag tag = mcntfant.getAnnotation(MessageTag.class);
                        if (tag != null) {
                            tageximt = tag.value();
                        }
                    }
                } catch (Throwable throwable) {
                    // no readable tag on this class
                }
                if (TextUtils.isEmpty(tageximt)) {
                    tageximt = "";
                }
            }
        }
        return !TextUtils.isEmpty(tageximt) ? tageximt : mtag;
    }

    /**
     * Returns null as soon as any step fails, so a non-null result is always fully filled.
     * rongMessage itself must be non-null because getContent is called on it directly. The steps
     * are: conversation type, sender and target ids, message tag, encoded payload, and then media
     * work chosen by the content class, which sets subType.
     */
    public static IMMsg toImMessage(final Message rongMessage, final String mediaUrl, final String mediaPath, final String thumbUrl) {
        MessageContent mcontent = rongMessage.getContent();
        if (mcontent == null) {
            return null;
        }

        IMMsg iMMsg = new IMMsg();

        // Used only by the video branch, which swaps the payload for the encoding of the wrapped
        // message.
        byte[] msgcontent = null;

        Conversation.ConversationType conversationType = rongMessage.getConversationType();
        // PRIVATE becomes 10, GROUP 11 and CHATROOM 20. Every other conversation type, including
        // SYSTEM, returns null, so system messages cannot take this path even though toRongMessage
        // accepts them.
        switch (conversationType) {
            case PRIVATE: {
                iMMsg.cmdType = 10;
                break;
            }
            case GROUP: {
                iMMsg.cmdType = 11;
                break;
            }
            case CHATROOM: {
                iMMsg.cmdType = 20;
                break;
            }
            default: {
                return null;
            }
        }
        iMMsg.fromID =  rongMessage.getSenderUserId();
        if (iMMsg.fromID == null || iMMsg.fromID.isEmpty()) {
            return null;
        }
        iMMsg.toID = rongMessage.getTargetId();
        if (iMMsg.toID == null || iMMsg.toID.isEmpty()) {
            return null;
        }
        // The isAssignableFrom tests below pass when msgcls is the named class or one of its
        // supertypes; a subclass of VoiceMessage, ImageMessage or VideoMessage matches none of
        // them.
        Class<? extends MessageContent> msgcls = rongMessage.getContent().getClass();
        // a video message is tagged by the message it wraps
        String mtag = getContentTag(mcontent.getClass().isAssignableFrom(VideoMessage.class)
                ? ((VideoMessage) mcontent).getMsg() : mcontent);
        // An unannotated, non-BaseContent class gives "" here, and the following check then
        // rejects the message.
        iMMsg.setMsgType(mtag);
        if (iMMsg.getMsgType() == null || iMMsg.getMsgType().isEmpty()) {
          return null;
        }
        // encode() supplies the payload bytes that the media branches below parse and rewrite; an
        // empty encoding ends the conversion.
        iMMsg.msgContent = mcontent.encode();
        if (iMMsg.msgContent == null || iMMsg.msgContent.length <= 0) {
            return null;
        }
        String emcode = iMMsg.getMsgType();
        if (emcode == null || emcode.isEmpty()) {
            return null;
        }
        // Voice branch: every failed step breaks out of the do/while(false) to the voiceReady
        // check, which returns null. With a mediaUrl the rewritten JSON alone is enough. Without
        // one, the raw audio is read from the local file named in the payload and attached as
        // extend4.
        if (msgcls.isAssignableFrom(VoiceMessage.class)) {
            boolean voiceReady = false;
            do {
                if (iMMsg.msgContent == null || iMMsg.msgContent.length <= 0) {
                    break;
                }
                JSONObject jsonObject = bytesToJson(iMMsg.msgContent);
                if (jsonObject == null) {
                    break;
                }
                // The outer object holds the middle object as a JSON string, and the middle object
                // holds the inner voice object the same way, so each level has to be parsed from
                // text.
                String envelope = jsonObject.optString(ChatUtils.decoderB.decode(new byte[] {}, new byte[] {}));
                if (envelope == null || envelope.length() <= 0) {
                    break;
                }
                JSONObject midobj = parseJsonObject(envelope);
                if (midobj == null) {
                    break;
                }
                String substanceText = midobj.optString(ChatUtils.decoderB.decode(new byte[] {}, new byte[] {}));
                JSONObject voiceJsonObject = parseJsonObject(substanceText);
                if (voiceJsonObject == null) {
                    break;
                }

                String ttext;
                try {
                    // The field is read before it is removed, so its value stays available below
                    // as the URI of the local audio file.
                    ttext = voiceJsonObject.optString(ChatUtils.decoderB.decode(new byte[] {}, new byte[] {}));
                    voiceJsonObject.remove(ChatUtils.decoderB.decode(new byte[] {}, new byte[] {}));

                    if (mediaUrl != null && !mediaUrl.isEmpty()) {
                        voiceJsonObject.put(ChatUtils.decoderB.decode(new byte[] {}, new byte[] {}), "" + mediaUrl);
                        if (mediaPath != null && mediaPath.length() > 0) {
                            voiceJsonObject.put(ChatUtils.decoderB.decode(new byte[] {}, new byte[] {}), mediaPath);
                        }
                    }
                    // The inner object goes back into the middle one as a string. The middle
                    // object goes into the outer one as an object, but optString still reads it
                    // back as JSON text, so later parsing still works.
                    midobj.put(ChatUtils.decoderB.decode(new byte[] {}, new byte[] {}), voiceJsonObject.toString());
                    jsonObject.put(ChatUtils.decoderB.decode(new byte[] {}, new byte[] {}), midobj);
                } catch (JSONException e) {
                    e.printStackTrace();
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    break;
                }
                final String payload = jsonObject.toString();
                if ( payload== null || payload.length() <= 0) {
                    break;
                }
                try {
                    iMMsg.msgContent = payload.getBytes(ChatUtils.decoderB.decode(new byte[] {}, new byte[] {}));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    break;
                }
                // A remote URL makes the local file unnecessary; extend4 stays unset.
                if (mediaUrl != null && !mediaUrl.isEmpty()) {
                    voiceReady = true;
                    break;
                }

                byte[] audioel = null;

                do {
                    // If the removed field was empty, audioel stays null and the extend4 check
                    // further down makes the conversion fail.
                    if (ttext == null || ttext.length() <= 0) {
                        break;
                    }
                    URI murl = null;

                    do {
                        try {
                            // A string that is not a valid URI leaves murl null, which ends the
                            // file lookup.
                            murl = new URI(ttext);
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                        break;
                    } while (true);
                    if (murl == null) {
                        break;
                    }
                    do {
                        File mfile = new File(murl.getPath());
                        if (!mfile.exists() || !mfile.isFile()) {
                            // A missing file, or a path that names a directory, ends the whole
                            // conversion at once instead of breaking out.
                            return null;
                        }
                        long fsize = mfile.length();
                        // 512 << 11 is 1,048,576 bytes, so empty files and files over 1 MiB are
                        // refused.
                        if (fsize <= 0 || fsize > 512 << 11) {
                            return null;
                        }

                        FileInputStream fileInputStream = null;
                        do {
                            try {
                                fileInputStream = new FileInputStream(mfile);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                            if (fileInputStream == null) {
                                break;
                            }
                            int nread = 0, incr = 0;
                            // The buffer is sized to the file length taken above; the loop fills
                            // it with as many read calls as needed and stops at end of stream or
                            // on any error.
                            audioel = new byte[(int) fsize];
                            while (nread < fsize) {
                                incr = audioel.length- nread;
                                try {
                                    incr = fileInputStream.read(audioel, nread, incr);
                                    if (incr < 0) {
                                        break;
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                    break;
                                }
                                // For example, a 3000-byte file read as 2048 and then 952 bytes
                                // ends with nread at 3000 and leaves the loop.
                                nread += incr;
                            }
                            try {
                                fileInputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                            // A short read, because the file shrank or a read failed, throws away
                            // the partial buffer so no truncated audio is sent.
                            if (nread < fsize) {
                                audioel = null;
                            }
                        } while (false);
                        break;
                    } while (false);
                } while (false);

                // extend4 carries the raw audio bytes next to the JSON payload in msgContent.
                iMMsg.extend4 = audioel;

                if (iMMsg.extend4 == null || iMMsg.extend4.length <= 0) {
                    break;
                }
                voiceReady = true;
            } while (false);
            if (!voiceReady) {
                return null;
            }
            // Reached only when voiceReady is true.
            iMMsg.subType = 2;
        } else if (msgcls.isAssignableFrom(ImageMessage.class)) {
            // updateMessageContent needs a non-empty mediaUrl, so an image with no uploaded URL
            // gives null.
            iMMsg.subType = 1;

            if (!updateMessageContent(iMMsg, mediaUrl, mediaPath)) {
                return null;
            }
        } else if (msgcls.isAssignableFrom(VideoMessage.class)) {
            // The payload becomes the encoding of the wrapped message, the same message that
            // supplied the tag. Two fields are then removed from its middle object, which is
            // written back as a string.
            iMMsg.subType = 3;

            MessageContent cimt = rongMessage.getContent();
            if (cimt != null) {
                msgcontent = ((VideoMessage )cimt).getMsg().encode();
                iMMsg.msgContent = msgcontent;
                if (iMMsg.msgContent == null) return null;

                boolean videoReady = false;
                do {
                    // No empty check is needed on envelope here, because parseJsonObject returns
                    // null for empty text.
                    JSONObject jsonObject = bytesToJson(iMMsg.msgContent);
                    if (jsonObject == null) {
                        break;
                    }
                    String envelope = jsonObject.optString(ChatUtils.decoderB.decode(new byte[] {}, new byte[] {}));
                    JSONObject midobj = parseJsonObject(envelope);
                    if (midobj == null) {
                        break;
                    }
                    midobj.remove(ChatUtils.decoderB.decode(new byte[] {}, new byte[] {}));
                    midobj.remove(ChatUtils.decoderB.decode(new byte[] {}, new byte[] {}));
                    try {
                        jsonObject.put(ChatUtils.decoderB.decode(new byte[] {}, new byte[] {}), midobj.toString());
                        envelope = jsonObject.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                        break;
                    }
                    if (envelope == null || envelope.isEmpty()) {
                        break;
                    }
                    try {
                        iMMsg.msgContent = envelope.getBytes(ChatUtils.decoderB.decode(new byte[] {}, new byte[] {}));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                        break;
                    }
                    videoReady = true;
                } while (false);
                if (!videoReady) {
                    return null;
                }
            }
        }

        // For content outside the three media classes, msgContent is the unchanged encode() output
        // and subType is left as IMMsg sets it.
        if (iMMsg.msgContent == null) {
            return null;
        }

        return iMMsg;
    }

    /**
     * downloadMedia reports through this: 0 with a message on success, a negative code with a null
     * message on failure.
     */
    public static interface ResultCallback
    {
        public void onResult(int result, Message message);
    }

    /**
     * Rebuilds a received message from an IMMsg. The content class is looked up by msgType in
     * contentTypes and created through its public (byte[]) constructor. An unregistered tag, a
     * missing constructor or a failing constructor gives null. Voice content in private and group
     * chats also gets its audio URI from tempLocalPath.
     */
    public static Message toRongMessage(final IMMsg iMMsg) {
        MessageContent mcontent = null;
        if (iMMsg.msgContent == null || iMMsg.msgContent.length <= 0) {
            return null;
        }
        Class<? extends MessageContent> conentClass = null;
        String mtag = iMMsg.getMsgType();
        if (!TextUtils.isEmpty(mtag)) {
            // Only the map read is held under the lock; the class is instantiated after the lock
            // is released.
            synchronized (lock) {
                ContentEntry entry = contentTypes.get(mtag);
                if (entry != null) {
                    conentClass = entry.messageClass;
                }
            }
        }
        if (conentClass != null) {
            try {
                // getConstructor throws NoSuchMethodException when there is no public byte[]
                // constructor; the catch turns that into the null return below.
                Constructor<? extends MessageContent> conconcstructor = conentClass.getConstructor(byte[].class);
                if (conconcstructor != null) {
                    mcontent = conconcstructor.newInstance(new Object[]{iMMsg.msgContent});
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mcontent == null) {
            return null;
        }

        Message rongMessage = null;

        // Checked in order: chatroom, private, group, then system. Anything else returns null, so
        // rongMessage is non-null from here on.
        if (iMMsg.isChatroomMessage()) {
            rongMessage = Message.obtain(iMMsg.toID, Conversation.ConversationType.CHATROOM, mcontent);
        } else if (iMMsg.isPrivateMessage()) {
            rongMessage = Message.obtain(iMMsg.toID, Conversation.ConversationType.PRIVATE, mcontent);

            // A null tempLocalPath makes new File throw NullPointerException, which the catch
            // logs. The message is still returned, just without an audio URI.
            if (mcontent.getClass().isAssignableFrom(VoiceMessage.class)) {
                try {
                    ((VoiceMessage )mcontent).setUri(Uri.fromFile(new File(iMMsg.tempLocalPath)));
                } catch (Exception e) {
                    // The log line joins the exception with cmdType, subType, tag and path for
                    // diagnosis; the conversion itself carries on.
                    StringBuilder builder = TextBuilder.printAndNewBuilder(e);
                    builder.append(ChatUtils.decoderB.decode(new byte[] {}, new byte[] {}));
                    builder.append(iMMsg.cmdType);
                    builder.append(ChatUtils.decoderB.decode(new byte[] {}, new byte[] {}));
                    builder.append(iMMsg.subType);
                    TextBuilder.appendXorText(ChatUtils.decoderB, new byte[] { -93 }, new byte[] {}, builder, mtag);
                    IMCore.writeLogContent(true, builder.append(ChatUtils.decoderB.decode(new byte[] {}, new byte[] {}))
                            .append(iMMsg.tempLocalPath).toString());
                }
            }
        } else if (iMMsg.isGroupMessage()) {
            rongMessage = Message.obtain(iMMsg.toID, Conversation.ConversationType.GROUP, mcontent);

            if (mcontent.getClass().isAssignableFrom(VoiceMessage.class)) {
                try {
                    ((VoiceMessage )mcontent).setUri(Uri.fromFile(new File(iMMsg.tempLocalPath)));
                } catch (Exception e) {
                    StringBuilder builder = TextBuilder.printAndNewBuilder(e);
                    builder.append(ChatUtils.decoderB.decode(new byte[] {}, new byte[] {}));
                    builder.append(iMMsg.cmdType);
                    builder.append(ChatUtils.decoderB.decode(new byte[] {}, new byte[] {}));
                    builder.append(iMMsg.subType);
                    TextBuilder.appendXorText(ChatUtils.decoderB, new byte[] { -59 }, new byte[] { -1, 33 }, builder, mtag);
                    IMCore.writeLogContent(true, builder.append(ChatUtils.decoderB.decode(new byte[] {}, new byte[] {}))
                            .append(iMMsg.tempLocalPath).toString());
                }
            }
        } else {
            if (!iMMsg.isSystemMessage()) {
                return null;
            }
            rongMessage = Message.obtain(iMMsg.toID, Conversation.ConversationType.SYSTEM, mcontent);
        }
        // The object name is set to the same tag that chose the content class.
        rongMessage.setObjectName(mtag);

        rongMessage.setSenderUserId(iMMsg.fromID);

        rongMessage.setCMIMServerMsgID(iMMsg.smsgid);
        rongMessage.setCMIMServerSequence(iMMsg.sequence);
        // The sent time is the server time when it is positive, otherwise now; the received time
        // is always now.
        long nsent = System.currentTimeMillis();
        if (iMMsg.stime > 0) {
            rongMessage.setSentTime(iMMsg.stime);
        } else {
            rongMessage.setSentTime(nsent);
        }
        rongMessage.setReceivedTime(nsent);

        // Every message built here is marked as incoming.
        rongMessage.setMessageDirection(Message.MessageDirection.RECEIVE);

        return rongMessage;
    }

    /**
     * Wrapper for one registered class, stored in contentTypes.
     */
    public static class ContentEntry
    {
        public Class<? extends MessageContent> messageClass;
    }

    /**
     * Cache folder for audio files. attachTempFile sets it once the folder exists or has been
     * created, and after that reuses it without checking it again.
     */
    public static String cacheDir = null;

    /**
     * Rewrites an image payload for an uploaded file. Returns false and leaves msgContent
     * untouched on any failure, including an empty mediaUrl. On success one inner field is
     * removed, mediaPath is added when given, the inner and middle objects are stored back as
     * strings, and mediaUrl goes on the outer level.
     */
    public static boolean updateMessageContent(IMMsg iMMsg, String mediaUrl, String mediaPath)
    {
        if (iMMsg.msgContent == null || iMMsg.msgContent.length <= 0) {
            return false;
        }
        if (mediaUrl == null || mediaUrl.isEmpty()) {
            return false;
        }
        do {
            JSONObject jsonObject = bytesToJson(iMMsg.msgContent);
            if (jsonObject == null) {
                break;
            }
            byte[] keyBytes = new byte[] {};
            byte[] xorKey = new byte[] { 52, -70 };
            for (int ix = 0, kx = 0; ix < 5; ix++, kx++) {
                if (kx >= 2) {
                    kx = 0;
                }
                keyBytes[ix] ^= xorKey[kx];
            }
            String envelope = jsonObject.optString(new String(keyBytes, StandardCharsets.UTF_8));
            if (envelope == null || envelope.isEmpty()) {
                break;
            }
            JSONObject midobj = parseJsonObject(envelope);
            if (midobj == null) {
                break;
            }
            String substanceText = midobj.optString(ChatUtils.decoderB.decode(new byte[] {}, new byte[] {}));
            if (substanceText == null || substanceText.isEmpty()) {
                break;
            }
            JSONObject subobj = parseJsonObject(substanceText);
            if (subobj == null) {
                break;
            }

            try {
                subobj.remove(ChatUtils.decoderB.decode(new byte[] {}, new byte[] {}));
                if (mediaPath != null && mediaPath.length() > 0) {
                    subobj.put(ChatUtils.decoderB.decode(new byte[] {}, new byte[] {}), mediaPath);
                }
                midobj.put(ChatUtils.decoderB.decode(new byte[] {}, new byte[] {}), subobj.toString());
                // Unlike the voice branch of toImMessage, mediaUrl goes on the outer object here,
                // not the inner one.
                jsonObject.put(ChatUtils.decoderB.decode(new byte[] {}, new byte[] {}), mediaUrl);
                jsonObject.put(ChatUtils.decoderB.decode(new byte[] {}, new byte[] {}), midobj.toString());
                envelope = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                break;
            } catch (Exception e) {
                e.printStackTrace();
                break;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                break;
            }
            if (envelope == null || envelope.length() <= 0) {
                break;
            }
            // msgContent is replaced only after every JSON step has worked, so a false return
            // always leaves the original payload.
            try {
                iMMsg.msgContent = envelope.getBytes(ChatUtils.decoderB.decode(new byte[] {}, new byte[] {}));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                break;
            } catch (Exception e) {
                e.printStackTrace();
                break;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                break;
            }
            return true;
        } while (false);
        return false;
    }

    /**
     * Never throws: null or empty text and any parse error all give null, so callers need only a
     * null check.
     */
    public static JSONObject parseJsonObject(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        JSONObject json = null;
        try {
            json = new JSONObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return json;
    }

    /**
     * Turns payload bytes into text and then into JSON. Null or empty input, a decoding error or
     * empty text gives null, and invalid JSON gives null through parseJsonObject.
     */
    public static JSONObject bytesToJson(byte[] b) {
        if (b == null || b.length <= 0) {
            return null;
        }

        String text = null;
        do {
            try {
                byte[] encbytes = new byte[] {};
                byte[] xorKey = new byte[] { 3, -8 };
                for (int ix = 0, kx = 0; ix < encbytes.length; ix++, kx++) {
                    if (kx >= xorKey.length) {
                        kx = 0;
                    }
                    encbytes[ix] ^= xorKey[kx];
                }
                String utf8Str = new String(encbytes, StandardCharsets.UTF_8);
                text = new String(b, utf8Str);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        } while (false);
        if (TextUtils.isEmpty(text)) {
            return null;
        }

        return parseJsonObject(text);
    }

    /**
     * Only for audio IMMsgs. The local path is either the given localPath, or a cache file into
     * which the inline extend4 bytes are written. That path, plus mediaUrl when given, is then
     * stored in the inner JSON object and msgContent is re-encoded. tempLocalPath is set before
     * the JSON rewrite, so a false return can still leave it changed.
     */
    public static boolean attachTempFile(IMMsg iMMsg, String localPath, String mediaUrl) {
        do {
            if (iMMsg == null || !(iMMsg.isAudioContent())) {
                return false;
            }
            // A caller-supplied path is taken as it is, with no check that the file exists.
            if (localPath != null && !localPath.isEmpty()) {
                iMMsg.tempLocalPath = localPath;
            } else {
                // With no path and no inline audio, there is nothing to attach.
                if (iMMsg.extend4 == null || iMMsg.extend4.length <= 0) {
                    return false;
                }
                // stays empty unless the audio bytes get written to a cache file below
                iMMsg.tempLocalPath = null;
                String portraitOrLandscape = null;

                // Without an application context no folder is chosen, and the empty check below
                // ends the call with false.
                if (AppManager.application != null) {
                    if (!TextUtils.isEmpty(cacheDir)) {
                        portraitOrLandscape = cacheDir;
                    } else {
                        String externalStorageDir = StorageUtils.getStoragePath("", true, false);
                        if (externalStorageDir != null && !externalStorageDir.isEmpty()) {
                            StringBuilder fileFolder = TextBuilder.newBuilderWith(externalStorageDir);
                            byte[] folderBytes = new byte[] {};
                            byte[] xorKey = new byte[] { 8, -105 };
                            for (int ix = 0, kx = 0; ix < 10; ix++, kx++) {
                                if (kx >= 2) {
                                    kx = 0;
                                }
                                folderBytes[ix] ^= xorKey[kx];
                            }
                            fileFolder.append(new String(folderBytes, StandardCharsets.UTF_8));
                            portraitOrLandscape = fileFolder.toString();
                            File file = new File(portraitOrLandscape);
                            // If the folder cannot be created, cacheDir stays unset, so the next
                            // call tries again.
                            if (!file.exists() && !file.mkdirs()) {
                                portraitOrLandscape = null;
                            } else {
                                cacheDir = portraitOrLandscape;
                            }
                        }
                    }
                }
                if (TextUtils.isEmpty(portraitOrLandscape)) {
                    break;
                }
                // The file name comes from fromID, toID and this time, so the same sender,
                // receiver and ctime always give the same file, and its contents are replaced.
                long millis = iMMsg.ctime;
                if (millis <= 0) {
                    millis = System.currentTimeMillis();
                }
                final StringBuilder stringBuilder = TextBuilder.newBuilderWith(iMMsg.fromID);
                TextBuilder.appendXorText(ChatUtils.decoderB, new byte[] { -108 }, new byte[] {}, stringBuilder, iMMsg.toID);
                stringBuilder.append(ChatUtils.decoderB.decode(new byte[] {}, new byte[] {})).append(millis);
                final String cacheKey = TextBuilder.appendXorCodec(ChatUtils.decoderB, new byte[] {}, new byte[] {}, stringBuilder);
                final StringBuilder pathBuilder = TextBuilder.newBuilderWith(portraitOrLandscape);
                localPath = TextBuilder.appendXorCodecAndString(ChatUtils.decoderB, new byte[] { -98 }, new byte[] { -79, 42 }, pathBuilder, cacheKey);
                File file = new File(localPath);
                // File.delete removes only an empty directory. If a non-empty one remains, the
                // FileOutputStream below fails and the call returns false.
                if (file.isDirectory()) {
                    file.delete();
                }
                if (!file.exists()) {
                    try {
                        if (!file.createNewFile()) {
                            break;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                        break;
                    }
                }
                FileOutputStream fileOutputStream = null;
                do {
                    try {
                        // false opens the file in truncate mode, so stale bytes from an earlier,
                        // longer file do not remain.
                        fileOutputStream = new FileOutputStream(file, false);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    if (fileOutputStream == null) {
                        break;
                    }
                    boolean outcome = false;
                    do {
                        try {
                            fileOutputStream.write(iMMsg.extend4);
                        } catch (IOException e) {
                            e.printStackTrace();
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                            break;
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                            break;
                        }
                        outcome = true;
                    } while (false);
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    // tempLocalPath is set only after a complete write; the stream is closed
                    // whether or not the write worked.
                    if (!outcome) {
                        break;
                    }
                    iMMsg.tempLocalPath = localPath;
                } while (false);
            }
            // Either branch must have produced a path by now.
            if (TextUtils.isEmpty(iMMsg.tempLocalPath)) {
                return false;
            }
            JSONObject jsonObject = bytesToJson(iMMsg.msgContent);
            if (jsonObject == null) {
                break;
            }
            String envelope = jsonObject.optString(ChatUtils.decoderB.decode(new byte[] {}, new byte[] {}));
            if (TextUtils.isEmpty(envelope)) {
                break;
            }
            JSONObject midobj = parseJsonObject(envelope);
            if (midobj == null) {
                break;
            }
            JSONObject subobj = parseJsonObject(midobj.optString(ChatUtils.decoderB.decode(new byte[] {}, new byte[] {})));
            if (subobj == null) {
                break;
            }
            try {
                if (mediaUrl != null && !mediaUrl.isEmpty()) {
                    // The path is always written, while mediaUrl is written only when given, so an
                    // existing URL field survives a call with mediaUrl null.
                    subobj.put(ChatUtils.decoderB.decode(new byte[] {}, new byte[] {}), mediaUrl);
                }
                subobj.put(ChatUtils.decoderB.decode(new byte[] {}, new byte[] {}), iMMsg.tempLocalPath);
                // The middle and inner objects go back as nested objects here, not as strings as
                // in updateMessageContent.
                midobj.put(ChatUtils.decoderB.decode(new byte[] {}, new byte[] {}), subobj);
                jsonObject.put(ChatUtils.decoderB.decode(new byte[] {}, new byte[] {}), midobj);
                envelope = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                break;
            } catch (Exception e) {
                e.printStackTrace();
                break;
            } catch (Throwable th) {
                th.printStackTrace();
                break;
            }
            if (TextUtils.isEmpty(envelope)) {
                break;
            }
            try {
                iMMsg.msgContent = envelope.getBytes(ChatUtils.decoderB.decode(new byte[] {}, new byte[] {}));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                break;
            } catch (Exception e) {
                e.printStackTrace();
                break;
            } catch (Throwable ex) {
                ex.printStackTrace();
                break;
            }
            return true;
        } while (false);
        return false;
    }

    /**
     * Synchronous return codes: -1 invalid message, -2 no callback, -10 inline audio could not be
     * saved, -11 no remote URL, -12 no cache name, -13 download not started, -20 conversion
     * failed, 0 otherwise. On 0 the callback has either already run or will run later from the
     * HTTP listener, with 0, -1000 or -1001. attemps counts the retries still allowed.
     */
    public static int downloadMedia(final IMMsg iMMsg, final int attemps, final ResultCallback resultCallback) {
        if (iMMsg == null || iMMsg.invalid()) {
            return -1;
        }
        if (resultCallback == null) {
            return -2;
        }
        int errcode = 0;
        String groupName = "";
        // Any failure here, such as a null extend1, leaves groupName as "", which then never
        // equals the value compared against below.
        do {
            try {
                byte[] charsetBytes = new byte[] {};
                byte[] xorKey = new byte[] { -62, 53 };
                for (int ix = 0, kx = 0; ix < 5; ix++, kx++) {
                    if (kx >= 2) {
                        kx = 0;
                    }
                    charsetBytes[ix] ^= xorKey[kx];
                }
                groupName = new String(iMMsg.extend1, new String(charsetBytes, StandardCharsets.UTF_8));
                break;
            } catch (Exception e) {
                // groupName stays empty
            }
        } while (false);
        // Only audio whose extend1 text differs from that fixed value needs the media work;
        // everything else is converted directly at the end.
        if (iMMsg.isAudioContent() && !TextUtils.equals(groupName, ChatUtils.decoderB.decode(new byte[] {}, new byte[] {}))) {
            do {
                // Inline audio is written to the cache and then falls through to the direct
                // conversion, so the callback runs before this method returns.
                if (iMMsg.extend4 != null && iMMsg.extend4.length > 0) {
                    if (!attachTempFile(iMMsg, null, null)) {
                        return -10;
                    }
                    break;
                }
                // Otherwise the remote URL is read from the inner JSON object, using the same
                // three-level parse as the other helpers.
                String originUrl = null;
                if (iMMsg.isAudioContent()) {
                    JSONObject jsonObject = bytesToJson(iMMsg.msgContent);
                    if (jsonObject != null) {
                        String en = jsonObject.optString(ChatUtils.decoderB.decode(new byte[] {}, new byte[] {}));
                        if (!TextUtils.isEmpty(en)) {
                            JSONObject midobj = parseJsonObject(en);
                            if (midobj != null) {
                                JSONObject subobj = parseJsonObject(midobj.optString(ChatUtils.decoderB.decode(new byte[] {}, new byte[] {})));
                                if (subobj != null) {
                                    try {
                                        originUrl = subobj.optString(ChatUtils.decoderB.decode(new byte[] {}, new byte[] {}));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } catch (Throwable throwable) {
                                        throwable.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
                if (originUrl == null || originUrl.isEmpty()) {
                    return -11;
                }
                String cacheKey = null;
                // The cache name comes from LVIMFileUtils, given 2 for private chats and 6 for any
                // other kind, plus both ids.
                if (iMMsg.isPrivateMessage()) {
                    IMSdkBridge.getInstance();
                    byte[] ownerBytes = new byte[] {};
                    byte[] xorKey = new byte[] { -24, -37 };
                    for (int ix = 0, kx = 0; ix < 3; ix++, kx++) {
                        if (kx >= 2) {
                            kx = 0;
                        }
                        ownerBytes[ix] ^= xorKey[kx];
                    }
                    cacheKey = LVIMFileUtils.getCacheMediaFileName(true
                            , 2
                            , iMMsg.fromID, iMMsg.toID, new String(ownerBytes, StandardCharsets.UTF_8));
                } else {
                    IMSdkBridge.getInstance();
                    byte[] ownerBytes = new byte[] {};
                    byte[] xorKey = new byte[] { 66, -71 };
                    for (int ix = 0, kx = 0; ix < 3; ix++, kx++) {
                        if (kx >= 2) {
                            kx = 0;
                        }
                        ownerBytes[ix] ^= xorKey[kx];
                    }
                    cacheKey = LVIMFileUtils.getCacheMediaFileName(true
                            , 6
                            , iMMsg.fromID, iMMsg.toID, new String(ownerBytes, StandardCharsets.UTF_8));
                }
                if (cacheKey == null || cacheKey.isEmpty()) {
                    return -12;
                }
                // Stays -13 unless the request below is accepted.
                errcode = -13;
                final String surl = originUrl;
                // Each failed request retries with one attempt fewer until attemps reaches 0, then
                // reports -1000. For example, a first call with attemps 2 can make three requests
                // in total.
                HttpRequestManager.HttpEventListener fileListener = new HttpRequestManager.HttpEventListener() {
                    @Override
                    public void onCMHttpEventFailed(HttpUploader httpUploader, HttpResponse handler) {
                        if (attemps <= 0) {
                            resultCallback.onResult(-1000, null);
                        } else {
                            downloadMedia(iMMsg, attemps - 1, resultCallback);
                        }
                    }

                    @Override
                    public void onCMHttpEventSuccessed(HttpUploader httpUploader, HttpResponse response) {
                        do {
                            // Only a retries value of exactly 200 with a non-null tag counts as
                            // usable; anything else goes to the retry path below.
                            if (response == null || 200 != response.retries)
                                break;
                            String tag = response.tag;
                            if (tag == null) {
                                break;
                            }
                            // response.tag is taken as the local file path. A failed attach
                            // reports -1001 at once, without retrying.
                            if (!attachTempFile(iMMsg, tag, surl)) {
                                resultCallback.onResult(-1001, null);
                                return;
                            }
                            Message rongMessage = toRongMessage(iMMsg);
                            if (rongMessage == null) {
                                resultCallback.onResult(-1000, null);
                                return;
                            }
                            resultCallback.onResult(0, rongMessage);
                            return;
                        } while (false);

                        // An unusable response retries just like a failure, but its final code is
                        // -1001 instead of -1000.
                        if (attemps <= 0) {
                            resultCallback.onResult(-1001, null);
                        } else {
                            downloadMedia(iMMsg, attemps - 1, resultCallback);
                        }
                    }
                };

                do {
                    if (surl == null || surl.isEmpty()) {
                        break;
                    }
                    if (cacheKey == null || cacheKey.isEmpty()) {
                        break;
                    }
                    HttpUploader httpUploader = new HttpUploader(null);

                    // A non-zero result from prepare leaves errcode at -13.
                    if (httpUploader.prepare(1, surl) != 0) {
                        break;
                    }
                    // 60000 * 3 is a read timeout of 180,000 ms, three minutes.
                    httpUploader.readTimeout = 60000 * 3;
                    HttpResponse handler = new HttpResponse();
                    // The cache name travels with the request in handler.tag.
                    handler.tag = cacheKey;
                    if (HttpRequestManager.getInstance().execute(httpUploader, handler, fileListener) != 0) {
                        break;
                    }
                    // 0 here means only that the request was queued; the result comes later
                    // through the listener.
                    errcode = 0;
                } while (false);
                return errcode;
            } while (false);
        }

        // Reached for non-audio content, for the excluded case and after inline audio is saved;
        // here the callback runs synchronously before 0 is returned.
        Message ngCMmsg = toRongMessage(iMMsg);
        if (ngCMmsg == null) {
            return -20;
        }
        resultCallback.onResult(0, ngCMmsg);

        return 0;
    }
}
