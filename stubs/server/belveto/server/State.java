// Stand-in for the BelveTo server's data: what it keeps in memory. The first state is read from stubs/server/data.json.
package belveto.server;

import com.google.gson.Gson;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class State {
	static final String HTTP = "http://127.0.0.1:" + Http.PORT;
	static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
	static final Pattern TIME = Pattern.compile("(\\d{4})\\D+(\\d{1,2})\\D+(\\d{1,2})(?:\\D+(\\d{1,2})\\D+(\\d{1,2})(?:\\D+(\\d{1,2}))?)?");
	static final Pattern REL = Pattern.compile("([+-]\\d+)\\s+(\\d{1,2}):(\\d{2})");

	static class User {
		String userid, password, username, thumbnail = "", token, lastequipment;
		List<String> interests = new ArrayList<>();	// event ids, newest first
		List<Alarm> alarms = new ArrayList<>();
		List<Message> inbox = new ArrayList<>();	// types 3-5 not yet delivered
	}

	static class Event {
		String eventid, eventname, thumbnail, begintime, endtime, eventlocation, publisherid, content = "", keywords = "", createtime, pubtime;
		int hotflag, freeflag, reserveflag, memberlimit, status = 1, category1, category2, category3, cityid = 1;
		long clicknumber, interestnumber, commentnumber, spreadnumber;
		List<Buy> buylist = new ArrayList<>();
		Event draft;	// edited copy under review (statuses 3, 7)
	}

	static class Buy { String content, begintime, endtime; }

	static class Topic {
		String topicid, topictitle, topicpic;
		int city = 1, position, sortno, topictype = 1;
		List<String> events = new ArrayList<>();
	}

	static class Comment { String commentid, eventid, fromuserid, touserid, content, createtime; }

	static class Alarm { String eventid, alarmtime; int openflg = 1; }

	static class Message {
		String messageid, title = "", info = "", eventid = "", pic = "", publisherid = "", createtime, linktitle = "", linkurl = "";
		int type, counter = 1, cityid;
	}

	static class Apply { String userid, eventid, content, createtime; int type; }

	static class Version { String change = "0.9", drop = "", notice = "", file; }

	List<User> users = new ArrayList<>();
	List<Event> events = new ArrayList<>();
	List<Topic> topics = new ArrayList<>();
	List<Comment> comments = new ArrayList<>();
	List<Message> messages = new ArrayList<>();	// broadcasts (types 1, 2)
	List<Apply> applies = new ArrayList<>();
	Version version = new Version();
	transient Map<String, String> pins = new HashMap<>();	// "mobile/flag" -> code
	transient int seq = 1000;

	static State load(Path file) {
		State s = new State();
		if (Files.exists(file)) {
			try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
				s = new Gson().fromJson(r, State.class);
			} catch (Exception e) {
				throw new IllegalStateException("cannot read " + file + ": " + e, e);
			}
		} else {
			System.out.println("[server] no data file " + file.toAbsolutePath() + ", starting empty");
		}
		if (s.pins == null) s.pins = new HashMap<>();
		if (s.version == null) s.version = new Version();
		for (Event e : s.events) {
			e.begintime = time(e.begintime);
			e.endtime = time(e.endtime);
			e.createtime = e.createtime == null ? now() : time(e.createtime);
			e.pubtime = e.createtime;
			if (e.thumbnail == null) e.thumbnail = HTTP + "/img/ev" + e.eventid + ".png";
			if (e.buylist == null) e.buylist = new ArrayList<>();
			for (Buy b : e.buylist) { b.begintime = time(b.begintime); b.endtime = time(b.endtime); }
			s.seq = Math.max(s.seq, num(e.eventid));
		}
		for (User u : s.users) {
			if (u.interests == null) u.interests = new ArrayList<>();
			if (u.alarms == null) u.alarms = new ArrayList<>();
			u.inbox = new ArrayList<>();
			if (u.thumbnail == null) u.thumbnail = "";
			for (Alarm a : u.alarms) a.alarmtime = time(a.alarmtime);
		}
		for (Comment c : s.comments) { c.createtime = time(c.createtime); s.seq = Math.max(s.seq, num(c.commentid)); }
		for (Topic t : s.topics) if (t.events == null) t.events = new ArrayList<>();
		List<Message> ms = s.messages;
		s.messages = new ArrayList<>();
		for (Message m : ms) s.addBroadcast(m);
		if (s.applies == null) s.applies = new ArrayList<>();
		Http.setVersion(s.version);
		Matcher pic = Pattern.compile(Pattern.quote(HTTP) + "(/img/[\\w.-]+)").matcher(new Gson().toJson(s));
		while (pic.find()) Http.files.computeIfAbsent(pic.group(1), Http::placeholder);	// the seeded data's own pictures, made once
		return s;
	}

	static int num(String id) {
		try { return Integer.parseInt(id.replaceAll("\\D", "")); } catch (Exception e) { return 0; }
	}

	String nextId() { return String.valueOf(++seq); }

	/** Message ids: creation date and a running number, equal length, so they order alike as numbers and as strings. */
	String nextMessageId() { return LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%06d", ++seq); }

	Message addBroadcast(Message m) {
		m.messageid = nextMessageId();
		if (m.createtime == null) m.createtime = now();
		messages.add(m);
		return m;
	}

	static String now() { return LocalDateTime.now().withNano(0).format(FMT); }

	/** "+N HH:mm" is N days from today; any date text with year, month, day [hour, minute [second]] is rewritten as yyyy/MM/dd HH:mm:ss. */
	static String time(String s) {
		LocalDateTime t = parse(s);
		return t == null ? s : t.format(FMT);
	}

	static LocalDateTime parse(String s) {
		if (s == null) return null;
		Matcher m = REL.matcher(s.trim());
		if (m.matches())
			return LocalDate.now().plusDays(Integer.parseInt(m.group(1))).atTime(Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
		m = TIME.matcher(s);
		if (!m.find()) return null;
		try {
			LocalDate d = LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
			if (m.group(4) == null) return d.atStartOfDay();
			return d.atTime(LocalTime.of(Integer.parseInt(m.group(4)), Integer.parseInt(m.group(5)), m.group(6) == null ? 0 : Integer.parseInt(m.group(6))));
		} catch (Exception e) {
			return null;
		}
	}

	User user(String id) {
		for (User u : users) if (u.userid.equals(id)) return u;
		return null;
	}

	User userByToken(String token) {
		for (User u : users) if (token != null && token.equals(u.token)) return u;
		return null;
	}

	Event event(String id) {
		for (Event e : events) if (e.eventid.equals(id) && e.status != 9) return e;
		return null;
	}

	Topic topic(String id) {
		for (Topic t : topics) if (t.topicid.equals(id)) return t;
		return null;
	}

	String name(String userid) {
		User u = user(userid);
		return u == null ? "" : u.username;
	}

	String avatar(String userid) {
		User u = user(userid);
		return u == null ? "" : u.thumbnail;
	}

	/** 8 = 已下线 (its end time has passed), else the stored status. */
	static int status(Event e) {
		LocalDateTime end = parse(e.endtime);
		return e.status == 1 && end != null && end.isBefore(LocalDateTime.now()) ? 8 : e.status;
	}

	/** Has a published copy that the public sees (published, or a change/offline request under review or rejected). */
	static boolean live(Event e) {
		int st = status(e);
		return st == 1 || st == 3 || st == 4 || st == 7;
	}
}
