// Stand-in for the presenter framework's obfuscated injector: the injector of com.smile.binder.core.a_2.
package com.smile.a.a.b;

public interface a_2<T> extends com.smile.binder.core.a_2<T> {
}
