/*
 * Stand-in for the store backend the app talks to, which can't be had. Own code,
 * written from the app's callers: an HTTP server on 127.0.0.1 that answers every path the app
 * posts to with the JsonResult shape {"Success", "Msg", "data"}, computed from in-memory records
 * seeded from seed.json beside this file. Pictures posted as base64, the default document
 * pictures, voice files and the update package are served back under /files/... . No SMS is
 * sent: the code is made at random and logged.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public class StoreBackend {
	private static final int PAGE_SIZE = 10;
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
	private static final SecureRandom RANDOM = new SecureRandom();

	// Records; field names are the keys of seed.json
	static class Version {
		int size;
		String name, content, file;
	}

	static class Seller {
		int id, state, reserve;
		String login, pass, name, phone, intro, token;
		Map<String, String> docs = new LinkedHashMap<>();	// registration details and document picture paths
	}

	static class Staff {
		int id, sellerId;
		String login, pass, name, token;
	}

	static class Good {
		int id, sellerId, typeId;
		String name, norm, price, picture;
	}

	static class Line {
		int goodsId, number;
		String name, price;
	}

	static class Order {
		int id, sellerId, staffId, day, min, state, payType, cuiDan, peiSong, voice;
		String user, mobile, address, note, money, yuYin, reason;
		List<int[]> lines;	// seed only: [goods id, number]
		List<Line> items = new ArrayList<>();
		long time;
	}

	static class Rating {
		int id, sellerId, day, min, value, read;
		String phone, text, reply;
		long time;
	}

	static class Db {
		Version version;
		List<Seller> sellers = new ArrayList<>();
		List<Staff> staff = new ArrayList<>();
		List<Good> goods = new ArrayList<>();
		List<Order> orders = new ArrayList<>();
		List<Rating> ratings = new ArrayList<>();
		List<Map<String, String>> feedback = new ArrayList<>();
	}

	/** A request that can't be done: answered as a failing JsonResult with this message. */
	static class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;

		Fail(String msg) {
			super(msg);
		}
	}

	private Db db;
	private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
	private byte[] updatePackage;
	private int nextUpload = 1;
	private String msg;
	private HttpServer server;
	private ExecutorService pool;

	private StoreBackend() {
	}

	/** Starts a server on 127.0.0.1 (port 0 = any free port) with fresh records from the seed. */
	public static StoreBackend start(int port) {
		StoreBackend b = new StoreBackend();
		try {
			b.load();
			b.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		b.pool = Executors.newCachedThreadPool();
		b.server.setExecutor(b.pool);
		b.server.createContext("/", b::handle);
		b.server.start();
		return b;
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) throws InterruptedException {
		StoreBackend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Store backend stand-in running at " + b.url());
		Thread.currentThread().join();
	}

	// ---- records ----

	private void load() throws IOException {
		try (InputStream in = StoreBackend.class.getResourceAsStream("seed.json")) {
			if (in == null) {
				throw new IOException("seed.json not found beside StoreBackend");
			}
			db = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Db.class);
		}
		Integer size = Integer.getInteger("backend.version.size");
		if (size != null) {
			db.version.size = size;
		}
		for (Order o : db.orders) {
			o.time = seedTime(o.day, o.min);
			if (o.lines != null) {
				for (int[] l : o.lines) {
					Good g = find(db.goods, x -> x.id == l[0]);
					Line line = new Line();
					line.goodsId = g.id;
					line.name = g.name;
					line.price = g.price;
					line.number = l[1];
					o.items.add(line);
				}
			}
			if (!o.items.isEmpty() || o.money == null) {
				BigDecimal sum = BigDecimal.ZERO;
				for (Line l : o.items) {
					sum = sum.add(new BigDecimal(l.price).multiply(BigDecimal.valueOf(l.number)));
				}
				o.money = plain(sum);
			}
		}
		for (Rating r : db.ratings) {
			r.time = seedTime(r.day, r.min);
		}
		// The update package: a small file, not a real signed package (the app refuses to install it)
		StringBuilder sb = new StringBuilder();
		while (sb.length() < 8192) {
			sb.append("placeholder update package from the store backend stand-in, version ").append(db.version.name).append('\n');
		}
		updatePackage = sb.toString().getBytes(StandardCharsets.UTF_8);
	}

	/** day = days before today, min = minutes into that day; today's are scaled into the time passed so far. */
	private static long seedTime(int day, int min) {
		long start = LocalDate.now().minusDays(day).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
		if (day == 0) {
			return start + (System.currentTimeMillis() - start) * min / 1440;
		}
		return start + min * 60000L;
	}

	private static <T> T find(List<T> list, Predicate<T> test) {
		for (T t : list) {
			if (test.test(t)) {
				return t;
			}
		}
		return null;
	}

	private static <T> List<T> filter(List<T> list, Predicate<T> test) {
		List<T> out = new ArrayList<>();
		for (T t : list) {
			if (test.test(t)) {
				out.add(t);
			}
		}
		return out;
	}

	private Seller seller(int id) {
		Seller s = find(db.sellers, x -> x.id == id);
		if (s == null) {
			throw new Fail("商家不存在");
		}
		return s;
	}

	private Staff staff(int id) {
		Staff s = find(db.staff, x -> x.id == id);
		if (s == null) {
			throw new Fail("配送员不存在");
		}
		return s;
	}

	private Order order(Map<String, String> p) {
		int id = num(p, "orderId");
		Order o = find(db.orders, x -> x.id == id);
		if (o == null) {
			throw new Fail("订单不存在");
		}
		return o;
	}

	private static String token() {
		return "tk-" + Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
	}

	private static String plain(BigDecimal d) {
		return d.signum() == 0 ? "0" : d.stripTrailingZeros().toPlainString();
	}

	// ---- form fields ----

	private static String text(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null ? "" : v.trim();
	}

	private static String need(Map<String, String> p, String key, String label) {
		String v = text(p, key);
		if (v.isEmpty()) {
			throw new Fail(label + "不能为空");
		}
		return v;
	}

	private static int num(Map<String, String> p, String key) {
		try {
			return Integer.parseInt(text(p, key));
		} catch (NumberFormatException e) {
			throw new Fail("参数 " + key + " 无效");
		}
	}

	private static String price(Map<String, String> p, String key) {
		try {
			BigDecimal d = new BigDecimal(need(p, key, "价格"));
			if (d.signum() < 0) {
				throw new Fail("价格无效");
			}
			return plain(d);
		} catch (NumberFormatException e) {
			throw new Fail("价格无效");
		}
	}

	/** A time field "yyyy-MM-dd HH:mm:ss" in millis; blank gives the fallback. */
	private static long time(Map<String, String> p, String key, long fallback) {
		String v = text(p, key);
		if (v.isEmpty()) {
			return fallback;
		}
		try {
			return LocalDateTime.parse(v, TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
		} catch (DateTimeParseException e) {
			throw new Fail("时间格式错误: " + v);
		}
	}

	private static Map<String, String> form(String s) {
		Map<String, String> p = new HashMap<>();
		if (s == null || s.isEmpty()) {
			return p;
		}
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			try {
				p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
			} catch (IllegalArgumentException e) {
				throw new Fail("表单编码错误");
			}
		}
		return p;
	}

	/** Stores a base64 picture and gives the path it is served under; a path this server already serves is kept. */
	private String storePicture(String value, String label) {
		if (value.startsWith("/files/") && file(value) != null) {
			return value;
		}
		byte[] data;
		try {
			data = Base64.getMimeDecoder().decode(value);
		} catch (IllegalArgumentException e) {
			throw new Fail(label + "图片数据无效");
		}
		if (data.length == 0) {
			throw new Fail(label + "图片数据无效");
		}
		boolean png = data.length > 3 && data[0] == (byte) 0x89 && data[1] == 'P';
		String path = "/files/upload/" + (nextUpload++) + (png ? ".png" : ".jpg");
		uploads.put(path, data);
		return path;
	}

	// ---- JSON views ----

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	private static String date(long millis) {
		return "/Date(" + millis + ")/";
	}

	private static Map<String, Object> page(List<?> items, int index) {
		int total = items.size();
		int from = Math.min(total, (index - 1) * PAGE_SIZE);
		List<Object> rows = new ArrayList<>(items.subList(from, Math.min(total, from + PAGE_SIZE)));
		return map("CurrentPageIndex", index, "PageSize", PAGE_SIZE, "TotalPageCount", (total + PAGE_SIZE - 1) / PAGE_SIZE,
				"TotalItemCount", total, "data", rows);
	}

	private static int pageIndex(Map<String, String> p) {
		return Math.max(1, num(p, "currentPageIndex"));
	}

	private static Map<String, Object> view(Order o) {
		List<Object> goods = new ArrayList<>();
		for (Line l : o.items) {
			goods.add(map("ID", String.valueOf(l.goodsId), "GoodsName", l.name, "Price", l.price, "Number", l.number,
					"TotalPrice", plain(new BigDecimal(l.price).multiply(BigDecimal.valueOf(l.number)))));
		}
		return map("ID", String.valueOf(o.id), "CreateTime", date(o.time), "IsPeiSong", o.peiSong, "IsYuYin", o.voice,
				"UserName", o.user, "Address", o.address, "UserMobile", o.mobile, "IsCuiDan", o.cuiDan, "Money", o.money,
				"PayType", o.payType, "State", o.state, "Note", o.note == null ? "" : o.note, "Goods", goods, "YuYin", o.yuYin);
	}

	private static Map<String, Object> view(Good g) {
		return map("ID", String.valueOf(g.id), "GoodsName", g.name, "Norm", g.norm, "SellerRetailPrice", g.price,
				"Price", g.price, "TypeID", String.valueOf(g.typeId), "Picture", g.picture);
	}

	private static Map<String, Object> view(Rating r) {
		boolean replied = r.reply != null && !r.reply.isEmpty();
		return map("ID", r.id, "keHuShouJi", r.phone, "Value", r.value, "PingJia", r.text, "SellerHuiStr", replied ? r.reply : "",
				"CreateTime", date(r.time), "IsHuiFu", replied ? 1 : 0, "IsRead", r.read);
	}

	private static Map<String, Object> user(int id, int sellerId, String name, String token) {
		return map("ID", id, "SellerID", sellerId, "Name", name, "Token", token);
	}

	// ---- orders ----

	/** Handled orders (not pending) of a seller, or of a staff member when sellerId is 0, in the time range; newest first. */
	private List<Order> handled(Map<String, String> p) {
		int sellerId = num(p, "sellerId");
		int staffId = text(p, "peiSongId").isEmpty() ? 0 : num(p, "peiSongId");
		if (sellerId != 0) {
			seller(sellerId);
		} else if (staffId != 0) {
			staff(staffId);
		} else {
			throw new Fail("商家不存在");
		}
		long from = time(p, "startTime", Long.MIN_VALUE);
		long to = time(p, "endTime", Long.MAX_VALUE - 999) + 999;	// the end second is inclusive
		List<Order> list = filter(db.orders, o -> o.state != 2 && (sellerId == 0 || o.sellerId == sellerId)
				&& (staffId == 0 || o.staffId == staffId) && o.time >= from && o.time <= to);
		list.sort(Comparator.comparingLong((Order o) -> o.time).reversed());
		return list;
	}

	/** "0" all handled, "3" processed (3, 4, 6), "5" closed; another value matches that state. */
	private static boolean inState(Order o, String state) {
		switch (state) {
		case "":
		case "0":
			return true;
		case "3":
			return o.state == 3 || o.state == 4 || o.state == 6;
		default:
			return String.valueOf(o.state).equals(state);
		}
	}

	private Object setOrderState(Map<String, String> p, boolean deliver) {
		Order o = order(p);
		int state = num(p, "state");
		if (o.state == 5) {
			throw new Fail("订单已关闭");
		}
		if (deliver || state == 6) {
			o.peiSong = 1;
			o.state = 3;
		} else if (state == 3 || state == 4 || state == 5) {
			o.state = state;
		} else {
			throw new Fail("订单状态无效");
		}
		if (state == 5) {
			o.reason = text(p, "shutdownReason");
		}
		int staffId = text(p, "peiSongId").isEmpty() ? 0 : num(p, "peiSongId");
		if (staffId != 0) {
			if (staff(staffId).sellerId != o.sellerId) {
				throw new Fail("配送员不属于该商家");
			}
			o.staffId = staffId;
		}
		msg = "订单处理成功";
		return String.valueOf(o.id);
	}

	// ---- the API ----

	private synchronized Map<String, Object> answer(String path, Map<String, String> p) {
		msg = "操作成功";
		boolean ok = true;
		Object data;
		try {
			data = call(path, p);
		} catch (Fail f) {
			ok = false;
			msg = f.getMessage();
			data = null;
		} catch (RuntimeException e) {
			e.printStackTrace();
			ok = false;
			msg = "服务器错误: " + e;
			data = null;
		}
		return map("Success", ok, "Msg", msg, "data", data);
	}

	private Object call(String path, Map<String, String> p) {
		switch (path) {
		case "/API/User/JianChaAppBanBen":
			return map("VersionSize", db.version.size, "VersionName", db.version.name, "UpdateContent", db.version.content,
					"ShouJiUrl", url() + "/files/update/" + db.version.file);
		case "/API/Store/SellerLogin": {
			String login = text(p, "sellerName");
			Seller s = find(db.sellers, x -> x.login.equals(login));
			if (s == null || !s.pass.equals(text(p, "sellerPass"))) {
				throw new Fail("用户名或密码错误");
			}
			msg = "登录成功";
			return user(s.id, s.id, s.name, s.token);
		}
		case "/API/Store/PeiSongLogin": {
			String login = text(p, "psName");
			Staff s = find(db.staff, x -> x.login.equals(login));
			if (s == null || !s.pass.equals(text(p, "password"))) {
				throw new Fail("用户名或密码错误");
			}
			msg = "登录成功";
			return user(s.id, s.sellerId, seller(s.sellerId).name, s.token);
		}
		case "/API/Store/NewUpdateUserToken": {
			int id = num(p, "userId");
			String token = token();
			if ("2".equals(text(p, "typeId"))) {
				staff(id).token = token;
			} else {
				seller(id).token = token;
			}
			return map("token", token);
		}
		case "/API/ShouJiYanZen/SenXinXi": {
			String phone = need(p, "shouJiHao", "手机号");
			String code = String.format("%06d", RANDOM.nextInt(1000000));
			System.out.println("[store backend] SMS code for " + phone + ": " + code + " (not sent)");
			msg = "验证码已发送";
			return code;
		}
		case "/API/Store/NewSellerDeafultImg": {
			Map<String, Object> m = new LinkedHashMap<>();
			for (String k : new String[] { "yingyezhizhao", "weisheng", "shouquan", "zhengmian", "fanmian" }) {
				m.put(k, "/files/default/" + k + ".png");
			}
			return m;
		}
		case "/api/store/NewZhuCeShangJia": {
			String login = need(p, "sellerShoujiHao", "手机号");
			String pass = need(p, "sellerPass", "密码");
			String name = need(p, "dianName", "店铺名称");
			if (find(db.sellers, x -> x.login.equals(login) || login.equals(x.phone)) != null
					|| find(db.staff, x -> x.login.equals(login)) != null) {
				throw new Fail("该手机号已注册");
			}
			Seller s = new Seller();
			s.id = db.sellers.stream().mapToInt(x -> x.id).max().orElse(1000) + 1;
			s.login = login;
			s.pass = pass;
			s.name = name;
			s.phone = login;
			s.intro = "";
			s.token = token();
			for (String k : new String[] { "sellerType", "zhiZhaoHao", "faRenName", "faRenshouJiHao", "faRenShengFenZhengHao" }) {
				s.docs.put(k, text(p, k));
			}
			for (String k : new String[] { "zhiZhaoJpg", "weiShengJpg", "shouQuanJpg", "shengZhengMianJpg", "shengFanMianJpg" }) {
				s.docs.put(k, storePicture(need(p, k, "证件图片"), "证件"));
			}
			db.sellers.add(s);
			msg = "注册成功";
			return String.valueOf(s.id);
		}
		case "/API/Store/NewAllWeiChuLiOrderLists": {
			int sellerId = seller(num(p, "sellerId")).id;
			List<Order> list = filter(db.orders, o -> o.sellerId == sellerId && o.state == 2);
			list.sort(Comparator.comparingLong((Order o) -> o.time).reversed());
			List<Object> out = new ArrayList<>();
			for (Order o : list) {
				out.add(view(o));
			}
			return out;
		}
		case "/API/Store/NewSellerJieDan":
			return setOrderState(p, false);
		case "/API/Store/NewUpdateOrder":
			return setOrderState(p, "6".equals(text(p, "state")));
		case "/API/Store/NewFeiAllWeiChuLiOrders": {
			String state = text(p, "state");
			List<Object> out = new ArrayList<>();
			for (Order o : handled(p)) {
				if (inState(o, state)) {
					out.add(view(o));
				}
			}
			return page(out, pageIndex(p));
		}
		case "/API/Store/NewGetYiChuLiAndWuxiaoCount": {
			List<Order> list = handled(p);
			return map("quanBuCount", list.size(), "yiChuLiCount", filter(list, o -> inState(o, "3")).size(),
					"wuXiaoCount", filter(list, o -> o.state == 5).size());
		}
		case "/API/Store/NewGetSeller": {
			Seller s = seller(num(p, "sellerId"));
			return map("Name", s.name, "State", s.state, "IsJieShouYuDing", s.reserve, "Phone", s.phone);
		}
		case "/API/Store/NewSellerState":
		case "/API/Store/NewYuDingDan": {
			Seller s = seller(num(p, "sellerId"));
			int v = num(p, "tempState");
			if (v != 0 && v != 1) {
				throw new Fail("参数 tempState 无效");
			}
			if (path.endsWith("NewSellerState")) {
				s.state = v;
			} else {
				s.reserve = v;
			}
			return String.valueOf(v);
		}
		case "/API/Store/NewDanRiYunYeJineAndOrderCount": {
			int sellerId = seller(num(p, "sellerId")).id;
			long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
			List<Order> list = filter(db.orders, o -> o.sellerId == sellerId && o.time >= today && o.state != 2 && o.state != 5);
			BigDecimal sum = BigDecimal.ZERO;
			for (Order o : list) {
				sum = sum.add(new BigDecimal(o.money));
			}
			return map("DanRiYunYeJine", plain(sum), "OrderCount", String.valueOf(list.size()));
		}
		case "/API/Store/NewGetAllGoodsBySellerId": {
			int sellerId = seller(num(p, "sellerId")).id;
			List<Object> out = new ArrayList<>();
			for (Good g : filter(db.goods, g -> g.sellerId == sellerId)) {
				out.add(0, view(g));	// newest first
			}
			return page(out, pageIndex(p));
		}
		case "/API/Store/NewAddGoodBySellerId": {
			Good g = new Good();
			g.sellerId = seller(num(p, "sellerId")).id;
			g.typeId = text(p, "goodsTypeId").isEmpty() ? 22 : num(p, "goodsTypeId");
			g.name = need(p, "goodsName", "商品名称");
			g.norm = need(p, "danWei", "计价单位");
			g.price = price(p, "shouJia");
			g.picture = storePicture(need(p, "goodsJpg", "商品图片"), "商品");
			g.id = db.goods.stream().mapToInt(x -> x.id).max().orElse(300) + 1;
			db.goods.add(g);
			msg = "商品添加成功";
			return String.valueOf(g.id);
		}
		case "/API/Store/NewUpdateGoodsBySellerId": {
			int sellerId = seller(num(p, "sellerId")).id;
			int id = num(p, "goodsId");
			Good g = find(db.goods, x -> x.id == id && x.sellerId == sellerId);
			if (g == null) {
				throw new Fail("商品不存在");
			}
			String name = need(p, "goodsName", "商品名称");
			String norm = need(p, "danWei", "计价单位");
			String price = price(p, "shouJia");
			if (!text(p, "goodsJpg").isEmpty()) {
				g.picture = storePicture(text(p, "goodsJpg"), "商品");
			}
			g.name = name;
			g.norm = norm;
			g.price = price;
			msg = "商品修改成功";
			return String.valueOf(g.id);
		}
		case "/API/Store/NewDeleteGoods": {
			int removed = 0;
			for (String s : need(p, "idStr", "商品编号").split(",")) {
				if (s.trim().matches("\\d+")) {
					int id = Integer.parseInt(s.trim());
					removed += db.goods.removeIf(g -> g.id == id) ? 1 : 0;
				}
			}
			if (removed == 0) {
				throw new Fail("商品不存在");
			}
			msg = "商品删除成功";
			return String.valueOf(removed);
		}
		case "/API/Store/NewGetSellerIntroduce":
			return seller(num(p, "sellerId")).intro;
		case "/API/Store/NewUpdateSellerIntroduce": {
			Seller s = seller(num(p, "sellerId"));
			s.intro = need(p, "contentStr", "商家简介");
			return s.intro;
		}
		case "/API/Evaluate/NewGetPingJiaTongJi": {
			int sellerId = seller(num(p, "sellerId")).id;
			List<Rating> list = filter(db.ratings, r -> r.sellerId == sellerId);
			int[] stars = new int[6];
			int sum = 0;
			for (Rating r : list) {
				stars[Math.max(0, Math.min(5, r.value))]++;
				sum += r.value;
			}
			double avg = list.isEmpty() ? 0 : (double) sum / list.size();
			return map("pingJunValue", String.format(Locale.ROOT, "%.1f", avg), "quanBuCount", String.valueOf(list.size()),
					"fiveXing", String.valueOf(stars[5]), "fourXing", String.valueOf(stars[4]), "threeXing", String.valueOf(stars[3]),
					"twoXing", String.valueOf(stars[2]), "oneXing", String.valueOf(stars[1]),
					"chaPingCount", String.valueOf(filter(list, r -> r.value <= 2).size()),
					"weiDuCount", String.valueOf(filter(list, r -> r.read == 0).size()));
		}
		case "/API/Evaluate/NewGetAllSellerPingJia": {
			int sellerId = seller(num(p, "sellerId")).id;
			String state = text(p, "state");
			List<Rating> list = filter(db.ratings, r -> r.sellerId == sellerId
					&& (!state.equals("1") || r.value <= 2) && (!state.equals("2") || r.read == 0));
			list.sort(Comparator.comparingLong((Rating r) -> r.time).reversed());
			List<Object> out = new ArrayList<>();
			for (Rating r : list) {
				out.add(view(r));
			}
			return page(out, pageIndex(p));
		}
		case "/API/Store/NewYiJianFanKui": {
			String content = need(p, "contentStr", "反馈内容");
			Map<String, String> f = new LinkedHashMap<>();
			f.put("userId", text(p, "userId"));
			f.put("userTypeId", text(p, "userTypeId"));
			f.put("content", content);
			f.put("time", LocalDateTime.now().format(TIME));
			db.feedback.add(f);
			System.out.println("[store backend] feedback: " + f);
			msg = "提交成功";
			return null;
		}
		default:
			throw new Fail("未知接口: " + path);
		}
	}

	// ---- HTTP ----

	/** The bytes served under a /files/... path: uploads, the update package, or files shipped beside this class. */
	private byte[] file(String path) {
		byte[] data = uploads.get(path);
		if (data != null) {
			return data;
		}
		if (path.equals("/files/update/" + db.version.file)) {
			return updatePackage;
		}
		if (!path.matches("/files(/[A-Za-z0-9_-][A-Za-z0-9_.-]*)+") || path.contains("..")) {
			return null;
		}
		try (InputStream in = StoreBackend.class.getResourceAsStream(path.substring(1))) {
			return in == null ? null : in.readAllBytes();
		} catch (IOException e) {
			return null;
		}
	}

	private static String type(String path) {
		if (path.endsWith(".png")) {
			return "image/png";
		}
		if (path.endsWith(".jpg")) {
			return "image/jpeg";
		}
		if (path.endsWith(".amr")) {
			return "audio/amr";
		}
		return "application/octet-stream";
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String method = ex.getRequestMethod();
			if (method.equals("POST")) {
				Map<String, Object> result;
				try {
					Map<String, String> p = form(ex.getRequestURI().getRawQuery());
					p.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
					result = answer(path, p);
				} catch (Fail f) {
					result = map("Success", false, "Msg", f.getMessage(), "data", null);
				}
				send(ex, 200, "application/json; charset=utf-8", GSON.toJson(result).getBytes(StandardCharsets.UTF_8));
			} else if (method.equals("GET")) {
				byte[] data = file(path);
				if (data == null) {
					send(ex, 404, "text/plain; charset=utf-8", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
				} else {
					send(ex, 200, type(path), data);
				}
			} else {
				send(ex, 405, "text/plain; charset=utf-8", "Method not allowed".getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
