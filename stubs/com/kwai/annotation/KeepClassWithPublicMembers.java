// Stand-in for the shrinker annotation KeepClassWithPublicMembers: marks a class whose public members must keep their names.
package com.kwai.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface KeepClassWithPublicMembers {
}
