/*
 * Gives the current wall-clock time in milliseconds from System.currentTimeMillis.
 */
package com.cyvoro.math.core.support;

public class TimeUtil {

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
