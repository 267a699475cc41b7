package com.dorvivex.yh.ui.yuyueorder;

import com.squareup.otto.Bus;
import com.dorvivex.yh.ui.XzjListFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding that injects members of {@link OrderListFragment}'s fields and invokes its methods..
 *
 * @generated
 */
public final class OrderListFragment$$InjectAdapter extends Binding<OrderListFragment> implements Provider<OrderListFragment>, MembersInjector<OrderListFragment> {
  private Binding<Bus> bus;
  private Binding<XzjListFragment> supertype;

  public OrderListFragment$$InjectAdapter() {
    super("com.dorvivex.yh.ui.yuyueorder.OrderListFragment", "members/com.dorvivex.yh.ui.yuyueorder.OrderListFragment", false, OrderListFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", OrderListFragment.class);
    supertype = (Binding<XzjListFragment>) linker.requestBinding("members/com.dorvivex.yh.ui.XzjListFragment", OrderListFragment.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bus);
    injectMembersBindings.add(supertype);
  }

  @Override
  public OrderListFragment get() {
    OrderListFragment result = new OrderListFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(OrderListFragment object) {
    object.bus = bus.get();
    supertype.injectMembers(object);
  }

}
