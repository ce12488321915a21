package app.chat.join;

public class CounterSyncTask implements Runnable {

    public CounterSyncTask(ChatRoomManager owner) {
    }

    // Takes the current received count as the new baseline.
    @Override
    public void run() {
        int current = ChatRoomManager.receivedCount.get();
        ChatRoomManager.receivedBaseline = current;
    }
}
