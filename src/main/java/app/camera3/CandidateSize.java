package app.camera3;

// A size the camera supports, with its index in the camera's list
public class CandidateSize {

    public final int index;

    public final int width;

    public final int height;

    public CandidateSize(int index, int width, int height) {
        this.index = index;
        this.width = width;
        this.height = height;
    }
}
