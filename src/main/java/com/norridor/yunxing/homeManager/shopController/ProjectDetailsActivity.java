/*
 * Shows one product's detail page in a web view and leads to that product's reviews or to ordering
 * it. initView reads the MyShopBean from the launching intent, loads the detail URL for its
 * product id, wires the click handlers and prepares a DialogCommodityKinds. The dialog's button
 * callback writes the chosen attribute, price and quantity into the same bean and passes it to
 * CommodityOrderActivity. A RESULT_OK return from that screen closes this one.
 */
package com.norridor.yunxing.homeManager.shopController;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norridor.huibase.BaseViewManager.BaseHuiApp;
import com.norridor.yunxing.BaseViewManager.BaseWebContentActivity;
import com.norridor.yunxing.R;
import com.norridor.yunxing.Utils.CommonUrl;
import com.norridor.yunxing.Utils.SkuUtils.bean.FiltrateBean;
import com.norridor.yunxing.homeManager.model.MyShopBean;
import com.norridor.yunxing.mainManager.controller.MlmmApp;
import com.norridor.yunxing.orderManager.controller.EvaluationListActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 类描述：商品详情
 */
@ContentView(R.layout.activity_project_details)
public class ProjectDetailsActivity extends BaseWebContentActivity implements View.OnClickListener,
        DialogCommodityKinds.OnItemClickListener {

    @ViewInject(R.id.tvProjectD_evaluation)
    private TextView tvProjectD_evaluation;

    private MyShopBean shopBean;
    private String productId = "";

    /**
     * Filled only by initParams with three filter groups.
     */
    private List<FiltrateBean> dictList = new ArrayList<>();

    @Override
    public void initView(String title) {

        // The title argument is ignored in favour of a fixed page title.
        super.initView("商品详情");

        // The launching intent must carry a MyShopBean under "STOREINFO". Without it shopBean is
        // null and the next line throws a NullPointerException.
        shopBean = (MyShopBean) getIntent().getSerializableExtra("STOREINFO");
        productId = shopBean.getProductId();

        // The product id is appended directly to the server base plus detail path, so an empty id
        // loads the bare path.
        String mainUrl = BaseHuiApp.APP_SERVER_URL + CommonUrl.getShopCaiPinDetailWeb + productId;
        showWebViews(mainUrl);

        initViewListener();

        // Seeded with the bean's image, name and price. It must exist before onClick or
        // onButtonClick can run.
        dialogCommodityKinds = new DialogCommodityKinds(this, 1);
        dialogCommodityKinds.initDataView(shopBean.getProductImg(), shopBean.getProductName(), shopBean.getProductPrice());
        dialogCommodityKinds.setOnItemClickListener(this);
    }

    private void initViewListener() {

        tv_top_right.setText("查看评价");
        tv_top_right.setVisibility(View.VISIBLE);

        View[] views = new View[]{tv_top_right, tvProjectD_evaluation};
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }


    @Override
    public void onClick(View v) {

        // Global click throttle: when MlmmApp reports clicks are blocked, the tap is dropped
        // entirely.
        if (!MlmmApp.isCanClick()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.tvProjectD_evaluation) {

            // Starts the dialog's product detail request for this id. The dialog later reports the
            // user's choice through onButtonClick.
            dialogCommodityKinds.requestProductDetailsDataApi(productId);

        } else if (id == R.id.tv_top_right) {

            Intent intent = new Intent(mContext, EvaluationListActivity.class);
            intent.putExtra("ProjectId", productId);
            startActivity(intent);
        }

    }

    /**
     * Created in initView and used by both click handling and the selection callback.
     */
    private DialogCommodityKinds dialogCommodityKinds;

    @Override
    public void onButtonClick(boolean isSku, String attributeId, String attributeName, double newPrice, int number) {
        // The bean is changed in place, so the order screen receives the selection together with
        // the original product fields; "from" is set to 1.
        shopBean.setAttributeId(attributeId);
        shopBean.setAttributeName(attributeName);
        shopBean.setAttributePrice(newPrice);
        shopBean.setNumber(number);
        shopBean.setFrom(1);

        Intent intent = new Intent(mContext, CommodityOrderActivity.class);
        intent.putExtra("STOREINFO", shopBean);
        // Request code 4051 is not checked in onActivityResult.
        startActivityForResult(intent, 4051);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any RESULT_OK closes this screen, whatever the request code, such as a completed order
        // from request 4051.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    private void initParams() {

        // Each string becomes one Children entry under its group: 2 under 性别, 10 under 颜色, 5 under
        // 企业. Calling this method twice would append duplicate groups to dictList.
        String[] gs = {"男", "女"};
        String[] gc = {"红色", "浅黄色", "橙子色", "鲜绿色", "青色", "天蓝色", "紫色", "黑曜石色", "白色", "五颜六色"};
        String[] company = {"阿里巴巴集团", "腾讯集团", "华为技术服务有限公司", "小米", "www.xiaomi.com"};

        FiltrateBean f1 = new FiltrateBean();
        f1.setTypeName("性别");
        List<FiltrateBean.Children> c1 = new ArrayList<>();
        for (int i = 0; i < gs.length; i++) {
            FiltrateBean.Children children = new FiltrateBean.Children();
            children.setValue(gs[i]);
            c1.add(children);
        }
        f1.setChildren(c1);


        FiltrateBean f2 = new FiltrateBean();
        f2.setTypeName("颜色");
        List<FiltrateBean.Children> c2 = new ArrayList<>();
        for (int i = 0; i < gc.length; i++) {
            FiltrateBean.Children children = new FiltrateBean.Children();
            children.setValue(gc[i]);
            c2.add(children);
        }
        f2.setChildren(c2);

        FiltrateBean f3 = new FiltrateBean();
        f3.setTypeName("企业");
        List<FiltrateBean.Children> c3 = new ArrayList<>();
        for (int i = 0; i < company.length; i++) {
            FiltrateBean.Children children = new FiltrateBean.Children();
            children.setValue(company[i]);
            c3.add(children);
        }
        f3.setChildren(c3);

        dictList.add(f1);
        dictList.add(f2);
        dictList.add(f3);

    }

}
