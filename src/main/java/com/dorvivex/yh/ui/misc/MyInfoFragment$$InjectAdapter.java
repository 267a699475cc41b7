package com.dorvivex.yh.ui.misc;

import com.squareup.otto.Bus;
import com.dorvivex.yh.ui.XzjBaseFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MyInfoFragment$$InjectAdapter extends Binding<MyInfoFragment> implements Provider<MyInfoFragment>, MembersInjector<MyInfoFragment> {
  private Binding<Bus> bus;
  private Binding<XzjBaseFragment> supertype;

  public MyInfoFragment$$InjectAdapter() {
    // The final false marks the binding as not singleton; every get() returns a new fragment.
    super("com.dorvivex.yh.ui.misc.MyInfoFragment", "members/com.dorvivex.yh.ui.misc.MyInfoFragment", false, MyInfoFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", MyInfoFragment.class);
    // Requests the supertype's members binding so fields declared in XzjBaseFragment are injected
    // too.
    supertype = (Binding<XzjBaseFragment>) linker.requestBinding("members/com.dorvivex.yh.ui.XzjBaseFragment", MyInfoFragment.class, false, true);
  }

  /**
   * Used internally to collect the dependencies used by MyInfoFragment.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bus);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-injected instance of MyInfoFragment. It creates a new
   *  instance and then injects its members.
   */
  @Override
  public MyInfoFragment get() {
    MyInfoFragment result = new MyInfoFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects the {@code @Inject} annotated fields in the given instance of
   * MyInfoFragment, then lets the supertype binding inject its own members.
   */
  @Override
  public void injectMembers(MyInfoFragment object) {
    object.bus = bus.get();
    // Own fields are set first, then the superclass binding injects inherited members.
    supertype.injectMembers(object);
  }
}
