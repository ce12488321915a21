package kotlin.text;

import org.jetbrains.annotations.NotNull;

public interface g_2 {

    @NotNull
    ti0.g_2 a();

    g_2 next();

    @NotNull
    f_2 b();
}
