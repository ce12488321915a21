/*
 * Deferred action on a PetDialogFragment, run from its handler: mode 0 makes the fragment the
 * click listener of its input view, and any other mode hides the overlay view.
 */
package app.dialog4;

import pet.widget.PetDialogFragment;

/**
 * Handler 延迟执行的任务：mode 0 为输入 View 注册点击监听器，其他值隐藏浮层。
 */
public final class ViewTask implements Runnable {

    public final int mode;
    public final PetDialogFragment target;

    /**
     * @param mode   0 = 注册点击监听器, 其他值 = 隐藏浮层
     * @param target PetDialogFragment 实例
     */
    public ViewTask(PetDialogFragment target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                PetDialogFragment a = this.target;
                // The fragment itself is the listener, so clicks on the input go to the fragment's
                // onClick.
                a.inputView.setOnClickListener(a);
                break;
            }
            default: {
                PetDialogFragment c = this.target;
                // 8 is View.GONE, so the overlay is hidden and also stops taking layout space.
                c.overlayView.setVisibility(8);
                break;
            }
        }
    }
}
