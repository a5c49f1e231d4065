package com.cyvoro.math.core.problem;

import java.util.Random;

/**
 * Holds the one Random instance that every generator draws from.
 */
public class RandomSource {

    private static final Random RANDOM = new Random();

    /**
     * Returns the shared Random instance
     *
     * @return Random the shared instance
     */
    public static Random get() {
        return RANDOM;
    }
}
