/*
 * Builds an ordered list of 64 level ranges, each tied to one generator, and serves random
 * generators for a user level. init must run before pick. It lays groups end to end through
 * lastEnd, each group adding NUMBERED, OPERATOR, YESNO and SIGN entries of one problem class that
 * span space levels apiece, and then lockLast stretches the final range. pick draws uniformly
 * among all entries up to and including the one covering the level.
 */
package com.cyvoro.math.core.problem;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains a list of ProblemGenerator instances that depend on
 * the level of the user.
 */
public class ProblemFactory {

    /**
     * Kept in level order; pick relies on that order when it stops at the first matching range.
     */
    List<ProblemEntry> entries = new ArrayList<ProblemEntry>();

    public void init() {
        entries.clear();
        //build the default problem list

        addSimpleGroup(NumberUtils.NumberKind.INT, 0, 10, 2);
        addSimpleGroup(NumberUtils.NumberKind.INT, -20, 20, 2);
        addChainGroup(NumberUtils.NumberKind.INT, 0, 10, 2);
        addTwoOperatorGroup(NumberUtils.NumberKind.INT, 0, 10, 2);
        addBracketGroup(NumberUtils.NumberKind.INT, 0, 10, 2);
        addDoubleBracketGroup(NumberUtils.NumberKind.INT, 0, 10, 2);

        // DEC groups with space 3 take 12 levels each, covering 48 to 108.
        addSimpleGroup(NumberUtils.NumberKind.DEC, -5, 5, 3);
        addChainGroup(NumberUtils.NumberKind.DEC, -5, 5, 3);
        addTwoOperatorGroup(NumberUtils.NumberKind.DEC, -5, 5, 3);
        addBracketGroup(NumberUtils.NumberKind.DEC, -5, 5, 3);
        addDoubleBracketGroup(NumberUtils.NumberKind.DEC, -5, 5, 3);

        // Space 4 gives 16 levels per group, covering 108 to 188; the last entry is the double
        // bracket SIGN range from 184 to 188.
        addSimpleGroup(NumberUtils.NumberKind.DEC, -10, 10, 4);
        addChainGroup(NumberUtils.NumberKind.DEC, -10, 10, 4);
        addTwoOperatorGroup(NumberUtils.NumberKind.DEC, -10, 10, 4);
        addBracketGroup(NumberUtils.NumberKind.DEC, -10, 10, 4);
        addDoubleBracketGroup(NumberUtils.NumberKind.DEC, -10, 10, 4);

        //extend the last entry to cover all higher levels
        lockLast();
    }

    /**
     * Choose a ProblemGenerator based on a level to populate
     *
     * @param level integer level of the user
     * @return ProblemGenerator instance
     */
    public ProblemGenerator pick(int level) {
        // The entry containing the level is eligible along with every entry before it, so lower
        // tiers keep appearing; e.g. level 5 leaves entries 0-2, 2-4 and 4-6, each picked with
        // chance 1/3. A level that no range covers, such as a negative one, makes all 64 entries
        // eligible.
        List<ProblemEntry> eligible = new ArrayList<ProblemEntry>();
        for (ProblemEntry entry : entries) {
            eligible.add(entry);
            if (entry.contains(level)) {
                break;
            }
        }
        // With an empty list, as before init, nextInt(0) throws IllegalArgumentException.
        return eligible.get(RandomSource.get().nextInt(eligible.size())).getGenerator();
    }

    /**
     * Populate the entries list with Generator instances
     */
    private void addSimpleGroup(NumberUtils.NumberKind numberType, int minValue, int maxValue, int space) {
        // Each new group starts where the previous entry ended, which keeps the ranges contiguous.
        int start = lastEnd();
        // Generators are created once here and reused by every later pick.
        ProblemEntry entry = new ProblemEntry(new SimpleProblem(numberType, ProblemGenerator.ProblemType.NUMBERED, minValue, maxValue), start, start + space);
        entries.add(entry);

        // Successive entries chain off getEnd, so the four types occupy consecutive slices; e.g.
        // start 0 and space 2 yield 0-2, 2-4, 4-6 and 6-8.
        start = entry.getEnd();
        entry = new ProblemEntry(new SimpleProblem(numberType, ProblemGenerator.ProblemType.OPERATOR, minValue, maxValue), start, start+space);
        entries.add(entry);

        start = entry.getEnd();
        entry = new ProblemEntry(new SimpleProblem(numberType, ProblemGenerator.ProblemType.YESNO, minValue, maxValue), start, start+space);
        entries.add(entry);

        start = entry.getEnd();
        entry = new ProblemEntry(new SimpleProblem(numberType, ProblemGenerator.ProblemType.SIGN, minValue, maxValue), start, start+space);
        entries.add(entry);
    }

