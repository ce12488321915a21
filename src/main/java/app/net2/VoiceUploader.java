/*
 * Turns 16-bit PCM audio into an AAC file with ADTS framing, then uploads it over HTTP.
 * encodeToAacFile downmixes interleaved stereo to mono with stereoToMono and, if enabled,
 * resamples to 16 kHz. It feeds chunks of 1024 samples to a MediaCodec encoder and writes each
 * encoded frame to a temp file behind a 7-byte header from writeAdtsHeader. uploadFile runs a
 * TokenRequest whose callback supplies an upload URL and a file key. postFile streams the file to
 * that URL and, on HTTP 200, sends an UploadReportRequest when the credentials are present. The
 * token callback and postFile delete the local file on each of their exit paths.
 */
package app.net2;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.beldetia.common.http.HttpManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

import app.chat.util.ChatUtils;
import app.live.login.RecordSessionCallback;
import app.media2.ResultCallback;
import app.util3.HandlerThreads;

// 语音上传处理器
public class VoiceUploader {
    public static String logTag;
    /**
     * Read only by stop(), which interrupts it and clears the reference.
     */
    public Thread workerThread;
    /**
     * Unbounded queue; stop() empties it.
     */
    public final BlockingQueue<byte[]> audioQueue = new LinkedBlockingQueue<>();
    public boolean recording = false;
    /**
     * Each use copies this field into a local first, so a concurrent reassignment cannot pass the
     * null check and then be dereferenced as null. When the upload report returns 20001, it must
     * be a RecordSessionCallback, or the cast throws ClassCastException.
     */
    public UploadListener listener;

    // 录音参数
    public int sampleRate = 16000;
    /**
     * When true and the input rate is not 16000, encodeToAacFile converts to 16 kHz. When false,
     * it encodes at the input rate.
     */
    public boolean resampleEnabled = true;
    public String appId = "";
    public String appSecret = "";

    static {
        logTag = xorDecode(new byte[]{}, new byte[]{-101, -93});
    }

    /**
     * The two credentials stored here are what isConfigured checks and what the upload report
     * sends.
     */
    public VoiceUploader(String appId, String appSecret) {
        new ArrayList<>();
        new Handler(HandlerThreads.getPrimaryHandler().getLooper());
        new Handler(Looper.getMainLooper());
        this.appId = appId;
        this.appSecret = appSecret;
    }

