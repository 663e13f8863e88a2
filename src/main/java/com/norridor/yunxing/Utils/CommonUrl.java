/*
 * Holds the relative server paths that the app's network and web-page requests use, as public
 * static String fields grouped by feature under the Chinese block comments. The class has no
 * methods, so callers read the fields directly and every part of the app sees the same value. None
 * of the fields is final, so assigning a new value at runtime changes the path for every later
 * reader in the process. Most values name .ashx handlers, while a few name .html pages meant to be
 * opened as web views.
 */
package com.norridor.yunxing.Utils;

/**
 * Many fields hold the identical string, such as the user, order, store-collection, feedback and
 * topic handlers, which each back several fields, so a caller cannot tell these operations apart
 * by path alone. Two values, getShopCaiPinDetailWeb ending in "?id=" and noticeWebDetailUrl ending
 * in "?", expect a query value to be appended directly, for example
 * "Views/DishesDetailInfo.html?id=" plus an id. requestShareInviteUrl and requestPrivacyUrl begin
 * with "/" while the rest do not, so whatever base they are joined to must handle both forms.
 */
public class CommonUrl {

    //修改账号
    public static String changeAccountPhoneUrl = "User/EditAccount.ashx";
    //用户退出登录
    public static String cancelUserLogoutUrl = "yunxing/SetUserNotLoginById.ashx";
    //获取验证码
    public static String requestSendMsgCodeInfoUrl = "Ashx/GetVerificationCode.ashx";

    /**********************公共接口****************************/

    //美食评论评价列表
    public static String commentFoodEvaluationListUrl = "yunxing/YX_AppraiseManagementAjax.ashx";
    //美食评价添加
    public static String commentOrderFoodDetailUrl = "yunxing/YX_AppraiseManagementAjax.ashx";

    /****************************朋友圈*******************************/

    //朋友圈类型接口
    public static String getFriendsTypeListUrl = "yunxing/YX_MomentsManagementAjax.ashx";
    //朋友圈顶部轮播图接口
    public static String getFriendsBannerUrl = "yunxing/YX_MomentsCarouselAjax.ashx";
    //朋友圈列表广告接口
    public static String getFriendsAdvUrl = "yunxing/YX_MomentsAdvertisingSpaceAjax.ashx";
    //朋友圈评论接口
    public static String dynamicCommentContentUrl = "yunxing/YX_TrendsDiscussManagementAjax.ashx";
    //朋友圈动态点赞接口
    public static String dynamicStartUrl = "yunxing/YX_TrendsThumbsUpManagementAjax.ashx";
    //朋友圈动态取消点赞接口
    public static String dynamicCancelStartUrl = "yunxing/YX_TrendsThumbsUpManagementAjax.ashx";
    //用户发布朋友圈动态接口
    public static String postPublicDynamicUrl = "yunxing/YX_TrendsManagement.ashx";
    //用户发布话题接口
    public static String postPublicThemeUrl = "yunxing/YX_TopicManagementAjax.ashx";


    /******************************交友****************************/

    //添加修改登录msgID
    public static String requestGetLoginMacIdUrl = "User/GetLoginMacId.ashx";
    //兴趣列表
    public static String requestInterestListUrl = "yunxing/YX_InterestManagementAjax.ashx";
    //美食话题评论
    public static String themeCommentContentUrl = "yunxing/YX_TopicDiscussManagementAjax.ashx";
    //美食话题点赞
    public static String themeStartUrl = "yunxing/YX_TopicThumbsUpManagementAjax.ashx";
    //美食话题取消点赞
    public static String themeCancelStartUrl = "yunxing/YX_TopicThumbsUpManagementAjax.ashx";
    //美食动态分类列表
    public static String requestCategoryDynammicListUrl = "yunxing/YX_TrendsManagement.ashx";
    //美食动态详情
    public static String requestDynamicDetailUrl = "yunxing/YX_TrendsManagement.ashx";
    //美食话题分类列表
    public static String requestCategoryThemeListUrl = "yunxing/YX_TopicManagementAjax.ashx";
    //美食话题详情
    public static String requestThemeDetailUrl = "yunxing/YX_TopicManagementAjax.ashx";
    //美食话题推荐列表
    public static String requestThemeRecommendListUrl = "yunxing/YX_TopicManagementAjax.ashx";


