package com.quavolin.core.rpn;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads one kind of token: the pattern finds its text, and the token class of that name, built
 * from the text, becomes the token.
 */
class TokenMatcher {

    private final String tokenClassName;
    private final Pattern pattern;

    TokenMatcher(String tokenClassName, String regex) {
        this.tokenClassName = tokenClassName;
        this.pattern = Pattern.compile(regex);
    }

    /**
     * The length of this kind's text at start in input, or 0 when this kind does not start there.
     */
    int matchLength(String input, int start) {
        Matcher matcher = pattern.matcher(input);
        matcher.region(start, input.length());
        return matcher.lookingAt() ? matcher.end() - start : 0;
    }

    Token create(String text) {
        try {
            return (Token) Class.forName(TokenMatcher.class.getPackage().getName() + "." + tokenClassName)
                    .getConstructor(String.class).newInstance(text);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No token class " + tokenClassName, e);
        }
    }
}
