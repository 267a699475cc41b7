/*
 * Dagger binding that builds EditAddressFragment and fills its injected fields. The linker first
 * calls attach to resolve the Otto Bus binding and the members binding of XzjBaseFragment; after
 * that, get or injectMembers can read from both.
 */
package com.dorvivex.yh.ui.address;

import com.squareup.otto.Bus;
import com.dorvivex.yh.ui.XzjBaseFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class EditAddressFragment$$InjectAdapter extends Binding<EditAddressFragment>
    implements Provider<EditAddressFragment>, MembersInjector<EditAddressFragment> {
  private Binding<Bus> bus;
  private Binding<XzjBaseFragment> supertype;

  public EditAddressFragment$$InjectAdapter() {
    // Registers under both the provide key and the members key. It is marked not singleton, so
    // each get call builds a new fragment.
    super("com.dorvivex.yh.ui.address.EditAddressFragment", "members/com.dorvivex.yh.ui.address.EditAddressFragment", false, EditAddressFragment.class);
  }

  @Override public void attach(Linker linker) {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", EditAddressFragment.class);
    // Requests the base class's members binding so that fields declared in XzjBaseFragment are
    // injected as well as bus.
    supertype = (Binding<XzjBaseFragment>) linker.requestBinding("members/com.dorvivex.yh.ui.XzjBaseFragment", EditAddressFragment.class, false, true);
  }

  /**
   * Both bindings are members dependencies only, because the fragment is built with its
   * no-argument constructor and needs nothing to construct it.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bus);
    injectMembersBindings.add(supertype);
  }

  @Override public EditAddressFragment get() {
    // That constructor already calls Injector.inject(this), and injectMembers then sets the fields
    // again on the same instance.
    EditAddressFragment result = new EditAddressFragment();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(EditAddressFragment object) {
    object.bus = bus.get();
    supertype.injectMembers(object);
  }
}
