/*
 * Lets the user view and edit their profile: avatar, nickname, gender and real-name status, all
 * first filled from the values in commonPreferences. Nickname and authentication open child
 * screens with startActivityForResult, and onActivityResult writes their results back into the
 * labels. The avatar path runs from the permission request through granted(), the camera or album,
 * and a square crop, then into headerImgStringData. Nothing is sent until the save button calls
 * editPersonalInfo. It reads the avatar string and the label texts, and the base class then runs
 * doInBackground and onSuccess or onFailure under request code 1006.
 */
package com.norridor.yunxing.mineManager.controller;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.yalantis.ucrop.UCrop;
import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAction.StatusMessage;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.DialogToast;
import com.norridor.huibase.Utils.JsonMananger;
import com.norridor.yunxing.BaseViewManager.BaseActivity;
import com.norridor.yunxing.CommonAdapter.OnMultiClickListener;
import com.norridor.yunxing.R;
import com.norridor.yunxing.Utils.CommonUrl;
import com.norridor.yunxing.Utils.PhotoUtils;
import com.norridor.yunxing.Utils.ToastUtils;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_personal)
public class PersonalActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.ivPersonal_photo)
    private ImageView ivPersonal_photo;
    @ViewInject(R.id.llPersonal_nick)
    private LinearLayout llPersonal_nick;
    @ViewInject(R.id.llPersonal_sex)
    private LinearLayout llPersonal_sex;
    @ViewInject(R.id.llPersonal_authentication)
    private LinearLayout llPersonal_authentication;
    @ViewInject(R.id.tvPersonal_nick)
    private TextView tvPersonal_nick;
    @ViewInject(R.id.tvPersonal_sex)
    private TextView tvPersonal_sex;
    @ViewInject(R.id.tvPersonal_phone)
    private TextView tvPersonal_phone;
    @ViewInject(R.id.tvPersonal_real)
    private TextView tvPersonal_real;
    @ViewInject(R.id.ivPersonal_real)
    private ImageView ivPersonal_real;

    @ViewInject(R.id.tvPersonal_save_info)
    private TextView tvPersonal_save_info;

    /**
     * Both dialogs are built on first use and then reused on later taps.
     */
    private Dialog genderDialog, photoDialog;
    private Intent intent = null;
    /**
     * Stays empty until a crop yields a bitmap, so saving without a new photo sends an empty
     * headimg.
     */
    private String headerImgStringData = "";
    /**
     * Kept in a field because the camera writes its picture to this Uri, and the 161 branch of
     * onActivityResult crops from it instead of from the returned Intent.
     */
    private Uri photoUri;
    /**
     * Camera and storage access are requested together before the photo source dialog can open.
     */
    private String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public void initView(String titleName) {
        super.initView("个人信息");

        // The default head icon shows while the saved avatar loads, or if it fails to load.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ic_head);
        Glide.with(mContext)
                .load(commonPreferences.getUserHeaderImg())
                .apply(options)
                .into(ivPersonal_photo);

        // An empty stored nickname shows the "not set" placeholder, which editPersonalInfo turns
        // back into an empty nickname before sending.
        if (commonPreferences.getUserNickName().equals("")) {
            tvPersonal_nick.setText("未设置");
        } else {
            tvPersonal_nick.setText(commonPreferences.getUserNickName());
        }
        tvPersonal_sex.setText(commonPreferences.getUserGender());

        // Masks the middle digits: "13812345678" keeps indexes 0–2 and 7–10 and shows as
        // "138****5678".
        if (!commonPreferences.getMobile().equals("")) {
            String mobile = commonPreferences.getMobile();
            tvPersonal_phone.setText(mobile.substring(0, 3) + "****" + mobile.substring(7, 11));
        }

        // An empty real name means not verified: the label reads "not verified" and the arrow
        // stays visible to invite authentication, otherwise "verified" with the arrow hidden.
        if (commonPreferences.getUserRealName().equals("")) {
            tvPersonal_real.setText("未认证");
            ivPersonal_real.setVisibility(View.VISIBLE);
        } else {
            tvPersonal_real.setText("已认证");
            ivPersonal_real.setVisibility(View.INVISIBLE);
        }

        // Listeners are attached only after the labels are filled.
        initViewListener();
    }

    private void initViewListener() {
        View[] views = {ivPersonal_photo, llPersonal_nick, llPersonal_sex, tvPersonal_save_info, llPersonal_authentication};
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The permission result comes back through granted() or denied(), not here.
            case R.id.ivPersonal_photo:
                // 动态申请权限
                requestPermissions(mContext, permissions);
                break;
            case R.id.llPersonal_nick:
                // Request code 4007 is matched in onActivityResult to read back the "NickName"
                // extra, and the "Title" extra tells the shared edit screen that it edits a
                // nickname.
                intent = new Intent(mContext, PersonalNameActivity.class);
                intent.putExtra("Title", "修改昵称");
                startActivityForResult(intent, 4007);
                break;
            case R.id.llPersonal_sex:
                showGenderDialog();
                break;
            case R.id.llPersonal_authentication:
                // Authentication opens only while the label still says "not verified", so a
                // verified user's tap does nothing.
                if (tvPersonal_real.getText().toString().equals("未认证")) {
                    intent = new Intent(mContext, AuthenticationActivity.class);
                    startActivityForResult(intent, 4008);
                }

                break;
            case R.id.tvPersonal_save_info:
                editPersonalInfo();
                break;
        }
    }

    @Override
    public void granted() {
        // Reached once all three permissions are granted, and opens the camera or album chooser.
        showPhotoDialog();
    }

    @Override
    public void denied() {
        ToastUtils.showAnimToast("权限不足");
    }

    /**
     * Picking a gender only changes the label; it reaches the server when editPersonalInfo reads
     * that label on save.
     */
    private void showGenderDialog() {
        View genderView = LayoutInflater.from(mContext).inflate(R.layout.dialog_gender, null);
        if (genderDialog == null) {
            genderDialog = new Dialog(mContext, R.style.MyDialog);
            genderDialog.setContentView(genderView);
            /*MarginLayoutParams use ViewGroup*/
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) genderView.getLayoutParams();
            // Stretches the dialog content to the full screen width.
            params.width = getResources().getDisplayMetrics().widthPixels;
            genderView.setLayoutParams(params);
            genderDialog.setCanceledOnTouchOutside(true);
            genderDialog.getWindow().setGravity(Gravity.CENTER);
        }
        genderDialog.show();
        //男
        genderView.findViewById(R.id.llGender_nan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvPersonal_sex.setText("男");
                genderDialog.dismiss();
            }
        });
        //女
        genderView.findViewById(R.id.llGender_nv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvPersonal_sex.setText("女");
                genderDialog.dismiss();
            }
        });
    }

    /**
     * Bottom sheet for the photo source: the camera result uses request code 161, the album result
     * 160, and both lead to a crop in onActivityResult.
     */
    private void showPhotoDialog() {
        View photoView = LayoutInflater.from(mContext).inflate(R.layout.dialog_head_photo, null);
        if (photoDialog == null) {
            photoDialog = new Dialog(mContext, R.style.BottomDialog);
            photoDialog.setContentView(photoView);
            /*MarginLayoutParams use ViewGroup*/
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) photoView.getLayoutParams();
            params.width = getResources().getDisplayMetrics().widthPixels;
            photoView.setLayoutParams(params);
            photoDialog.setCanceledOnTouchOutside(true);
            photoDialog.getWindow().setGravity(Gravity.BOTTOM);
            photoDialog.getWindow().setWindowAnimations(R.style.BottomAnimation);
        }
        photoDialog.show();
        photoView.findViewById(R.id.photo_cancel).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                photoDialog.dismiss();
            }
        });
        photoView.findViewById(R.id.photo_camera).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                photoDialog.dismiss();
                // A fresh Uri is made on each camera launch, and the camera saves the picture
                // there.
                photoUri = PhotoUtils.getPhotoUri(mActivity);//创建Uri
                PhotoUtils.openCamera(mActivity, photoUri, 161);//开启相机
            }
        });
        photoView.findViewById(R.id.photo_gallery).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                photoDialog.dismiss();
                PhotoUtils.openAlbum(mActivity, 160);//打开相册
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results fall through and leave every label and the avatar string
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 160://选择图片
                    // An album pick carries its image Uri in the returned Intent and is cropped at
                    // a 1:1 ratio.
                    PhotoUtils.doCrop(mActivity, data.getData(), 1, 1);
                    break;
                case 161://拍照
                    PhotoUtils.doCrop(mActivity, photoUri, 1, 1);
                    break;
                case UCrop.REQUEST_CROP://裁剪返回
                    // The crop screen returns the cropped image's Uri, which is decoded into a
                    // bitmap.
                    Uri resultUri = UCrop.getOutput(data);
                    Bitmap cropPhotoBmp = PhotoUtils.getBitmapFromUri(resultUri,mActivity);
                    // If decoding fails, the old preview and avatar string stay as they were.
                    if (cropPhotoBmp != null) {
                        headerImgStringData = PhotoUtils.bitmapStreamToBaseStringImg(cropPhotoBmp);
                        ivPersonal_photo.setImageBitmap(cropPhotoBmp);
                    }
                    break;
                case 4007:
                    // The nickname edit screen returns the new text under "NickName", shown here
                    // until save.
                    tvPersonal_nick.setText(data.getStringExtra("NickName"));
                    break;
                case 4008:
                    // A successful authentication result switches the row to verified without
                    // reading any data from the Intent.
                    tvPersonal_real.setText("已认证");
                    ivPersonal_real.setVisibility(View.INVISIBLE);
                    break;
                case 4009:
                    tvPersonal_phone.setText(data.getStringExtra("MobilePhone"));

                    break;
            }
        }
    }

    /********************************* 请求接口 *************************************/

    public void editPersonalInfo() {
        // The progress dialog is dismissed in either onFailure or editPersonalInfoBeanData,
        // whichever the request reaches.
        dialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", commonPreferences.getUserId());
        params.put("action", "upload");//命令
        params.put("headimg", headerImgStringData);//图片信息
        // The placeholder shown for an empty nickname is sent as an empty nickname.
        String nickName = tvPersonal_nick.getText().toString();
        params.put("nickname", nickName.equals("未设置") ? "" : nickName);//修改昵称
        // The gender label is sent as shown, so it holds either the stored value or the last
        // dialog choice.
        params.put("gender", tvPersonal_sex.getText().toString());//修改姓别  男  女

        requestMap = new HashMap<>();
        // The whole parameter map travels as one JSON string under the "data" key.
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(params));
        // Code 1006 must match the checks in doInBackground and onSuccess, or the request does
        // nothing and the reply is dropped.
        request(1006, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
        // Runs off the main thread; it posts the request map to the avatar and profile endpoint.
        if (requestCode == 1006) {
            action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.editAvatarUrl);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // The raw reply is passed on as a string for parsing.
        if (requestCode == 1006) {
            editPersonalInfoBeanData(result.toString());
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // Any transport failure gets the generic network error whatever the request code.
        dialog.dismiss();
        DialogToast.T.showAnimErrorToast(PersonalActivity.this, getResources().getString(R.string.network_error));
    }

    public void editPersonalInfoBeanData(String result) {
        // The progress dialog closes before the reply is parsed, so every branch below leaves it
        // closed.
        dialog.dismiss();
        try {
            if (!TextUtils.isEmpty(result)) {
                StatusMessage messageBean = JsonMananger.jsonToBean(result, StatusMessage.class);
                if (messageBean != null) {
                    // State 1 counts as accepted; for any other state the server's own message is
                    // shown.
                    if (messageBean.getState() == 1) {
                        // An accepted reply still counts as a failure if its message is empty;
                        // only a non-empty message shows the success toast and closes the screen.
                        if (!TextUtils.isEmpty(messageBean.getMessage())) {
                            ToastUtils.showAnimSuccessToast("保存成功");
                            finish();
                        } else {
                            ToastUtils.showAnimErrorToast("保存失败");
                        }
                    } else {
                        DialogToast.T.showAnimErrorToast(PersonalActivity.this, messageBean.getMessage());
                    }
                } else {
                    DialogToast.T.showAnimErrorToast(PersonalActivity.this, getResources().getString(R.string.toast_request_failed));
                }
            } else {
                DialogToast.T.showAnimErrorToast(PersonalActivity.this, getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException e) {
            DialogToast.T.showAnimErrorToast(PersonalActivity.this, getResources().getString(R.string.toast_request_unusual));
        }
    }
}
