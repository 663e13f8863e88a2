package com.norridor.yunxing.BaseViewManager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.DialogToast.SweetAlertDialog;
import com.norridor.yunxing.Utils.CommonAction;
import com.norridor.yunxing.Utils.CommonPreferences;

import org.xutils.x;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the app's fragments: inflates attachLayoutId and injects the @ViewInject fields; initView
 * runs once the view is created, with the same preferences, loading dialog and request cycle as BaseActivity.
 */
public abstract class BaseFragment extends Fragment implements RequestCycle {

    protected Context mContext;
    protected Activity mainActivity;
    protected CommonPreferences commonPreferences;
    protected CommonAction action;
    protected SweetAlertDialog dialog;
    protected Map<String, String> requestMap = new HashMap<>();

    public abstract int attachLayoutId();

    public abstract void initView(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        commonPreferences = new CommonPreferences(mContext);
        action = new CommonAction();
        dialog = new SweetAlertDialog(getActivity());
        View view = inflater.inflate(attachLayoutId(), container, false);
        x.view().inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    public void request(int requestCode, boolean isShow) {
        RequestCycle.start(this, requestCode, requestMap);
    }

    /** Shows the saved location (its area, the one the area lists are asked for) in the label. */
    public void setCityName(TextView textView) {
        textView.setText(commonPreferences.getMapAreaName());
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
}
