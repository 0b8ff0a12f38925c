/*
 * Holds the server endpoint addresses that the app's requests use. Three base addresses are read
 * from system properties, each falling back to a built-in default, and every relative endpoint is
 * then built by appending a path to one of those bases. All fields are static, so every string is
 * computed once when the class is first initialised, in the order it appears in the file. For that
 * reason the bases must stay above the endpoints that use them. Setting a property or reassigning
 * a base after first access does not change endpoints that were already built.
 */
package com.talritix.car.http;

/**
 * 
 * @Description： 请求链接
 */
public class HttpUrls {

     
	// 接口地址（可由同名系统属性改写）
	public static String switchs = System.getProperty("HttpUrls.switchs", "http://api.truckapp.example/api/");
	/**
	 * Read the same way as switchs, through a system property of the same name with a built-in
	 * default.
	 */
	public static String QINIU = System.getProperty("HttpUrls.QINIU", "http://files.truckapp.example/");
	/**
	 * This is the base for CHECKUPDATE and CREATECOMPLAIN, so those two follow this property
	 * rather than switchs.
	 */
	public static String version_switchs = System.getProperty("HttpUrls.version_switchs", "http://www.trucksite.example:8008/truck/api/");
	
	/** ***********************************汽车市场相关接口************************* */
	public static String WVshareC = "http://www.trucksite.example/activity/liangshanOne/index.html"; //分享功能链接
	/**
	 * Endpoint paths have no leading slash, so a base supplied through the property must end with
	 * one. For example, a base of "X/" gives "X/v1/truck/list", while a base of "X" gives
	 * "Xv1/truck/list".
	 */
	public static String TRUCKLISD = switchs + "v1/truck/list"; // 卡车市场
	public static String INVENTORY_CAR = switchs + "v1/truck_store/list"; //现车
	public static String COUNTRYLIST = switchs + "v1/dictionary/districtsmap"; // 国标
	public static String SELLINGCAR = switchs + "v1/truck/create"; // 车发布
	public static String UPDATESELLINGCAR = switchs+"v1/truck/update";//修改车辆信息
	public static String GET_MOTORS = switchs + "v1/dictionary/motors";// 获取发动机信息（品牌、功率）
	public static String BROWSERECORD = switchs + "v1/customor/scan/get/list";// 我浏览的汽车
	public static String DELETEBROWSERECORD = switchs + "v1/customor/scan/delete";// 删除浏览记录
	public static String MYBROWSERECORD = switchs + "v1/index/userviews";// 我的浏览记录
	public static String CREATECONNECT = switchs + "v1/customor/connect/create";// 预约看车
	public static String BANNERMAIN = switchs + "v1/index/banner/list"; // 首页Banner
	public static String VIEWRECORD = switchs + "v1/truck/incrviewcount"; // 车源详情页查看请求
	/**
	 * Built on version_switchs, not switchs, so the update check can point at a different host
	 * from the rest of the market endpoints.
	 */
	public static String CHECKUPDATE = version_switchs + "v1/appversion/olastVersion";//检查更新
	public static String SUBCHILDLIST = switchs + "v1/subscribe/trucks"; //  订阅车列表
	public static String SURVEYORLIST = switchs + "v1/surveyor/surveyorlist"; //  专属验车师列表
	public static String CONDITION = switchs + "v1/dictionary/condition"; //  车况
	public static String CARDETAILS = switchs + "v1/truck/details";  //卡车详情页
	public static String INVENTORY_CAR_DETAILS = switchs + "v1/truck_store/detail"; //现车详情页
	public static String GETTOKEN = switchs + "v1/common/token";  //获取七牛云令牌
	public static String TRUCKSALE = switchs + "v1/truck/sale";  //获取到底赚多少钱
	public static String DUTYEDITP = switchs + "v1/truck/changePrice";  //下架，设定底价计算
	public static String SHOWIMG = switchs + "v1/truck/showimg";  //请求车监视图片
	public static String MYRELEAST_UPDATE_CAR = switchs + "v1/truck/refresh"; // 刷新车源
	public static String MYRELEAST_TOPLINE_CAR = switchs + "v1/truck/topline"; // 置顶车源
	public static String RELEASEPRAYShOPPING = switchs + "v1/inquiry/create"; //问购发布
	public static String ASKBUYRECOMMENDLIST = switchs + "v1/inquiry/purchaseMatch"; //问购商城 推荐卡车列表
	public static String HOMEINDEX = switchs + "v1/index/index";  //请求首页车数量接口
	public static String GOODTRUCK = switchs + "v1/truck/goodtruck";  //请求精品车列表接口
	/**
	 * Built on switchs, whereas the similarly named CREATECOMPLAIN is built on version_switchs.
	 */
	public static String CREATEORDERCOMPLAIN = switchs + "v1/customor/createOrderComplain";  //预约成交
	public static String NEWCARJH = switchs +"v1/benefit/list"; //新人有礼
	public static String WALLET_TICKETS = switchs + "v1/coupon/list"; //优惠券列表


