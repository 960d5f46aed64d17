/*
 * Left parenthesis token, whose matcher accepts a single literal "(" character.
 */
package com.quavolin.core.rpn;

public class L_Brace extends Brace {

    public L_Brace(String value) {
        super("l_brace", value);
    }

    static TokenMatcher getMatcher() {
        return new TokenMatcher("L_Brace", "\\(");
    }
}
