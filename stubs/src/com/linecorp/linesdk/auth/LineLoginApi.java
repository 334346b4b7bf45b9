/*
 * Stand-in for the LINE SDK's LineLoginApi. getLoginIntent opens the LINE login (action
 * ACTION_LOGIN in the LINE app, extras "channelId" and "scope": the scope codes, space-joined),
 * which is outside this code; its answer (the result intent) names the LINE user who signed in with
 * "userId", "displayName", "statusMessage", "pictureUrl", "accessToken", or carries a
 * "responseCode" (a LineApiResponseCode name) when the login did not succeed.
 * getLoginResultFromIntent reads that answer: no user and no code is CANCEL (the user closed the
 * login), a missing answer INTERNAL_ERROR, as the SDK does.
 */
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.Scope;

import java.util.ArrayList;
import java.util.List;

public final class LineLoginApi {
    public static final String ACTION_LOGIN = "com.linecorp.linesdk.LOGIN";

    private LineLoginApi() {
    }

    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        List<String> scopes = new ArrayList<>();
        for (Scope scope : params.scopes) {
            scopes.add(scope.getCode());
        }
        // The intent goes straight to the LINE app package, whereas the SDK's intent opens its own
        // authentication activity inside the app, which can fall back to a browser.
        return new Intent(ACTION_LOGIN).setPackage("jp.naver.line.android")
                .putExtra("channelId", channelId)
                .putExtra("scope", String.join(" ", scopes));
    }

    public static LineLoginResult getLoginResultFromIntent(Intent data) {
        if (data == null) {
            return new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, null, null);
        }
        String userId = data.getStringExtra("userId");
        if (userId == null) {
            String code = data.getStringExtra("responseCode");
            // A responseCode that names no constant throws IllegalArgumentException from valueOf
            // here.
            return new LineLoginResult(code == null ? LineApiResponseCode.CANCEL : LineApiResponseCode.valueOf(code), null, null);
        }
        String picture = data.getStringExtra("pictureUrl");
        LineProfile profile = new LineProfile(userId, data.getStringExtra("displayName"),
                picture == null ? null : Uri.parse(picture), data.getStringExtra("statusMessage"));
        LineCredential credential = new LineCredential(new LineAccessToken(data.getStringExtra("accessToken")));
        return new LineLoginResult(LineApiResponseCode.SUCCESS, credential, profile);
    }
}
