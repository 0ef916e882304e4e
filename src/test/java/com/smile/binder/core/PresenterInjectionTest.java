/*
 * Registers a Resolver for Args and a BindHandler for ItemPresenter in their static registries,
 * then creates and binds a presenter to an Args. The handler fills title by name and item by type
 * through BinderDelegate. The resolver answers only "title" by name and only Item by type and
 * returns null for anything else. The test checks both fields and that onBind ran exactly once.
 */
package com.smile.binder.core;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.smile.binder.resolver.Resolver;
import com.smile.binder.resolver.ResolverRegistry;
import com.smile.gifmaker.mvps.presenter.Presenter;

import java.util.Collections;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A presenter bound to a model gets its fields from the model's resolver and by type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PresenterInjectionTest {

  static class Item {
  }

  static class Args {
    final Item item = new Item();
    final String title = "hello";
  }

  static class ItemPresenter extends Presenter {
    Item item;
    String title;
    /**
     * Counts onBind calls; the test expects exactly one per bind.
     */
    int bound;

    @Override
    protected void onBind() {
      bound++;
    }
  }

  @Test
  public void bindFillsFieldsThroughRegisteredInjectorAndResolver() {
    ResolverRegistry.register(Args.class, new Resolver<Args>() {
      @Override
      public Resolver<Args> unwrap() {
        return this;
      }

      @Override
      @SuppressWarnings("unchecked")
      public <T> T getByName(Args args, String name) {
        // Any name other than "title" yields null.
        return "title".equals(name) ? (T) args.title : null;
      }

      @Override
      @SuppressWarnings("unchecked")
      public <T> T getByType(Args args, Class type) {
        // Types are compared by identity, so a subclass of Item would not be matched.
        return type == Item.class ? (T) args.item : null;
      }

      @Override
      public Set<String> getFieldNames(Args args) {
        return Collections.singleton("title");
      }

      @Override
      public Set<Class> getFieldTypes(Args args) {
        return Collections.<Class>singleton(Item.class);
      }
    });
    HandlerRegistry.register(ItemPresenter.class, new BindHandler<ItemPresenter>() {
      @Override
      public Set<String> getFieldNames() {
        return Collections.singleton("title");
      }

      @Override
      public Set<Class> getFieldTypes() {
        return Collections.<Class>singleton(Item.class);
      }

      @Override
      public void bind(ItemPresenter target, Object source) {
        target.title = BinderDelegate.getByName(source, "title");
        target.item = BinderDelegate.getByType(source, Item.class);
      }
    });

    Args args = new Args();
    ItemPresenter presenter = new ItemPresenter();
    // The presenter is created before it is bound.
    presenter.create(null);
    presenter.bind(args);

    assertEquals("hello", presenter.title);
    // assertSame requires the very instance held by args, not an equal one.
    assertSame(args.item, presenter.item);
    assertEquals(1, presenter.bound);
  }
}
