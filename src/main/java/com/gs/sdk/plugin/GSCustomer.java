/*
 * Holds the single customer-service plugin loaded by init() and forwards service-window and
 * delayed-init calls to it, logging an error and doing nothing while it is null.
 */
package com.gs.sdk.plugin;

import com.gs.sdk.Constants;
import com.gs.sdk.net.GSPluginActivateUtils;
import com.gs.sdk.plugin.api.ICustomer;
import com.gs.sdk.utils.LogUtils;

/**
 * 客服信息对接层
 */
public class GSCustomer {

	private static GSCustomer instance;

	private ICustomer customerPlugin;

	public static GSCustomer getInstance() {
		if (instance == null) {
			instance = new GSCustomer();
		}
		return instance;
	}

	private boolean isPluginInited() {
		if (customerPlugin == null) {
			LogUtils.e("The customer plugin is not inited or inited failed.");
			return false;
		}

		return true;
	}

	/**
	 * 延迟初始化SDK
	 */
	public void delayInitSDK() {
		// No activation report here, unlike the two openService overloads.
		if (isPluginInited()) {
			customerPlugin.delayInitSDK();
		}

	}

	/**
	 * 初始化
	 */
	public void init() {
		customerPlugin = (ICustomer) PluginFactory.getInstance().initPlugin(
				Constants.PLUGIN_TYPE_CUSTOMER);
	}

	public boolean isSupport(String method) {
		// Returns false without the error log that isPluginInited() writes, so support checks made
		// before init() stay silent.
		if (customerPlugin == null) {
			return false;
		}
		return customerPlugin.isSupportMethod(method);
	}

	/**
	 * 打开客服界面
	 */
	public void openService() {
		// Activation is reported before the null check, so it is sent even when the service window
		// cannot open.
		GSPluginActivateUtils.getInstance().activate(Constants.PLUGIN_TYPE_CUSTOMER,
				"客服组件");
		if (isPluginInited()) {
			customerPlugin.openService();
		}
	}

	/**
	 * 开启界面
	 * 
	 * @param type
	 *            问题类型
	 */
	public void openService(String type) {
		GSPluginActivateUtils.getInstance().activate(Constants.PLUGIN_TYPE_CUSTOMER,
				"客服组件");
		if (isPluginInited()) {
			customerPlugin.openService(type);
		}
	}

}
