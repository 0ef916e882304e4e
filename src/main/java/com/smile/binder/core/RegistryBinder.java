/*
 * Each lookup walks the sources in order and returns the first non-null answer, or null when none
 * has one; null sources are skipped. getFieldNames and getFieldTypes instead gather from every
 * source into one set.
 */
package com.smile.binder.core;

import com.smile.binder.resolver.Resolver;
import com.smile.binder.resolver.ResolverRegistry;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Finds values in what a presenter is bound with: an array of objects is searched element by
 * element, in order. By type, an object that is itself of the type wins; otherwise, and by name,
 * the {@link Resolver} registered for the object's class answers, then a map's entry by name.
 */
public class RegistryBinder extends BinderBase {

  private static Object[] sources(Object target) {
    // Only object arrays are spread out. An int[] or other primitive array counts as one source,
    // and nested arrays are not flattened.
    return target instanceof Object[] ? (Object[]) target : new Object[] {target};
  }

  @Override
  @SuppressWarnings("unchecked")
  public <F, T> T getByType(F target, Class<T> objectClass) {
    for (Object source : sources(target)) {
      if (source == null) {
        continue;
      }
      // Checked before the resolver, so a source of the wanted type is returned as it is.
      if (objectClass.isInstance(source)) {
        return (T) source;
      }
      Object value = ResolverRegistry.getResolverOrEmpty(source.getClass()).getByType(source, objectClass);
      if (value != null) {
        return (T) value;
      }
    }
    return null;
  }

  @Override
  @SuppressWarnings("unchecked")
  public <F, T> T getByName(F target, String name) {
    for (Object source : sources(target)) {
      if (source == null) {
        continue;
      }
      Object value = ResolverRegistry.getResolverOrEmpty(source.getClass()).getByName(source, name);
      // The map is consulted only when the resolver found nothing; a map holding null under the
      // name counts as missing.
      if (value == null && source instanceof Map) {
        value = ((Map<?, ?>) source).get(name);
      }
      if (value != null) {
        return (T) value;
      }
    }
    return null;
  }

  @Override
  @SuppressWarnings("unchecked")
  public Set<String> getFieldNames(Object object) {
    Set<String> names = new HashSet<>();
    for (Object source : sources(object)) {
      if (source != null) {
        names.addAll(ResolverRegistry.getResolverOrEmpty(source.getClass()).getFieldNames(source));
      }
    }
    return names;
  }

  @Override
  @SuppressWarnings("unchecked")
  public Set<Class> getFieldTypes(Object object) {
    Set<Class> types = new HashSet<>();
    for (Object source : sources(object)) {
      if (source != null) {
        // Each source's own class is listed too, matching getByType, where an instance of the type
        // is itself an answer.
        types.add(source.getClass());
        types.addAll(ResolverRegistry.getResolverOrEmpty(source.getClass()).getFieldTypes(source));
      }
    }
    return types;
  }
}
