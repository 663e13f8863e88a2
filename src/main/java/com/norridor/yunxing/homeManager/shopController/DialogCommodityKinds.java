/*
 * Shows a bottom dialog for picking a product variant and, for type 1, a quantity, then reports
 * the choice through OnItemClickListener. requestProductDetailsDataApi fetches the product's
 * variants on a background thread and hands the reply to productDetailsInfoDataToBean on the main
 * thread. That method rebuilds the attribute groups and variant list, then either shows the dialog
 * or, for a product without attributes and a type other than 1, reports at once. Each attribute
 * tap runs getChooseName, which matches the selected values against the variants to set id, name,
 * price and stock. The confirm button stays inactive until a variant matches or the product has no
 * attributes.
 */
package com.norridor.yunxing.homeManager.shopController;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.BaseHttpRequest.OpenApiClient;
import com.norridor.huibase.BaseViewManager.BaseHuiApp;
import com.norridor.huibase.Utils.DialogToast.SweetAlertDialog;
import com.norridor.huibase.Utils.JsonMananger;
import com.norridor.huibase.Utils.NumberAddSubView;
import com.norridor.yunxing.R;
import com.norridor.yunxing.Utils.CommonUrl;
import com.norridor.yunxing.Utils.SkuUtils.adapter.FlowPopListViewAdapter;
import com.norridor.yunxing.Utils.SkuUtils.bean.FiltrateBean;
import com.norridor.yunxing.Utils.SkuUtils.view.CustomHeightListView;
import com.norridor.yunxing.Utils.ToastUtils;
import com.norridor.yunxing.homeManager.model.GoodsKindsModel;
import com.norridor.yunxing.mainManager.controller.MlmmApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("SetTextI18n")
public class DialogCommodityKinds implements View.OnClickListener {

    private Activity activity;
    /**
     * The bottom sheet that holds the inflated layout; the SweetAlertDialog kept in dialog is only
     * the waiting indicator shown during the request.
     */
    private Dialog mDialog;

    private ImageView ivCommodityK_img;
    private TextView tvCommodityK_name, tvCommodityK_price, tvCommodityK_stock, tvCommodityK_choose;
    private LinearLayout llCommodityK_classic;
    private RecyclerView rvCommodityK_detail;

    /**
     * Holds one row per attribute group through adapterFlow, which is built on the first load that
     * has attributes and reused on later loads.
     */
    private CustomHeightListView listCommodityK_view;
    private FlowPopListViewAdapter adapterFlow;
    private TextView tvCommodityK_ok;

    private LinearLayout llCommodityK_number;
    private NumberAddSubView numberAddSubView;

    /**
     * Type 1 shows the quantity stepper and requires a quantity above 0; other types hide the
     * stepper, and types above 1 report the whole stock as the quantity.
     */
    public DialogCommodityKinds(Activity context, int type) {

        this.typeFrom = type;
        this.activity = context;

        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_commodity_kinds, null);

        ivCommodityK_img = contentView.findViewById(R.id.ivCommodityK_img);
        tvCommodityK_name = contentView.findViewById(R.id.tvCommodityK_name);
        tvCommodityK_price = contentView.findViewById(R.id.tvCommodityK_price);
        tvCommodityK_stock = contentView.findViewById(R.id.tvCommodityK_stock);
        tvCommodityK_choose = contentView.findViewById(R.id.tvCommodityK_choose);
        llCommodityK_classic = contentView.findViewById(R.id.llCommodityK_classic);
        rvCommodityK_detail = contentView.findViewById(R.id.rvCommodityK_detail);

        listCommodityK_view = contentView.findViewById(R.id.listCommodityK_view);
        tvCommodityK_ok = contentView.findViewById(R.id.tvCommodityK_ok);

        llCommodityK_number = contentView.findViewById(R.id.llCommodityK_number);
        numberAddSubView = contentView.findViewById(R.id.num_control);

        tvCommodityK_ok.setOnClickListener(this);

        // BottomDialog style plus bottom gravity and the display's full width make the sheet span
        // the screen along its lower edge.
        mDialog = new Dialog(context, R.style.BottomDialog);
        mDialog.setContentView(contentView);
        mDialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        Display d = mDialog.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = mDialog.getWindow().getAttributes();
        p.width = (d.getWidth());
        mDialog.getWindow().setAttributes(p);

