/*
 * Translation plugin contract that takes its input and options from a TranslateParams.
 */
package com.gs.sdk.plugin.api;

import com.gs.sdk.IPlugin;
import com.gs.sdk.params.TranslateParams;

public interface ITranslate extends IPlugin {
    void translate(TranslateParams data);
}
