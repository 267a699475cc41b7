/*
 * Supplies OrderDetailFragment instances through Dagger's binding graph and fills their injected
 * fields. attach resolves the Bus binding and the XzjBaseFragment members binding, and
 * getDependencies reports both to the graph. get or injectMembers then sets bus and hands the
 * superclass fields to the superclass binding. attach must run before get or injectMembers,
 * because both read the bindings it stores.
 */
package com.dorvivex.yh.ui.yuyueorder;

import com.squareup.otto.Bus;
import com.dorvivex.yh.ui.XzjBaseFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class OrderDetailFragment$$InjectAdapter extends Binding<OrderDetailFragment> implements Provider<OrderDetailFragment>, MembersInjector<OrderDetailFragment> {
    private Binding<Bus> bus;
    private Binding<XzjBaseFragment> supertype;

    public OrderDetailFragment$$InjectAdapter() {
        // The first key names the provided type and the second names member injection; false marks
        // the binding unscoped, so each get call builds a new fragment.
        super("com.dorvivex.yh.ui.yuyueorder.OrderDetailFragment", "members/com.dorvivex.yh.ui.yuyueorder.OrderDetailFragment", false, OrderDetailFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", OrderDetailFragment.class);
        // false lets XzjBaseFragment have no injectable members of its own.
        supertype = (Binding<XzjBaseFragment>) linker.requestBinding(
                "members/com.dorvivex.yh.ui.XzjBaseFragment", OrderDetailFragment.class, false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(bus);
        injectMembersBindings.add(supertype);
    }

    @Override
    public OrderDetailFragment get() {
        OrderDetailFragment result = new OrderDetailFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(OrderDetailFragment object) {
        object.bus = bus.get();
        // Superclass fields are filled after bus, through the members binding requested in attach.
        supertype.injectMembers(object);
    }
}
