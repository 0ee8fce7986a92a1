/* The shop server stand-in: its state (loaded from seed.json, then changed by what clients send) and the logic of
 * every /tp/ route the app calls. Answers are shaped as the app's callers read them. */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class ShopData {
	static final String SITE = "http://www.shop.example/";
	private static final long DAY = 86400;
	private static final int PAGE = 10;
	private static final String[] STEPS = {"订单还未确认，请稍等", "订单已确认,等待配送", "已经配送", "您已收到货", "您已退回货"};
	/** order_status of each step: unconfirmed, confirmed, shipped, received, returning; then 7 returned, 2 cancelled */
	private static final String FLOW = "01564";
	private static final String OPEN = "0156";

	private final Path seed;
	private final Path outbox;
	private final Random random = new Random();
	private final Map<String, String> captchas = new HashMap<>();
	private final Map<String, byte[]> uploads = new HashMap<>();
	private JSONObject db;

	ShopData(Path seed, Path outbox) throws IOException {
		this.seed = seed;
		this.outbox = outbox;
		reset();
	}

	/** Reloads the seed; its times are days from now. */
	synchronized void reset() throws IOException {
		db = JSON.parseObject(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8), Feature.OrderedField);
		captchas.clear();
		uploads.clear();
		long now = now();
		for (JSONObject u : rows("users")) {
			JSONArray vip = (JSONArray) u.remove("vip");
			u.put("vip_start", vip == null ? 0 : now + vip.getLongValue(0) * DAY);
			u.put("vip_end", vip == null ? 0 : now + vip.getLongValue(1) * DAY);
		}
		for (JSONObject b : rows("bonuses")) {
			b.put("send_end_date", now + b.getLongValue("end_days") * DAY);
			b.put("used_time", b.getBooleanValue("used") ? now - DAY : 0);
		}
		for (JSONObject c : rows("codes")) {
			c.put("send_end_date", now + c.getLongValue("end_days") * DAY);
		}
		for (JSONObject c : rows("collections")) {
			c.put("add_time", now - c.getLongValue("ago") * DAY);
		}
		for (JSONObject m : rows("messages")) {
			m.put("msg_time", now - m.getLongValue("ago") * DAY);
		}
		for (JSONObject o : rows("orders")) {
			long time = now - o.getLongValue("ago") * DAY;
			JSONArray goods = new JSONArray();
			for (Object id : o.getJSONArray("goods")) {
				JSONObject g = find("goods", "goods_id", (String) id);
				goods.add(item(g, g.getJSONArray("colors").getString(0), g.getJSONArray("sizes").getString(0)));
			}
			String status = o.getString("status");
			fillOrder(o, time, find("addresses", "address_id", o.getString("address_id")), goods);
			int steps = status.equals("7") ? 5 : status.equals("2") ? 1 : FLOW.indexOf(status) + 1;
			for (int i = 0; i < steps; i++) {
				step(o, i, time + i * DAY / 4);
			}
			o.put("order_status", status);
		}
	}

	synchronized byte[] upload(String path) {
		return uploads.get(path);
	}

	/** Size of the newest edition's file when the path names it, else -1. */
	synchronized int editionSize(String path) {
		JSONObject e = db.getJSONObject("edition");
		return path.equalsIgnoreCase("/" + e.getString("file")) ? e.getIntValue("size") : -1;
	}

	/** Title of a page the seed names (help, about us, agreement, share, a goods description), else null. */
	synchronized String pageTitle(String path) {
		for (Object o : db.getJSONObject("pages").values()) {
			JSONObject page = (JSONObject) o;
			if (page.getString("url").substring(SITE.length() - 1).equalsIgnoreCase(path)) {
				return page.getString("title");
			}
		}
		if (path.startsWith("/goods/") && path.endsWith(".html")) {
			JSONObject g = find("goods", "goods_id", path.substring(7, path.length() - 5));
			return g == null ? null : g.getString("goods_name") + "：" + g.getString("goods_desc");
		}
		return null;
	}

	/** Answers one route (lower case, without "/tp/"), or null when there is no such route. */
	synchronized JSONObject call(String route, Map<String, String> p, Map<String, byte[]> files) throws IOException {
		String uid = p.containsKey("user_id") ? s(p, "user_id") : s(p, "uid");
		JSONObject user = find("users", "user_id", uid);
		String phone = s(p, "phone");
		switch (route) {
		// 用户
		case "user/register":
			return register(phone, s(p, "password"), s(p, "nickname").trim(), s(p, "invite_code").trim());
		case "user/get_captcha":
			return captcha(phone);
		case "user/checkcaptcha": {
			JSONObject u = find("users", "phone", phone);
			if (u == null) {
				return res("0", "请先注册", null);
			}
			if (!takeCaptcha(phone, s(p, "captcha"))) {
				return res("0", "验证码错误", null);
			}
			u.remove("pending");
			return res("1", "注册成功", null);
		}
		case "user/login_ios": {
			JSONObject u = find("users", "phone", phone);
			if (u == null || !u.getString("password").equals(s(p, "password"))) {
				return res("0", "手机号或密码错误", null);
			}
			if (u.containsKey("pending")) {
				return res("0", "请先完成短信验证", null);
			}
			if (p.containsKey("unique")) {
				u.put("unique", p.get("unique"));
			}
			return res("1", "登录成功",
					obj("user_name", phone).fluentPutAll(pick(u, "user_id", "nickname", "user_pic", "user_rank")));
		}
		case "user/isout_ios": {
			String last = user == null ? null : user.getString("unique");
			return res("1", "", obj("is_out", last != null && !last.equals(s(p, "unique")) ? "1" : "0"));
		}
		case "user/isregister": {
			JSONObject u = find("users", "phone", phone);
			return u != null && !u.containsKey("pending") ? res("1", "该手机号已注册", null) : res("0", "该手机号未注册", null);
		}
		case "user/forgetpassword": {
			JSONObject u = find("users", "phone", phone);
			if (u == null || u.containsKey("pending")) {
				return res("0", "该手机号未注册", null);
			}
			if (s(p, "password").length() < 6) {
				return res("0", "密码长度不能少于6位", null);
			}
			if (!takeCaptcha(phone, s(p, "captcha"))) {
				return res("0", "验证码错误", null);
			}
			u.put("password", s(p, "password"));
			return res("1", "修改成功", null);
		}
		case "user/modifypassword": {
			JSONObject u = find("users", "phone", phone);
			if (u == null || !u.getString("password").equals(s(p, "old_pwd"))) {
				return res("0", "原密码错误", null);
			}
			if (s(p, "new_pwd").length() < 6) {
				return res("0", "新密码长度不能少于6位", null);
			}
			if (!s(p, "new_pwd").equals(s(p, "confirm_pwd"))) {
				return res("0", "两次输入的新密码不一致", null);
			}
			u.put("password", s(p, "new_pwd"));
			return res("1", "修改成功，请重新登录", null);
		}
		case "user/modifynickname":
			if (user == null) {
				return res("0", "请先登录", null);
			}
			if (s(p, "nickname").trim().isEmpty()) {
				return res("0", "昵称不能为空", null);
			}
			user.put("nickname", s(p, "nickname").trim());
			return res("1", "修改成功", null);
		case "user/nickname_old":
			return user == null ? res("0", "请先登录", null) : res("1", "", user.getString("nickname"));
		case "user/uploaduserimage": {
			byte[] image = files.get("image");
			if (user == null || image == null) {
				return res("0", user == null ? "请先登录" : "请选择图片", null);
			}
			String name = s(p, "image").toLowerCase();
			String path = "/data/avatar/" + uid + "_" + (uploads.size() + 1)
					+ (name.endsWith(".jpg") || name.endsWith(".jpeg") ? ".jpg" : ".png");
			uploads.put(path, image);
			user.put("user_pic", SITE + path.substring(1));
			return res("1", "上传成功", user.getString("user_pic"));
		}
		case "user/my_msg": {
			JSONArray list = new JSONArray();
			for (JSONObject m : sorted(filter("messages", "user_id", uid), "msg_time", true)) {
				list.add(pick(m, "msg_id", "msg_title", "msg_content", "msg_type", "msg_time"));
			}
			return res("1", "", list);
		}
		case "user/agree_back":
			if (user == null) {
				return res("0", "请先登录", null);
			}
			if (s(p, "msg_title").trim().isEmpty() || s(p, "msg_content").trim().isEmpty()) {
				return res("0", "请填写标题和内容", null);
			}
			add("messages", "msg_id", obj("user_id", uid, "msg_title", s(p, "msg_title"), "msg_content", s(p, "msg_content"),
					"msg_type", s(p, "msg_type"), "msg_time", now()));
			return res("1", "提交成功", null);
		case "user/magicbag":
			return magicBag(user);
		case "user/newedition": {
			JSONObject e = db.getJSONObject("edition");
			return obj("code", "1", "msg", "", "edition", e.getString("edition"), "file", e.getString("file"));
		}
		case "user/getcode": {
			if (user == null || !user.getString("user_rank").equals("3")) {
				return res("0", "您还不是商家", null);
			}
			JSONArray list = new JSONArray();
			for (JSONObject c : filter("codes", "user_id", uid)) {
				list.add(pick(c, "bonus_sn", "type_name", "type_money", "min_goods_amount", "send_end_date")
						.fluentPut("is_used", c.getString("used_by").isEmpty() ? "0" : "1"));
			}
			return res("1", "", list);
		}
		case "user/useraddbonus":
			return addBonus(user, s(p, "bonus_sn").trim());
		// 地址
		case "user/getaddlist": {
			JSONArray list = new JSONArray();
			if (user != null) {
				for (JSONObject a : filter("addresses", "user_id", uid)) {
					list.add(a.getString("address_id").equals(user.getString("address_id")) ? 0 : list.size(), address(a));
				}
			}
			return res("1", "", list);
		}
		case "user/adduseraddress":
			return saveAddress(user, p);
		case "user/deleteadd": {
			JSONObject a = owned("addresses", "address_id", s(p, "address_id"), uid);
			if (a == null) {
				return res("0", "地址不存在", null);
			}
			db.getJSONArray("addresses").remove(a);
			if (a.getString("address_id").equals(user.getString("address_id"))) {
				List<JSONObject> rest = filter("addresses", "user_id", uid);
				user.put("address_id", rest.isEmpty() ? "" : rest.get(0).getString("address_id"));
			}
			return res("1", "删除成功", null);
		}
		case "user/setdefaultaddress": {
			JSONObject a = owned("addresses", "address_id", s(p, "add_id"), uid);
			if (a == null) {
				return res("0", "地址不存在", null);
			}
			user.put("address_id", a.getString("address_id"));
			return res("1", "设置成功", null);
		}
		case "user/province":
		case "user/city": {
			String parent = route.equals("user/province") ? "0"
					: p.containsKey("region_id") ? s(p, "region_id") : s(p, "parent_id");
			JSONArray list = new JSONArray();
			for (JSONObject r : filter("regions", "parent_id", parent)) {
				list.add(pick(r, "region_id", "region_name"));
			}
			return res("1", "", list);
		}
		// 商品
		case "front/imgcarousel":
			return res("1", "", db.getJSONArray("ads"));
		case "front/category":
		case "front/getcate":
			return res("1", "", db.getJSONArray("categories"));
		case "front/getcolor":
			return res("1", "", db.getJSONArray("colors"));
		case "front/getsize":
			return res("1", "", db.getJSONArray("sizes"));
		case "front/mostnew":
		case "front/people_key": {
			boolean popular = route.equals("front/people_key");
			List<JSONObject> all = sorted(rows("goods"), popular ? "click_count" : "goods_id", true);
			JSONArray list = new JSONArray();
			for (JSONObject g : page(all, s(p, "last_id"))) {
				list.add(pick(g, popular ? new String[] {"goods_id", "goods_name", "shop_price", "goods_number"}
						: new String[] {"goods_id", "goods_name", "shop_price"}).fluentPut("tgoods_img", SITE + g.getString("img")));
			}
			return res("1", "", list);
		}
		case "front/cat_goods_up":
		case "front/search": {
			boolean search = route.equals("front/search");
			String cat = s(p, search ? "cate" : "cat_id");
			boolean all = cat.isEmpty() || cat.equals("0") || cat.equals(rows("categories").get(0).getString("cat_id"));
			List<JSONObject> found = new ArrayList<>();
			for (JSONObject g : sorted(rows("goods"), "goods_id", true)) {
				String name = g.getString("goods_name").toLowerCase();
				if ((all || g.getString("cat_id").equals(cat)) && (!search || name.contains(s(p, "content").trim().toLowerCase())
						&& has(g, "colors", s(p, "color")) && has(g, "sizes", s(p, "size")))) {
					found.add(g);
				}
			}
			JSONArray list = new JSONArray();
			for (JSONObject g : page(found, s(p, "last_id"))) {
				list.add(pick(g, "goods_id", "goods_name", "shop_price").fluentPut("tgoods_thumb", thumb(g)));
			}
			return res("1", "", list);
		}
		case "front/goods_detail":
			return detail(find("goods", "goods_id", s(p, "goods_id")));
		// 收藏
		case "front/addtocollection": {
			JSONObject g = find("goods", "goods_id", s(p, "goods_id"));
			if (user == null || g == null) {
				return res("0", user == null ? "请先登录" : "商品不存在", null);
			}
			if (owned("collections", "goods_id", g.getString("goods_id"), uid) != null) {
				return res("0", "您已收藏过该商品", null);
			}
			add("collections", "rec_id", obj("user_id", uid, "goods_id", g.getString("goods_id"), "add_time", now()));
			return res("1", "收藏成功", null);
		}
		case "front/collected": {
			JSONArray list = new JSONArray();
			for (JSONObject c : sorted(filter("collections", "user_id", uid), "add_time", true)) {
				JSONObject g = find("goods", "goods_id", c.getString("goods_id"));
				list.add(pick(c, "rec_id", "goods_id", "add_time").fluentPutAll(pick(g, "goods_name", "market_price", "shop_price"))
						.fluentPut("tgoods_thumb", SITE + thumb(g)).fluentPut("is_attention", "0"));
			}
			return user == null ? res("0", "请先登录", list) : res("1", "", list);
		}
		case "front/deletecollected":
			return remove("collections", "rec_id", s(p, "rec_id"));
		// 衣橱与订单
		case "front/addclothesbox":
			return addToWardrobe(user, find("goods", "goods_id", s(p, "goods_id")), s(p, "color"), s(p, "size"));
		case "front/clothesbox": {
			JSONArray list = new JSONArray();
			if (user == null) {
				return res("0", "您还未登录", list);
			}
			for (JSONObject w : filter("wardrobe", "user_id", uid)) {
				JSONObject g = find("goods", "goods_id", w.getString("goods_id"));
				list.add(pick(w, "rec_id", "goods_id").fluentPut("orginal_img", original(g)));
			}
			String state = vipState(user);
			return res("1", state != null ? state : "您的会员服务有效期至" + date(user.getLongValue("vip_end")), list);
		}
		case "front/delclothes":
			return remove("wardrobe", "rec_id", s(p, "rec_id"));
		case "front/createorder":
			return createOrder(user);
		case "front/ordertrace":
			return trace(uid);
		case "front/orderlist": {
			JSONArray list = new JSONArray();
			for (JSONObject o : sorted(filter("orders", "user_id", uid), "add_time", true)) {
				if ("47".contains(o.getString("order_status"))) {
					JSONArray goods = new JSONArray();
					for (Object g : o.getJSONArray("goods")) {
						goods.add(pick((JSONObject) g, "goods_id", "goods_name")
								.fluentPut("original_img", ((JSONObject) g).getString("orginal_img")));
					}
					list.add(pick(o, "order_id", "order_sn", "add_time", "order_status", "consignee", "tel").fluentPut("address",
							o.getString("province") + " " + o.getString("city") + " " + o.getString("district") + " "
									+ o.getString("address")).fluentPut("goods", goods));
				}
			}
			return res("1", "", list);
		}
		case "front/cancelorder":
			return move(s(p, "order_id"), "0", "2", "订单已确认，不能取消了", "订单已取消");
		case "front/confirmreceived":
			return move(s(p, "order_id"), "5", "6", "订单还没有配送", "已确认收货");
		case "front/returngoods":
			return move(s(p, "order_id"), "6", "4", "请先确认收货", "已申请归还，请等待商家确认");
		// 会员
		case "front/getaccountsinfo": {
			JSONArray list = new JSONArray();
			for (JSONObject t : rows("packages")) {
				list.add(pick(t, "type_id", "type_name", "user_account"));
			}
			return res("1", "", list);
		}
		case "front/userbonus": {
			JSONArray list = new JSONArray();
			List<JSONObject> mine = sorted(filter("bonuses", "user_id", uid), "send_end_date", false);
			mine.sort(Comparator.comparing(b -> b.getLongValue("used_time") != 0));
			for (JSONObject b : mine) {
				list.add(pick(b, "bonus_id", "type_money", "type_name", "send_end_date", "min_goods_amount", "used_time"));
			}
			return list.isEmpty() ? res("0", "您还没有代金券", list) : res("1", "", list);
		}
		case "front/gopay":
			return goPay(user, find("packages", "type_id", s(p, "type_id")),
					owned("bonuses", "bonus_id", s(p, "bonus_id"), uid));
		// 页面
		case "front/help_center":
		case "front/about_us":
		case "front/user_agreement":
			return res("1", "", db.getJSONObject("pages").getJSONObject(route.substring(6)).getString("url"));
		default:
			return null;
		}
	}

	/** Whether the goods comes in the colour or size value (table colors or sizes), or no value is given. */
	private boolean has(JSONObject g, String table, String value) {
		for (Object id : g.getJSONArray(table)) {
			if (find(table, "id", (String) id).getString("value").equals(value)) {
				return true;
			}
		}
		return value.isEmpty();
	}

	private JSONObject register(String phone, String password, String nickname, String invite) {
		if (!phone.matches("1\\d{10}")) {
			return res("0", "手机号格式不正确", null);
		}
		JSONObject u = find("users", "phone", phone);
		if (u != null && !u.containsKey("pending")) {
			return res("0", "该手机号已注册", null);
		}
		if (password.length() < 6) {
			return res("0", "密码长度不能少于6位", null);
		}
		if (u == null) {
			u = add("users", "user_id", obj("phone", phone, "user_rank", "1", "user_pic", "", "address_id", "",
					"vip_start", 0L, "vip_end", 0L));
		}
		u.put("password", password);
		u.put("nickname", nickname);
		u.put("pending", true);
		JSONObject inviter = find("users", "phone", invite);
		JSONObject data = obj("user_id", u.getString("user_id"));
		if (!invite.isEmpty() && (inviter == null || inviter == u || inviter.containsKey("pending"))) {
			return res("0", "邀请码不存在，您可以继续注册", data);
		}
		return res("1", "请输入短信验证码完成注册", data);
	}

	private JSONObject captcha(String phone) throws IOException {
		if (!phone.matches("1\\d{10}")) {
			return res("0", "手机号格式不正确", null);
		}
		StringBuilder code = new StringBuilder();
		for (int i = 4 + random.nextInt(3); i > 0; i--) {
			code.append(random.nextInt(10));
		}
		captchas.put(phone, code.toString());
		if (outbox.getParent() != null) {
			Files.createDirectories(outbox.getParent());
		}
		Files.write(outbox, (phone + " " + code + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE,
				StandardOpenOption.APPEND);
		return res("1", "发送成功", null);
	}

	private boolean takeCaptcha(String phone, String code) {
		if (code.isEmpty() || !code.equals(captchas.get(phone))) {
			return false;
		}
		captchas.remove(phone);
		return true;
	}

	/** null for a member, else what is missing. */
	private String vipState(JSONObject user) {
		long end = user.getLongValue("vip_end");
		return end == 0 ? "您还没有充值会员服务" : end <= now() ? "您的会员服务已过期" : null;
	}

	private JSONObject magicBag(JSONObject user) {
		if (user == null) {
			return res("1", "请先登录", null);
		}
		String state = vipState(user);
		if (state != null) {
			return res(state.contains("过期") ? "2" : "1", state, null);
		}
		long start = user.getLongValue("vip_start");
		long end = user.getLongValue("vip_end");
		return res("0", "会员服务中", obj("start", String.valueOf(start), "end", String.valueOf(end), "use",
				String.valueOf((end - start + DAY / 2) / DAY)));
	}

	private JSONObject goPay(JSONObject user, JSONObject type, JSONObject bonus) {
		if (user == null || type == null) {
			return res("0", user == null ? "用户不存在" : "套餐不存在", null);
		}
		long now = now();
		if (user.getLongValue("vip_end") <= now) {
			user.put("vip_start", now);
			user.put("vip_end", now);
		}
		int days = type.getIntValue("days");
		user.put("vip_end", user.getLongValue("vip_end") + days * DAY);
		if (!user.getString("user_rank").equals("3")) {
			user.put("user_rank", "2");
		}
		if (bonus != null && bonus.getLongValue("used_time") == 0 && bonus.getLongValue("send_end_date") > now
				&& type.getDoubleValue("user_account") >= bonus.getDoubleValue("min_goods_amount")) {
			bonus.put("used_time", now);
		}
		return res("1", String.valueOf(days), null);
	}

	private JSONObject addBonus(JSONObject user, String sn) {
		JSONObject code = find("codes", "bonus_sn", sn);
		if (user == null) {
			return res("0", "请先登录", null);
		}
		if (code == null) {
			return res("0", "代金券码不存在", null);
		}
		if (!code.getString("used_by").isEmpty()) {
			return res("0", "该代金券码已被使用", null);
		}
		if (code.getLongValue("send_end_date") <= now()) {
			return res("0", "该代金券码已过期", null);
		}
		code.put("used_by", user.getString("user_id"));
		add("bonuses", "bonus_id", pick(code, "type_name", "type_money", "min_goods_amount", "send_end_date")
				.fluentPut("user_id", user.getString("user_id")).fluentPut("used_time", 0L));
		return res("1", "添加成功", null);
	}

	private JSONObject saveAddress(JSONObject user, Map<String, String> p) {
		String[] region = s(p, "allAdd").split("/");
		if (user == null) {
			return res("0", "请先登录", null);
		}
		if (region.length != 3 || region[0].isEmpty() || region[1].isEmpty() || region[2].isEmpty()) {
			return res("0", "请选择所在地区", null);
		}
		if (s(p, "consignee").trim().isEmpty() || s(p, "address").trim().isEmpty()) {
			return res("0", "联系人和详细地址不能为空", null);
		}
		if (!s(p, "tel").matches("1\\d{10}")) {
			return res("0", "联系电话格式错误", null);
		}
		String uid = user.getString("user_id");
		JSONObject a = obj("user_id", uid);
		if (!s(p, "address_id").isEmpty()) {
			a = owned("addresses", "address_id", s(p, "address_id"), uid);
			if (a == null) {
				return res("0", "地址不存在", null);
			}
		}
		a.putAll(obj("consignee", s(p, "consignee").trim(), "tel", s(p, "tel"), "province", region[0], "city", region[1],
				"district", region[2], "address", s(p, "address").trim()));
		if (!a.containsKey("address_id")) {
			add("addresses", "address_id", a);
		}
		if (owned("addresses", "address_id", user.getString("address_id"), uid) == null) {
			user.put("address_id", a.getString("address_id"));
		}
		return res("1", "保存成功", null);
	}

	private JSONObject address(JSONObject a) {
		return pick(a, "address", "address_id", "city", "consignee", "district", "province", "tel", "user_id").fluentPutAll(
				obj("address_name", "", "best_time", "", "country", "中国", "email", "", "mobile", a.getString("tel"),
						"sign_building", "", "zipcode", ""));
	}

	private JSONObject detail(JSONObject g) {
		if (g == null) {
			return res("0", "商品不存在", null);
		}
		JSONArray links = new JSONArray();
		for (Object id : g.getJSONArray("links")) {
			links.add(obj("goods_id", id, "goods_thumb", thumb(find("goods", "goods_id", (String) id))));
		}
		JSONArray colors = new JSONArray();
		for (Object id : g.getJSONArray("colors")) {
			colors.add(find("colors", "id", (String) id));
		}
		JSONArray sizes = new JSONArray();
		for (Object id : g.getJSONArray("sizes")) {
			sizes.add(find("sizes", "id", (String) id));
		}
		JSONObject goods = pick(g, "goods_id", "goods_name", "goods_desc", "goods_number", "shop_price", "market_price")
				.fluentPutAll(obj("tgoods_img", g.getString("img"), "tgoods_thumb", thumb(g), "text_goods",
						SITE + "goods/" + g.getString("goods_id") + ".html"));
		return res("1", "", obj("goods", goods, "link_goods", links, "attr_", obj("color", colors, "size", sizes)));
	}

	private JSONObject addToWardrobe(JSONObject user, JSONObject g, String color, String size) {
		if (user == null || g == null) {
			return res("0", user == null ? "请先登录" : "商品不存在", null);
		}
		if (!g.getJSONArray("colors").contains(color) || !g.getJSONArray("sizes").contains(size)) {
			return res("0", "请您选择颜色和尺寸", null);
		}
		String uid = user.getString("user_id");
		List<JSONObject> box = filter("wardrobe", "user_id", uid);
		if (box.size() >= 3) {
			return res("2", "您的衣橱已经满了，去衣橱看看吧", null);
		}
		if (owned("wardrobe", "goods_id", g.getString("goods_id"), uid) != null) {
			return res("0", "这件衣服已经在您的衣橱里了", null);
		}
		add("wardrobe", "rec_id", obj("user_id", uid, "goods_id", g.getString("goods_id"), "color", color, "size", size));
		return res("1", "已成功加入衣橱", null);
	}

	private JSONObject createOrder(JSONObject user) {
		if (user == null) {
			return res("0", "请先登录", null);
		}
		String uid = user.getString("user_id");
		for (JSONObject o : filter("orders", "user_id", uid)) {
			if (OPEN.contains(o.getString("order_status"))) {
				return res("0", "您之前的订单先点击归还才可以下单哟", null);
			}
		}
		String state = vipState(user);
		if (state != null) {
			return res("0", state, null);
		}
		List<JSONObject> box = filter("wardrobe", "user_id", uid);
		if (box.size() < 3) {
			return res("0", "衣橱里要有三件衣服才可以下单哟", null);
		}
		JSONObject addr = owned("addresses", "address_id", user.getString("address_id"), uid);
		if (addr == null) {
			return res("0", "请先添加收货地址", null);
		}
		JSONArray goods = new JSONArray();
		for (JSONObject w : box) {
			goods.add(item(find("goods", "goods_id", w.getString("goods_id")), w.getString("color"), w.getString("size")));
			db.getJSONArray("wardrobe").remove(w);
		}
		JSONObject o = add("orders", "order_id", obj("user_id", uid, "order_status", "0"));
		fillOrder(o, now(), addr, goods);
		step(o, 0, now());
		return res("1", "订单生成成功", obj("order_id", o.getString("order_id"), "order_sn", o.getString("order_sn")));
	}

	/** The user's newest order that is still going on or being returned. */
	private JSONObject trace(String uid) {
		for (JSONObject o : sorted(filter("orders", "user_id", uid), "add_time", true)) {
			if (FLOW.contains(o.getString("order_status"))) {
				JSONArray goods = new JSONArray();
				for (Object g : o.getJSONArray("goods")) {
					goods.add(pick((JSONObject) g, "goods_id", "goods_name", "orginal_img"));
				}
				JSONArray steps = new JSONArray();
				for (Object st : o.getJSONArray("steps")) {
					steps.add(pick((JSONObject) st, "status", "time"));
				}
				return res("1", "", pick(o, "order_id", "order_sn", "consignee", "tel", "province", "city", "district", "address")
						.fluentPutAll(obj("order_time", o.getString("add_time"), "order_goods", goods, "order_info", steps)));
			}
		}
		return res("1", "您没有正在进行的订单", null);
	}

	/** Moves an order from one status to the next; a cancelled order's clothes go back to the wardrobe. */
	private JSONObject move(String orderId, String from, String to, String refused, String done) {
		JSONObject o = find("orders", "order_id", orderId);
		if (o == null || !o.getString("order_status").equals(from)) {
			return res("0", o == null ? "订单不存在" : refused, null);
		}
		o.put("order_status", to);
		if (to.equals("2")) {
			for (Object g : o.getJSONArray("goods")) {
				JSONObject item = (JSONObject) g;
				String uid = o.getString("user_id");
				if (filter("wardrobe", "user_id", uid).size() >= 3
						|| owned("wardrobe", "goods_id", item.getString("goods_id"), uid) != null) {
					continue;
				}
				add("wardrobe", "rec_id", obj("user_id", uid, "goods_id", item.getString("goods_id"),
						"color", item.getString("color"), "size", item.getString("size")));
			}
		} else {
			step(o, FLOW.indexOf(to), now());
		}
		return res("1", done, null);
	}

	private void fillOrder(JSONObject o, long time, JSONObject addr, JSONArray goods) {
		o.remove("ago");
		o.remove("status");
		o.remove("address_id");
		o.putAll(pick(addr, "consignee", "tel", "province", "city", "district", "address"));
		o.putAll(obj("order_sn", new SimpleDateFormat("yyyyMMdd").format(new Date(time * 1000))
				+ String.format("%06d", o.getIntValue("order_id")), "add_time", time, "goods", goods, "steps", new JSONArray()));
	}

	private void step(JSONObject o, int i, long time) {
		o.getJSONArray("steps").add(obj("status", STEPS[i], "time", time));
	}

	private JSONObject item(JSONObject g, String color, String size) {
		return obj("goods_id", g.getString("goods_id"), "goods_name", g.getString("goods_name"), "color", color, "size",
				size, "orginal_img", original(g));
	}

	private static String thumb(JSONObject g) {
		return g.getString("img").replace(".jpg", "_thumb.jpg");
	}

	private static String original(JSONObject g) {
		return g.getString("img").replace(".jpg", "_orig.jpg");
	}

	/** The page after the item with id lastId (the first page without it). */
	private static List<JSONObject> page(List<JSONObject> list, String lastId) {
		int from = 0;
		if (!lastId.isEmpty()) {
			from = list.size();
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getString("goods_id").equals(lastId)) {
					from = i + 1;
				}
			}
		}
		return list.subList(from, Math.min(from + PAGE, list.size()));
	}

	private JSONObject remove(String table, String key, String id) {
		JSONObject row = find(table, key, id);
		if (row == null) {
			return res("0", "删除失败", null);
		}
		db.getJSONArray(table).remove(row);
		return res("1", "删除成功", null);
	}

	private List<JSONObject> rows(String table) {
		List<JSONObject> list = new ArrayList<>();
		for (Object o : db.getJSONArray(table)) {
			list.add((JSONObject) o);
		}
		return list;
	}

	private List<JSONObject> filter(String table, String key, String value) {
		List<JSONObject> list = rows(table);
		for (Iterator<JSONObject> it = list.iterator(); it.hasNext();) {
			if (!value.equals(it.next().getString(key))) {
				it.remove();
			}
		}
		return list;
	}

	private JSONObject find(String table, String key, String value) {
		List<JSONObject> list = filter(table, key, value);
		return list.isEmpty() ? null : list.get(0);
	}

	private JSONObject owned(String table, String key, String value, String uid) {
		for (JSONObject row : filter(table, key, value)) {
			if (row.getString("user_id").equals(uid)) {
				return row;
			}
		}
		return null;
	}

	/** Sorted by a numeric field (ties by insertion order). */
	private static List<JSONObject> sorted(List<JSONObject> list, String key, boolean descending) {
		Comparator<JSONObject> c = Comparator.comparingLong(o -> o.getLongValue(key));
		list.sort(descending ? c.reversed() : c);
		return list;
	}

	private JSONObject add(String table, String key, JSONObject row) {
		int id = 0;
		for (JSONObject o : rows(table)) {
			id = Math.max(id, o.getIntValue(key));
		}
		row.put(key, String.valueOf(id + 1));
		db.getJSONArray(table).add(row);
		return row;
	}

	/** A copy of the named fields, as strings. */
	private static JSONObject pick(JSONObject row, String... keys) {
		JSONObject o = new JSONObject(true);
		for (String key : keys) {
			o.put(key, row.getString(key));
		}
		return o;
	}

	private static JSONObject res(String code, String msg, Object data) {
		JSONObject o = obj("code", code, "msg", msg);
		if (data != null) {
			o.put("data", data);
		}
		return o;
	}

	private static JSONObject obj(Object... keysAndValues) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < keysAndValues.length; i += 2) {
			o.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return o;
	}

	private static String s(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null ? "" : v;
	}

	private static String date(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}
}
