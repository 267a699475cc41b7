/*
 * Supplies LocationFragment instances to Dagger and fills their injected fields. attach must run
 * first: it looks up the Bus binding and the member binding for XzjBaseFragment. get then builds a
 * fragment with the no-argument constructor and passes it to injectMembers.
 */
package com.dorvivex.yh.ui;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binds resources for {@link com.dorvivex.yh.ui.LocationFragment}.
 */
public final class LocationFragment$$InjectAdapter extends Binding<LocationFragment>
    implements Provider<LocationFragment>, MembersInjector<LocationFragment> {
  private Binding<Bus> bus;
  private Binding<XzjBaseFragment> supertype;

  public LocationFragment$$InjectAdapter() {
    super("com.dorvivex.yh.ui.LocationFragment", "members/com.dorvivex.yh.ui.LocationFragment", false, LocationFragment.class);
  }

  @Override public void attach(Linker linker) {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", LocationFragment.class);
    // The "members/" key asks for the superclass's member injector rather than a provider, so only
    // XzjBaseFragment's own injected fields are set through it.
    supertype = (Binding<XzjBaseFragment>) linker.requestBinding("members/com.dorvivex.yh.ui.XzjBaseFragment", LocationFragment.class, false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bus);
    injectMembersBindings.add(supertype);
  }

  @Override public LocationFragment get() {
    LocationFragment result = new LocationFragment();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(LocationFragment object) {
    object.bus = bus.get();
    // The bus field is set before the superclass's fields are filled.
    supertype.injectMembers(object);
  }

}
