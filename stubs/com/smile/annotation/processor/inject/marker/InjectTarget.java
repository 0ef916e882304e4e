// Stand-in for the presenter framework's InjectTarget: marks a class whose fields an injector fills.
package com.smile.annotation.processor.inject.marker;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface InjectTarget {
}
