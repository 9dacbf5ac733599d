/*
 * Stand-in for ARouter's @Route (com.alibaba:arouter-annotation). The real one is read at build
 * time by ARouter's annotation processor; this one is kept at run time, because the stand-in
 * ARouter reads it itself (see launcher/ARouter.java).
 */
package com.alibaba.android.arouter.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Route {
    String path();
}
