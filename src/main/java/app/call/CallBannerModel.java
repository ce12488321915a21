package app.call;

// The call banner of the chat list
public class CallBannerModel {

    // What the banner shows: how many calls there are
    public static class State {
        public int count;

        public State(int count) {
            this.count = count;
        }
    }
}
