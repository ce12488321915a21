package chatmodel;

/** What getLeaveDetail asks for a left message. */
public class LeaveDetailParams {
}
