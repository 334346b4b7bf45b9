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
public class EmailRequestSevice extends PbRequestService {

  private static EmailRequestSevice instance;

  /**
   * The instance is built on the first call and reused after that.
   */
  public static EmailRequestSevice getInstance() {
    if (null == instance) {
      instance = new EmailRequestSevice();
    }
    return instance;
  }

  /*邮箱绑定*/
  public void bindEmail(String email, String code, final EmailRequestCallback callback) {
    // Binding acts on the current user, whose account and token are sent with the request.
    LoginContent loginContent = PCurrentUser.getInstance().getLeastUserContent();
    Map<String, String> bindData = contentParams();
    bindData.put("email", email);
    bindData.put("code", code);
    bindData.put("account", loginContent.account);
    bindData.put("token", loginContent.token);
    String bind_url = PApiContent.findApiByCode(1040).requestUrl;
    httpLoader.post(bind_url, bindData, new ProcessCallback() {
      @Override
      public void onFailed(Exception e) {
        LogUtils.d("绑定失败：" + e.getMessage());
        // Both outcomes hide the progress indicator before the callback runs.
        SDKImpl.getInstance().hideProgress();
        callback.onFail(PResult.ERROR_CODE_NET_REQUEST);
      }

      @Override
      public void onSuccess(String result, int code) {
        LogUtils.d("bindEmail: " + result);
        SDKImpl.getInstance().hideProgress();
        BaseStatus header = GsonUtils.fromJson(result, BaseStatus.class);
        // For binding, 200 and 1 both count as success. Any other status fails with the message
        // the SDK maps to that status.
        if (header.status == 200 || header.status == 1) {
          // The caller gets an empty LoginContent, not data parsed from the response.
          callback.onSuccess(new LoginContent());
        } else {
          callback.onFail(PResult.create(header.status, SDKImpl.getInstance().
              getResponseContent(header.status)));
        }
      }

    });
  }

  //获取邮箱验证码
  public void getGmailCode(String email, int code_type, final EmailRequestCallback callBack) {
    String url = PApiContent.findApiByCode(1014).requestUrl;
    Map emailCode = contentParams();
    emailCode.put("email", email);
    // Sent as text, so a code_type of 2 becomes "2".
    emailCode.put("code_type", code_type + "");
    httpLoader.post(url, emailCode, new ProcessCallback() {
      @Override
      public void onFailed(Exception e) {
        callBack.onFail(PResult.ERROR_CODE_NET_REQUEST);
      }

      @Override
      public void onSuccess(String result, int code) {
        BaseStatus baseStatus = GsonUtils.fromJson(result, BaseStatus.class);
        if (baseStatus.status == 200 || baseStatus.status == 1) {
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
    Map<String, String> bindData = contentParams();
    bindData.put("email", email);
    bindData.put("code", code);
    String bind_url = PApiContent.findApiByCode(1063).requestUrl;
    httpLoader.post(bind_url, bindData, new ProcessCallback() {
      @Override
      public void onFailed(Exception e) {
        LogUtils.d("loginWithEmail-onFailed：" + e.getMessage());
        callback.onFail(PResult.ERROR_CODE_NET_REQUEST);
      }

      @Override
      public void onSuccess(String result, int code) {
        LogUtils.d("loginWithEmail-onSuccess: " + result + "-----" + code);
        LoginContent header = GsonUtils.fromJson(result, LoginContent.class);
        // Unlike binding and code requests, login treats 200 or 0 as success, and the parsed
        // response is handed to the caller.
        if (header.status == 200 || header.status == 0) {
          callback.onSuccess(header);
        } else {
          callback.onFail(PResult.create(header.status, SDKImpl.getInstance().
              getResponseContent(header.status)));
        }
      }

    });
  }

}
