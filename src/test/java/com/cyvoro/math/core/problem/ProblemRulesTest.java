/*
 * Checks the problem makers against ExpressionChecker and an independent exp4j evaluation. A fixed
 * seed on RandomSource makes each run draw the same problems: every entry of a ProblemFactory
 * generates 300, each checked for distinct choices, a right choice at correctIndex and an exact
 * stated value. pick is checked never to return a generator whose entry starts above the level
 * asked for, and the Strings helpers are pinned by examples. holds, scaled and value judge a
 * yes/no statement by evaluating both sides and rounding them to the same count of decimal places.
 */
package com.cyvoro.math.core.problem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.objecthunter.exp4j.ExpressionBuilder;

import org.junit.Test;

import com.cyvoro.math.core.problem.ProblemGenerator.ProblemType;

public class ProblemRulesTest {

    /**
     * Captures the digits after a decimal point.
     */
    private static final Pattern DECIMALS = Pattern.compile("\\.(\\d+)");

    @Test
    public void everyGeneratorGivesDistinctChoicesAndARightAnswer() {
        RandomSource.get().setSeed(42);
        ProblemFactory factory = new ProblemFactory();
        factory.init();
        for (ProblemEntry entry : factory.entries) {
            for (int i = 0; i < 300; i++) {
                Problem p = entry.getGenerator().generate();
                String text = p.getText();
                if (p.getType() == ProblemType.YESNO) {
                    // A yes/no problem must be judged the same by ExpressionChecker and by holds.
                    assertEquals(text, holds(text), ExpressionChecker.checkInequality(text, p.getStatement(), p.getResult()));
                    continue;
                }
                // SIGN problems have three distinct choices, all others four; correctIndex counts
                // from 1.
                int expected = p.getType() == ProblemType.SIGN ? 3 : 4;
                assertEquals(text, expected, new HashSet<>(Arrays.asList(p.getChoices())).size());
                assertTrue(text, p.correctIndex >= 1 && p.correctIndex <= expected);
                String choice = p.getChoices()[p.correctIndex - 1];
                boolean accepted = p.getType() == ProblemType.SIGN
                        ? ExpressionChecker.checkInequality(text, choice, p.getResult())
                        : ExpressionChecker.checkEquation(text, choice, p.getResult());
                assertTrue(text + " <- " + choice, accepted);
                if (p.getType() != ProblemType.SIGN) {
                    // The stated value is exact, not rounded: "1.1 (1.1 × 1.1) = 1.331".
                    String[] sides = Strings.prepareExpression(text.replace("?", choice)).split("=");
                    assertEquals(text + " <- " + choice, value(sides[0]), value(sides[1]), 1e-9);
                }
            }
        }
    }

    @Test
    public void pickNeverGoesPastTheLevel() {
        RandomSource.get().setSeed(7);
        ProblemFactory factory = new ProblemFactory();
        factory.init();
        ProblemEntry first = factory.entries.get(0);
        for (int i = 0; i < 100; i++) {
            // At level 0 only the first entry may be picked.
            assertSame(first.getGenerator(), factory.pick(0));
        }
        int lastStart = factory.entries.get(factory.entries.size() - 1).getStart();
        // Levels run two past the last entry's start so every entry is open.
        for (int level = 0; level <= lastStart + 2; level++) {
            for (int i = 0; i < 50; i++) {
                ProblemGenerator picked = factory.pick(level);
                for (ProblemEntry entry : factory.entries) {
                    if (entry.getGenerator() == picked) {
                        assertTrue("level " + level + " got entry at " + entry.getStart(), entry.getStart() <= level);
                    }
                }
            }
        }
    }

    @Test
    public void stringsRules() {
        assertEquals("3", Strings.normalize("3.0"));
        assertEquals("0", Strings.normalize("-0.0"));
        assertEquals("-2.5", Strings.normalize("-2.50"));
        assertEquals("10", Strings.normalize("10"));
        assertEquals("×", Strings.normalize("×"));

        assertEquals("3 * 2 / 1 = ?", Strings.prepareExpression("3 × 2 ÷ 1 = ?"));
        assertEquals("1 < 2 ? 3 > 4", Strings.prepareExpression("1 < 2 ? 3 > 4"));

        assertEquals("8 = 5 ? 3", Strings.formatQuestion("5 ? 3 = 8"));
        assertEquals("3 > 1 - 2", Strings.formatQuestion("1 - 2 < 3"));
        assertEquals("3 < 4", Strings.formatQuestion("4 > 3"));
        assertEquals("-1 ? 2 × 3", Strings.formatQuestion("2 × 3 ? -1"));

        assertEquals(">", Strings.formatAnswer("<"));
        assertEquals("<", Strings.formatAnswer(">"));
        assertEquals("=", Strings.formatAnswer("="));
    }

    /**
     * Whether a shown statement holds, both sides compared at the finest precision of its numbers.
     */
    private static boolean holds(String text) {
        int places = 0;
        // places is the longest run of decimals anywhere in the text: "1.25 < 1.3" gives 2, so the
        // sides compare as 125 and 130.
        Matcher m = DECIMALS.matcher(text);
        while (m.find()) {
            places = Math.max(places, m.group(1).length());
        }
        // The first of =, < and > found decides; index > 0 skips a sign at the very start.
        for (String sign : new String[] {"=", "<", ">"}) {
            int index = text.indexOf(sign);
            if (index > 0) {
                long left = scaled(text.substring(0, index), places);
                long right = scaled(text.substring(index + 1), places);
                return sign.equals("=") ? left == right : sign.equals("<") ? left < right : left > right;
            }
        }
        throw new AssertionError("no relation in " + text);
    }

    private static long scaled(String side, int places) {
        // Rounding after scaling absorbs float error: 1.1 × 1.1 evaluates to 1.2100000000000002,
        // which at 2 places becomes 121, the same as 1.21.
        return Math.round(value(Strings.prepareExpression(side)) * Math.pow(10, places));
    }

    private static double value(String side) {
        return new ExpressionBuilder(side).build().evaluate();
    }
}
