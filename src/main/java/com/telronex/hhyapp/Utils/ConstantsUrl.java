/*
 * Collects the server endpoint addresses the app requests as static strings, all derived from one
 * host value. HOST takes the system property hhyapp.host when it is set and otherwise a built-in
 * default; COMMON_FILE_URL appends app/ to it, and COMMON_IMG_URL is the host itself. Every
 * endpoint is one of those two bases plus a path, concatenated once when the class is initialised,
 * so setting the property after first use changes nothing. The endpoint fields are not final, so
 * any code can reassign them, and reassigning one affects only that field because each is built
 * from the final bases.
 */
package com.telronex.hhyapp.Utils;

/**
 * 常量
 * 
 */
public class ConstantsUrl {

	/** 服务器地址，可由系统属性 hhyapp.host 指定 */
	public static final String HOST = System.getProperty("hhyapp.host", "http://www.shop-server.example/");

	/** 常用URL */
	public static final String COMMON_FILE_URL = HOST + "app/";
	/**
	 * The image endpoints VARIFICATION_IMG_URL and AGENT_QRCODE_URL hang off this host-level base
	 * rather than app/, and their paths start with a slash. With the default host, which ends in a
	 * slash, the verification image URL therefore becomes the host followed by a doubled slash and
	 * anon/code. With a property value that has no trailing slash, the result has a single slash
	 * instead, so the shape of these addresses depends on how HOST is written.
	 */
	public static final String COMMON_IMG_URL = HOST;

	/** 首页URL */
	public static String HOME_PAGE_URL = COMMON_FILE_URL + "anon/index/getPageData";
	
	/*分类页面*/
	public static String TYPE_URL = COMMON_FILE_URL + "anon/classify/getClassifyData";

	/*登陆界面*/
	public static String LOGIN_URL = COMMON_FILE_URL + "anon/login/logincrypt";
	/**
	 * COMMON_FILE_URL already ends in app/, so how each path is written decides its shape.
	 * HOME_PAGE_URL, TYPE_URL, LOGIN_URL, this field and MERCHANT_URL add a path without a leading
	 * slash and give app/anon/... addresses. Every other entry on this base starts with a slash
	 * and gives app//anon/..., for example MERCHANT_LIST_URL ending in
	 * app//anon/list/shoper/showListShoper. MERCHANT_LIST_URL and MERCHANT_SCREENING_URL hold the
	 * same path.
	 */
	public static String ME_EXIT_URL = COMMON_FILE_URL + "anon/login/applogout";
	
	/*商家列表*/
	public static String MERCHANT_LIST_URL = COMMON_FILE_URL + "/anon/list/shoper/showListShoper";
	
	/*筛选分类一*/
	public static String MERCHANT_SCREENING_ONE_URL = COMMON_FILE_URL + "/anon/area/getAreaList2";
	
	/*筛选分类二*/
	public static String MERCHANT_SCREENING_TWO_URL = COMMON_FILE_URL + "/anon/classify/getByPId";
	
	/*筛选分类结果*/
	public static String MERCHANT_SCREENING_URL = COMMON_FILE_URL + "/anon/list/shoper/showListShoper";
	
	/*商家详情*/
	public static String MERCHANT_DATAIL_URL = COMMON_FILE_URL + "/anon/shoper/getData";
	
	/*商品列表*/
	public static String GOODS_LIST_URL = COMMON_FILE_URL + "/anon/list/puduct/showListPuduct";
	
	/*商品详情*/
	public static String GOODS_DATAIL_URL = COMMON_FILE_URL + "/anon/product/getData";
	
	/*购物车*/
	public static String SHOPING_CAR_URL = COMMON_FILE_URL + "/anon/cart/getPageData";
	
	/*加入购物车*/
	public static String ADD_CAR_URL = COMMON_FILE_URL + "/anon/cart/add";
	
	/*从购物车中删除*/
	public static String DELETE_CAR_URL = COMMON_FILE_URL + "/anon/cart/delItems";
	
	/*用户中心*/
	public static String MEMBER_PAGE_URL = COMMON_FILE_URL + "/anon/membercenter/appindex";
	
	/*注册页註冊協議*/
	public static String REG_PROTOCOL_URL = COMMON_FILE_URL + "/anon/member/register/appprotocol";
	
	/*注册页註驗證圖片*/
	public static String VARIFICATION_IMG_URL = COMMON_IMG_URL + "/anon/code";
	
	/*注册*/
	public static String REGISTER_URL = COMMON_FILE_URL + "/anon/member/register/dosavecrypt";
	
	/*收货地址管理*/
	public static String SHIPPING_ADDRESS_URL = COMMON_FILE_URL + "/anon/member/address/appaddrlist";
	
	/*保存收货地址*/
	public static String SAVE_ADDRESS_URL = COMMON_FILE_URL + "/anon/member/address/dosave";
	
	/*删除收货地址*/
	public static String DELETE_ADDRESS_URL = COMMON_FILE_URL + "/anon/member/address/appdel";
	
	/*商家中心*/
	public static String MERCHANT_URL = COMMON_FILE_URL + "anon/shopercenter/appindex";
	
