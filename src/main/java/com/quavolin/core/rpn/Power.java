/*
 * Exponent token with priority 3, the highest, and right-associative, so "2^3^2" is read as
 * 2^(3^2).
 */
package com.quavolin.core.rpn;

public class Power extends Operator {

    public Power(String value) {
        super("operator", value);
    }

    @Override
    public int priority() {
        return 3;
    }

    @Override
    public String associativity() {
        return "right";
    }

    @Override
    public Number execute(Number[] args) {
        return new Number(Math.pow(args[0].doubleValue(), args[1].doubleValue()));
    }

    static TokenMatcher getMatcher() {
        // Escaped because a bare '^' anchors the start of input.
        return new TokenMatcher("Power", "\\^");
    }
}
