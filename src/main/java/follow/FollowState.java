package follow;

/** The viewer's follow relation to a user: status 2 is followed. */
public class FollowState {
    public int status;

    public FollowState(int status) {
        this.status = status;
    }
}
