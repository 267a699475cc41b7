/*
 * Lets the user type feedback and submit it. The submit button and back icon both route to
 * onClick, and a text watcher warns once the text reaches 500 characters. Submission runs
 * MiscModel.postFeedback in a SafeAsyncTask held in mFeedbackTask. That field stays set while a
 * request is pending, so repeated taps start nothing new, and onFinally clears it. On success the
 * field is emptied and the fragment goes back.
 */
package com.dorvivex.yh.ui.misc;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.InjectView;

import com.dorvivex.lib.ui.TextWatcherAdapter;
import com.dorvivex.lib.util.SafeAsyncTask;
import com.dorvivex.yh.R;
import com.dorvivex.yh.model.MiscModel;
import com.dorvivex.yh.ui.XzjBaseFragment;
import com.dorvivex.yh.utils.XzjUtils;

/**
 * 意见反馈
 *
 */
public class FeedbackFragment extends XzjBaseFragment implements View.OnClickListener {

    @InjectView(R.id.btn_commit_feedback)
    protected Button btn_commit_feedback;
    @InjectView(R.id.et_context_feedback)
    protected EditText et_context_feedback;
    @InjectView(R.id.xzj_feedback_back)
    protected ImageView xzj_feedback_back;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xzj_fragment_feedback, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initLayout();
    }

    /**
     * 初始化布局
     */
    private void initLayout() {
        btn_commit_feedback.setOnClickListener(this);
        xzj_feedback_back.setOnClickListener(this);
        et_context_feedback.addTextChangedListener(new TextWatcherAdapter() {

            @Override
            public void afterTextChanged(Editable s) {
                // Only a toast is shown and the text is not cut. Typing past 500 shows the toast
                // again after each change, and the longer text is still submitted.
                if (s.length() >= 500) {
                    Toast.makeText(getActivity(), "字数超过500", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xzj_feedback_back:
                // The keyboard is hidden before leaving the screen.
                XzjUtils.hideKeyboard(getActivity(), xzj_feedback_back);
                onBackPressed();
                break;
            case R.id.btn_commit_feedback:
                // Only an empty field is rejected; text of spaces alone, such as "  ", goes on to
                // handleFeedback.
                if (et_context_feedback.getText().toString() == null || et_context_feedback.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "没有填写任何内容！", Toast.LENGTH_SHORT).show();
                } else {
                    handleFeedback();
                }
                // This runs in both branches, so the keyboard closes whether or not anything is
                // sent.
                XzjUtils.hideKeyboard(getActivity(), btn_commit_feedback);
                break;
            default:
                break;
        }
    }

    private void handleFeedback() {
        // A non-null task means a submission is still pending, and the tap is then ignored.
        if (mFeedbackTask == null) {
            mFeedbackTask = new SafeAsyncTask<String>() {

                @Override
                public String call() throws Exception {
                    return MiscModel.getInstance().postFeedback(et_context_feedback.getText().toString());
                }

                @Override
                protected void onException(Exception e) throws RuntimeException {
                    showMsg(e);
                }

                @Override
                public void onSuccess(String authSuccess) {
                    // The string the model returns is shown as the message; then the field is
                    // cleared and the fragment leaves.
                    showMsg(authSuccess);
                    et_context_feedback.setText("");
                    hideProgress();
                    onBackPressed();
                }

                @Override
                protected void onFinally() throws RuntimeException {
                    hideProgress();
                    // Clearing the field lets the next submit start a fresh task, after a failure
                    // as well as after a success.
                    mFeedbackTask = null;
                }
            };
            showProgress(mFeedbackTask, "设置默认地址", "请稍等");
            mFeedbackTask.execute();
        }

    }

    private SafeAsyncTask<String> mFeedbackTask;
}
