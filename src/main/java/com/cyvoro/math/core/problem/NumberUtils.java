/*
 * Random number and decimal-rounding helpers shared by the problem classes. formatRandom and
 * randomIntString draw through randomValue, which rounds with round. roundToString and
 * decimalPlaces convert between doubles and the text used in equations.
 */
package com.cyvoro.math.core.problem;

public class NumberUtils {

    public enum NumberKind {
        INT, DEC
    }
    static String formatRandom(NumberKind numberType, int scale, double min, double max) {
        String result = null;
        switch(numberType) {
            case INT:
                result = Integer.toString((int)randomValue(scale, min,max));
                break;
            case DEC:
                result = roundToString(randomValue(scale, min,max), scale);
                break;
        }
        return result;
    }

    public static double randomValue(int scale, double min, double max) {
        // Draws uniformly in [min, max) and then rounds, so max itself can appear; with scale 0,
        // min 0 and max 10, any draw of 9.5 or more gives 10.
        return round(RandomSource.get().nextDouble() * (max - min) + min, scale);
    }

    /**
     * Round a number to places decimal places
     *
     * @param  value The value to round
     * @param  places The number of decimal places
     * @return      The new number
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        // e.g. round(3.14159, 2): 314.159 rounds to 314, and dividing by 100 gives 3.14.
        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    public static String roundToString(double value, int places) {
        value = round(value, places);

        if (places == 0) {
            return Integer.toString((int) value);
        }

        // Double.toString keeps at least one decimal, so 2.0 stays "2.0", but 2.50 prints as
        // "2.5".
        return Double.toString(value);
    }

    public static String randomIntString(int min, int max) {
        return formatRandom(NumberKind.INT,0, min, max);
    }

    public static int decimalPlaces(String number) {
        if (number.contains(".")) {
            int count = number.indexOf('.');
            // Counts the characters after the first point: "-3.25" gives 2.
            return (number.length() - count) - 1;
        }
        return 0;
    }
}
