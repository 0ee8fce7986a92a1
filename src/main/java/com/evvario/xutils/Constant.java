/*
 * Holds the app's server addresses, request paths and two status codes as compile-time constants.
 * Some entries are bare paths with no host. Others are full URLs, built by prefixing IP_SERVICE,
 * by prefixing IP_SERVICE2 plus "tp/", or written out literally, so a caller must know which form
 * it holds.
 */
package com.evvario.xutils;

/**
 * 常量类
 */
public class Constant {
	public static final String PROJECT_ROOT = "MYGX";// 项目根目录名
	//外网服务器
	public static final String IP_SERVICE = "https://www.shop.example/tp/";
	/**
	 * The host root without "tp/". Entries built on it add "tp/" themselves, which gives the same
	 * prefix as IP_SERVICE.
	 */
	public static final String IP_SERVICE2 = "https://www.shop.example/";
	/**
	 * Written as a literal full URL, so it does not follow a change to IP_SERVICE.
	 */
	public static final String MAGIC_BAG = "https://www.shop.example/tp/user/magicBag";

	/**
	 * Paths from here down carry no host. Their case ("user/" vs "User/", "front/" vs "Front/") is
	 * kept exactly as written.
	 */
	public static final String REGISTER = "user/register";// 注册
	public static final String CHECKCAPTCHA = "user/checkCaptcha";// 验证验证码
	public static final String GET_CAPTCHA = "user/get_captcha";// 获取验证码
	public static final String ISREGITER = "user/isRegister";// 判断是否注册
	public static final String FEEDBACK = "user/agree_back";// 意见反馈
	public static final String MYINFO = "user/my_msg";// 我的
    public static final String MODIFYNICKNAME = "User/modifyNickname";//修改昵称
	public static final String UPLOADUSERIMAGE = "user/uploadUserImage";//上传用户图像
	public static final String MODIFYPASSWORD = "user/modifyPassword";//修改密码
	public static final String LOGIN = "user/login_ios";// 登录
	/**
	 * ISDELETE and DELETEADD differ only in the case of "user" vs "User".
	 */
	public static final String ISDELETE = "user/deleteAdd";// 删除地址

	public static final String DELETESHOUCANG = "front/deleteCollected";//移除收藏
	public static final String GETSIZE = "front/getSize";//获取尺码
	public static final String  GETCOLOR = "front/getColor";//获取颜色
	public static final String ADDTOCOLLECTION = "front/addToCollection";//商品加入收藏
	/**
	 * These are integer codes rather than paths. 200 and 404 match the HTTP success and not-found
	 * codes.
	 */
	public static final int JSON_SUCCESS = 200;// json成功
	public static final int JSON_ERROR = 404;// json失败

	public static final String HELP_CENTER = "front/help_center";//获取帮助中心
	public static final String ABOUT_US= "front/about_us";//获取关于我们

	public static final String IMGCAROUSEL = "Front/imgCarousel";//获取首页轮播商品
	public static final String GETCATE = "front/getCate";//商品分类
	public static final String GOODS = "front/cat_goods";//获取分类商品
	public static final String MOSTNEW = "front/mostNew";//获取最新上架商品
	public static final String ADDCLOTHESBOX = "front/addClothesBox";//添加到衣橱
	public static final String CLOTHESBOX = "front/clothesBox";//衣橱
	/**
	 * Unlike the bare paths around it, this already includes IP_SERVICE, so it is a full URL.
	 * Prefixing the host again would double it.
	 */
	public static final String DELETE_CLOTHES = IP_SERVICE+"front/delClothes";//删除衣橱
	public static final String GOODS_DETAIL = "Front/goods_detail";//获取单个商品信息
	public static final String FOUND_SEARCHNET = "front/search";//发现大搜索
	public static final String PROVINCE = "User/province";//获取省
	public static final String CITY = "User/city";//获取市
	public static final String ADDUSERADDRESS = "User/addUserAddress";//添加用户地址
	public static final String NICKNAME_OLD = "User/nickname_old";//验证旧密码
	public static final String FORGETPASSWORD = "User/forgetPassword";//忘记密码
	public static final String COLLECTED = IP_SERVICE+"front/collected";//获取收藏
	public static final String SETADDLIST = "User/setDefaultAddress";//设置默认地址
	public static final String GETADDLIST = IP_SERVICE+"User/getAddList";//获取地址列表

    public static final String DELETEADD = "User/deleteAdd";//删除地址

	public static final String OUT_LOGIN = IP_SERVICE+"user/outlogin_ios";//退出登录
	public static final String CREATE_ORDER = IP_SERVICE+"front/createOrder";//生成订单
	public static final String GOPAY = IP_SERVICE+"front/goPay";//付款
	public static final String RETURN_GOODS = IP_SERVICE2+"tp/front/returnGoods";//申请售后
	public static final String CATE_GOODS_UP = IP_SERVICE2+"tp/front/cat_goods_up";//分类商品
	public static final String SEARCH = IP_SERVICE2+"tp/front/search";//搜索
	public static final String USER_AGREEMENT = IP_SERVICE2+"tp/front/user_agreement";//用户协议
	/**
	 * IS_OUT and OUT_LOGIN carry the same description but point at different paths.
	 */
	public static final String IS_OUT = IP_SERVICE+"user/isOut_ios";//退出登录
	/**
	 * This and PEOPLE_KEY repeat the IP_SERVICE prefix literally rather than referencing it.
	 */
	public static final String ORDERTRACE = "https://www.shop.example/tp/front/orderTrace";//订单跟踪
	public static final String PEOPLE_KEY = "https://www.shop.example/tp/front/people_key";//大家都在搜
	public static final String CONFIRM_RECEIVED = IP_SERVICE2+"tp/front/confirmReceived";//确认收货
	public static final String ORDER_LIST = IP_SERVICE2+"tp/front/orderList";// 订单列表
	public static final String CANCEL_ORDER = IP_SERVICE2+"tp/front/cancelOrder";// 取消订单
}