    /*****************************资产***************************/

    //添加银行卡
    public static String requestAddBankCardUrl = "User/AddBank.ashx";
    //获取提现银行卡列表
    public static String getBankCardsListUrl = "User/GetBankList.ashx";
    //用户提现
    public static String requestAddWithdrawalUrl = "User/AddUserTixian.ashx";

    /*****************购物车*****************/

    public static String getShopCaiPinDetailWeb = "Views/DishesDetailInfo.html?id=";
    //用户购物车列表
    public static String requestCartListUrl = "yunxing/GetShoppingCartList.ashx";
    //用户购物车删除
    public static String requestCartDeleteUrl = "yunxing/RemoveShopCartById.ashx";
    //店铺优惠券列表
    public static String requestCartCouponListUrl = "yunxing/GetStoreUsedCouponInfo.ashx";
    //用户购物车提交订单
    public static String requestCartOrderUrl = "yunxing/CreatePayOrderInfo.ashx";
    //购物车支付宝支付接口
    public static String requestCartAlipayUrl = "Ashx/ShopCartAlipay.ashx";
    //购物车微信支付接口
    public static String requestCartWxPayUrl = "Ashx/ShopCartWxPay.ashx";
    //商品规格信息
    public static String requestGetGoodsKindsUrl = "yunxing/GetGoodAttDetailsInfo.ashx";

    /*************************意见反馈*****************************/

    //提交意见反馈
    public static String postFeedDetailUrl = "yunxing/YX_FeedBackManagementAjax.ashx";
    //意见反馈详情
    public static String requestFeedDetailUrl = "yunxing/YX_FeedBackManagementAjax.ashx";
    //意见反馈列表
    public static String requestFeedListUrl = "yunxing/YX_FeedBackManagementAjax.ashx";
    //意见反馈成功以后追加推送给商家的内容
    public static String requestAddShopFeedUrl = "yunxing/YX_AppendNewMerchantFeedBack.ashx";
    //消费者获取需要反馈的列表
    public static String requestFeedShopListUrl = "yunxing/YX_GetFeedBackMerchantList.ashx";
    //用户的商家反馈消息列表
    public static String requestFeedbackListUrl = "yunxing/YX_GetMerchantFeedBackListByUserId.ashx";
    //反馈消息详情
    public static String requestFeedbackDetailUrl = "yunxing/YX_GetMerchantFeedBackDetailsInfoById.ashx";


    /****************************商家中心*****************************/

    //获取品类列表
    public static String requestGetProjectListUrl = "yunxing/YX_MerchantManagementAjax.ashx";
    //用户是否存在提现银行卡接口
    public static String requestIsExistBankCardUrl = "User/IsExistCustomerBankCard.ashx";
    //获取配置动态二级目录接口
    public static String getHomeTypeListUrl = "yunxing/YX_ClassifyManagementAjax.ashx";
    //获取配置动态轮播图接口
    public static String getHomeBannerUrl = "yunxing/YX_HomePageCarouselAjax.ashx";
    //获取配置动态中间广告接口
    public static String getHomeAdvUrl = "yunxing/YX_HomePageAdvertisingSpaceAjax.ashx";
    //获取已签到天数的接口
    public static String requestUserSignInDaysUrl = "yunxing/YX_GetUserSignInDaysByUserId.ashx";
    //用户签到的接口
    public static String requestUserSignInUrl = "yunxing/YX_AppendUserSignInAjax.ashx";
    //福利中心轮播图
    public static String requestWelfareCenterLunBoUrl = "yunxing/GetWelfareCenterLunBoTuAjax.ashx";


    /*****************美食买家*****************/

    //通过分类获取已经设置的优惠信息商家推荐列表接口
    public static String requestShopRecommendListUrl = "yunxing/YX_MerchantManagementAjax.ashx";
    //通过已设置优惠的商家id获得的优惠券列表
    public static String requestSpecifyShopCouponListUrl = "yunxing/GetSysCouponInfoListByShopId.ashx";
    //通过店铺id领取商家通用券
    public static String requestGetShopCouponUrl = "yunxing/ReceiveStoreGeneralCoupon.ashx";
    //用户领取优惠券接口
    public static String requestReceiveCouponUrl = "yunxing/ReceiveCouponOfUser.ashx";


