/*
 * Generates three-operand problems c op1 x op y, with both operators drawn by
 * Operators.randomMixedOperator, and evaluates them to b. It then asks for the result, an operand,
 * an operator, or a comparison built by buildPrompt. The type fixed at construction picks the
 * branch on every call.
 */
package com.cyvoro.math.core.problem;

public class TwoOperatorProblem extends BaseProblem {

    public TwoOperatorProblem(NumberUtils.NumberKind numberType, ProblemType problemType, int minValue, int maxValue) {
        super(numberType, problemType, minValue, maxValue);
        this.tag = "l4";
    }

    /* (non-Javadoc)
     * @see com.cyvoro.math.core.problem.ProblemGenerator#generate()
     */
    @Override
    public Problem generate() {
        StringBuilder buffer = new StringBuilder();

        Problem problem;

        //choose whether the first two values keep their decimal part
        boolean keepDecimals = RandomSource.get().nextInt(2) == 0;

        // When keepDecimals is false, formatValue(true) truncates c and x toward zero for DEC, so
        // -3.7 becomes -3; for INT the flag changes nothing.
        String c;
        String x;
        if (keepDecimals) {
            c = formatValue(false);
        } else {
            c = formatValue(true);
        }
        if (keepDecimals) {
            x = formatValue(false);
        } else {
            x = formatValue(true);
        }
        String y = formatValue(false);

        //operator 1
        String operator1 = Operators.randomMixedOperator();

        //operator
        String operator = Operators.randomMixedOperator();

        Strings.append(buffer, c, " ", operator1, " ", x, " ", operator, " ", y);

        // Rounded to three times the scale: 0 places for INT, 3 for DEC.
        String b = NumberUtils.roundToString(ExpressionChecker.evaluate(buffer.toString()), getScale() * 3);

        if (type == ProblemType.NUMBERED) {
            // Six draws: 0 asks for b, 1 hides c, 2 hides x, and 3 to 5 all hide y, so y is the
            // unknown half the time.
            int question = RandomSource.get().nextInt(6);

            if (question == 0) {
                //replace b
                Strings.append(buffer, " = ?");
                problem = buildChoices(b, b, buffer.toString());
            } else if (question == 1) {
                //replace c
                buffer.setLength(0);
                Strings.append(buffer, "? ", operator1, " ", x, " ", operator, " ", y, " = ", b);
                problem = buildChoices(c, b, buffer.toString());
            } else if (question == 2) {
                //replace x
                buffer.setLength(0);
                Strings.append(buffer, c, " ", operator1, " ? ", operator, " ", y, " = ", b);
                problem = buildChoices(x, b, buffer.toString());
            } else {
                //replace y
                buffer.setLength(0);
                Strings.append(buffer, c, " ", operator1, " ", x, " ", operator, " ? = ", b);
                problem = buildChoices(y, b, buffer.toString());
            }
        } else if (type == ProblemType.OPERATOR) {
            // Each operator is hidden with chance 1/2: draw 1 hides operator1, and draw 0 hides
            // the second operator.
            int question = RandomSource.get().nextInt(2);

            if (question == 1) {
                //replace operator 1
                buffer.setLength(0);
                Strings.append(buffer, c, " ? ", x, " ", operator, " ", y, " = ", b);
                problem = buildChoices(operator1, b, buffer.toString());
            } else {
                //replace operator 2
                buffer.setLength(0);
                Strings.append(buffer, c, " ", operator1, " ", x, " ? ", y, " = ", b);
                problem = buildChoices(operator, b, buffer.toString());
            }
        } else {
            // buffer is not cleared here, so buildPrompt appends to the full expression.
            problem = buildPrompt(buffer, b);
        }

        return problem;
    }
}
