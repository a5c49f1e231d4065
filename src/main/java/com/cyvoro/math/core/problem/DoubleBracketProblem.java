/*
 * Generates problems shaped (a op1 b) op (c op2 d) from four random operands and three operators
 * drawn by Operators.randomMixedOperator. The full expression is evaluated once to f. The type
 * chosen at construction then decides whether one operand, one of the three operators, or a
 * comparison built by buildPrompt is asked for. Every path passes the answer, f and the equation
 * text to buildChoices.
 */
package com.cyvoro.math.core.problem;

public class DoubleBracketProblem extends BaseProblem {

    DoubleBracketProblem(NumberUtils.NumberKind numberType, ProblemType problemType, int minValue, int maxValue) {
        super(numberType, problemType, minValue, maxValue);
        this.tag = "b2";
    }

    /* (non-Javadoc)
     * @see com.cyvoro.math.core.problem.ProblemGenerator#generate()
     */
    @Override
    public Problem generate() {
        StringBuilder buffer = new StringBuilder();

        Problem problem;

        //first bracket
        String a = formatValue(false);
        String b = formatValue(false);

        //operator 1
        String operator1 = Operators.randomMixedOperator();

        //operator
        String operator = Strings.concat(" ", Operators.randomMixedOperator(), " ");

        String c = formatValue(false);
        String d = formatValue(false);

        //operator 2
        String operator2 = Operators.randomMixedOperator();

        //append to equation
        Strings.append(buffer, "(", a, " ", operator1, " ", b, ")", operator, "(", c, " ", operator2, " ", d, ")");

        // Four operands contribute, so the result keeps four times the scale: 0 places for INT, 4
        // for DEC.
        String f = NumberUtils.roundToString(ExpressionChecker.evaluate(buffer.toString()), getScale() * 4);

        if (type == ProblemType.NUMBERED) {
            // Five equally likely cases: 0 asks for f, 2, 3 and 4 hide a, b and c, and the
            // remaining value 1 hides d.
            int question = RandomSource.get().nextInt(5);

            if (Operators.isDivision(operator)) {
                if (RandomSource.get().nextInt(2) == 0) {
                    operator = "";
                }
            }

            if (question == 0) {
                Strings.append(buffer, " = ?");
                problem = buildChoices(f, f, buffer.toString());
            } else if (question == 2) {
                //replace a
                buffer.setLength(0);
                Strings.append(buffer, "(", "?", " ", operator1, " ", b, ")", operator, "(", c, " ", operator2, " ", d, ")", " = ", f);
                problem = buildChoices(a, f, buffer.toString());
            } else if (question == 3) {
                //replace b
                buffer.setLength(0);
                Strings.append(buffer, "(", a, " ", operator1, " ", "?", ")", operator, "(", c, " ", operator2, " ", d, ")", " = ", f);
                problem = buildChoices(b, f, buffer.toString());
            } else if (question == 4) {
                //replace c
                buffer.setLength(0);
                Strings.append(buffer, "(", a, " ", operator1, " ", b, ")", operator, "(", "?", " ", operator2, " ", d, ")", " = ", f);
                problem = buildChoices(c, f, buffer.toString());
            } else {
                //replace d
                buffer.setLength(0);
                Strings.append(buffer, "(", a, " ", operator1, " ", b, ")", operator, "(", c, " ", operator2, " ", "?", ")", " = ", f);
                problem = buildChoices(d, f, buffer.toString());
            }
        } else if (type == ProblemType.OPERATOR) {
            // Three equally likely cases hide op1, the middle operator or op2; each rewrite puts "
            // ? " where the chosen operator stood.
            int question = RandomSource.get().nextInt(3);

            if (question == 0) {
                //replace operator1
                buffer.setLength(0);
                Strings.append(buffer, "(", a, " ? ", b, ")", operator, "(", c, " ", operator2, " ", d, ")", " = ", f);
                problem = buildChoices(operator1, f, buffer.toString());
            } else if (question == 1) {
                //replace operator
                buffer.setLength(0);
                Strings.append(buffer, "(", a, " ", operator1, " ", b, ")", " ? ", "(", c, " ", operator2, " ", d, ")", " = ", f);
                // The middle operator is trimmed so the correct answer is the bare symbol,
                // matching the form of the other operator choices.
                problem = buildChoices(operator.trim(), f, buffer.toString());
            } else {
                // replace operator2
                buffer.setLength(0);
                Strings.append(buffer, "(", a, " ", operator1, " ", b, ")", operator, "(", c, " ? ", d, ")", " = ", f);
                problem = buildChoices(operator2, f, buffer.toString());
            }
        } else {
            // The buffer still holds the bare expression, which buildPrompt extends with the
            // comparison.
            problem = buildPrompt(buffer, f);
        }

        return problem;
    }
}
