/*
 * Wraps the single crop plugin that init() loads and starts gallery or camera cropping with an
 * output size and aspect ratio kept in this singleton. setSize and setRadio change that state for
 * every later crop call; until then both calls use 100x100 output and a 1:1 ratio.
 */
package com.gs.sdk.plugin;

import android.app.Activity;

import com.gs.sdk.Constants;
import com.gs.sdk.net.GSPluginActivateUtils;
import com.gs.sdk.plugin.api.ICrop;
import com.gs.sdk.utils.LogUtils;

/**
 * 图片剪裁
 */
public class GSCrop {

	private static GSCrop instance;

	private ICrop cropPlugin;

	/**
	 * Output size passed to the plugin on each crop call until setSize() replaces it.
	 */
	private int defaultWidth = 100;
	private int defaultHeight = 100;

	/**
	 * Aspect ratio of 1:1 by default, replaced by setRadio().
	 */
	private int defaultRatioWidth = 1;
	private int defaultRatioHeight = 1;

	public static GSCrop getInstance() {
		if (instance == null) {
			instance = new GSCrop();
		}
		return instance;
	}

	/**
	 * 是否初始化成功
	 */
	private boolean isPluginInited(ICrop iCrop) {
		if (iCrop == null) {
			LogUtils.e("The crop plugin is not inited or inited failed.");
			return false;
		}

		return true;
	}

	/**
	 * 开启相册剪裁
	 */
	public void cropWithGallery(Activity activity) {

		// Activation is reported before the null check, so it is sent even when no plugin is
		// loaded and the crop is skipped.
		GSPluginActivateUtils.getInstance().activate(
				Constants.PLUGIN_TYPE_CROP, "游戏截图组件");
		if (isPluginInited(cropPlugin)) {
			cropPlugin.cropWithGallery(activity, defaultWidth,
					defaultHeight, defaultRatioWidth, defaultRatioHeight);
		}
	}

	/**
	 * 开启照相剪裁
	 */
	public void cropWithPhoto(Activity activity) {
		GSPluginActivateUtils.getInstance().activate(
				Constants.PLUGIN_TYPE_CROP, "游戏截图组件");
		if (isPluginInited(cropPlugin)) {
			cropPlugin.cropWithPhoto(activity, defaultWidth, defaultHeight,
					defaultRatioWidth, defaultRatioHeight);
		}
	}

	/**
	 * 初始化
	 */
	public void init() {
		// Loads one plugin rather than a map. A null result leaves cropPlugin null, so both crop
		// calls only log an error.
		cropPlugin = (ICrop) PluginFactory.getInstance().initPlugin(
				Constants.PLUGIN_TYPE_CROP);
	}

	/**
	 * 设置剪裁比例
	 */
	public void setRadio(int width, int height) {
		// Stored without checks; zero or negative values reach the plugin as given.
		defaultRatioWidth = width;
		defaultRatioHeight = height;
	}

	/**
	 * 设置剪裁尺寸
	 */
	public void setSize(int width, int height) {
		// Also unchecked; the new size applies to every crop started after this call.
		defaultWidth = width;
		defaultHeight = height;
	}

}
