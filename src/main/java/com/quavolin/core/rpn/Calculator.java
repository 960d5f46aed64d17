/*
 * evaluate chains three static stages, each handing a new token list to the next. tokenize scans
 * left to right with the shared MATCHERS table. toRpn reorders the tokens on a CalcStack of
 * waiting operators, functions and '('. compute folds the RPN list on a second CalcStack of
 * numbers. Only the matcher table is kept between calls, and each syntax problem these stages
 * detect is raised as IllegalArgumentException by the stage that finds it.
 */
package com.quavolin.core.rpn;

import java.util.ArrayList;
import java.util.List;

/**
 * Evaluates an infix expression such as "2*(3+PI)^2": the text is read into tokens, the tokens are
 * put in reverse Polish order by priority and associativity, and CalcStack computes the result.
 * A malformed expression throws IllegalArgumentException.
 */
public class Calculator {

    /**
     * At each position the matchers are tried in this order and the first that matches wins, so a
     * kind listed earlier takes precedence when two patterns could start at the same place.
     */
    private static final TokenMatcher[] MATCHERS = {
            Number.getMatcher(), PiConstant.getMatcher(), Sqrt.getMatcher(),
            Plus.getMatcher(), Minus.getMatcher(), Multiply.getMatcher(), Divide.getMatcher(), Power.getMatcher(),
            L_Brace.getMatcher(), R_Brace.getMatcher()
    };

    public static double evaluate(String expression) {
        return compute(toRpn(tokenize(expression)));
    }

    static List<Token> tokenize(String expression) {
        List<Token> tokens = new ArrayList<>();
        int pos = 0;
        while (pos < expression.length()) {
            if (Character.isWhitespace(expression.charAt(pos))) {
                pos++;
                continue;
            }
            int length = 0;
            for (TokenMatcher matcher : MATCHERS) {
                length = matcher.matchLength(expression, pos);
                if (length > 0) {
                    tokens.add(matcher.create(expression.substring(pos, pos + length)));
                    break;
                }
            }
            // No matcher took the character, so "2 $ 3" fails with "Unknown symbol '$' at 2".
            // Without this throw, pos would advance by 0 and the loop would never end.
            if (length == 0) {
                throw new IllegalArgumentException("Unknown symbol '" + expression.charAt(pos) + "' at " + pos);
            }
            pos += length;
        }
        return tokens;
    }

    /**
     * Numbers go straight to output, and functions and '(' wait on the stack. An operator first
     * moves out whatever is on top while that is a function or an operator that binds first. A ')'
     * unloads the stack back to its '('.
     */
    static List<Token> toRpn(List<Token> tokens) {
        List<Token> output = new ArrayList<>();
        CalcStack stack = new CalcStack();
        for (Token token : tokens) {
            if (token instanceof Number) {
                output.add(token);
            } else if (token instanceof Function || token instanceof L_Brace) {
                stack.push(token);
            } else if (token instanceof Operator) {
                Operator operator = (Operator) token;
                // && binds tighter than ||, so a waiting function is always moved out, but an
                // operator only when bindsFirst says so. For "2-3-4", the second '-' pops the
                // first, giving 2 3 - 4 -.
                while (stack.peek() instanceof Function || stack.peek() instanceof Operator
                        && bindsFirst((Operator) stack.peek(), operator)) {
                    output.add(stack.pop());
                }
                stack.push(operator);
            } else if (token instanceof R_Brace) {
                while (!(stack.peek() instanceof L_Brace)) {
                    // This empty check turns a ')' with no matching '(' into an error.
                    if (stack.empty()) {
                        throw new IllegalArgumentException("Unbalanced ')'");
                    }
                    output.add(stack.pop());
                }
                // Discards the '(' itself, so braces never reach the output and compute sees only
                // numbers, operators and functions.
                stack.pop();
                // A function written just before the '(', as in "sqrt(9)", is emitted right after
                // its argument: 9 sqrt.
                if (stack.peek() instanceof Function) {
                    output.add(stack.pop());
                }
            }
        }
        // Whatever still waits goes to output in stack order. A leftover '(' means a brace was
        // never closed, as in "(2+3".
        while (!stack.empty()) {
            Token token = stack.pop();
            if (token instanceof L_Brace) {
                throw new IllegalArgumentException("Unbalanced '('");
            }
            output.add(token);
        }
        return output;
    }

    /**
     * Priorities are 3 for '^', 2 for '*' and '/', and 1 for '+' and '-'. At equal priority the
     * waiting operator is popped only when the newcomer is left-associative. So "2^3^2" keeps the
     * first '^' waiting and yields 2 3 2 ^ ^, grouping as 2^(3^2).
     */
    private static boolean bindsFirst(Operator onStack, Operator next) {
        return onStack.priority() > next.priority()
                || onStack.priority() == next.priority() && "left".equals(next.associativity());
    }

    static double compute(List<Token> rpn) {
        CalcStack stack = new CalcStack();
        for (Token token : rpn) {
            if (token instanceof Number) {
                stack.push(token);
                continue;
            }
            // Anything here that is not a Number is an Operator or a Function, because toRpn never
            // emits braces; each says how many values it takes off the stack.
            int count = token instanceof Operator ? ((Operator) token).numOfArgs() : ((Function) token).numOfArgs();
            Number[] args;
            try {
                args = stack.pop(count);
            } catch (Exception e) {
                throw new IllegalArgumentException("Missing operand of '" + token + "'", e);
            }
            // A null first argument is reported the same way as a failed pop: as a missing operand
            // of this token.
            if (count > 0 && args[0] == null) {
                throw new IllegalArgumentException("Missing operand of '" + token + "'");
            }
            stack.push(token instanceof Operator ? ((Operator) token).execute(args) : ((Function) token).execute(args));
        }
        // Reached when the input has no value at all, such as "", "   " or "()".
        if (stack.empty()) {
            throw new IllegalArgumentException("Empty expression");
        }
        Number result = (Number) stack.pop();
        // More than one value left means two operands with nothing between them, so "2 3" fails
        // with "Missing operator before '3'".
        if (!stack.empty()) {
            throw new IllegalArgumentException("Missing operator before '" + result + "'");
        }
        return result.doubleValue();
    }
}
