/*
 * Carries the sample rate and channel count for externally supplied audio. The values can be set
 * through the two-argument constructor or the setters. toString builds its text from two byte
 * arrays, each XOR-decoded in place with its own two-byte repeating key and read as UTF-8.
 */
package com.lanvitor.rtc.entity;

import androidx.annotation.NonNull;
import androidx.appcompat.view.menu.a_2;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * 设置自定义音频配置
 */
public class LVExternalAudioConfig {

    /**
     * Leaves the field initializers in effect: a sample rate of 4800000 and 1 channel.
     */
    public LVExternalAudioConfig(){};

    /**
     * Field initializers run before this body, so the arguments replace the defaults. No range
     * check is made.
     */
    public LVExternalAudioConfig(int sampleRate, int channel){
        this.sampleRate = sampleRate;
        this.channels = channel;
    }

    /**
     * 自定义采集的音频采样率
     **/
    private int sampleRate = 4800000;

    /**
     * 自定义采集的音频采样声道数
     **/
    private int channels = 1;

    public int getChannels() {
        return channels;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    public void setSampleRate(int sampleRate) {  this.sampleRate = sampleRate;  }

    @NonNull
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        byte[] first = {};
        byte[] firstKey = {80, 97};
        int firstLength = first.length;
        int firstKeyLength = firstKey.length;
        int firstIndex = 0;
        // The key index restarts at 0 whenever it reaches the key length, so byte i is XORed with
        // key[i % 2]. For example, a 5-byte array uses key positions 0, 1, 0, 1, 0.
        int firstKeyIndex = 0;
        // XOR the bytes with the repeating key
        while (firstIndex < firstLength) {
            if (firstKeyIndex >= firstKeyLength) {
                firstKeyIndex = 0;
            }
            // XOR rewrites the array in place; the decoded bytes become the text in the next step.
            first[firstIndex] ^= firstKey[firstKeyIndex];
            firstIndex++;
            firstKeyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        StringBuilder withSampleRate = builder.append(new String(first, charset)).append(sampleRate);
        byte[] second = {};
        byte[] secondKey = {84, 62};
        int secondLength = second.length;
        int secondKeyLength = secondKey.length;
        int secondIndex = 0;
        int secondKeyIndex = 0;
        while (secondIndex < secondLength) {
            if (secondKeyIndex >= secondKeyLength) {
                secondKeyIndex = 0;
            }
            second[secondIndex] ^= secondKey[secondKeyIndex];
            secondIndex++;
            secondKeyIndex++;
        }
        Charset secondCharset = StandardCharsets.UTF_8;
        // The second decoded piece is appended after sampleRate, then channels and a closing brace
        // are passed to the helper.
        return a_2.o(withSampleRate.append(new String(second, secondCharset)), channels, '}');
    }
}
