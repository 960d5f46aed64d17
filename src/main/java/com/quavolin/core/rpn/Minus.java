/*
 * Subtraction token with priority 1 and left-associative, so "8-3-2" is read as (8-3)-2 rather
 * than 8-(3-2).
 */
package com.quavolin.core.rpn;

public class Minus extends Operator {

    public Minus(String value) {
        super("operator", value);
    }

    @Override
    public int priority() {
        return 1;
    }

    @Override
    public String associativity() {
        return "left";
    }

    @Override
    public Number execute(Number[] args) {
        return new Number(args[0].doubleValue() - args[1].doubleValue());
    }

    static TokenMatcher getMatcher() {
        return new TokenMatcher("Minus", "-");
    }
}
