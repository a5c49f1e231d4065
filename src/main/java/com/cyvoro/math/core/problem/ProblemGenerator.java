package com.cyvoro.math.core.problem;

/**
 * Generates a problem object.
 */
public interface ProblemGenerator {

    public enum ProblemType {
        NUMBERED, OPERATOR, YESNO, SIGN
    }

    Problem generate();
}
