package app.call.callbacks;

import app.chatcall.guide.FeedbackDialog;
import com.misatec.fragment.ChatCallWorkSpaceFragment;

public class WorkSpaceFragmentHolder implements FeedbackDialog.SubmitCallback {
    public final ChatCallWorkSpaceFragment fragment;

    public WorkSpaceFragmentHolder(ChatCallWorkSpaceFragment fragment) {
        this.fragment = fragment;
    }
}
