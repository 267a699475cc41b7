/*
 * Dagger binding that builds a SelectQTimeFragment and fills its injected fields. attach asks the
 * linker for the Otto Bus binding and for the members binding of XzjListFragment. getDependencies
 * reports both as members-injection dependencies. get creates the fragment with its no-argument
 * constructor and then calls injectMembers. attach must run before get or injectMembers, because
 * until then both binding fields are null.
 */
package com.dorvivex.yh.ui.calendar;

import com.squareup.otto.Bus;
import com.dorvivex.yh.ui.XzjListFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SelectQTimeFragment$$InjectAdapter extends Binding<SelectQTimeFragment>
    implements Provider<SelectQTimeFragment>, MembersInjector<SelectQTimeFragment> {
  private Binding<Bus> bus;
  private Binding<XzjListFragment> supertype;

  public SelectQTimeFragment$$InjectAdapter() {
    // The first key provides the fragment and the "members/" key injects an existing one; false
    // marks the binding as not a singleton, so every get returns a new fragment.
    super("com.dorvivex.yh.ui.calendar.SelectQTimeFragment", "members/com.dorvivex.yh.ui.calendar.SelectQTimeFragment", false, SelectQTimeFragment.class);
  }

  @Override public void attach(Linker linker) {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", SelectQTimeFragment.class);
    // Uses the superclass's members-only key, so the fields XzjListFragment declares are injected
    // as well.
    supertype = (Binding<XzjListFragment>) linker.requestBinding("members/com.dorvivex.yh.ui.XzjListFragment", SelectQTimeFragment.class, false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bus);
    injectMembersBindings.add(supertype);
  }

  @Override public SelectQTimeFragment get() {
    SelectQTimeFragment result = new SelectQTimeFragment();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(SelectQTimeFragment object) {
    object.bus = bus.get();
    // The fragment's own bus field is set first, then the superclass binding fills the inherited
    // fields.
    supertype.injectMembers(object);
  }
}
