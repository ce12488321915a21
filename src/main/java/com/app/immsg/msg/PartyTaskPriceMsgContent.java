/*
 * Represents a party task price message with a party profile, a finished-task banner and a
 * next-task banner, all parsed from the JSON body as soon as the object is built. The class also
 * implements CmMessageTagged. Its tag comes from the same static XOR step that the other party
 * messages use, computed once per class load.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import app.chatstyle.CmMessageTagged;
import app.payload.Banner;
import app.payload.Profile;
import app.util.CryptoTables;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

@SuppressLint("ParcelCreator")
public class PartyTaskPriceMsgContent extends AbsBaseMsgContent implements CmMessageTagged {

    public static final String CM_MESSAGE_TAG;

    static {
        byte[] data = {};
        byte[] key = {-120, 11};
        int dataLength = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        // XOR-decode with a repeating key
        while (index < dataLength) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        CM_MESSAGE_TAG = new String(data, charset);
    }

    private Profile partyInfoRes;

    private Banner nextTaskInfo;

    private Banner taskDoneInfo;


    public PartyTaskPriceMsgContent(String messageBody) {
        parse(messageBody);
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public Banner getNextTaskInfo() {
        return nextTaskInfo;
    }

    public Profile getPartyInfoRes() {
        return partyInfoRes;
    }

    public Banner getTaskDoneInfo() {
        return taskDoneInfo;
    }

    public void parse(String messageBody) {
        try {
            JSONObject json = new JSONObject(messageBody);
            // The three members are read in a fixed order: profile, finished task, next task. An
            // exception in an earlier fromJson or decode call skips the later ones, so a partly
            // filled object is possible.
            setPartyInfoRes(Profile.fromJson(json.optJSONObject(CryptoTables.tableI.decode(new byte[]{}, new byte[]{-125, 87}))));
            setTaskDoneInfo(Banner.fromJson(json.optJSONObject(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}))));
            setNextTaskInfo(Banner.fromJson(json.optJSONObject(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}))));
        } catch (Exception e) {
            // Errors are only printed, so the caller gets no signal that parsing stopped early.
            e.printStackTrace();
        }
    }

    public void setNextTaskInfo(Banner neededTaskInfoRes) {
        this.nextTaskInfo = neededTaskInfoRes;
    }

    public void setPartyInfoRes(Profile profile) {
        this.partyInfoRes = profile;
    }

    public void setTaskDoneInfo(Banner neededTaskInfoRes) {
        this.taskDoneInfo = neededTaskInfoRes;
    }

}