    /******************************美食买家公共********************************/

    //获取区域列表的接口
    public static String requestGetAreaListUrl = "yunxing/YX_AreaManagementAjax.ashx";
    //查询具有优惠券的店铺信息的接口
    public static String requestTypeShopListUrl = "yunxing/GetHaveCouponShopInfoByClassifyId.ashx";
    //获取商家详情接口
    public static String requestGetShopDetailUrl = "yunxing/YX_MerchantManagementAjax.ashx";
    //商家特色菜品接口
    public static String requestShopSpecilCategoryUrl = "yunxing/YX_DishesManagementAjax.ashx";
    //查询所有的菜品种类接口
    public static String reqeustShopAllFoodCategoryUrl = "yunxing/YX_DishesManagementAjax.ashx";
    //获取多个商家信息
    public static String requestSpecifyShopListUrl = "yunxing/GetMultipleMerchantAjax.ashx";



    /****************************积分********************************/

    //获取任务状态
    public static String requestGetTaskStatusUrl = "yunxing/GetTastStatusInfoAjax.ashx";
    //积分规则显示
    public static String requestScoreRuleUrl = "ScoreRuleInfo.html";
    //积分明细
    public static String requestIntegralRecordUrl = "yunxing/GetUserScoreDetailsByUserId.ashx";

    //查询商家我的账户
    public static String requestGetShopBalanceUrl = "Shop/GetShopBalanceEntity.ashx";
    //获取区列表
    public static String requestGetQuListUrl = "GetQuList.ashx";
    //商家添加提现
    public static String requestShopAddWithdrawalUrl = "Shop/AddShopTixian.ashx";
    //商家中心信息
    public static String requestGetShopInformationUrl = "Shop/GetShopCenterEntity.ashx";
    //手机是否存在接口
    public static String requestPhoneHasExist = "yunxing/YX_UserManagementAjax.ashx";
    //商家申请记录
    public static String requestShopWithdrawalRecordUrl = "Shop/GetShopApplyHistroyList.ashx";
    //商家交易记录
    public static String requestShopDealRecordUrl = "Shop/GetShopOrderRevnueList.ashx";
    //安卓版本更新
    public static String updateAndroidVersionCodeUrl = "AppApk/GetNewAndriod.ashx";


    /*****************************登录*******************************/

    //登录信息接口
    public static String requestLoginMesUrl = "yunxing/YX_UserManagementAjax.ashx";
    //用户登录接口
    public static String requestLoginInfoUrl = "yunxing/YX_UserManagementAjax.ashx";
    //查询用户信息接口
    public static String requestGetUserInformationUrl = "yunxing/YX_UserManagementAjax.ashx";
    //用户注册接口
    public static String requestRegisterInfoUrl = "yunxing/YX_UserManagementAjax.ashx";

    /**************************支付宝&微信******************************/

    //微信信息接口
    public static String requestWeiXinInfoUrl = "Ashx/WxPay.ashx";
    //微信用户快捷登录接口
    public static String requestWxQuickLoginUrl = "yunxing/YX_WxQuickLoginAjax.ashx";
    //微信用户快捷注册接口
    public static String requestWxQuickRegisterUrl = "yunxing/YX_WxQuickRegisterAjax.ashx";
    //支付宝用户快捷登录接口
    public static String requestZhfbQuickLoginUrl = "yunxing/YX_AlipayUserAuthorizeAjax.ashx";
    //支付宝用户快捷注册接口
    public static String requestZhfbQuickRegisterUrl = "yunxing/YX_AlipayUserRegisterAjax.ashx";
    //支付宝信息接口
    public static String requestZhiFuBaoInfoUrl = "Ashx/Alipay.ashx";
    //支付宝申请授权接口
    public static String requestZhfbAuthUrl = "yunxing/YX_JoinAlipayUserAuthInfoAjax.ashx";

