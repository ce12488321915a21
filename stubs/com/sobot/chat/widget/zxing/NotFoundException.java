// Small working replacement for the Sobot SDK's copy of the barcode decoder's NotFoundException
// (com.sobot.chat.widget.zxing), which no registry serves: no code was found in the image.
package com.sobot.chat.widget.zxing;

public class NotFoundException extends RuntimeException {
    public NotFoundException() {
        super("no code found in the image");
    }
}
