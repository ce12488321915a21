/*
 * Reads PCM WAV files by random access. open parses the RIFF header and walks the chunks, filling
 * a WavHeader and leaving the file pointer at the first sample byte. read then returns raw sample
 * bytes, and seekTo maps a time in microseconds to a byte offset in whole blocks of 1024 samples.
 * open must succeed before seekTo or the time helpers are used, since they read the header.
 */
package wav;

import android.text.TextUtils;

import app.common.CommonHelper;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class WavReader {

    public RandomAccessFile file;
    public WavHeader header;

    public WavReader() {

    }

    /**
     * Decodes the first four bytes of the array as a little-endian int; extra bytes are ignored,
     * and fewer throw BufferUnderflowException.
     */
    public static int readInt(byte[] is) {
        return ByteBuffer.wrap(is).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    public static short readShort(byte[] is) {
        return ByteBuffer.wrap(is).order(ByteOrder.LITTLE_ENDIAN).getShort();
    }

    public void close() throws IOException {
        if (file != null) {
            // Nulling the field makes a second close a no-op and makes read return -1.
            file.close();
            file = null;
        }
    }

    //一个data单元覆盖的时长，微秒
    public long blockDurationUs = 0;

    public long getBlockDurationUs() {
        if (blockDurationUs == 0) {
            // Computed on first call as the length of 1024 samples: 1024000000 / 44100 = 23219 us
            // after truncation. The product fits in an int, and a zero sample rate throws
            // ArithmeticException.
            blockDurationUs = (1024 * 1000 * 1000) / header.sampleRate;
        }
        return blockDurationUs;
    }


    public long timeToBlockIndex(long posUs) {
        // Truncating division, so 50000 us at 44100 Hz gives block 2.
        return posUs / getBlockDurationUs();
    }


    //当前时间，微秒，转化为文件偏移
    public long timeToOffset(long posUs) {

        // Integer.MAX_VALUE is passed through unchanged instead of being converted.
        if (posUs == Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }

        long blockSize = 1024 * header.bitsPerSample / 8;

        // Truncates to a whole block before scaling: 50000 us at 44100 Hz and 16 bits gives 2 *
        // 2048 + 44 = 4140.
        return posUs / getBlockDurationUs() * blockSize + header.dataOffset;
    }


    public WavHeader getHeader() {
        return header;
    }

    public boolean open(String filePath) throws IOException {

        if (file != null) {
            //已经打开了文件
            close();
        }

        boolean success = true;

        // Opening happens outside the try, so a missing file throws to the caller instead of
        // returning false.
        file = new RandomAccessFile(filePath, CommonHelper.decoder.decode(new byte[]{0x44}, new byte[]{}));

        WavHeader h = new WavHeader();

        byte[] buffer4 = new byte[4];
        byte[] buffer2 = new byte[2];

        try {

            //read 4
            h.riffId = "" + (char) file.readByte() + (char) file.readByte() + (char) file.readByte() + (char) file.readByte();
            CommonHelper.decoder.decode(new byte[]{}, new byte[]{});

            //read 4
            file.read(buffer4);
            h.riffSize = readInt(buffer4);
            CommonHelper.decoder.decode(new byte[]{}, new byte[]{});

            //read 4
            h.waveId = "" + (char) file.readByte() + (char) file.readByte() + (char) file.readByte() + (char) file.readByte();
            CommonHelper.decoder.decode(new byte[]{}, new byte[]{});

            //find the other
            while (true) {
                // Each chunk starts with a four-character id and a little-endian size. The fmt
                // fields are read in place, the data chunk ends the scan, and any other chunk is
                // skipped with its size rounded up to even, so a size of 33 skips 34 bytes.
                String readId = "" + (char) file.readByte() + (char) file.readByte() + (char) file.readByte() + (char) file.readByte();

                int readSize;
                file.read(buffer4);
                readSize = readInt(buffer4);

                //chunk的尺寸必须是2字节对齐的
                int paddedSize = readSize % 2 == 1 ? readSize + 1 : readSize;

                if (TextUtils.equals(readId, h.fmtId)) {

                    h.fmtSize = readSize;

                    file.read(buffer2);
                    h.audioFormat = readShort(buffer2);

                    file.read(buffer2);
                    h.channels = readShort(buffer2);

                    file.read(buffer4);
                    h.sampleRate = readInt(buffer4);

                    file.read(buffer4);
                    h.byteRate = readInt(buffer4);

                    file.read(buffer2);
                    h.blockAlign = readShort(buffer2);

                    file.read(buffer2);
                    h.bitsPerSample = readShort(buffer2);

                    //find next
                } else if (TextUtils.equals(readId, h.dataId)) {

                    h.dataSize = readSize;

                    byte[] textBytes = {};
                    byte[] textKey = {49, 15};
                    int i = 0;
                    int keyIndex = 0;
                    while (i < 23) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        textBytes[i] ^= textKey[keyIndex];
                        i++;
                        keyIndex++;
                    }
                    new String(textBytes, StandardCharsets.UTF_8);

                    //数据开始位置
                    long offset = 0;
                    try {
                        offset = file.getFilePointer();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                    //实际偏移
                    if (offset > h.dataOffset) {
                        // In a canonical file the pointer here is exactly 44; extra chunks before
                        // the data push it further.
                        h.dataOffset = offset;
                    }

                    break;

                } else {
                    //读下一个块
                    file.skipBytes(paddedSize);
                }
            }


        } catch (Exception exception) {
            // Any failure lands here, including EOFException when the file ends before a data
            // chunk, and returns false without assigning header.
            exception.printStackTrace();
            return false;
        }

        header = h;

        return success;
    }

    public int read(byte[] bytes, int off, int len) {

        // Returns -1 when no file is open, on an IO error or at end of file. Otherwise it returns
        // the count actually read, which may be less than len.
        if (file == null || header == null) {
            return -1;
        }

        int reallyRead = 0;
        try {
            reallyRead = file.read(bytes, off, len);
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
        if (reallyRead == -1) {
            //到文件结尾了
            return -1;
        }

        return reallyRead;
    }

    //seek到某个时刻
    public void seekTo(long posUs) throws IOException {

        if (file == null) {
            return;
        }

        //目标偏移
        long targetOffset = timeToOffset(posUs);
        // Seeking past the end is allowed, so after the Integer.MAX_VALUE sentinel the next read
        // returns -1.
        file.seek(targetOffset);
    }
}
