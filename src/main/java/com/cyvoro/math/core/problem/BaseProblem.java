package com.cyvoro.math.core.problem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class BaseProblem implements ProblemGenerator {

    protected int scale = 0;

    protected int minValue = 0;

    protected int maxValue = 0;

    NumberUtils.NumberKind numberType = NumberUtils.NumberKind.INT;

    protected ProblemType type;

    protected String tag;

    public BaseProblem(NumberUtils.NumberKind numberType, ProblemType problemType, int minValue, int maxValue) {
        this.numberType = numberType;
        this.type = problemType;

        if (numberType == NumberUtils.NumberKind.DEC) {
            this.scale = 1;
        } else {
            this.scale = 0;
        }

        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    /**
     * Returns the scale relative to the NumberKind (INT = 0, DEC = 1)
     *
     * @return int the scale of the number kind
     */
    public int getScale() {
        return scale;
    }

    /**
     * Returns a random formatted number taking into account NumberKind
     *
     * @return String the formatted number string
     */
    public String formatValue(boolean wholeNumber) {
        String numStr;
        if (numberType == NumberUtils.NumberKind.DEC) {
            double value = NumberUtils.randomValue(scale, minValue, maxValue);
            if (wholeNumber) {
                value = (int) value;
            }
            numStr = Strings.fromDouble(value);
        } else {
            numStr = NumberUtils.randomIntString(getMinValue(), getMaxValue());
        }

        return Strings.normalize(numStr);
    }

    public String randomNonZero() {
        String number = formatValue(false);
        while (isZero(number)) {
            number = formatValue(false);
        }
        return number;
    }

    public String subtract(String number1, String number2) {
        double result = ExpressionChecker.evaluate(Strings.concat(number1, "-", number2));
        int decimalPlaces = 0;
        if (numberType == NumberUtils.NumberKind.DEC) {
            decimalPlaces = Math.max(NumberUtils.decimalPlaces(number1), NumberUtils.decimalPlaces(number2));
            return Strings.fromDouble(NumberUtils.round(result, decimalPlaces));
        }
        return Strings.fromInt((int) result);
    }

    public String add(String number1, String number2) {
        double result = ExpressionChecker.evaluate(Strings.concat(number1, "+", number2));
        int decimalPlaces = 0;
        if (numberType == NumberUtils.NumberKind.DEC) {
            decimalPlaces = Math.max(NumberUtils.decimalPlaces(number1), NumberUtils.decimalPlaces(number2));
            return Strings.fromDouble(NumberUtils.round(result, decimalPlaces));
        }
        return Strings.fromInt((int) result);
    }

    /**
     * Returns the Minimum number value
     *
     * @return int the minimum value
     */
    public int getMinValue() {
        return minValue;
    }

    /**
     * Returns the Maximum number value
     *
     * @return int the maximum value
     */
    public int getMaxValue() {
        return maxValue;
    }

    public boolean isZero(String n) {
        return ExpressionChecker.evaluate(n) == 0;
    }

    /**
     * Builds the choices list including the correct answers and returns a completed
     * Problem object w/ everything set on it.
     *
     * @param answer   The answer
     * @param b        the value the equation evaluates to
     * @param question The full equation string
     * @return Problem object
     */
    public Problem buildChoices(String answer, String b, String question) {
        String correctAnswer = Strings.prepareAnswer(answer);

        //choices set
        Set<String> choices = new HashSet<>();
        String equation = null;

        //use the alternate format half the time
        if (RandomSource.get().nextInt(2) == 0) {
            equation = Strings.formatQuestion(question);
            correctAnswer = Strings.formatAnswer(correctAnswer.trim());
        } else {
            equation = question;
        }

        if (type == ProblemType.NUMBERED) {
            choices.add(correctAnswer);
            int decimalPlaces = NumberUtils.decimalPlaces(correctAnswer);
            for (int i = 0; i < 3; i++) {
                String operator = Operators.randomPlusMinus();
                //retry until a new choice near the answer is found
                boolean success = false;
                while (!success) {
                    double value = ExpressionChecker.evaluate(correctAnswer);
                    String result = NumberUtils.formatRandom(numberType, decimalPlaces, value - 2.0, value + 2.0);
                    double randomValue = Double.parseDouble(result);
                    success = choices.add(NumberUtils.roundToString(ExpressionChecker.applyOperator(operator, value, randomValue - value), decimalPlaces));
                }
            }

        } else if (type == ProblemType.OPERATOR) {
            choices.add(Operators.PLUS);
            if (Operators.isDivision(correctAnswer)) {
                choices.add(correctAnswer);
            } else {
                choices.add(Operators.otherOperator());
            }

            choices.add(Operators.TIMES);
            choices.add(Operators.MINUS);
        } else {
            choices.add("<");
            choices.add(">");
            choices.add("=");
        }

        List<String> choicesList = new ArrayList<>();
        choicesList.addAll(choices);
        Collections.shuffle(choicesList);

        int correctAnswerIdx = choicesList.indexOf(correctAnswer) + 1;

        return new Problem(Arrays.copyOf(choicesList.toArray(), choicesList.size(), String[].class), correctAnswerIdx, correctAnswer, equation, b,
                type);
    }

    /**
     * Builds a comparison question and choices.
     *
     * @param  buffer A String buffer containing the equation
     * @param  b The value of the left hand side
     * @return    The Problem object
     */
    public Problem buildPrompt(StringBuilder buffer, String b) {

        int decimalPlaces = NumberUtils.decimalPlaces(b);

        Problem problem;
        String answer;
        if (RandomSource.get().nextInt(2) == 0) {
            //same value on both sides
            answer = " = ";
            Strings.append(buffer, type == ProblemType.YESNO ? " = " : " ? ", b);
            problem = buildChoices(answer.trim(), b, buffer.toString());

        } else {
            //comparison new equation
            String appendage = Strings.concat(randomNonZero(), Operators.randomPlusMinus(), b);
            String c = NumberUtils.roundToString(ExpressionChecker.evaluate(appendage), decimalPlaces);
            if (Strings.toDouble(b) == Strings.toDouble(c)) {
                answer = " = ";
            } else if (Strings.toDouble(b) > Strings.toDouble(c)) {
                answer = " > ";
            } else {
                answer = " < ";
            }
            Strings.append(buffer, " ", type == ProblemType.YESNO ? Operators.randomComparison() : "?", " ", c);
            problem = buildChoices(answer.trim(), c, buffer.toString());
        }

        return problem;
    }
}
