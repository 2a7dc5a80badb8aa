/*
 * Stand-in for the groupware administration backend that the library's clients talk to. The real
 * backend is a whole server (mail, calendars, other machines) that cannot be had here; this is not
 * it. It keeps what the clients send in memory, one list of XML records per service, and answers
 * every call from the request or from those records by a few generic rules:
 *
 * - POST .../service/verb (the path's last two segments), form-encoded; "sid" carries the session.
 *   login/doLogin, validate, sudo and doLogout check the one account given at start; every other
 *   call needs a live session. The licence service always refuses.
 * - A record's fields are its attributes and its text-only children (a field asked for by name
 *   is also found under a name ending in it, and a ...Id as the id of a child named by its start:
 *   domainId as <d id>). Ids are unique in the whole store. Seed records may name, in a "verb"
 *   attribute, the calls they answer; a call that some record names sees only those records.
 * - A parameter whose value starts with '<' is XML: a query when its name or root says so, a list
 *   of items when its name or root is a plural and the root has no attributes (a plural child
 *   without attributes is unwrapped too), else a record. Names ending in "id" or "ids" are ids,
 *   the others plain. The first id naming records of the service (a comma list names several)
 *   names the call's records; the ids of the XML records, items and queries sent name theirs.
 * - SERVER verbs are work only the real backend can do (node commands, sync, job runs, custom
 *   actions, upgrades, tier moves, the stand-in's own password): they change nothing and are
 *   answered like reads, from stored or seeded records.
 * - create, update, change: the first XML parameter holds the records (an item or record whose
 *   id names a stored one replaces it and keeps its parts, the others get new ids); without it
 *   the named records, else a new record named after the service, take the plain parameters as
 *   attributes and children of their names, the last one also as their "value". The items of the
 *   other lists become their parts, but those of a list named toRemove... take out equal parts.
 * - set: each item (or the record, or a record of the plain parameters) replaces the earlier
 *   records of its name that carry the other plain parameters (and its key: a "key" attribute or
 *   a "name" child, if it has one), and keeps those parameters as attributes; the parts that an
 *   earlier set with those parameters put go. An item whose id names a record still stored (one
 *   defined before, such as a role) is not copied: that record gets a part named after the verb
 *   that holds the parameters.
 * - add, tag, assign: the named records get the items sent, and a part named after the verb that
 *   holds the plain parameters (a lone one also as its value), as parts; equal parts once.
 * - remove, untag, unassign: the named records lose their parts that carry the plain parameters
 *   or equal an item sent (a text item: hold it as an id); with nothing else sent, all parts, or
 *   the records whole when the verb ends with the service's name. delete: the named records go,
 *   else those that carry the plain parameters, whose parts that carry them leave the others.
 *   deepDelete hands its work to a task of the "taskref" service, whose ref it answers.
 * - Reads answer the named records, else those that: hold anywhere an "id" or XML id that names
 *   none (and no record taken out); carry the plain parameters (one that no record carries is
 *   none), at least one of the text items sent, each query attribute that some record carries,
 *   and a value holding one of the query's listed values. A kindQuery reads only the records
 *   named kind or its initials (resourceTypeQuery: rt), where there are any. A verb ending in
 *   another service's name and "s" (getUsers) answers the records of that service whose ids
 *   their parts hold, or whose parts hold theirs; other LISTS reads that name records add the
 *   records of other services whose id (an attribute named id...) their parts hold, such as a
 *   member's directory entry. A read of one record by its id (fetch..., ...FromId) whose id
 *   parameters name none answers an UNKNOWN error reply. Questions (is..., has...) answer
 *   whether a record carries every parameter, an id also as a text or id attribute within.
 *   Carrying counts the record or one element within it.
 * - One record answers as the reply's root, several (and any answer to a LISTS verb) under a
 *   "list" root. A read sends parts only with the records it names. Malformed XML is an
 *   INVALID_XML_RECEIVED error reply.
 *
 * Start: java stubs/backend/Backend.java PORT LOGIN PASSWORD [SEED-FILE], where the seed file is
 * <store><service>records</service>...</store>; it listens on 127.0.0.1 only.
 */

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class Backend {

	static final String[] SERVER = { "node", "doSync", "removeSyncKeys", "start", "reindex", "runCustom", "upgrade",
			"changeMyPassword", "demote", "promote" };
	static final String[] PUTS = { "create", "update", "change" };
	static final String[] LINKS = { "add", "tag", "assign" };
	static final String[] UNLINKS = { "remove", "untag", "unassign" };
	static final String[] LISTS = { "find", "autoComplete", "usable", "activeJob", "getFolders", "getMembers",
			"getUsers", "getGroups", "getMyGroups", "getAllMyGroups", "getDevice", "getType", "getInfos", "getRoles",
			"getProfiles", "getFiltersByEntity", "identity/get", "job/getFromId" };

	final String login;
	final String password;
	final Map<String, String> sessions = new HashMap<>();
	final Document store;
	/** The elements that add, tag and assign calls and the other lists of a write put in records. */
	final Set<Node> parts = Collections.newSetFromMap(new IdentityHashMap<>());
	/** The ids of the records that deletes and sets took out. */
	final Set<String> gone = new HashSet<>();
	long nextId = 1;

	Backend(String login, String password, File seed) throws Exception {
		this.login = login;
		this.password = password;
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		store = seed == null ? f.newDocumentBuilder().newDocument() : f.newDocumentBuilder().parse(seed);
		if (seed == null) {
			store.appendChild(store.createElement("store"));
		}
		strip(store.getDocumentElement());
		for (Element service : all(store.getDocumentElement())) {
			for (Element r : all(service)) {
				try {
					nextId = Math.max(nextId, Long.parseLong(r.getAttribute("id")) + 1);
				} catch (NumberFormatException e) {
					// not a numeric id
				}
			}
		}
	}

	public static void main(String[] args) throws Exception {
		Backend b = new Backend(args[1], args[2], args.length > 3 ? new File(args[3]) : null);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", b::handle);
		server.start();
		System.out.println("backend stand-in listening on 127.0.0.1:" + args[0]);
	}

	void handle(HttpExchange ex) {
		try (ex) {
			Map<String, String> params = new LinkedHashMap<>();
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			for (String pair : body.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
			String[] path = ex.getRequestURI().toString().split("\\?")[0].split("/");
			Document reply;
			synchronized (this) {
				reply = answer(path[Math.max(0, path.length - 2)], path[path.length - 1], params);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(reply), new StreamResult(out));
			ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
			ex.sendResponseHeaders(200, out.size());
			try (OutputStream os = ex.getResponseBody()) {
				out.writeTo(os);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	Document answer(String service, String verb, Map<String, String> params) throws Exception {
		String sid = params.remove("sid");
		if (service.equals("login")) {
			return signIn(verb, sid, params);
		}
		if (sid == null || !sessions.containsKey(sid)) {
			return error("UNKNOWN", "no valid session");
		}
		if (service.equals("lic")) {
			return error("UNKNOWN", "licence refused by the stand-in");
		}
		Element records = child(store.getDocumentElement(), service);
		List<Element> view = view(records, verb);
		Map<String, Element> xml = new LinkedHashMap<>();
		Element query = null;
		List<Element> named = new ArrayList<>();
		Map<String, String> plain = new LinkedHashMap<>();
		for (Map.Entry<String, String> p : params.entrySet()) {
			String v = p.getValue();
			if (v.startsWith("<")) {
				Element e;
				try {
					e = (Element) store.importNode(DocumentBuilderFactory.newInstance().newDocumentBuilder()
							.parse(new ByteArrayInputStream(v.getBytes(StandardCharsets.UTF_8))).getDocumentElement(), true);
				} catch (Exception bad) {
					return error("INVALID_XML_RECEIVED", bad.getMessage());
				}
				strip(e);
				e.removeAttribute("xmlns");
				if ((p.getKey() + e.getNodeName()).toLowerCase().contains("query")) {
					query = e;
				} else {
					xml.put(p.getKey(), e);
				}
			} else if (named.isEmpty() && isId(p.getKey()) && !byId(view, v).isEmpty()) {
				named.addAll(byId(view, v));
			} else {
				plain.put(p.getKey(), v);
			}
		}
		List<Element> sent = new ArrayList<>();
		for (Map.Entry<String, Element> x : xml.entrySet()) {
			sent.addAll(items(x.getKey(), x.getValue()));
		}
		List<Element> loose = new ArrayList<>();
		for (Element i : sent) {
			if (byId(view, i.getAttribute("id")).isEmpty()) {
				loose.add(i);
			}
		}
		boolean server = startsWith(verb, SERVER);
		List<Element> answered = new ArrayList<>();
		if (verb.equals("deepDelete")) {
			Element task = store.createElement("status");
			task.setAttribute("ref", next());
			task.setAttribute("c", "true");
			task.setAttribute("s", "true");
			for (Element r : named) {
				drop(r);
				text(task, "l", "deleted " + r.getAttribute("id"));
			}
			child(store.getDocumentElement(), "taskref").appendChild(task);
			Document reply = newDoc("list");
			text(reply.getDocumentElement(), "value", task.getAttribute("ref"));
			return reply;
		} else if (!server && startsWith(verb, PUTS)) {
			List<Map.Entry<String, Element>> lists = new ArrayList<>(xml.entrySet());
			if (!lists.isEmpty()) {
				Map.Entry<String, Element> first = lists.remove(0);
				for (Element r : items(first.getKey(), first.getValue())) {
					List<Element> same = byId(view, r.getAttribute("id"));
					if (same.isEmpty()) {
						r.setAttribute("id", next());
						records.appendChild(r);
					} else {
						for (Element part : partsOf(same.get(0))) {
							r.appendChild(part);
						}
						records.replaceChild(r, same.get(0));
					}
					answered.add(r);
				}
			} else if (!named.isEmpty()) {
				answered.addAll(named);
			} else {
				Element r = store.createElement(service);
				r.setAttribute("id", next());
				answered.add((Element) records.appendChild(r));
			}
			for (Element t : answered) {
				fields(t, plain, true);
				for (Map.Entry<String, Element> l : lists) {
					if (l.getKey().startsWith("toRemove")) {
						takeOut(t, items(l.getKey(), l.getValue()), Map.of());
					} else {
						for (Element i : items(l.getKey(), l.getValue())) {
							addPart(t, (Element) i.cloneNode(true));
						}
					}
				}
			}
		} else if (!server && verb.startsWith("set")) {
			List<Element> items;
			Map<String, String> target = plain;
			if (xml.isEmpty()) {
				Element r = store.createElement(service);
				fields(r, plain, true);
				items = List.of(r);
				target = Map.of();
			} else {
				Map.Entry<String, Element> first = xml.entrySet().iterator().next();
				items = items(first.getKey(), first.getValue());
			}
			for (Element r : view) {
				takeOut(r, List.of(), target);
				for (Element i : items) {
					if (r.getParentNode() == records && r.getNodeName().equals(i.getNodeName())
							&& holdsAll(r, target, false) && (key(i) == null || key(i).equals(key(r)))) {
						drop(r);
					}
				}
			}
			for (Element i : items) {
				List<Element> defined = byId(all(records), i.getAttribute("id"));
				if (!defined.isEmpty() && !target.isEmpty()) {
					Element part = store.createElement(verb);
					fields(part, target, false);
					addPart(defined.get(0), part);
					answered.add(defined.get(0));
					continue;
				}
				for (Map.Entry<String, String> p : target.entrySet()) {
					i.setAttribute(p.getKey(), p.getValue());
				}
				if (!i.hasAttribute("id")) {
					i.setAttribute("id", next());
				}
				answered.add((Element) records.appendChild(i));
			}
		} else if (!server && startsWith(verb, LINKS)) {
			answered.addAll(named);
			answered.addAll(byIdOf(view, xml.values()));
			for (Element t : answered) {
				for (Element i : loose) {
					addPart(t, (Element) i.cloneNode(true));
				}
				if (!plain.isEmpty()) {
					Element part = store.createElement(verb);
					fields(part, plain, plain.size() == 1);
					addPart(t, part);
				}
			}
		} else if (!server && startsWith(verb, UNLINKS)) {
			answered.addAll(named);
			answered.addAll(byIdOf(view, xml.values()));
			for (Element t : answered) {
				if (!plain.isEmpty() || !loose.isEmpty()) {
					takeOut(t, loose, plain);
				} else if (verb.toLowerCase().endsWith(service)) {
					drop(t);
				} else {
					for (Element part : partsOf(t)) {
						t.removeChild(part);
					}
				}
			}
		} else if (!server && verb.startsWith("delete")) {
			answered.addAll(named);
			answered.addAll(byIdOf(view, sent));
			for (Element r : answered.isEmpty() && !plain.isEmpty() ? view : List.<Element> of()) {
				if (holdsAll(r, plain, false)) {
					answered.add(r);
				} else {
					takeOut(r, List.of(), plain);
				}
			}
			for (Element r : answered) {
				if (r.getParentNode() == records) {
					drop(r);
				}
			}
		} else {
			return read(service, verb, view, named, xml.values(), sent, query, plain);
		}
		return reply(service, verb, answered, answered);
	}

	Document read(String service, String verb, List<Element> view, List<Element> named, Collection<Element> xml,
			List<Element> sent, Element query, Map<String, String> plain) throws Exception {
		List<Element> sentXml = new ArrayList<>(xml);
		sentXml.addAll(sent);
		if (query != null) {
			sentXml.add(query);
		}
		for (Element r : byIdOf(view, sentXml)) {
			if (!named.contains(r)) {
				named.add(r);
			}
		}
		boolean question = verb.startsWith("is") || verb.startsWith("has");
		boolean idSent = false;
		for (String p : plain.keySet()) {
			idSent |= isId(p);
		}
		for (Element x : sentXml) {
			idSent |= x.hasAttribute("id");
		}
		if (idSent && named.isEmpty() && verb.matches("fetch.*|.*FromId")) {
			return error("UNKNOWN", "no record of that id");
		}
		List<Element> found = new ArrayList<>(named);
		String kind = query == null ? "" : query.getNodeName().replaceAll("Query$", "");
		List<Element> ofKind = new ArrayList<>();
		for (Element r : view) {
			if (r.getNodeName().equals(kind) || r.getNodeName().equals(kind.replaceAll("(.)[a-z]*", "$1").toLowerCase())) {
				ofKind.add(r);
			}
		}
		view = ofKind.isEmpty() ? view : ofKind;
		if (named.isEmpty()) {
			List<String> ids = new ArrayList<>();
			if (plain.containsKey("id")) {
				ids.add(plain.remove("id"));
			}
			for (Element x : sentXml) {
				if (x.hasAttribute("id")) {
					ids.add(x.getAttribute("id"));
				}
			}
			Map<String, String> filters = new LinkedHashMap<>();
			for (Map.Entry<String, String> p : question ? Map.<String, String> of().entrySet() : plain.entrySet()) {
				for (Element r : view) {
					if (knows(r, p.getKey())) {
						filters.put(p.getKey(), p.getValue());
					}
				}
			}
			Map<String, String> asked = new LinkedHashMap<>();
			List<String> listed = new ArrayList<>();
			if (query != null) {
				for (Attr a : attributes(query)) {
					for (Element r : view) {
						if (!a.getName().equals("id") && !values(r, a.getName()).isEmpty()) {
							asked.put(a.getName(), a.getValue());
						}
					}
				}
				for (Element e : within(query)) {
					for (Attr a : e == query ? List.<Attr> of() : attributes(e)) {
						listed.add(a.getValue());
					}
				}
			}
			List<Element> texts = new ArrayList<>();
			for (Element i : sent) {
				if (textOnly(i)) {
					texts.add(i);
				}
			}
			for (Element r : view) {
				boolean fits = carries(r, filters) && holdsAll(r, asked, false);
				boolean held = ids.isEmpty();
				for (String id : ids) {
					held |= !gone.contains(id) && holdsAnywhere(r, id, false);
				}
				boolean any = listed.isEmpty();
				for (String value : listed) {
					any |= holdsAnywhere(r, value, true);
				}
				boolean oneOf = texts.isEmpty();
				for (Element i : texts) {
					oneOf |= holdsAll(r, Map.of(i.getNodeName(), i.getTextContent()), false);
				}
				if (fits && held && any && oneOf) {
					found.add(r);
				}
			}
		}
		if (question) {
			boolean yes = false;
			for (Element r : found) {
				yes |= carries(r, plain);
			}
			Document reply = newDoc("list");
			reply.getDocumentElement().setAttribute("isMember", String.valueOf(yes));
			Element b = reply.createElement("boolean");
			b.setAttribute("value", String.valueOf(yes));
			reply.getDocumentElement().appendChild(b);
			return reply;
		}
		boolean joined = named.isEmpty() || !startsWith(verb, LISTS);
		for (Element other : all(store.getDocumentElement())) {
			if (!other.getNodeName().equals(service) && verb.toLowerCase().endsWith(other.getNodeName() + "s")) {
				joined = true;
				List<Element> related = new ArrayList<>();
				for (Element r : view(other, verb)) {
					for (Element f : found) {
						if (!related.contains(r) && (partsHold(f, r.getAttribute("id")) || partsHold(r, f.getAttribute("id")))) {
							related.add(r);
						}
					}
				}
				found = related;
			}
		}
		for (Element other : joined ? List.<Element> of() : all(store.getDocumentElement())) {
			for (Element r : other.getNodeName().equals(service) ? List.<Element> of() : view(other, verb)) {
				for (Attr a : attributes(r)) {
					for (Element f : named) {
						if (a.getName().startsWith("id") && partsHold(f, a.getValue()) && !found.contains(r)) {
							found.add(r);
						}
					}
				}
			}
		}
		return reply(service, verb, found, named);
	}

	Document reply(String service, String verb, List<Element> answered, List<Element> whole) throws Exception {
		Document reply = newDoc("list");
		boolean list = answered.size() != 1 || startsWith(service + "/" + verb, LISTS) || startsWith(verb, LISTS);
		for (Element r : answered) {
			Element copy = (Element) reply.importNode(r, true);
			copy.removeAttribute("verb");
			List<Element> kids = all(r);
			List<Element> copies = all(copy);
			for (int i = 0; i < kids.size(); i++) {
				if (parts.contains(kids.get(i)) && !whole.contains(r)) {
					copy.removeChild(copies.get(i));
				}
			}
			if (list) {
				reply.getDocumentElement().appendChild(copy);
			} else {
				reply.replaceChild(copy, reply.getDocumentElement());
			}
		}
		return reply;
	}

	Document signIn(String verb, String sid, Map<String, String> params) throws Exception {
		boolean right = login.equals(params.get("login")) && password.equals(params.get("password"));
		Document reply = newDoc("token");
		switch (verb) {
		case "doLogin":
			if (!right) {
				return error("UNKNOWN", "bad login or password");
			}
			break;
		case "validate":
			reply = newDoc("validation");
			text(reply.getDocumentElement(), "value", right ? "PASSWORD" : "NONE");
			return reply;
		case "sudo":
			if (sid == null || !sessions.containsKey(sid)) {
				return error("UNKNOWN", "no valid session");
			}
			break;
		case "doLogout":
			sessions.remove(sid);
			return newDoc("ok");
		default:
			return error("UNKNOWN", "unknown call " + verb);
		}
		String newSid = UUID.randomUUID().toString();
		sessions.put(newSid, params.get("login"));
		reply.getDocumentElement().setAttribute("sid", newSid);
		return reply;
	}

	void drop(Element r) {
		gone.add(r.getAttribute("id"));
		r.getParentNode().removeChild(r);
	}

	String next() {
		return String.valueOf(nextId++);
	}

	/**
	 * The records that name the verb, else those that name none.
	 */
	static List<Element> view(Element records, String verb) {
		List<Element> marked = new ArrayList<>();
		List<Element> unmarked = new ArrayList<>();
		for (Element r : all(records)) {
			if (!r.hasAttribute("verb")) {
				unmarked.add(r);
			} else if (Arrays.asList(r.getAttribute("verb").split(" ")).contains(verb)) {
				marked.add(r);
			}
		}
		return marked.isEmpty() ? unmarked : marked;
	}

	/**
	 * The items of a list parameter, or the record itself.
	 */
	static List<Element> items(String name, Element e) {
		if (!(name.endsWith("s") || e.getNodeName().endsWith("s")) || e.hasAttributes()) {
			return List.of(e);
		}
		List<Element> ret = new ArrayList<>();
		for (Element c : all(e)) {
			ret.addAll(c.getNodeName().endsWith("s") && !c.hasAttributes() ? items(c.getNodeName(), c) : List.of(c));
		}
		return ret;
	}

	void fields(Element t, Map<String, String> plain, boolean alsoAsValue) {
		String last = null;
		for (Map.Entry<String, String> p : plain.entrySet()) {
			t.setAttribute(p.getKey(), p.getValue());
			replace(t, p.getKey(), p.getValue());
			last = p.getValue();
		}
		if (last != null && alsoAsValue) {
			replace(t, "value", last);
		}
	}

	void addPart(Element t, Element part) {
		for (Element p : partsOf(t)) {
			if (p.isEqualNode(part)) {
				return;
			}
		}
		parts.add(t.appendChild(part));
	}

	/**
	 * Takes out of the record its parts equal to an item (a text item: holding it as an id), or
	 * carrying the plain parameters.
	 */
	void takeOut(Element t, List<Element> items, Map<String, String> plain) {
		for (Element p : partsOf(t)) {
			boolean gone = !plain.isEmpty() && carries(p, plain);
			for (Element i : items) {
				gone |= p.isEqualNode(i) || textOnly(i) && holdsId(p, i.getTextContent());
			}
			if (gone) {
				t.removeChild(p);
			}
		}
	}

	List<Element> partsOf(Element r) {
		List<Element> ret = new ArrayList<>();
		for (Element c : all(r)) {
			if (parts.contains(c)) {
				ret.add(c);
			}
		}
		return ret;
	}

	/**
	 * Whether a part of the record holds the id, as a text or in an id attribute.
	 */
	boolean partsHold(Element r, String id) {
		for (Element p : partsOf(r)) {
			if (!id.isEmpty() && holdsId(p, id)) {
				return true;
			}
		}
		return false;
	}

	static boolean startsWith(String verb, String[] prefixes) {
		for (String p : prefixes) {
			if (verb.startsWith(p)) {
				return true;
			}
		}
		return false;
	}

	static boolean isId(String name) {
		return name.toLowerCase().matches(".*ids?");
	}

	static boolean textOnly(Element e) {
		return all(e).isEmpty() && !e.hasAttributes();
	}

	/**
	 * The key of a record: its "key" attribute, else the text of its "name" child, else null.
	 */
	static String key(Element r) {
		Element name = first(r, "name");
		return r.hasAttribute("key") ? r.getAttribute("key") : name == null ? null : name.getTextContent();
	}

	/**
	 * The values of a field of the element: an attribute or text-only children of that name, else
	 * attributes whose names end with it, else, for a name ending in Id, the ids of the children
	 * named by its start.
	 */
	static List<String> values(Element e, String name) {
		List<String> ret = new ArrayList<>();
		if (e.hasAttribute(name)) {
			ret.add(e.getAttribute(name));
		}
		for (Element c : all(e)) {
			if (c.getNodeName().equals(name) && textOnly(c)) {
				ret.add(c.getTextContent());
			}
		}
		String suffix = Character.toUpperCase(name.charAt(0)) + name.substring(1);
		for (Attr a : ret.isEmpty() ? attributes(e) : List.<Attr> of()) {
			if (a.getName().endsWith(suffix)) {
				ret.add(a.getValue());
			}
		}
		for (Element c : ret.isEmpty() && name.endsWith("Id") ? all(e) : List.<Element> of()) {
			if (name.startsWith(c.getNodeName()) && c.hasAttribute("id")) {
				ret.add(c.getAttribute("id"));
			}
		}
		return ret;
	}

	/**
	 * Whether the element has every parameter among its fields (or, with ids, holds an id
	 * parameter as a text or an id attribute within).
	 */
	static boolean holdsAll(Element e, Map<String, String> params, boolean ids) {
		for (Map.Entry<String, String> p : params.entrySet()) {
			if (!values(e, p.getKey()).contains(p.getValue()) && !(ids && isId(p.getKey()) && holdsId(e, p.getValue()))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Whether the record, or one element within it, holds every parameter.
	 */
	static boolean carries(Element r, Map<String, String> params) {
		for (Element e : within(r)) {
			if (holdsAll(e, params, true)) {
				return true;
			}
		}
		return false;
	}

	static boolean knows(Element r, String name) {
		for (Element e : within(r)) {
			if (!values(e, name).isEmpty()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Whether the element, or one within it, holds the id as its text or in an attribute whose
	 * name says id.
	 */
	static boolean holdsId(Element r, String id) {
		for (Element e : within(r)) {
			if (textOnly(e) && e.getTextContent().equals(id)) {
				return true;
			}
			for (Attr a : attributes(e)) {
				if (a.getName().toLowerCase().contains("id") && a.getValue().equals(id)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Whether the element, or one within it, has the value (or, in part, a value holding it) as a
	 * text or an attribute.
	 */
	static boolean holdsAnywhere(Element r, String value, boolean inPart) {
		List<String> held = new ArrayList<>();
		for (Element e : within(r)) {
			if (textOnly(e)) {
				held.add(e.getTextContent());
			}
			for (Attr a : attributes(e)) {
				held.add(a.getValue());
			}
		}
		for (String h : held) {
			if (h.equals(value) || inPart && h.contains(value)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The element and every element within it, in document order.
	 */
	static List<Element> within(Element r) {
		List<Element> ret = new ArrayList<>(List.of(r));
		NodeList nl = r.getElementsByTagName("*");
		for (int i = 0; i < nl.getLength(); i++) {
			ret.add((Element) nl.item(i));
		}
		return ret;
	}

	static List<Attr> attributes(Element e) {
		List<Attr> ret = new ArrayList<>();
		NamedNodeMap m = e.getAttributes();
		for (int i = 0; i < m.getLength(); i++) {
			ret.add((Attr) m.item(i));
		}
		return ret;
	}

	static List<Element> byIdOf(List<Element> records, Collection<Element> sent) {
		List<Element> ret = new ArrayList<>();
		for (Element x : sent) {
			for (Element r : byId(records, x.getAttribute("id"))) {
				if (!ret.contains(r)) {
					ret.add(r);
				}
			}
		}
		return ret;
	}

	static List<Element> byId(List<Element> records, String ids) {
		List<Element> ret = new ArrayList<>();
		for (String id : ids.split(",")) {
			for (Element r : records) {
				if (!id.isEmpty() && id.equals(r.getAttribute("id"))) {
					ret.add(r);
				}
			}
		}
		return ret;
	}

	static List<Element> all(Element parent) {
		List<Element> ret = new ArrayList<>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				ret.add((Element) n);
			}
		}
		return ret;
	}

	static Element first(Element parent, String name) {
		for (Element c : all(parent)) {
			if (c.getNodeName().equals(name)) {
				return c;
			}
		}
		return null;
	}

	static Element child(Element parent, String name) {
		Element found = first(parent, name);
		return found != null ? found : (Element) parent.appendChild(parent.getOwnerDocument().createElement(name));
	}

	static void replace(Element parent, String name, String value) {
		Element old = first(parent, name);
		if (old != null) {
			parent.removeChild(old);
		}
		text(parent, name, value);
	}

	static void text(Element parent, String name, String value) {
		parent.appendChild(parent.getOwnerDocument().createElement(name)).setTextContent(value);
	}

	/** Drops the white space between elements, which the clients' parsers do not expect. */
	static void strip(Element e) {
		NodeList nl = e.getChildNodes();
		for (int i = nl.getLength() - 1; i >= 0; i--) {
			Node n = nl.item(i);
			if (n.getNodeType() == Node.TEXT_NODE && n.getTextContent().isBlank() && nl.getLength() > 1) {
				e.removeChild(n);
			} else if (n instanceof Element) {
				strip((Element) n);
			}
		}
	}

	static Document newDoc(String root) throws Exception {
		Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		d.appendChild(d.createElement(root));
		return d;
	}

	static Document error(String code, String message) throws Exception {
		Document d = newDoc("error");
		Element m = d.createElement("message");
		m.setAttribute("errorCode", code);
		m.setTextContent(message);
		d.getDocumentElement().appendChild(m);
		return d;
	}
}
