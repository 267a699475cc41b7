/*
 * Dagger binding that builds and fills YuyueTimePickerFragment: attach must run first to resolve
 * the Bus binding and the XzjBaseFragment members binding, getDependencies reports both as
 * members-injection needs, and get or injectMembers then set the bus field and hand the same
 * object on to the base-class binding.
 */
package com.dorvivex.yh.ui.projectAndWorker;

import com.squareup.otto.Bus;
import com.dorvivex.yh.ui.XzjBaseFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class YuyueTimePickerFragment$$InjectAdapter
		extends
		    Binding<YuyueTimePickerFragment> implements Provider<YuyueTimePickerFragment>, MembersInjector<YuyueTimePickerFragment> {
    private Binding<Bus> bus;
    private Binding<XzjBaseFragment> supertype;

    public YuyueTimePickerFragment$$InjectAdapter() {
        // The false flag marks the binding as not a singleton, so each get() builds a new
        // fragment.
        super("com.dorvivex.yh.ui.projectAndWorker.YuyueTimePickerFragment", "members/com.dorvivex.yh.ui.projectAndWorker.YuyueTimePickerFragment", false, YuyueTimePickerFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        bus = (Binding<Bus>)linker.requestBinding("com.squareup.otto.Bus", YuyueTimePickerFragment.class);
        supertype = (Binding<XzjBaseFragment>)linker.requestBinding("members/com.dorvivex.yh.ui.XzjBaseFragment", YuyueTimePickerFragment.class, false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(bus);
        injectMembersBindings.add(supertype);
    }

    @Override
    public YuyueTimePickerFragment get() {
        YuyueTimePickerFragment result = new YuyueTimePickerFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(YuyueTimePickerFragment object) {
        object.bus = bus.get();
        // Base-class fields are filled after bus, on the same instance.
        supertype.injectMembers(object);
    }

}
