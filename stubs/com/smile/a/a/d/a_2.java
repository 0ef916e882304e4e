// Stand-in for the presenter framework's obfuscated accessor: the resolver of com.smile.binder.resolver.a_2.
package com.smile.a.a.d;

public interface a_2<I> extends com.smile.binder.resolver.a_2<I> {
}
