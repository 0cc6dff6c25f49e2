/*
 * Process-wide holder that is created lazily once and hands out the user, secret, main, customer
 * and search API implementations. The implementations are built eagerly when the holder is
 * created, so every caller of a getter shares one object per API for the life of the process.
 */
package com.galravel.insurance.module;

import com.galravel.insurance.module.customer.api.CustomerApi;
import com.galravel.insurance.module.customer.api.CustomerImpl;
import com.galravel.insurance.module.main.api.MainApi;
import com.galravel.insurance.module.main.api.MainImpl;
import com.galravel.insurance.module.search.api.SearchApi;
import com.galravel.insurance.module.search.api.SearchImpl;
import com.galravel.insurance.module.secret.api.SecretApi;
import com.galravel.insurance.module.secret.api.SecretImpl;
import com.galravel.insurance.module.user.api.UserApi;
import com.galravel.insurance.module.user.api.UserImpl;

import java.util.HashMap;
import java.util.Map;

public class BaoaApi {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile BaoaApi mBaoaApi;
    private Map<Class, Object> apiClassMap = new HashMap<>();

    private UserApi userApi = new UserImpl();
    private SecretApi secretImpl = new SecretImpl();
    private MainApi mainApi = new MainImpl();
    private CustomerApi customerApi = new CustomerImpl();
    private SearchApi mSearchApi = new SearchImpl();


    private BaoaApi() {
    }

    public static BaoaApi getInstance() {
        // The unsynchronized check skips locking once the instance exists; the second check inside
        // the lock stops two threads that both saw null from creating two instances.
        if (mBaoaApi == null) {
            synchronized (BaoaApi.class) {
                if (mBaoaApi == null) {
                    mBaoaApi = new BaoaApi();
                }
            }
        }
        return mBaoaApi;
    }

    public SecretApi getSecretApi() {
        return secretImpl;
    }

    public UserApi getUserApi() {
        return userApi;
    }

    public SearchApi getSearchApi() {
        return mSearchApi;
    }

    /**
     * 获取主页接口
     */
    public MainApi getMainApi() {
        return mainApi;
    }

    /**
     * 获取客户接口
     */
    public CustomerApi getCustomerApi() {
        return customerApi;
    }
}
