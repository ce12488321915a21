package app.camera3;

import java.util.Comparator;

/** Orders candidate sizes by area, then by width, so that the picker can scan them smallest first. */
public class FrameOrderComparator implements Comparator<CandidateSize> {
    public final FrameQueue queue;

    public FrameOrderComparator(FrameQueue queue) {
        this.queue = queue;
    }

    @Override
    public int compare(CandidateSize first, CandidateSize second) {
        long firstArea = (long) first.width * first.height;
        long secondArea = (long) second.width * second.height;
        if (firstArea != secondArea) {
            return firstArea > secondArea ? 1 : -1;
        }
        return Integer.compare(first.width, second.width) > 0 ? 1 : (first.width == second.width ? 0 : -1);
    }
}
