package com.dorvivex.lib;

import com.dorvivex.lib.core.UserAgentProvider;

import javax.inject.Singleton;

import dagger.Provides;

/** Provides what YhModule leaves open: the User-Agent of the app's requests. */
@dagger.Module(library = true)
public class BootstrapModule {
    /**
     * Singleton, so every injection gets the same provider and its cached string.
     */
    @Provides @Singleton UserAgentProvider provideUserAgentProvider() {
        return new UserAgentProvider(BootstrapApplication.getInstance());
    }
}
