/*
 * Maps between two spellings of social-network and contact channel names. toSnsName compares an
 * incoming name against six strings decoded through ChatUtils.decoderE and returns the matching
 * SocialConst.SnsName entry's name. decodeSnsName goes the other way: it picks a key from the
 * SocialConst name and runs it through xorDecode. Both methods return an empty string for null or
 * empty input and for any name that matches nothing, so callers cannot tell an unknown name from
 * an empty one.
 */
package com.beldetia.user.account.social.presenter.util;

import android.text.TextUtils;

import app.chat.util.ChatUtils;

import java.nio.charset.StandardCharsets;

public class SocialNameUtil
{

    public static String toSnsName(String name)
    {
        if(TextUtils.isEmpty(name))
            return "";

        // The branches are tried top to bottom, and the first decoded string equal to name decides
        // the result.
        if (name.equals(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}))) {
            return SocialConst.SnsName.Instagram.name;
        } else if (name.equals(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}))) {
            return SocialConst.SnsName.Twitter.name;
        } else if (name.equals(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}))) {
            return SocialConst.SnsName.YouTube.name;
        } else if (name.equals(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}))) {
            return SocialConst.SnsName.Facebook.name;
        } else if (name.equals(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}))) {
            return SocialConst.SnsName.Phone.name;
        } else if (name.equals(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}))) {
            return SocialConst.SnsName.Email.name;
        }
        return "";
    }


    public static String decodeSnsName(String sns) {
        // Stays at its initial value when no SnsName branch matches, and that value is what gets
        // returned.
        String snsname = "";

        if(TextUtils.isEmpty(sns))
            return "";

        if(sns.equals(SocialConst.SnsName.Instagram.name))
        {
            snsname = xorDecode(new byte[]{}, new byte[]{67, 55});
        }
        else if(sns.equals(SocialConst.SnsName.Twitter.name))
        {
            snsname = xorDecode(new byte[]{}, new byte[]{45, 7});
        }
        else if(sns.equals(SocialConst.SnsName.YouTube.name))
        {
            snsname = xorDecode(new byte[]{}, new byte[]{75, -62});
        }
        else if(sns.equals(SocialConst.SnsName.Facebook.name))
        {
            snsname = xorDecode(new byte[]{}, new byte[]{-76, -40});
        }
        else if(sns.equals(SocialConst.SnsName.Phone.name))
        {
            snsname = xorDecode(new byte[]{}, new byte[]{-76, 3});
        }
        else if(sns.equals(SocialConst.SnsName.Email.name))
        {
            snsname = xorDecode(new byte[]{}, new byte[]{-22, -107});
        }
        return snsname;
    }

    // XORs the data in place with the repeating key and reads it as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        int i = 0;
        int j = 0;
        while (i < data.length) {
            // The key index wraps to zero, so a short key repeats. With a two-byte key, data bytes
            // 0, 1, 2, 3 use key bytes 0, 1, 0, 1.
            if (j >= key.length) {
                j = 0;
            }
            // The caller's array is overwritten in place, so running the same array through twice
            // undoes the first XOR.
            data[i] ^= key[j];
            i++;
            j++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

}
