/*
 * Dagger binding for CancelOrderFragment. attach looks up the Otto Bus binding and the members
 * binding of XzjBaseFragment, and getDependencies lists both as members-injection dependencies.
 * get creates a new fragment and runs injectMembers on it. Both get and injectMembers read
 * bindings that attach stores, so attach has to come first.
 */
package com.dorvivex.yh.ui.yuyueorder;

import com.squareup.otto.Bus;
import com.dorvivex.yh.ui.XzjBaseFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing members/com.dorvivex.yh.ui.yuyueorder.CancelOrderFragment.
 */
public final class CancelOrderFragment$$InjectAdapter extends Binding<CancelOrderFragment> implements Provider<CancelOrderFragment>, MembersInjector<CancelOrderFragment> {
  private Binding<Bus> bus;
  private Binding<XzjBaseFragment> supertype;

  public CancelOrderFragment$$InjectAdapter() {
    // Not a singleton, so every get call constructs a new fragment.
    super("com.dorvivex.yh.ui.yuyueorder.CancelOrderFragment", "members/com.dorvivex.yh.ui.yuyueorder.CancelOrderFragment", false, CancelOrderFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", CancelOrderFragment.class);
    supertype = (Binding<XzjBaseFragment>) linker.requestBinding("members/com.dorvivex.yh.ui.XzjBaseFragment", CancelOrderFragment.class, false, true);
  }

  /**
   * Used internally to retrieve dependencies of a type.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bus);
    injectMembersBindings.add(supertype);
  }

  @Override
  public CancelOrderFragment get() {
    CancelOrderFragment result = new CancelOrderFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CancelOrderFragment object) {
    object.bus = bus.get();
    // After bus is set here, the superclass binding injects XzjBaseFragment's own fields.
    supertype.injectMembers(object);
  }

}
