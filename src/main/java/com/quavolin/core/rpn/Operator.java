package com.quavolin.core.rpn;

public abstract class Operator extends Token {

    public Operator(String type, String value) {
        super(type, value);
    }

    // The amount of precedence an operator has on another operator.
    public abstract int priority();

    // The associativity of the operator, either left or right.
    public abstract String associativity();

    public abstract Number execute(Number[] args);

    /**
     * Defaults to two operands. Operators taking another count override this.
     */
    public int numOfArgs() {
        return 2;
    }
}
