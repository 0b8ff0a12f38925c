/*
 * Builds the app's HTTP requests to its backend and sends them. Each static method packs its
 * arguments into a RequestParams map under the keys the server expects, then hands that map and
 * the caller's AsyncHttpResponseHandler to one of two shared AsyncHttpClient instances. Nothing is
 * returned. Results arrive later through the handler's callbacks, so callers must react there
 * rather than on the line after the call. GET calls carry their parameters in the query string and
 * POST calls send them as a form body. Several methods read the user id from sharedUtils at call
 * time instead of taking it as an argument, so they follow whatever login is stored locally.
 */
package com.talritix.car.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talritix.car.utils.sharedUtils;

public class HttpRequestUtils_New {

	/**
	 * Main shared client, used by every method here except the two code requests, login,
	 * registration and the consignment submission. Being static, one instance serves the whole
	 * app, so any header, timeout or cookie setting applied to it affects all of those calls.
	 */
	public static AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();

	/**
	 * A separate client object used only by requestHttpMsgCode, requestHttpRegisterMsgCode,
	 * requestHttpLogin, requestHttpRegisiter and doHttpSubmitConsignedInfo. Settings made on
	 * mAsyncHttpClient do not reach it, since the two are distinct instances.
	 */
	public static AsyncHttpClient mAsyncHttp = new AsyncHttpClient();

	/**
	 * 平台
	 */
	public static final String PLATFORM = "10";

	/**
	 * Sends only the mobile number, as a GET query parameter, to the MSGCODE endpoint. The outcome
	 * reaches the caller only through Handler.
	 */
	public static void requestHttpMsgCode(String mobile, AsyncHttpResponseHandler Handler) {
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		mAsyncHttp.get(HttpUrls.MSGCODE, params, Handler);
	}

	/**
	 * Same single-parameter GET as requestHttpMsgCode, aimed at MSGCODE_REGIST instead, so the two
	 * differ only by endpoint.
	 */
	public static void requestHttpRegisterMsgCode(String mobile, AsyncHttpResponseHandler Handler) {
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		mAsyncHttp.get(HttpUrls.MSGCODE_REGIST, params, Handler);
	}

	/**
	 * Posts mobile and password as form fields through mAsyncHttp. The password goes out exactly
	 * as passed in; this method applies no hashing.
	 */
	public static void requestHttpLogin(String mobile, String password, AsyncHttpResponseHandler Handler) {
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		params.put("password", password);
		mAsyncHttp.post(HttpUrls.LOGIN, params, Handler);
	}

	/**
	 * Argument order differs from the wire keys. The first argument, city, is sent as cname, and
	 * the fixed PLATFORM value is added under platform so callers never supply it. The code and
	 * invitecode arguments are sent under their own names.
	 */
	public static void requestHttpRegisiter(String city, String mobile, String password, String code, String invitecode, AsyncHttpResponseHandler Handler) {
		RequestParams params = new RequestParams();
		params.put("password", password);
		params.put("platform", PLATFORM);
		params.put("cname", city);
		params.put("mobile", mobile);
		params.put("code", code);
		params.put("invitecode", invitecode);
		mAsyncHttp.post(HttpUrls.REGISITER, params, Handler);
	}

	/**
	 * Goes through mAsyncHttpClient, unlike login and registration, so it shares that client's
	 * state. The current password is sent as password and the replacement as newPwd.
	 */
	public static void requestHttpUpdatePwd(String mobile, String password, String newPwd, AsyncHttpResponseHandler Handler) {
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		params.put("password", password);
		params.put("newPwd", newPwd);

		mAsyncHttpClient.post(HttpUrls.UPDATEPWD, params, Handler);
	}

	/**
	 * Carries no current password. The code argument is sent alongside mobile and newPwd instead.
	 */
	public static void requestHttpRecoverPwd(String mobile, String newPwd, String code, AsyncHttpResponseHandler Handler) {
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		params.put("newPwd", newPwd);
		params.put("code", code);
		mAsyncHttpClient.post(HttpUrls.RECOVERPWD, params, Handler);
	}

