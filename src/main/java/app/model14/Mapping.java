/*
 * Mutable holder for ten public fields: two names, a key, a tag, a note, a priority, a depth, a
 * ratio and a start and end offset. Each field has one setter that assigns it without checks, so
 * nothing keeps startOffset at or below endOffset.
 */
package app.model14;

public class Mapping {
    public double ratio;
    public String key;
    public int startOffset;
    public int depth;
    public String tag;
    public String targetName;
    public int priority;
    public String sourceName;
    public String note;
    public int endOffset;
    
    public void setRatio(double ratio) { this.ratio = ratio; }
    
    public void setKey(String key) { this.key = key; }
    
    public void setStartOffset(int startOffset) { this.startOffset = startOffset; }
    
    public void setDepth(int depth) { this.depth = depth; }
    
    public void setTag(String tag) { this.tag = tag; }
    
    public void setTargetName(String targetName) { this.targetName = targetName; }
    
    public void setPriority(int priority) { this.priority = priority; }
    
    public void setSourceName(String sourceName) { this.sourceName = sourceName; }
    
    public void setNote(String note) { this.note = note; }
    
    public void setEndOffset(int endOffset) { this.endOffset = endOffset; }
}
