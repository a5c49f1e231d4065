package com.cyvoro.math.core.problem;

import java.math.BigDecimal;
import java.util.regex.Pattern;

/**
 * String helpers for building and reading question texts.
 */
public class Strings {

    private static final Pattern NUMBER = Pattern.compile("-?\\d+(\\.\\d+)?");

    /**
     * Relation signs in the order they are looked for, as ExpressionChecker.checkInequality does
     */
    private static final String[] RELATIONS = {"=", "<", ">", "?"};

    public static void append(StringBuilder buffer, String... parts) {
        for (String part : parts) {
            buffer.append(part);
        }
    }

    public static String concat(String... parts) {
        StringBuilder buffer = new StringBuilder();
        append(buffer, parts);
        return buffer.toString();
    }

    public static String fromInt(int value) {
        return Integer.toString(value);
    }

    public static String fromDouble(double value) {
        return Double.toString(value);
    }

    public static double toDouble(String number) {
        return Double.parseDouble(number);
    }

    /**
     * Returns a number as the player reads it: no trailing zeros after the
     * decimal point and no negative zero. Any other string comes back unchanged.
     *
     * @param number the number string
     * @return String the normalized number
     */
    public static String normalize(String number) {
        if (!NUMBER.matcher(number).matches()) {
            return number;
        }
        BigDecimal value = new BigDecimal(number);
        if (value.signum() == 0) {
            return "0";
        }
        return value.stripTrailingZeros().toPlainString();
    }

    public static String prepareAnswer(String answer) {
        return normalize(answer.trim());
    }

    /**
     * Turns a question text into what the expression evaluator reads; the
     * relation signs and "?" are kept.
     *
     * @param expression the text as shown
     * @return String the text with "*" and "/" as operators
     */
    public static String prepareExpression(String expression) {
        return expression.replace(Operators.TIMES, "*").replace(Operators.DIVIDE, "/");
    }

    /**
     * Formats a number for display in plain decimal digits
     *
     * @param number the number
     * @return String the digits
     */
    public static String formatNumber(int number) {
        return Integer.toString(number);
    }

    /**
     * Returns the same question with its two sides swapped around the relation
     * sign; a "<" or ">" relation is mirrored so the question stays the same.
     *
     * @param question the question text
     * @return String the swapped question
     */
    public static String formatQuestion(String question) {
        for (String relation : RELATIONS) {
            int index = question.indexOf(relation);
            if (index >= 0) {
                String left = question.substring(0, index).trim();
                String right = question.substring(index + 1).trim();
                return concat(right, " ", mirror(relation), " ", left);
            }
        }
        return question;
    }

    /**
     * Returns the right answer to the question that formatQuestion gives
     *
     * @param answer the answer to the original question
     * @return String the answer with "<" and ">" mirrored
     */
    public static String formatAnswer(String answer) {
        return mirror(answer);
    }

    private static String mirror(String sign) {
        if (sign.equals("<")) {
            return ">";
        } else if (sign.equals(">")) {
            return "<";
        }
        return sign;
    }
}
