/*
 * Token for ')'. toRpn uses it to unload operators back to the matching '('.
 */
package com.quavolin.core.rpn;

public class R_Brace extends Brace {

    public R_Brace(String value) {
        super("r_brace", value);
    }

    static TokenMatcher getMatcher() {
        return new TokenMatcher("R_Brace", "\\)");
    }
}
