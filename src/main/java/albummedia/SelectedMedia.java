package albummedia;

/** A photo or video picked in the album; selectIndex is its place in the pick order, 0 when unpicked. */
public class SelectedMedia {
    public int selectIndex;
}
