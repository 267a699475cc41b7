/*
 * Wires dependencies into AdditionalOrderFragment for the Dagger object graph. attach asks the
 * linker for the Otto Bus binding and for the members binding of XzjListFragment, and
 * getDependencies reports both as members-injection dependencies. get builds a fresh fragment and
 * fills it through injectMembers. attach must run before get or injectMembers, because both read
 * the bindings it stores.
 */
package com.dorvivex.yh.ui.yuyueorder;

import com.squareup.otto.Bus;
import com.dorvivex.yh.ui.XzjListFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing members/com.dorvivex.yh.ui.yuyueorder.AdditionalOrderFragment.
 */
public final class AdditionalOrderFragment$$InjectAdapter extends Binding<AdditionalOrderFragment> implements Provider<AdditionalOrderFragment>, MembersInjector<AdditionalOrderFragment> {
  private Binding<Bus> bus;
  private Binding<XzjListFragment> supertype;

  public AdditionalOrderFragment$$InjectAdapter() {
    // The false flag marks this binding as not a singleton, so each get call constructs a new
    // fragment.
    super("com.dorvivex.yh.ui.yuyueorder.AdditionalOrderFragment", "members/com.dorvivex.yh.ui.yuyueorder.AdditionalOrderFragment", false, AdditionalOrderFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", AdditionalOrderFragment.class);
    supertype = (Binding<XzjListFragment>) linker.requestBinding("members/com.dorvivex.yh.ui.XzjListFragment", AdditionalOrderFragment.class, false, true);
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
  public AdditionalOrderFragment get() {
    AdditionalOrderFragment result = new AdditionalOrderFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AdditionalOrderFragment object) {
    object.bus = bus.get();
    // Delegating to the superclass binding injects the fields that XzjListFragment declares; only
    // bus is set directly here.
    supertype.injectMembers(object);
  }

}
