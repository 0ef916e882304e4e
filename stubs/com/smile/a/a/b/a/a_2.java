// Stand-in for the presenter framework's obfuscated marker: a presenter whose fields an injector fills.
package com.smile.a.a.b.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface a_2 {
}
