/*
 * Turns a network result into a PairConsumer call on the main thread. It passes true with the
 * IxdeTraInfo only when code is 1 and the result has that type, and false with null otherwise.
 */
package com.galvatix.video.chat.presenter.ixdetra;

import app.media2.ResultCallback;

import app.ixdetra.IxdeTraInfo;

import callback.PairConsumer;

public class IxdeTraResultCallback implements ResultCallback {

    public final IxdeTraActivityViewModel viewModel;
    public final PairConsumer callback;

    public IxdeTraResultCallback(IxdeTraActivityViewModel viewModel, PairConsumer callback) {
        this.viewModel = viewModel;
        this.callback = callback;
    }

    @Override
    public void onResult(final int code, final Object result) {
        // Checking first skips posting work at all once the view model is cleared.
        if (viewModel.cleared) {
            return;
        }
        viewModel.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked again because the view model can be cleared between posting and running.
                if (viewModel.cleared) {
                    return;
                }
                if (code == 1 && result instanceof IxdeTraInfo)
                    callback.accept(true, (IxdeTraInfo)result);
                else
                    callback.accept(false, null);
            }
        });
    }
}
