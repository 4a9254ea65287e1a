package com.ci123.noctt.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;

import com.ci123.noctt.R;
import com.ci123.noctt.activity.inner.ChooseMultiPhotoActivity;
import com.ci123.noctt.activity.record.RecordChooseNormalPhotoActivity;

import java.util.List;

/**
 * Opens the photo pickers and turns the uris they give back into file paths.
 */
public class PhotoUtils {

    /**
     * Opens the album picker of the record screens for up to limit photos. The picked photos come
     * back as a list of ImageInfoModel under the event tag "choose_multi_back"; a photo taken with
     * the camera comes back to onActivityResult(requestCode) as the "uri" extra.
     */
    public static void doChoosePhoto(Activity activity, int limit, int requestCode) {
        Intent intent = new Intent(activity, RecordChooseNormalPhotoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("limit", limit);
        bundle.putBoolean("direct", false);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    /**
     * Closes the keyboard that rootView's window has open, then opens the multi-photo picker for
     * up to limit photos. The picked photos come back as a list of PhotoInfoModel under the event
     * tag "choose_multi_back"; a photo taken with the camera comes back to
     * onActivityResult(requestCode) as the "uri" extra.
     */
    public static void doChoosePhoto(Activity activity, int limit, int requestCode, View rootView) {
        KeyboardUtils.hideKeyboard(rootView);
        Intent intent = new Intent(activity, ChooseMultiPhotoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("limit", limit);
        bundle.putBoolean("direct", false);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    /**
     * Asks whether to take a photo or pick from the album. Taking one adds a new MediaStore uri to
     * uris, for the camera to write into, and starts the camera with takeCode; picking opens the
     * album picker with chooseCode for up to limit photos. singleCode is not used: the single
     * photo comes from the camera.
     */
    public static void doShowAddPhotoDialog(final Activity activity, int singleCode, final int takeCode,
                                            final int chooseCode, final int limit, final List<Uri> uris) {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            try {
                                Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                                uris.add(uri);
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                activity.startActivityForResult(intent, takeCode);
                            } catch (Exception e) {
                                ToastUtils.showShort("请插入SD卡～");
                            }
                        } else {
                            doChoosePhoto(activity, limit, chooseCode);
                        }
                    }
                })
                .show();
    }

    /**
     * The file path behind a file, MediaStore or document uri, or null when it has none.
     */
    public static String getPath(Context context, Uri uri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            return getDocumentPath(context, uri);
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Document ids look like "image:123" (media) or "primary:DCIM/a.jpg" (external storage).
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static String getDocumentPath(Context context, Uri uri) {
        String[] split = DocumentsContract.getDocumentId(uri).split(":");
        if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
            if ("primary".equalsIgnoreCase(split[0])) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
        } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
            Uri contentUri = null;
            if ("image".equals(split[0])) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(split[0])) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if ("audio".equals(split[0])) {
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            }
            if (contentUri != null) {
                return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
            }
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                selection, selectionArgs, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
            cursor.close();
        }
        return path;
    }
}
