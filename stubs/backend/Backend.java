/*
 * Stand-in for the groupware administration backend that the library's clients talk to. The real
 * backend is a whole server (mail, calendars, other machines) that cannot be had here; this is not
 * it. It keeps what the clients send in memory, one list of XML records per service, and answers
 * every call from the request or from those records by a few generic rules:
 *
 * - POST /service/verb, form-encoded; "sid" carries the session. /login/doLogin, validate, sudo
 *   and doLogout check the one account given at start; every other call needs a live session.
 * - A parameter whose value starts with '<' is XML (a query when its name says so; a root that
 *   only wraps one element stands for that element); names ending in "id" or "ids" are ids; the
 *   others are plain. The first id that names records of the service (their "id" attribute, a
 *   comma list naming several) names the call's records; later ids are plain. Ids are unique in
 *   the whole store.
 * - Writes (create, update, set, add, ...): the first XML parameter is the record (it replaces
 *   the record of its id, else it gets a new id), unless an id names records already there;
 *   other XML parameters are appended inside it (those named toRemove... take out the equal
 *   elements instead), and every plain parameter is kept on it as an attribute and as a child of
 *   its name, the last one also as its "value". With neither, a new record named after the
 *   service holds the parameters.
 * - Deletes (delete, remove, untag, unassign): the records that ids, or else the XML sent (its id
 *   or its children's), name lose the parameters and the XML children sent with them, or, with
 *   nothing else sent, go whole; without either, the records that carry all the parameters go.
 * - Reads: the records named by ids or by the XML sent, else every record of the service but
 *   those whose attributes say otherwise than a parameter. Questions (is..., has...) answer
 *   whether such a record carries every parameter (an id also as an "id" element within).
 *   deepDelete hands its work to a task of the "taskref" service, whose ref it answers. One
 *   record answers as the reply's root, several under a "list" root.
 * - The licence service always refuses. Malformed XML is an INVALID_XML_RECEIVED error reply.
 *
 * What no client call can write is read from the seed file: <store><service>records</service>...
 * Start: java stubs/backend/Backend.java PORT LOGIN PASSWORD [SEED-FILE]; it listens on
 * 127.0.0.1 only.
 */

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class Backend {

	static final String[] WRITES = { "create", "update", "set", "add", "tag", "assign", "change", "nodeWrite",
			"start", "upgrade", "run", "reindex", "touch", "doSync", "demote", "promote" };
	static final String[] DELETES = { "delete", "remove", "untag", "unassign" };

	final String login;
	final String password;
	final Map<String, String> sessions = new HashMap<>();
	final Document store;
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
		for (Element service : all(store.getDocumentElement(), "*")) {
			for (Element r : all(service, "*")) {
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
			String[] path = ex.getRequestURI().getPath().split("/");
			Document reply;
			synchronized (this) {
				reply = answer(path[1], path.length > 2 ? path[2] : "", params);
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
		Element records = child(store.getDocumentElement(), service, true);
		Document reply = newDoc("list");
		List<Element> xml = new ArrayList<>();
		List<Element> toRemove = new ArrayList<>();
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
				List<Element> wrapped = all(e, "*");
				e.removeAttribute("xmlns");
				if (wrapped.size() == 1 && !e.hasAttributes() && e.getChildNodes().getLength() == 1) {
					e = wrapped.get(0);
				}
				if (p.getKey().startsWith("toRemove")) {
					toRemove.add(e);
				} else if (!(p.getKey() + e.getNodeName()).toLowerCase().contains("query")) {
					xml.add(e);
				}
			} else if (named.isEmpty() && p.getKey().toLowerCase().matches(".*ids?") && !byId(records, v).isEmpty()) {
				named.addAll(byId(records, v));
			} else {
				plain.put(p.getKey(), v);
			}
		}
		List<Element> sent = new ArrayList<>();
		for (Element x : xml) {
			sent.addAll(byId(records, x.getAttribute("id")));
			for (Element c : all(x, "*")) {
				sent.addAll(byId(records, c.getAttribute("id")));
			}
		}
		List<Element> answered = new ArrayList<>();
		if (verb.equals("deepDelete")) {
			Element task = store.createElement("status");
			task.setAttribute("ref", String.valueOf(nextId++));
			task.setAttribute("c", "true");
			task.setAttribute("s", "true");
			for (Element r : named) {
				records.removeChild(r);
				text(task, "l", "deleted " + r.getAttribute("id"));
			}
			child(store.getDocumentElement(), "taskref", true).appendChild(task);
			text(reply.getDocumentElement(), "value", task.getAttribute("ref"));
			return reply;
		} else if (startsWith(verb, WRITES)) {
			List<Element> targets = named;
			List<Element> same = xml.isEmpty() ? List.of() : byId(records, xml.get(0).getAttribute("id"));
			if (!same.isEmpty() || named.isEmpty()) {
				Element record = xml.isEmpty() ? store.createElement(service) : xml.remove(0);
				if (same.isEmpty()) {
					record.setAttribute("id", String.valueOf(nextId++));
					records.appendChild(record);
				} else {
					records.replaceChild(record, same.get(0));
				}
				targets = List.of(record);
			}
			for (Element t : targets) {
				for (Element x : xml) {
					t.appendChild(x.cloneNode(true));
				}
				for (Element x : toRemove) {
					NodeList gone = x.getElementsByTagName("*");
					for (int i = 0; i < gone.getLength(); i++) {
						NodeList held = t.getElementsByTagName(gone.item(i).getNodeName());
						for (int j = held.getLength() - 1; j >= 0; j--) {
							if (held.item(j).isEqualNode(gone.item(i))) {
								held.item(j).getParentNode().removeChild(held.item(j));
							}
						}
					}
				}
				String last = null;
				for (Map.Entry<String, String> p : plain.entrySet()) {
					t.setAttribute(p.getKey(), p.getValue());
					replace(t, p.getKey(), p.getValue());
					last = p.getValue();
				}
				if (last != null) {
					replace(t, "value", last);
				}
			}
			answered.addAll(targets);
		} else if (startsWith(verb, DELETES)) {
			if (named.isEmpty() && sent.isEmpty() && !plain.isEmpty()) {
				for (Element r : all(records, "*")) {
					if (holds(r, plain)) {
						answered.add((Element) records.removeChild(r));
					}
				}
			}
			for (Element r : named.isEmpty() ? sent : named) {
				if (plain.isEmpty() && (named.isEmpty() || xml.isEmpty())) {
					records.removeChild(r);
				}
				for (String p : plain.keySet()) {
					Element v = child(r, "value", false);
					if (v != null && v.getTextContent().equals(r.getAttribute(p))) {
						r.removeChild(v);
					}
					r.removeAttribute(p);
					Element c = child(r, p, false);
					if (c != null) {
						r.removeChild(c);
					}
				}
				for (Element c : named.isEmpty() ? List.<Element> of() : all(r, "*")) {
					for (Element x : xml) {
						if (c.isEqualNode(x)) {
							r.removeChild(c);
						}
					}
				}
				answered.add(r);
			}
		} else {
			named.addAll(sent);
			boolean question = verb.startsWith("is") || verb.startsWith("has");
			for (Element r : named.isEmpty() ? all(records, "*") : named) {
				if (question ? holds(r, plain) : fits(r, plain)) {
					answered.add(r);
				}
			}
			if (question) {
				String yes = String.valueOf(!answered.isEmpty());
				reply.getDocumentElement().setAttribute("isMember", yes);
				Element b = reply.createElement("boolean");
				b.setAttribute("value", yes);
				reply.getDocumentElement().appendChild(b);
				return reply;
			}
		}
		if (answered.size() == 1) {
			reply.replaceChild(reply.importNode(answered.get(0), true), reply.getDocumentElement());
		} else {
			for (Element r : answered) {
				reply.getDocumentElement().appendChild(reply.importNode(r, true));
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

	static boolean startsWith(String verb, String[] prefixes) {
		for (String p : prefixes) {
			if (verb.startsWith(p)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Whether none of the record's attributes says otherwise than a parameter.
	 */
	static boolean fits(Element r, Map<String, String> params) {
		for (Map.Entry<String, String> p : params.entrySet()) {
			if (r.hasAttribute(p.getKey()) && !p.getValue().equals(r.getAttribute(p.getKey()))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Whether the record carries every parameter, an id also as the text of an "id" element
	 * within.
	 */
	static boolean holds(Element r, Map<String, String> params) {
		for (Map.Entry<String, String> p : params.entrySet()) {
			boolean listed = false;
			NodeList ids = r.getElementsByTagName("id");
			for (int i = 0; i < ids.getLength(); i++) {
				listed |= p.getKey().toLowerCase().endsWith("id") && p.getValue().equals(ids.item(i).getTextContent());
			}
			if (!listed && !p.getValue().equals(r.getAttribute(p.getKey()))) {
				return false;
			}
		}
		return true;
	}

	static List<Element> byId(Element records, String ids) {
		List<Element> ret = new ArrayList<>();
		for (String id : ids.split(",")) {
			for (Element r : all(records, "*")) {
				if (!id.isEmpty() && id.equals(r.getAttribute("id"))) {
					ret.add(r);
				}
			}
		}
		return ret;
	}

	static List<Element> all(Element parent, String name) {
		List<Element> ret = new ArrayList<>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (name.equals("*") || name.equals(n.getNodeName()))) {
				ret.add((Element) n);
			}
		}
		return ret;
	}

	static Element child(Element parent, String name, boolean create) {
		List<Element> found = all(parent, name);
		if (found.isEmpty() && create) {
			return (Element) parent.appendChild(parent.getOwnerDocument().createElement(name));
		}
		return found.isEmpty() ? null : found.get(0);
	}

	static void replace(Element parent, String name, String value) {
		Element old = child(parent, name, false);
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
