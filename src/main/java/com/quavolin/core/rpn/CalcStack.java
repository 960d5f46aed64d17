package com.quavolin.core.rpn;

import java.util.ArrayList;

/**
 * Token stack backed by a list. The end of the list is the top.
 */
class CalcStack {

    private ArrayList<Token> buffer;

    public CalcStack() {
        buffer = new ArrayList<Token>();
    }

    public void push(Token t) {
        buffer.add(t);
    }

    /**
     * Throws on an empty stack, unlike peek, which returns null.
     */
    public Token pop() {
        int last = buffer.size() - 1;
        Token result = buffer.get(last);
        buffer.remove(last);
        return result;
    }

    /**
     * Pops 'toPop' items off the stack.
     *
     * @param toPop The number of items to pop.
     * @return The tokens that were popped as an array, or an array of nulls
     * if the number of elements requested to pop is greater than the number
     * of elements on the stack.
     */
    public Number[] pop(int toPop) throws Exception {
        Number[] result = new Number[toPop];
        if (toPop <= buffer.size()) {
            // Fills the array from the back so it keeps push order. After pushing 2 then 3, pop(2)
            // returns [2, 3].
            while (toPop-- > 0) {
                result[toPop] = (Number) pop();
            }
            return result;
        } else {
            return result;
        }
    }

    public Token peek() {
        if (buffer.size() == 0) {
            return null;
        } else {
            return buffer.get(buffer.size() - 1);
        }
    }

    public boolean empty() {
        return buffer.isEmpty();
    }

    @Override
    public String toString() {
        return buffer.toString();
    }
}
