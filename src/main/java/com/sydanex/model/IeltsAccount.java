/*
 * Shared account record filled from a response map, with the user id also kept in shared
 * preferences. setAccountInfo copies fields, then reloads the id from storage.
 */
package com.sydanex.model;

import android.text.TextUtils;

import com.sydanex.utils.SafeSharePreferenceUtils;

import java.util.Map;

public class IeltsAccount {

    private String userId;
    private String userAccount;
    private String mobile;
    private String expiceTime;
    private static IeltsAccount account = null;

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public synchronized static IeltsAccount getAccouunt() {
        if (account == null) {
            account = new IeltsAccount();
        }
        return account;
    }

    public String getExpiceTime() {
        return expiceTime;
    }

    public void setExpiceTime(String expiceTime) {
        this.expiceTime = expiceTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setAccountInfo(Map<String, Object> info) {
        // Each value is cast to String, so a non-string value throws ClassCastException; a null
        // map throws before any field is set.
        setExpiceTime((String) info.get("expice_time"));
        setUserAccount((String) info.get("user_account"));
        setMobile((String) info.get("user_mobile"));
        // An empty or missing userid is not saved, so the next line restores the previously stored
        // id, or "" if none.
        saveUserId((String) info.get("userid"));
        setUserId(getLocaUserId());

    }

    private void saveUserId(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            SafeSharePreferenceUtils.saveString("ielts_userid", userId);
        }
    }

    private String getLocaUserId() {
        return SafeSharePreferenceUtils.getString("ielts_userid", "");
    }
}
