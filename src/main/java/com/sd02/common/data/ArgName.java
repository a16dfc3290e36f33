/*
 * Runtime-retained field annotation that carries a name string; value() falls back to
 * DEFAULT_VALUE when no name is given.
 */
package com.sd02.common.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ArgName {
    String DEFAULT_VALUE = "default_value";
    String value() default DEFAULT_VALUE;
}
