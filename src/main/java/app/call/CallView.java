package app.call;

// A screen that shows a call
public interface CallView {
}
