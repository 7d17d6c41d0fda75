// Stand-in for the BelveTo server's actions: login and each action code, answered from the state in memory.
package belveto.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import belveto.server.State.Alarm;
import belveto.server.State.Comment;
import belveto.server.State.Event;
import belveto.server.State.Message;
import belveto.server.State.Topic;
import belveto.server.State.User;

final class Actions {
	static final int PAGE = 10, DETAIL_COMMENTS = 3;
	static final Pattern IMG = Pattern.compile("<img[^>]*?\\ssrc=\"#([^\"]*)\"[^>]*>");
	static final Pattern MOBILE = Pattern.compile("1\\d{10}");
	static final Pattern BAD_NAME = Pattern.compile("[\\s\\p{Cntrl}<>&\"'\\\\/%#;]");
	static final Random RANDOM = new Random();

	static State st() { return BelveToServer.state; }

	// ---------- JSON helpers ----------

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static Map<String, Object> ok(Object... kv) {
		Map<String, Object> m = map("result", 0);
		m.putAll(map(kv));
		return m;
	}

	static Map<String, Object> fail(String message) { return map("result", -1, "message", message); }

	static String s(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static String str(JsonObject o, String k) {
		String v = s(o, k);
		return v == null ? "" : v;
	}

	static int i(JsonObject o, String k, int d) {
		try { return o.get(k).getAsInt(); } catch (Exception e) { return d; }
	}

	static List<String> list(JsonObject o, String k) {
		List<String> r = new ArrayList<>();
		JsonElement e = o.get(k);
		if (e != null && e.isJsonArray()) for (JsonElement x : (JsonArray) e) if (!x.isJsonNull()) r.add(x.getAsString());
		return r;
	}

	/** One page of a list: result 0 while more follow, 1 on a last page with rows, 2 when the page is empty. */
	static Map<String, Object> page(Map<String, Object> r, String key, List<?> all, int begin) {
		int from = Math.max(0, Math.min(begin, all.size())), to = Math.min(all.size(), from + PAGE);
		r.put("result", to < all.size() ? 0 : to > from ? 1 : 2);
		r.put(key, new ArrayList<>(all.subList(from, to)));
		return r;
	}

	// ---------- DTOs ----------

	static Map<String, Object> eventItem(Event e) {
		return map("eventid", e.eventid, "eventname", e.eventname, "thumbnail", e.thumbnail, "begintime", e.begintime, "endtime", e.endtime,
				"eventlocation", e.eventlocation, "hotflag", e.hotflag, "freeflag", e.freeflag, "reserveflag", e.reserveflag,
				"memberlimit", e.memberlimit, "status", State.status(e), "publisherid", e.publisherid,
				"publishername", st().name(e.publisherid), "publisherhead", st().avatar(e.publisherid));
	}

	/** The detail of event copy d (the record itself or its draft) for user me. */
	static Map<String, Object> eventDetail(Event rec, Event d, User me) {
		Map<String, Object> m = eventItem(d);
		m.put("status", State.status(rec));
		m.put("content", content(d));
		m.put("eventurl", State.HTTP + "/event/" + rec.eventid + ".html");
		m.put("alarmflag", me != null && alarm(me, rec.eventid) != null ? 1 : 0);
		m.put("interestflag", me != null && me.interests.contains(rec.eventid) ? 1 : 0);
		return m;
	}

	static String content(Event e) { return e.content == null ? "" : e.content; }

	static Map<String, Object> commentDto(Comment c) {
		return map("commentid", c.commentid, "eventid", c.eventid, "fromuserid", c.fromuserid, "fromusername", st().name(c.fromuserid),
				"fromuserpic", st().avatar(c.fromuserid), "touserid", c.touserid == null ? "" : c.touserid,
				"tousername", c.touserid == null ? "" : st().name(c.touserid), "content", c.content, "createtime", c.createtime);
	}

	static Map<String, Object> messageDto(Message m) {
		return map("messageid", m.messageid, "type", m.type, "eventid", m.eventid, "counter", m.counter, "info", m.info, "cityid", m.cityid,
				"createtime", m.createtime, "pic", m.pic, "publisherid", m.publisherid, "title", m.title);
	}

	static Map<String, Object> userinfo(User u, String lastEquipment) {
		return map("userid", u.userid, "thumbnail", u.thumbnail, "username", u.username, "lastequipment", lastEquipment == null ? "" : lastEquipment, "token", u.token);
	}

	static Alarm alarm(User u, String eventid) {
		for (Alarm a : u.alarms) if (a.eventid.equals(eventid)) return a;
		return null;
	}

	static boolean cityMatch(int eventCity, int city) { return city == 0 || eventCity == city || eventCity <= 0; }

	static boolean snapshot(Event e, String updatetime) {
		return updatetime == null || updatetime.isEmpty() || e.pubtime == null || e.pubtime.compareTo(State.time(updatetime)) <= 0;
	}

	static boolean ended(Event e) {
		LocalDateTime end = State.parse(e.endtime);
		return end != null && end.isBefore(LocalDateTime.now());
	}

	static boolean shown(Event e) { return State.live(e) && !ended(e); }

	// ---------- login ----------

	static Object login(BelveToServer.Conn c, JsonObject req) {
		int type = i(req, "type", 0);
		String equipment = s(req, "equipment");
		User u = null;
		if (type == 1) {
			u = st().user(str(req, "userid").trim());
			if (u == null || u.password == null || !u.password.equals(s(req, "password"))) return fail("账号或密码不正确");
		} else if (type == 2) {
			u = st().userByToken(s(req, "token"));	// an unknown token falls back to a guest session
		}
		if (u == null) {
			c.user = null;
			if (c.guest == null) c.guest = BelveToServer.newGuest();
			return ok();
		}
		BelveToServer.bind(c, u);
		if (u.token == null) u.token = UUID.randomUUID().toString().replace("-", "");
		String last = u.lastequipment;
		u.lastequipment = equipment;
		return ok("userinfo", userinfo(u, last));
	}

	// ---------- actions ----------

	/** Runs one action; null when the code is not one of them. */
	static Object act(BelveToServer.Conn c, int code, JsonObject q) {
		User me = c.user;
		int city = i(q, "city", 1), begin = i(q, "beginindex", 0);
		switch (code) {
		case 99: {	// GetVersion
			State.Version v = st().version;
			return ok("version", v.change, "notice", v.notice, "drop", v.drop, "change", v.change, "downloadurl", State.HTTP + v.file,
					"md5", Http.md5(Http.files.get(v.file)));
		}
		case 2: {	// GetTopicList
			List<Object> r = new ArrayList<>();
			for (Topic t : st().topics) {
				if (!(city == 0 || t.city == city || t.city == 0)) continue;
				String publisher = "";
				if (t.topictype == 2) {
					Event e = st().event(t.topicid);
					if (e == null || !shown(e)) continue;
					publisher = e.publisherid;
				}
				r.add(map("position", t.position, "sortno", t.sortno, "topictype", t.topictype, "topicid", t.topicid,
						"topictitle", t.topictitle, "topicpic", t.topicpic, "publisherid", publisher));
			}
			return ok("topiclist", r);
		}
		case 3: {	// GetTopicEventList
			Topic t = st().topic(str(q, "topicid"));
			String anchor = str(q, "updatetime").isEmpty() ? State.now() : State.time(str(q, "updatetime"));
			List<Object> r = new ArrayList<>();
			if (t != null)
				for (String id : t.events) {
					Event e = st().event(id);
					if (e != null && shown(e) && cityMatch(e.cityid, city) && snapshot(e, anchor)) r.add(eventItem(e));
				}
			return page(map("updatetime", anchor), "eventlist", r, begin);
		}
		case 4: {	// GetCategoryEvent
			int cat = i(q, "categoryid", 0), time = i(q, "timeid", 0);
			String anchor = str(q, "updatetime").isEmpty() ? State.now() : State.time(str(q, "updatetime"));
			LocalDateTime[] span = span(time);
			List<Event> found = new ArrayList<>();
			for (Event e : st().events) {
				if (!shown(e) || !cityMatch(e.cityid, city) || !snapshot(e, anchor)) continue;
				if (cat != 0 && e.category1 != cat && e.category2 != cat && e.category3 != cat) continue;
				LocalDateTime b = State.parse(e.begintime), en = State.parse(e.endtime);
				if (span != null && (b == null || en == null || b.isAfter(span[1]) || en.isBefore(span[0]))) continue;
				found.add(e);
			}
			found.sort(Comparator.comparing((Event e) -> e.begintime).thenComparing(e -> e.eventid));
			return page(map("updatetime", anchor), "eventlist", items(found), begin);
		}
		case 25: {	// SearchEvent
			String word = str(q, "content").trim().toLowerCase();
			List<Event> found = new ArrayList<>();
			if (!word.isEmpty())
				for (Event e : st().events)
					if (shown(e) && cityMatch(e.cityid, city) && (e.eventname + " " + content(e).replaceAll("<[^>]*>", "")).toLowerCase().contains(word))
						found.add(e);
			found.sort(Comparator.comparing((Event e) -> e.begintime));
			return page(map(), "eventlist", items(found), begin);
		}
		case 5: {	// GetEventDetail
			Event e = st().event(str(q, "eventid"));
			if (e == null) return fail("活动不存在");
			e.clicknumber++;
			return ok("event", eventDetail(e, e, me));
		}
		case 11: {	// GetPublishDetail
			Event e = st().event(str(q, "eventid"));
			if (e == null) return fail("活动不存在");
			boolean mine = me != null && me.userid.equals(e.publisherid);
			if (!mine && !State.live(e)) return fail("活动不存在");
			Event d = i(q, "draftflag", 1) == 2 && mine && e.draft != null ? e.draft : e;
			Map<String, Object> m = eventDetail(e, d, me);
			m.putAll(map("keywords", d.keywords, "category1", d.category1, "category2", d.category2, "category3", d.category3, "cityid", d.cityid,
					"clicknumber", e.clicknumber, "interestnumber", e.interestnumber, "commentnumber", e.commentnumber, "spreadnumber", e.spreadnumber));
			return ok("event", m, "buylist", mine ? e.buylist : new ArrayList<>());
		}
		case 6:	// GetEventComment
			return comments(q, me, begin);
		case 27: case 28: case 29:	// Register, ForgotPwd, SendPin: from a guest session
			return account(code, q);
		}
		// the rest need a user
		if (me == null) return code >= 7 && code <= 26 && code != 18 ? fail("请先登录") : null;
		switch (code) {
		case 7: {	// GetMyInterest
			List<Object> r = new ArrayList<>();
			for (String id : me.interests) {
				Event e = st().event(id);
				if (e != null) r.add(eventItem(e));
			}
			return page(map(), "eventlist", r, begin);
		}
		case 8: {	// GetMyAlarm: all of them on the first page, with result 0 (the app's alarm sync takes only 0)
			List<Object> r = new ArrayList<>();
			for (Alarm a : me.alarms) {
				Event e = st().event(a.eventid);
				if (e != null)
					r.add(map("eventid", e.eventid, "eventname", e.eventname, "eventlocation", e.eventlocation, "begintime", e.begintime,
							"endtime", e.endtime, "alarmtime", a.alarmtime, "openflg", a.openflg, "userId", me.userid, "cityid", e.cityid));
			}
			return begin > 0 ? map("result", 2, "alarmlist", new ArrayList<>()) : ok("alarmlist", r);
		}
		case 9: {	// GetMyComment
			List<Object> r = new ArrayList<>();
			for (int k = st().comments.size() - 1; k >= 0; k--) {
				Comment c2 = st().comments.get(k);
				Event e = st().event(c2.eventid);
				if (e == null || !(me.userid.equals(c2.fromuserid) || me.userid.equals(c2.touserid))) continue;
				r.add(map("fromuserid", c2.fromuserid, "fromusername", st().name(c2.fromuserid), "fromuserimg", st().avatar(c2.fromuserid),
						"tousername", c2.touserid == null ? "" : st().name(c2.touserid), "content", c2.content, "eventid", e.eventid,
						"eventname", e.eventname, "createtime", c2.createtime, "publisherid", e.publisherid, "status", State.status(e)));
			}
			return page(map(), "commentlist", r, begin);
		}
		case 10: {	// GetMyPublish
			List<Object> r = new ArrayList<>();
			for (int k = st().events.size() - 1; k >= 0; k--) {
				Event e = st().events.get(k);
				if (e.status == 9 || !me.userid.equals(e.publisherid)) continue;
				r.add(map("eventid", e.eventid, "thumbnail", e.thumbnail, "eventname", e.eventname, "eventlocation", e.eventlocation,
						"begintime", e.begintime, "endtime", e.endtime, "status", State.status(e), "keywords", e.keywords,
						"clicknumber", e.clicknumber, "commentnumber", e.commentnumber, "spreadnumber", e.spreadnumber,
						"interestnumber", e.interestnumber, "buyflag", e.buylist.isEmpty() ? 0 : 1, "hotflag", e.hotflag,
						"freeflag", e.freeflag, "reserveflag", e.reserveflag, "memberlimit", e.memberlimit));
			}
			return page(map(), "publishlist", r, begin);
		}
		case 12: return save(me, q);
		case 13: {	// EventApply: 1 report, 2 ask to take one's event offline
			Event e = st().event(str(q, "eventid"));
			int type = i(q, "type", 1);
			if (e == null) return fail("活动不存在");
			if (str(q, "content").trim().isEmpty()) return fail("请填写内容");
			if (type == 2) {
				if (!me.userid.equals(e.publisherid)) return fail("只有发布者可以申请下线");
				if (!shown(e)) return fail("活动当前不能申请下线");
				e.status = 4;
			}
			State.Apply p = new State.Apply();
			p.userid = me.userid; p.eventid = e.eventid; p.type = type; p.content = str(q, "content"); p.createtime = State.now();
			st().applies.add(p);
			System.out.println("[server] " + (type == 2 ? "下线申请" : "举报") + " event " + e.eventid + " by " + me.userid + ": " + p.content
					+ (type == 2 ? "  (approve " + e.eventid + " / reject " + e.eventid + ")" : ""));
			return ok();
		}
		case 14: {	// AddAlarm
			Event e = st().event(str(q, "eventid"));
			if (e == null) return fail("活动不存在");
			if (State.parse(s(q, "alarmtime")) == null) return fail("提醒时间不正确");
			Alarm a = alarm(me, e.eventid);
			if (a == null) { a = new Alarm(); a.eventid = e.eventid; me.alarms.add(0, a); }
			a.alarmtime = State.time(s(q, "alarmtime"));
			a.openflg = 1;
			return ok();
		}
		case 15: {	// DeleteAlarm
			List<String> ids = list(q, "alarmlist"), gone = new ArrayList<>();
			for (String id : ids) if (me.alarms.removeIf(a -> a.eventid.equals(id))) gone.add(id);
			return ok("alarmlist", gone);
		}
		case 16: {	// AddInterest
			Event e = st().event(str(q, "eventid"));
			if (e == null) return fail("活动不存在");
			if (!me.interests.contains(e.eventid)) { me.interests.add(0, e.eventid); e.interestnumber++; }
			return ok();
		}
		case 17: {	// DeleteInterest
			for (String id : list(q, "interestlist"))
				if (me.interests.remove(id)) {
					Event e = st().event(id);
					if (e != null && e.interestnumber > 0) e.interestnumber--;
				}
			return ok();
		}
		case 19: {	// SetUserPic
			byte[] big = base64(s(q, "userheadbig")), small = base64(s(q, "userheadsmall"));
			if (small == null) small = big;
			if (small == null) return fail("图片格式不正确");
			String n = st().nextId();
			if (big != null) Http.store("u" + me.userid + "-" + n + "-big", big);
			me.thumbnail = Http.store("u" + me.userid + "-" + n, small);
			return ok("thumbnail", me.thumbnail);
		}
		case 20: {	// SetUserName: -2 illegal characters, -3 taken
			String name = str(q, "username").trim();
			if (name.isEmpty() || name.getBytes(StandardCharsets.UTF_8).length > 48) return fail("昵称长度不正确");
			if (BAD_NAME.matcher(name).find()) return map("result", -2, "message", "昵称包含非法字符");
			for (User u : st().users) if (u != me && name.equals(u.username)) return map("result", -3, "message", "该昵称已经被使用");
			me.username = name;
			return ok();
		}
		case 21: return addComment(me, q);
		case 22: {	// DeleteEvent: draftflag 1 the event, 2 its draft copy
			Event e = st().event(str(q, "eventid"));
			if (e == null) return fail("活动不存在");
			if (!me.userid.equals(e.publisherid)) return fail("只有发布者可以删除活动");
			if (i(q, "draftflag", 1) == 2 && e.draft != null) {
				e.draft = null;
				if (e.status == 3 || e.status == 7) e.status = 1;
			} else {
				e.status = 9;
				for (User u : st().users) { u.interests.remove(e.eventid); u.alarms.removeIf(a -> a.eventid.equals(e.eventid)); }
			}
			return ok();
		}
		case 23: {	// GetMyMessage: new broadcasts after lastmessageid, then what waits for this user (each once)
			List<Object> r = new ArrayList<>();
			String last = str(q, "lastmessageid");
			for (Message m : st().messages)
				if (newer(m.messageid, last) && (m.cityid == 0 || m.cityid == city)) r.add(messageDto(m));
			for (Message m : me.inbox) r.add(messageDto(m));
			me.inbox.clear();
			return ok("systemmessagelist", r);
		}
		case 24: {	// GetMessageList: bodies of recommendations
			List<Object> r = new ArrayList<>();
			for (String id : list(q, "messageidlist"))
				for (Message m : st().messages)
					if (m.messageid.equals(id) && m.type == 1) {
						Event e = st().event(m.eventid);
						r.add(map("messageid", m.messageid, "title", m.title, "content", m.info, "createtime", m.createtime, "picture", m.pic,
								"linktitle", m.linktitle, "linkurl", m.linkurl, "publisherid", m.publisherid, "status", e == null ? 9 : State.status(e)));
					}
			return ok("messagelist", r);
		}
		case 26: {	// UpdatePwd (ModifyPwd)
			if (me.password == null || !me.password.equals(s(q, "oldpwd"))) return fail("原密码不正确");
			if (str(q, "newpwd").isEmpty()) return fail("请输入新密码");
			me.password = s(q, "newpwd");
			return ok();
		}
		}
		return null;
	}

	static List<Object> items(List<Event> es) {
		List<Object> r = new ArrayList<>();
		for (Event e : es) r.add(eventItem(e));
		return r;
	}

	/** The time filter's span: 1 this weekend, 2 today and tomorrow, 3 next seven days, 4 next month; null = any. */
	static LocalDateTime[] span(int timeid) {
		LocalDateTime now = LocalDateTime.now();
		LocalDate today = now.toLocalDate();
		switch (timeid) {
		case 1: {
			LocalDate sat = today.getDayOfWeek() == DayOfWeek.SUNDAY ? today.minusDays(1) : today.plusDays(DayOfWeek.SATURDAY.getValue() - today.getDayOfWeek().getValue());
			return new LocalDateTime[] { sat.atStartOfDay(), sat.plusDays(2).atStartOfDay().minusSeconds(1) };
		}
		case 2: return new LocalDateTime[] { now, today.plusDays(2).atStartOfDay().minusSeconds(1) };
		case 3: return new LocalDateTime[] { now, now.plusDays(7) };
		case 4: return new LocalDateTime[] { now, now.plusMonths(1) };
		default: return null;
		}
	}

	/** id after last, comparing equal lengths (a shorter id, e.g. a bare date, is padded with zeros). */
	static boolean newer(String id, String last) {
		if (last == null || last.isEmpty()) return true;
		StringBuilder a = new StringBuilder(id), b = new StringBuilder(last);
		while (a.length() < b.length()) a.append('0');
		while (b.length() < a.length()) b.append('0');
		return a.toString().compareTo(b.toString()) > 0;
	}

	static byte[] base64(String v) {
		if (v == null || v.isEmpty()) return null;
		v = v.replaceFirst("^#", "").replaceFirst("^data:[^,]*,", "").replace('-', '+').replace('_', '/');
		try {
			byte[] b = Base64.getMimeDecoder().decode(v);
			return b.length == 0 ? null : b;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	// ---------- comments ----------

	/** Filter 1: the first comments for the detail page (0 more exist, 1 all shown, 2 none); 2 all, 3 related to me, 4 by the publisher. */
	static Object comments(JsonObject q, User me, int begin) {
		Event e = st().event(str(q, "eventid"));
		if (e == null) return fail("活动不存在");
		int filter = i(q, "displayfilter", 2);
		String anchor = s(q, "begintime") == null || str(q, "begintime").isEmpty() ? State.now() : State.time(s(q, "begintime"));
		String myId = me == null ? null : me.userid;
		int all = 0, mine = 0, host = 0;
		List<Object> r = new ArrayList<>();
		for (int k = st().comments.size() - 1; k >= 0; k--) {
			Comment c = st().comments.get(k);
			if (!c.eventid.equals(e.eventid)) continue;
			boolean isMine = myId != null && (myId.equals(c.fromuserid) || myId.equals(c.touserid)), isHost = c.fromuserid.equals(e.publisherid);
			all++;
			if (isMine) mine++;
			if (isHost) host++;
			if (c.createtime.compareTo(anchor) > 0) continue;
			if (filter <= 2 || filter == 3 && isMine || filter == 4 && isHost) r.add(commentDto(c));
		}
		Map<String, Object> m = map("result", 0, "begintime", anchor, "allcount", all, "mecount", mine, "publishercount", host);
		if (filter != 1) return page(m, "commentlist", r, begin);
		m.put("result", r.isEmpty() ? 2 : r.size() > DETAIL_COMMENTS ? 0 : 1);
		m.put("commentlist", new ArrayList<>(r.subList(0, Math.min(DETAIL_COMMENTS, r.size()))));
		return m;
	}

	static Object addComment(User me, JsonObject q) {
		Event e = st().event(str(q, "eventid"));
		if (e == null) return fail("活动不存在");
		String text = str(q, "content").trim();
		if (text.isEmpty()) return fail("请输入评论内容");
		Comment c = new Comment();
		c.commentid = "C" + st().nextId();
		c.eventid = e.eventid;
		c.fromuserid = me.userid;
		User to = st().user(str(q, "touserid"));
		c.touserid = to == null || to == me ? null : to.userid;
		c.content = text;
		c.createtime = State.now();
		st().comments.add(c);
		e.commentnumber++;
		// type 3: to the publisher and to the one replied to
		User publisher = st().user(e.publisherid);
		if (publisher != null && publisher != me) tell(publisher, 3, e, me.username + "评论了你的活动：" + text, me.thumbnail);
		if (to != null && to != me && to != publisher) tell(to, 3, e, me.username + "回复了你：" + text, me.thumbnail);
		return ok("comment", commentDto(c));
	}

	/** A message of type 3-5 for one user: pushed if online, otherwise kept for GetMyMessage. */
	static void tell(User u, int type, Event e, String info, String pic) {
		Message m = new Message();
		m.messageid = st().nextMessageId();
		m.type = type;
		m.eventid = e.eventid;
		m.title = e.eventname;
		m.info = info;
		m.pic = pic == null ? "" : pic;
		m.publisherid = e.publisherid;
		m.cityid = e.cityid;
		m.createtime = State.now();
		if (!BelveToServer.push(u, type, messageDto(m))) u.inbox.add(m);
	}

	static void tellFollowers(Event e, int type, String info) {
		for (User u : st().users)
			if (u.interests.contains(e.eventid) || alarm(u, e.eventid) != null) tell(u, type, e, info, st().avatar(e.publisherid));
	}

	// ---------- accounts ----------

	static Object account(int code, JsonObject q) {
		String mobile = str(q, "userid").trim();
		if (!MOBILE.matcher(mobile).matches()) return fail("手机号码格式不正确");
		User u = st().user(mobile);
		if (code == 29) {	// SendPin: flag 1 register, 2 reset the password
			int flag = i(q, "flag", 1);
			if (flag == 1 && u != null) return fail("该手机号已注册");
			if (flag == 2 && u == null) return fail("该手机号未注册");
			String pin = String.format("%06d", RANDOM.nextInt(1000000));
			st().pins.put(mobile + "/" + flag, pin);
			System.out.println("[server] SMS to " + mobile + ": 验证码 " + pin + (flag == 1 ? " (注册)" : " (重置密码)"));
			return ok();
		}
		int flag = code == 27 ? 1 : 2;
		if (code == 27 && u != null) return fail("该手机号已注册");
		if (code == 28 && u == null) return fail("该手机号未注册");
		String pin = st().pins.get(mobile + "/" + flag);
		if (pin == null || !pin.equals(str(q, "pin").trim())) return fail("验证码不正确");
		if (str(q, "password").isEmpty()) return fail("请输入密码");
		st().pins.remove(mobile + "/" + flag);
		if (code == 27) {
			u = new User();
			u.userid = mobile;
			u.username = "用户" + mobile.substring(7);
			for (int n = 2; nameTaken(u.username); n++) u.username = "用户" + mobile.substring(7) + "_" + n;
			st().users.add(u);
		}
		u.password = s(q, "password");
		return ok();
	}

	static boolean nameTaken(String name) {
		for (User u : st().users) if (name.equals(u.username)) return true;
		return false;
	}

	// ---------- publishing ----------

	static Object save(User me, JsonObject q) {
		String id = s(q, "eventid");
		Event rec = id == null || id.isEmpty() ? null : st().event(id);
		if (id != null && !id.isEmpty() && (rec == null || !me.userid.equals(rec.publisherid))) return fail("活动不存在");
		if (rec != null && rec.status == 4) return fail("活动正在下线审核中");
		Event d = new Event();
		d.eventname = str(q, "eventname").trim();
		d.eventlocation = str(q, "eventlocation");
		d.begintime = State.time(str(q, "begintime"));
		d.endtime = State.time(str(q, "endtime"));
		if (d.eventname.isEmpty()) return fail("请输入活动名称");
		if (State.parse(d.begintime) == null || State.parse(d.endtime) == null || d.begintime.compareTo(d.endtime) >= 0) return fail("活动时间不正确");
		d.category1 = i(q, "category1", 0);
		d.category2 = i(q, "category2", 0);
		d.category3 = i(q, "category3", 0);
		d.cityid = i(q, "city", 1);
		d.freeflag = i(q, "freeflag", 0);
		d.reserveflag = i(q, "reserveflag", 0);
		d.memberlimit = i(q, "memberlimit", 0);
		d.keywords = rec == null ? "" : rec.keywords;
		d.publisherid = me.userid;
		d.eventid = rec == null ? st().nextId() : rec.eventid;
		d.createtime = State.now();
		// pictures inside the content and a "#"-thumbnail are uploads: store them and use their URLs; any other thumbnail is kept as sent
		Matcher m = IMG.matcher(str(q, "content"));
		StringBuffer sb = new StringBuffer();
		int n = 0;
		while (m.find()) {
			byte[] b = base64(m.group(1));
			String url = b == null ? "" : Http.store("c" + d.eventid + "-" + st().nextId() + "-" + (++n), b);
			m.appendReplacement(sb, Matcher.quoteReplacement("<img type=\"1\" src=\"" + url + "\">"));
		}
		m.appendTail(sb);
		d.content = sb.toString();
		String thumb = str(q, "thumbnail");
		byte[] tb = thumb.startsWith("#") ? base64(thumb) : null;
		d.thumbnail = tb != null ? Http.store("t" + d.eventid + "-" + st().nextId(), tb) : thumb;
		if (rec == null) {	// a new event waits for review
			d.status = 2;
			st().events.add(d);
		} else if (rec.status == 1 || rec.status == 3 || rec.status == 7) {	// a change to a published one: a draft copy in review
			rec.draft = d;
			rec.status = 3;
		} else {	// never published, rejected, offline: the record itself goes back to review
			d.clicknumber = rec.clicknumber; d.interestnumber = rec.interestnumber; d.commentnumber = rec.commentnumber; d.spreadnumber = rec.spreadnumber;
			d.buylist = rec.buylist;
			d.createtime = rec.createtime;
			d.status = 2;
			st().events.set(st().events.indexOf(rec), d);
		}
		System.out.println("[server] event " + d.eventid + " \"" + d.eventname + "\" waits for review (approve " + d.eventid + " / reject " + d.eventid + ")");
		return ok("eventid", d.eventid);
	}

	/** Console: approve, reject or offline an event. */
	static String review(String cmd, String id) {
		Event e = st().event(id);
		if (e == null) return "no such event";
		int was = e.status;
		if (cmd.equals("offline")) {
			if (!State.live(e)) return "event " + id + " is not online (status " + State.status(e) + ")";
			e.status = 5;
			e.draft = null;
			tellFollowers(e, 5, "活动已下线：" + e.eventname);
		} else if (cmd.equals("approve")) {
			if (was == 2) {
				e.status = 1;
				e.pubtime = State.now();
				for (Topic t : st().topics)	// a newly published event leads its city's home list
					if (t.position == 3 && (t.city == e.cityid || t.city == 0 || e.cityid <= 0) && !t.events.contains(e.eventid)) t.events.add(0, e.eventid);
			} else if (was == 3) {
				Event d = e.draft;
				e.eventname = d.eventname; e.eventlocation = d.eventlocation; e.begintime = d.begintime; e.endtime = d.endtime;
				e.category1 = d.category1; e.category2 = d.category2; e.category3 = d.category3; e.cityid = d.cityid;
				e.freeflag = d.freeflag; e.reserveflag = d.reserveflag; e.memberlimit = d.memberlimit; e.content = d.content; e.thumbnail = d.thumbnail;
				e.draft = null;
				e.status = 1;
				tellFollowers(e, 4, "活动有更新：" + e.eventname);
			} else if (was == 4) {
				e.status = 5;
				tellFollowers(e, 5, "活动已下线：" + e.eventname);
			} else return "event " + id + " is not in review (status " + was + ")";
		} else {
			if (was == 2) e.status = 6;
			else if (was == 3) e.status = 7;
			else if (was == 4) e.status = 1;
			else return "event " + id + " is not in review (status " + was + ")";
		}
		return "event " + id + " \"" + e.eventname + "\": status " + was + " -> " + e.status;
	}

	static String recommend(String eventid, String title, String text) {
		Event e = st().event(eventid);
		if (e == null) return "no such event";
		Message m = new Message();
		m.type = 1; m.title = title; m.info = text; m.eventid = e.eventid; m.pic = e.thumbnail; m.publisherid = e.publisherid;
		m.linktitle = "查看活动"; m.linkurl = e.eventid;
		return broadcast(m);
	}

	static String notice(String title, String text) {
		Message m = new Message();
		m.type = 2; m.title = title; m.info = text;
		return broadcast(m);
	}

	static String broadcast(Message m) {
		st().addBroadcast(m);
		BelveToServer.pushAll(m.type, messageDto(m));
		return "message " + m.messageid + " (type " + m.type + ") sent";
	}
}