	/**
	 * 我的赛车币
	 * 
	 * @param id
	 * @param Handler
	 */
	public static void requestHttpCredits(String id, AsyncHttpResponseHandler Handler) {
		// Only the user id is sent, under the key userid.
		RequestParams params = new RequestParams();
		params.put("userid", id);
		mAsyncHttpClient.get(HttpUrls.CREDITS, params, Handler);
	}

	/**
	 * 我的赛车币详情
	 * 
	 * @param id
	 * @param Handler
	 */
	public static void requestHttpCreditsDetail(String id, AsyncHttpResponseHandler Handler) {
		RequestParams params = new RequestParams();
		params.put("userid", id);
		// pageNo is fixed at 1 and pageSize at Integer.MAX_VALUE (2147483647), so the whole detail
		// history is requested as one page and callers have no paging argument.
		params.put("pageNo", 1);
		params.put("pageSize", Integer.MAX_VALUE);
		mAsyncHttpClient.get(HttpUrls.CREDITS_DETAIL, params, Handler);
	}

	/**
	 * 客户反馈
	 * 
	 * @param id
	 * @param Handler
	 */
	public static void requestHttpSuggestFeed(String id, String message, String mobile, AsyncHttpResponseHandler Handler) {
		RequestParams params = new RequestParams();
		// The three arguments go out under userid, message and mobile in a POST body.
		params.put("userid", id);
		params.put("message", message);
		params.put("mobile", mobile);
		mAsyncHttpClient.post(HttpUrls.SUGGESTFEED, params, Handler);
	}

	/**
	 * 我的发布（deltag 不参与请求）
	 * 
	 * @param id
	 * @param page
	 * @param Handler
	 */
	public static void doHttpMyRelease(String id, int page, String status, String deltag, AsyncHttpResponseHandler Handler) {
		RequestParams params = new RequestParams();
		// The user id goes out as uId, and the page size key is literally page.size, as in
		// requestHttpCarList and getInventoryCar. Other list calls here use pageSize.
		params.put("uId", id);
		params.put("page", page);
		params.put("page.size", 10);
		params.put("status", status);
		mAsyncHttpClient.get(HttpUrls.MYRELEASE, params, Handler);
	}

	/**
	 * 删除收藏
	 * 
	 * @param userid
	 * @param ids
	 * @param Handler
	 */
	public static void doHttpDeleteCollect(String userid, String ids, AsyncHttpResponseHandler Handler) {
		RequestParams params = new RequestParams();
		params.put("userid", userid);
		params.put("ids", ids);
		mAsyncHttpClient.get(HttpUrls.DELETECOLLECT, params, Handler);
	}

	/**
	 * 我的置换列表
	 * 
	 * @param status
	 * @param userid
	 * @param pageNo
	 * @param Handler
	 */
	public static void doHttpGetExchangeMyList(int status, String userid, int pageNo, AsyncHttpResponseHandler Handler) {
		RequestParams params = new RequestParams();
		// The int status is sent as a query value, and sort is always included with an empty
		// value.
		params.put("status", status);
		params.put("userid", userid);
		params.put("page", pageNo);
		params.put("pageSize", 10);
		params.put("sort", "");
		mAsyncHttpClient.get(HttpUrls.EXCHANGE_MYLIST, params, Handler);
	}

	/**
	 * 置换详情
	 * 
	 * @param truckid
	 * @param Handler
	 */
	public static void doHttpGetExchangeDetail(String truckid, AsyncHttpResponseHandler Handler) {
		RequestParams params = new RequestParams();
		// A single truckid parameter selects the exchange record.
		params.put("truckid", truckid);
		mAsyncHttpClient.get(HttpUrls.EXCHANGE_DETAIL, params, Handler);
	}

	/**
	 * 撤销置换申请
	 * 
	 * @param truckid
	 * @param content
	 * @param Handler
	 */
	public static void doHttpGetExchangeApplyUndo(String truckid, String content, AsyncHttpResponseHandler Handler) {
		// Sent as GET even though it carries free text, so content travels URL-encoded in the
		// query string.
		RequestParams params = new RequestParams();
		params.put("truckid", truckid);
		params.put("content", content);
		mAsyncHttpClient.get(HttpUrls.EXCHANGE_UNDO, params, Handler);
	}

