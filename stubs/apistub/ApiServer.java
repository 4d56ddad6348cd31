/*
 * Stand-in for the app's API server (HttpConstant.IELTS_SERVER_API), which can't be had here.
 * It answers the app's POSTs to /bj/api/FUNCTION with {"code", "msg", "data"}: users, logins and
 * favourites are kept in memory; types, categories, articles and banners come from
 * api-data.json beside this file, and the banner images are served from the same folder.
 * The app reaches it through the JVM settings http.proxyHost and http.proxyPort.
 * Start it by itself with: mvn -q compile exec:java -Dexec.mainClass=apistub.ApiServer -Dexec.args=8080
 */
package apistub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ApiServer {

	static final String CODE_OK = "9000";
	static final String CODE_FAIL = "9001";
	static final File DIR = new File("stubs/apistub");

	private final JSONObject data;
	/** every category and course by flid, every article by newid */
	private final Map<String, JSONObject> categories = new HashMap<String, JSONObject>();
	private final Map<String, JSONObject> articles = new HashMap<String, JSONObject>();

	private final Map<String, JSONObject> accounts = new HashMap<String, JSONObject>();
	private final Map<String, String> passwords = new HashMap<String, String>();
	private final Set<String> loggedIn = new HashSet<String>();
	/** favourites by id: {id, userid, newid, flid} */
	private final Map<String, JSONObject> favourites = new LinkedHashMap<String, JSONObject>();
	/** "userid/flid" of the courses opened for a user */
	private final Set<String> openCourses = new HashSet<String>();
	private int nextId = 1;

	private HttpServer server;

	public ApiServer() throws IOException {
		data = JSON.parseObject(new String(Files.readAllBytes(new File(DIR, "api-data.json").toPath()),
				StandardCharsets.UTF_8));
		for (JSONObject category : objects(data.getJSONArray("categories"))) {
			index(category, null);
			for (JSONObject course : objects(category.getJSONArray("subclass"))) {
				index(course, category.getString("flid"));
			}
		}
	}

	private void index(JSONObject category, String pid) {
		category.put("pid", pid == null ? "0" : pid);
		categories.put(category.getString("flid"), category);
		for (JSONObject article : objects(category.getJSONArray("articles"))) {
			article.put("flid", category.getString("flid"));
			articles.put(article.getString("newid"), article);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		new ApiServer().start(port);
		System.out.println("API stand-in listening on port " + port);
	}

	/** Starts on the given port (0 for a free one) and returns the port. */
	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Opens a course for a user: the only way isshow becomes "1". */
	public synchronized void openCourse(String userid, String flid) {
		openCourses.add(userid + "/" + flid);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		String type;
		int status = 200;
		if (path.startsWith("/bj/img/") && new File(DIR, path.substring(8)).isFile()) {
			body = Files.readAllBytes(new File(DIR, path.substring(8)).toPath());
			type = "image/png";
		} else if (path.startsWith("/bj/api/")) {
			String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String host = exchange.getRequestHeaders().getFirst("Host");
			JSONObject reply;
			synchronized (this) {
				reply = call(path.substring(8), request.isEmpty() ? new JSONObject() : JSON.parseObject(request),
						"http://" + host + "/bj/img/");
			}
			body = JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8);
			type = "application/json; charset=utf-8";
		} else {
			status = 404;
			body = new byte[0];
			type = "text/plain";
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.getResponseHeaders().set("Cache-Control", "no-cache");
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public JSONObject call(String function, JSONObject request, String imageUrl) {
		JSONObject params = request.get("data") instanceof JSONObject ? request.getJSONObject("data") : new JSONObject();
		String value = request.getString("data");
		switch (function) {
		case "user/register":
			return register(params);
		case "user/login":
			return login(params);
		case "user/checklogin":
			return loggedIn.contains(params.getString("userid"))
					? ok(accounts.get(params.getString("userid"))) : fail("未登录");
		case "user/logout":
			loggedIn.remove(params.getString("userid"));
			return ok(null);
		case "type/list":
			return ok(data.getJSONArray("types"));
		case "mynewsinfo/list":
			return newsList(params.getString("id"), params.getString("userid"));
		case "mynewsinfo/findnewstitle":
			return titles(value);
		case "mynewsinfo/get":
			return articles.containsKey(value) ? ok(article(articles.get(value), true)) : fail("文章不存在");
		case "collect/_add":
			return addFavourite(params);
		case "collect/_findbyuser":
			return favourites(params.getString("userid"));
		case "collect/del":
			return deleteFavourite(params);
		case "guanggao/list":
			return banners(imageUrl);
		default:
			return fail("未知接口: " + function);
		}
	}

	private JSONObject register(JSONObject params) {
		String account = params.getString("user_account");
		String pwd = params.getString("pwd");
		if (isEmpty(account) || isEmpty(pwd)) {
			return fail("账号和密码不能为空");
		}
		if (!pwd.equals(params.getString("pwd2"))) {
			return fail("两次输入密码不一致");
		}
		for (JSONObject user : accounts.values()) {
			if (account.equals(user.getString("user_account"))) {
				return fail("该账号已被注册");
			}
		}
		Calendar expiry = Calendar.getInstance();
		expiry.add(Calendar.YEAR, 1);
		JSONObject user = new JSONObject(true);
		user.put("userid", String.valueOf(nextId++));
		user.put("user_account", account);
		user.put("user_mobile", "");
		user.put("expice_time", new SimpleDateFormat("yyyy-MM-dd").format(expiry.getTime()));
		accounts.put(user.getString("userid"), user);
		passwords.put(user.getString("userid"), pwd);
		loggedIn.add(user.getString("userid"));
		return ok(user);
	}

	private JSONObject login(JSONObject params) {
		for (JSONObject user : accounts.values()) {
			String userid = user.getString("userid");
			if (user.getString("user_account").equals(params.getString("user_account"))
					&& passwords.get(userid).equals(params.getString("pwd"))) {
				loggedIn.add(userid);
				return ok(user);
			}
		}
		return fail("账号或密码错误");
	}

	/** The categories of a type, each with its courses (and whether each is open) and its articles. */
	private JSONObject newsList(String typeid, String userid) {
		JSONArray fenLeiList = new JSONArray();
		for (JSONObject category : objects(data.getJSONArray("categories"))) {
			if (!category.getString("typeid").equals(typeid)) {
				continue;
			}
			JSONObject item = summary(category);
			JSONArray subclass = new JSONArray();
			for (JSONObject course : objects(category.getJSONArray("subclass"))) {
				JSONObject row = summary(course);
				row.put("isshow", openCourses.contains(userid + "/" + course.getString("flid")) ? "1" : "0");
				subclass.add(row);
			}
			item.put("subclass", subclass);
			JSONArray newsList = new JSONArray();
			for (JSONObject article : objects(category.getJSONArray("articles"))) {
				JSONObject row = article(article, false);
				row.put("pid", category.getString("flid"));
				newsList.add(row);
			}
			item.put("newsList", newsList);
			fenLeiList.add(item);
		}
		JSONObject result = new JSONObject();
		result.put("fenLeiList", fenLeiList);
		return ok(result);
	}

	private JSONObject titles(String flid) {
		JSONArray list = new JSONArray();
		JSONObject course = categories.get(flid);
		if (course != null) {
			for (JSONObject article : objects(course.getJSONArray("articles"))) {
				JSONObject row = article(article, false);
				row.put("newlevel", article.getString("newlevel"));
				list.add(row);
			}
		}
		return ok(list);
	}

	private JSONObject addFavourite(JSONObject params) {
		String userid = params.getString("userid");
		String newid = params.getString("newsid");
		if (!accounts.containsKey(userid) || !articles.containsKey(newid)) {
			return fail("收藏失败");
		}
		for (JSONObject favourite : favourites.values()) {
			if (favourite.getString("userid").equals(userid) && favourite.getString("newid").equals(newid)) {
				return fail("该文章已收藏");
			}
		}
		String flid = params.getString("flid");
		JSONObject favourite = new JSONObject();
		favourite.put("id", String.valueOf(nextId++));
		favourite.put("userid", userid);
		favourite.put("newid", newid);
		favourite.put("flid", categories.containsKey(flid) ? flid : articles.get(newid).getString("flid"));
		favourites.put(favourite.getString("id"), favourite);
		return ok(null);
	}

	/** A user's favourites, one entry per category. */
	private JSONObject favourites(String userid) {
		Map<String, JSONArray> byCategory = new LinkedHashMap<String, JSONArray>();
		for (JSONObject favourite : favourites.values()) {
			if (favourite.getString("userid").equals(userid)) {
				JSONObject row = article(articles.get(favourite.getString("newid")), false);
				row.put("id", favourite.getString("id"));
				byCategory.computeIfAbsent(favourite.getString("flid"), k -> new JSONArray()).add(row);
			}
		}
		JSONArray list = new JSONArray();
		for (Map.Entry<String, JSONArray> entry : byCategory.entrySet()) {
			JSONObject fenlei = summary(categories.get(entry.getKey()));
			fenlei.put("newsList", entry.getValue());
			JSONObject item = new JSONObject();
			item.put("fenlei", fenlei);
			list.add(item);
		}
		return ok(list);
	}

	private JSONObject deleteFavourite(JSONObject params) {
		JSONObject favourite = favourites.get(params.getString("id"));
		if (favourite == null || !favourite.getString("userid").equals(params.getString("userid"))) {
			return fail("该收藏不存在");
		}
		favourites.remove(params.getString("id"));
		return ok(null);
	}

	private JSONObject banners(String imageUrl) {
		JSONArray list = new JSONArray();
		for (JSONObject banner : objects(data.getJSONArray("banners"))) {
			JSONObject row = new JSONObject();
			row.put("gid", banner.getString("gid"));
			row.put("title", banner.getString("title"));
			row.put("imgurl", imageUrl + banner.getString("image"));
			list.add(row);
		}
		return ok(list);
	}

	private static JSONObject summary(JSONObject category) {
		JSONObject row = new JSONObject();
		row.put("flid", category.getString("flid"));
		row.put("flname", category.getString("flname"));
		row.put("pid", category.getString("pid"));
		return row;
	}

	private static JSONObject article(JSONObject article, boolean withBody) {
		JSONObject row = new JSONObject();
		row.put("newid", article.getString("newid"));
		row.put("newtitle", article.getString("newtitle"));
		if (withBody) {
			row.put("newbody", article.getString("newbody"));
		}
		return row;
	}

	private static List<JSONObject> objects(JSONArray array) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		if (array != null) {
			for (int i = 0; i < array.size(); i++) {
				list.add(array.getJSONObject(i));
			}
		}
		return list;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}

	private static JSONObject ok(Object data) {
		JSONObject reply = new JSONObject();
		reply.put("code", CODE_OK);
		reply.put("msg", "成功");
		reply.put("data", data);
		return reply;
	}

	private static JSONObject fail(String msg) {
		JSONObject reply = new JSONObject();
		reply.put("code", CODE_FAIL);
		reply.put("msg", msg);
		return reply;
	}
}
