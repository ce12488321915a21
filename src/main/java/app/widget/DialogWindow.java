package app.widget;

/** The window whose views fly up and drift away; it keeps each phase's start, end and step positions. */
public class DialogWindow {
    public int phase1StartX;
    public int phase1OffsetX;
    public int phase1StartY;
    public int phase1EndY;
    public int phase1RiseStep;
    public int phase2StartX;
    public int phase2StartY;
    public int phase2EndX;
    public int phase2EndY;
    public int phase2DeltaX;
    public int phase2DeltaY;
    public int phase3DeltaX;
    public int phase3DeltaY;
}
