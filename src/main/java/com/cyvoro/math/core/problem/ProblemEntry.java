/*
 * Binds a generator to a half-open level range [start, end); e.g. start 0 and end 2 covers levels
 * 0 and 1. setEnd lets the factory widen the final range after it is built.
 */
package com.cyvoro.math.core.problem;

public class ProblemEntry {

    private ProblemGenerator generator;

    private int start;

    private int end;

    public ProblemEntry(ProblemGenerator generator, int start, int end) {
        this.generator = generator;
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

    public ProblemGenerator getGenerator() {
        return generator;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
