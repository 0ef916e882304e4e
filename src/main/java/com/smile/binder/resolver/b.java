package com.smile.binder.resolver;

/**
 * {@link ResolverRegistry} under the short names generated accessors call: a registers a class's
 * resolver, d gives the resolver of its superclasses to fall back on.
 */
public class b {

  @SuppressWarnings("rawtypes")
  public static void a(Class type, Resolver resolver) {
    ResolverRegistry.register(type, resolver);
  }

  /** The nearest superclass's resolver, seen through {@link a_2}; one that resolves nothing if none. */
  @SuppressWarnings({"rawtypes", "unchecked"})
  public static <I> a_2<I> d(Class type) {
    final Resolver resolver = ResolverRegistry.getResolverOrDefault(type);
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
        return (T) resolver.getByName(object, name);
      }

      @Override
      public <T> T a(I object, Class type) {
        return (T) resolver.getByType(object, type);
      }

      @Override
      public java.util.Set<String> a(I object) {
        return resolver.getFieldNames(object);
      }

      @Override
      public java.util.Set<Class> b(I object) {
        return resolver.getFieldTypes(object);
      }
    };
  }
}