	/**
	 * 简易置换申请
	 * 
	 * @param jsondata
	 * @param Handler
	 */
	public static void doHttpExchangeApplySimple(String jsondata, AsyncHttpResponseHandler Handler) {
		RequestParams params = new RequestParams();
		// The caller must serialize the whole application to JSON first. It is sent unchanged as
		// the single form field jsonData.
		params.put("jsonData", jsondata);
		mAsyncHttpClient.post(HttpUrls.EXCHANGE_APPLY_SIMPLE, params, Handler);
	}

	/**
	 * 置换申请
	 * 
	 * @param jsondata
	 * @param Handler
	 */
	public static void doHttpExchangeApply(String jsondata, AsyncHttpResponseHandler Handler) {
		RequestParams params = new RequestParams();
		// Same single jsonData field as doHttpExchangeApplySimple; only the endpoint differs.
		params.put("jsonData", jsondata);
		mAsyncHttpClient.post(HttpUrls.EXCHANGE_APPLY, params, Handler);
	}

	/**
	 * 我的订阅
	 * 
	 * @param page
	 * @param Handler
	 */
	public static void requestHttpSubList(int page, AsyncHttpResponseHandler Handler) {
		RequestParams params = new RequestParams();
		// userid is read from sharedUtils when the call is made. pageSize is the string "10",
		// which goes out the same as the int 10 used by other list calls.
		params.put("userid", sharedUtils.getUserId());
		params.put("pageNo", page);
		params.put("pageSize", "10");
		mAsyncHttpClient.get(HttpUrls.SUBLIST, params, Handler);
	}

	/**
	 * 添加订阅
	 * 
	 * @param Handler
	 */
	public static void requestHttpSubAdd(String brand, String serid, String model, String ctime, String mile, String price, AsyncHttpResponseHandler Handler) {
		RequestParams params = new RequestParams();
		// The user id comes from sharedUtils rather than an argument, and the price argument is
		// sent under price_scope.
		params.put("userid", sharedUtils.getUserId());
		params.put("brand", brand);
		params.put("serid", serid);
		params.put("model", model);
		params.put("ctime", ctime);
		params.put("mile", mile);
		params.put("price_scope", price);
		mAsyncHttpClient.post(HttpUrls.SUBSCRIBECREATE, params, Handler);
	}

	/**
	 * 取消订阅
	 * 
	 * @param Handler
	 */
	public static void requestHttpDeleteSub(String userid, String ids, AsyncHttpResponseHandler Handler) {
		RequestParams params = new RequestParams();
		// ids is passed through as one string, so the format for several ids is set by the caller.
		params.put("userid", userid);
		params.put("ids", ids);
		mAsyncHttpClient.get(HttpUrls.SUBSCRIBEDEL, params, Handler);
	}

	/**
	 * 我的订阅子车源
	 * 
	 * @param page
	 * @param Handler
	 */
	public static void requestHttpSubChild(String id, int page, String mType, AsyncHttpResponseHandler Handler) {
		RequestParams params = new RequestParams();
		// For mType "goodcar", an empty params map is posted to GOODTRUCK, so id, page and user
		// are not sent. Any other mType, including null (literal-first equals returns false),
		// takes the GET branch with paging.
		if ("goodcar".equals(mType)) {
			mAsyncHttpClient.post(HttpUrls.GOODTRUCK, params, Handler);
		} else {
			params.put("userid", sharedUtils.getUserId());
			params.put("page", page);
			params.put("pageSize", "10");
			params.put("id", id);
			mAsyncHttpClient.get(HttpUrls.SUBCHILDLIST, params, Handler);
		}
	}

