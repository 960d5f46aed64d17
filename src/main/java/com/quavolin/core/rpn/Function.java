/*
 * Token base for functions that declare their argument count and evaluate Numbers.
 */
package com.quavolin.core.rpn;

abstract class Function extends Token {

    public Function(String type, String value) {
        super(type, value);
    }

    abstract int numOfArgs();

    public abstract Number execute(Number args[]);
}
