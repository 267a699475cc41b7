/*
 * Dagger binding for HomeActivity. attach resolves the Bus binding and the members binding of
 * XzjBaseActivity. get builds a new activity, and injectMembers sets the bus field before letting
 * the parent binding fill inherited fields. attach must run before either of these, since both
 * binding fields start out null.
 */
package com.dorvivex.yh.ui;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class HomeActivity$$InjectAdapter extends Binding<HomeActivity> implements Provider<HomeActivity>, MembersInjector<HomeActivity> {
  private Binding<Bus> bus;
  private Binding<XzjBaseActivity> supertype;

  public HomeActivity$$InjectAdapter() {
    super("com.dorvivex.yh.ui.HomeActivity", "members/com.dorvivex.yh.ui.HomeActivity", false, HomeActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", HomeActivity.class);
    supertype = (Binding<XzjBaseActivity>) linker.requestBinding("members/com.dorvivex.yh.ui.XzjBaseActivity", HomeActivity.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings are reported as member-injection dependencies only, because the constructor
    // takes no arguments.
    injectMembersBindings.add(bus);
    injectMembersBindings.add(supertype);
  }

  @Override
  public HomeActivity get() {
    HomeActivity result = new HomeActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(HomeActivity object) {
    object.bus = bus.get();
    supertype.injectMembers(object);
  }
}
