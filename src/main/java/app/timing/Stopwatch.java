/*
 * Tracks elapsed time on Android's monotonic clock (SystemClock.elapsedRealtime) through a start /
 * pause state machine and also holds a large set of playback session figures. A caller runs
 * begin() (or start()) once, which sets elapsedBase, and no time is recorded before that. After
 * startStage() sets stageStart, each advanceStage() closes the open segment into accumulatedTime,
 * stores a stage duration and opens a new segment. stopLap() or resumeLap() pauses the watch for
 * good by setting hideTime or stopTime, and only reset() leaves that state, so call order matters.
 * The player callbacks share the same started and stopped tests to record first-frame, buffering
 * and stall figures, and getElapsedTime() adds closed segments to the open one.
 */
package app.timing;

import android.os.SystemClock;

import app.async.pool.ParamEncoder;
import app.crypto.Strings;
import app.crypto.XorCodec;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Zero in a timestamp field means "not recorded": isStarted, isPaused, isStopped, hasStageStart
 * and the first-frame checks all test fields against zero, so a real reading must always be
 * positive.
 */
public class Stopwatch
{
    /**
     * Monotonic time of the first start(); any nonzero value makes isStarted() true, and start()
     * never overwrites it.
     */
    public long elapsedBase;
    public long startWallTime;
    public long accumulatedLap;
    public long stageStart;
    /**
     * Counts advanceStage() calls; only the values 0, 1 and 2 store a duration, and later calls
     * still increment it.
     */
    public long stageIndex;
    /**
     * Milliseconds from closed segments only; an open segment is added on the fly by
     * getElapsedTime().
     */
    public long accumulatedTime;
    /**
     * Start of the currently open segment, or 0 when none is open; only advanceStage() opens one,
     * and stopLap(), resumeLap() and accumulateSegment() close it.
     */
    public long segmentStart;
    /**
     * Together with stopTime this drives isPaused(); neither is cleared anywhere except reset(),
     * so a pause cannot be lifted without a full reset.
     */
    public long hideTime;
    public long stopTime;
    public long totalLaps;
    public long cycleCount;
    public long firstCheckpoint, secondCheckpoint, thirdCheckpoint;
    public long fourthCheckpoint, fifthCheckpoint;
    public long pauseTime;
    public long pointTime, markTime, extraMarkTime, spareMarkTime;
    public String title, subtitle, tagName;
    public long startOffset, startRealtime, lastLapDuration, startCount, stepCount;
    public long lastStageDuration, checkpointTime, sessionCount, segmentCount, lapCount, prevCount;
    public long maxTime, minTime, idleTime, busyTime, skipCount, repeatCount;
    public double averageRate;
    public float scale;
    public long totalPause;
    public String label, tag;
    public long offset;
    public long totalStart;
    public long firstStart;
    public long pauseFlag = 0, peakTime = 0, peakDuration = 0, bufferStart = 0, phaseStart = 0, phaseEnd = 0;
    public long phaseDuration = 0, phaseCount = 0;
    public int retryCount = 0;
    public long startTicks = 0, endTicks = 0;
    public int primaryState = 0, secondaryState = 0;
    /**
     * Filled by advanceStage() for stage indices 0, 1 and 2, each measured from stageStart rather
     * than from the previous advance.
     */
    public long firstStageDuration = 0, secondStageDuration = 0, thirdStageDuration = 0;
    // Player figures: first video/audio frame and stream marks, packet counters, stalls and errors
    public long markR, markS, markT, markU, completeTime;
    public long checkpointE, checkpointK, checkpointL, checkpointM, checkpointN, checkpointO;
    public long lapsCompleted, lapStart, srtLossRate, durationZ, ticksG, ticksH, latency;
    /**
     * bufferingSince is nonzero only while a buffering period is open; stallCount counts opened
     * periods and stallDuration sums closed ones.
     */
    public long stallCount, stallDuration, bufferingSince;
    public int stateI, stateJ;
    // Session figures read by the share report
    public long startTime, connectStartTime, connectedTime, firstFrameTime, preparedTime;
    public float bitrate, frameRate, byteRate;
    public long bufferedBytes, bufferBytes, bufferCount, renderedFrames, droppedFrames, jitter;
    public int videoWidth, videoHeight;

