/*
 * Mutable slot for the login service, filled after its users are built; get returns null until set
 * is called.
 */
package com.lorrozo.wisecash.retrofit.authenticator;

import com.lorrozo.wisecash.retrofit.service.LoginRetrofitService;

public class LoginServiceHolder {
    LoginRetrofitService loginRetrofitService = null;

    public LoginRetrofitService get() {
        return loginRetrofitService;
    }

    public void set(LoginRetrofitService loginRetrofitService) {
        this.loginRetrofitService = loginRetrofitService;
    }
}
