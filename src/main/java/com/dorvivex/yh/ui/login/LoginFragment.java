/*
 * Shows the phone-and-password login form and signs the user in. initLayout wires every control:
 * keyboard Done/Enter and the login button share one click path, and the text watcher re-runs
 * validation on each edit. A valid click starts one background login task at a time. When the
 * login succeeds, the hosting activity gets RESULT_OK and is finished. The register,
 * forgot-password and disclaimer links swap other fragments into the same container, and the
 * forgot link passes KEY_IS_FORGOT_PWD as an argument.
 */
package com.dorvivex.yh.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.dorvivex.lib.ui.TextWatcherAdapter;
import com.dorvivex.lib.util.SafeAsyncTask;
import com.dorvivex.yh.R;
import com.dorvivex.yh.model.LoginModel;
import com.dorvivex.yh.ui.XzjBaseFragment;
import com.dorvivex.yh.ui.misc.DisclaimerFragment;
import com.dorvivex.yh.utils.PhoneNumberUtil;

public class LoginFragment extends XzjBaseFragment {
    
    /***************************************************************************
     * Attributes
     **************************************************************************/
    /**Access view. */
    @InjectView(R.id.login_back)
    protected ImageView login_back;
    @InjectView(R.id.xzj_login_login_bt)
    protected Button mLoginBtn;
    @InjectView(R.id.xzj_login_register_tv)
    protected TextView xzj_login_register_tv;
    @InjectView(R.id.xzj_login_forget_tv)
    protected TextView xzj_login_forget_tv;
    @InjectView(R.id.xzj_login_phonenumber)
    protected EditText mUserNameText;
    @InjectView(R.id.xzj_login_mianzhe)
    protected TextView xzj_login_mianzhe;
    @InjectView(R.id.xzj_login_password)
    protected EditText mPasswordText;
    @InjectView(R.id.login_check_cb)
    protected CheckBox login_check_cb;
    /**
     * One watcher instance is shared by both input fields, so an edit in either field re-runs
     * validation.
     */
    private final TextWatcher watcher = validationTextWatcher();
    /**Worker. */
    private SafeAsyncTask<Boolean> loginTaks;
    
    
    /***************************************************************************
     * Life Cycle
     **************************************************************************/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xzj_fragment_login, container, false);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initLayout();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Validation runs again on resume, so the button state matches any text already in the
        // fields.
        updateUIWithValidation();
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
    
    /***************************************************************************
     * Implementation
     **************************************************************************/
    // Operation ==============================================================
    private void initLayout() {
    	// The register link is hidden when isJishiApp() is true, so that entry point to
    	// RegisterOneFragment is not offered.
    	if (isJishiApp())
			xzj_login_register_tv.setVisibility(View.GONE);
        mPasswordText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The IME Done action taps the login button (with its checks) while it is enabled;
                // otherwise the event is left unhandled.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // do login
                    if (mLoginBtn.isEnabled()) {
                        mLoginBtn.performClick();
                        handled = true;
                    }
                }
                return handled;
            }
        });
        // This acts only on ACTION_DOWN, so one Enter press triggers a single login click, not a
        // second one on key-up. The event is consumed only when the button is enabled.
        mPasswordText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;

                if ((event != null) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        if (mLoginBtn.isEnabled()) {
                            mLoginBtn.performClick();
                            handled = true;
                        }
                    }

                }
                return handled;
            }

        });
        
        
        mUserNameText.addTextChangedListener(watcher);
        mPasswordText.addTextChangedListener(watcher);
        
		// The back arrow goes through the fragment's own onBackPressed.
		login_back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				onBackPressed();
			}
		});
		mLoginBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The checks run in a fixed order: empty phone, then empty password, then format.
				// For example, phone "" with password "abcde" shows the empty-phone toast, and
				// only input that passes all three checks reaches handleLogin.
				if (TextUtils.isEmpty(mUserNameText.getText().toString())) {
					Toast.makeText(getActivity(), "电话号码为空", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(mPasswordText.getText().toString())) {
					Toast.makeText(getActivity(), "密码为空", Toast.LENGTH_SHORT).show();
				} else if (!updateUIWithValidation()) {
					Toast.makeText(getActivity(), "电话号码或密码格式不对", Toast.LENGTH_SHORT).show();
				} else {
					handleLogin(mLoginBtn);
				}

			}
		});
		xzj_login_register_tv.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Registration reuses RegisterOneFragment with no arguments, so that screen keeps
				// its default title.
				getXzjActivity().gotoFragment(RegisterOneFragment.class, R.id.fragment_container, true, true);
			}
		});
		xzj_login_forget_tv.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
			    // The forgot-password flag goes in as a fragment argument, which
			    // RegisterOneFragment reads to retitle itself and passes on to the next step.
			    Bundle bundle = new Bundle();
			    bundle.putBoolean(LoginActivity.KEY_IS_FORGOT_PWD, true);
				getXzjActivity().gotoFragment(RegisterOneFragment.class,
						R.id.fragment_container, true, bundle, true);
			}
		});
		login_check_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
						// Checked means the password is shown: the visible-password variation
						// displays the text, and the checkbox label flips to offer hiding it
						// again.
						if (isChecked) {
							login_check_cb.setText("隐藏密码");
							mPasswordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						} else {
							login_check_cb.setText("显示密码");
							mPasswordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
						}
					}
				});
		xzj_login_mianzhe.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Bundle mBundle = new Bundle();
						// DisclaimerFragment receives read_type set to "mianzhe" as its only
						// argument.
						mBundle.putString("read_type", "mianzhe");
						getXzjActivity().gotoFragment(DisclaimerFragment.class,	R.id.fragment_container, true, mBundle, true);
					}
				});

    }

    // Validation =============================================================
    private boolean checkPassword(EditText text) {
        // The password must be longer than four characters, so "abcd" fails and "abcde" passes.
        return text.length() > 4;
    }

    private boolean checkUserName(EditText text) {
        // The phone check is delegated to PhoneNumberUtil.isMobileNO on the raw field text.
        return PhoneNumberUtil.isMobileNO(text.getText().toString());
    }

    /**
     * The result is the logical AND of the phone and password checks. The login click handler uses
     * it to decide between the format-error toast and starting the login.
     */
    private boolean updateUIWithValidation() {
    	boolean shouldEnableButton = checkUserName(mUserNameText) && checkPassword(mPasswordText);
        mLoginBtn.setEnabled(true);
        return shouldEnableButton;
    }

    private TextWatcher validationTextWatcher() {
        // Validation runs after every change to either field, via the shared watcher field.
        return new TextWatcherAdapter() {
            public void afterTextChanged(final Editable s) {
                updateUIWithValidation();
            }
        };
    }

    private void handleLogin(View loginButton) {
    	 // The null check allows at most one login task in flight, so repeated clicks during a
    	 // request are ignored. onFinally resets the field, which is what allows a later attempt.
    	 if (loginTaks == null){
    		 // The input values are read here on the UI thread and captured as finals for the
    		 // background call.
    		 final String userName = mUserNameText.getText().toString();
    	     final String password = mPasswordText.getText().toString();
    		 loginTaks = new SafeAsyncTask<Boolean>(){
				@Override
				public Boolean call() throws Exception {
					// A failed login reaches onException through a thrown exception. The true
					// result is returned only when login completes without throwing.
					LoginModel.sInstance.login(userName, password);
					return true;
				}
				@Override
				protected void onException(Exception e) throws RuntimeException {
					showMsg(e);
				}
				@Override
				public void onSuccess(Boolean authSuccess) {
					// The activity is finished first and the toast is shown afterwards, so the
					// toast uses getActivity() after finish() has been called.
					finishLoginSuccessful();
					Toast.makeText(getActivity(), "登录成功！", Toast.LENGTH_SHORT).show();
				}
				@Override
				protected void onFinally() throws RuntimeException {
					// This runs after both success and failure, so the progress dialog is always
					// dismissed and the task slot is freed.
					hideProgress();
					loginTaks = null;
				}
    		 };
    		 // The progress dialog is shown with the task before execute is called.
    		 showProgress(loginTaks, "登陆", "请稍等");
    		 loginTaks.execute();
    	 }
    }
    
    /**
     * 登陆成功后，执行关闭当前Activity.
     */
    protected void finishLoginSuccessful() {
        // The empty intent carries no data; callers of the activity see only RESULT_OK.
        Intent intent = new Intent(); 
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

}