	/**************************************************求购接口**************************************************/
	public static final String PURCHASE_LIST = switchs + "v1/inquiry/list"; //求购列表接口
	public static final String PURCHASE_MY_LIST = switchs + "v1/inquiry/userlist"; //我求购列表接口
	public static final String PURCHASE_DELMORE = switchs + "v1/inquiry/delete"; // 求购删除
	public static final String  PURCHASE_DETELEDTRUCK = switchs + "v1/purchase/getDeteledPurchaseTruck"; //已删除待匹配列车
	
	/**************************************************当前置换接口**************************************************/
	public static final String EXCHANGE_MYLIST = switchs + "v1/truck_apply/list"; // 置换列表
	public static final String EXCHANGE_DETAIL = switchs + "v1/truck_apply/detail"; // 置换详情
	public static final String EXCHANGE_UNDO = switchs + "v1/truck_apply/revoke"; // 置换撤销
	public static final String EXCHANGE_APPLY_SIMPLE = switchs + "v1/truck_apply/savebasic"; //  置换申请一步
	public static final String EXCHANGE_APPLY = switchs + "v1/truck_apply/savedetail"; //  置换申请二步
	
	// ***********************************个人中心************************
	public static String LOGIN = switchs + "v1/userLogin/login"; // 登录
	public static String MSGCODE = switchs + "v1/common/sendMsg"; // 短信
	public static String MSGCODE_REGIST = switchs + "v1/userLogin/sendRegistMsg"; // 获取短信验证码（发注册验证码）
	public static String REGISITER = switchs + "v1/userLogin/register"; // 注册
	public static String UPDATEPWD = switchs + "v1/userLogin/changePwd"; // 修改密码
    public static String RECOVERPWD = switchs + "v1/userLogin/getbackPwd"; //   忘记密码找回
    public static String CREDITS = switchs + "v1/userLogin/credits";     // 请求订阅数订阅额度
    public static String CREDITS_DETAIL = switchs + "v1/userLogin/getUserCreditByPage"; //请求订阅数订阅额度详情
    public static String SUGGESTFEED = switchs + "v1/feedback/send"; // 意见反馈接口
	public static String COLLECTLIST = switchs + "v1/collect/list"; //收藏列表
	public static String DELETECOLLECT = switchs + "v1/collect/delete"; //取消收藏
	public static String DELETECOLLECTBYCARID = switchs + "v1/collect/deleteByTruckid"; //取消收藏 传卡车id
	public static String STORETRUCKCOLLECT = switchs + "v1/collect/collect"; //现车收藏
	public static String MYRELEASE = switchs + "v1/truck/myrecord"; // 我的发布
	public static String EVALUATIONCAL = switchs + "v1/evaluate/result";//估值
	/**
	 * This is the only personal-centre endpoint built on version_switchs.
	 */
	public static String CREATECOMPLAIN = version_switchs + "v1/customor/createcomplain";//投诉
 	public static String SUBLIST = switchs + "v1/subscribe/list"; // 订阅列表
	public static String SUBSCRIBECREATE = switchs + "v1/subscribe/create"; // 创建订阅
	public static String SUBSCRIBEDEL = switchs + "v1/subscribe/delete"; // 删除订阅
	/**
	 * The concatenation is split across two lines, but the result is still switchs followed by the
	 * path.
	 */
	public static final String SUBMIT_CONSIGNED_INFO = switchs
			+ "v1/truck/trucksell";// 委托商家卖车（填写登记信息后）

}