	public static void doHttpEvaluation(String userid, String brand, String mile, String ctime, String price, AsyncHttpResponseHandler handler) {
		// Keys are renamed on the way out: brand becomes brandid, mile becomes mileage and ctime
		// becomes cardtime. userid and price keep their names.
		RequestParams params = new RequestParams();
		params.put("userid", userid);
		params.put("brandid", brand);
		params.put("mileage", mile);
		params.put("cardtime", ctime);
		params.put("price", price);
		mAsyncHttpClient.get(HttpUrls.EVALUATIONCAL, params, handler);
	}

	/**
	 * 求购列表
	 * 
	 * @param cid
	 * @param Handler
	 */
	public static void purchaseList(String cid, int page, AsyncHttpResponseHandler Handler) {
		RequestParams params = new RequestParams();
		// Paged by page, with pageSize fixed at 10.
		params.put("cid", cid);
		params.put("page", page);
		params.put("pageSize", 10);
		mAsyncHttpClient.get(HttpUrls.PURCHASE_LIST, params, Handler);
	}

	/**
	 * 选择城市列表
	 * 
	 * @param Handler
	 */
	public static void requestHttpCountryList(int pid, String pname, int cid, String cname, AsyncHttpResponseHandler Handler) {
		RequestParams params = new RequestParams();
		// The ints pid and cid and the strings pname and cname are always sent together as query
		// parameters.
		params.put("pid", pid);
		params.put("pname", pname);
		params.put("cid", cid);
		params.put("cname", cname);
		mAsyncHttpClient.get(HttpUrls.COUNTRYLIST, params, Handler);
	}

	/**
	 * 发布求货信息
	 * 
	 * @param str
	 * @param Handler
	 */
	public static void requestHttpPrayShopping(String str, AsyncHttpResponseHandler Handler) {
		RequestParams params = new RequestParams();
		// The caller supplies the full JSON payload, which is sent as the form field jsonData.
		params.put("jsonData", str);
		mAsyncHttpClient.post(HttpUrls.RELEASEPRAYShOPPING, params, Handler);
	}

	/**
	 * 求货推荐列表
	 * 
	 * @param purchaseid
	 * @param Handler
	 */
	public static void requestHttpAskBuyRecommend(String purchaseid, AsyncHttpResponseHandler Handler) {
		RequestParams params = new RequestParams();
		// The key is camel-cased purchaseId, unlike the lower-case parameter name.
		params.put("purchaseId", purchaseid);
		mAsyncHttpClient.get(HttpUrls.ASKBUYRECOMMENDLIST, params, Handler);
	}

	/**
	 * 我的求购列表
	 * 
	 * @param uid
	 * @param Handler
	 */
	public static void purchaseMyList(String uid, int page, AsyncHttpResponseHandler Handler) {
		RequestParams params = new RequestParams();
		params.put("userid", uid);
		// This list uses pageNo for the page key, while purchaseList uses page for the same
		// purpose.
		params.put("pageNo", page);
		params.put("pageSize", 10);
		mAsyncHttpClient.get(HttpUrls.PURCHASE_MY_LIST, params, Handler);
	}

	/**
	 * 批量删除
	 * 
	 * @param uid
	 * @param ids
	 * @param Handler
	 */
	public static void purchaseDelMore(String uid, String ids, AsyncHttpResponseHandler Handler) {
		RequestParams params = new RequestParams();
		// Batch deletion is sent as GET, with userid and the ids string in the query.
		params.put("userid", uid);
		params.put("ids", ids);
		mAsyncHttpClient.get(HttpUrls.PURCHASE_DELMORE, params, Handler);
	}

	/**
	 * get 谁的token？这个参数
	 * 
	 * @param Handler
	 */
	public static void requestHttpGetToken(AsyncHttpResponseHandler Handler) {
		// Posts with no RequestParams at all, so the request carries no form fields.
		mAsyncHttpClient.post(HttpUrls.GETTOKEN, Handler);
	}

	/**
	 * 收藏车源
	 * 
	 * @param Handler
	 */
	public static void requestHttpCollect(String carId, String userId, String type, AsyncHttpResponseHandler Handler) {
		RequestParams params = new RequestParams();
		// carId goes out as truckid, and type is sent alongside userid.
		params.put("truckid", carId);
		params.put("userid", userId);
		params.put("type", type);
		mAsyncHttpClient.post(HttpUrls.STORETRUCKCOLLECT, params, Handler);
	}