    private void addChainGroup(NumberUtils.NumberKind numberType, int minValue, int maxValue, int space) {
        // Same layout as addSimpleGroup, with ChainProblem generators.
        int start = lastEnd();
        ProblemEntry entry = new ProblemEntry(new ChainProblem(numberType, ProblemGenerator.ProblemType.NUMBERED, minValue, maxValue), start, start + space);
        entries.add(entry);

        start = entry.getEnd();
        entry = new ProblemEntry(new ChainProblem(numberType, ProblemGenerator.ProblemType.OPERATOR, minValue, maxValue), start, start+space);
        entries.add(entry);

        start = entry.getEnd();
        entry = new ProblemEntry(new ChainProblem(numberType, ProblemGenerator.ProblemType.YESNO, minValue, maxValue), start, start+space);
        entries.add(entry);

        start = entry.getEnd();
        entry = new ProblemEntry(new ChainProblem(numberType, ProblemGenerator.ProblemType.SIGN, minValue, maxValue), start, start+space);
        entries.add(entry);
    }

    private void addTwoOperatorGroup(NumberUtils.NumberKind numberType, int minValue, int maxValue, int space) {
        int start = lastEnd();
        ProblemEntry entry = new ProblemEntry(new TwoOperatorProblem(numberType, ProblemGenerator.ProblemType.NUMBERED, minValue, maxValue), start, start + space);
        entries.add(entry);

        start = entry.getEnd();
        entry = new ProblemEntry(new TwoOperatorProblem(numberType, ProblemGenerator.ProblemType.OPERATOR, minValue, maxValue), start, start+space);
        entries.add(entry);

        start = entry.getEnd();
        entry = new ProblemEntry(new TwoOperatorProblem(numberType, ProblemGenerator.ProblemType.YESNO, minValue, maxValue), start, start+space);
        entries.add(entry);

        start = entry.getEnd();
        entry = new ProblemEntry(new TwoOperatorProblem(numberType, ProblemGenerator.ProblemType.SIGN, minValue, maxValue), start, start+space);
        entries.add(entry);
    }

    private void addBracketGroup(NumberUtils.NumberKind numberType, int minValue, int maxValue, int space) {
        int start = lastEnd();
        ProblemEntry entry = new ProblemEntry(new BracketProblem(numberType, ProblemGenerator.ProblemType.NUMBERED, minValue, maxValue), start, start + space);
        entries.add(entry);

        start = entry.getEnd();
        entry = new ProblemEntry(new BracketProblem(numberType,  ProblemGenerator.ProblemType.OPERATOR, minValue, maxValue), start, start+space);
        entries.add(entry);

        start = entry.getEnd();
        entry = new ProblemEntry(new BracketProblem(numberType, ProblemGenerator.ProblemType.YESNO, minValue, maxValue), start, start+space);
        entries.add(entry);

        start = entry.getEnd();
        entry = new ProblemEntry(new BracketProblem(numberType,  ProblemGenerator.ProblemType.SIGN, minValue, maxValue), start, start+space);
        entries.add(entry);
    }

    private void addDoubleBracketGroup(NumberUtils.NumberKind numberType, int minValue, int maxValue, int space) {
        int start = lastEnd();
        ProblemEntry entry = new ProblemEntry(new DoubleBracketProblem(numberType, ProblemGenerator.ProblemType.NUMBERED, minValue, maxValue), start, start + space);
        entries.add(entry);

        start = entry.getEnd();
        entry = new ProblemEntry(new DoubleBracketProblem(numberType,  ProblemGenerator.ProblemType.OPERATOR, minValue, maxValue), start, start+space);
        entries.add(entry);

        start = entry.getEnd();
        entry = new ProblemEntry(new DoubleBracketProblem(numberType, ProblemGenerator.ProblemType.YESNO, minValue, maxValue), start, start+space);
        entries.add(entry);

        start = entry.getEnd();
        entry = new ProblemEntry(new DoubleBracketProblem(numberType,  ProblemGenerator.ProblemType.SIGN, minValue, maxValue), start, start+space);
        entries.add(entry);
    }

    private int lastEnd() {
        if (entries.size() > 0) {
            ProblemEntry entry = entries.get(entries.size() - 1);
            if (entry != null) {
                return entry.getEnd();
            }
        }

        // With an empty list the first group starts at level 0.
        return 0;
    }

    private void lockLast() {
        // This get throws IndexOutOfBoundsException on an empty list, so lockLast must follow the
        // group additions.
        ProblemEntry entry = entries.get(entries.size() - 1);
        if (entry != null) {
            // The final range becomes 9999 levels wide; with start 184 it ends at 10183, so levels
            // 184 to 10182 all map to it.
            entry.setEnd(entry.getStart() + 9999);
        }
    }
}
