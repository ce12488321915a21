/*
 * Reacts to a download event for one key. When the entry reports it can resume, it logs, loads the
 * gift list for the key on HandlerThreads' primary handler, and then shows the list on the
 * business's main handler. Otherwise it logs and clears the business's sending flag. The two posts
 * keep loadGifts off the calling thread and run showGiftList on the main looper.
 */
package com.galvatix.video.chat.gift_v2.hand;

import app.download2.DownloadEntry;

import app.download2.EventListener;

import app.drawing.Logger2;

import app.util3.HandlerThreads;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class JalviVelRequestCallback implements EventListener {
    public final JalviVelBusiness business;
    public final String key;

    public JalviVelRequestCallback(JalviVelBusiness business, String key) {
        this.business = business;
        this.key = key;
    }

    @Override
    public void onEvent(DownloadEntry entry) {
        // Only this branch passes a list on, and it leaves the sending flag untouched; the flag is
        // cleared only in the else branch.
        if (entry.canResume()) {
            // XOR-decode the log tag and message with their repeating masks
            byte[] tagBytes = {79, -124, 100, -123, 87, -124, 76, -123, 65, -114, 115, -98, 65, -98, 69, -87, 72, -117,
                    78, -115, 69, -114};
            byte[] tagMask = {32, -22};
            int tagLength = tagBytes.length;
            int tagMaskLength = tagMask.length;
            int tagIndex = 0;
            int tagMaskIndex = 0;
            // Byte i of the 22 tag bytes is XORed in place with tagMask[i % 2], because the mask
            // index resets to 0 whenever it reaches the mask length.
            while (tagIndex < tagLength) {
                if (tagMaskIndex >= tagMaskLength) {
                    tagMaskIndex = 0;
                }
                tagBytes[tagIndex] ^= tagMask[tagMaskIndex];
                tagIndex++;
                tagMaskIndex++;
            }
            String tag = new String(tagBytes, StandardCharsets.UTF_8);
            // The seven message bytes go through the same loop with their own mask, so index 2
            // wraps back to messageMask[0].
            byte[] messageBytes = {58, 116, 42, 98, 44, 114, 58};
            byte[] messageMask = {73, 1};
            int messageLength = messageBytes.length;
            int messageMaskLength = messageMask.length;
            int messageIndex = 0;
            int messageMaskIndex = 0;
            while (messageIndex < messageLength) {
                if (messageMaskIndex >= messageMaskLength) {
                    messageMaskIndex = 0;
                }
                messageBytes[messageIndex] ^= messageMask[messageMaskIndex];
                messageIndex++;
                messageMaskIndex++;
            }
            Logger2.logDebug(tag, new String(messageBytes, StandardCharsets.UTF_8));
            HandlerThreads.getPrimaryHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Held as final so the main-thread runnable below can use the list loaded on
                    // the primary handler.
                    final List gifts = JalviVelBusiness.loadGifts(key);
                    business.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the main looper, only after loadGifts has returned.
                            business.showGiftList(gifts);
                        }
                    });
                }
            });
        } else {
            // XOR-decode the log tag and message with their repeating masks
            byte[] tagBytes = {126, -63, 85, -64, 102, -63, 125, -64, 112, -53, 66, -37, 112, -37, 116, -20, 121, -50,
                    127, -56, 116, -53};
            byte[] tagMask = {17, -81};
            int tagLength = tagBytes.length;
            int tagMaskLength = tagMask.length;
            int tagIndex = 0;
            int tagMaskIndex = 0;
            while (tagIndex < tagLength) {
                if (tagMaskIndex >= tagMaskLength) {
                    tagMaskIndex = 0;
                }
                tagBytes[tagIndex] ^= tagMask[tagMaskIndex];
                tagIndex++;
                tagMaskIndex++;
            }
            String tag = new String(tagBytes, StandardCharsets.UTF_8);
            // This four-byte message uses the same wrap-around XOR with its own two-byte mask.
            byte[] messageBytes = {42, -40, 37, -43};
            byte[] messageMask = {76, -71};
            int messageLength = messageBytes.length;
            int messageMaskLength = messageMask.length;
            int messageIndex = 0;
            int messageMaskIndex = 0;
            while (messageIndex < messageLength) {
                if (messageMaskIndex >= messageMaskLength) {
                    messageMaskIndex = 0;
                }
                messageBytes[messageIndex] ^= messageMask[messageMaskIndex];
                messageIndex++;
                messageMaskIndex++;
            }
            Logger2.logDebug(tag, new String(messageBytes, StandardCharsets.UTF_8));
            // Cleared here after logging; the resumable branch does not reset it.
            business.isSending = false;
        }
    }
}
