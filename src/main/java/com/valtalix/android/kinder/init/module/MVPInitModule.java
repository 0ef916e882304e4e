/*
 * Registers presenters, presenter and service bindings and models with the app's static
 * registries, in the attach phase rather than in init.
 */
package com.valtalix.android.kinder.init.module;

import android.app.Application;
import android.content.Context;

import com.valtalix.android.kinder.ModelRegistry;
import com.valtalix.android.kinder.ModuleRegistry;
import com.valtalix.android.kinder.PresenterBindings;
import com.valtalix.android.kinder.PresenterRegistry;
import com.valtalix.android.kinder.ServiceBindings;
import com.valtalix.android.kinder.init.BaseInitModule;

/**
 * Fills the presenter framework's registries (providers, injectors, bindings and models) before
 * the first screen binds a presenter.
 */
public class MVPInitModule extends BaseInitModule {

    @Override
    public void attach(Context context) {
        // The five static calls run in this fixed order and take no arguments, so the context is
        // unused; running attach twice repeats every registration.
        ModuleRegistry.registerPresenters();
        PresenterRegistry.registerPresenters();
        PresenterBindings.registerPresenters();
        ServiceBindings.registerBindings();
        ModelRegistry.registerModels();
    }
}
