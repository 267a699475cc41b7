package com.dorvivex.yh.ui.calendar;

import com.squareup.otto.Bus;
import com.dorvivex.yh.ui.XzjBaseFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.internal.Binding<T>} implementation for
 * JishiJieDanFragment.  This binding retains the
 * {@link javax.inject.Inject @Inject} annotations used in the constructor.
 *
 * This binding injects: 
 * <ul>
 *   <li>{@link com.dorvivex.yh.ui.calendar.JishiJieDanFragment#bus bus} with key {@code com.squareup.otto.Bus}</li>
 *   <li>members in {@link com.dorvivex.yh.ui.XzjBaseFragment}</li>
 * </ul>
 */
public final class JishiJieDanFragment$$InjectAdapter extends Binding<JishiJieDanFragment>
    implements Provider<JishiJieDanFragment>, MembersInjector<JishiJieDanFragment> {
  private Binding<Bus> bus;
  private Binding<XzjBaseFragment> supertype;

  public JishiJieDanFragment$$InjectAdapter() {
    super("com.dorvivex.yh.ui.calendar.JishiJieDanFragment", "members/com.dorvivex.yh.ui.calendar.JishiJieDanFragment", false, JishiJieDanFragment.class);
  }

  /**
   * Lazily bind and get the local fields.
   */
  @Override public void attach(Linker linker) {
    // The binding keys must equal the strings Dagger uses for Bus and for XzjBaseFragment's
    // members.
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", JishiJieDanFragment.class);
    // The members-only binding lets the supertype's fields be injected without a constructor.
    supertype = (Binding<XzjBaseFragment>) linker.requestBinding("members/com.dorvivex.yh.ui.XzjBaseFragment", JishiJieDanFragment.class, false, true);
  }

  /**
   * Return  the set of all bindings injected by this adapter.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bus);
    injectMembersBindings.add(supertype);
  }

  /**
   * Creates a new instance of the injected class.
   */
  @Override public JishiJieDanFragment get() {
    // The fragment constructor calls Injector.inject itself, so get() injects members a second
    // time.
    JishiJieDanFragment result = new JishiJieDanFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects members of {@code object} and 
   * any of its supertypes that requested injection.
   */
  @Override public void injectMembers(JishiJieDanFragment object) {
    // The field is set before the supertype members, the same order Dagger uses here.
    object.bus =  bus.get();
    supertype.injectMembers(object);
  }

}
