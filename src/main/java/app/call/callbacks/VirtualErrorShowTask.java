/*
 * Posts true to the view model's errorVisible LiveData; postValue allows the task to run off the
 * main thread.
 */
package app.call.callbacks;

import com.misatec.fragment.VirtualErrorChatCallVM;

public class VirtualErrorShowTask implements Runnable {

    public final VirtualErrorChatCallVM vm;

    public VirtualErrorShowTask(VirtualErrorChatCallVM fragment) {
        this.vm = fragment;
    }

    @Override
    public void run() {
        vm.errorVisible.postValue(true);
    }
}