	/**
	 * 删除收藏
	 * 
	 * @param Handler
	 */
	public static void requestHttpDeleteCollect(String carIds, String userId, AsyncHttpResponseHandler Handler) {
		// Same endpoint and keys as doHttpDeleteCollect (ids, userid); only the argument order
		// differs.
		RequestParams params = new RequestParams();
		params.put("ids", carIds);
		params.put("userid", userId);
		mAsyncHttpClient.get(HttpUrls.DELETECOLLECT, params, Handler);
	}

	/**
	 * 删除收藏_通过车源Id
	 * 
	 * @param Handler
	 */
	public static void deleteCollectByCarId(String carIds, String userId, String carType, AsyncHttpResponseHandler Handler) {
		RequestParams params = new RequestParams();
		// Deletes by truck id plus type instead of by collect-record ids, against
		// DELETECOLLECTBYCARID.
		params.put("truckid", carIds);
		params.put("userid", userId);
		params.put("type", carType);
		mAsyncHttpClient.get(HttpUrls.DELETECOLLECTBYCARID, params, Handler);
	}

	/**
	 * 收藏列表
	 * 
	 * @param Handler
	 */
	public static void doHttpMyCollectList(String userid, int page, AsyncHttpResponseHandler Handler) {
		RequestParams params = new RequestParams();
		params.put("userid", userid);
		// Paged with pageSize 10, and sort is always sent with an empty value.
		params.put("page", page);
		params.put("pageSize", 10);
		params.put("sort", "");
		mAsyncHttpClient.get(HttpUrls.COLLECTLIST, params, Handler);
	}

	/**
	 * 车源详情
	 * 
	 * @param Handler
	 */
	public static void requestHttpCaeDetails(int carId, AsyncHttpResponseHandler Handler) {
		RequestParams params = new RequestParams();
		params.put("id", carId);
		// uId is taken from sharedUtils, so the current stored user is sent with every detail
		// request.
		params.put("uId", sharedUtils.getUserId());
		mAsyncHttpClient.get(HttpUrls.CARDETAILS, params, Handler);
		// Prints the endpoint and the parameters to standard output after queuing the request.
		// Because the call is asynchronous, this line can run before any response arrives.
		System.out.println(HttpUrls.CARDETAILS + "    " + params.toString());
	}

	/**
	 * 供应商端更新车辆信息
	 * 
	 * @param str
	 * @param Handler
	 */
	public static void requestHttpUpdateSellingCar(String str, AsyncHttpResponseHandler Handler) {
		RequestParams params = new RequestParams();
		// The caller supplies the full JSON payload, which is sent as the form field jsonData.
		params.put("jsonData", str);
		mAsyncHttpClient.post(HttpUrls.UPDATESELLINGCAR, params, Handler);
	}

	/**
	 * 联系卖家
	 * 
	 * @param Handler
	 */
	public static void requestHttpCreateconnect(String id, int ruckid, AsyncHttpResponseHandler Handler) {
		RequestParams params = new RequestParams();
		params.put("id", id);
		// The int ruckid is sent under truckid, next to id.
		params.put("truckid", ruckid);
		mAsyncHttpClient.post(HttpUrls.CREATECONNECT, params, Handler);
	}

	/**
	 * 获取搜索条件
	 * 
	 * @param Handler
	 */
	public static void requestSearchCondition(AsyncHttpResponseHandler Handler) {
		// Plain GET with no parameters.
		mAsyncHttpClient.get(HttpUrls.CONDITION, Handler);
	}

	/**
	 * 检测升级信息
	 * 
	 * @param Handler
	 */
	public static void requestHttpCheckUpdate(AsyncHttpResponseHandler Handler) {
		RequestParams params = new RequestParams();
		// mobileType is always "2". customerId is added only when sharedUtils reports a login, so
		// the server gets one parameter or two.
		params.put("mobileType", "2");
		if (sharedUtils.getIsLogin()) {
			params.put("customerId", sharedUtils.getUserId());
		}
		mAsyncHttpClient.get(HttpUrls.CHECKUPDATE, params, Handler);
	}

