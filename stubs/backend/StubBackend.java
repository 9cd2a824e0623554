// Stand-in for the app's HTTP API, media server and IM (XMPP) server: one small in-memory program on 127.0.0.1, seeded from seed.json.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StubBackend {
	static final String HOST = "127.0.0.1", FILES = "http://127.0.0.1:8686/files/", SEED = "stubs/backend/seed.json";
	static final String HEAD = "<?xml version='1.0'?><stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' from='127.0.0.1' id='%s' version='1.0'><stream:features>%s</stream:features>";
	static final String SASL = "xmlns='urn:ietf:params:xml:ns:xmpp-sasl'", BIND = "xmlns='urn:ietf:params:xml:ns:xmpp-bind'";
	static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAD0lEQVR42mM4gQQYiOMAAM9hJYEvFZ+yAAAAAElFTkSuQmCC");
	static final Set<String> ACTIONS = Set.of("login.action", "searchvcard.action", "setvcard.action", "submitreview.action",
			"drivergetorderdetail.action", "vieorder.action", "begindrive.action", "enddrive.action", "cancelorder.action");
	static final Object DB = new Object();
	static final Map<String, JSONObject> drivers = new HashMap<>(), orders = new HashMap<>(); // by uid, by orderno
	static final Map<String, byte[]> files = new HashMap<>();
	static final Map<String, String> tokens = new HashMap<>(); // uid -> token issued by login.action
	static final Map<String, Socket> online = new ConcurrentHashMap<>(); // uid -> its IM connection
	static final Set<Socket> conns = ConcurrentHashMap.newKeySet();
	static HttpServer http;
	static ServerSocket im;

	public static synchronized void start() {
		if (http != null) return;
		reset();
		try {
			ServerSocket ss = new ServerSocket(5222, 50, InetAddress.getByName(HOST));
			HttpServer hs = HttpServer.create(new InetSocketAddress(HOST, 8686), 0);
			for (String c : new String[] {"/api/", "/MediaServer/service/FileService", "/files/"})
				hs.createContext(c, StubBackend::handle);
			daemon(hs::start).join(); // the server's dispatcher thread inherits daemon from its starter
			daemon(() -> {
				try {
					while (true) {
						Socket s = ss.accept();
						daemon(() -> xmpp(s));
					}
				} catch (IOException e) {
					// closed by stop()
				}
			});
			http = hs;
			im = ss;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	public static synchronized void stop() {
		if (http == null) return;
		http.stop(0);
		try {
			im.close();
			for (Socket s : conns) s.close();
		} catch (IOException e) {
			// already closed
		}
		http = null;
		im = null;
	}

	public static void reset() {
		JSONObject seed;
		try {
			seed = JSON.parseObject(Files.readString(Path.of(SEED)));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		synchronized (DB) {
			drivers.clear();
			orders.clear();
			files.clear();
			tokens.clear();
			load(seed.getJSONArray("drivers"), drivers, "uid");
			load(seed.getJSONArray("orders"), orders, "orderno");
		}
	}

	static void load(JSONArray a, Map<String, JSONObject> into, String key) {
		for (int i = 0; i < a.size(); i++) {
			JSONObject o = a.getJSONObject(i);
			into.put(o.getString(key), o);
			for (String k : new String[] {"avatar", "postscard", "workcard"}) {
				String u = o.getString(k);
				if (u != null && u.startsWith(FILES)) files.put(u.substring(FILES.length()), PNG);
			}
		}
	}

	public static Set<String> online() {
		return Set.copyOf(online.keySet());
	}

	public static Map<String, Object> order(String orderno) {
		synchronized (DB) {
			JSONObject o = orders.get(orderno);
			return o == null ? null : new HashMap<>(o);
		}
	}

	public static Map<String, Object> card(String uid) {
		synchronized (DB) {
			JSONObject d = drivers.get(uid);
			if (d == null) return null;
			Map<String, Object> c = new HashMap<>();
			for (String k : new String[] {"name", "cid", "postscard", "workcard", "verify", "reason"}) c.put(k, d.getString(k));
			return c;
		}
	}

	public static byte[] file(String name) {
		synchronized (DB) {
			byte[] b = files.get(name);
			return b == null ? null : b.clone();
		}
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		Thread.currentThread().join();
	}

	static Thread daemon(Runnable r) {
		Thread t = new Thread(r);
		t.setDaemon(true);
		t.start();
		return t;
	}

	// ---- HTTP ----

	static void handle(HttpExchange x) throws IOException {
		String path = x.getRequestURI().getPath(), type = "application/json; charset=utf-8";
		byte[] out;
		if (path.startsWith("/files/")) {
			out = file(path.substring(7));
			if (out == null) {
				x.sendResponseHeaders(404, -1);
				x.close();
				return;
			}
			type = URLConnection.guessContentTypeFromName(path);
		} else {
			JSONObject j;
			try {
				j = path.startsWith("/api/") ? api(x, path.substring(5)) : upload(x);
			} catch (RuntimeException e) {
				j = err("请求错误");
			}
			out = j.toJSONString().getBytes(UTF_8);
		}
		x.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
		x.sendResponseHeaders(200, out.length);
		x.getResponseBody().write(out);
		x.close();
	}

	static JSONObject api(HttpExchange x, String action) throws IOException {
		Map<String, String> p = form(x.getRequestURI().getRawQuery());
		p.putAll(form(new String(x.getRequestBody().readAllBytes(), UTF_8)));
		if (!ACTIONS.contains(action)) return err("未知接口");
		if (!md5(p.get("device") + p.get("time") + "fangzhou").equals(p.get("sign"))) return err("签名错误");
		synchronized (DB) {
			if (action.equals("login.action")) return login(p);
			String uid = p.get("uid"), token = tokens.get(uid);
			JSONObject d = drivers.get(uid), o = orders.get(p.get("orderno"));
			if (d == null) return err("用户不存在");
			switch (action) {
			case "searchvcard.action":
			case "setvcard.action":
				if (token == null || !token.equals(p.get("token"))) return err("登录已失效");
				if (action.equals("searchvcard.action")) return ok(card(uid));
				JSONObject data = JSON.parseObject(p.get("data"));
				for (String k : new String[] {"name", "cid", "postscard", "workcard"})
					if (data.containsKey(k)) d.put(k, data.getString(k));
				return ok(null);
			case "submitreview.action":
				d.put("verify", "ing");
				return ok(null);
			}
			if (o == null) return err("订单不存在");
			switch (action) {
			case "drivergetorderdetail.action":
				return ok(new LinkedHashMap<>(o));
			case "vieorder.action":
				if (!o.getString("status").equals("可抢单")) return err("订单已被抢");
				o.put("driverid", uid);
				o.put("status", "待开始");
				return ok(null);
			case "begindrive.action":
				return move(o, uid, "待开始", "进行中", "开始");
			case "enddrive.action":
				return move(o, uid, "进行中", "待付款", "结束");
			case "cancelorder.action":
				return move(o, uid, "待开始", "已关闭", "取消");
			}
			throw new IllegalStateException(action);
		}
	}

	static JSONObject login(Map<String, String> p) {
		String pw;
		try {
			Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec("DES_KEY_PLACEHOLDER".getBytes())));
			pw = new String(c.doFinal(Base64.getDecoder().decode(p.get("passwd"))), UTF_8);
		} catch (Exception e) {
			pw = null;
		}
		for (JSONObject d : drivers.values()) {
			if (!d.getString("username").equals(p.get("username")) || !d.getString("password").equals(pw)) continue;
			String uid = d.getString("uid"), token = UUID.randomUUID().toString();
			tokens.put(uid, token);
			JSONObject data = new JSONObject();
			for (String k : new String[] {"name", "isworking", "uid"}) data.put(k, d.getString(k));
			data.put("token", token);
			data.put("refresh_token", UUID.randomUUID().toString());
			data.put("verify", Map.of("result", d.getString("verify")));
			return ok(data);
		}
		return err("用户名或密码错误");
	}

	static JSONObject move(JSONObject o, String uid, String from, String to, String verb) {
		if (!uid.equals(o.getString("driverid"))) return err("该订单不属于您，不能" + verb);
		if (!from.equals(o.getString("status"))) return err("订单" + o.getString("status") + "，不能" + verb);
		o.put("status", to);
		return ok(null);
	}

	// Multipart: form fields plus one file part "file"; the stored name keeps the extension of the filename field.
	static JSONObject upload(HttpExchange x) throws IOException {
		Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(x.getRequestHeaders().getFirst("Content-Type"));
		if (!bm.find()) return err("不是multipart请求");
		String body = "\r\n" + new String(x.getRequestBody().readAllBytes(), ISO_8859_1), partFile = "";
		Map<String, String> f = new HashMap<>();
		byte[] data = null;
		for (String part : body.split(Pattern.quote("\r\n--" + bm.group(1)))) {
			int h = part.indexOf("\r\n\r\n");
			if (h < 0) continue;
			String head = part.substring(0, h), name = find(head, "(?<!file)name=\"([^\"]*)\""), fn = find(head, "filename=\"([^\"]*)\"");
			if ("file".equals(name)) {
				data = part.substring(h + 4).getBytes(ISO_8859_1);
				partFile = fn == null ? "" : fn;
			} else if (name != null) {
				f.put(name, new String(part.substring(h + 4).getBytes(ISO_8859_1), UTF_8));
			}
		}
		if (data == null) return err("没有文件");
		String src = f.getOrDefault("filename", partFile), stored = UUID.randomUUID().toString().replace("-", "");
		if (src.lastIndexOf('.') >= 0) stored += src.substring(src.lastIndexOf('.'));
		synchronized (DB) {
			files.put(stored, data);
		}
		return ok(Map.of("url", FILES + stored));
	}

	static Map<String, String> form(String s) {
		Map<String, String> m = new HashMap<>();
		if (s != null && !s.isEmpty())
			for (String kv : s.split("&")) {
				int i = kv.indexOf('=');
				m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
			}
		return m;
	}

	static String md5(String s) {
		try {
			return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static JSONObject ok(Object data) {
		JSONObject j = new JSONObject();
		j.put("result", "1");
		if (data != null) j.put("data", data);
		return j;
	}

	static JSONObject err(String msg) {
		JSONObject j = new JSONObject();
		j.put("result", "0");
		j.put("error", Map.of("msg", msg));
		return j;
	}

	static String find(String s, String regex) {
		Matcher m = Pattern.compile(regex).matcher(s);
		return m.find() ? m.group(1) : null;
	}

	// ---- XMPP: one thread per connection; elements are picked out of the text as they arrive whole ----

	static void xmpp(Socket s) {
		conns.add(s);
		String user = null; // uid after SASL success
		try (s) {
			Reader in = new InputStreamReader(s.getInputStream(), UTF_8);
			Writer out = new OutputStreamWriter(s.getOutputStream(), UTF_8);
			StringBuilder buf = new StringBuilder();
			char[] cb = new char[4096];
			for (int n; (n = in.read(cb)) > 0; ) {
				buf.append(cb, 0, n);
				for (String el; (el = next(buf)) != null; ) {
					String reply = "";
					if (el.startsWith("</stream:stream")) {
						out.write("</stream:stream>");
						out.flush();
						return;
					} else if (el.startsWith("<stream:stream")) {
						reply = String.format(HEAD, UUID.randomUUID(), user == null
								? "<mechanisms " + SASL + "><mechanism>PLAIN</mechanism></mechanisms>" : "<bind " + BIND + "/>");
					} else if (el.startsWith("<auth")) {
						String[] a;
						try {
							a = new String(Base64.getDecoder().decode(el.substring(el.indexOf('>') + 1, el.lastIndexOf("</")).trim()), UTF_8).split("\0");
						} catch (IllegalArgumentException e) {
							a = new String[0];
						}
						boolean ok;
						synchronized (DB) {
							ok = a.length == 3 && a[2].equals(tokens.get(a[1]));
						}
						if (ok) user = a[1];
						reply = ok ? "<success " + SASL + "/>" : "<failure " + SASL + "><not-authorized/></failure>";
					} else if (el.startsWith("<iq")) {
						String id = find(el, " id=['\"]([^'\"]*)"), res = find(el, "<resource>([^<]*)</resource>");
						// Only a resource bind is answered here. Any other iq, such as a roster
						// request, gets service-unavailable, whereas an XMPP server serves the
						// user's roster.
						reply = user != null && el.contains("<bind")
								? "<iq type='result' id='" + id + "'><bind " + BIND + "><jid>" + user + "@127.0.0.1/"
										+ (res == null ? Long.toHexString(System.nanoTime()) : res) + "</jid></bind></iq>"
								: "<iq type='error' id='" + id + "'><error type='cancel'><service-unavailable xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></iq>";
					} else if (el.startsWith("<presence") && user != null) {
						// Presence is only recorded in online. It is not forwarded to the user's
						// contacts, as an XMPP server would.
						if (el.contains("unavailable")) online.remove(user, s);
						else online.put(user, s);
					}
					// A message stanza matches none of the branches, so it is answered with
					// nothing and never delivered, unlike an XMPP server, which routes it to the
					// addressed JID.
					out.write(reply);
					out.flush();
				}
			}
		} catch (IOException e) {
			// connection gone
		} finally {
			if (user != null) online.remove(user, s);
			conns.remove(s);
		}
	}

	// Takes the next whole element (or stream open/close, or XML declaration) off the buffer; null if none complete yet.
	static String next(StringBuilder b) {
		int s = b.indexOf("<");
		if (s < 0) {
			b.setLength(0);
			return null;
		}
		b.delete(0, s);
		int gt = b.indexOf(">"), e;
		if (gt < 0) return null;
		String name = find(b.substring(0, gt + 1), "^<([^\\s/>]+)");
		if (name == null || name.startsWith("?") || name.equals("stream:stream") || b.charAt(gt - 1) == '/') e = gt + 1;
		else {
			int c = b.indexOf("</" + name + ">", gt);
			if (c < 0) return null;
			e = c + name.length() + 3;
		}
		String el = b.substring(0, e);
		b.delete(0, e);
		return el;
	}
}
