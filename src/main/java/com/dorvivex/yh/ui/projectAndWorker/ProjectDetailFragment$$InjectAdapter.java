/*
 * Dagger binding that builds ProjectDetailFragment instances and fills their injected fields. The
 * linker calls attach first to resolve the Bus binding and the members binding of XzjBaseFragment,
 * and getDependencies reports both as member-injection dependencies. get constructs a fragment and
 * hands it to injectMembers, which sets bus from its binding and then passes the same object to
 * the supertype binding.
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
 * A per-field {@link Binding} implementing member-injection of inherited
 * fields. This "inherits" the field injectors by always injecting the
 * supertype more recently than this type; otherwise fields injection order
 * would be base-to-child, which is a bit confusing.
 */
public final class ProjectDetailFragment$$InjectAdapter extends Binding<ProjectDetailFragment>
        implements Provider<ProjectDetailFragment>, MembersInjector<ProjectDetailFragment> {
    private Binding<Bus> bus;
    private Binding<XzjBaseFragment> supertype;

    public ProjectDetailFragment$$InjectAdapter() {
        // The first key is the provision key and the second the members key; false marks the
        // binding as not a singleton.
        super("com.dorvivex.yh.ui.projectAndWorker.ProjectDetailFragment",
                "members/com.dorvivex.yh.ui.projectAndWorker.ProjectDetailFragment", false,
                ProjectDetailFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus",
                ProjectDetailFragment.class);
        // The "members/" key asks only for field injection of the base class, not for a way to
        // construct it.
        supertype =
                (Binding<XzjBaseFragment>) linker.requestBinding("members/com.dorvivex.yh.ui.XzjBaseFragment",
                        ProjectDetailFragment.class, false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings,
            Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(bus);
        injectMembersBindings.add(supertype);
    }

    @Override
    public ProjectDetailFragment get() {
        ProjectDetailFragment result =
                new ProjectDetailFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(ProjectDetailFragment object) {
        // Both bindings must be attached before this runs, otherwise bus is null here.
        object.bus = bus.get();
        supertype.injectMembers(object);
    }
}
