/*
 * Stand-in for the Facebook SDK's ShareDialog: show() hands the photos to the Facebook app
 * (com.facebook.katana) with startActivityForResult; the app's answer comes back through the
 * game's onActivityResult and the CallbackManager: RESULT_OK gives onSuccess (extra "postId"),
 * or onError when the answer carries an "error" extra; any other result code gives onCancel.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.util.ArrayList;

public class ShareDialog {
    /** The Facebook SDK's request code for share dialogs (0xface + 2). */
    public static final int REQUEST_CODE = 0xface + 2;
    public static final String ACTION = "com.facebook.platform.PLATFORM_ACTIVITY";
    public static final String FACEBOOK_APP = "com.facebook.katana";

    public enum Mode {
        AUTOMATIC
    }

    private final Activity activity;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                if (resultCode != Activity.RESULT_OK) {
                    callback.onCancel();
                } else if (data != null && data.getStringExtra("error") != null) {
                    callback.onError(new FacebookException(data.getStringExtra("error")));
                } else {
                    callback.onSuccess(new Sharer.Result(data == null ? null : data.getStringExtra("postId")));
                }
                return true;
            }
        });
    }

    /**
     * The mode argument is ignored in this stub, so every share goes straight to the Facebook
     * app's activity. The SDK's ShareDialog uses the mode to choose among the native app and its
     * other dialog forms.
     */
    public void show(SharePhotoContent content, Mode mode) {
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        ArrayList<String> captions = new ArrayList<>();
        ArrayList<String> imageUrls = new ArrayList<>();
        for (SharePhoto photo : content.getPhotos()) {
            bitmaps.add(photo.getBitmap());
            captions.add(photo.getCaption());
            imageUrls.add(photo.getImageUrl() == null ? null : photo.getImageUrl().toString());
        }
        Intent intent = new Intent(ACTION).setPackage(FACEBOOK_APP);
        intent.putParcelableArrayListExtra("photos", bitmaps);
        intent.putStringArrayListExtra("captions", captions);
        intent.putStringArrayListExtra("imageUrls", imageUrls);
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onError(new FacebookException("The Facebook app cannot share: " + e.getMessage()));
            }
        }
    }
}
