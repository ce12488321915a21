/*
 * Holds a team PK start payload: the String constructor parses JSON into a RendaBex, and the class
 * returns a fixed message tag. The tag is built once in the static block by XOR-ing a byte array
 * against a repeating two-byte key and decoding the bytes as UTF-8. If the JSON text is malformed,
 * teamPKInfoData stays null because the JSONException is caught. toString joins a prefix built the
 * same way, the payload and a closing brace.
 */
package com.app.immsg.msg;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import app.payload.RendaBex;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamPKStartContent extends AbsBaseMsgContent {

    static {
        byte[] data = new byte[] {}
        ;
        byte[] key = new byte[] {76, 61};
        int dataLen=data.length;
        int keyLen=key.length;
        byte[] newArray=new byte[dataLen];
        for(int i=0,j=0;i<dataLen;i++,j++) {
            if(j>=keyLen) {
                j=0;
            }

            newArray[i]=(byte) (data[i] ^ key[j]);
        }
        CM_MESSAGE_TAG =new String(newArray,StandardCharsets.UTF_8);
    }
    public RendaBex teamPKInfoData;
    public static final String CM_MESSAGE_TAG;

    public TeamPKStartContent() {
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public TeamPKStartContent(String jsonObject) {
        try {
            JSONObject jsonObject1=new JSONObject(jsonObject);
            // When the JSONObject constructor throws, this line is skipped and the field keeps its
            // null default.
            teamPKInfoData=RendaBex.fromJson(jsonObject1);
        } catch (JSONException e) {
            byte[] data = new byte[] {}
            ;
            byte[] key = new byte[] {-40, 121};
            int dataLen=data.length;
            int keyLen=key.length;
            byte[] newArray=new byte[dataLen];
            for(int i=0,j=0;i<dataLen;i++,j++) {
                if(j>=keyLen) {
                    j=0;
                }

                newArray[i]=(byte) (data[i] ^ key[j]);
            }
            new String(newArray,StandardCharsets.UTF_8);
            e.getMessage();
                                    }
    }

    public RendaBex getTeamPKInfoData() {
        return teamPKInfoData;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        byte[] data = new byte[] {}
        ;
        byte[] key = new byte[] {-88, 14};
        int dataLen=data.length;
        int keyLen=key.length;
        byte[] newArray=new byte[dataLen];
        for(int i=0,j=0;i<dataLen;i++,j++) {
            if(j>=keyLen) {
                j=0;
            }

            newArray[i]=(byte) (data[i] ^ key[j]);
        }
        sb.append(new String(newArray,StandardCharsets.UTF_8));
        sb.append(teamPKInfoData);
        // Unlike TeamPKScoreChangeContent, no quote character comes before the closing brace.
        sb.append('}');
        return sb.toString();
    }
}
