/*
 * Lists the stored user's welfare tasks and leads each one into claiming a coupon. initView builds
 * the list and requests it under code 1040, and onSuccess replaces the rows only when the reply's
 * state is 1. Tapping a task saves it in the preferences as "TaskBean" and opens TypeShopActivity
 * for result 4027. A RESULT_OK coming back reloads the tasks from the server.
 */
package com.norridor.yunxing.mineManager.welfareManager;

import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.JsonMananger;
import com.norridor.yunxing.BaseViewManager.BaseActivity;
import com.norridor.yunxing.CommonAdapter.BaseViewHolder;
import com.norridor.yunxing.CommonAdapter.CommonAdapter;
import com.norridor.yunxing.R;
import com.norridor.yunxing.Utils.CommonUrl;
import com.norridor.yunxing.Utils.ToastUtils;
import com.norridor.yunxing.mineManager.model.TaskStatusModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The welfare centre: the user's tasks. Tapping one keeps it as "TaskBean" and opens the coupon
 * categories with the task's action text; a coupon claimed there reloads the tasks.
 */
@ContentView(R.layout.activity_welfare)
public class WelfareActivity extends BaseActivity {

    @ViewInject(R.id.rvWelfare_task)
    private RecyclerView rvWelfare_task;

    /**
     * Shared by the row binder and the click handler, which both index it by adapter position.
     */
    private List<TaskStatusModel.ArrayBean> listTask = new ArrayList<>();
    private CommonAdapter adapter;

    @Override
    public void initView(String title) {
        super.initView("福利中心");
        adapter = new CommonAdapter<TaskStatusModel.ArrayBean>(mContext, R.layout.item_welfare_task, listTask) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                TaskStatusModel.ArrayBean task = listTask.get(position);
                // The status goes in full-width brackets after the title; for example, title "Sign
                // in" with status "done" reads "Sign in（done）".
                holder.setTitleText(R.id.tvTask_title, task.getTitle() + "（" + task.getStatus() + "）");
                holder.setTitleText(R.id.tvTask_content, task.getContent());
                holder.setTitleText(R.id.tvTask_action, task.getTasktext());
            }
        };
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                TaskStatusModel.ArrayBean task = listTask.get(position);
                // Saved before the next screen opens, so the tapped task is already stored when
                // TypeShopActivity starts.
                commonPreferences.saveCommonBean("TaskBean", task);
                Intent intent = new Intent(mContext, TypeShopActivity.class);
                intent.putExtra("TypeTask", task.getTasktext());
                // The code 4027 links the result to onActivityResult, which reloads only for this
                // code.
                startActivityForResult(intent, 4027);
            }
        });
        rvWelfare_task.setLayoutManager(new LinearLayoutManager(mContext));
        rvWelfare_task.setAdapter(adapter);
        // Requested last, once the adapter is attached, so onSuccess has an adapter to notify.
        requestTaskListApi();
    }

    private void requestTaskListApi() {
        // Each request shows the dialog, and both onSuccess and onFailure dismiss it.
        dialog.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", commonPreferences.getUserId());
        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(map));
        request(1040, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
        action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.requestGetTaskStatusUrl);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        dialog.dismiss();
        try {
            // An empty body becomes null without being parsed and falls through to the failure
            // toast.
            TaskStatusModel model = TextUtils.isEmpty(result.toString()) ? null
                    : JsonMananger.jsonToBean(result.toString(), TaskStatusModel.class);
            // On failure the old rows stay, because the list is cleared only once a state-1 reply
            // is in hand.
            if (model != null && model.getState() == 1) {
                listTask.clear();
                listTask.addAll(model.getArray());
                adapter.notifyDataSetChanged();
            } else {
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException e) {
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        dialog.dismiss();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancelled claim, leaves the list as it is shown.
        if (requestCode == 4027 && resultCode == RESULT_OK) {
            requestTaskListApi();
        }
    }
}
