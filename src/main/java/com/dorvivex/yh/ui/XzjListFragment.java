package com.dorvivex.yh.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvivex.lib.ui.ThrowableLoader;
import com.dorvivex.yh.R;
import com.dorvivex.yh.adapter.XzjBaseAdapter;

import java.util.Collections;
import java.util.List;

/**
 * Base of the loader-backed list screens. The view (layout/xzj_list_fragment by default, or a
 * subclass's own layout) holds a ListView with id android:id/list and optionally a TextView with
 * id android:id/empty and a progress view with id pb_loading. The subclass's loader fills
 * {@link #items}; each load builds the list's adapter again through {@link #createAdapter}.
 * A loader's exception (ThrowableLoader.getException) is shown as {@link #getErrorMessage}.
 */
public abstract class XzjListFragment<E> extends XzjBaseFragment implements
        LoaderManager.LoaderCallbacks<List<E>> {

    /**
     * One loader id for every request, so refresh and loadMore restart the same loader and a newer
     * request replaces one still running.
     */
    private static final int LOADER_ID = 0;
    /** Loader argument asking the subclass's loader for the next page. */
    private static final String KEY_LOAD_MORE = "load_more";

    /** What the list shows: the last loaded data, empty before the first load. */
    protected List<E> items = Collections.emptyList();

    private ListView listView;
    private TextView emptyView;
    private View progressBar;
    private XzjBaseAdapter<E> listAdapter;
    /** True once a load has finished, so an empty list means "nothing there". */
    private boolean loaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xzj_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(android.R.id.list);
        emptyView = (TextView) view.findViewById(android.R.id.empty);
        progressBar = view.findViewById(R.id.pb_loading);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                onListItemClick((ListView) parent, v, position, id);
            }
        });
        configureList(getActivity(), listView);
        // A view rebuilt after a finished load shows the list or the empty text, not the progress
        // view.
        showLoading(!loaded);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initLoader reuses a loader that already has this id, so after a configuration change the
        // last result is delivered again instead of loading anew.
        getLoaderManager().initLoader(LOADER_ID, null, this);
    }

    @Override
    public void onDestroyView() {
        // The fragment can outlive its view; onLoadFinished and showLoading check listView for
        // null for this reason.
        listView = null;
        emptyView = null;
        progressBar = null;
        super.onDestroyView();
    }

    /**
     * Sets up the list once its view exists: gives it an adapter over the items loaded so far.
     */
    protected void configureList(Activity activity, ListView listView) {
        setListAdapter(createAdapter(items));
    }

    protected abstract XzjBaseAdapter<E> createAdapter(List<E> items);

    /** The string resource shown when the loader reports an exception. */
    protected abstract int getErrorMessage(Exception exception);

    /** Called when a row is tapped; does nothing unless overridden. */
    public void onListItemClick(ListView l, View v, int position, long id) {
    }

    @Override
    public void onLoadFinished(Loader<List<E>> loader, List<E> data) {
        Exception exception = loader instanceof ThrowableLoader
                ? ((ThrowableLoader<List<E>>) loader).clearException() : null;
        // A failed load keeps the previous items; only the toast reports the failure.
        if (exception != null) {
            // getString needs the fragment to be attached, so a detached fragment drops the
            // message.
            if (getActivity() != null) {
                showToast(getString(getErrorMessage(exception)));
            }
        } else {
            // A null result counts as an empty list, so items is never null.
            items = data == null ? Collections.<E>emptyList() : data;
        }
        // Set on failure too, so the empty text rather than the progress view shows afterwards.
        loaded = true;
        // Without a view the data waits in items; configureList builds the adapter from it when
        // the view comes back.
        if (listView == null) {
            return;
        }
        // Keeps the scroll position across the new adapter, so "load more" continues where the
        // user was.
        int first = listView.getFirstVisiblePosition();
        View top = listView.getChildAt(0);
        int offset = top == null ? 0 : top.getTop();
        // createAdapter always gets the whole list, not only the newly loaded page.
        setListAdapter(createAdapter(items));
        listView.setSelectionFromTop(first, offset);
        showLoading(false);
    }

    @Override
    public void onLoaderReset(Loader<List<E>> loader) {
    }

    /** Reloads the list quietly (a load already running is dropped); the list stays shown meanwhile. */
    public void refresh() {
        restartLoader(null);
    }

    /** Reloads the list as refresh() does, with the loading view up while the list is empty. */
    public void forceRefresh() {
        showLoading(true);
        restartLoader(null);
    }

    /** Loads the next page: the loader gets "load_more" = true in its arguments. */
    public void loadMore() {
        Bundle args = new Bundle();
        args.putBoolean(KEY_LOAD_MORE, true);
        restartLoader(args);
    }

    private void restartLoader(Bundle args) {
        // Events can arrive while the fragment is not attached; there is nothing to load then.
        if (!isAdded()) {
            return;
        }
        getLoaderManager().restartLoader(LOADER_ID, args, this);
    }

    public void setEmptyText(int resId) {
        if (emptyView != null) {
            emptyView.setText(resId);
        }
    }

    public ListView getListView() {
        return listView;
    }

    public XzjBaseAdapter<E> getListAdapter() {
        return listAdapter;
    }

    public void setListAdapter(XzjBaseAdapter<E> adapter) {
        listAdapter = adapter;
        if (listView != null) {
            listView.setAdapter(adapter);
        }
    }

    /**
     * While loading with nothing shown yet, the progress view is up; the empty text shows only
     * over an empty list after a load. The list itself stays visible, so a pull-to-refresh round
     * it keeps working; that one stops spinning when the load is over.
     */
    private void showLoading(boolean show) {
        if (listView == null) {
            return;
        }
        if (progressBar != null) {
            progressBar.setVisibility(show && items.isEmpty() ? View.VISIBLE : View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(!show && items.isEmpty() ? View.VISIBLE : View.GONE);
        }
        if (!show) {
            // Walks every ancestor, so a SwipeRefreshLayout at any depth stops spinning, and every
            // one found does.
            for (ViewParent p = listView.getParent(); p != null; p = p.getParent()) {
                if (p instanceof SwipeRefreshLayout) {
                    ((SwipeRefreshLayout) p).setRefreshing(false);
                }
            }
        }
    }
}
