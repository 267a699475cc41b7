/*
 * Supplies Dagger with WorkerDetailFragment instances and fills their injected members. attach
 * asks the linker for the Bus binding and for the members binding of XzjBaseFragment, and
 * getDependencies reports both as members-injection dependencies. get builds a fragment with the
 * no-argument constructor and hands it to injectMembers. injectMembers sets bus and then lets the
 * superclass binding fill inherited fields. attach must run before get or injectMembers, because
 * both bindings are null until then.
 */
package com.dorvivex.yh.ui.projectAndWorker;

import com.squareup.otto.Bus;
import com.dorvivex.yh.ui.XzjBaseFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class for dagger which injects members of <code>WorkerDetailFragment</code>
 * plus its super classes (inheritance member injection).
 */
public final class WorkerDetailFragment$$InjectAdapter extends Binding<WorkerDetailFragment> implements Provider<WorkerDetailFragment>, MembersInjector<WorkerDetailFragment> {
  private Binding<Bus> bus;
  private Binding<XzjBaseFragment> supertype;

  public WorkerDetailFragment$$InjectAdapter() {
    // The first key names the provided type and the second its members; false marks the binding as
    // not a singleton.
    super("com.dorvivex.yh.ui.projectAndWorker.WorkerDetailFragment", "members/com.dorvivex.yh.ui.projectAndWorker.WorkerDetailFragment", false, WorkerDetailFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    this.bus = (Binding<Bus>)linker.requestBinding("com.squareup.otto.Bus", WorkerDetailFragment.class);
    this.supertype = (Binding<XzjBaseFragment>)linker.requestBinding("members/com.dorvivex.yh.ui.XzjBaseFragment", WorkerDetailFragment.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(this.bus);
    injectMembersBindings.add(this.supertype);
  }

  @Override
  public WorkerDetailFragment get() {
    WorkerDetailFragment result = new WorkerDetailFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(WorkerDetailFragment object) {
    object.bus = this.bus.get();
    // Own fields are set before the superclass binding runs.
    this.supertype.injectMembers(object);
  }

}
