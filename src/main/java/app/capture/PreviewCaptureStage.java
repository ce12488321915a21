/*
 * Opens a preview on a pipeline handed in by the stage before it, using a SurfaceSpec. Before
 * opening it fills in defaults the spec lacks: an FpsSelector that chooses a frame-rate range for
 * a target rate, and a FrameQueue that chooses a picture size for a requested size and rotation.
 * It then installs those and a callback wrapper on the pipeline and calls open. The wrapper's
 * onPrepared runs execute, which reports 0 because this stage keeps no next stage, while onError
 * or a failed open ends the stage through complete.
 */
package app.capture;

import android.graphics.SurfaceTexture;
import android.os.Build;

import com.app.appmultilibrary.graphics.APPFastBufferPool;

import java.util.ArrayList;
import java.util.List;

import app.camera3.CandidateSize;
import app.camera3.FpsSelector;
import app.camera3.FrameOrderComparator;
import app.camera3.FrameQueue;
import app.camera3.PipelineParams;
import app.camera3.RenderPipeline;
import app.render.RenderThread;
import app.camera3.SurfaceCallback;
import app.camera3.SurfaceSpec;

public class PreviewCaptureStage extends CaptureStage
{
    public SurfaceSpec config;

    public PreviewCaptureStage(boolean forward, RenderThread looper, CaptureStage nextStage)
    {
        // next is always null here, so the nextStage argument has no effect.
        super(forward, looper, null);

        state = 3;
    }