    static
    {
        byte[] data = {};
        byte[] key = {30, -23};
        int index = 0;
        int keyIndex = 0;
        while (index < 15)
        {
            if (keyIndex >= 2)
            {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    /**
     * reset() gives the string fields empty values instead of null and builds tagName, so getters
     * return non-null strings from construction on.
     */
    public Stopwatch()
    {
        // initialize defaults
        reset();
    }

    // Paused once the watch was hidden or stopped.
    public final boolean isPaused()
    {
        // Every lap, stage and mark method returns early on this test, so once either timestamp is
        // set they stop recording until reset().
        return hideTime > 0 || stopTime > 0;
    }

    public final boolean isStarted()
    {
        // Relies on elapsedRealtime() being positive once the device is up, so that 0 can mean
        // "never started".
        return elapsedBase > 0;
    }

    public void start()
    {
        // A paused watch cannot be started again; only reset() clears the pause.
        if (isPaused())
        {
            return;
        }
        // Repeated calls keep the first base, so start() is idempotent while running.
        if (!isStarted())
        {
            // The wall clock is stored separately because elapsedRealtime counts from boot and
            // cannot be turned into a calendar time; totalStart shares the monotonic value.
            totalStart = elapsedBase = SystemClock.elapsedRealtime();
            startWallTime = System.currentTimeMillis();
            byte[] data = {};
            byte[] key = {-74, 94};
            int dataLength = data.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < dataLength)
            {
                if (keyIndex >= keyLength)
                {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
        }
    }

    public void stopLap()
    {
        if ( isPaused() || !isStarted() )
        {
            return;
        }

        // Setting hideTime pauses the watch before the open segment is folded, so the segment ends
        // exactly at the pause time.
        hideTime = SystemClock.elapsedRealtime();
        byte[] data = {};
        XorCodec decoder = Strings.decoder;
        decoder.decode(data, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});

        // Folds the open segment so getElapsedTime() keeps counting it after the pause; e.g.
        // segmentStart 10000 and hideTime 12500 give lastLapDuration 2500 added to
        // accumulatedTime.
        if ( segmentStart > 0 )
        {
            lastLapDuration = hideTime - segmentStart;
            accumulatedTime += lastLapDuration;
            segmentStart = 0;
            decoder.decode(new byte[]{}, new byte[]{});
            decoder.decode(new byte[]{}, new byte[]{});
        }
    }

    public void resumeLap()
    {
        if (isPaused() || !isStarted())
        {
            return;
        }

        // Setting stopTime pauses the watch like hideTime does, and additionally makes isStopped()
        // true, which blocks the player callbacks as well.
        stopTime = SystemClock.elapsedRealtime();
        // Same folding as stopLap(): the open segment's length becomes lastLapDuration and is
        // added to accumulatedTime, then the segment is closed.
        if (segmentStart > 0)
        {
            lastLapDuration = stopTime - segmentStart;
            accumulatedTime += lastLapDuration;
            segmentStart = 0;
            byte[] data = {};
            byte[] key = {-121, -6};
            int dataLength = data.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < dataLength)
            {
                if (keyIndex >= keyLength)
                {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
            byte[] secondData = {};
            byte[] secondKey = {32, 29};
            int secondLength = secondData.length;
            int secondKeyLength = secondKey.length;
            int secondIndex = 0;
            int secondKeyIndex = 0;
            while (secondIndex < secondLength)
            {
                if (secondKeyIndex >= secondKeyLength)
                {
                    secondKeyIndex = 0;
                }
                secondData[secondIndex] ^= secondKey[secondKeyIndex];
                secondIndex++;
                secondKeyIndex++;
            }
            Charset secondCharset = StandardCharsets.UTF_8;
            new String(secondData, secondCharset);
        }
    }

    public void startStage()
    {
        if (isPaused() || !isStarted())
        {
            return;
        }
        // Calling again moves stageStart forward, which shortens every stage duration measured
        // afterwards; advanceStage() and accumulateSegment() do nothing until this has run once.
        stageStart = SystemClock.elapsedRealtime();
        byte[] data = {};
        byte[] key = {26, -112};
        int dataLength = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < dataLength)
        {
            if (keyIndex >= keyLength)
            {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
        byte[] secondData = {};
        byte[] secondKey = {-95, -112};
        int secondLength = secondData.length;
        int secondKeyLength = secondKey.length;
        int secondIndex = 0;
        int secondKeyIndex = 0;
        while (secondIndex < secondLength)
        {
            if (secondKeyIndex >= secondKeyLength)
            {
                secondKeyIndex = 0;
            }
            secondData[secondIndex] ^= secondKey[secondKeyIndex];
            secondIndex++;
            secondKeyIndex++;
        }
        Charset secondCharset = StandardCharsets.UTF_8;
        new String(secondData, secondCharset);
    }

    public boolean isStageActive()
    {
        // True while started, not paused and after startStage(); it does not check whether a
        // segment is open.
        return !isPaused() && isStarted() && hasStageStart();
    }

    public void advanceStage()
    {
        if (isPaused() || !isStarted() || !hasStageStart())
        {
            return;
        }
        // The open segment has to be closed before segmentStart is overwritten below, otherwise
        // its time since the previous advance would be lost.
        if (segmentStart > 0)
        {
            accumulateSegment();
        }

        // Durations are measured from stageStart, so they grow cumulatively: with stageStart 1000,
        // advances at 4000 and 6000 store 3000 and then 5000.
        if (stageIndex == 0)
        {
            firstStageDuration = SystemClock.elapsedRealtime() - stageStart;
        }
        else if (stageIndex == 1)
        {
            secondStageDuration = SystemClock.elapsedRealtime() - stageStart;
        }
        else if (stageIndex == 2)
        {
            thirdStageDuration = SystemClock.elapsedRealtime() - stageStart;
        }

        // Opens the next segment at the current time; stageIndex then moves on, and from the value
        // 3 onward no duration is stored.
        segmentStart = SystemClock.elapsedRealtime();
        stageIndex++;
        byte[] data = {};
        byte[] key = {96, 65};
        int dataLength = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < dataLength)
        {
            if (keyIndex >= keyLength)
            {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    public void accumulateSegment()
    {
        // Besides the started and not-paused checks, this needs startStage() to have run and an
        // open segment, so a second call without advanceStage() in between adds nothing.
        if (isPaused() || !isStarted() || !hasStageStart() || segmentStart <= 0)
        {
            return;
        }
        // e.g. segmentStart 20000 read at 21200 adds 1200 ms and closes the segment.
        long elapsed = SystemClock.elapsedRealtime() - segmentStart;
        accumulatedTime += elapsed;
        segmentStart = 0;
        byte[] data = {};
        byte[] key = {124, 76};
        int dataLength = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < dataLength)
        {
            if (keyIndex >= keyLength)
            {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
        byte[] secondData = {};
        byte[] secondKey = {127, 36};
        int secondLength = secondData.length;
        int secondKeyLength = secondKey.length;
        int secondIndex = 0;
        int secondKeyIndex = 0;
        while (secondIndex < secondLength)
        {
            if (secondKeyIndex >= secondKeyLength)
            {
                secondKeyIndex = 0;
            }
            secondData[secondIndex] ^= secondKey[secondKeyIndex];
            secondIndex++;
            secondKeyIndex++;
        }
        Charset secondCharset = StandardCharsets.UTF_8;
        new String(secondData, secondCharset);
    }

    public final boolean hasStageStart()
    {
        return stageStart > 0;
    }

    public void recordMark()
    {
        if (isPaused() || !isStarted())
        {
            return;
        }
        // Each call overwrites markTime, so only the latest mark is kept.
        markTime = SystemClock.elapsedRealtime();
        byte[] data = {};
        byte[] key = {-65, -96};
        int dataLength = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < dataLength)
        {
            if (keyIndex >= keyLength)
            {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
        byte[] secondData = {};
        byte[] secondKey = {88, 16};
        int secondLength = secondData.length;
        int secondKeyLength = secondKey.length;
        int secondIndex = 0;
        int secondKeyIndex = 0;
        while (secondIndex < secondLength)
        {
            if (secondKeyIndex >= secondKeyLength)
            {
                secondKeyIndex = 0;
            }
            secondData[secondIndex] ^= secondKey[secondKeyIndex];
            secondIndex++;
            secondKeyIndex++;
        }
        Charset secondCharset = StandardCharsets.UTF_8;
        new String(secondData, secondCharset);
    }

    public void recordPoint()
    {
        if (isPaused() || !isStarted())
        {
            return;
        }
        // Like recordMark(), but into pointTime; the latest call wins.
        pointTime = SystemClock.elapsedRealtime();
        byte[] data = {};
        byte[] key = {-112, 104};
        int dataLength = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < dataLength)
        {
            if (keyIndex >= keyLength)
            {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
        byte[] secondData = {};
        byte[] secondKey = {-25, 7};
        int secondLength = secondData.length;
        int secondKeyLength = secondKey.length;
        int secondIndex = 0;
        int secondKeyIndex = 0;
        while (secondIndex < secondLength)
        {
            if (secondKeyIndex >= secondKeyLength)
            {
                secondKeyIndex = 0;
            }
            secondData[secondIndex] ^= secondKey[secondKeyIndex];
            secondIndex++;
            secondKeyIndex++;
        }
        Charset secondCharset = StandardCharsets.UTF_8;
        new String(secondData, secondCharset);
    }

    /**
     * 取得累計的已用毫秒數，
     * 若目前段落正在計時則一併累加。
     */
    public long getElapsedTime()
    {
        // The open segment only counts while running; on pause stopLap() or resumeLap() has
        // already folded it in. E.g. accumulatedTime 3000, segmentStart 20000, now 21200 gives
        // 4200.
        long extra = (!isStarted() || isPaused() || segmentStart <= 0)
                ? 0 : (SystemClock.elapsedRealtime() - segmentStart);
        return accumulatedTime + extra;
    }

    public void sample()
    {
        if ( isPaused() || !isStarted()  )
        {
            return;
        }
        SystemClock.elapsedRealtime();
        byte[] data = {};
        byte[] key = {20, -109};
        int index = 0;
        int keyIndex = 0;
        while (index < 22)
        {
            if (keyIndex >= 2)
            {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
        byte[] secondData = {};
        byte[] secondKey = {-12, 95};
        int secondIndex = 0;
        int secondKeyIndex = 0;
        while (secondIndex < 14)
        {
            if (secondKeyIndex >= 2)
            {
                secondKeyIndex = 0;
            }
            secondData[secondIndex] ^= secondKey[secondKeyIndex];
            secondIndex++;
            secondKeyIndex++;
        }
        Charset secondCharset = StandardCharsets.UTF_8;
        new String(secondData, secondCharset);
    }

    /**
     * Clears timing state, counters and player figures and sets the strings to empty, which makes
     * isStarted() and isPaused() false again so start() works; startWallTime and totalStart keep
     * their values until the next start() writes them.
     */
    public void reset()
    {
        elapsedBase = 0;
        accumulatedLap = 0;
        stageStart = 0;
        stageIndex = 0;
        accumulatedTime = 0;
        segmentStart = 0;
        hideTime = 0;
        stopTime = 0;
        totalLaps = 0;
        cycleCount = 0;
        firstCheckpoint = 0;
        secondCheckpoint = 0;
        thirdCheckpoint = 0;
        fourthCheckpoint = 0;
        fifthCheckpoint = 0;
        pauseTime = 0;
        pointTime = 0;
        markTime = 0;
        extraMarkTime = 0;
        spareMarkTime = 0;
        title = "";
        subtitle = "";
        startOffset = 0;
        startRealtime = 0;
        lastLapDuration = 0;
        startCount = 0;
        stepCount = 0;
        lastStageDuration = 0;
        checkpointTime = 0;
        sessionCount = 0;
        averageRate = 0;
        segmentCount = 0;
        lapCount = 0;
        prevCount = 0;
        maxTime = 0;
        minTime = 0;
        idleTime = 0;
        busyTime = 0;
        scale = 0;
        totalPause = 0;
        skipCount = 0;
        repeatCount = 0;
        label = "";
        tag = "";
        // tagName comes from a two-byte array XORed position by position with a two-byte key and
        // read as UTF-8; the array is a fresh literal on each call, so repeated resets give the
        // same tagName.
        byte[] data = {-80, -103};
        byte[] key = {-120, -87};
        int index = 0;
        int keyIndex = 0;
        while (index < 2)
        {
            if (keyIndex >= 2)
            {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        tagName = new String(data, charset);
        firstStart = 0;
        pauseFlag = 0;
        peakTime = 0;
        peakDuration = 0;
        bufferStart = 0;
        phaseStart = 0;
        phaseEnd = 0;
        phaseDuration = 0;
        phaseCount = 0;
        retryCount = 0;
        startTicks = 0;
        endTicks = 0;
        primaryState = 0;
        secondaryState = 0;
        firstStageDuration = 0;
        secondStageDuration = 0;
        thirdStageDuration = 0;
        offset = 0;
        // Chained assignments zero the player and session figures in groups.
        markR = markS = markT = markU = completeTime = 0;
        checkpointE = checkpointK = checkpointL = checkpointM = checkpointN = checkpointO = 0;
        lapsCompleted = lapStart = srtLossRate = durationZ = ticksG = ticksH = latency = 0;
        stallCount = stallDuration = bufferingSince = 0;
        stateI = stateJ = 0;
        startTime = connectStartTime = connectedTime = firstFrameTime = preparedTime = 0;
        bitrate = frameRate = byteRate = 0;
        bufferedBytes = bufferBytes = bufferCount = renderedFrames = droppedFrames = jitter = 0;
        videoWidth = videoHeight = 0;
    }

    public long getPhaseDuration()
    {
        return phaseDuration;
    }

    public long getPhaseCount()
    {
        return phaseCount;
    }

    public long getStartTicks()
    {
        return startTicks;
    }

    public long getBufferStart()
    {
        return bufferStart;
    }

    public long getEndTicks()
    {
        return endTicks;
    }

    public long getTotalLaps()
    {
        return totalLaps;
    }

    public long getOffset()
    {
        return offset;
    }

    public int getSecondaryState()
    {
        return secondaryState;
    }

    public int getPrimaryState()
    {
        return primaryState;
    }

    public long getAccumulatedLap()
    {
        return accumulatedLap;
    }

    public long getStartWallTime()
    {
        return startWallTime;
    }

    public long getElapsedBase()
    {
        return elapsedBase;
    }

    public String getTagName()
    {
        return tagName;
    }

    public String getTag()
    {
        return tag;
    }

    public long getPauseTime()
    {
        return pauseTime;
    }

    public long getLapCount()
    {
        return lapCount;
    }

    public long getSegmentCount()
    {
        return segmentCount;
    }

    public long getPeakDuration()
    {
        return peakDuration;
    }

    public String getSubtitle()
    {
        return subtitle;
    }

    public String getTitle()
    {
        return title;
    }

    public String getLabel()
    {
        return label;
    }

    public long getExtraMarkTime()
    {
        return extraMarkTime;
    }

    public long getHideTime()
    {
        return hideTime;
    }

    public long getStopTime()
    {
        return stopTime;
    }

    public long getSecondCheckpoint()
    {
        return secondCheckpoint;
    }

    public long getCycleCount()
    {
        return cycleCount;
    }

    public long getFirstCheckpoint()
    {
        return firstCheckpoint;
    }

    public long getStageStart()
    {
        return stageStart;
    }

    public long getFifthCheckpoint()
    {
        return fifthCheckpoint;
    }

    public long getThirdCheckpoint()
    {
        return thirdCheckpoint;
    }

    public long getFourthCheckpoint()
    {
        return fourthCheckpoint;
    }

    public double getAverageRate()
    {
        return averageRate;
    }

    public long getTotalPause()
    {
        return totalPause;
    }

    public long getPeakTime()
    {
        return peakTime;
    }

    public long getFirstStageDuration()
    {
        return firstStageDuration;
    }

    public long getSecondStageDuration()
    {
        return secondStageDuration;
    }

    public long getThirdStageDuration()
    {
        return thirdStageDuration;
    }

    public long getStageIndex()
    {
        return stageIndex;
    }

    public long getLastLapDuration()
    {
        return lastLapDuration;
    }

    public long getPrevCount()
    {
        return prevCount;
    }

    public long getStartRealtime()
    {
        return startRealtime;
    }

    public long getMarkTime()
    {
        return markTime;
    }

    public long getLastStageDuration()
    {
        return lastStageDuration;
    }

    public long getPointTime()
    {
        return pointTime;
    }

    public long getPauseFlag()
    {
        return pauseFlag;
    }

    public int getRetryCount()
    {
        return retryCount;
    }

    public long getPhaseStart()
    {
        return phaseStart;
    }

    public long getPhaseEnd()
    {
        return phaseEnd;
    }
    /** Starts a fresh session: the reference time of the marks, then the watch itself. */
    public void begin()
    {
        // The reference time is written before start(), so begin() on a paused watch still moves
        // startRealtime and startTime even though start() then returns early.
        startRealtime = SystemClock.elapsedRealtime();
        startTime = startRealtime;
        start();
    }

    public boolean isStopped()
    {
        // Unlike isPaused(), hideTime does not count here while completeTime does, so after
        // stopLap() the player callbacks still record.
        return stopTime > 0 || completeTime > 0;
    }

    public boolean isPlaying()
    {
        // markR is set by onFirstFrame(), so playback counts only from the first shown video
        // frame.
        return isStarted() && !isStopped() && markR > 0;
    }

    public void onFirstFrame()
    {
        // The markR == 0 test keeps the first frame only; later frames never move markR or
        // firstFrameTime.
        if (!isStopped() && isStarted() && markR == 0)
        {
            markR = SystemClock.elapsedRealtime();
            firstFrameTime = markR;
        }
    }

    public void onAudioRenderingStart()
    {
        // Records only the first audio render start, like onFirstFrame() does for video.
        if (!isStopped() && isStarted() && markS == 0)
        {
            markS = SystemClock.elapsedRealtime();
        }
    }

    public void onInfo10101()
    {
        // Unlike the first-frame marks, these overwrite on every call, so the latest event time is
        // kept.
        if (!isStopped() && isStarted())
        {
            extraMarkTime = SystemClock.elapsedRealtime();
        }
    }

    public void onInfo10102()
    {
        if (!isStopped() && isStarted())
        {
            // Same rule as onInfo10101(), stored in spareMarkTime.
            spareMarkTime = SystemClock.elapsedRealtime();
        }
    }

    /** Buffering counts as a stall only once the first frame was shown. */
    public boolean shouldReportBuffering()
    {
        // Same condition as isPlaying().
        return isStarted() && !isStopped() && markR > 0;
    }

    public void onBufferingStart()
    {
        // The bufferingSince == 0 test stops a second start without an end from counting one stall
        // twice.
        if (shouldReportBuffering() && bufferingSince == 0)
        {
            bufferingSince = SystemClock.elapsedRealtime();
            stallCount++;
        }
    }

    public void onBufferingEnd()
    {
        // No started or stopped check here, so a period opened before a stop is still closed and
        // counted; e.g. buffering from 50000 to 51800 adds 1800 to stallDuration.
        if (bufferingSince > 0)
        {
            stallDuration += SystemClock.elapsedRealtime() - bufferingSince;
            bufferingSince = 0;
        }
    }

    public long getMarkR()
    {
        return markR;
    }

    public long getMarkS()
    {
        return markS;
    }

    public long getMarkT()
    {
        return markT;
    }

    public long getMarkU()
    {
        return markU;
    }

    public long getCheckpointK()
    {
        return checkpointK;
    }

    public long getCheckpointL()
    {
        return checkpointL;
    }

    public long getCheckpointN()
    {
        return checkpointN;
    }

    public long getCheckpointO()
    {
        return checkpointO;
    }

    public long getLapsCompleted()
    {
        return lapsCompleted;
    }

    public long getLastLapTime()
    {
        // Returns the same field as getLastLapDuration().
        return lastLapDuration;
    }

    public long getMaxTime()
    {
        return maxTime;
    }

    /** Time from the start to the first packet event of the stream. */
    public long getSegmentCountTotal()
    {
        // segmentCount is read as a timestamp here; 0 or any value not after startRealtime yields
        // 0, e.g. startRealtime 100000 and segmentCount 100750 give 750.
        return segmentCount > startRealtime ? segmentCount - startRealtime : 0;
    }

    public long getSkipCount()
    {
        return skipCount;
    }

    /** Highest sampled bitrate. */
    public long getSplitK()
    {
        // Returns ticksG.
        return ticksG;
    }

    /** Lowest sampled bitrate. */
    public long getSplitL()
    {
        // Returns ticksH.
        return ticksH;
    }

    public long getSplitM()
    {
        // Returns srtLossRate.
        return srtLossRate;
    }

    public long getStallCount()
    {
        return stallCount;
    }

    public long getStallTime()
    {
        return stallDuration;
    }

    public int getStateI()
    {
        return stateI;
    }

    public int getStateJ()
    {
        return stateJ;
    }

    /** Sum of the sampled round-trip times, averaged by the reporter over the samples. */
    public long getTotalElapsed()
    {
        // Returns durationZ.
        return durationZ;
    }

    /** Sum of the sampled dropped audio packets, averaged by the reporter over the samples. */
    public long getFirstStart()
    {
        // Returns pauseFlag, not firstStart.
        return pauseFlag;
    }

    public long getDroppedFrames()
    {
        return droppedFrames;
    }
}
