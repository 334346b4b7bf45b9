/*
 * Account plugin contract: login (optionally with an OAID), logout, switching users, exit,
 * binding, the account center, real-name and anti-addiction calls, citation codes, role upload
 * through RoleParams, and an auth-success notice.
 */
package com.gs.sdk.plugin.api;

import com.gs.sdk.IPlugin;
import com.gs.sdk.params.RoleParams;

public interface IUser extends IPlugin {
    void login();

    void login(String oaid);

    void logout();

    void switchUser();

    void exit();

    void bindUser();

    void openAccountCenter();

    void openAccountCenter(String type);

    void realNameRegister();

    void queryAntiAddiction();

    void genCitationCode(String recommandCode);

    void uploadRole(RoleParams data);

    void authSuccess();
}