	/**
	 * 下载apk
	 * 
	 * @param Handler
	 */
	public static void dottpHttpDownApk(String url, AsyncHttpResponseHandler Handler) {
		// Requests the url given by the caller, not one from HttpUrls. The response body is left
		// to Handler to consume.
		mAsyncHttpClient.get(url, Handler);
	}

	/**
	 * Banner
	 * 
	 * @param Handler
	 */
	public static void requestHttpBannerList(AsyncHttpResponseHandler Handler) {
		// Plain GET with no parameters.
		mAsyncHttpClient.get(HttpUrls.BANNERMAIN, Handler);
	}

	/**
	 * 浏览记录
	 * 
	 * @param Handler
	 */
	public static void requestHttpBrowseRecord(String id, int page, boolean ishome, AsyncHttpResponseHandler Handler) {
		RequestParams params = new RequestParams();
		params.put("userid", id);
		// page is sent under the key number.
		params.put("number", page);
		// ishome picks MYBROWSERECORD; otherwise BROWSERECORD gets the same userid and number
		// parameters.
		if (ishome) {
			mAsyncHttpClient.get(HttpUrls.MYBROWSERECORD, params, Handler);
		} else {
			mAsyncHttpClient.get(HttpUrls.BROWSERECORD, params, Handler);
		}
	}

	// 请求删除浏览记录数据

	public static void requestHttpDeleteBrowseRecord(String id, AsyncHttpResponseHandler Handler) {
		RequestParams params = new RequestParams();
		// A single id is sent as a POST form field.
		params.put("id", id);
		mAsyncHttpClient.post(HttpUrls.DELETEBROWSERECORD, params, Handler);
	}

	/**
	 * 首页“更多”
	 * 
	 * @param Handler
	 */
	public static void dohttoGetHomeMore(AsyncHttpResponseHandler Handler) {
		// Plain GET with no parameters.
		mAsyncHttpClient.get(HttpUrls.HOMEINDEX, Handler);
	}

	/**
	 * 车源列表
	 * 
	 * @param Handler
	 */
	public static void requestHttpCarList(String province, String city, String keyword, String sortId, String brand,
			String series, String price, String mileage, String cardtime, String source, String model,
			String truckType,
			String emission, String caryear, String extendPeriod, String sortType, int page, AsyncHttpResponseHandler Handler) {
		// Each filter argument is sent under a key of the same name. The page size is fixed at
		// page.size 10, and the request is sent as POST, unlike getInventoryCar, which uses GET.
		RequestParams params = new RequestParams();
		params.put("province", province);
		params.put("city", city);
		params.put("keyword", keyword);
		params.put("sortId", sortId);
		params.put("brand", brand);
		params.put("series", series);
		params.put("price", price);
		params.put("mileage", mileage);
		params.put("cardtime", cardtime);
		params.put("source", source);
		params.put("model", model);
		params.put("truckType", truckType);
		params.put("emission", emission);
		params.put("caryear", caryear);
		params.put("extendPeriod", extendPeriod);
		params.put("sortType", sortType);
		params.put("page", page);
		params.put("page.size", 10);
		mAsyncHttpClient.post(HttpUrls.TRUCKLISD, params, Handler);
		// Logs the endpoint and parameters to standard output after the request is queued.
		System.out.println(HttpUrls.TRUCKLISD + " " + params.toString());
	}

	public static void dohttpGetWelcomeBg(String type, AsyncHttpResponseHandler Handler) {
		RequestParams params = new RequestParams();
		// mobileType is fixed at "2", and the type argument is sent as imageType.
		params.put("mobileType", "2");
		params.put("imageType", type);
		mAsyncHttpClient.get(HttpUrls.SHOWIMG, params, Handler);

	}

