package com.cyvoro.math.core.problem;

public class ProblemEntry {

    private ProblemGenerator problem;

    private int start;

    private int end;

    public ProblemEntry(ProblemGenerator problem, int start, int end) {
        this.problem = problem;
        this.start = start;
        this.end = end;
    }

    public boolean contains(int level) {
        return ((level >= start) && (level < end));
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public ProblemGenerator getProblem() {
        return problem;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
