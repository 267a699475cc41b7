package com.dorvivex.yh.ui;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A ConstructorInjection for com.dorvivex.yh.ui.HomeHomeFragment.
 */
public final class HomeHomeFragment$$InjectAdapter extends Binding<HomeHomeFragment>
    implements Provider<HomeHomeFragment>, MembersInjector<HomeHomeFragment> {

  private Binding<Bus> bus;
  private Binding<XzjBaseFragment> supertype;

  /**
   * Fragment is registered under its class key and the "members/" key; the false flag marks it as
   * not a singleton.
   */
  public HomeHomeFragment$$InjectAdapter() {
    super("com.dorvivex.yh.ui.HomeHomeFragment", "members/com.dorvivex.yh.ui.HomeHomeFragment",
        false, HomeHomeFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override public void attach(Linker linker) {
    // Bus is resolved through the linker by its class name; the supertype binding injects
    // XzjBaseFragment's fields.
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", HomeHomeFragment.class);
    supertype = (Binding<XzjBaseFragment>) linker.requestBinding("members/com.dorvivex.yh.ui.XzjBaseFragment",
        HomeHomeFragment.class, false, true);
  }

  /**
   * Adds the bindings needed to inject the members of {@code HomeHomeFragment}.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    // Only member bindings are listed, because the constructor takes no arguments.
    injectMembersBindings.add(bus);
    injectMembersBindings.add(supertype);
  }

  @Override public HomeHomeFragment get() {
    HomeHomeFragment result = new HomeHomeFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects {@code  bus},
   * and any fields of its supertypes.
   */
  @Override public void injectMembers(HomeHomeFragment object) {
    // Subclass field first, then the supertype fields are filled by their own binding.
    object.bus = bus.get();
    supertype.injectMembers(object);
  }
}
