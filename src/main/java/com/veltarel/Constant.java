/*
 * Holds shared constants: a project name, two status codes, and the server paths used for
 * requests. Most paths are relative (such as "user/login"), with no host, while others are already
 * joined to IP_SERVICE here, and OUT_LOGIN and IS_OUT are written out in full. A caller must
 * therefore check which kind a constant is before using it as a request address, since adding a
 * base to a full address, or leaving it off a relative path, gives a broken one.
 */
package com.veltarel;

public class Constant {

	/**
	 * Project name string; nothing in this class uses it.
	 */
	public final static String PROJECT_ROOT = "MYGX";

	/**
	 * These two share their values with the HTTP status codes for not found (404) and OK (200).
	 */
	public final static int JSON_ERROR = 404;
	public final static int JSON_SUCCESS = 200;
	// 服务器地址
	public final static String IP_SERVICE = "https://www.shop.example/tp/";
	/**
	 * Site root without the "tp/" segment; only SHAREPICTURE here is built on it.
	 */
	public final static String IP_SERVICE2 = "https://www.shop.example/";
	/**
	 * Computed once when the class loads, as IP_SERVICE2 followed by "displayImg".
	 */
	public final static String SHAREPICTURE=IP_SERVICE2+"displayImg";

	/**********
	 * 用户验证相关
	 ************/
	// 获取验证码
	public final static String GET_CAPTCHA = "user/get_captcha";
	// 检验验证码是否正确
	public final static String CHECKCAPTCHA = "user/checkCaptcha";
	// 登录接口
	public final static String LOGIN = "user/login_ios";
	// 退出登录接口
	public final static String OUT_LOGIN = "https://www.shop.example/tp/user/outlogin_ios";
	// 判断是否退出登录接口
	public final static String IS_OUT = "https://www.shop.example/tp/user/isOut_ios";
	// 注册接口
	public final static String REGISTER = "user/register";
	// 忘记密码
	public final static String FORGETPASSWORD="User/forgetPassword";
	// 身份信息
	public final static String MYINFO = "user/my_msg";
	// 验证用户名是否存在
	public final static String ISREGITER = "user/isRegister";
	// 删除收货地址
	public final static String ISDELETE = "user/deleteAdd";
	// 意见反馈
	public final static String FEEDBACK = "user/agree_back";
	// 修改密码
	public final static String MODIFYPASSWORD = "user/modifyPassword";
	// 获取收藏列表
	public final static String COLLECTED = IP_SERVICE + "front/collected";
	// 删除收藏
	public final static String DELETESHOUCANG = "front/deleteCollected";

	/***************** 我的地址--------------------------------- */
	// 获取地址
	public final static String GETADDLIST = IP_SERVICE + "User/getAddList";
	// 修改默认地址
	public final static String SETADDLIST = "User/setDefaultAddress";
	// 添加收货地址
	public final static String ADDUSERADDRESS = "User/addUserAddress";
	// 删除收货地址
	public final static String DELETEADD = "User/deleteAdd";
	// 获取省份
	public final static String PROVINCE = "User/province";
	// 获取市区
	public final static String CITY = "User/city";
	// 修改昵称
	public final static String MODIFYNICKNAME = "User/modifyNickname";
	// 修改昵称时检测是否能修改
    public final static String NICKNAME_OLD="User/nickname_old";
	/********* 代金券**************************/
	// 获取优惠券列表
	public final static String BUSSINESSCODE = "user/getCode";
	// 获取当前jb数量并发送code换jb
	public final static String ADDBONUS = "user/userAddBonus";
	/*************** 首页的相关---------------------------------------------*/
	// 获取商品列表
	public final static String GOODS = "front/cat_goods";
	/**
	 * Capital "Front", unlike the lowercase "front/" paths, is kept as written, since a server may
	 * treat path case as significant.
	 */
	public static final String GOODS_DETAIL="Front/goods_detail";
	// 获取分类列表
	public final static String GETSIZE = "front/getSize";
	/**
	 * Like GETSIZE, this and the next two are relative paths that need a base before they can be
	 * requested.
	 */
	public final static String GETCOLOR = "front/getColor";
	public final static String GETCATE = "front/getCate";
	public final static String CATEGORY = "front/category";
	// 添加到收藏
	public final static String ADDTOCOLLECTION = "front/addToCollection";
	// 上传用户图片
	public final static String UPLOADUSERIMAGE = "user/uploadUserImage";
	// 搜索商品
	public final static String FOUND_SEARCHNET = "front/search";
	// 前台接口--------------------------------------------------
	// 首页轮播图
	public final static String IMGCAROUSEL = "Front/imgCarousel";
	// 网上寻货
	public final static String SEARCH = IP_SERVICE + "front/search";
	// 最新列表
	public final static String MOSTNEW = "front/mostNew";
	// 搭配箱列表
	public final static String CLOTHESBOX = "front/clothesBox";
	// 搭配列表------------------------------------
	//本期穿搭 
	public final static String PEOPLE_KEY = IP_SERVICE + "front/people_key";
	//魔法袋
	public final static String MAGIC_BAG = IP_SERVICE + "user/magicBag";
	//分类列表--------------------
	public final static String CATE_GOODS_UP = IP_SERVICE + "front/cat_goods_up";
	//购物车--------------------
	public final static String CREATE_ORDER = IP_SERVICE + "front/createOrder";
	//删除商品
	public final static String DELETE_CLOTHES = IP_SERVICE + "front/delClothes";
	//结算后的支付界面
	public final static String GOPAY = IP_SERVICE + "front/goPay";
	// 我的订单
	// 订单列表
	public final static String ORDER_LIST = IP_SERVICE + "front/orderList";
	// 退款
	public final static String RETURN_GOODS = IP_SERVICE + "front/returnGoods";
	// 取消订单
	public final static String CANCEL_ORDER = IP_SERVICE + "front/cancelOrder";
	// 确认收货
	public final static String CONFIRM_RECEIVED = IP_SERVICE + "front/confirmReceived";
	// 物流信息
	public final static String ORDERTRACE =IP_SERVICE + "front/orderTrace";
    //用户协议
	public final static String USER_AGREEMENT = IP_SERVICE + "front/user_agreement";
	
	//关于我们
	public final static String ABOUT_US = "front/about_us";
	//帮助中心
	public final static String HELP_CENTER = "front/help_center";
	//添加到搭配
	public final static String ADDCLOTHESBOX = "front/addClothesBox";
}
