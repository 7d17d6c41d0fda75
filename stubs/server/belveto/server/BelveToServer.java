// Stand-in for the BelveTo server: TCP port 9191 for the client library stand-in (stubs/native), HTTP port 9180 for files,
// a console for what a back office does. Loopback only.
//
// Frame, both directions, big-endian:  u32 len | u8 kind | u32 seq | i32 code | payload (len-9 bytes)
//   client -> server  1 LOGIN   payload = login JSON                       (reply: session user id, a 0 byte, JSON)
//                     2 LOGOUT  no payload, no reply
//                     3 ACTION  code = action id, payload = request JSON   (needs a login session, else error -8)
//                     4 ACTION0 code = action id, payload = request JSON   (no login needed)
//                     5 FILE    payload = file URL                         (reply: the file's bytes, or error -11)
//   server -> client  0x81 REPLY  seq = the request's seq, code = error no (0 ok), payload as above
//                     0x82 PUSH   seq 0, code = notify code (-2 logged in elsewhere, 1-5 a message), payload = JSON or empty
package belveto.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class BelveToServer {
	static final int PORT = 9191;
	static final int LOGIN = 1, LOGOUT = 2, ACTION = 3, ACTION0 = 4, FILE = 5, REPLY = 0x81, PUSH = 0x82;
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static final List<Conn> conns = new CopyOnWriteArrayList<>();
	static State state;
	static boolean started;
	static int connSeq, guestSeq;

	/** One client connection and its login session: a user, a guest id, or neither. */
	static class Conn {
		final Socket socket;
		final DataOutputStream out;
		final int id = ++connSeq;
		State.User user;
		String guest;

		Conn(Socket s) throws IOException {
			socket = s;
			out = s == null ? null : new DataOutputStream(s.getOutputStream());
		}

		boolean session() { return user != null || guest != null; }

		String sessionId() { return user != null ? user.userid : guest != null ? guest : ""; }

		synchronized void send(int kind, int seq, int code, byte[] data) {
			if (out == null) return;
			try {
				out.writeInt(9 + data.length);
				out.writeByte(kind);
				out.writeInt(seq);
				out.writeInt(code);
				out.write(data);
				out.flush();
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			try { if (socket != null) socket.close(); } catch (IOException e) { }
			conns.remove(this);
		}
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("BelveTo server stand-in: tcp 127.0.0.1:" + PORT + ", http " + State.HTTP + "  (help lists the commands)");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null; ) {
			if (line.trim().equals("quit")) System.exit(0);
			String out = command(line);
			if (!out.isEmpty()) System.out.println(out);
		}
		Thread.currentThread().join();	// standard input closed: keep serving
	}

	/** Starts both listeners and loads the first state, once per JVM. */
	public static synchronized void start() {
		if (started) return;
		state = State.load(Paths.get("stubs/server/data.json"));
		// listener threads inherit daemon status from the thread that starts them, so start them from a daemon thread
		Thread t = new Thread(() -> {
			try {
				Http.start();
				ServerSocket ss = new ServerSocket(PORT, 50, InetAddress.getLoopbackAddress());
				daemon("belveto-accept", () -> accept(ss));
			} catch (IOException e) {
				throw new IllegalStateException("server stand-in cannot listen: " + e, e);
			}
		});
		t.setDaemon(true);
		Throwable[] failed = new Throwable[1];
		t.setUncaughtExceptionHandler((th, e) -> failed[0] = e);
		t.start();
		try { t.join(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
		if (failed[0] != null) throw new IllegalStateException(failed[0].getMessage(), failed[0]);
		started = true;
	}

	static void daemon(String name, Runnable r) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		t.start();
	}

	static void accept(ServerSocket ss) {
		for (;;) {
			try {
				Socket s = ss.accept();
				s.setTcpNoDelay(true);
				Conn c = new Conn(s);
				conns.add(c);
				daemon("belveto-conn-" + c.id, () -> serve(c));
			} catch (IOException e) {
				return;
			}
		}
	}

	static void serve(Conn c) {
		try (DataInputStream in = new DataInputStream(c.socket.getInputStream())) {
			for (;;) {
				int len = in.readInt();
				if (len < 9 || len > (64 << 20)) break;
				int kind = in.readUnsignedByte(), seq = in.readInt(), code = in.readInt();
				byte[] data = new byte[len - 9];
				in.readFully(data);
				handle(c, kind, seq, code, new String(data, StandardCharsets.UTF_8));
			}
		} catch (EOFException e) {
			// the client closed the connection
		} catch (IOException e) {
			// dropped
		} finally {
			synchronized (BelveToServer.class) { c.user = null; c.guest = null; }
			c.close();
		}
	}

	static void handle(Conn c, int kind, int seq, int code, String text) {
		if (kind == FILE) {
			byte[] b;
			try { b = Http.get(URI.create(text.trim()).getPath()); } catch (Exception e) { b = null; }
			c.send(REPLY, seq, b == null ? -11 : 0, b == null ? new byte[0] : b);
			return;
		}
		synchronized (BelveToServer.class) {
			JsonObject req;
			try {
				req = text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
			} catch (Exception e) {
				if (kind != LOGOUT) c.send(REPLY, seq, -4, new byte[0]);
				return;
			}
			if (kind == LOGOUT) {
				c.user = null;
				c.guest = null;
			} else if (kind == LOGIN) {
				Object r = Actions.login(c, req);
				c.send(REPLY, seq, 0, Http.utf8(c.sessionId() + "\0" + GSON.toJson(r)));
			} else if (kind == ACTION && !c.session()) {
				c.send(REPLY, seq, -8, new byte[0]);
			} else if (kind == ACTION || kind == ACTION0) {
				Object r;
				try {
					r = Actions.act(c, code, req);
				} catch (RuntimeException e) {
					e.printStackTrace();
					r = Actions.fail("服务器错误");
				}
				if (r == null) c.send(REPLY, seq, -3, new byte[0]);
				else c.send(REPLY, seq, 0, Http.utf8(GSON.toJson(r)));
			}
		}
	}

	/** Binds a user to a connection; another connection of the same user is told -2 and loses its session. */
	static void bind(Conn c, State.User u) {
		for (Conn o : conns)
			if (o != c && o.user == u) {
				o.user = null;
				o.guest = null;
				o.send(PUSH, 0, -2, new byte[0]);
			}
		c.user = u;
		c.guest = null;
	}

	static String newGuest() { return "guest" + (++guestSeq); }

	/** Pushes a message to the user's connection, if one is logged in; true when sent. */
	static boolean push(State.User u, int code, Object body) {
		boolean sent = false;
		for (Conn c : conns)
			if (c.user == u) { c.send(PUSH, 0, code, Http.utf8(GSON.toJson(body))); sent = true; }
		return sent;
	}

	static void pushAll(int code, Object body) {
		for (Conn c : conns) if (c.user != null) c.send(PUSH, 0, code, Http.utf8(GSON.toJson(body)));
	}

	static byte[] sharePage(String id) {
		synchronized (BelveToServer.class) {
			State.Event e = state.event(id);
			if (e == null) return null;
			return Http.utf8("<html><head><meta charset=\"utf-8\"><title>" + e.eventname + "</title></head><body><h1>" + e.eventname
					+ "</h1><p>" + e.begintime + " - " + e.endtime + "</p><p>" + e.eventlocation + "</p>" + Actions.content(e) + "</body></html>");
		}
	}

	static final String HELP = String.join("\n",
			"help                                  this list",
			"pin <mobile>                          the SMS codes waiting for that number",
			"users | sessions | applies            users; open connections; reports and offline requests",
			"events [status]                       events (status 1 published, 2/3/4 in review, 5 offline, 6/7 rejected, 9 deleted)",
			"approve <eventid>                     approve a new event, a change or an offline request",
			"reject <eventid>                      reject what is in review",
			"offline <eventid>                     take an event offline (tells its followers)",
			"recommend <eventid> <title> [| text]  editor's recommendation to all users",
			"notice <title> [| text]               system notice to all users",
			"version [<latest> [<minimum>|- [notice]]]  show or change the version record (\\n in the notice = line break)",
			"elsewhere <mobile>                    log that account in from another device (the current one is kicked out)",
			"quit                                  stop (console only)");

	/** Runs one console command; returns what it prints. */
	public static String command(String line) {
		start();
		String[] a = line.trim().split("\\s+", 2);
		String cmd = a[0], rest = a.length > 1 ? a[1].trim() : "";
		String[] w = rest.isEmpty() ? new String[0] : rest.split("\\s+");
		synchronized (BelveToServer.class) {
			switch (cmd) {
			case "": return "";
			case "help": return HELP;
			case "pin": {
				StringBuilder sb = new StringBuilder();
				for (Map.Entry<String, String> e : state.pins.entrySet())
					if (rest.isEmpty() || e.getKey().startsWith(rest + "/"))
						sb.append(e.getKey().replace("/1", " 注册").replace("/2", " 重置密码")).append(": ").append(e.getValue()).append('\n');
				return sb.length() == 0 ? "no code waiting" : sb.toString().trim();
			}
			case "users": {
				StringBuilder sb = new StringBuilder();
				for (State.User u : state.users)
					sb.append(u.userid).append("  ").append(u.username).append(online(u) ? "  (online)" : "").append('\n');
				return sb.toString().trim();
			}
			case "sessions": {
				StringBuilder sb = new StringBuilder();
				for (Conn c : conns) sb.append('#').append(c.id).append("  ").append(c.session() ? c.sessionId() : "(no login)").append('\n');
				return sb.length() == 0 ? "no connection" : sb.toString().trim();
			}
			case "applies": {
				StringBuilder sb = new StringBuilder();
				for (State.Apply p : state.applies)
					sb.append(p.createtime).append("  ").append(p.type == 2 ? "下线申请" : "举报").append("  event ").append(p.eventid)
							.append("  by ").append(p.userid).append(": ").append(p.content).append('\n');
				return sb.length() == 0 ? "none" : sb.toString().trim();
			}
			case "events": {
				StringBuilder sb = new StringBuilder();
				for (State.Event e : state.events)
					if (w.length == 0 || String.valueOf(State.status(e)).equals(w[0]))
						sb.append(e.eventid).append("  [").append(State.status(e)).append("]  ").append(e.eventname).append("  ")
								.append(e.begintime).append("  by ").append(e.publisherid).append('\n');
				return sb.length() == 0 ? "none" : sb.toString().trim();
			}
			case "approve": case "reject": case "offline":
				return w.length == 0 ? "usage: " + cmd + " <eventid>" : Actions.review(cmd, w[0]);
			case "recommend": {
				if (w.length < 2) return "usage: recommend <eventid> <title> [| text]";
				String[] t = rest.substring(w[0].length()).trim().split("\\|", 2);
				return Actions.recommend(w[0], t[0].trim(), t.length > 1 ? t[1].trim() : t[0].trim());
			}
			case "notice": {
				if (rest.isEmpty()) return "usage: notice <title> [| text]";
				String[] t = rest.split("\\|", 2);
				return Actions.notice(t[0].trim(), t.length > 1 ? t[1].trim() : t[0].trim());
			}
			case "version": {
				State.Version v = state.version;
				if (w.length > 0) {
					v.change = w[0];
					if (w.length > 1) v.drop = w[1].equals("-") ? "" : w[1];
					if (w.length > 2) v.notice = rest.split("\\s+", 3)[2];
					Http.setVersion(v);
				}
				return "latest " + v.change + ", minimum " + (v.drop.isEmpty() ? "-" : v.drop) + ", notice \"" + v.notice + "\", "
						+ State.HTTP + v.file + " md5 " + Http.md5(Http.files.get(v.file));
			}
			case "elsewhere": {
				State.User u = w.length == 0 ? null : state.user(w[0]);
				if (u == null) return "no such user";
				Conn other;
				try { other = new Conn(null); } catch (IOException e) { return e.toString(); }
				boolean was = online(u);
				bind(other, u);
				return u.userid + " logged in on another device" + (was ? "; the old session got notify -2" : "");
			}
			default: return "unknown command, try help";
			}
		}
	}

	static boolean online(State.User u) {
		for (Conn c : conns) if (c.user == u) return true;
		return false;
	}
}
