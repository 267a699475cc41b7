package com.dorvivex.yh.ui.address;

import com.squareup.otto.Bus;
import com.dorvivex.yh.ui.XzjBaseFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binder} of {@code members/com.dorvivex.yh.ui.address.AddNewAddressFragment} and its supertypes.
 * Use this class to register {@code AddNewAddressFragment} and its supertypes for injection.
 *
 */
public final class AddNewAddressFragment$$InjectAdapter extends Binding<AddNewAddressFragment> implements Provider<AddNewAddressFragment>, MembersInjector<AddNewAddressFragment> {
  /**
   * Bindings are filled by attach and must be set before get or injectMembers runs.
   */
  private Binding<Bus> bus;
  private Binding<XzjBaseFragment> supertype;

  public AddNewAddressFragment$$InjectAdapter() {
    // The false flag marks the binding as not a singleton, so each get builds a new fragment.
    super("com.dorvivex.yh.ui.address.AddNewAddressFragment", "members/com.dorvivex.yh.ui.address.AddNewAddressFragment", false, AddNewAddressFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", AddNewAddressFragment.class);
    // The supertype binding is requested so members declared on XzjBaseFragment are injected too.
    supertype = (Binding<XzjBaseFragment>) linker.requestBinding("members/com.dorvivex.yh.ui.XzjBaseFragment", AddNewAddressFragment.class, false, true);
  }

  /**
   * Used internally to collect dependencies for bindings/providers at run time
   * according to their dependency graph.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bus);
    injectMembersBindings.add(supertype);
  }

  @Override
  public AddNewAddressFragment get() {
    // The constructor injects and registers on the bus itself, so bus is set here and again by
    // injectMembers.
    AddNewAddressFragment result = new AddNewAddressFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AddNewAddressFragment object) {
    // Own field first, then the superclass's members.
    object.bus = bus.get();
    supertype.injectMembers(object);
  }

}
