package com.dorvivex.yh.model;

import com.dorvivex.lib.BootstrapApplication;
import com.dorvivex.yh.pojo.MyInfo;
import com.dorvivex.yh.ui.XzjApplication;
import com.dorvivex.yh.utils.XzjUtils;

import java.io.File;
import java.io.Serializable;

/**
 * The account: login, SMS code, registration and passwords. The login bean (whose token
 * XzjRequestInterceptor sends) is kept in a file under the app's files dir, so the login survives
 * restarts until clearLogin.
 */
public class LoginModel extends BaseModel {

    public static final LoginModel sInstance = new LoginModel();

    private LoginBean mLoginBean;
    private boolean mLoaded;

    LoginModel() {
    }

    /** The logged-in account, or null when nobody is logged in. */
    public synchronized LoginBean getLoginBean() {
        // mLoaded, not a null bean, marks the file as read, so a logged-out state is not looked up
        // on every call.
        if (!mLoaded) {
            mLoaded = true;
            File file = getLoginFile();
            if (file.exists()) {
                mLoginBean = (LoginBean) XzjUtils.deserialize(file.getPath());
            }
        }
        return mLoginBean;
    }

    public synchronized void clearLogin() {
        // Marked loaded so the bean stays null even if the file outlives the delete.
        mLoaded = true;
        mLoginBean = null;
        getLoginFile().delete();
        // The profile read by the booking forms belongs to the account that left.
        MiscModel.mGlobalInfo = new MyInfo();
    }

    public void login(String phone, String password) {
        // A failed call throws before saveLogin, so the previous login is kept.
        saveLogin(api().login(phone, password, getUserType()));
    }

    public void applySmsCapacha(String phone) {
        // The returned text is dropped; a failure shows only as an exception.
        api().applySmsCapacha(phone);
    }

    public void verifySmsCapacha(String phone, String code) {
        // A wrong code comes back as a 4xx and so as an exception, not as a result.
        api().verifySmsCapacha(phone, code);
    }

    public void registerUser(String phone, String password, String code) {
        saveLogin(api().registerUser(phone, password, code));
    }

    public void forgetPwd(String phone, String password, String code) {
        saveLogin(api().forgetPwd(phone, password, code, getUserType()));
    }

    public void updatePwd(String phone, String password, String code) {
        // The backend answers a new bean for the same account, which replaces the stored one.
        saveLogin(api().updatePwd(phone, password, code));
    }

    private synchronized void saveLogin(LoginBean bean) {
        mLoaded = true;
        mLoginBean = bean;
        // Written at once so the login survives a restart.
        XzjUtils.serialize(bean, getLoginFile().getPath());
    }

    private static String getUserType() {
        // Must match /login's user_type: "2" technician app, "1" customer app.
        return BootstrapApplication.isJishiApp() ? "2" : "1";
    }

    private static File getLoginFile() {
        // A fixed name; changing it loses the logins already saved.
        return new File(XzjApplication.getContext().getFilesDir(), "login_bean");
    }

    /** The logged-in account as the backend answers it: {id, phone, token}. */
    public static class LoginBean implements Serializable {
        /**
         * Keep at 1L. Beans saved under another value no longer deserialize.
         */
        private static final long serialVersionUID = 1L;

        public String id;
        private String phone;
        public String token;

        public String getPhone() {
            return phone;
        }
    }
}
