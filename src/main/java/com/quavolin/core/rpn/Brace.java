/*
 * Common base for bracket tokens, passing type and text to Token.
 */
package com.quavolin.core.rpn;

public abstract class Brace extends Token {

    public Brace(String type, String value) {
        super(type, value);
    }
}
