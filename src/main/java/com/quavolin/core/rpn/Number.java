/*
 * Numeric token that holds its double value; it is built either from matched text or from a
 * computed result.
 */
package com.quavolin.core.rpn;

public class Number extends Token {

    private final double number;

    public Number(String value) {
        super("number", value);
        number = Double.parseDouble(value);
    }

    public Number(double number) {
        super("number", String.valueOf(number));
        this.number = number;
    }

    public double doubleValue() {
        return number;
    }

    static TokenMatcher getMatcher() {
        // Accepts "12", "1.5" and ".5", but not "5." or exponent forms.
        return new TokenMatcher("Number", "\\d+(\\.\\d+)?|\\.\\d+");
    }
}
