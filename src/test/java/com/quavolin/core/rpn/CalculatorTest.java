/*
 * Checks Calculator.evaluate on operator precedence, associativity, brackets, the PI constant and
 * sqrt, and checks that malformed input throws IllegalArgumentException with a non-empty message.
 */
package com.quavolin.core.rpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CalculatorTest {

    @Test
    public void evaluatesByPriorityAssociativityAndBrackets() {
        assertEquals(2 * Math.pow(3 + Math.PI, 2), Calculator.evaluate("2*(3+PI)^2"), 1e-9);
        assertEquals(14, Calculator.evaluate("2+3*4"), 0);
        assertEquals(20, Calculator.evaluate("(2 + 3) * 4"), 0);
        // Minus and divide group to the left: 10-4-3 is 6-3 = 3, and 8/4/2 is 2/2 = 1. Power
        // groups to the right, so 2^3^2 is 2^9 = 512, and it binds tighter than minus, so 2-3^2 =
        // 2-9 = -7.
        assertEquals(3, Calculator.evaluate("10-4-3"), 0);
        assertEquals(1, Calculator.evaluate("8/4/2"), 0);
        assertEquals(512, Calculator.evaluate("2^3^2"), 0);
        assertEquals(-7, Calculator.evaluate("2-3^2"), 0);
        assertEquals(6.5, Calculator.evaluate("sqrt(16)+2.5"), 0);
        assertEquals(3, Calculator.evaluate("sqrt(2*4+1)"), 0);
    }

    @Test
    public void malformedExpressionsAreRejected() {
        for (String bad : new String[]{"(2+3", "2+3)", "2 $ 3", "2+", "*3", "2 3", "sqrt()", ""}) {
            IllegalArgumentException e = assertThrows(bad, IllegalArgumentException.class, () -> Calculator.evaluate(bad));
            assertTrue(bad, e.getMessage().length() > 0);
        }
        // The message names the offending token: the unclosed bracket, or the unknown # character.
        assertTrue(assertThrows(IllegalArgumentException.class, () -> Calculator.evaluate("(1")).getMessage().contains("("));
        assertTrue(assertThrows(IllegalArgumentException.class, () -> Calculator.evaluate("1 # 2")).getMessage().contains("#"));
    }
}