        // Must run here, because requestProductDetailsDataApi shows the waiting dialog built by
        // initDialog.
        initDialog();
    }

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        /**
         * For a product without attributes, isSku is false and id and name are empty. num is the
         * stepper value for type 1, and the whole stock otherwise.
         */
        void onButtonClick(boolean isSku, String id, String name, double price, int num);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * True while the loaded product has at least one attribute group; it is passed on unchanged to
     * the listener.
     */
    private boolean isSku = true;
    /**
     * stock holds the product total after a load, then the matched variant's stock, or 0 in the
     * sold-out state. buyNumber mirrors the stepper and is read by onClick.
     */
    private int stock = 0, buyNumber = 0;
    private double classicPrice = 0;
    /**
     * An empty classicId means no variant matched the current selection; getChoosePrice relies on
     * this to detect a failed lookup.
     */
    private String classicId = "", classicName = "";

    private int typeFrom = 1;

    /**
     * Sets the header before the dialog opens. The price given here is what gets reported for a
     * product without attributes, because only a matched variant overwrites classicPrice. img is a
     * path that is appended to the server base URL.
     */
    public void initDataView(String img, String name, double price) {
        classicPrice = price;
        tvCommodityK_name.setText(name);
        tvCommodityK_price.setText("" + classicPrice);
        Glide.with(activity).load(BaseHuiApp.APP_SERVER_SUO_URL + img)
                .apply(new RequestOptions().placeholder(R.drawable.ic_300x300))
                .into(ivCommodityK_img);
    }

    //数量加减
    private void initNumberView() {
        // The stepper is limited to 0 to stock and starts at buyNumber. Both callbacks copy the
        // new value back into buyNumber so that onClick reports it.
        numberAddSubView.setMaxValue(stock);
        numberAddSubView.setMinValue(0);
        numberAddSubView.setValue(buyNumber);
        numberAddSubView.setOnButtonClickListener(new NumberAddSubView.OnButtonClickListener() {
            @Override
            public void onButtonAddClick(View view, int value) {
                buyNumber = value;
                numberAddSubView.setValue(value);
            }

            @Override
            public void onButtonSubClick(View view, int value) {
                buyNumber = value;
                numberAddSubView.setValue(value);
            }
        });
    }

    private SweetAlertDialog dialog;

    public void initDialog() {
        dialog = new SweetAlertDialog(activity);
        dialog.setTitleText(activity.getResources().getString(R.string.dialog_wait));
        // Back dismisses the waiting dialog; returning false still lets the key event continue to
        // other handlers.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (!MlmmApp.isCanClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tvCommodityK_ok:
                // Until a variant matches, the tap does nothing and shows no message.
                if (isBtnSelect) {
                    // The stock check comes before the quantity check, so a sold-out variant shows
                    // the stock message even for type 1 with quantity 0.
                    if (stock == 0) {
                        ToastUtils.showAnimToast("暂无库存");
                    } else if (typeFrom == 1 && buyNumber == 0) {
                        ToastUtils.showAnimToast("请选择购买数量");
                    } else {
                        // For types above 1 the reported quantity is always the full stock.
                        if (typeFrom > 1) {
                            buyNumber = stock;
                        }
                        listener.onButtonClick(isSku, classicId, classicName, classicPrice, buyNumber);
                        mDialog.dismiss();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Kept in step with the confirm button's background by setButtonIsSelect. setDefaultPrice
     * leaves it set, so after a match followed by a selection that does not match, a tap reaches
     * the stock == 0 message.
     */
    private boolean isBtnSelect = false;

    private void setButtonIsSelect(boolean isBtn) {
        isBtnSelect = isBtn;
        if (isBtn) {
            tvCommodityK_ok.setBackgroundResource(R.drawable.rounded_button_10);
        } else {
            tvCommodityK_ok.setBackgroundResource(R.drawable.rounded_brown_10);
        }
    }

    /**
     * Joins the selected values of every group in group order, each followed by a comma, for
     * example "Red,XL,", and shows that text as it is.
     */
    private void getChooseName() {
        String textName = "";
        // classicId is cleared first so that a failed lookup leads to the sold-out state. With
        // nothing selected no lookup runs, and the state is the same.
        classicId = "";
        for (FiltrateBean object : listBean) {
            object.getTypeName();
            List<FiltrateBean.Children> list = object.getChildren();
            for (FiltrateBean.Children obj : list) {
                if (obj.isSelected()) {
                    textName = textName + obj.getValue() + ",";
                }
            }
        }
        tvCommodityK_choose.setText(textName);
        if (textName.length() > 0) {
            // The trailing comma is dropped, so "Red,XL," becomes "Red,XL", which is compared with
            // each variant's attribute string.
            String cId = textName.substring(0, textName.length() - 1);
            getChoosePrice(cId);
        } else {
            setDefaultPrice();
        }
    }

    /**
     * The match is exact string equality, so the value order and separators must equal the
     * server's string. If several variants match, the last one wins. Only type 1 moves the stepper
     * maximum.
     */
    private void getChoosePrice(String cId) {
        for (GoodsKindsModel.DataBean.SkuBean object : listSkuPrice) {
            if (object.getShuxing().equals(cId)) {
                classicId = object.getSkuId();
                classicName = object.getShuxing();
                classicPrice = object.getPrice();
                stock = object.getStock();
                tvCommodityK_price.setText("" + classicPrice);
                tvCommodityK_stock.setText("库存：" + object.getStock());
                if (typeFrom == 1) {
                    numberAddSubView.setMaxValue(stock);
                }
                setButtonIsSelect(true);
            }
        }
        //如果选择项目匹配不到属性，则设定为售罄状态
        if (classicId.equals("")) {
            setDefaultPrice();
        }
    }

    /**
     * Sold-out state: the price text reverts to the range, and stock and the stepper maximum
     * (for type 1 the quantity too) become 0. classicPrice is left unchanged.
     */
    private void setDefaultPrice() {
        stock = 0;
        tvCommodityK_price.setText(price_range);
        tvCommodityK_stock.setText("库存：" + stock);
        numberAddSubView.setMaxValue(stock);
        if (typeFrom == 1) {
            numberAddSubView.setValue(buyNumber = stock);
        }
    }

    /*======================================= 获取产品详情 =============================================*/

    private OpenApiClient openApiClient = new OpenApiClient();
    /**
     * A Handler built without a Looper binds to the constructing thread's looper. This object must
     * therefore be created on the main thread for the posted results to reach the UI thread.
     */
    private Handler handler = new Handler();

    /**
     * The POST runs on a plain thread and its result is posted back through handler. A null or
     * empty result, as a failed connection gives, is not parsed: the waiting dialog closes with
     * the network error.
     */
    public void requestProductDetailsDataApi(final String id) {
        dialog.show();
        final HashMap<String, String> contentMap = new HashMap<>();
        contentMap.put("ProductId", id);
        final HashMap<String, String> requestMap = new HashMap<>();
        // The body has a single "data" entry whose value is the JSON that RequestParamsModel
        // builds from the ProductId map.
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(contentMap));

        new Thread(new Runnable() {
            @Override
            public void run() {
                // A blocking network call, so it runs on the worker thread and never on the main
                // thread.
                final String result = openApiClient.commonHttpClientPost(
                        BaseHuiApp.APP_SERVER_URL + CommonUrl.requestGetGoodsKindsUrl, requestMap
                );
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(result)) {
                            productDetailsInfoDataToBean(result, id);
                        } else {
                            dialog.dismiss();
                            ToastUtils.showAnimErrorToast(activity.getResources().getString(R.string.network_error));
                        }
                    }
                });
            }
        }).start();
    }

    private String price_range = "";
    private String productId = "";

    /**
     * 详情返回数据处理
     * Every load rebuilds the variant and attribute lists from scratch. All choices start
     * unselected, so an earlier selection never carries over.
     */
    private void productDetailsInfoDataToBean(String result, String id) {

        // Per-load state is reset before parsing, so values from a previous product never leak
        // into this one.
        isSku = false;
        price_range = "";
        classicId = "";
        classicName = "";

        listBean.clear();
        listSkuPrice.clear();

        // Closed before parsing, so the waiting dialog goes away on every path. With a status
        // other than 1, nothing else happens and no message is shown.
        dialog.dismiss();

        GoodsKindsModel myDataBean;
        try {
            myDataBean = JsonMananger.jsonToBean(result, GoodsKindsModel.class);
            if (myDataBean != null && myDataBean.getStatus() == 1) {
                // Starts as the product's total stock until a variant is matched.
                stock = myDataBean.getData().getKuCun();
                tvCommodityK_stock.setText("库存：" + stock);
                setButtonIsSelect(false);
                // Here 0 means "not set yet". Prices 12.5, 8 and 20 give 12.5/12.5, then min 8,
                // then max 20, and the range text is "8.0～20.0". With no variants, the range stays
                // empty and the header keeps the price from initDataView.
                double priceCurrent, minPrice = 0, maxPrice = 0;
                for (GoodsKindsModel.DataBean.SkuBean object : myDataBean.getData().getSku()) {
                    listSkuPrice.add(object);
                    priceCurrent = object.getPrice();
                    if (minPrice == 0 || priceCurrent < minPrice) {
                        minPrice = priceCurrent;
                    }
                    if (maxPrice == 0 || priceCurrent > maxPrice) {
                        maxPrice = priceCurrent;
                    }
                    if (maxPrice > 0) {
                        price_range = minPrice + "～" + maxPrice;
                        tvCommodityK_price.setText(price_range);
                    }
                }
                // Each attribute group becomes one FiltrateBean whose children all start
                // unselected.
                for (GoodsKindsModel.DataBean.AttrBean object : myDataBean.getData().getAttr()) {
                    FiltrateBean filtrateBean = new FiltrateBean();
                    filtrateBean.setTypeName(object.getClasstitle());
                    List<FiltrateBean.Children> list = new ArrayList<>();
                    for (GoodsKindsModel.DataBean.AttrBean.KindBean obj : object.getKind()) {
                        FiltrateBean.Children children = new FiltrateBean.Children();
                        children.setValue(obj.getKindtitle());
                        children.setSelected(false);
                        list.add(children);
                    }
                    filtrateBean.setChildren(list);
                    listBean.add(filtrateBean);
                }
                if (listBean.size() > 0) {
                    isSku = true;
                    // The first load creates the adapter and sets up the stepper once. Later loads
                    // swap in the data and reset the quantity to 0 against the new stock.
                    if (adapterFlow == null) {
                        adapterFlow = new FlowPopListViewAdapter(activity, listBean);
                        adapterFlow.setOnItemClickListener(new FlowPopListViewAdapter.OnItemClickListener() {
                            @Override
                            public void onBoxClick() {
                                getChooseName();
                            }
                        });
                        listCommodityK_view.setAdapter(adapterFlow);
                        if (typeFrom == 1) {
                            initNumberView();
                            llCommodityK_number.setVisibility(View.VISIBLE);
                        } else {
                            llCommodityK_number.setVisibility(View.GONE);
                        }
                    } else {
                        adapterFlow.setFlowListData(listBean);
                        if (typeFrom == 1) {
                            numberAddSubView.setMaxValue(stock);
                            numberAddSubView.setValue(buyNumber = 0);
                        }
                    }
                    llCommodityK_classic.setVisibility(View.VISIBLE);
                    mDialog.show();
                } else {
                    isSku = false;
                    if (typeFrom == 1) {
                        // When the same product is reopened, the quantity is kept but clamped:
                        // buyNumber 5 with stock 3 becomes 3. A different product hides the
                        // attribute area and sets the stepper up again.
                        if (productId.equals(id)) {
                            numberAddSubView.setMaxValue(stock);
                            if (stock < buyNumber) {
                                numberAddSubView.setValue(buyNumber = stock);
                            } else {
                                numberAddSubView.setValue(buyNumber);
                            }
                        } else {
                            llCommodityK_classic.setVisibility(View.GONE);
                            initNumberView();
                            llCommodityK_number.setVisibility(View.VISIBLE);
                        }
                        setButtonIsSelect(true);
                        mDialog.show();
                    } else {
                        llCommodityK_number.setVisibility(View.GONE);
                        // Types other than 1 do not show the dialog; they report at once with the
                        // whole stock as the quantity.
                        listener.onButtonClick(isSku, "", "", classicPrice, stock);
                    }
                }
                // Set only after a reply with status 1, so the reopen check compares against the
                // last product that loaded successfully.
                productId = id;
            }
        } catch (HttpException e) {
            ToastUtils.showAnimErrorToast(activity.getResources().getString(R.string.toast_request_unusual));
        }
    }

    /**
     * The adapter is given these same lists, and getChooseName reads the selected flags from these
     * objects after each tap.
     */
    private List<FiltrateBean> listBean = new ArrayList<>();
    private List<GoodsKindsModel.DataBean.SkuBean> listSkuPrice = new ArrayList<>();
}
