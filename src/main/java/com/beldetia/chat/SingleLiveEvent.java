/*
 * A LiveData that hands each value set through setValue to at most one observer callback. setValue
 * raises the shared pending flag before dispatching, and every observer registered through observe
 * is wrapped so that it runs only if it can clear that flag first. The first wrapper to clear the
 * flag consumes the value, and later ones see nothing.
 */
package com.beldetia.chat;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 只要setValue()，此类就只向一个观察者发送更改
 *
 * <p>
 * 请注意，只有一个观察者将被通知更改
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {

    /**
     * True from setValue until one wrapped observer consumes the value. A value set before anyone
     * observes stays pending and goes to the first observer that becomes active.
     */
    public final AtomicBoolean pending = new AtomicBoolean(false);

    static {
        // 用循环密钥异或解码
        byte[] bytes = new byte[]{};
        byte[] key = new byte[]{41, 3};
        int index = 0;
        int keyIndex = 0;
        while (index < 15) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        new String(bytes, StandardCharsets.UTF_8);
    }

    @Override
    @MainThread
    public void observe(LifecycleOwner owner, final Observer<? super T> observer) {
        if (hasActiveObservers()) {
            // 用循环密钥异或解码
            byte[] bytes = new byte[]{};
            byte[] key = new byte[]{-35, 25};
            int length = bytes.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                bytes[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            new String(bytes, StandardCharsets.UTF_8);
        }
        // The caller's observer is registered inside a wrapper, so removeObserver called with the
        // original instance will not find this registration.
        super.observe(owner, new Observer<T>() {
            @Override
            public void onChanged(@Nullable T t) {
                // compareAndSet checks and clears the flag in one step, so each setValue reaches
                // one callback even with several observers attached.
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged(t);
                }
            }
        });
    }


    @Override
    @MainThread
    public void setValue(@Nullable T t) {
        // The flag must be raised before super.setValue, which dispatches synchronously on the
        // main thread. If it were raised afterwards, the wrappers would see false and drop the
        // value.
        pending.set(true);
        super.setValue(t);
    }

}
