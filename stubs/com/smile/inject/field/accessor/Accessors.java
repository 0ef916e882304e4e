// Stand-in for the presenter framework's Accessors under com.smile.inject.field.accessor: the superclass resolver of com.smile.binder.resolver.ResolverRegistry.
package com.smile.inject.field.accessor;

import com.smile.binder.resolver.Resolver;
import com.smile.binder.resolver.ResolverRegistry;

import java.util.Set;

public final class Accessors {

  private Accessors() {
  }

  /** The resolver of the class's superclasses, as an Accessor. */
  public static <T> Accessor<T> forClass(Class type) {
    final Resolver<T> resolver = ResolverRegistry.getResolverOrDefault(type);
    return new Accessor<T>() {
      @Override
      public Accessor<T> init() {
        return this;
      }

      @Override
      public <R> R getByName(T object, String name) {
        return resolver.getByName(object, name);
      }

      @Override
      public <R> R getByType(T object, Class type) {
        return resolver.getByType(object, type);
      }

      @Override
      public Set<String> allNames(T object) {
        return resolver.getFieldNames(object);
      }

      @Override
      public Set<Class> allTypes(T object) {
        return resolver.getFieldTypes(object);
      }
    };
  }
}
