/*
 * Defines numeric result codes with a text message, an optional chained sub-result and a static
 * registry. Every constructed instance, including the constants, `create` results and `deepCopy`
 * copies, is put into that registry, so `findResultByCode` returns the most recently built
 * instance for a code. Equality and hashing depend on the number alone.
 */
package com.gs.sdk.wrapper;

import com.gs.sdk.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

public class GSWrapperCode {
    public final int code;
    public String message;
    // Every created code registers itself here, keyed by its numeric value
    private static Map<Integer, GSWrapperCode> sResultMap = new HashMap<>();
    private GSWrapperCode subResult;

    /**
     * The constants register themselves in declaration order during class initialization. Only
     * `SUCCESS`, with code 0, makes `isSuccess` return true.
     */
    public final static GSWrapperCode SUCCESS = new GSWrapperCode(0, "成功");
    public final static GSWrapperCode FAILED = new GSWrapperCode(10000, "其他错误，还没有具体信息");
    public final static GSWrapperCode UN_SUPPORT = new GSWrapperCode(99999, "功能还没有被支持");
    public final static GSWrapperCode PLUGIN_LOAD_FAILED = new GSWrapperCode(10001, "组件加载失败");
    public final static GSWrapperCode METHOD_LOAD_FAILED =  new GSWrapperCode(10002, "组件执行方法失败");
    public final static GSWrapperCode INIT_FAILED =  new GSWrapperCode(10003, "初始化失败");
    public final static GSWrapperCode INIT_CANCEL =  new GSWrapperCode(10004, "初始化取消");
    public final static GSWrapperCode LOGIN_FAILED =  new GSWrapperCode(10005, "登陆失败");
    public final static GSWrapperCode LOGIN_CANCEL =  new GSWrapperCode(10006, "登陆取消");
    public final static GSWrapperCode LOGOUT_FAILED =  new GSWrapperCode(10007, "注销失败");
    public final static GSWrapperCode LOGOUT_CANCEL =  new GSWrapperCode(10008, "注销取消");
    public final static GSWrapperCode EXIT_FAILED =  new GSWrapperCode(10009, "退出游戏失败");
    public final static GSWrapperCode EXIT_CANCEL =  new GSWrapperCode(10010, "退出游戏取消");
    public final static GSWrapperCode BIND_FAILED =  new GSWrapperCode(10011, "绑定账号失败");
    public final static GSWrapperCode BIND_CANCEL =  new GSWrapperCode(10012, "绑定账号取消");
    public final static GSWrapperCode UNBIND_FAILED =  new GSWrapperCode(10013, "解除绑定账号失败");
    public final static GSWrapperCode UNBIND_CANCEL =  new GSWrapperCode(10014, "解除绑定账号取消");
    public final static GSWrapperCode SWITCH_CANCEL =  new GSWrapperCode(10015, "切换账号取消");
    public final static GSWrapperCode SWITCH_FAILED =  new GSWrapperCode(10016, "切换账号失败");
    public final static GSWrapperCode PAY_FAILED =  new GSWrapperCode(10017, "支付失败");
    public final static GSWrapperCode PAY_CANCEL =  new GSWrapperCode(10018, "支付取消");
    public final static GSWrapperCode PAY_QUERY_PRODUCT_CANCEL =  new GSWrapperCode(10019, "查询商品ID信息取消");
    public final static GSWrapperCode PAY_QUERY_PRODUCT_FAILED =  new GSWrapperCode(10020, "查询商品ID信息失败");
    public final static GSWrapperCode OPEN_SERVER_GET_GROUP_FAILED =  new GSWrapperCode(10021, "获取区服组失败");
    public final static GSWrapperCode OPEN_SERVER_GET_SEVER_LST_FAILED =  new GSWrapperCode(10022, "获取区服列表失败");
    public final static GSWrapperCode OPEN_SERVER_GET_RECOMMEND_LST_FAILED =  new GSWrapperCode(10023, "获取推荐服列表失败");
    public final static GSWrapperCode OPEN_SERVER_GET_DEFAULT_FAILED =  new GSWrapperCode(10024, "获取默认服务器失败");
    public final static GSWrapperCode OPEN_SERVER_GET_LATEST_FAILED =  new GSWrapperCode(10025, "获取上一次登陆的服务器");
    public final static GSWrapperCode PERMISSION_REQUEST_DENIED =  new GSWrapperCode(10026, "权限申请失败");
    public final static GSWrapperCode GET_ACCOUNTS_INFO =  new GSWrapperCode(10027, "获取账号信息失败");
    public final static GSWrapperCode AGREEMENT_ACCEPT_DENIED =  new GSWrapperCode(10028, "隐私协议拒绝");

    public GSWrapperCode(int code, String message) {
        this.code = code;
        this.message = message;
        // Because every construction registers, `create(10005, "x")` makes
        // `findResultByCode(10005)` return the new instance rather than `LOGIN_FAILED`, though the
        // two still compare equal.
        sResultMap.put(code, this);
    }

    public static GSWrapperCode create(int code, String message) {
        return new GSWrapperCode(code, message);
    }

    public static GSWrapperCode findResultByCode(int code) {
        // Returns null for a code that was never constructed.
        return sResultMap.get(code);
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public GSWrapperCode deepCopy() {
        // Goes through the constructor, so the copy replaces the original in the registry. It
        // carries the current, possibly reassigned, message. The recursive call copies the whole
        // sub-result chain down to its last link.
        GSWrapperCode result = new GSWrapperCode(code, message);
        if (subResult != null) {
            result.subResult = subResult.deepCopy();
        }
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof GSWrapperCode)){
            return false;
        }
        // The message and sub-result are ignored, which stays consistent with `hashCode` returning
        // the code itself.
        return code == ((GSWrapperCode) obj).code;
    }

    @Override
    public int hashCode() {
        return code;
    }

    public GSWrapperCode getSubResult(){
        return subResult;
    }

    /**
     * Any result can be attached, including null to clear it. It is stored as the same reference,
     * not copied.
     */
    public void setSubResult(GSWrapperCode result) {
        this.subResult = result;
    }

    @Override
    public String toString() {
        // The text form is whatever JSON `GsonUtils` produces for this object.
        return GsonUtils.toJson(this);
    }
}
