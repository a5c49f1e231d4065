/*
 * Generates two-operand problems c op x and evaluates them to b. Depending on the type fixed at
 * construction, it asks for the result, one operand, the operator, or a comparison built by
 * buildPrompt.
 */
package com.cyvoro.math.core.problem;

/**
 * Builds a simple problem like 5 + 9 = ?
 */
public class SimpleProblem extends BaseProblem {

    SimpleProblem(NumberUtils.NumberKind numberType, ProblemType problemType, int minValue, int maxValue) {
        super(numberType, problemType, minValue, maxValue);
        this.tag = "l1";
    }


    /* (non-Javadoc)
     * @see com.cyvoro.math.core.problem.ProblemGenerator#generate()
     */
    @Override
    public Problem generate() {
        StringBuilder buffer = new StringBuilder();
        Problem problem;

        String operator = Operators.randomOperator();
        String c;
        String x;

        // For division, c is built as y times a nonzero x, so the quotient is exactly y; e.g. y =
        // 3, x = 4 gives 12 / 4 = 3. The product may carry twice the operand scale.
        if (Operators.isDivision(operator)) {
            String y = formatValue(false);
            x = formatValue(false);
            while (isZero(x)) {
                x = formatValue(false);
            }

            c = Strings.normalize(NumberUtils.roundToString(ExpressionChecker.evaluate(Strings.concat(y, Operators.TIMES, x)), getScale() * 2));
        } else {
            c = formatValue(false);
            x = formatValue(false);
        }
        Strings.append(buffer, c, " ", operator, " ", x);

        String b = NumberUtils.roundToString(ExpressionChecker.evaluate(buffer.toString()), getScale() * 2);

        if (type == ProblemType.NUMBERED) {
            // Four draws: 0 asks for b, 1 hides c, and both 2 and 3 hide x, so x is the unknown
            // half the time.
            int question = RandomSource.get().nextInt(4);

            if (question == 0) {
                //replace b
                Strings.append(buffer, " = ?");
                problem = buildChoices(b, b, buffer.toString());

            } else if (question == 1) {
                //replace c
                buffer.setLength(0);
                Strings.append(buffer, "? ", operator, " ", x, " = ", b);
                problem = buildChoices(c, b, buffer.toString());
            } else {
                //replace x
                buffer.setLength(0);
                Strings.append(buffer, c, " ", operator, " ? = ", b);
                problem = buildChoices(x, b, buffer.toString());
            }
        } else if (type == ProblemType.OPERATOR) {
            buffer.setLength(0);
            Strings.append(buffer, c, " ? ", x, " = ", b);
            problem = buildChoices(operator, b, buffer.toString());
        } else {
            // buffer still holds c op x for buildPrompt to extend.
            problem = buildPrompt(buffer, b);
        }

        return problem;
    }
}