	/*代理商中心*/
	public static String AGENTMERCHANT_URL = COMMON_FILE_URL + "/anon/agentcenter/appindex";
	
	/*修改購物車*/
	public static String UPDATA_CAR_URL = COMMON_FILE_URL + "/anon/cart/updateBuyitemProductNum";
	
	/*提交订单*/
	public static String SUBMIT_ORDER_URL = COMMON_FILE_URL + "/anon/list/order/orderCommit";

	/*搜索*/
	public static String SEARCH_URL = COMMON_FILE_URL + "/anon/index/search";

	/*省级区域*/
	public static String PROVINCE_URL = COMMON_FILE_URL + "/anon/province/getProvinceList";

	/*市级区域*/
	public static String CITY_URL = COMMON_FILE_URL + "/anon/city/getCityList";
	
	/*区级区域*/
	public static String AREA_URL = COMMON_FILE_URL + "/anon/area/getAreaList";
	
	/*订单列表*/
	public static String ORDER_LIST_URL = COMMON_FILE_URL + "/anon/list/order/showOrderList";
	
	/*我的积分*/
	public static String MEMBER_INTEGRAL_URL = COMMON_FILE_URL + "/anon/member/store/getList";
	
	/*修改密码*/
	public static String MEMBER_PASSWORDSETTINGS_URL = COMMON_FILE_URL + "/anon/membercenter/updatepwd";
	
	/*用戶信息設置*/
	public static String MEMBER_INFOSETTINGS_URL = COMMON_FILE_URL + "/anon/membercenter/update";
	
	/*会员收藏夹*/
	public static String MEMBER_FAVORITES_URL = COMMON_FILE_URL + "/anon/member/favorites/getList";
	
	/*会员收藏夹添加*/
	public static String MEMBER_ADDFAVORITES_URL = COMMON_FILE_URL + "/anon/member/favorites/addfav";
	
	/*会员收藏夹删除*/
	public static String MEMBER_DELETEFAVORITES_URL = COMMON_FILE_URL + "/anon/member/favorites/deletefav";
	
	/*商家修改密碼*/
	public static String MERCHANT_CHANGEPASSWORD_URL = COMMON_FILE_URL + "/anon/shopercenter/appupdatepwd";
	
	/*代理商修改密碼*/
	public static String AGENT_MERCHANT_CHANGEPASSWORD_URL = COMMON_FILE_URL + "/anon/agentcenter/appupdatepwd";
	
	/*代理商积分*/
	public static String AGENT_MERCHANT_INTEGRAL_URL = COMMON_FILE_URL + "/anon/agent/store/getStoreList";
	
	/*商家积分*/
	public static String MERCHANT_INTEGRAL_URL = COMMON_FILE_URL + "/anon/shoper/store/getStoreList";

	/*代理商修改信息*/
	public static String AGENT_CHANGEINFO_URL = COMMON_FILE_URL + "/anon/agentcenter/appupdate";
	
	/*商家修改信息*/
	public static String SHOPER_CHANGEINFO_URL = COMMON_FILE_URL + "/anon/shopercenter/appupdate";
	
	/*商家闪购*/
	public static String SHOPER_FASTPAY_URL = COMMON_FILE_URL + "/anon/shoper/fastbuy/getList";
	
	/*商家闪购添加*/
	public static String SHOPER_ADD_FASTPAY_URL = COMMON_FILE_URL + "/anon/shoper/fastbuy/addbuy";
		
	/*商品详情WebView*/
	public static String GOODS_DETAIL_WEBVIEW_URL = COMMON_FILE_URL + "/anon/product/getAppDetail";
	
	/*商家详情WebView*/
	public static String MERCHANT_DETAIL_WEBVIEW_URL = COMMON_FILE_URL + "/anon/shoper/getAppDetail";
	
	/*取得订单支付数据*/
	public static String ORDER_PAY_DATA_URL = COMMON_FILE_URL + "/anon/list/order/apptopay";
	
	/*代理商查看会员列表数据*/
	public static String AGENT_MEMBERLIST_URL = COMMON_FILE_URL + "/anon/agentcenter/getMemberList";
	
	/*代理商查看商家列表数据*/
	public static String AGENT_SHOPERLIST_URL = COMMON_FILE_URL + "/anon/agentcenter/getShoperList";
	
	/*代理商查看其他代理商列表数据*/
	public static String AGENT_AGENTLIST_URL = COMMON_FILE_URL + "/anon/agentcenter/getAgentList";
	
	/*订单取消*/
	public static String CANCEL_ORDER_URL =COMMON_FILE_URL + "/anon/list/order/cancelOrder";
	
	/*订单支付成功后返回，设置支付状态*/
	public static String ORDER_PAY_SUCCEED_URL =COMMON_FILE_URL + "/anon/list/order/payreturn";
	
	/*代理二维码*/
	public static String AGENT_QRCODE_URL =COMMON_IMG_URL + "/anon/ewmimg";
	
	/*判断用户是否登陆*/
	public static String MEMBER_IF_LOGIN_URL =COMMON_FILE_URL + "/anon/index/getStatus";
	
	/*会员上传头像*/
	public static String MEMBER_UPLOAD_HEAD_URL =COMMON_FILE_URL + "/anon/membercenter/uploadImg";
	
}
