/*
 * Registers the module's one provider with the object graph: getBindings maps the
 * UserAgentProvider key to an adapter whose get calls provideUserAgentProvider on the module that
 * newModule builds. The key strings must match the fully qualified type name exactly, or the graph
 * finds no binding for UserAgentProvider.
 */
package com.dorvivex.lib;

import com.dorvivex.lib.core.UserAgentProvider;

import dagger.internal.Binding;
import dagger.internal.ModuleAdapter;

import java.util.Map;

import javax.inject.Provider;

/**
 * Binds BootstrapModule into the object graph, written by hand in the form of YhModule's adapter
 * (annotation processing is off, and Dagger 1.1 loads a module only through its adapter).
 */
public final class BootstrapModule$$ModuleAdapter extends ModuleAdapter<BootstrapModule> {
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public BootstrapModule$$ModuleAdapter() {
    // The three lists are empty, and the flags mark the module as not overriding, complete and a
    // library, matching @Module(library = true).
    super(INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override protected BootstrapModule newModule() {
    return new BootstrapModule();
  }

  @Override public void getBindings(Map<String, Binding<?>> bindings) {
    bindings.put("com.dorvivex.lib.core.UserAgentProvider", new ProvideUserAgentProviderProvidesAdapter(module));
  }

  public static final class ProvideUserAgentProviderProvidesAdapter extends Binding<UserAgentProvider> implements Provider<UserAgentProvider> {
    private final BootstrapModule module;

    public ProvideUserAgentProviderProvidesAdapter(BootstrapModule module) {
      // The true argument makes this a singleton binding, matching @Singleton on the provider
      // method, so the graph reuses one instance.
      super("com.dorvivex.lib.core.UserAgentProvider", null, true, "com.dorvivex.lib.BootstrapModule.provideUserAgentProvider()");
      this.module = module;
      setLibrary(true);
    }

    @Override public UserAgentProvider get() {
      return module.provideUserAgentProvider();
    }
  }
}