    @Override
    public int process(RenderPipeline pipeline)
    {
        // This stage works on an existing pipeline; null is an error (-1).
        if (null == pipeline) {
            complete(-1);

            return -1;
        }

        // Fails with -2 when isValid returns true, or when isStale reports a bad state or a
        // missing or dead thread.
        if (null == config || config.isValid() || super.isStale()) {
            complete(-2);

            return -2;
        }

        // Defaults are stored into config itself, so later uses of the same config keep them.
        if (null == config.output) {
            config.output = new FpsSelector() {
                @Override
                public PipelineParams pickBestSize(List<PipelineParams> list, int arg1, int arg2)
                {
                    // Sorts the candidates into four groups against the target arg1 * priority,
                    // reading frameRate as the upper bound and capacity as the lower. It then
                    // returns the best entry of the first non-empty group, in the order
                    // containing, below, above, fixed. An empty list returns null, and arg2 is not
                    // read.
                    PipelineParams result = null;

                    PipelineParams rangeMin = null;
                    ArrayList<PipelineParams> minList;

                    PipelineParams rangeMax = null;
                    ArrayList<PipelineParams> maxList;

                    PipelineParams middle = null;
                    ArrayList<PipelineParams> midList;

                    PipelineParams range = null;
                    ArrayList<PipelineParams> equal;

                    int intermediate;

                    if (!list.isEmpty()) {
                        minList = new ArrayList<>();
                        maxList = new ArrayList<>();
                        midList = new ArrayList<>();
                        equal = new ArrayList<>();

                        for (int i = 0; i < list.size(); ++i) {
                            PipelineParams temp = list.get(i);

                            // Example with target 30 (arg1 30, priority 1): capacity 30 with
                            // frameRate 30 is fixed; 15..24 has frameRate under 30 and goes to
                            // maxList; 30..60 has capacity at least 30 and goes to midList; 15..45
                            // spans 30 and goes to minList.
                            if (temp.capacity == temp.frameRate) {
                                equal.add(temp);
                            } else {
                                // The target is recomputed for each entry because priority is read
                                // from each entry.
                                intermediate = arg1 * temp.priority;

                                if (intermediate > temp.frameRate) {
                                    maxList.add(temp);
                                } else if (temp.capacity >= intermediate) {
                                    midList.add(temp);
                                } else {
                                    minList.add(temp);
                                }
                            }
                        }

                        // Ranges containing the target: prefer an upper bound equal to it, else the closest one
                        for (int i = 0; i < minList.size(); ++i) {
                            PipelineParams temp = minList.get(i);

                            // A later entry replaces rangeMin unless one of the continue branches
                            // keeps the current pick; the first entry is always taken.
                            if (null != rangeMin) {
                                intermediate = arg1 * temp.priority;

                                // Among ranges ending exactly at the target, the lower capacity
                                // wins, and ties keep the earlier one.
                                if (temp.frameRate == intermediate) {
                                    if (rangeMin.frameRate == intermediate && temp.capacity >= rangeMin.capacity) {
                                        continue;
                                    }
                                } else if (rangeMin.frameRate == intermediate) {
                                    continue;
                                } else if (temp.frameRate == rangeMin.frameRate) {
                                    if (Math.abs(temp.frameRate - temp.capacity) <= Math.abs(rangeMin.frameRate - rangeMin.capacity)) {
                                        continue;
                                    }
                                } else if (temp.frameRate > intermediate) {
                                    if (rangeMin.frameRate > intermediate
                                                ? temp.frameRate >= rangeMin.frameRate
                                                : Math.abs(intermediate - temp.frameRate) >= Math.abs(intermediate - rangeMin.frameRate)) {
                                        continue;
                                    }
                                } else if (rangeMin.frameRate < intermediate
                                                   ? temp.frameRate <= rangeMin.frameRate
                                                   : Math.abs(intermediate - temp.frameRate) >= Math.abs(intermediate - rangeMin.frameRate)) {
                                    continue;
                                }
                            }

                            rangeMin = temp;
                        }

                        // Ranges below the target: prefer the highest, then the widest
                        for (int i = 0; i < maxList.size(); ++i) {
                            PipelineParams temp = maxList.get(i);

                            // && binds tighter than ||, so the width test applies only when the
                            // frame rates are equal. Example: 10..24 replaces 20..24, since 14 >
                            // 4.
                            if (null == rangeMax || temp.frameRate > rangeMax.frameRate
                                                            || temp.frameRate == rangeMax.frameRate
                                                                       && Math.abs(temp.frameRate - temp.capacity) > Math.abs(rangeMax.frameRate - rangeMax.capacity)) {
                                rangeMax = temp;
                            }
                        }

                        // Ranges above the target: prefer the lowest, then the widest
                        for (int i = 0; i < midList.size(); ++i) {
                            PipelineParams temp = midList.get(i);

                            // A lower capacity always replaces the pick, and an equal one replaces
                            // it only when wider. Example: 30..60 is kept over a later 30..45.
                            if (null != middle && temp.capacity >= middle.capacity) {
                                if (temp.capacity == middle.capacity
                                            && Math.abs(temp.frameRate - temp.capacity) > Math.abs(middle.frameRate - middle.capacity)) {
                                    middle = temp;
                                }

                                continue;
                            }

                            middle = temp;
                        }

                        for (int i = 0; i < equal.size(); ++i) {
                            PipelineParams temp = equal.get(i);
                            intermediate = arg1 * temp.priority;

                            // An exact fixed match ends the scan at once.
                            if (temp.frameRate == intermediate) {
                                range = temp;

                                break;
                            } else {
                                // Closest fixed rate below the target
                                if (null == range || Math.abs(temp.frameRate - intermediate) < Math.abs(range.frameRate - intermediate)
                                            && temp.frameRate < intermediate) {
                                    // && binds tighter, so the first fixed entry is always taken,
                                    // even above the target, and later ones replace it only if
                                    // closer and below. Example with target 30 and rates 60, 24,
                                    // 25: the pick goes 60, then 24, then 25.
                                    range = temp;
                                }
                            }
                        }

                        // Fixed rates are returned only when no variable range exists at all.
                        if (null != rangeMin) {
                            return rangeMin;
                        }

                        if (null != rangeMax) {
                            return rangeMax;
                        }

                        if (null != middle) {
                            return middle;
                        }

                        result = range;
                    }

                    return result;
                }
            };
        }

        if (null == config.queue) {
            config.queue = new FrameQueue() {
                @Override
                public CandidateSize pickBestPictureSize(List<CandidateSize> list,
                                                         int decWidth,
                                                         int decHeight,
                                                         int angle)
                {
                    // Returns null for an empty list and the only entry for a single one.
                    // Otherwise it orders the candidates with FrameOrderComparator, sets some
                    // aside and normalises the requested size to the rotation. It then tries an
                    // exact size, then a same-ratio size, and finally a size chosen by width
                    // alone.
                    CandidateSize result = null;
                    CandidateSize candidate;

                    ArrayList<CandidateSize> hash;
                    boolean timeout;
                    int range;

                    FrameOrderComparator comparator;

                    ArrayList<CandidateSize> equal;

                    if (!list.isEmpty()) {
                        if (1 == list.size()) {
                            result = list.get(0);
                        } else {
                            // % keeps the sign, so 450 becomes 90 and -450 becomes -90; values
                            // inside (-360, 360) are left as they are.
                            if (angle >= 360 || angle <= -360) {
                                angle = angle % 360;
                            }

                            // A quarter turn swaps the requested sides
                            timeout = (-270 == angle || -90 == angle
                                               || 90 == angle || 270 == angle);

                            comparator = new FrameOrderComparator(this);

                            // From API 24 List.sort is used on a copy. Below that, the loop
                            // inserts each candidate right after the nearest element, scanning
                            // from the end, against which compare does not return 1, or at the
                            // front when it returns 1 for all of them.
                            if (24 <= Build.VERSION.SDK_INT) {
                                hash = new ArrayList<>(list);

                                hash.sort(comparator);
                            } else {
                                hash = new ArrayList<>();

                                for (int i = 0; i < list.size(); ++i) {
                                    candidate = list.get(i);

                                    if (!hash.isEmpty()) {
                                        range = -1;

                                        for (int j = hash.size() - 1; j >= 0; --j) {
                                            if (1 == comparator.compare(candidate, hash.get(j))) {
                                                continue;
                                            }

                                            range = (j + 1);
                                            hash.add(range, candidate);

                                            break;
                                        }

                                        if (-1 == range) {
                                            hash.add(0, candidate);
                                        }
                                    } else {
                                        hash.add(candidate);
                                    }
                                }
                            }

                            equal = new ArrayList<CandidateSize>();

                            // Set aside square sizes, and portrait ones when rotated
                            for (int i = 0; i < hash.size(); i++) {
                                candidate = hash.get(i);

                                if (timeout && candidate.width < candidate.height)  {
                                    equal.add(candidate);
                                    // i-- keeps the index on the element that slid into the
                                    // removed slot.
                                    hash.remove(i--);
                                } else if (candidate.width == candidate.height) {
                                    equal.add(candidate);
                                    hash.remove(i--);
                                }
                            }

                            // Afterwards decHeight is the long side when rotated and the short
                            // side otherwise. Example: 1920x1080 gives decWidth 1920, decHeight
                            // 1080 and a ratio of 0.5625; rotated by 90 it gives decWidth 1080,
                            // decHeight 1920 and a ratio of about 1.78.
                            if (timeout) {
                                range = Math.max(decWidth, decHeight);
                                decWidth = Math.min(decWidth, decHeight);

                                decHeight = range;
                            } else {
                                range = Math.min(decWidth, decHeight);
                                decWidth = Math.max(decWidth, decHeight);

                                decHeight = range;
                            }

                            // Sizes must have exactly this ratio in either orientation, for
                            // example 1024x768 matches a 1280x960 target.
                            final float cropAspectRatio = (float) decHeight / decWidth;

                            ArrayList<CandidateSize> matchingSizes = new ArrayList<>();
                            ArrayList<CandidateSize> matchingAspectRatio = new ArrayList<>();

                            for (int i = 0; i < hash.size(); i++) {
                                candidate = hash.get(i);

                                // Check if the size is exact match
                                if ((candidate.width == decHeight && candidate.height == decWidth)
                                            || (candidate.width == decWidth && candidate.height == decHeight)) {
                                    matchingSizes.add(candidate);
                                    hash.remove(i--);
                                } else {
                                    // Check if the aspect ratio is match
                                    if ((float) candidate.width / candidate.height == cropAspectRatio) {
                                        // Same-ratio sizes also stay in hash, so the last fallback
                                        // can still pick them.
                                        matchingAspectRatio.add(candidate);
                                    } else if ((float) candidate.height / candidate.width == cropAspectRatio) {
                                        matchingAspectRatio.add(candidate);
                                    }
                                }
                            }

                            // The first exact match in sorted order wins.
                            if (!matchingSizes.isEmpty()) {
                                result = matchingSizes.get(0);
                            } else {
                                // First size of the same ratio not wider than the target, with some slack for common sizes
                                range = -1;
                                for (int i = 0; i < matchingAspectRatio.size(); ++i) {
                                    int width = matchingAspectRatio.get(i).width;

                                    // A wider size is skipped unless an allowance applies.
                                    // Example: a 1280x960 target unrotated gives decHeight 960,
                                    // and a 1024x768 candidate is wider than 960 but within the
                                    // 1280 allowance, so it is accepted. For a 1920x1080 target,
                                    // decHeight 1080 has no allowance, so 2560x1440 is skipped.
                                    if (decHeight < width
                                                && (960 != decHeight || width > 1280)
                                                && (640 != decHeight || width > 960)
                                                && (320 != decHeight || width > 360)) {
                                        continue;
                                    }

                                    range = i;

                                    break;
                                }

                                if (range >= 0) {
                                    result = matchingAspectRatio.get(range);
                                } else {
                                    // Fall back to the first size narrower than the target, else the last one
                                    range = -1;
                                    for (int i = 0; i < hash.size(); ++i) {
                                        // Here decHeight is compared with the width alone, and the
                                        // comparator's order decides which qualifying size comes
                                        // first.
                                        if (decHeight > hash.get(i).width) {
                                            range = i;

                                            break;
                                        }
                                    }

                                    if (range < 0) {
                                        // When no size is narrower, the last entry in sorted order
                                        // is used.
                                        range = hash.size() - 1;
                                    }

                                    result = hash.get(range);
                                }
                            }
                        }
                    }

                    return result;
                }

            };
        }

        final SurfaceCallback callback = config.callback;

        // Unlike Camera2CaptureStage, events are always forwarded to the caller's callback, with
        // no forwardEvents check.
        final SurfaceCallback wrapper = new SurfaceCallback()
        {
            @Override
            public void onPrepared(RenderPipeline pipelineObj)
            {
                // The caller's callback replaces this wrapper on the pipeline before the event is
                // forwarded, then execute finishes this stage with result 0.
                pipelineObj.callback = callback;

                if (null != callback) {
                    callback.onPrepared(pipelineObj);
                }

                execute();
            }

            @Override
            public void onError(RenderPipeline pipelineObj)
            {
                if (null != callback) {
                    callback.onError(pipelineObj);
                }

                complete(-10);
            }

            @Override
            public void onSizeChanged(RenderPipeline pipelineObj, int width, int height)
            {
                if (null != callback) {
                    callback.onSizeChanged(pipelineObj, width, height);
                }
            }

            @Override
            public SurfaceTexture onCreateSurfaceTexture(RenderPipeline pipelineObj, int width, int height)
            {
                // Without a caller callback no texture is created and null is returned;
                // onFrameAvailable likewise returns false.
                SurfaceTexture result = null;

                if (null != callback) {
                    result = callback.onCreateSurfaceTexture(pipelineObj, width, height);
                }

                return  result;
            }

            @Override
            public boolean onFrameAvailable(RenderPipeline pipelineObj, APPFastBufferPool.AppFastBufferRef ref)
            {
                boolean result = false;

                if (null != callback) {
                    result = callback.onFrameAvailable(pipelineObj, ref);
                }

                return  result;
            }
        };

        // The chosen selectors and the wrapper go onto the pipeline, and it is kept as request,
        // before open is called.
        pipeline.queue = config.queue;
        pipeline.output = config.output;
        pipeline.callback = wrapper;
        request = pipeline;

        int result = pipeline.open(config);

        if (0 != result) {
            // Pipeline errors are reported below -10000
            result -= 10000;

            // Example: open returning -2 gives -10002; request is cleared and the pipeline
            // released before the code is reported.
            request = null;

            pipeline.release();

            complete(result);
        }

        // 0 is returned whether or not open succeeded, and a failure reaches the caller only
        // through complete.
        return 0;
    }
}
