/*
 * Constant token holding Math.PI, whose matcher accepts the literal text "PI".
 */
package com.quavolin.core.rpn;

public class PiConstant extends Constant {

    public PiConstant(String value) {
        super(Math.PI);
    }

    static TokenMatcher getMatcher() {
        return new TokenMatcher("PiConstant", "PI");
    }
}
