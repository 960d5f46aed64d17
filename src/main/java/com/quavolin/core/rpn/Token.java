package com.quavolin.core.rpn;

/**
 * A piece of an expression: its kind and the text it was read from.
 */
public abstract class Token {

    private final String type;
    private final String value;

    public Token(String type, String value) {
        this.type = type;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
