/*
 * Runs one MediaCodec per start/stop cycle inside the frame pipeline. onStart creates the codec by
 * name, lets the subclass configure it, starts it and, by default, launches a drain thread; onStop
 * signals that thread, then stops and releases the codec. processFrame hands frames of the right
 * stream type to the subclass's encodeFrame. drainOutput pulls output buffers, tags them with
 * flags and a nanosecond timestamp in the shared outputFrame, and passes it to frame listeners.
 * The codec, bufferInfo, outputFrame and lastPtsNs fields are used by whichever thread drains.
 */
package app.audio4;

import android.media.MediaCodec;

import app.debug.Tracing;
import app.debug.trace.Tracer;
import app.media.frame.MediaFrame;
import app.util3.PriorityThread;

import com.obleno.recordlib.service.model.base.Frame;
import com.obleno.recordlib.service.model.processor.FrameProcessor;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 通用编解码处理器基类
 */
public abstract class CodecProcessor extends FrameProcessor implements OutputSurfaceProcessor {
    // ===== 错误类型常量 =====
    public static final int ERROR_CODEC_CREATE = 1;     // Codec创建失败
    public static final int ERROR_CODEC_CONFIGURE = 2;  // Codec配置失败
    public static final int ERROR_CODEC_START = 3;      // Codec启动失败

    // ===== 成员变量 =====
    public MediaCodec codec;                         // MediaCodec实例
    /**
     * bufferInfo and outputFrame are reused for every output buffer, so listeners always receive
     * the same MediaFrame object, overwritten by the next buffer.
     */
    public MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();  // 缓冲区信息
    public MediaFrame outputFrame = new MediaFrame();  // 输出帧
    public String codecName;                         // Codec名称
    /**
     * Highest timestamp emitted so far; it fills in buffers that report a non-positive time and is
     * reset in onStop.
     */
    public long lastPtsNs;                           // 最后一帧PTS（纳秒）
    public int state = 0;
    
    // ===== 异步模式支持 =====
    public boolean asyncDrain = true;                // 是否异步输出
    public Thread drainThread;                       // 独立的输出线程
    public AtomicLong frameCounter = new AtomicLong(0);  // 帧计数器
    public AtomicBoolean stopRequested = new AtomicBoolean(false);  // 停止请求标志

    // ===== 构造函数 =====
    public CodecProcessor(String codecName) {
        super(5);
        this.codecName = codecName;
    }

    // ===== 抽象方法（子类实现）=====
    
    /**
     * 配置MediaCodec
     * @param codec MediaCodec实例
     * @return true配置成功，false配置失败
     */
    public abstract boolean configureCodec(MediaCodec codec);
    
    /**
     * 处理帧数据
     * @param frame 输入帧
     */
    public abstract void encodeFrame(Frame frame);
    
    /**
     * 获取输出流类型
     * @return 输出StreamType
     */
    public abstract Frame.StreamType getStreamType();

    // ===== Processor生命周期 =====
    
    @Override
    public void onStart() {
        // Each step runs only if the previous one succeeded; the first exception records its error
        // code and message and drops the codec reference.
        boolean success = true;
        int errorCode = 0;
        String errorMsg = "";

        // 创建Codec
        try {
            codec = MediaCodec.createByCodecName(codecName);
        } catch (Exception e) {
            success = false;
            errorCode = ERROR_CODEC_CREATE;
            codec = null;
            errorMsg = e.getMessage();
        }

        // 配置Codec
        if (success) {
            try {
                boolean configured = configureCodec(codec);
                // A false return fails the start with errorCode 0 and an empty message, since only
                // the catch blocks set them.
                if (!configured) {
                    success = false;
                }
            } catch (Exception e) {
                success = false;
                errorCode = ERROR_CODEC_CONFIGURE;
                codec = null;
                errorMsg = e.getMessage();
            }
        }

        // 启动Codec
        if (success) {
            try {
                codec.start();
            } catch (Exception e) {
                success = false;
                errorCode = ERROR_CODEC_START;
                codec = null;
                errorMsg = e.getMessage();
            }
        }

        if (success) {
            try {
                // 重置异步模式相关标志
                frameCounter.set(0);
                stopRequested.set(false);
                
                // 启动独立的输出线程（如果启用异步输出）
                if (asyncDrain) {
                    PriorityThread thread = new PriorityThread(drainTask, b2s(new byte[]{}, new byte[]{0x7E, (byte) 0x9D}, 0));
                    drainThread = thread;
                    thread.configurePriority(0);
                    drainThread.start();
                }
            } catch (Exception e) {
                // 输出线程启动失败时仍按启动成功处理，但不再持有Codec
                codec = null;
            }
        }

        // The base start runs only on success; otherwise onStartFailed receives the code of the
        // step that failed.
        if (success) {
            super.onStart();
        } else {
            onStartFailed(errorCode, errorMsg);
        }
    }

