package app.util;

import java.util.Random;

import org.jetbrains.annotations.NotNull;

public final class RandomSource {
    @NotNull
    public static final Random random = new Random();
}
