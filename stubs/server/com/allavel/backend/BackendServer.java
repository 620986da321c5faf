/*
 * Stand-in for the app's backend (not part of the app). The app's own servers cannot be had, so
 * this small HTTP/1.1 server answers for all of their host names (stubs/hosts points them at
 * 127.0.0.1). It dispatches on the Host header and the path and computes every answer from the
 * request and the catalogue in stubs/data (see Catalogue): the Solr selects, the webservice .jsp
 * endpoints, /special, the site configuration, the real-URL resolver, favourites, sign-in and
 * device binding, pushes and the media files.
 *
 * VIP: every user is "not VIP" (vip end time 0) unless a test calls setVip (kept in system
 * properties, so a test running in Robolectric's class loader reaches the running server). The
 * licence signature host the app hides is not answered.
 *
 * Start: java -cp target/test-classes com.allavel.backend.BackendServer [dataDir [port]]
 * (defaults stubs/data and 80; port 80 needs root).
 */
package com.allavel.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public final class BackendServer implements HttpHandler {

	/** System property prefix holding a user's VIP end time (set only by tests through setVip). */
	static final String VIP_PROPERTY = "com.allavel.backend.vip.";

	/** System property prefix marking a host as down (set only by tests through setDown). */
	static final String DOWN_PROPERTY = "com.allavel.backend.down.";

	/** System property prefix holding back a host's answers until released (set only by tests through hold). */
	static final String HOLD_PROPERTY = "com.allavel.backend.hold.";

	private static final Map<String, String> HOSTS = new HashMap<String, String>();
	static {
		for (String h : new String[] { "w.video-host.example", "bakw.video-host.example" })
			HOSTS.put(h, "web");
		for (String h : new String[] { "solr.video-host.example", "baksolr.video-host.example" })
			HOSTS.put(h, "solr");
		HOSTS.put("w.tvservice.example", "tv");
		HOSTS.put("w.vodportal.example", "portal");
		for (String h : new String[] { "api.videonews.example", "w.videoportal.example", "w.vodservice.example",
				"w.streamhost.example", "w.vodsite.example", "service.example" })
			HOSTS.put(h, "special");
		for (String h : new String[] { "api.videoapp.example", "feeds.videoportal.example" })
			HOSTS.put(h, "kanba");
		for (String h : new String[] { "service", "service1", "service2", "service3", "service4", "service5" })
			HOSTS.put(h + ".media.example", "resolver");
	}

	private final Catalogue data;
	private HttpServer server;
	private ExecutorService pool;

	private BackendServer(Catalogue data) {
		this.data = data;
	}

	/**
	 * Loads the catalogue from dataDir and serves it on port of the loopback address that the
	 * backend's host names resolve to (the hosts file given with -Djdk.net.hosts.file).
	 */
	public static BackendServer start(Path dataDir, int port) throws IOException {
		BackendServer b = new BackendServer(new Catalogue(dataDir));
		b.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("w.video-host.example"), port), 50);
		b.pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend");
			t.setDaemon(true);
			return t;
		});
		b.server.setExecutor(b.pool);
		b.server.createContext("/", b);
		b.server.start();
		return b;
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	/** Makes user a VIP until endTime (ms); only tests call this. */
	public static void setVip(String user, long endTime) {
		System.setProperty(VIP_PROPERTY + user, String.valueOf(endTime));
	}

	/** Makes host answer 503 to everything until cleared; only tests call this. */
	public static void setDown(String host) {
		System.setProperty(DOWN_PROPERTY + host, "1");
	}

	/** Makes host keep its answers back until release (at most 20 s); only tests call this. */
	public static void hold(String host) {
		System.setProperty(HOLD_PROPERTY + host, "1");
	}

	public static void release(String host) {
		System.clearProperty(HOLD_PROPERTY + host);
	}

	/** Every user back to "not VIP", every host up and answering. */
	public static void clearVips() {
		for (String name : System.getProperties().stringPropertyNames()) {
			if (name.startsWith(VIP_PROPERTY) || name.startsWith(DOWN_PROPERTY) || name.startsWith(HOLD_PROPERTY))
				System.clearProperty(name);
		}
	}

	public static void main(String[] args) throws IOException {
		Path dir = Paths.get(args.length > 0 ? args[0] : "stubs/data");
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 80;
		BackendServer b = start(dir, port);
		System.out.println("backend on " + b.server.getAddress() + ", data " + dir.toAbsolutePath());
	}

	/** An answer: status, content type and body (or a media file). */
	static final class Reply {
		final int status;
		final String type;
		final byte[] body;
		final Path file;

		Reply(int status, String type, String body) {
			this.status = status;
			this.type = type;
			this.body = body.getBytes(StandardCharsets.UTF_8);
			this.file = null;
		}

		Reply(Path file) {
			this.status = 200;
			this.type = "application/octet-stream";
			this.body = null;
			this.file = file;
		}
	}

	static Reply json(Object o) {
		return new Reply(200, "application/json; charset=UTF-8", Json.write(o));
	}

	static Reply text(String s) {
		return new Reply(200, "text/plain; charset=UTF-8", s);
	}

	static Reply xml(String s) {
		return new Reply(200, "text/xml; charset=UTF-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + s);
	}

	static Reply notFound(String what) {
		return new Reply(404, "text/plain; charset=UTF-8", "not found: " + what);
	}

	/** Query parameters, each decoded as UTF-8; repeated names keep every value. */
	static final class Params {
		final Map<String, List<String>> map = new LinkedHashMap<String, List<String>>();

		Params(String raw) {
			if (raw == null)
				return;
			for (String pair : raw.split("&")) {
				if (pair.isEmpty())
					continue;
				int eq = pair.indexOf('=');
				String k = decode(eq < 0 ? pair : pair.substring(0, eq)), v = eq < 0 ? "" : decode(pair.substring(eq + 1));
				map.computeIfAbsent(k, x -> new ArrayList<String>()).add(v);
			}
		}

		private static String decode(String s) {
			try {
				return URLDecoder.decode(s, "UTF-8");
			} catch (UnsupportedEncodingException | IllegalArgumentException e) {
				return s;
			}
		}

		String get(String name) {
			List<String> v = map.get(name);
			return v == null ? "" : v.get(0);
		}

		List<String> all(String name) {
			List<String> v = map.get(name);
			return v == null ? new ArrayList<String>() : v;
		}

		int num(String name, int dflt) {
			try {
				return Integer.parseInt(get(name).trim());
			} catch (NumberFormatException e) {
				return dflt;
			}
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		Reply r;
		try {
			String host = ex.getRequestHeaders().getFirst("Host");
			host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String group = HOSTS.get(host);
			for (long end = System.currentTimeMillis() + 20000; System.getProperty(HOLD_PROPERTY + host) != null
					&& System.currentTimeMillis() < end;)
				Thread.sleep(20);
			r = System.getProperty(DOWN_PROPERTY + host) != null ? new Reply(503, "text/plain; charset=UTF-8", "down")
					: group == null ? notFound(host)
					: route(group, ex.getRequestURI().getPath(), new Params(ex.getRequestURI().getRawQuery()), body);
		} catch (Exception e) {
			r = new Reply(500, "text/plain; charset=UTF-8", String.valueOf(e));
		}
		send(ex, r);
	}

	private static void send(HttpExchange ex, Reply r) throws IOException {
		byte[] body = r.body;
		int status = r.status;
		if (r.file != null) {
			body = Files.readAllBytes(r.file);
			String range = ex.getRequestHeaders().getFirst("Range");
			java.util.regex.Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
			if (m != null && m.matches()) {
				int from = Integer.parseInt(m.group(1)), total = body.length;
				int to = m.group(2).isEmpty() ? total - 1 : Math.min(total - 1, Integer.parseInt(m.group(2)));
				if (from >= total) {
					ex.getResponseHeaders().set("Content-Range", "bytes */" + total);
					ex.sendResponseHeaders(416, -1);
					ex.close();
					return;
				}
				ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + total);
				body = java.util.Arrays.copyOfRange(body, from, to + 1);
				status = 206;
			}
			ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		}
		ex.getResponseHeaders().set("Content-Type", r.type);
		boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
		ex.sendResponseHeaders(status, head ? -1 : (body.length == 0 ? -1 : body.length));
		if (!head && body.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
		ex.close();
	}

	Reply route(String group, String path, Params q, String body) throws IOException {
		synchronized (data) {
			switch (group + path) {
			// Solr
			case "solr/solr/asset/select":
				return solr(data.assets(), q);
			case "solr/solr/item/select":
				return solr(data.rows("items"), q);
			case "solr/solr/childsong/select":
				return solr(data.rows("childsongs"), q);
			// asset detail and playback
			case "web/webservice/tv/assetDetail.jsp":
				return json(assetDetail(q));
			case "web/webservice/mobile/asset.jsp":
				return json(mobileAsset(q));
			case "web/webservice/tv/playurls.jsp":
				return json(Json.obj("playurls", playUrls(q)));
			case "web/webservice/tv/relatedAssets.jsp":
				return json(related(q.get("assetid")));
			case "web/webservice/tv/assetRequest.jsp":
				return json(assetRequest(q));
			case "web/webservice/tv/assetComments.jsp":
				return json(comments(q));
			case "web/webservice/tv/vote.jsp":
				return json(vote(q));
			case "web/webservice/tv/ranking.jsp":
				return json(ranking(q));
			case "web/webservice/tv/searchKeywords.jsp":
				return json(keywords());
			case "web/webservice/tv/postMessage.jsp":
				return json(postMessage(q.num("versionCode", 0)));
			case "web/webservice/tv/siteConfig.jsp":
				return xml(siteConfig());
			case "web/webservice/tv/serviceConfig.jsp":
				return json(Json.obj("entrances", rows("entrances")));
			case "web/webservice/tv/serverTime.jsp":
				return json(Json.obj("packageName", q.get("packageName"), "servertime", System.currentTimeMillis()));
			case "web/webservice/tv/complain.jsp":
				return text(complain(body));
			// users, devices, favourites, pushes
			case "web/webservice/user/userService.jsp":
				return text(Json.encode(Json.write(login(q.get("method"), Json.flat(Json.decode(body))))));
			case "web/webservice/user/bind.jsp":
				return json(bind(q.get("usercode"), q.get("token")));
			case "web/webservice/user/loginState.jsp":
				return text(bound(q.get("token")).contains(q.get("usercode")) ? "1" : "0");
			case "web/webservice/user/unbind.jsp":
				return json(Json.obj("status", bound(q.get("token")).remove(q.get("usercode")) ? 0 : 1));
			case "web/webservice/user/vipUsers.jsp":
				return json(vipUsers(q.get("token")));
			case "web/webservice/user/notify.jsp":
				return json(notice(q.get("usercode")));
			case "web/webservice/user/favorite.jsp":
				return text(Json.encode(Json.write(favourite(q))));
			case "web/webservice/app/active.jsp":
				return json(Json.obj("token", token(q), "status", 1));
			case "web/webservice/app/use.jsp":
				return text(String.valueOf(System.currentTimeMillis()));
			case "web/webservice/push/pull.jsp":
				// a token the activation never issued gets an error object instead of the list
				return json(q.get("token").matches("\\d+") ? pushes(q) : Json.obj("resultCode", -1, "message", "invalid token"));
			case "web/webservice/push/cloudAssets.jsp":
			case "web/webservice/push/myPush.jsp":
				return json(cloudAssets(q));
			case "web/webservice/push/share.jsp":
				return json(share(q));
			// home screen, channels, film lists
			case "tv/webservice/tv/indexMain4TV.jsp":
				return json(home());
			case "tv/webservice/tv/index_ksapp_kslive.jsp":
				return kslive();
			case "tv/webservice/tv/filmList.jsp":
				return json(page(films(), q.num("start", 0), q.num("rows", 100)));
			case "tv/webservice/tv/filmAssets.jsp":
				return json(filmAssets(q));
			case "tv/webservice/tv/filmVote.jsp":
				return json(filmVote(q));
			case "tv/webservice/tv/channelPosters.jsp":
				return json(rows("posters"));
			case "tv/webservice/tv/liveChannels.jsp":
				return json(Json.obj("response", liveChannels()));
			case "tv/webservice/tv/mvList.jsp":
				return json(Json.obj("response", mvPrograms(q.num("begintime", 0))));
			case "tv/webservice/tv/wallpaper.jsp":
				return json(wallpapers());
			case "tv/webservice/tv/appMarket.jsp":
				return json(appMarket(q));
			case "portal/webservice/tv/afp_ad.jsp":
				return json(bootAds(q.get("afp_id")));
			// news topics, World Cup index, micro-video feed
			case "special/special":
				return special(q);
			case "special/webservice/tv/worldcup4tv.jsp":
				return json(Json.obj("list", page(rows("worldcup"), q.num("start", 0), q.num("rows", 20))));
			case "kanba/sinaweibo/channel4tv2.0.14.jsp":
				return json(rows("kanba_channels"));
			case "kanba/sinaweibo4video":
				return xml(microVideos(q));
			// real-URL resolver (and the entrance probe)
			case "resolver/webservice/flvinfo.jsp":
			case "resolver/test.jsp":
				return xml(resolve(q.get("sourceUrl")));
			default:
				if (group.equals("web") && path.startsWith("/media/")) {
					Path f = data.dir.resolve("media").resolve(Paths.get(path.substring(7)).getFileName().toString());
					return Files.isRegularFile(f) ? new Reply(f) : notFound(path);
				}
				return notFound(path);
			}
		}
	}

	// ---- Solr

	private Reply solr(List<Map<String, String>> docs, Params q) {
		List<Map<String, String>> hits = Solr.select(docs, q.get("q"), q.all("fq"), q.get("sort"));
		int start = q.num("start", 0), rows = q.num("rows", 10);
		List<Object> out = new ArrayList<Object>();
		for (Map<String, String> d : page(hits, start, rows))
			out.add(Json.row(Solr.fields(d, q.get("fl"))));
		// QTime is always 0 in this stub, unlike Solr, whose responseHeader gives the time the
		// query took in milliseconds.
		return json(Json.obj("responseHeader", Json.obj("status", 0, "QTime", 0),
				"response", Json.obj("numFound", hits.size(), "start", start, "docs", out)));
	}

	static <T> List<T> page(List<T> all, int start, int rows) {
		int from = Math.max(0, Math.min(start, all.size()));
		return new ArrayList<T>(all.subList(from, Math.max(from, Math.min(all.size(), from + Math.max(0, rows)))));
	}

	private List<Object> rows(String table) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, String> r : data.rows(table))
			out.add(Json.row(r));
		return out;
	}

	// ---- assets

	private static final String[] LIST_FIELDS = { "assetid=id", "assettype=assetType", "assetname=assetName",
			"pubdate", "personnel1", "personnel2", "smallphoto=smallPhoto", "oplusphoto=oplusPhoto", "totalhit=clickTotal",
			"weekhit", "vote", "votetotal", "finished=isFinished", "total", "showtime=showTime", "hd",
			"lastItemAssetName" };

	private Map<String, Object> assetDetail(Params q) {
		Map<String, String> a = data.asset(q.get("assetid"));
		if (a == null)
			return Json.obj();
		String code = q.get("sourcecode");
		List<String> codes = new ArrayList<String>(List.of(a.get("resourcesCode").split(",")));
		List<String> names = new ArrayList<String>(List.of(a.get("resourcesName").split(",")));
		int i = codes.indexOf(code);
		if (i > 0) {
			codes.add(0, codes.remove(i));
			names.add(0, names.remove(i));
		}
		Map<String, Object> m = Json.pick(a, "assetid=id", "assettype=assetType", "assetname=assetName",
				"totalhit=clickTotal", "vote", "badvoter", "goodvoter", "lastItemAssetName");
		m.put("resourcescode", String.join(",", codes));
		m.put("resourcesname", String.join(",", names));
		return m;
	}

	private Map<String, Object> mobileAsset(Params q) {
		Map<String, Object> m = assetDetail(q);
		Map<String, String> a = data.asset(q.get("assetid"));
		if (a != null) {
			m.put("introduction", a.get("introduction"));
			m.put("showtime", q.get("showtime"));
			m.put("idx", q.get("idx"));
		}
		return m;
	}

	private List<Object> playUrls(Params q) {
		String asset = q.get("assetid"), item = q.get("itemid");
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> p : data.where("playurls", "assetId", asset)) {
			if (p.get("itemId").equals(item))
				rows.add(p);
		}
		List<Map<String, String>> items = data.where("items", "id", asset);
		if (rows.isEmpty() && items.size() == 1)
			rows = data.where("playurls", "itemId", items.get(0).get("itemId"));
		String code = q.get("sourcecode");
		rows.sort(Comparator.comparing((Map<String, String> p) -> p.get("resourcecode").equals(code) ? 0 : 1)
				.thenComparing(p -> q.get("priority").equals("1") ? -Catalogue.num(p.get("hd")) : 0));
		List<Object> out = new ArrayList<Object>();
		for (Map<String, String> p : rows)
			out.add(Json.pick(p, "resourcecode", "resourcename", "filetype", "hd", "url", "videostart", "videoend"));
		return out;
	}

	/** Assets of the same type or sharing a category, best first. */
	private List<Object> related(String id) {
		Map<String, String> a = data.asset(id);
		List<Object> out = new ArrayList<Object>();
		if (a == null)
			return out;
		Set<String> cats = new LinkedHashSet<String>(List.of(a.get("category").split("/")));
		Map<Map<String, String>, Integer> score = new HashMap<Map<String, String>, Integer>();
		List<Map<String, String>> hits = new ArrayList<Map<String, String>>();
		for (Map<String, String> b : data.assets()) {
			int s = b.get("assetType").equals(a.get("assetType")) ? 2 : 0;
			for (String c : b.get("category").split("/"))
				s += cats.contains(c) && !c.isEmpty() ? 1 : 0;
			if (s > 0 && !b.get("id").equals(id)) {
				score.put(b, s);
				hits.add(b);
			}
		}
		hits.sort(Comparator.comparing((Map<String, String> b) -> -score.get(b)).thenComparing(Solr.comparator("sortrate desc")));
		for (Map<String, String> b : hits)
			out.add(Json.pick(b, LIST_FIELDS));
		return out;
	}

	private Map<String, Object> assetRequest(Params q) {
		Map<String, String> a = data.find("assets", "id", q.get("assetid"));
		if (a == null)
			return Json.obj("resultCode", 0);
		if (q.get("type").equals("1")) {
			a.put("clickTotal", String.valueOf(Catalogue.num(a.get("clickTotal")) + 1));
			a.put("weekhit", String.valueOf(Catalogue.num(a.get("weekhit")) + 1));
		}
		return Json.obj("resultCode", 1);
	}

	private Object comments(Params q) {
		List<Map<String, String>> all = data.where("comments", "assetid", q.get("assetid"));
		List<Object> out = new ArrayList<Object>();
		for (Map<String, String> c : page(all, q.num("start", 0), q.num("rows", 20))) {
			Map<String, Object> m = Json.row(c);
			if (q.get("cache").equals("1"))
				m.put("totalCount", all.size());
			out.add(m);
		}
		return q.get("cache").equals("1") ? out : Json.obj("totalCount", all.size(), "signList", out);
	}

	/** With assetid: a good (type 1) or bad (type 2) vote on an asset; else a like on a topic video. */
	private Map<String, Object> vote(Params q) {
		if (q.map.containsKey("assetid")) {
			Map<String, String> a = data.find("assets", "id", q.get("assetid"));
			String column = q.get("type").equals("1") ? "goodvoter" : q.get("type").equals("2") ? "badvoter" : null;
			if (a == null || column == null)
				return Json.obj("resultCode", 0);
			a.put(column, String.valueOf(Catalogue.num(a.get(column)) + 1));
			Map<String, Object> m = Json.pick(data.asset(a.get("id")), "goodvoter", "badvoter", "vote");
			m.put("resultCode", 1);
			return m;
		}
		return likeVideo(q.get("videoid"));
	}

	private Map<String, Object> likeVideo(String id) {
		Map<String, String> v = data.find("videos", "id", id);
		if (v == null)
			return Json.obj("resultCode", 0);
		v.put("goodvote", String.valueOf(Catalogue.num(v.get("goodvote")) + 1));
		return Json.obj("resultCode", 1, "goodvote", Catalogue.num(v.get("goodvote")));
	}

	private List<Object> ranking(Params q) {
		List<String> fq = new ArrayList<String>();
		fq.add("assetType:" + q.get("assettype"));
		if (!q.get("origintype").isEmpty())
			fq.add("origintype:" + q.get("origintype"));
		List<Object> out = new ArrayList<Object>();
		for (Map<String, String> a : page(Solr.select(data.assets(), "*:*", fq, "weekhit desc"), 0, q.num("rows", 20)))
			out.add(Json.pick(a, LIST_FIELDS));
		return out;
	}

	private List<Object> keywords() {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, String> a : page(Solr.select(data.assets(), "type:0", new ArrayList<String>(), "clickTotal desc"), 0, 6))
			out.add(Json.obj("keyword", a.get("assetName")));
		return out;
	}

	private Map<String, Object> postMessage(int version) {
		for (Map<String, String> m : data.rows("messages")) {
			if (version >= Catalogue.num(m.get("minVersion")) && version <= Catalogue.num(m.get("maxVersion")))
				return Json.obj("postBtnMsg", m.get("postBtnMsg"), "msg", m.get("msg"), "isShow", true);
		}
		return Json.obj("postBtnMsg", "", "msg", "", "isShow", false);
	}

	private String siteConfig() {
		StringBuilder sb = new StringBuilder("<DOCUMENT><sites>");
		for (Map<String, String> s : data.rows("sites")) {
			sb.append("<site>");
			for (String f : new String[] { "code", "name", "referer", "filetype", "bitratelevel" })
				sb.append('<').append(f).append('>').append(Json.xml(s.get(f))).append("</").append(f).append('>');
			sb.append("<urlrules><match>").append(Json.xml(s.get("match"))).append("</match></urlrules></site>");
		}
		return sb.append("</sites></DOCUMENT>").toString();
	}

	private String complain(String body) {
		Map<String, String> c = Json.flat(Json.decode(body));
		if (c.getOrDefault("complaincontent", "").trim().isEmpty())
			return "fail";
		data.complaints.add(c.get("complaincontent"));
		return "ok";
	}

	// ---- users and devices

	private Map<String, Object> login(String method, Map<String, String> body) {
		Map<String, String> user = data.find("users", "username", body.get("username"));
		if (!method.equals("login") || body.get("username") == null)
			return Json.obj("resultCode", "0");
		if (user == null)
			return Json.obj("resultCode", "3");
		if (!user.get("password").equals(body.get("password")))
			return Json.obj("resultCode", "2");
		return Json.obj("resultCode", "1", "username", user.get("username"), "nickname", user.get("nickname"));
	}

	private Set<String> bound(String token) {
		return data.bindings.computeIfAbsent(token, t -> new LinkedHashSet<String>());
	}

	static long vipEndTime(String user) {
		return Catalogue.num(System.getProperty(VIP_PROPERTY + user));
	}

	/** status 0: bound now, 2: was bound already, 3: no such user. */
	private Map<String, Object> bind(String user, String token) {
		int status = data.find("users", "username", user) == null ? 3 : bound(token).add(user) ? 0 : 2;
		long vip = status == 3 ? 0 : vipEndTime(user);
		return Json.obj("status", status, "vipendtime", vip, "vipEndtime", vip);
	}

	private List<Object> vipUsers(String token) {
		List<Object> out = new ArrayList<Object>();
		for (String u : bound(token))
			out.add(Json.obj("usercode", u, "vipendtime", vipEndTime(u)));
		return out;
	}

	/** A device token derived from what identifies the device, or the one it already holds. */
	private static String token(Params q) {
		String t = q.get("token");
		if (t.matches("\\d+"))
			return t;
		String device = q.get("deviceId") + "|" + q.get("uuid") + "|" + q.get("mac");
		return String.valueOf(1000000L + (device.hashCode() & 0x7fffffffL));
	}

	/** The update notice for a user's favourites changed since they were favourited (id -1 = show it). */
	private Map<String, Object> notice(String user) {
		List<Object> items = new ArrayList<Object>();
		for (Map.Entry<String, Long> f : data.favourite(user).entrySet()) {
			Map<String, String> a = data.asset(f.getKey());
			if (a != null && Catalogue.num(a.get("lastmodifytimestamp")) > f.getValue())
				items.add(Json.pick(a, "assetId=id", "asseType=assetType", "assetName", "total", "showTime"));
		}
		if (items.isEmpty())
			return Json.obj("level", 0, "id", 0, "title", "", "content", "", "data", items);
		return Json.obj("level", 1, "id", -1, "title", "收藏更新", "content", "您收藏的节目有更新", "assetid", "", "assettype", "",
				"data", items);
	}

	private Object favourite(Params q) {
		LinkedHashMap<String, Long> favs = data.favourite(q.get("username"));
		switch (q.get("action")) {
		case "add":
			if (data.asset(q.get("assetid")) == null)
				return Json.obj("resultCode", 0);
			favs.put(q.get("assetid"), System.currentTimeMillis());
			return Json.obj("resultCode", 1);
		case "update":
			if (!favs.containsKey(q.get("assetid")))
				return Json.obj("resultCode", 0);
			favs.put(q.get("assetid"), System.currentTimeMillis());
			return Json.obj("resultCode", 1);
		case "del":
			for (String s : q.get("assetstrs").split(","))
				favs.remove(s.split("\\$")[0]);
			return favouriteList(favs);
		case "list":
			return favouriteList(favs);
		default:
			return Json.obj("resultCode", 0);
		}
	}

	private List<Object> favouriteList(Map<String, Long> favs) {
		List<Object> out = new ArrayList<Object>();
		for (Map.Entry<String, Long> f : favs.entrySet()) {
			Map<String, String> a = data.asset(f.getKey());
			if (a == null)
				continue;
			Map<String, Object> m = Json.pick(a, "assetId=id", "assetType", "assetName", "smallPhoto", "total",
					"showTime", "isFinished", "hd", "lastItemAssetName");
			m.put("updateTime", f.getValue());
			out.add(m);
		}
		return out;
	}

	/** Pushes meant for this device token (or for every device) not yet handed to it. */
	private List<Object> pushes(Params q) {
		String token = q.get("token");
		Set<String> done = data.delivered.computeIfAbsent(token, t -> new LinkedHashSet<String>());
		List<Object> out = new ArrayList<Object>();
		for (Map<String, String> p : data.rows("pushes")) {
			if ((p.get("token").equals("*") || p.get("token").equals(token)) && done.add(p.get("id"))) {
				Map<String, Object> m = Json.pick(p, "videoType", "videoName", "playUrl", "type", "fromUsername",
						"assetid", "assettype", "itemid", "idx", "showtime");
				out.add(m);
			}
		}
		return out;
	}

	private Map<String, Object> cloudAssets(Params q) {
		List<Map<String, String>> all = Solr.select(data.rows("cloudpush"), "login_name:\"" + q.get("login_name") + "\"",
				new ArrayList<String>(), "createtime desc");
		List<Object> out = new ArrayList<Object>();
		for (Map<String, String> c : page(all, q.num("start", 0), q.num("rows", 20)))
			out.add(Json.row(c));
		return Json.obj("total", all.size(), "servicetime", System.currentTimeMillis(), "cloudAsset", out);
	}

	/**
	 * The phone side of cloud share (the TV app never calls it): a page pushed by login_name, the
	 * newest in that user's lists from now on.
	 */
	private Map<String, Object> share(Params q) {
		List<Map<String, String>> pushes = data.rows("cloudpush");
		long id = 0;
		for (Map<String, String> c : pushes)
			id = Math.max(id, Catalogue.num(c.get("id")));
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("id", String.valueOf(++id));
		row.put("login_name", q.get("login_name"));
		row.put("contenturl", q.get("contenturl"));
		row.put("contentname", q.get("contentname"));
		row.put("oplusphoto", Catalogue.MEDIA + "poster.png");
		row.put("createtime", String.format(Locale.ROOT, "%tF %<tT", System.currentTimeMillis()));
		pushes.add(row);
		return Json.obj("resultCode", 1, "id", id);
	}

	// ---- home screen, film lists, channels

	private Map<String, Object> home() {
		List<Object> ads = new ArrayList<Object>();
		for (Map<String, String> ad : data.where("ads", "slot", "home"))
			ads.add(Json.pick(ad, "id", "text", "action", "packagename", "imageurl"));
		List<Object> assets = new ArrayList<Object>();
		for (Map<String, String> a : page(Solr.select(data.assets(), "recommend:[1 TO *]", new ArrayList<String>(), "recommend asc"), 0, 5))
			assets.add(Json.pick(a, "id", "assetName", "assetType", "year", "showTime", "origin", "smallPhoto", "isFinished",
					"total", "hd", "vote", "recommend", "lastItemAssetName"));
		List<Object> films = new ArrayList<Object>();
		for (Object f : films()) {
			if (((Map<?, ?>) f).get("isshowtop").equals(1L))
				films.add(f);
		}
		List<Map<String, String>> top = Solr.select(data.assets(), "*:*", new ArrayList<String>(), "sortrate desc");
		return Json.obj("adsVertical", ads, "assets", assets, "films", films, "shorthint", rows("hints"),
				"piankuImage", Json.obj("smallphoto", top.isEmpty() ? "" : top.get(0).get("smallPhoto")));
	}

	private Reply kslive() {
		Map<String, String> app = data.find("apps", "slot", "kslive");
		return app == null ? notFound("kslive") : json(Json.pick(app, "id", "appname=name", "packagename",
				"downloadurl=url", "applogo=image", "updateinfo=desc", "versioncode"));
	}

	private List<Object> films() {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, String> f : Solr.select(data.rows("films"), "*:*", new ArrayList<String>(), "sort asc")) {
			Map<String, Object> m = Json.pick(f, "filmid", "filmname", "filmdes", "filmimg", "filmbigimg", "isshowtop");
			m.put("sum", String.valueOf(data.where("filmassets", "filmid", f.get("filmid")).size()));
			out.add(m);
		}
		return out;
	}

	private Map<String, Object> filmAssets(Params q) {
		List<Map<String, String>> all = Solr.select(data.where("filmassets", "filmid", q.get("filmid")), "*:*",
				new ArrayList<String>(), "sort asc");
		List<Object> out = new ArrayList<Object>();
		for (Map<String, String> fa : page(all, q.num("start", 0), q.num("rows", 20))) {
			Map<String, String> a = data.asset(fa.get("assetid"));
			if (a == null)
				continue;
			Map<String, Object> m = Json.pick(a, "total", "assetkey=key", "finished=isFinished", "smallphoto=smallPhoto",
					"oplusphoto=oplusPhoto", "assettype=assetType", "assetid=id", "assetname=assetName", "assetcode=key",
					"showTime");
			m.put("topcount", Catalogue.num(fa.get("topcount")));
			m.put("sort", Catalogue.num(fa.get("sort")));
			out.add(m);
		}
		return Json.obj("count", all.size(), "info", out);
	}

	private Map<String, Object> filmVote(Params q) {
		for (Map<String, String> fa : data.where("filmassets", "filmid", q.get("filmid"))) {
			Map<String, String> a = data.find("assets", "id", fa.get("assetid"));
			if (a != null && a.get("key").equals(q.get("assetcode"))) {
				fa.put("topcount", String.valueOf(Catalogue.num(fa.get("topcount")) + 1));
				return Json.obj("resultCode", 1, "topcount", Catalogue.num(fa.get("topcount")));
			}
		}
		return Json.obj("resultCode", 0);
	}

	/** Today's programmes of every channel, placed on the server's current day. */
	private List<Object> liveChannels() {
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		List<Object> out = new ArrayList<Object>();
		for (Map<String, String> p : Solr.select(data.rows("programmes"), "*:*", new ArrayList<String>(), "channelid asc,start asc")) {
			String[] hm = p.get("start").split(":");
			long start = day.getTimeInMillis() + (Long.parseLong(hm[0]) * 60 + Long.parseLong(hm[1])) * 60000L;
			long minutes = Catalogue.num(p.get("duration")), end = start + minutes * 60000L;
			Map<String, String> channel = data.find("channels", "channelid", p.get("channelid"));
			out.add(Json.obj("channelid", Catalogue.num(p.get("channelid")), "channelname", channel == null ? "" : channel.get("channelname"),
					"programid", Catalogue.num(p.get("programid")), "programname", p.get("name"), "starttime", start, "endtime", end,
					"duration", minutes, "timetext", String.format("%s-%tH:%<tM", p.get("start"), end), "referer", p.get("referer"),
					"playurls", List.of(Json.obj("url", p.get("referer")))));
		}
		return out;
	}

	private List<Object> mvPrograms(int fromHour) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, String> p : Solr.select(data.rows("mv_programs"), "*:*", new ArrayList<String>(), "begintime asc")) {
			if (Catalogue.num(p.get("endtime")) < fromHour)
				continue;
			Map<String, Object> m = Json.row(p);
			m.put("createtime", "");
			m.put("updatetime", "");
			List<Object> items = new ArrayList<Object>();
			for (Map<String, String> i : data.where("mv_items", "programid", p.get("id")))
				items.add(Json.pick(i, "id", "name", "url", "referer"));
			m.put("items", items);
			out.add(m);
		}
		return out;
	}

	private Map<String, Object> wallpapers() {
		List<Object> imgs = rows("wallpapers");
		return Json.obj("updateKey", Integer.toHexString(Json.write(imgs).hashCode()), "imgs", imgs);
	}

	private Map<String, Object> appMarket(Params q) {
		List<Map<String, String>> all = data.where("apps", "slot", "market");
		List<Object> out = new ArrayList<Object>();
		for (Map<String, String> a : page(all, q.num("start", 0), q.num("rows", 20))) {
			Map<String, Object> m = Json.pick(a, "id", "url", "image", "name", "desc", "categorys", "packagename",
					"updatetime", "filesize", "versioncode", "versionname");
			m.put("total", all.size());
			out.add(m);
		}
		return Json.obj("total", all.size(), "list", out);
	}

	/** With afp_id: that boot ad's image; else the day (id 1) and night (id 2) boot ads. */
	private Map<String, Object> bootAds(String afpId) {
		if (!afpId.isEmpty()) {
			Map<String, String> ad = data.find("ads", "afp_id", afpId);
			return ad == null ? Json.obj() : Json.pick(ad, "afp_id", "image=imageurl");
		}
		List<Object> ads = new ArrayList<Object>();
		for (Map<String, String> ad : data.where("ads", "slot", "boot"))
			ads.add(Json.pick(ad, "id", "afp_id"));
		return Json.obj("boot_ad", ads);
	}

	// ---- news topics and micro videos

	private Reply special(Params q) {
		int start = q.num("start", 0), rows = q.num("rows", 20);
		switch (q.get("action")) {
		case "getSpecialList": {
			List<Object> out = new ArrayList<Object>();
			for (Map<String, String> s : page(Solr.select(data.rows("specials"), "*:*", new ArrayList<String>(), "createtime desc"), start, rows))
				out.add(Json.row(s));
			return json(Json.obj("list", out));
		}
		case "getVideoListBySpecialid": {
			List<Map<String, String>> all = Solr.select(data.where("videos", "specialid", q.get("specialid")), "*:*",
					new ArrayList<String>(), "topsort asc");
			List<Object> out = new ArrayList<Object>();
			for (Map<String, String> v : page(all, start, rows))
				out.add(Json.row(v));
			return json(Json.obj("special", Json.obj("total", all.size(), "list", out)));
		}
		case "vote":
			return json(likeVideo(q.get("videoid")));
		default:
			return notFound("special action " + q.get("action"));
		}
	}

	private String microVideos(Params q) {
		Set<String> resources = new LinkedHashSet<String>();
		for (String r : q.get("resource").toLowerCase(Locale.ROOT).split(","))
			if (!r.trim().isEmpty())
				resources.add(r.trim());
		List<Map<String, String>> all = new ArrayList<Map<String, String>>();
		// startid (the last item shown; "0" or empty for the first page) is the cursor; without one
		// start counts from the first item; an unknown cursor gives no items. total is the whole
		// channel.
		int from = q.get("startid").isEmpty() || q.get("startid").equals("0") ? q.num("start", 0) : -1;
		for (Map<String, String> v : data.where("kanba_videos", "type", q.get("type"))) {
			if (resources.isEmpty() || resources.contains(v.get("resource")))
				all.add(v);
			if (from < 0 && v.get("id").equals(q.get("startid")))
				from = all.size();
		}
		StringBuilder sb = new StringBuilder("<result><total>").append(all.size()).append("</total><videos>");
		for (Map<String, String> v : page(all, from < 0 ? all.size() : from, q.num("rows", 40))) {
			sb.append("<video>");
			for (String f : new String[] { "id", "title", "content", "createtime", "imageurl", "referer" })
				sb.append('<').append(f).append('>').append(Json.xml(v.get(f))).append("</").append(f).append('>');
			sb.append("<authors><author><name>").append(Json.xml(v.get("author"))).append("</name><avatar>")
					.append(Json.xml(v.get("avatar"))).append("</avatar></author></authors></video>");
		}
		return sb.append("</videos></result>").toString();
	}

	// ---- real-URL resolver

	/** The media URLs behind a page URL; valid -1 tells the player to play them at once. */
	private String resolve(String page) {
		Map<String, String> p = data.find("pages", "page", page);
		String referer = "0";
		for (Map<String, String> s : data.rows("sites")) {
			if (Pattern.compile(s.get("match")).matcher(page).find())
				referer = s.get("referer");
		}
		StringBuilder sb = new StringBuilder("<DOCUMENT><flvinfolist>");
		if (p != null) {
			for (String u : p.get("segments").split("\\|"))
				sb.append("<flvurl>").append(Json.xml(u)).append("</flvurl>");
		}
		sb.append("</flvinfolist><resultcode>").append(p == null ? 1 : 0).append("</resultcode>");
		sb.append("<filetype>").append(p == null ? "" : p.get("filetype")).append("</filetype>");
		sb.append("<videotype>").append(p == null ? 0 : p.get("videotype")).append("</videotype>");
		sb.append("<isRealfilepath>0</isRealfilepath><referer>").append(referer).append("</referer>");
		return sb.append("<valid>-1</valid></DOCUMENT>").toString();
	}
}
