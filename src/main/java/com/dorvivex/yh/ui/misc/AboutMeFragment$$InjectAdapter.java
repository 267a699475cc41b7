/*
 * Lets the dependency graph create AboutMeFragment and fill its fields. attach looks up bindings
 * for the event Bus and for the base fragment's members. getDependencies reports both so the graph
 * can link them, and injectMembers assigns bus before the base binding injects the inherited
 * fields.
 */
package com.dorvivex.yh.ui.misc;

import com.squareup.otto.Bus;
import com.dorvivex.yh.ui.XzjBaseFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class AboutMeFragment$$InjectAdapter extends Binding<AboutMeFragment>
    implements Provider<AboutMeFragment>, MembersInjector<AboutMeFragment> {
  private Binding<Bus> bus;
  private Binding<XzjBaseFragment> supertype;

  public AboutMeFragment$$InjectAdapter() {
    super("com.dorvivex.yh.ui.misc.AboutMeFragment", "members/com.dorvivex.yh.ui.misc.AboutMeFragment", false, AboutMeFragment.class);
  }

  @Override public void attach(Linker linker) {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", AboutMeFragment.class);
    // The members/ key asks only for XzjBaseFragment's field injection, not for a way to construct
    // it.
    supertype = (Binding<XzjBaseFragment>) linker.requestBinding("members/com.dorvivex.yh.ui.XzjBaseFragment", AboutMeFragment.class, false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bus);
    injectMembersBindings.add(supertype);
  }

  /**
   * Builds the fragment with its public constructor, then runs the same member injection used for
   * existing instances.
   */
  @Override public AboutMeFragment get() {
    AboutMeFragment result = new AboutMeFragment();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(AboutMeFragment object) {
    object.bus = bus.get();
    supertype.injectMembers(object);
  }
}
