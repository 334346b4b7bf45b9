/*
 * Sends the email flows to the server through the httpLoader and contentParams inherited from
 * PbRequestService. There are three flows: binding an email to the logged-in account, requesting a
 * verification code, and logging in with email and code. Each method starts from the common form
 * fields, adds its own, looks up the URL by API code, parses the JSON reply, and maps its status
 * to onSuccess or to onFail with SDKImpl's text for that status. Only bindEmail hides the progress
 * indicator; the other two leave that to the caller.
 */
package com.ralrotix.email.sevice;

import com.ralrotix.core.PResult;
import com.ralrotix.core.PbRequestService;
import com.ralrotix.core.SDKImpl;
import com.ralrotix.core.data.PCurrentUser;
import com.ralrotix.core.params.BaseStatus;
import com.ralrotix.core.params.LoginContent;
import com.ralrotix.core.params.PApiContent;
import com.ralrotix.email.callbck.EmailRequestCallback;
import com.ralrotix.module.network.ProcessCallback;
import com.ralrotix.module.utils.LogUtils;
import com.ralrotix.module.utils.gson.GsonUtils;

import java.util.Map;

/**
 * Shared entry point for email binding, code requests and email login. Each call posts form fields
 * to an endpoint taken from PApiContent and reports back through the callback it is given.
 */
public class EmailRequestService extends PbRequestService {

  /**
   * Lazily set, with no locking, so getInstance is meant to be called from one thread.
   */
  private static EmailRequestService instance;

  /**
   * The instance is built on the first call and reused after that.
   */
  public static EmailRequestService getInstance() {
    if (null == instance) {
      instance = new EmailRequestService();
    }
    return instance;
  }

  /*邮箱绑定*/
  public void bindEmail(String email, String code, final EmailRequestCallback callback) {
    // Binding acts on the current user, whose account and token are sent with the request.
    LoginContent loginContent = PCurrentUser.getInstance().getLeastUserContent();
    // The common fields come first, and the keys added next go on top of them.
    Map<String, String> bindData = contentParams();
    bindData.put("email", email);
    bindData.put("code", code);
    bindData.put("account", loginContent.account);
    bindData.put("token", loginContent.token);
    // The bind endpoint is the one registered under API code 1040; its URL is used without a null
    // check.
    String bindUrl = PApiContent.findApiByCode(1040).requestUrl;
    httpLoader.post(bindUrl, bindData, new ProcessCallback() {
      @Override
      public void onFailed(Exception e) {
        LogUtils.d("绑定失败：" + e.getMessage());
        // Both outcomes hide the progress indicator before the callback runs.
        SDKImpl.getInstance().hideProgress();
        // Every transport failure maps to the same 20001 result, whatever the exception was.
        callback.onFail(PResult.ERROR_CODE_NET_REQUEST);
      }

      @Override
      public void onSuccess(String result, int state) {
        LogUtils.d("bindEmail: " + result);
        SDKImpl.getInstance().hideProgress();
        BaseStatus status = GsonUtils.fromJson(result, BaseStatus.class);
        // For binding, 200 and 1 both count as success. Any other status fails with the message
        // the SDK maps to that status.
        if (status.status == 200 || status.status == 1) {
          // The caller gets an empty LoginContent, not data parsed from the response.
          callback.onSuccess(new LoginContent());
        } else {
          // For example, a status of 1078 reaches the caller as code 1078 with the text
          // getResponseContent gives for it.
          callback.onFail(PResult.create(status.status, SDKImpl.getInstance().
              getResponseContent(status.status)));
        }
      }

    });
  }

  //获取邮箱验证码
  public void getEmailCode(String email, int codeType, final EmailRequestCallback callBack) {
    // The code-request endpoint is the one registered under API code 1014.
    String url = PApiContent.findApiByCode(1014).requestUrl;
    Map<String, String> codeParams = contentParams();
    codeParams.put("email", email);
    // Sent as text, so a code_type of 2 becomes "2".
    codeParams.put("code_type", codeType + "");
    httpLoader.post(url, codeParams, new ProcessCallback() {
      @Override
      public void onFailed(Exception e) {
        // Unlike bindEmail, this failure path neither logs nor hides progress.
        callBack.onFail(PResult.ERROR_CODE_NET_REQUEST);
      }

      @Override
      public void onSuccess(String result, int state) {
        BaseStatus baseStatus = GsonUtils.fromJson(result, BaseStatus.class);
        if (baseStatus.status == 200 || baseStatus.status == 1) {
          // Success carries null, so the callback's onSuccess must accept a null LoginContent.
          callBack.onSuccess(null);
        } else {
          callBack.onFail(PResult.create(baseStatus.status, SDKImpl.getInstance().
              getResponseContent(baseStatus.status)));
        }
      }
    });
  }

  //邮箱验证码登录
  public void loginWithEmail(String email, String code, final EmailRequestCallback callback) {
    Map<String, String> loginData = contentParams();
    loginData.put("email", email);
    loginData.put("code", code);
    // The login endpoint is the one registered under API code 1063.
    String loginUrl = PApiContent.findApiByCode(1063).requestUrl;
    httpLoader.post(loginUrl, loginData, new ProcessCallback() {
      @Override
      public void onFailed(Exception e) {
        LogUtils.d("loginWithEmail-onFailed：" + e.getMessage());
        callback.onFail(PResult.ERROR_CODE_NET_REQUEST);
      }

      @Override
      public void onSuccess(String result, int state) {
        LogUtils.d("loginWithEmail-onSuccess: " + result + "-----" + state);
        // The whole reply is parsed as LoginContent, whose status field decides the outcome below.
        LoginContent loginContent = GsonUtils.fromJson(result, LoginContent.class);
        // Unlike binding and code requests, login treats 200 or 0 as success, and the parsed
        // response is handed to the caller.
        if (loginContent.status == 200 || loginContent.status == 0) {
          callback.onSuccess(loginContent);
        } else {
          callback.onFail(PResult.create(loginContent.status, SDKImpl.getInstance().
              getResponseContent(loginContent.status)));
        }
      }

    });
  }

}
