// Stand-in for the presenter framework's obfuscated accessor registry: com.smile.binder.resolver.b.
package com.smile.a.a.d;

import java.util.Set;

public class b extends com.smile.binder.resolver.b {

  /** The superclass resolver of com.smile.binder.resolver.b, seen as this package's a_2. */
  @SuppressWarnings("unchecked")
  public static <I> a_2<I> d(Class type) {
    final com.smile.binder.resolver.a_2<I> resolver = com.smile.binder.resolver.b.d(type);
    if (resolver instanceof a_2) {
      return (a_2<I>) resolver;
    }
    return new a_2<I>() {
      @Override
      public a_2<I> a() {
        return this;
      }

      @Override
      public <T> T a(I object, String name) {
        return resolver.a(object, name);
      }

      @Override
      public <T> T a(I object, Class type) {
        return resolver.a(object, type);
      }

      @Override
      public Set<String> a(I object) {
        return resolver.a(object);
      }

      @Override
      public Set<Class> b(I object) {
        return resolver.b(object);
      }
    };
  }
}
