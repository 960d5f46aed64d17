package com.android.baselibrary.base.standard;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * How an IBaseActivity opens and closes: the animation resources to run, -1 for none. Every
 * screen declares swipeback false; closing by a swipe is not offered.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface YQApi {
    int openAnimation() default -1;

    int closAnimatione() default -1;

    boolean swipeback() default false;
}
