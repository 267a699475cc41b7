/*
 * Supplies ChanhouLogFragment to the Dagger object graph and injects its members. attach looks up
 * the Bus binding and the members binding of XzjBaseFragment. get builds a new fragment on each
 * call and runs injectMembers on it. injectMembers sets the bus field and then passes the object
 * to the superclass binding.
 */
package com.dorvivex.yh.ui.misc;

import com.squareup.otto.Bus;
import com.dorvivex.yh.ui.XzjBaseFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ChanhouLogFragment$$InjectAdapter extends Binding<ChanhouLogFragment> implements Provider<ChanhouLogFragment>, MembersInjector<ChanhouLogFragment> {
  private Binding<Bus> bus;
  private Binding<XzjBaseFragment> supertype;

  public ChanhouLogFragment$$InjectAdapter() {
    super("com.dorvivex.yh.ui.misc.ChanhouLogFragment", "members/com.dorvivex.yh.ui.misc.ChanhouLogFragment", false, ChanhouLogFragment.class);
  }

  @Override public void attach(Linker linker) {
    bus = (Binding<Bus>)linker.requestBinding("com.squareup.otto.Bus", ChanhouLogFragment.class);
    supertype = (Binding<XzjBaseFragment>)linker.requestBinding("members/com.dorvivex.yh.ui.XzjBaseFragment", ChanhouLogFragment.class, false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bus);
    injectMembersBindings.add(supertype);
  }

  @Override public ChanhouLogFragment get() {
    ChanhouLogFragment result = new ChanhouLogFragment();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(ChanhouLogFragment object) {
    // Sets this class's own field first, then lets the XzjBaseFragment members binding fill the
    // inherited fields; attach must have run, or both bindings are still null.
    object.bus = bus.get();
    supertype.injectMembers(object);
  }
}
