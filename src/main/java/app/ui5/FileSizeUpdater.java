/*
 * Runnable that stores a file size on the detail screen's file info. It then shows the size in the
 * size view after a resource string and a short separator.
 */
package app.ui5;

import java.nio.charset.StandardCharsets;

import app.helper.ResourceHelper;

public class FileSizeUpdater implements Runnable {
    public final FileDetailActivity.SizeCallback outer;
    public final String fileSize;  // 文件大小

    public FileSizeUpdater(FileDetailActivity.SizeCallback outer, String fileSize) {
        this.outer = outer;
        this.fileSize = fileSize;
    }

    // 按密钥循环异或前 count 个字节，再按 UTF-8 解码
    private static String xorDecode(byte[] data, byte[] key, int count) {
        int keyIndex = 0;
        for (int index = 0; index < count; index++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public void run() {
        // The size is stored first and then read back from fileInfo, so the text shows whatever
        // fileInfo returns.
        outer.activity.fileInfo.setFileSize(fileSize);
        outer.activity.sizeView.setText(new StringBuilder().append(ResourceHelper.getString(outer.activity, xorDecode(new byte[]{}, new byte[]{30, -1}, 15))).append(xorDecode(new byte[]{}, new byte[]{108, -104}, 3)).append(outer.activity.fileInfo.getFileSize()).toString());
    }
}