	/**
	 * 个人代办中提交代办信息
	 * 
	 * @param Handler
	 */
	public static void doHttpSubmitConsignedInfo(String uid, String name, String tel, String cTypeId, String city, AsyncHttpResponseHandler Handler) {
		RequestParams params = new RequestParams();
		// Goes through mAsyncHttp, not the main client. cTypeId is sent under ctype.
		params.put("uid", uid);
		params.put("name", name);
		params.put("city", city);
		params.put("tel", tel);
		params.put("ctype", cTypeId);
		mAsyncHttp.post(HttpUrls.SUBMIT_CONSIGNED_INFO, params, Handler);
	}

	/**
	 * 查询代办服务
	 * 
	 * @param cid
	 * @param page
	 * @param Handler
	 */
	public static void doHttpGetAppRaiserList(String cid, int page, AsyncHttpResponseHandler Handler) {
		RequestParams params = new RequestParams();
		params.put("cid", cid);
		// The page is turned into a string by concatenation, e.g. 3 becomes "3", the same value
		// put(String, int) would send.
		params.put("page", page + "");
		mAsyncHttpClient.get(HttpUrls.SURVEYORLIST, params, Handler);
	}

	/**
	 * 看车列表
	 * 
	 * @param handler
	 */
	public static void getInventoryCar(String sortId, String keyword, String price, String model, String power, String emission, String caryear, String oiltype, String motor, String driveform, String sortType, String cityId, String page, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		// Each filter argument is sent under a key matching its parameter name. Here page is
		// already a String and page.size is fixed at 10, and all of it travels in one GET query
		// string.
		params.put("sortId", sortId);
		params.put("keyword", keyword);
		params.put("price", price);
		params.put("power", power);
		params.put("emission", emission);
		params.put("caryear", caryear);
		params.put("oiltype",oiltype);
		params.put("motor", motor);
		params.put("driveform", driveform);
		params.put("sortType", sortType);
		params.put("model", model);
		params.put("cityId", cityId);
		params.put("page", page);
		params.put("page.size", 10);

		mAsyncHttpClient.get(HttpUrls.INVENTORY_CAR, params, handler);

	}

	/**
	 * 看车列表车辆信息
	 * 
	 * @param handler
	 */
	public static void getInventoryCarDetails(int carId, String userId, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		// carId is converted explicitly with String.valueOf before being sent as truckid,
		// alongside userid.
		params.put("truckid", String.valueOf(carId));
		params.put("userid", userId);

		mAsyncHttpClient.get(HttpUrls.INVENTORY_CAR_DETAILS, params, handler);
		System.out.println(HttpUrls.INVENTORY_CAR_DETAILS + "    " + params.toString());
	}

	
	
	
	/**
	 * 浏览过车源的客户列表
	 * 
	 * @param carId
	 * @param Handler
	 */
	public static void requestHttpViewrecord(int carId, AsyncHttpResponseHandler Handler) {
		RequestParams params = new RequestParams();
		// count is always sent as 1, together with the truck id.
		params.put("truckid", carId);
		params.put("count", 1);
		mAsyncHttpClient.get(HttpUrls.VIEWRECORD, params, Handler);
	}

	
	
	
	/**
	 * 调整价格
	 */
	public static void dohtttpMywantEdipt(String carId, String userId, String price, AsyncHttpResponseHandler Handler) {
		RequestParams params = new RequestParams();
		// carId goes out as id and userId as uId, with the new price, all in the query string of a
		// GET.
		params.put("id", carId);
		params.put("uId", userId);
		params.put("price", price);
		mAsyncHttpClient.get(HttpUrls.DUTYEDITP, params, Handler);
		// Logs the endpoint and parameters to standard output after queuing.
		System.out.println(HttpUrls.DUTYEDITP + " " + params.toString());
	}

	
	
	
	/**
	 * 卖车（用户 id 取自本地登录信息）
	 */
	public static void dohttpSellCar(String carId, String userId, String price, AsyncHttpResponseHandler Handler) {
		RequestParams params = new RequestParams();
		// carId is sent under tId, with price, in a POST body.
		params.put("tId", carId);
		params.put("uId", sharedUtils.getUserId());
		params.put("price", price);
		mAsyncHttpClient.post(HttpUrls.TRUCKSALE, params, Handler);
	}

	
	/**
	 * 投诉建议
	 * 
	 * @param Handler
	 */
	public static void requestHttpCreatecomplain(String type, String text, String ruckid, String mobile, AsyncHttpResponseHandler Handler) {
		RequestParams params = new RequestParams();
		// Sent as complaintype, complaintext, truckid (from ruckid) and mobile.
		params.put("complaintype", type);
		params.put("complaintext", text);
		params.put("truckid", ruckid);
		params.put("mobile", mobile);
		mAsyncHttpClient.post(HttpUrls.CREATECOMPLAIN, params, Handler);

	}

