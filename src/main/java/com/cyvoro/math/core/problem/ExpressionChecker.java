/*
 * Evaluates arithmetic text with exp4j after Strings.prepareExpression, and checks a submitted
 * value against an equation or comparison containing a '?' placeholder. Both checkers substitute
 * the value and evaluate each side of the sign separately. They then round both sides to the
 * answer's decimal places and compare the rounded doubles exactly.
 */
package com.cyvoro.math.core.problem;

import net.objecthunter.exp4j.Expression;
import net.objecthunter.exp4j.ExpressionBuilder;

public class ExpressionChecker {
    
    /**
     * Evaluate the value of an expression.
     * @param expression the expression text
     * @return double the value, or 0 if evaluation fails
     */
    public static double evaluate (String expression) {
        expression = Strings.prepareExpression(expression);
        ExpressionBuilder expressionBuilder = new ExpressionBuilder(expression);
        
        //Now we have the Expression object!
        Expression validExpression = expressionBuilder.build();
        
        //calling the evaluate() method evaluates the expression and returns a double
        double result = 0;
        // Only evaluate() is inside the try; an exception thrown by build() reaches the caller.
        try {
            result = validExpression.evaluate();
        } catch (Exception e) {
            //evaluation failed, result stays 0
        }
        return result;
    }
    
    public static double applyOperator (String operator, double a, double b) {
        double result = 0;
        if (operator.equals("+")) {
            result = a + b;
        } else if (operator.equals("-")) {
            result = a - b;
        } else if (operator.equals("*")) {
            result = a * b;
        }  else {
            result = a / b;
        }
        
        return result;
    }
    
    public static boolean checkEquation (String equationString, String value, String answer) {
        equationString = Strings.prepareExpression(equationString);
        // The text must contain '='; with none, indexOf returns -1 and substring(0, -1) throws.
        // Only the first '=' splits the sides.
        int equal = equationString.indexOf('=');
        double equationEvaluatedValue = evaluate(equationString.substring(equal + 1).replace("?", value));
        double equationEvaluatedAnswer = evaluate(equationString.substring(0, equal).replace("?", value));
        // Rounding to the answer's decimal places absorbs floating-point error; e.g. for answer
        // "0.3", 0.1 + 0.2 = 0.30000000000000004 rounds to 0.3 and matches.
        int decimalPlaces = NumberUtils.decimalPlaces(answer);
        equationEvaluatedAnswer = NumberUtils.round(equationEvaluatedAnswer, decimalPlaces);
        equationEvaluatedValue = NumberUtils.round(equationEvaluatedValue, decimalPlaces);
        return equationEvaluatedValue == equationEvaluatedAnswer;
    }
    
    public static boolean checkInequality (String equationString, String value, String answer) {
        equationString = Strings.prepareExpression(equationString);
        // The value is substituted before the sign search, so when it is itself a comparison
        // symbol the search below finds it.
        equationString = equationString.replace("?", value);
        
        String sign = "?";
        int index = 0;
        
        // '=' is looked for before '<' and '>', and a sign at position 0 is ignored because each
        // test needs an index above 0.
        if (equationString.indexOf('=') > 0) {
            sign = "=";
            index = equationString.indexOf('=');
        } else if (equationString.indexOf('<') > 0) {
            sign = "<";
            index = equationString.indexOf('<');
        } else if (equationString.indexOf('>') > 0) {
            sign = ">";
            index = equationString.indexOf('>');
        } else {
            index = equationString.indexOf('?');
        }
        
        double right = evaluate(equationString.substring(index + 1));
        double left = evaluate(equationString.substring(0, index));
        
        int decimalPlaces = NumberUtils.decimalPlaces(answer);
        right = NumberUtils.round(right, decimalPlaces);
        left = NumberUtils.round(left, decimalPlaces);
        
        if (sign.equals("=")) {
            return (right == left);
        } else if (sign.equals(">")) {
            return (left > right);
        } else if (sign.equals("<")) {
            return (left < right);
        }
        
        return (right != left);
    }
}
