/*
 * Carries every client call: initParams starts a parameter map, execute posts it and parses the
 * reply, and the subclass then calls checkServerError. login, validate and logout log faults and
 * return a fallback; sudo throws them.
 */
package net.ixralia.core.client.impl;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.ValidationKind;
import net.ixralia.core.api.fault.AuthFault;
import net.ixralia.core.api.fault.ErrorCode;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.common.utils.DOMUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * HTTP transport of every client: posts form-encoded parameters to the backend URL + path and
 * reads the XML reply. The session travels as the "sid" parameter; an error reply is an "error"
 * root holding a "message" with an "errorCode" attribute.
 */
public abstract class AbstractClientImpl {

	protected Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * Joined to each path by plain concatenation, e.g. a base ending in "/core" and the path
	 * "/hsm/fetch" give ".../core/hsm/fetch".
	 */
	private final String backendUrl;

	protected AbstractClientImpl(String backendUrl) {
		this.backendUrl = backendUrl;
	}

	/**
	 * A LinkedHashMap, so the parameters travel in the order the caller puts them.
	 */
	protected Map<String, String> initParams(AccessToken token) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (token != null) {
			params.put("sid", token.getSessionId());
		}
		return params;
	}

	protected Document execute(String path, Map<String, String> params) throws ServerFault {
		byte[] reply = post(path, params);
		try {
			return DOMUtils.parse(new ByteArrayInputStream(reply));
		} catch (Exception e) {
			throw new ServerFault("invalid reply from " + path, e);
		}
	}

	/**
	 * The reply is read and dropped without parsing, so checkServerError is never applied to it.
	 */
	protected void executeVoid(String path, Map<String, String> params) throws ServerFault {
		post(path, params);
	}

	private byte[] post(String path, Map<String, String> params) throws ServerFault {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> p : params.entrySet()) {
			// A null value drops the whole entry, so the key is absent rather than sent empty.
			if (p.getValue() == null) {
				continue;
			}
			if (body.length() > 0) {
				body.append('&');
			}
			// Example: sid "ab c" and id "7" give "sid=ab+c&id=7", since URLEncoder encodes as
			// UTF-8 and turns a space into +.
			body.append(URLEncoder.encode(p.getKey(), StandardCharsets.UTF_8)).append('=')
					.append(URLEncoder.encode(p.getValue(), StandardCharsets.UTF_8));
		}
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(backendUrl + path).openConnection();
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = con.getOutputStream()) {
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
			// For an HTTP error status getInputStream throws IOException, which surfaces as a
			// ServerFault.
			try (InputStream in = con.getInputStream()) {
				return in.readAllBytes();
			}
		} catch (IOException e) {
			throw new ServerFault("call to " + path + " failed", e);
		}
	}

	protected void checkServerError(Document doc) throws ServerFault {
		// Any root other than "error" counts as success, and a null document passes too.
		if (doc == null || !"error".equals(doc.getDocumentElement().getNodeName())) {
			return;
		}
		Element message = DOMUtils.getUniqueElement(doc.getDocumentElement(), "message");
		// A missing message or errorCode gives ErrorCode.UNKNOWN; a code that names no ErrorCode
		// constant makes valueOf throw IllegalArgumentException.
		String code = message == null ? "" : message.getAttribute("errorCode");
		throw new ServerFault(message == null ? null : message.getTextContent(),
				code.isEmpty() ? ErrorCode.UNKNOWN : ErrorCode.valueOf(code));
	}

	private AccessToken readToken(Document doc) throws ServerFault {
		checkServerError(doc);
		// getAttribute yields an empty string when sid is missing, so such a reply gives a null
		// token.
		String sid = doc.getDocumentElement().getAttribute("sid");
		return sid.isEmpty() ? null : new AccessToken(sid);
	}

	private Map<String, String> credentials(String login, String password, String origin) {
		Map<String, String> params = initParams(null);
		params.put("login", login);
		params.put("password", password);
		params.put("origin", origin);
		return params;
	}

	/**
	 * Returns null instead of throwing when the call or the credentials are refused; the reason
	 * goes to the log.
	 */
	public AccessToken login(String login, String password, String origin) {
		try {
			return readToken(execute("/login/doLogin", credentials(login, password, origin)));
		} catch (ServerFault e) {
			logger.error("login of " + login + " refused: " + e.getMessage());
			return null;
		}
	}

	/**
	 * Any ServerFault, from the network or an error reply, yields ValidationKind.NONE; otherwise
	 * the value text is mapped straight onto a constant.
	 */
	public ValidationKind validate(String login, String password, String origin) {
		try {
			Document doc = execute("/login/validate", credentials(login, password, origin));
			checkServerError(doc);
			return ValidationKind.valueOf(DOMUtils.getElementText(doc.getDocumentElement(), "value"));
		} catch (ServerFault e) {
			logger.error("validation of " + login + " failed: " + e.getMessage());
			return ValidationKind.NONE;
		}
	}

	/**
	 * Sends the caller's sid with the target login; unlike login, a fault is thrown rather than
	 * logged.
	 */
	public AccessToken sudo(AccessToken token, String loginAtDomain) throws AuthFault, ServerFault {
		Map<String, String> params = initParams(token);
		params.put("login", loginAtDomain);
		return readToken(execute("/login/sudo", params));
	}

	public void logout(AccessToken token) {
		try {
			// Failures are logged and not thrown.
			executeVoid("/login/doLogout", initParams(token));
		} catch (ServerFault e) {
			logger.error("logout failed: " + e.getMessage());
		}
	}
}
