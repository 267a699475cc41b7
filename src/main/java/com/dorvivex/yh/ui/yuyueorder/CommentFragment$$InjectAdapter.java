/*
 * Dagger binding that builds CommentFragment instances and fills their injected fields. attach
 * must run first to resolve the CommentModel binding and the members binding of XzjListFragment.
 * get then builds a fragment with its no-argument constructor and hands it to injectMembers, which
 * sets commentModel and passes inherited fields on to the supertype binding.
 */
package com.dorvivex.yh.ui.yuyueorder;

import com.dorvivex.yh.model.CommentModel;
import com.dorvivex.yh.ui.XzjListFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CommentFragment$$InjectAdapter extends Binding<CommentFragment> implements Provider<CommentFragment>,
		MembersInjector<CommentFragment> {
	private Binding<CommentModel> commentModel;
	private Binding<XzjListFragment> supertype;

	public CommentFragment$$InjectAdapter() {
		// The false flag marks this binding as not a singleton, so each get call creates a new
		// fragment.
		super("com.dorvivex.yh.ui.yuyueorder.CommentFragment", "members/com.dorvivex.yh.ui.yuyueorder.CommentFragment", false,
				CommentFragment.class);
	}

	@SuppressWarnings("unchecked") // Type references are cast to the Value type of this binding
	public void attach(Linker linker) {
		commentModel = (Binding<CommentModel>) linker.requestBinding("com.dorvivex.yh.model.CommentModel",
				CommentFragment.class);
		supertype = (Binding<XzjListFragment>) linker.requestBinding("members/com.dorvivex.yh.ui.XzjListFragment",
				CommentFragment.class, false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// Both entries are members-injection needs; the constructor takes no arguments, so
		// getBindings stays empty.
		injectMembersBindings.add(commentModel);
		injectMembersBindings.add(supertype);
	}

	@Override
	public CommentFragment get() {
		CommentFragment result = new CommentFragment();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(CommentFragment object) {
		object.commentModel = commentModel.get();
		// The fragment's own field is set first, then the fields declared in XzjListFragment and
		// its ancestors.
		supertype.injectMembers(object);
	}
}
