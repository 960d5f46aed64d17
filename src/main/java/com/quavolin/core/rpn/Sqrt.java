/*
 * Square-root function token that takes one argument; a negative argument gives NaN.
 */
package com.quavolin.core.rpn;

public class Sqrt extends Function {

    public Sqrt(String value) {
        super("function", value);
    }

    @Override
    int numOfArgs() {
        return 1;
    }

    @Override
    public Number execute(Number[] args) {
        return new Number(Math.sqrt(args[0].doubleValue()));
    }

    static TokenMatcher getMatcher() {
        // Case-sensitive, so only lowercase "sqrt" is recognised.
        return new TokenMatcher("Sqrt", "sqrt");
    }
}
