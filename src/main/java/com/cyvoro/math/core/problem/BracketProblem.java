/*
 * Builds a problem shaped z (x op y) from random operands and evaluates it. Depending on the type
 * fixed at construction, it then hides one term, hides the operator, or hands the expression to
 * buildPrompt for a comparison. Every path ends in BaseProblem.buildChoices, which assembles the
 * answer choices.
 */
package com.cyvoro.math.core.problem;

public class BracketProblem extends BaseProblem {

    BracketProblem(NumberUtils.NumberKind numberType, ProblemType problemType, int minValue, int maxValue) {
        super(numberType, problemType, minValue, maxValue);
        this.tag = "b1";
    }

    /* (non-Javadoc)
     * @see com.cyvoro.math.core.problem.ProblemGenerator#generate()
     */
    @Override
    public Problem generate() {
        StringBuilder buffer = new StringBuilder();

        Problem problem;

        String operator = Operators.randomOperator();
        String z = formatValue(false);
        String x;
        String y;

        // For division the dividend is built as w times a nonzero y, so x / y comes out to w; e.g.
        // w = 3, y = 4 gives x = 12. The product is rounded to twice the scale because two factors
        // of scale places each can carry that many decimals.
        if (Operators.isDivision(operator)) {
            String w = formatValue(false);
            y = formatValue(false);
            while (isZero(y)) {
                y = formatValue(false);
            }

            x = Strings.normalize(NumberUtils.roundToString(ExpressionChecker.evaluate(Strings.concat(w, Operators.TIMES, y)), getScale() * 2));
        } else {
            x = formatValue(false);
            y = formatValue(false);
        }
        //append (x operator y) to equation
        Strings.append(buffer, z, " (", x, " ", operator, " ", y, ")");

        // Three operands feed the result, so it keeps three times the scale: 0 places for INT, 3
        // for DEC.
        String b = NumberUtils.roundToString(ExpressionChecker.evaluate(buffer.toString()), getScale() * 3);

        if (type == ProblemType.NUMBERED) {
            // Four equally likely cases: 0 asks for the result, 1 hides z, 2 hides x and 3 hides
            // y.
            int question = RandomSource.get().nextInt(4);
            if (question == 0) {
                Strings.append(buffer, " = ?");
                problem = buildChoices(b, b, buffer.toString());
            } else if (question == 1) {
                //replace z
                buffer.setLength(0);
                Strings.append(buffer, "?", " (", x, " ", operator, " ", y, ")", " = ", b);
                problem = buildChoices(z, b, buffer.toString());
            } else if (question == 2) {
                //replace x
                buffer.setLength(0);
                Strings.append(buffer, z, " (", "?", " ", operator, " ", y, ")", " = ", b);
                problem = buildChoices(x, b, buffer.toString());
            } else {
                //replace y
                buffer.setLength(0);
                Strings.append(buffer, z, " (", x, " ", operator, " ", "?", ")", " = ", b);
                problem = buildChoices(y, b, buffer.toString());
            }
        } else if (type == ProblemType.OPERATOR) {
            buffer.setLength(0);
            Strings.append(buffer, z, " (", x, " ? ", y, ")", " = ", b);
            problem = buildChoices(operator, b, buffer.toString());
        } else {
            // buffer still holds the bare expression here; buildPrompt appends the comparison to
            // it, so it must not be cleared first.
            problem = buildPrompt(buffer, b);
        }

        return problem;
    }
}
