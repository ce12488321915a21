package platform;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

import app.dispatch3.HandlerDispatcher;

import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.internal.MainDispatcherFactory;

/** Makes the main dispatcher of the coroutines: one that runs its blocks on the main looper. */
public class DefaultDispatcherFactory implements MainDispatcherFactory {

    @Override
    public MainCoroutineDispatcher createDispatcher(List<? extends MainDispatcherFactory> allFactories) {
        return new HandlerDispatcher(new Handler(Looper.getMainLooper()), null, false);
    }

    @Override
    public int getLoadPriority() {
        return Integer.MAX_VALUE / 2;
    }

    @Override
    public String hintOnError() {
        return null;
    }
}
