/*
 * Sets each screen up in onCreate: the xUtils injection lays out the screen and fills its fields,
 * then the shared top bar is looked up, its left part finishes the screen, and initView runs last
 * with an empty title. It also starts the request cycle on requestMap and shows a one-button
 * message dialog. Its permission flow reports to subclasses through granted or denied, and initGPS
 * feeds that flow when location is switched on.
 */
package com.norridor.yunxing.BaseViewManager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.DialogToast.SelfOneButtonDialog;
import com.norridor.huibase.Utils.DialogToast.SweetAlertDialog;
import com.norridor.yunxing.R;
import com.norridor.yunxing.Utils.CommonAction;
import com.norridor.yunxing.Utils.CommonPreferences;

import org.xutils.x;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the app's screens: the layout of @ContentView with its @ViewInject fields, the top bar,
 * the stored preferences, the loading dialog and the request cycle; then initView.
 */
public class BaseActivity extends FragmentActivity implements RequestCycle {

    private static final int REQUEST_PERMISSIONS = 10;
    /**
     * Protected so subclasses can read it when the location settings screen returns.
     */
    protected static final int REQUEST_LOCATION_SETTINGS = 11;

    protected Context mContext;
    protected Activity mActivity;
    protected Bundle mSavedInstanceState;
    protected CommonPreferences commonPreferences;
    protected CommonAction action;
    protected SweetAlertDialog dialog;
    protected Map<String, String> requestMap = new HashMap<>();

    protected View ll_top;
    protected View ll_top_left;
    protected TextView tv_top_center;
    protected TextView tv_top_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        mSavedInstanceState = savedInstanceState;
        commonPreferences = new CommonPreferences(this);
        action = new CommonAction();
        dialog = new SweetAlertDialog(this);
        // Must come before the findViewById calls below, since the injection sets the layout they
        // search; without it they return null.
        x.view().inject(this);
        ll_top = findViewById(R.id.ll_top);
        ll_top_left = findViewById(R.id.ll_top_left);
        tv_top_center = findViewById(R.id.tv_top_center);
        tv_top_right = findViewById(R.id.tv_top_right);
        // The top bar is optional: a layout without it leaves these fields null, so each use of
        // them is guarded.
        if (ll_top_left != null) {
            ll_top_left.setOnClickListener(v -> finish());
        }
        // Runs last, so overrides of initView already see the injected views and the top bar.
        initView("");
    }

    public void initView(String title) {
        if (tv_top_center != null) {
            tv_top_center.setText(title);
        }
    }

    public void request(int requestCode, boolean isShow) {
        // RequestCycle.start copies requestMap, so changes made to it after this call do not reach
        // the running request.
        RequestCycle.start(this, requestCode, requestMap);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult result) throws HttpException {
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
    }

    public void showOneDialog(String message) {
        SelfOneButtonDialog oneButtonDialog = new SelfOneButtonDialog(this);
        oneButtonDialog.setMessage(message);
        oneButtonDialog.setYesOnclickListener("确定", oneButtonDialog::dismiss);
        oneButtonDialog.show();
    }

    /** Asks for the permissions not yet given; ends in granted() or denied(). */
    public void requestPermissions(Context context, String[] permissions) {
        // Stops at the first permission not held and asks for the whole array, not only the
        // missing ones; an empty array, or one whose permissions are all held, goes straight to
        // granted().
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS);
                return;
            }
        }
        granted();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are left to subclasses.
        if (requestCode != REQUEST_PERMISSIONS) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                denied();
                return;
            }
        }
        // An empty result, as when the request is interrupted, counts as denied; for example,
        // [GRANTED, DENIED] ends in denied inside the loop, while [GRANTED, GRANTED] reaches
        // granted here.
        if (grantResults.length > 0) {
            granted();
        } else {
            denied();
        }
    }

    public void granted() {
    }

    public void denied() {
    }

    /** With location switched off the system settings open (request code 11); else the location permission is asked. */
    public void initGPS() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // The settings screen opens only when both the GPS and the network providers are off; a
        // null manager goes to the permission request instead.
        if (manager != null && !manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && !manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_LOCATION_SETTINGS);
        } else {
            requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION});
        }
    }
}
