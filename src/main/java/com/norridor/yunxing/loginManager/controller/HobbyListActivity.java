/*
 * Lets the user pick hobbies from a checklist and hands the chosen list back to the screen that
 * opened it. The list either arrives as the "HobbyBean" intent extra or, when that list is empty,
 * is fetched from the server under request code 1017 and parsed in getListDataToBean. Taps flip
 * each bean's isSelected flag between 0 and 1 in place, so the adapter and the submit handler read
 * the same shared listHobby object. Submitting returns the whole list, selected and unselected,
 * with RESULT_OK.
 */
package com.norridor.yunxing.loginManager.controller;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.JsonMananger;
import com.norridor.yunxing.BaseViewManager.BaseActivity;
import com.norridor.yunxing.CommonAdapter.BaseViewHolder;
import com.norridor.yunxing.CommonAdapter.CommonAdapter;
import com.norridor.yunxing.CommonAdapter.OnMultiClickListener;
import com.norridor.yunxing.R;
import com.norridor.yunxing.Utils.CommonUrl;
import com.norridor.yunxing.Utils.ToastUtils;
import com.norridor.yunxing.loginManager.model.HobbyListModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_hobby_list)
public class HobbyListActivity extends BaseActivity {

    @ViewInject(R.id.llEmpty_bg)
    private LinearLayout llEmpty_bg;
    @ViewInject(R.id.tvEmpty_bg)
    private TextView tvEmpty_bg;

    @ViewInject(R.id.recycler_view_list)
    private RecyclerView recyclerView;

    @ViewInject(R.id.tvHobby_submit)
    private TextView tvHobby_submit;

    private CommonAdapter commonAdapter;
    /**
     * Shared with the adapter by reference, so later refills must mutate this list rather than
     * assign a new one.
     */
    private List<HobbyListModel.ArrayBean> listHobby = new ArrayList<>();

    private List<String> list = new ArrayList<>();

    @Override
    public void initView(String title) {
        // The passed title is ignored; the screen always shows its own fixed title.
        super.initView("兴趣爱好");

        // Replaces the empty default list before initListView runs, so the adapter is bound to the
        // list passed in by the caller.
        listHobby = (List<HobbyListModel.ArrayBean>) getIntent().getSerializableExtra("HobbyBean");

        initListView();

        // A non-empty passed list keeps the caller's earlier selections; only an empty one
        // triggers a network load.
        if (listHobby.size() > 0){
            commonAdapter.notifyDataSetChanged();
        }else {
            onLoadDataRefresh();
        }

        tvHobby_submit.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // At least one selected item is required, for example two ticked beans give count
                // 2 and the result is returned, while zero only shows a prompt.
                int count = 0;
                for (HobbyListModel.ArrayBean arrayBean : listHobby) {
                    if (arrayBean.getIsSelected() == 1){
                        count++;
                    }
                }
                if (count == 0) {
                    ToastUtils.showAnimToast("请选择兴趣爱好");
                }else {
                    Intent intent = new Intent();
                    // The full list goes back, so the caller must filter by isSelected itself.
                    intent.putExtra("HobbyBean", (Serializable) listHobby);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    private void initListView() {
        commonAdapter = new CommonAdapter<HobbyListModel.ArrayBean>(mContext,R.layout.item_hobby_list,listHobby){
            @Override
            public void convert(BaseViewHolder holder, final int position) {
                // The header block above the list is drawn only inside the first row.
                if (position == 0){
                    holder.setVisibility(R.id.llHobby_top,View.VISIBLE);
                }else {
                    holder.setVisibility(R.id.llHobby_top,View.GONE);
                }

                final HobbyListModel.ArrayBean itemBean = listHobby.get(position);

                holder.setTitleText(R.id.tvHobby_name,itemBean.getInterest());
                if (itemBean.getIsSelected() == 1){
                    holder.setImageResource(R.id.ivHobby_name,R.drawable.ic_choose_07);
                }else {
                    holder.setImageResource(R.id.ivHobby_name,R.drawable.ic_choose_06);
                }

                LinearLayout llHobby_name = holder.getView(R.id.llHobby_name);
                // Toggling edits the bean directly and redraws just this row, so the icon chosen
                // above reflects the new flag.
                llHobby_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemBean.getIsSelected() == 1){
                            itemBean.setIsSelected(0);
                        }else {
                            itemBean.setIsSelected(1);
                        }
                        commonAdapter.notifyItemChanged(position);
                    }
                });

            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(commonAdapter);
    }


    public void requestListDataApi(){
        // The interest list request sends no parameters.
        requestMap = new HashMap<>();
        request(1017, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncHttpResponse) throws HttpException {
        if (requestCode == 1017) {
            action.requestTunaiCardPostHttpData(asyncHttpResponse, requestMap,CommonUrl.requestInterestListUrl);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object object) {
        if (requestCode == 1017) {
            getListDataToBean(object.toString());
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object object) {
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    public void getListDataToBean(String responseString) {
        // Closes the dialog opened in onLoadDataRefresh before any parsing outcome.
        dialog.dismiss();
        try {
            if (!TextUtils.isEmpty(responseString)) {
                HobbyListModel itemModel = JsonMananger.jsonToBean(responseString, HobbyListModel.class);
                if (itemModel != null) {
                    // Only a state of 1 updates the list; other states leave it and the views
                    // unchanged.
                    if (itemModel.getState() == 1) {

                        // Clears and refills the same list object the adapter holds, resetting
                        // every fetched bean to unselected.
                        listHobby.clear();
                        for (HobbyListModel.ArrayBean bean : itemModel.getArray()) {
                            bean.setIsSelected(0);
                            listHobby.add(bean);
                        }
                        // An empty server list swaps the list for the empty-state layout; the list
                        // is hidden with INVISIBLE rather than GONE.
                        if (listHobby.size() > 0) {
                            llEmpty_bg.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        } else {
                            llEmpty_bg.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.INVISIBLE);
                        }
                        commonAdapter.notifyDataSetChanged();

                    }
                }else{
                    ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                }
            }else{
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }
        }catch (HttpException e){
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }

    }

    private void onLoadDataRefresh(){
        // The dialog is shown before the request so the dismiss in getListDataToBean has something
        // to close.
        dialog.show();
        onLoadData();
    }

    public void onLoadData(){
        requestListDataApi();
    }

    @Override
    public void onResume() {
        // Nothing is reloaded on resume, so selections survive returning to this screen.
        super.onResume();

    }

}
