/*
 * Runnable that saves a thumbnail of VideoPlayerFragment's video. It reads a frame from
 * owner.vidInfo.sourcePath with MediaMetadataRetriever, writes it as a JPEG to vidInfo.outputPath
 * and releases the retriever. It then posts message 4 carrying vidInfo to the owner's handler,
 * even when no thumbnail was written.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;

import app.share.VideoPlayerFragment;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * 解析视频缩略图
 *
 */
public class ThumbnailExtractor implements Runnable
{
    public final VideoPlayerFragment owner;

    /**
     * @param owner 视频播放界面
     */
    public ThumbnailExtractor(VideoPlayerFragment owner)
    {
        this.owner = owner;
    }

    /**
     * 根据视频路径解析缩略图
     */
    @Override
    public void run()
    {
        MediaMetadataRetriever mmr = null;
        try
        {
            // mmr is assigned before setDataSource, so a failing source path still leaves a
            // non-null retriever, and the frame code below still runs with it.
            mmr = new MediaMetadataRetriever();
            mmr.setDataSource(owner.vidInfo.sourcePath);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        if (mmr != null)
        {
            // getFrameAtTime(0) asks for a frame near 0 microseconds. If it returns null, the
            // no-argument call lets the retriever choose a frame.
            Bitmap bitmap = mmr.getFrameAtTime(0);
            if (bitmap == null)
            {
                bitmap = mmr.getFrameAtTime();
            }
            if (bitmap != null)
            {
                FileOutputStream fos = null;
                try
                {
                    fos = new FileOutputStream(owner.vidInfo.outputPath);
                    // Quality 100 is the top of Bitmap.compress's 0 to 100 scale.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                }
                catch (FileNotFoundException e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    // flush and close run in finally whenever the stream was opened, so the file
                    // is closed even if compress throws.
                    if (fos != null)
                    {
                        try
                        {
                            fos.flush();
                            fos.close();
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
            try
            {
                // release is called whenever a retriever exists, whether or not a frame was
                // written, freeing its native resources.
                mmr.release();
            }
            catch (IOException e)
            {
                byte[] bytes = {};
                byte[] mask = {0x0d, (byte) 0xfe};
                int bytesLength = bytes.length;

                int maskLength = mask.length;
                // XORs each byte with the mask byte at maskIndex, which wraps to 0 at the mask
                // length; a 2-byte mask is used at indices 0, 1, 0, 1.
                for (int maskIndex = 0, byteIndex = 0; byteIndex < bytesLength; byteIndex++)
                {
                    maskIndex = (maskIndex >= maskLength) ? 0 : maskIndex;
                    bytes[byteIndex] = (byte) (bytes[byteIndex] ^ mask[maskIndex]);
                    maskIndex++;
                }

                new String(bytes, StandardCharsets.UTF_8);
                
                byte[] otherBytes = {};
                byte[] otherMask = {(byte) 0xd1, (byte) 0xd0};
                int otherBytesLength = otherBytes.length;

                int otherMaskLength = otherMask.length;
                // The same cycling XOR as above, this time using the second mask.
                for (int maskIndex = 0, byteIndex = 0; byteIndex < otherBytesLength; byteIndex++)
                {
                    maskIndex = (maskIndex >= otherMaskLength) ? 0 : maskIndex;
                    otherBytes[byteIndex] = (byte) (otherBytes[byteIndex] ^ otherMask[maskIndex]);
                    maskIndex++;
                }
                new String(otherBytes, StandardCharsets.UTF_8);
            }
        }

        // getHandler may return null, and then no result message is sent.
        Handler handler = owner.getHandler();
        if (null != handler)
        {
            // obtain sets what to 4, obj to vidInfo and the handler as target, so sendToTarget
            // delivers it to that handler.
            Message msg = Message.obtain(handler, 4, owner.vidInfo);
            msg.sendToTarget();
        }
    }
}
