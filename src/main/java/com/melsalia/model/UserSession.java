/*
 * Keeps the signed-in account's state in one process-wide instance and links it to the local
 * account store. buildAccountInfos must run first: it binds the AccountStore and loads all saved
 * accounts into accountList, and until then addAccount, deleteAccount and getCurrentUserInfo throw
 * IllegalStateException. Logging in or refreshing fills the current fields through
 * setCurrentAccount, and cleanCurrent resets them. The auto-login and float settings are read and
 * toggled in the store, keyed by currentUsername.
 */
package com.melsalia.model;

import android.content.Context;

import com.melsalia.utils.PreferenceUtils;
import com.melsalia.utils.db.AccountStore;

import java.util.ArrayList;

/**
 * 用户Session类，保存了用户账号各种参数信息
 *
 */
public class UserSession {

    /**
     * Created lazily on the first getInstance call and shared by every caller after that.
     */
    private static UserSession instance = null;
    // last login user id
    private String currentUserId;
    // last token
    private String currentToken;
    // last login username
    public String currentUsername;
    // last phone no
    public String currentPhoneNo;
    // 登陆的服务器角色信息
    private AFRoleInfo roleInfo = new AFRoleInfo();
    // 本地保存的账户
    public ArrayList<AFAccountEntity> accountList;
    // 登陆时返回的邮箱
    public String currentEmail;
    public String visitorUsername;
    // 是否已经经过实名认证
    private boolean hadIDAuth = false;
    // 是否成年
    private boolean isAdult = false;
    // 是否是游客
    private boolean isVisitor = false;
    // 服务器时间
    private long serverTimestamp;
    // 登陆返回的信息
    private String loginMsg;

    /**
     * Null until buildAccountInfos runs; methods without the null check, such as queryAccount and
     * the toggle methods, dereference it directly.
     */
    private AccountStore db;

    private UserSession() {
    }

    public static UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    /**
     * 设置当前用户信息
     * @param entity the AFAccountEntity
     */
    private void setCurrentAccount(AFAccountEntity entity) {
        currentUsername = entity.username;
        currentPhoneNo = entity.phoneNo;
        currentToken = entity.token;
        currentUserId = entity.userId;
        currentEmail = entity.email;
        isAdult = entity.isAdult;
        hadIDAuth = entity.hadIDAuth;
        serverTimestamp = entity.timestamp;
    }