    // 以循环密钥异或还原字符串
    private static String xorDecode(byte[] data, byte[] key) {
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * 写 ADTS 帧头
     * @param adts     输出数组
     * @param packetLen ADTS 帧总长度（header+data）
     * @param sampleRate  输入采样率
     * @param channelCount 输入声道数
     */
    public final void writeAdtsHeader(byte[] adts,
                                      int packetLen,
                                      int sampleRate,
                                      int channelCount) {
        // 采样率索引表
        int samplingIndex;
        // Index values follow the ADTS sampling-frequency table, in which 4 is 44100 Hz. So 44100
        // lands correctly in the default branch, and any other unlisted rate is also written as
        // index 4.
        switch (sampleRate) {
            case 96000: samplingIndex = 0; break;
            case 88200: samplingIndex = 1; break;
            case 64000: samplingIndex = 2; break;
            case 48000: samplingIndex = 3; break;
            case 32000: samplingIndex = 5; break;
            case 24000: samplingIndex = 6; break;
            case 22050: samplingIndex = 7; break;
            case 16000: samplingIndex = 8; break;
            case 12000: samplingIndex = 9; break;
            case 11025: samplingIndex = 10; break;
            case 8000:  samplingIndex = 11; break;
            case 7350:  samplingIndex = 12; break;
            default:    samplingIndex = 4;  break;
        }
        // ADTS stores the audio object type minus one, so LC (type 2) is written as 1.
        int profile = 2; // AAC LC
        // byte0~1: syncword 0xFFF, ID=1（MPEG-2）, Layer=00, protection_absent=1
        adts[0] = (byte) 0xFF;
        // 0xF9 completes the 12-bit sync with ID=1, layer 00 and protection_absent=1, so there is
        // no CRC and the header is exactly 7 bytes. Example at 16000 Hz mono with packetLen 207:
        // adts[2]=64+32+0=0x60, adts[3]=0x40, adts[4]=25, adts[5]=0xFF. packetLen must stay below
        // 8192, and adts must hold at least 7 bytes.
        adts[1] = (byte) 0xF9;
        // profile(2bits) = 对象类型 - 1
        adts[2] = (byte) (((profile - 1) << 6)
                // sampling_frequency_index(4bits)
                +(samplingIndex << 2)
                // channel_configuration(3bits) 的最高1位
                +(channelCount >> 2));
        // channel_configuration(3bits) 的低2位 + 帧长(13bits)的最高2位
        adts[3] = (byte) (((channelCount & 3) << 6)
                // frame_length=packetLen(13bits) 的最高2位
                +(packetLen >> 11));
        // frame_length=packetLen(13bits) 的中间8位
        adts[4] = (byte) ((packetLen & 0x7FF) >> 3);
        // frame_length=packetLen(13bits) 的最低3位 + buffer_fullness(11bits)的最高5位
        adts[5] = (byte) (((packetLen & 7) << 5)
                // buffer_fullness(11bits)的最高5位
                +0x1F);
        // buffer_fullness(11bits)的最低6位
        // number_of_raw_data_blocks_in_frame(2bits) = 0（一个帧内只有一个AAC块）
        adts[6] = (byte) 0xFC;
    }
    // 立体声转单声道
    public byte[] stereoToMono(byte[] stereo) {
        // Input must be little-endian 16-bit stereo frames of 4 bytes each. A length that is not a
        // multiple of 4 reads past the end.
        byte[] mono = new byte[stereo.length / 2];
        int monoIndex = 0;
        for (int i = 0; i < stereo.length; i += 4) {
            // The high byte keeps its sign and the low byte is masked to unsigned, rebuilding a
            // signed sample.
            short left = (short) ((stereo[i + 1] << 8) | (stereo[i] & 0xFF));
            short right = (short) ((stereo[i + 3] << 8) | (stereo[i + 2] & 0xFF));
            // The sum is computed in int, so two loud samples such as 30000 and 30000 give
            // 60000/2=30000 without wrapping.
            short avg = (short) ((left + right) / 2);
            mono[monoIndex++] = (byte) (avg & 0xFF);
            mono[monoIndex++] = (byte) ((avg >> 8) & 0xFF);
        }
        return mono;
    }

    /**
     * 编码 PCM(16bit 双声道) -> 转为单声道并按需重采样为16kHz -> AAC ADTS 文件
     * 参数 inputSampleRate / inputChannelCount 分别代表 PCM 实际采样率与编码声道数
     */
    public final File encodeToAacFile(byte[] originalPcm,
                                      int inputSampleRate,
                                      int inputChannelCount) {
        ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        // Input is always treated as interleaved stereo and halved to mono here, whatever
        // inputChannelCount says.
        byte[] pcm = stereoToMono(originalPcm);
        // 如果启用重采样且实际采样率不等于16kHz，则进行重采样
        if (resampleEnabled && inputSampleRate != 16000) {
            ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
            ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
            ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
            pcm = resample(pcm, inputSampleRate, 16000);
            // From here on, the format, timestamps and ADTS headers all use 16000.
            inputSampleRate = 16000;
        }

        MediaCodec codec = null;
        FileOutputStream fos = null;
        File outFile = null;

        try {
            // 声道数（1=单声道，2=双声道）
            int channelCount = inputChannelCount;

            MediaFormat format = MediaFormat.createAudioFormat(
                    ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}),
                    inputSampleRate,
                    channelCount
            );

            // Target bitrate of 64 kbps.
            int bitRate = 64_000;
            format.setInteger(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), bitRate);
            format.setInteger(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), 2);
            format.setInteger(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), 16 * 1024);

            codec = MediaCodec.createEncoderByType(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
            // The null surface and crypto arguments suit a plain buffer-to-buffer audio encode.
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();

            // The temp file goes in the default temp directory. The upload path deletes it
            // afterwards.
            outFile = File.createTempFile(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
            fos = new FileOutputStream(outFile);

            // With channelCount 1, each input chunk is 2048 bytes, which is 1024 16-bit samples.
            int inputBufferSize = channelCount * 1024 * 2; // 输入单帧PCM字节数 (1024 samples per frame) *声道*2字节
            long presentationTimeUs = 0;
            int inIndex;
            int offset = 0;
            while (offset < pcm.length) {
                // Waits up to 10 ms for an input buffer. If none is ready, offset is not advanced
                // and the output drain below still runs before the next try.
                inIndex = codec.dequeueInputBuffer(10_000);
                if (inIndex >= 0) {
                    ByteBuffer inputBuffer = codec.getInputBuffer(inIndex);
                    inputBuffer.clear();
                    // The last chunk may be shorter than a full frame.
                    int chunkSize = Math.min(inputBufferSize, pcm.length - offset);
                    inputBuffer.put(pcm, offset, chunkSize);
                    codec.queueInputBuffer(inIndex, 0, chunkSize, presentationTimeUs, 0);
                    offset += chunkSize;
                    // 按每帧 1024 个采样点累加时间戳
                    presentationTimeUs += 1024000L / inputSampleRate;
                }
                // 排空输出
                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                int outIndex;
                // A timeout of 0 drains without waiting. Negative status codes, such as a format
                // change, end this inner loop.
                while ((outIndex = codec.dequeueOutputBuffer(bufferInfo, 0)) >= 0) {
                    ByteBuffer outputBuffer = codec.getOutputBuffer(outIndex);
                    // The codec-config buffer is dropped because each ADTS header already carries
                    // the profile, rate and channel settings.
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        codec.releaseOutputBuffer(outIndex, false);
                        continue;
                    }
                    if (bufferInfo.size > 0) {
                        outputBuffer.position(bufferInfo.offset);
                        outputBuffer.limit(bufferInfo.offset + bufferInfo.size);
                        // The ADTS frame length counts the 7 header bytes plus the payload.
                        final int adtsLen = 7 + bufferInfo.size;
                        byte[] chunk = new byte[adtsLen];
                        // 写 7字节 ADTS 头
                        writeAdtsHeader(chunk, adtsLen, inputSampleRate, channelCount);
                        // The payload is copied directly after the header, at index 7.
                        outputBuffer.get(chunk, 7, bufferInfo.size);
                        fos.write(chunk);
                    }
                    codec.releaseOutputBuffer(outIndex, false);
                }
            }
            // 发送结束流
            inIndex = codec.dequeueInputBuffer(10_000);
            if (inIndex >= 0) {
                codec.queueInputBuffer(inIndex, 0, 0, presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            }
            boolean eos = false;
            // Drains with a 10 ms timeout until a buffer carries the end-of-stream flag. That
            // final buffer may still hold data, so its size is checked after the flag is read.
            while (!eos) {
                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                int outIndex = codec.dequeueOutputBuffer(bufferInfo, 10_000);
                if (outIndex >= 0) {
                    ByteBuffer outputBuffer = codec.getOutputBuffer(outIndex);
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        eos = true;
                    }
                    if (bufferInfo.size > 0) {
                        outputBuffer.position(bufferInfo.offset);
                        outputBuffer.limit(bufferInfo.offset + bufferInfo.size);
                        final int adtsLen = 7 + bufferInfo.size;
                        byte[] chunk = new byte[adtsLen];
                        writeAdtsHeader(chunk, adtsLen, inputSampleRate, channelCount);
                        outputBuffer.get(chunk, 7, bufferInfo.size);
                        fos.write(chunk);
                    }
                    codec.releaseOutputBuffer(outIndex, false);
                }
            }
            xorDecode(new byte[]{}, new byte[]{77, -128});
            outFile.getAbsolutePath();
            return outFile;
        } catch (Exception e) {
            xorDecode(new byte[]{}, new byte[]{-52, 126});
            e.getMessage();
            // The partial temp file is removed and null is returned, so callers must handle null.
            if (outFile != null) {
                //noinspection ResultOfMethodCallIgnored
                outFile.delete();
            }
            return null;
        } finally {
            // Runs on success and failure alike. The stream is closed before the encoder is
            // stopped and released.
            try {
                if (fos != null) fos.close();
            } catch (IOException ignore) {}
            if (codec != null) {
                codec.stop();
                codec.release();
            }
        }
    }

    public interface UploadListener {
    }

    // 校验配置是否完整
    public final boolean isConfigured(String base) {
        // All three must be non-empty. TextUtils.isEmpty also treats null as empty.
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appSecret) && !TextUtils.isEmpty(base);
    }

    // 简单线性重采样（PCM16）
    public final byte[] resample(byte[] src, int inRate, int outRate) {
        // Equal rates return the same array instance without copying.
        if (inRate == outRate) {
            return src;
        }

        // Example: 48000 to 16000 gives a ratio of 3.0.
        double ratio = (double) inRate / outRate;
        short[] in = new short[src.length / 2];
        for (int i = 0; i < in.length; i++) {
            in[i] = (short) ((src[i * 2 + 1] << 8) | (src[i * 2] & 0xFF));
        }

        // Output length is truncated. For example, 4800 samples at 48 kHz become 1600. An odd
        // trailing byte in src is ignored.
        short[] out = new short[(int) (in.length / ratio)];
        for (int i = 0; i < out.length; i++) {
            // At 44100 to 16000 the ratio is 2.75625, so for i=1 srcIndex is 2.75625, left is 2
            // and frac is 0.75625, giving in[2]+0.75625*(in[3]-in[2]).
            double srcIndex = i * ratio;
            int left = (int) srcIndex;
            double frac = srcIndex - left;
            // When there is no right neighbour, the last input sample is repeated.
            if (left >= in.length - 1) {
                out[i] = in[in.length - 1];
            } else {
                // The interpolated value lies between two shorts, so the cast back to short keeps
                // it intact.
                out[i] = (short) (in[left] + (frac * (in[left + 1] - in[left])));
            }
        }

        // Samples are written back little-endian, matching how they were read.
        byte[] dst = new byte[out.length * 2];
        for (int i = 0; i < out.length; i++) {
            dst[i * 2] = (byte) (out[i] & 0xFF);
            dst[i * 2 + 1] = (byte) ((out[i] >> 8) & 0xFF);
        }
        ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        return dst;
    }

    // 停止并清空队列
    public void stop() {
        xorDecode(new byte[]{}, new byte[]{39, 95});
        // The flag is cleared before the interrupt, so a worker that checks it sees the stop.
        recording = false;
        if (workerThread != null) {
            workerThread.interrupt();
            workerThread = null;
        }
        audioQueue.clear();
    }

    // 获取上传地址后上传文件
    public final void uploadFile(File file) {
        ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        file.getAbsolutePath();
        // A missing or non-regular file returns early, with no request and no delete.
        if (!file.exists() || !file.isFile()) {
            ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
            if (this.listener != null) {
                Uri.fromFile(file);
                ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
            }
            return;
        }
        ResultCallback tokenCallback = new ResultCallback() {
            @Override
            public void onResult(int code, Object result) {
                // Success requires code 1 and an AccountInfo result. Anything else deletes the
                // file and stops.
                if (code != 1 || !(result instanceof TokenRequest.AccountInfo)) {
                    xorDecode(new byte[]{}, new byte[]{-15, 22});
                    UploadListener current = listener;
                    if (current != null) {
                        Uri.fromFile(file);
                        xorDecode(new byte[]{}, new byte[]{77, 108});
                        Objects.requireNonNull(current);
                    }
                    // 上传失败也删除本地文件
                    file.delete();
                    return;
                }

                TokenRequest.AccountInfo info = (TokenRequest.AccountInfo) result;
                // The response's accessToken serves as the upload URL and refreshToken as the file
                // key.
                String uploadUrl = info.accessToken;
                String fileKey = info.refreshToken;
                // Both values are required, because postFile uses the URL and the report sends the
                // key.
                if (TextUtils.isEmpty(uploadUrl) || TextUtils.isEmpty(fileKey)) {
                    xorDecode(new byte[]{}, new byte[]{-98, 5});
                    UploadListener current = listener;
                    if (current != null) {
                        Uri.fromFile(file);
                        xorDecode(new byte[]{}, new byte[]{-82, -3});
                        Objects.requireNonNull(current);
                    }
                    // 返回信息不完整，删除文件
                    file.delete();
                    return;
                }
                // postFile does blocking network I/O on whichever thread delivers this callback.
                postFile(file, uploadUrl, fileKey);
            }
        };

        byte[] keyBytes = {};
        byte[] xorKey = {-115, 91};
        int index = 0;
        int keyIndex = 0;
        while (index < 3) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            keyBytes[index] ^= xorKey[keyIndex];
            index++;
            keyIndex++;
        }
        String requestKey = new String(keyBytes, StandardCharsets.UTF_8);
        // The token callback above drives the rest of the upload once HttpManager delivers a
        // result.
        TokenRequest request = new TokenRequest(requestKey, tokenCallback);
        HttpManager.getInstance().execute(request);
    }

    // 上传文件
    public final void postFile(final File file, String uploadUrl, String fileKey) {
        Uri.fromFile(file);
        HttpURLConnection conn = null;
        FileInputStream fis = null;
        OutputStream os = null;
        try {
            // Opens a connection to the URL taken from the token response.
            conn = (HttpURLConnection) new URL(uploadUrl).openConnection();
            // Required before getOutputStream can send a request body.
            conn.setDoOutput(true);
            conn.setRequestMethod(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
            conn.setRequestProperty(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}),
                    ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
            conn.setRequestProperty(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), String.valueOf(file.length()));
            os = conn.getOutputStream();
            fis = new FileInputStream(file);
            // The file is streamed in 8 KB chunks rather than read whole.
            byte[] buffer = new byte[8192];
            int len;
            long total = 0;
            long size = file.length();
            while ((len = fis.read(buffer)) != -1) {
                os.write(buffer, 0, len);
                total += len;
                UploadListener current = this.listener;
                if (current != null) {
                    // Integer percentage. For example, 4096 of 16384 bytes gives 25.
                    long progress = 100L * total / size;
                    Objects.requireNonNull(current);
                }
            }
            // Reading the response code completes the request. Only 200 counts as success.
            if (conn.getResponseCode() == 200) {
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
                UploadListener current = this.listener;
                if (current != null) {
                    Objects.requireNonNull(current);
                }
                // 上传成功后上报（若配置齐全）
                if (isConfigured(uploadUrl)) {
                    // The report sends appId, appSecret and the fileKey from the token response.
                    // isConfigured checks uploadUrl here in place of a base address.
                    HttpManager.getInstance().execute(new UploadReportRequest(appId, appSecret, fileKey, new ResultCallback() {
                        @Override
                        public void onResult(int code, Object result) {
                            xorDecode(new byte[]{}, new byte[]{-91, -125});
                            // Only code 1 with a JSONObject result is inspected. Other results are
                            // ignored.
                            if (code == 1 && result instanceof JSONObject) {
                                JSONObject json = (JSONObject) result;
                                // A value of 20001 in the read field is the only case that calls
                                // back into the session.
                                if (json.optInt(xorDecode(new byte[]{}, new byte[]{32, -23})) == 20001) {
                                    // 返回码 20001 时通知外层
                                    UploadListener outerListener = listener;
                                    if (outerListener != null) {
                                        ((RecordSessionCallback) outerListener).outer
                                                .endRecordVoiceInfoToUpload();
                                    }
                                }
                            }
                        }
                    }));
                }
            } else {
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
                UploadListener current = this.listener;
                if (current != null) {
                    ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
                    Objects.requireNonNull(current);
                }
            }
        } catch (Exception e) {
            ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
            UploadListener current = this.listener;
            if (current != null) {
                e.getMessage();
                Objects.requireNonNull(current);
            }
        } finally {
            // Streams are closed before disconnecting. An IOException while closing is caught
            // below, so the file is still deleted afterwards, whether the upload succeeded, got a
            // non-200 response or threw.
            try {
                if (fis != null) {
                    fis.close();
                }
                if (os != null) {
                    os.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (IOException e) {
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
            }

            // 上传结束后删除本地文件
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }
    }
}
