package com.cyvoro.math.core.problem;

/**
 * The operator and comparison signs as the player sees them.
 */
public class Operators {

    public static final String PLUS = "+";

    public static final String MINUS = "-";

    public static final String TIMES = "×";

    public static final String DIVIDE = "÷";

    private static final String[] ALL = {PLUS, MINUS, TIMES, DIVIDE};

    private static final String[] MIXED = {PLUS, MINUS, TIMES};

    private static final String[] COMPARISONS = {"<", ">", "="};

    /**
     * Returns any of the four operators
     *
     * @return String the operator
     */
    public static String randomOperator() {
        return pick(ALL);
    }

    /**
     * Returns plus or minus
     *
     * @return String the operator
     */
    public static String randomPlusMinus() {
        return RandomSource.get().nextInt(2) == 0 ? PLUS : MINUS;
    }

    /**
     * Returns plus, minus or times, never division, so no guard against
     * zero divisors or inexact division is needed
     *
     * @return String the operator
     */
    public static String randomMixedOperator() {
        return pick(MIXED);
    }

    /**
     * Returns one of the comparison signs
     *
     * @return String "<", ">" or "="
     */
    public static String randomComparison() {
        return pick(COMPARISONS);
    }

    /**
     * Whether the operator is the division sign, spaces around it ignored
     *
     * @param operator the operator
     * @return boolean true for division
     */
    public static boolean isDivision(String operator) {
        return DIVIDE.equals(operator.trim());
    }

    /**
     * Returns the operator that completes the choices beside plus, times and minus
     *
     * @return String the division sign
     */
    public static String otherOperator() {
        return DIVIDE;
    }

    private static String pick(String[] values) {
        return values[RandomSource.get().nextInt(values.length)];
    }
}