	/**
	 * 新车解惑
	 * 
	 * @param Handler
	 */
	public static void doHttpNewCarJH(int pageNo, AsyncHttpResponseHandler Handler) {
		RequestParams params = new RequestParams();
		// Carries no user id, only paging: pageNo, with pageSize 10.
		params.put("pageNo", pageNo);
		params.put("pageSize", 10);
		mAsyncHttpClient.get(HttpUrls.NEWCARJH, params, Handler);
	}

	/**
	 * 我已成交的车
	 * 
	 * @param uid
	 */
	public static void getDeteledPurchaseTruck(String uid, AsyncHttpResponseHandler Handler) {
		RequestParams params = new RequestParams();
		// Prints the uid to standard output before the request is built.
		System.out.println("uid:" + uid);
		params.put("uid", uid);
		mAsyncHttpClient.get(HttpUrls.PURCHASE_DETELEDTRUCK, params, Handler);
	}

	/**
	 * 更新供货记录
	 * 
	 * @param uid
	 */
	public static void requestHttpUpdate(String uid, int tid, AsyncHttpResponseHandler Handler) {
		RequestParams params = new RequestParams();
		// uid and the int tid are sent as GET query parameters.
		params.put("uid", uid);
		params.put("tid", tid);
		mAsyncHttpClient.get(HttpUrls.MYRELEAST_UPDATE_CAR, params, Handler);
	}

	/**
	 * 车源顶置
	 * 
	 * @param uid
	 * @param tid
	 */
	public static void requestHttpTop(String uid, int tid, AsyncHttpResponseHandler Handler) {
		RequestParams params = new RequestParams();
		// Same uid and tid keys as requestHttpUpdate, but posted to the top-line endpoint.
		params.put("uid", uid);
		params.put("tid", tid);
		mAsyncHttpClient.post(HttpUrls.MYRELEAST_TOPLINE_CAR, params, Handler);
	}

	/**
	 * 申请抱怨
	 */
	public static void doHttpCreateordercomplain(String orderid, String content, String type, AsyncHttpResponseHandler Handler) {
		RequestParams params = new RequestParams();
		params.put("orderId", orderid);
		// customerId comes from sharedUtils, and the third argument, type, is sent under the key
		// tel.
		params.put("customerId", sharedUtils.getUserId());
		params.put("content", content);
		params.put("tel", type);
		mAsyncHttpClient.post(HttpUrls.CREATEORDERCOMPLAIN, params, Handler);
	}

	/**
	 * 调用 车源录入
	 * 
	 * @param str
	 * @param Handler
	 */
	public static void requestHttpSellingCar(String str, AsyncHttpResponseHandler Handler) {
		RequestParams params = new RequestParams();
		// The caller supplies the full JSON payload, which is sent as the form field jsonData.
		params.put("jsonData", str);
		mAsyncHttpClient.post(HttpUrls.SELLINGCAR, params, Handler);
	}

	/**
	 * 赛车券页面
	 * 
	 * @param userId
	 * @param Handler
	 */
	public static void getTicketList(String userId, AsyncHttpResponseHandler Handler) {
		RequestParams params = new RequestParams();
		// Only userid is sent, as a GET query parameter.
		params.put("userid", userId);
		mAsyncHttpClient.get(HttpUrls.WALLET_TICKETS, params, Handler);
	}

}
