/*
 * Dagger binding for SelectYuYueItemFragment. attach asks the linker for the Bus binding and for
 * the members binding of XzjBaseFragment, and getDependencies reports both as members-injection
 * dependencies. get and injectMembers then use them. attach must run before get or injectMembers,
 * since both dereference the bus and supertype fields it fills.
 */
package com.dorvivex.yh.ui.yuyueorder;

import com.squareup.otto.Bus;
import com.dorvivex.yh.ui.XzjBaseFragment;
import com.dorvivex.yh.ui.yuyueorder.ConfrimCompleteFragment.SelectYuYueItemFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ConfrimCompleteFragment$SelectYuYueItemFragment$$InjectAdapter extends Binding<SelectYuYueItemFragment> implements Provider<SelectYuYueItemFragment>, MembersInjector<SelectYuYueItemFragment> {
  private Binding<Bus> bus;
  private Binding<XzjBaseFragment> supertype;

  public ConfrimCompleteFragment$SelectYuYueItemFragment$$InjectAdapter() {
    // Registers both the provider key and the members key for the nested class and marks it
    // non-singleton, so each get call builds a new fragment instance.
    super("com.dorvivex.yh.ui.yuyueorder.ConfrimCompleteFragment$SelectYuYueItemFragment", "members/com.dorvivex.yh.ui.yuyueorder.ConfrimCompleteFragment$SelectYuYueItemFragment", false, SelectYuYueItemFragment.class);
  }
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", SelectYuYueItemFragment.class);
    supertype = (Binding<XzjBaseFragment>) linker.requestBinding("members/com.dorvivex.yh.ui.XzjBaseFragment", SelectYuYueItemFragment.class, false, true);
  }
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bus);
    injectMembersBindings.add(supertype);
  }
  @Override public SelectYuYueItemFragment get() {
    SelectYuYueItemFragment result = new SelectYuYueItemFragment();
    injectMembers(result);
    return result;
  }
  @Override public void injectMembers(SelectYuYueItemFragment object) {
    object.bus = bus.get();
    supertype.injectMembers(object);
  }
}