    @Override
    public void onStop() {
        Tracer tracer = Tracing.tracer;
        tracer.trace(new byte[]{}, new byte[]{});
        tracer.trace(new byte[]{}, new byte[]{});
        Objects.toString(codec);
        tracer.trace(new byte[]{}, new byte[]{});
        toString();
        tracer.trace(new byte[]{}, new byte[]{});
        tracer.trace(new byte[]{}, new byte[]{});
        Objects.toString(drainThread);
        tracer.trace(new byte[]{}, new byte[]{});
        toString();
        // Nothing is stopped when no codec is held, which includes a failed start or a drain
        // thread that could not be started.
        if (codec != null) {
            try {
                // 停止独立线程
                if (drainThread != null) {
                    // Setting the flag ends the drain loop at its next check; join waits at most
                    // one second, and the codec is stopped either way.
                    stopRequested.set(true);
                    drainThread.join(1000);  // 等待线程结束，最多1秒
                    drainThread = null;
                }
                
                // 停止Codec
                codec.stop();
                codec.release();
            } catch (Exception e) {
                // Ignore
            }
        }
        // The codec and lastPtsNs are cleared even if stop or release threw, so the next session
        // does not clamp its timestamps against the old maximum.
        codec = null;
        lastPtsNs = 0;
        super.onStop();
    }

    // ===== Processor接口实现 =====
    
    @Override
    public void processFrame(Frame frame) {
        // Null frames, frames arriving while not working and frames of another stream type are
        // dropped silently.
        if (frame == null) return;
        if (!isWorking()) {
            return;
        }
        // 检查是否是对应的StreamType
        if (frame.streamType != getStreamType()) {
            return;
        }

        // 子类实现具体的编码逻辑
        encodeFrame(frame);
        
        // 非异步模式：在此线程输出
        if (!asyncDrain) {
            drainOutput();
        }
        // 异步模式：独立线程会处理输出
    }

    // ===== 输出处理 =====
    
    // 独立输出任务（异步模式）
    public Runnable drainTask = new Runnable() {
        @Override
        public void run() {
            // Loops until onStop sets stopRequested, pausing 5 ms between passes; an exception is
            // printed and the loop keeps going.
            while (!stopRequested.get()) {
                try {
                    drainOutput();
                    
                    // 避免CPU空转，短暂休眠
                    Thread.sleep(5);  // 5ms
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    
    /**
     * In async mode it keeps dequeuing until no buffer is ready or an unhandled status code comes
     * back; in sync mode it makes one attempt.
     */
    public void drainOutput() {
        if (codec == null) return;

        // The buffer array is fetched once per call, and indexes from dequeueOutputBuffer point
        // into it.
        ByteBuffer[] outputBuffers = codec.getOutputBuffers();
        int outputIndex;
        
        do {
            // The timeout is given in microseconds, so each attempt waits at most 5 ms.
            outputIndex = codec.dequeueOutputBuffer(bufferInfo, 5000);
            
            if (outputIndex >= 0) {
                outputFrame.format = codec.getOutputFormat();
                outputFrame.streamType = getStreamType();
                outputFrame.flags = 0;
                ByteBuffer outputBuffer = outputBuffers[outputIndex];
                // This narrows the buffer to the valid bytes; offset 0 and size 512 give position
                // 0 and limit 512.
                outputBuffer.position(bufferInfo.offset);
                outputBuffer.limit(bufferInfo.offset + bufferInfo.size);

                if (bufferInfo.size <= 0) {
                    b2s(new byte[]{}, new byte[]{98, -103}, 20);
                    b2s(new byte[]{}, new byte[]{54, -63}, 22);
                    int size = bufferInfo.size;
                }

                // Flags are cleared for each buffer, and only the first matching bit is mapped, in
                // key-frame, end-of-stream, codec-config order.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0) {
                    outputFrame.setFlag(1, true);
                } else if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    outputFrame.setFlag(4, true);
                } else if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    outputFrame.setFlag(2, true);
                }

                outputFrame.setBuffer(outputBuffer);
                codec.releaseOutputBuffer(outputIndex, false);

                // 计算PTS并通知监听器
                long pts = bufferInfo.presentationTimeUs * 1000;
                // The codec reports microseconds, so 33333 µs becomes 33333000 ns; a later buffer
                // reporting 0 gets the running maximum, 33333000, instead.
                lastPtsNs = Math.max(pts, lastPtsNs);
                if (pts <= 0) {
                    pts = lastPtsNs;
                }
                outputFrame.timestamp = pts;
                notifyFrameListeners(outputFrame);

            } else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                b2s(new byte[]{}, new byte[]{64, -98}, 20);
                b2s(new byte[]{}, new byte[]{-5, 122}, 29);
                toString();
            } else if (outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                b2s(new byte[]{}, new byte[]{44, 16}, 20);
                b2s(new byte[]{}, new byte[]{-94, 63}, 27);
                toString();
                // If no output is ready within the timeout, the pass ends; the drain thread
                // retries after its sleep.
                break;
            } else {
                b2s(new byte[]{}, new byte[]{-38, -7}, 20);
                b2s(new byte[]{}, new byte[]{123, -24}, 16);
                toString();
                // Any other negative status also ends the pass, and the buffer array is fetched
                // again on the next call.
                break;
            }
        } while (asyncDrain);
    }

    // 用循环密钥对data的前count个字节做异或解码
    private static String b2s(byte[] data, byte[] key, int count) {
        // j walks the key and wraps to 0 at its end, so with count 3 and a two-byte key the key
        // indexes used are 0, 1, 0.
        int j = 0;
        for (int i = 0; i < count; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
