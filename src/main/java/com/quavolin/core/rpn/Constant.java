package com.quavolin.core.rpn;

/**
 * A named number such as PI.
 */
public abstract class Constant extends Number {

    public Constant(double value) {
        super(value);
    }
}
