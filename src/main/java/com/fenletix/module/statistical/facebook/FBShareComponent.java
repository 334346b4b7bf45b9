/*
 * Shares a local image to Facebook through the Facebook ShareDialog and reports the outcome to the
 * FENLETIX listener. The constructor builds a CallbackManager and a ShareDialog and registers
 * facebookCallback on the dialog. It also forwards FENLETIX activity results to callbackManager so
 * the dialog's result can reach facebookCallback. share checks for the Facebook app, turns the
 * image path into a content Uri and a Bitmap, builds photo content and shows the dialog. Every
 * failure, cancel included, reports SHARE_FAILED under "method_share".
 */
package com.fenletix.module.statistical.facebook;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.gs.sdk.ActivityCallbackAdapter;
import com.gs.sdk.FENLETIX;
import com.gs.sdk.GSCode;
import com.gs.sdk.params.ShareParams;
import com.gs.sdk.plugin.api.IShare;
import com.gs.sdk.utils.LogUtils;

import java.io.File;

/**
 * Facebook 分享组件实现类
 */
public class FBShareComponent implements IShare {

    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    /**
     * A cancel is reported as SHARE_FAILED with an empty message, the same code as an error, so
     * only the message tells the two apart; errors carry the exception text.
     */
    private final FacebookCallback<Sharer.Result> facebookCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onCancel() {
            FENLETIX.getInstance().onFailListenerResult(GSCode.SHARE_FAILED, "method_share", "");
        }
        @Override
        public void onError(FacebookException e) {
            LogUtils.d("ShareFB", e.toString());
            FENLETIX.getInstance().onFailListenerResult(GSCode.SHARE_FAILED, "method_share", e.toString());
        }
        @Override
        public void onSuccess(Sharer.Result result) {
            FENLETIX.getInstance().onSuccessListenerResult(GSCode.SHARE_SUCCESS, "method_share", "");
        }
    };

    public FBShareComponent() {
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(FENLETIX.getInstance().getContext());
        shareDialog.registerCallback(callbackManager, facebookCallback);
        // Without this forwarding the dialog's result never reaches callbackManager, so none of
        // the facebookCallback methods would run.
        FENLETIX.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        });
    }

    @Override
    public void delayInitSDK() {

    }

    /**
     * Returns false when the package manager throws NameNotFoundException, since packageInfo then
     * stays null; flag 0 asks for no extra package details.
     */
    public boolean isPkgInstalled(Activity context, String pkgName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }

    @Override
    public void share(ShareParams shareParams) {
        Activity activity = FENLETIX.getInstance().getContext();
        // When the main Facebook app package is absent, the share fails at once without building
        // any content.
        if (!isPkgInstalled(activity, "com.facebook.katana")) {
            FENLETIX.getInstance().onFailListenerResult(GSCode.SHARE_FAILED, "method_share", "The Facebook app is not installed");
            return;
        }

        try {
            // getImgUrl is used as a local file path, not a URL; the file must lie under a path
            // the "<package>.fileprovider" FileProvider declares, or getUriForFile throws
            // IllegalArgumentException, which the catch below turns into a failure result.
            File file = new File(shareParams.getImgUrl());
            Uri imageUri = FileProvider.getUriForFile(
                    activity,
                    FENLETIX.getInstance().getContext().getPackageName() + ".fileprovider",
                    file);

            // Decoding reads through the content resolver, so a missing or unreadable file throws
            // here and also ends in the catch.
            Bitmap image = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), imageUri);
            // 构建分享的照片内容
            SharePhoto.Builder photoBuilder = new SharePhoto.Builder()
                    .setBitmap(image);

            if (!TextUtils.isEmpty(shareParams.getUrl())){
                photoBuilder.setImageUrl(Uri.parse(shareParams.getUrl()));
            }

            if (!TextUtils.isEmpty(shareParams.getContent())){
                photoBuilder.setCaption(shareParams.getContent());
            }

            SharePhoto photo = photoBuilder.build();

            SharePhotoContent content = new SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .build();

            // Both are normally set by the constructor; these branches recreate them only when
            // null, building the dialog on the current activity with the same callback.
            if (null == callbackManager){
                callbackManager = CallbackManager.Factory.create();
            }
            if (shareDialog == null) {
                shareDialog = new ShareDialog(activity);
                shareDialog.registerCallback(callbackManager, facebookCallback);
            }
            // AUTOMATIC lets the Facebook SDK pick the share mode; the outcome arrives later
            // through facebookCallback, not from this call.
            shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);

        }catch (Exception e) {
            LogUtils.d("Facebook Share", e.getMessage());
            FENLETIX.getInstance().onFailListenerResult(GSCode.SHARE_FAILED, "method_share", "Share Failed: " + e.getMessage());
        }
    }
}
