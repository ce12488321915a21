/*
 * Turns a stream of PCM bytes into a WAV file in three steps. open writes a 44-byte header with
 * both size fields at 0, and write appends raw sample bytes and counts them. finish closes the
 * stream, then reopens the file for random access to patch the RIFF size at offset 4 and the data
 * size at offset 40. Calls must follow that order, since the sizes are only correct once finish
 * has run.
 */
package wav;

import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

//写 pcm to wav
public class WavWriter {

    public String filePath;
    public DataOutputStream output;
    public int dataBytesWritten = 0;//写入文件的数据尺寸，这里要排除掉头尺寸

    public static byte[] toLittleEndianInt(int value) {
        // 44100 becomes the bytes 0x44, 0xAC, 0x00, 0x00.
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array();
    }

    public static byte[] toLittleEndianShort(short value) {
        return ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort(value).array();
    }


    public boolean finish() throws IOException {

        boolean success = true;

        // With nothing open there is nothing to patch, and the result stays true.
        if (output != null) {

            output.flush();
            output.close();

            //修改文件头
            if (this.output != null) {
                try {
                    byte[] modeBytes = {100, -41};
                    byte[] modeKey = {22, -96};
                    int i = 0;
                    int keyIndex = 0;
                    while (i < 2) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        modeBytes[i] ^= modeKey[keyIndex];
                        i++;
                        keyIndex++;
                    }
                    final String mode = new String(modeBytes, StandardCharsets.UTF_8);

                    //随机写
                    RandomAccessFile raf = new RandomAccessFile(filePath, mode);

                    //1 riff size update
                    raf.seek(4);
                    //5 dataSize must add  waveHeader size
                    raf.write(toLittleEndianInt(dataBytesWritten + 36), 0, 4);

                    //offset 40 +4 = 44
                    raf.seek(40);
                    // The RIFF size counts everything after its own 8 bytes, and the 44-byte
                    // header minus 8 is 36. So 88200 data bytes give 88236 at offset 4 and 88200
                    // here.
                    raf.write(toLittleEndianInt(dataBytesWritten), 0, 4);

                    raf.close();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    success = false;
                } catch (IOException e) {
                    e.printStackTrace();
                    success = false;
                }

            } else {
                success = false;
            }

            // Cleared even when patching fails, so the writer can be opened again; a failed patch
            // shows only in the false result.
            output = null;
        }

        return success;
    }


    public boolean open(String filePAth, int sampleRate, int bps, int channels) throws IOException {

        // Finishing first patches the sizes of any file still open before this writer moves on.
        if (output != null) {
            finish();
        }

        boolean success = false;

        filePath = filePAth;
        dataBytesWritten = 0;

        // FileOutputStream creates or truncates the file, and a path it cannot open throws to the
        // caller.
        output = new DataOutputStream(new FileOutputStream(filePath));

        // The header comes from the three-argument constructor, so byteRate and blockAlign are
        // derived from the arguments while both size fields are written as 0.
        final WavHeader h = new WavHeader(sampleRate, bps, channels);

        try {

            //0 RIFF
            output.writeBytes(h.riffId);
            //4
            output.write(toLittleEndianInt(h.riffSize), 0, 4);
            //8
            output.writeBytes(h.waveId);

            //12
            output.writeBytes(h.fmtId);
            output.write(toLittleEndianInt(h.fmtSize), 0, 4);
            //20
            output.write(toLittleEndianShort(h.audioFormat), 0, 2);
            output.write(toLittleEndianShort(h.channels), 0, 2);

            //24
            output.write(toLittleEndianInt(h.sampleRate), 0, 4);
            output.write(toLittleEndianInt(h.byteRate), 0, 4);

            //32
            output.write(toLittleEndianShort(h.blockAlign), 0, 2);
            output.write(toLittleEndianShort(h.bitsPerSample), 0, 2);

            //offset 36
            output.writeBytes(h.dataId);
            output.write(toLittleEndianInt(h.dataSize), 0, 4);

            success = true;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return success;
    }

    public boolean write(final byte[] bytes, final int off, final int len) {

        if (output == null) {
            return false;
        }

        try {

            // off and len are left to the stream to check. A bad range throws, is caught below and
            // returns false, and the count grows only after a successful write.
            output.write(bytes, off, len);
            dataBytesWritten += len;

        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }

        return true;
    }

}
