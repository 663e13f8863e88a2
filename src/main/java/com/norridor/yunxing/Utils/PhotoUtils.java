package com.norridor.yunxing.Utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Taking or picking a photo, cropping it with uCrop (request code UCrop.REQUEST_CROP) and turning
 * it into the Base64 text the server takes.
 */
public class PhotoUtils {

    /** A new file Uri in the app's external cache dir (the cache dir when there is none). */
    public static Uri getPhotoUri(Activity activity) {
        return Uri.fromFile(newImageFile(activity, "photo_"));
    }

    public static void openCamera(Activity activity, Uri output, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openAlbum(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /** Starts the crop for UCrop.REQUEST_CROP (69); the result is read with UCrop.getOutput. */
    public static void doCrop(Activity activity, Uri source, int aspectX, int aspectY) {
        Uri output = Uri.fromFile(newImageFile(activity, "crop_"));
        UCrop.of(source, output)
                .withAspectRatio(aspectX, aspectY)
                .withMaxResultSize(480, 480)
                .start(activity);
    }

    /** The decoded image, or null when it cannot be read. */
    public static Bitmap getBitmapFromUri(Uri uri, Activity activity) {
        if (uri == null) {
            return null;
        }
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** The image as JPEG, Base64 encoded. */
    public static String bitmapStreamToBaseStringImg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    private static File newImageFile(Activity activity, String prefix) {
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }
}
