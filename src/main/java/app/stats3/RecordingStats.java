/*
 * Per-recording timestamps and counters kept in AtomicLong fields so several threads can update
 * them. The file path, name and section config sit beside them as plain fields.
 */
package app.stats3;

import com.obleno.recordlib.service.model.base.SectionConfig;

import java.util.concurrent.atomic.AtomicLong;

public class RecordingStats {
    /**
     * Every counter starts at -1, which marks it as not yet set, rather than at zero.
     */
    public final AtomicLong openedAt = new AtomicLong(-1L);
    public final AtomicLong closedAt = new AtomicLong(-1L);
    public final AtomicLong seekAt = new AtomicLong(-1L);
    public final AtomicLong pauseAt = new AtomicLong(-1L);
    public final AtomicLong resumeAt = new AtomicLong(-1L);
    public final AtomicLong sectionStart = new AtomicLong(-1L);
    public final AtomicLong sectionEnd = new AtomicLong(-1L);
    public final AtomicLong lastWriteAt = new AtomicLong(-1L);
    public final AtomicLong frameCount = new AtomicLong(-1L);
    public final AtomicLong byteCount = new AtomicLong(-1L);
    public final AtomicLong droppedCount = new AtomicLong(-1L);
    public final AtomicLong retryCount = new AtomicLong(-1L);
    public String filePath;
    public String fileName;
    public SectionConfig sectionConfig;

    public RecordingStats() {
        this.filePath = "";
        this.fileName = "";
        this.sectionConfig = new SectionConfig();
    }

    /**
     * Subtracts the start from the end without checking whether either is still -1. For example,
     * an end of 500 with an unset start returns 501.
     */
    public long getSectionDuration() {
        return sectionEnd.get() - sectionStart.get();
    }
}
