/*
 * Base fragment that hands login state, back navigation and the loading indicator to its host
 * XzjBaseActivity, and turns exceptions into user messages. onCreateView inflates a default layout
 * that subclasses override. onViewCreated then makes the root consume taps to hide the keyboard
 * and binds the @InjectView fields, so subclasses must call super before they touch those fields.
 * Every helper that calls getXzjActivity needs the fragment to be attached to an XzjBaseActivity
 * host, or the cast throws ClassCastException.
 */
package com.dorvivex.yh.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Views;

import com.github.kevinsawicki.wishlist.Toaster;
import com.dorvivex.lib.util.SafeAsyncTask;
import com.dorvivex.yh.R;
import com.dorvivex.yh.model.XzjApiError;
import com.dorvivex.yh.utils.XzjUtils;

import retrofit.RetrofitError;

public class XzjBaseFragment extends Fragment {
    private ProgressDialog progressDialog;

    public boolean isJishiApp() {
        return getXzjActivity().isJishiApp();
    }

    public boolean getBooleanArgument(String key) {
        Bundle arguments = getArguments();
        // Missing arguments read as false, and so does an absent key.
        return arguments == null ? false : arguments.getBoolean(key);
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        return inflater.inflate(R.layout.xzj_fragment_todo, container, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A clickable root consumes touches on empty space, so a tap there hides the keyboard
        // instead of reaching views underneath.
        view.setClickable(true);
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                XzjUtils.hideKeyboard(getActivity(), v);
            }
        });
        view.setFitsSystemWindows(true);

        Views.inject(this, view);
    }

    public void startLogin(int reqeustCode){
        getXzjActivity().startLogin(reqeustCode);
    }

    public XzjBaseActivity getXzjActivity() {
        return ((XzjBaseActivity) getActivity());
    }


    public void onBackPressed() {
        getXzjActivity().onBackPressed();
    }


    public boolean handleBackPressedEvent() {
        return false;
    }


    public void close() {
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
    }


    protected void hideProgress() {
        getXzjActivity().hideGeneralLoading();
    }

    protected void showProgress(SafeAsyncTask task, String title, String msg) {
        getXzjActivity().showGeneralLoading();
    }

    public void logout() {
        getXzjActivity().clearLogin();
    }

    public boolean isLogin() {
        return getXzjActivity().isLogin();
    }


    public void showMsg(String msg) {
        Toaster.showLong(getActivity(), msg);
    }

    public void showMsg(Exception e) {
        // Walks the cause chain. The first XzjApiError wins; failing that, a network RetrofitError
        // at the top level gives a fixed network message; otherwise the deepest cause's message is
        // shown. For example, a RuntimeException wrapping an IOException whose message is timeout
        // shows timeout.
        Throwable lastT = e;
        for (Throwable t = e;t != null; t = t.getCause()) {
            lastT = t;
            if (t instanceof XzjApiError) {
                showMsg(((XzjApiError)t).getError());
                return;
            }
        }
        if (e instanceof RetrofitError) {
            RetrofitError re = (RetrofitError) e;
            if (re.isNetworkError()) {
                showMsg("网络不给力，请检查网络");
                return;
            }
        }
        showMsg(lastT.getMessage());
    }

    public void showToast(String string) {
        Toast.makeText(getActivity(),string,Toast.LENGTH_SHORT).show();
    }
}
