/*
 * Single-field edit screen used for both the nickname and the mobile number, chosen by the "Title"
 * extra the caller passes. Empty input is refused; otherwise the text is returned with RESULT_OK
 * under "NickName" or "MobilePhone" and the screen closes.
 */
package com.norridor.yunxing.mineManager.controller;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norridor.yunxing.BaseViewManager.BaseActivity;
import com.norridor.yunxing.R;
import com.norridor.yunxing.Utils.ToastUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_personal_name)
public class PersonalNameActivity extends BaseActivity {

    @ViewInject(R.id.fix_title)
    private TextView fix_title;
    @ViewInject(R.id.tvPersonal_save)
    private TextView tvPersonal_save;
    @ViewInject(R.id.etPersonal_name)
    private EditText etPersonal_name;

    private String nickName = "";
    private String titleInfo = "";

    @Override
    public void initView(String titleName) {
        // The caller must pass "Title", because every branch below compares against it.
        titleInfo = getIntent().getStringExtra("Title");
        super.initView(titleInfo);
        if(titleInfo.equals("修改昵称")){
            fix_title.setText("昵 称");
            // Only the nickname mode fills the field in advance, with the stored nickname; the
            // phone mode starts empty.
            etPersonal_name.setText(commonPreferences.getUserNickName());
        }else{
            fix_title.setText("手机号");
        }
        tvPersonal_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nickName = etPersonal_name.getText().toString();
                if (TextUtils.isEmpty(nickName)) {
                    ToastUtils.showAnimToast("请输入要修改的信息");
                } else {
                    Intent intent = new Intent();
                    // The same Title check picks the extra key that the caller's onActivityResult
                    // reads.
                    if(titleInfo.equals("修改昵称")){
                        intent.putExtra("NickName", nickName);
                    }else{
                        intent.putExtra("MobilePhone", nickName);
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }
}