    /**
     * 添加账户到本地数据库中
     * @param entity the AFAccountEntity
     */
    public void addAccount(AFAccountEntity entity) {
        if (db == null) {
            throw new IllegalStateException("AoFeiDBManager is null.Please call buildAccountInfos first.");
        }
        try {
            // The session switches to the new account before the save, and any exception from
            // either step is printed and swallowed, so the current fields can change even when
            // nothing was stored.
            setCurrentAccount(entity);
            db.saveAccount(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据上下文获取本地数据库，拉取所有的账户信息
     * @param context the Context
     * @return ArrayList<AFAccountEntity>
     */
    public ArrayList<AFAccountEntity> buildAccountInfos(Context context) {
        // Binds the store for all later calls and caches the loaded accounts in the public
        // accountList, which is also returned.
        db = AccountStore.getInstance(context);
        accountList = db.getAllAccounts();
        return accountList;
    }

    /**
     * toggle自动登陆
     */
    public boolean changeAutoLoginStatus() {
        return db.toggleAutoLogin(currentUsername);
    }

    /**
     * toggle浮窗状态
     */
    public boolean changeFloatStatus() {
        return db.toggleHideFloat(currentUsername);
    }

    /**
     * The parameters shadow the fields of the same name, so the session's own currentUserId and
     * currentPhoneNo stay as they are; only the stored record and the preference flags change.
     */
    public void changeVisitorToAccount(String currentUserId, String currentPhoneNo) {
        db.deleteByUserId(currentUserId, currentPhoneNo);
        PreferenceUtils.instance().setIsFromUserCenter();
        PreferenceUtils.instance().setShowPhone(currentPhoneNo);
    }

    /**
     * 清除当前用户账户中的信息
     */
    public void cleanCurrent() {
        // Resets the login fields to defaults but keeps accountList, visitorUsername, loginMsg and
        // the store binding, so buildAccountInfos need not run again.
        currentUserId = null;
        currentUsername = null;
        currentToken = null;
        currentPhoneNo = null;
        currentEmail = null;
        hadIDAuth = false;
        isAdult = false;
        isVisitor = false;
        // A new empty AFRoleInfo is used instead of null, so getRoleInfo returns an object after a
        // reset.
        roleInfo = new AFRoleInfo();
        serverTimestamp = 0;
    }

    /**
     * 删除账户
     *
     * @param username the account username
     */
    public void deleteAccount(String username) {
        if (db == null) {
            throw new IllegalStateException("AoFeiDBManager is null.Please call buildAccountInfos first.");
        }
        try {
            db.deleteAccount(username);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public boolean getAdult() {
        return isAdult;
    }

    public boolean getAutoLoginStatus() {
        // Read from the store on every call rather than cached, so it reflects the latest toggle.
        AFAccountEntity entity = db.getDecryptedAccount(currentUsername);
        return entity.isAutoLogin;
    }

    public String getCurrentToken() {
        return currentToken;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    /**
     * 组装AFAccountEntity对象
     *
     * @return AFAccountEntity
     */
    public AFAccountEntity getCurrentUserInfo() {
        if (db == null) {
            throw new IllegalStateException("AoFeiDBManager is null.Please call buildAccountInfos first.");
        }
        // Built from the current fields only; currentEmail, roleInfo and the visitor flag are not
        // carried into the result.
        AFAccountEntity info = new AFAccountEntity();
        info.username = getCurrentUsername();
        info.phoneNo = currentPhoneNo;
        info.userId = currentUserId;
        info.token = currentToken;
        info.hadIDAuth = hadIDAuth;
        info.isAdult = isAdult;
        info.timestamp = serverTimestamp;
        return info;
    }
    public String getCurrentUsername() {
        return currentUsername;
    }

    public boolean getFloatStatus() {
        AFAccountEntity entity = db.getDecryptedAccount(currentUsername);
        return entity.isHideFloat;
    }

    public boolean getHadIDAuth() {
        return hadIDAuth;
    }

    public String getLoginMsg() {
        return loginMsg;
    }

    public AFRoleInfo getRoleInfo() {
        return roleInfo;
    }

    public long getServerTimestamp() {
        return serverTimestamp;
    }

    public boolean isVisitor() {
        return isVisitor;
    }

    /**
     * 查询账户
     *
     * @param username the username of the account
     * @return AFAccountEntity
     */
    public AFAccountEntity queryAccount(String username) {
        return db.getDecryptedAccount(username);
    }

    public void setAdult(boolean isAdult) {
        this.isAdult = isAdult;
    }

    public void setCurrentToken(String currentToken) {
        this.currentToken = currentToken;
    }

    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    public void setHadIDAuth(boolean hadIDAuth) {
        this.hadIDAuth = hadIDAuth;
    }

    public void setLoginMsg(String loginMsg) {
        this.loginMsg = loginMsg;
    }

    public void setRoleInfo(AFRoleInfo afRoleInfo) {
        this.roleInfo = afRoleInfo;
    }

    @Override
    public String toString() {
        return "UserSession [currentUserId=" + currentUserId
                + ", currentUsername=" + currentUsername + ", currentToken="
                + currentToken + ", currentPhoneNo=" + currentPhoneNo
                + ", roleInfo=" + roleInfo + ", currentEmail=" + currentEmail
                + ", hadIDAuth=" + hadIDAuth + ", isAdult=" + isAdult
                + ", serverTimestamp=" + serverTimestamp + "]";
    }

    /**
     * 更新用户信息
     *
     * @param entity the info to update
     */
    public void updateTime(AFAccountEntity entity) {
        // Saves the new token first, then reloads the stored account and overlays the token,
        // ID-auth flag, adult flag and timestamp from the argument before making it current. All
        // other fields, such as phone and email, come from the stored copy, so an entity carrying
        // only a username and a new token still leaves the stored phone number in the session.
        db.updateToken(entity);
        AFAccountEntity queryAccount = queryAccount(entity.username);
        queryAccount.token = entity.token;
        queryAccount.hadIDAuth = entity.hadIDAuth;
        queryAccount.isAdult = entity.isAdult;
        queryAccount.timestamp = entity.timestamp;
        setCurrentAccount(queryAccount);
    }
}
