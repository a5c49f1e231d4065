/*
 * Generates chained sums and differences by fixing a left side c op1 x and computing its value b.
 * It pairs b with a right side built from y and operatorTwo, in which an operand, the operator or
 * a comparison is missing. Each branch solves y op2 v = b for v through the inherited add and
 * subtract, which round to the wider decimal count of their inputs. The finished equation text
 * goes to buildChoices.
 */
package com.cyvoro.math.core.problem;

/**
 * ChainProblems are those that are chained together like this: 5 + 2 - 9
 */
public class ChainProblem extends BaseProblem {

    public ChainProblem(NumberUtils.NumberKind numberType, ProblemType problemType, int minValue, int maxValue) {
        super(numberType, problemType, minValue, maxValue);
        this.tag = "l3";
    }

    /* (non-Javadoc)
     * @see com.cyvoro.math.core.problem.ProblemGenerator#generate()
     */
    @Override
    public Problem generate() {
        String answer = "";

        String c = formatValue(false);
        String x = formatValue(false);
        String y = x;

        // y starts equal to x, so the loop runs at least once, drawing until y's string differs
        // from both c and x.
        while (y.equals(c) || y.equals(x)) {
            y = formatValue(false);
        }

        String operatorOne = Operators.randomPlusMinus();
        String operatorTwo = Operators.randomPlusMinus();

        //build the starting problem
        StringBuilder buffer = new StringBuilder();
        Strings.append(buffer, c, " ", operatorOne, " ", x);

        // b only involves addition or subtraction of scale-place operands, so rounding to the
        // plain scale loses nothing.
        String b = NumberUtils.roundToString(ExpressionChecker.evaluate(buffer.toString()), getScale());

        if (type == ProblemType.NUMBERED) {
            String value;
            Strings.append(buffer, " = ");
            //which value are we replacing?
            int replaced = RandomSource.get().nextInt(2);

            if (replaced == 0) {
                //unknown on the left
                Strings.append(buffer, "? ", operatorTwo, " ", y);
                // Solving ? + y = b gives b - y, and ? - y = b gives y + b; e.g. c = 3, x = 4, b =
                // 7, y = 2 with minus yields 9.
                if (operatorTwo.equals(Operators.PLUS)) {
                    value = subtract(b, y);
                } else {
                    value = add(y, b);
                }
                answer = Strings.normalize(value);
            } else if (replaced == 1) {
                //unknown on the right
                Strings.append(buffer, y, " ", operatorTwo, " ?");
                // Here y + ? = b gives b - y, while y - ? = b gives y - b; with b = 7, y = 2 and
                // minus the answer is -5.
                if (operatorTwo.equals(Operators.PLUS)) {
                    value = subtract(b, y);
                } else {
                    value = subtract(y, b);
                }
                answer = Strings.normalize(value);
            }
        } else if (type == ProblemType.OPERATOR) {
            Strings.append(buffer, " = ");
            //populate with operator ?
            String value;
            // The shown value makes y operatorTwo value equal b, so operatorTwo is the answer;
            // e.g. b = 7, y = 2 with minus shows 2 ? -5.
            if (operatorTwo.equals(Operators.PLUS)) {
                value = subtract(b, y);
            } else {
                value = subtract(y, b);
            }
            Strings.append(buffer, y, " ? ", Strings.normalize(value));
            answer = operatorTwo;
        } else {
            String value;
            if (operatorTwo.equals(Operators.PLUS)) {
                value = subtract(b, y);
            } else {
                value = subtract(y, b);
            }

            value = Strings.normalize(value);
            double z;
            int decimalPlaces = NumberUtils.decimalPlaces(b);

            // One draw in four keeps the true value so both sides match; otherwise the right-hand
            // value is shifted by a random nonzero amount and the sides are compared after
            // rounding to b's decimal places.
            int r = RandomSource.get().nextInt(4);
            String comparison;
            if (r == 0) {
                comparison = " = ";
                Strings.append(buffer, type == ProblemType.YESNO ? " = " : " ? ", y, " ", operatorTwo, " ", value);
            } else {
                value = Strings.concat(randomNonZero(), Operators.randomPlusMinus(), value);
                value = Strings.normalize(NumberUtils.roundToString(ExpressionChecker.evaluate(value), decimalPlaces));
                z = ExpressionChecker.evaluate(Strings.concat(y, " ", operatorTwo, " ", value));
                z = Strings.toDouble(NumberUtils.roundToString(z, decimalPlaces));
                if (z == Strings.toDouble(b)) {
                    comparison = " = ";
                } else if (Strings.toDouble(b) > z) {
                    comparison = " > ";
                } else {
                    comparison = " < ";
                }
                Strings.append(buffer, " ", type == ProblemType.YESNO ? Operators.randomComparison() : "?", " ", Strings.concat(y, " ", operatorTwo, " ", value));
            }
            answer = comparison;
        }

        return buildChoices(answer.trim(), b, buffer.toString());
    }
}