    /****************************历史纪录*******************************/
    //用户提现记录
    public static String requestWithdrawalRecordUrl = "User/GetUserApplyHistroyList.ashx";
    //收益记录
    public static String requestProfitsRecordUrl = "User/GetUserOrderRevnueList.ashx";
    //用户优惠券信息的接口
    public static String requestUserCouponListUrl = "yunxing/GetUserCouponInfoByUserId.ashx";
    //用户收藏商家
    public static String requestMyCollectShopUrl = "yunxing/YX_StoreCollectManagementAjax.ashx";
    //用户兑换优惠券记录
    public static String requestExchangeCouponRecordUrl = "yunxing/GetUserExchangeCouponList.ashx";
    //用户订单列表信息的接口(我的订单列表)
    public static String getOrderListUrl = "yunxing/YX_OrderManagementAjax.ashx";
    //用户订单删除接口(我的订单列表)
    public static String requestOrderDeleteUrl = "yunxing/YX_OrderManagementAjax.ashx";
    //用户订单详情获取接口(我的订单详情)
    public static String getOrderDetailsUrl = "yunxing/YX_OrderManagementAjax.ashx";
    //订单取消接口(我的订单详情)
    public static String requestOrderCancelUrl = "yunxing/YX_OrderManagementAjax.ashx";
    //商家获取购买的菜品信息
    public static String postUserShopFoodInfoUrl = "yunxing/YX_OrderManagementAjax.ashx";
    //修改头像接口
    public static String editAvatarUrl = "yunxing/YX_UserManagementAjax.ashx";
    //用户收藏商家
    public static String requestCollectionUrl = "yunxing/YX_StoreCollectManagementAjax.ashx";
    //用户取消收藏商家
    public static String requestCollectionCancelUrl = "yunxing/YX_StoreCollectManagementAjax.ashx";
    //用户收藏商家删除
    public static String requestCollectionDeleteUrl = "yunxing/YX_StoreCollectManagementAjax.ashx";
    //美食评论菜品查询
    public static String requestOrderFoodsListUrl = "yunxing/YX_AppraiseManagementAjax.ashx";
    //美食评论订单评价
    public static String requestOrderEvaluationUrl = "yunxing/YX_AppraiseManagementAjax.ashx";
    //系统公告列表
    public static String requestNoticeListUrl = "yunxing/YX_SysInfoManagementAjax.ashx";
    //删除公告
    public static String requestDeleteNoticeUrl = "yunxing/YX_SysInfoDeletedAjax.ashx";
    //单个阅读公告
    public static String noticeWebDetailUrl = "Views/SysInfoDetail.html?";
    //阅读全部公告
    public static String requestReadAllNoticeListUrl = "yunxing/YX_SysInfoReadAllAjax.ashx";

    /****************************设置*****************************/

    //保存用户实名认证接口
    public static String saveUserAuthenticationUrl = "yunxing/YX_UserAuthentication.ashx";
    //根据银行卡 ID 删除银行卡信息
    public static String requestDeleteBankcardUrl = "User/DelBank.ashx";
    //修改银行卡信息
    public static String requestEditBankCardUrl = "User/EditBank.ashx";
    //修改银行卡默认状态
    public static String requestEditBankDefaultUrl = "User/DoDefaultBank.ashx";
    //用户修改密码
    public static String requestEditPasswordUrl = "User/EditPassword.ashx";
    //通过分享注册
    public static String requestShareInviteUrl = "/yaoqinghaoyou/index.html";

    /******************************个人中心详情公共接口*******************************/

    //分享截图成功后上传接口的调用
    public static String requestUploadShareImageUrl = "yunxing/YX_WechatShareAjax.ashx";
    //我的积分接口
    public static String requestUserTotalScoreUrl = "yunxing/GetUserTotalScore.ashx";
    //搜索商家数据接口
    public static String searchShopDataUrl = "yunxing/YX_MerchantManagementAjax.ashx";
    //获取账户余额的接口
    public static String requestGetBalanceUrl = "GetMyYuE.ashx";
    //获取提现设置的接口
    public static String requestWithdrawalSettingUrl = "GetTXSetting.ashx";
    //签到奖励说明页面
    public static String requestSignInRewardUrl = "SignInRewardInfo.html";
    //用户隐私协议
    public static String requestPrivacyUrl = "/yinsi.html";

}
