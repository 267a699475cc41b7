/*
 * Supplies CouponFragment to the Dagger object graph and injects its members. attach requests the
 * Bus binding and the members binding of XzjListFragment. get creates a new fragment on each call,
 * and injectMembers sets the bus field before handing the object to the superclass binding.
 */
package com.dorvivex.yh.ui.misc;

import com.squareup.otto.Bus;
import com.dorvivex.yh.ui.XzjListFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CouponFragment$$InjectAdapter extends Binding<CouponFragment> implements Provider<CouponFragment>, MembersInjector<CouponFragment> {
  private Binding<Bus> bus;
  private Binding<XzjListFragment> supertype;

  public CouponFragment$$InjectAdapter() {
    super("com.dorvivex.yh.ui.misc.CouponFragment", "members/com.dorvivex.yh.ui.misc.CouponFragment", false, CouponFragment.class);
  }

  @Override public void attach(Linker linker) {
    bus = (Binding<Bus>)linker.requestBinding("com.squareup.otto.Bus", CouponFragment.class);
    supertype = (Binding<XzjListFragment>)linker.requestBinding("members/com.dorvivex.yh.ui.XzjListFragment", CouponFragment.class, false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bus);
    injectMembersBindings.add(supertype);
  }

  @Override public CouponFragment get() {
    CouponFragment result = new CouponFragment();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(CouponFragment object) {
    // The superclass binding runs after the own field is set; both bindings are only present once
    // attach has run.
    object.bus = bus.get();
    supertype.injectMembers(object);
  }
}
