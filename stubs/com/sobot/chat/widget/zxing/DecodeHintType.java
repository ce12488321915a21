// Small working replacement for the Sobot SDK's copy of the barcode decoder's DecodeHintType
// (com.sobot.chat.widget.zxing), which no registry serves: the hints a decode is given.
package com.sobot.chat.widget.zxing;

public enum DecodeHintType {
    CHARACTER_SET
}
