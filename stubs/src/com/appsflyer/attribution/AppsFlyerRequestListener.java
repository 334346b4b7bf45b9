// Stand-in for the AppsFlyer SDK's AppsFlyerRequestListener: the answer to one logEvent.
package com.appsflyer.attribution;

public interface AppsFlyerRequestListener {
    void onSuccess();

    void onError(int code, String description);
}
