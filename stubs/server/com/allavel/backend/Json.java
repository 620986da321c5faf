/*
 * Stand-in for the app's backend (not part of the app): writes the JSON and XML answers (all
 * non-ASCII characters escaped, so the bytes are ASCII whatever charset the client reads them
 * with), reads the flat JSON objects the app posts, and holds the payload codec of the login and
 * favourites traffic.
 */
package com.allavel.backend;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Json {

	/** Fields whose values stay strings even when they look like numbers. */
	private static final List<String> STRINGS = Arrays.asList("key", "showTime", "showtime", "assetcode",
			"assetCode", "filmid", "afp_id", "param", "updateKey", "token", "usercode", "username", "password",
			"assetkey", "keyword", "text", "des", "versionname", "filesize", "timetext");

	/** Builds an ordered object from key, value, key, value... */
	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	/** A table row as a JSON object: numeric-looking cells become numbers. */
	static Map<String, Object> row(Map<String, String> row) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, String> e : row.entrySet())
			m.put(e.getKey(), cell(e.getKey(), e.getValue()));
		return m;
	}

	/** Picks fields of a row under new names: "newName=column" or just "column". */
	static Map<String, Object> pick(Map<String, String> row, String... names) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (String n : names) {
			int eq = n.indexOf('=');
			String out = eq < 0 ? n : n.substring(0, eq), col = eq < 0 ? n : n.substring(eq + 1);
			String v = row.get(col);
			m.put(out, cell(out, v == null ? "" : v));
		}
		return m;
	}

	static Object cell(String field, String v) {
		if (v != null && !STRINGS.contains(field) && v.matches("-?(0|[1-9]\\d{0,17})(\\.\\d+)?"))
			return v.contains(".") ? (Object) Double.valueOf(v) : (Object) Long.valueOf(v);
		return v;
	}

	static String write(Object o) {
		StringBuilder sb = new StringBuilder();
		write(sb, o);
		return sb.toString();
	}

	@SuppressWarnings("unchecked")
	private static void write(StringBuilder sb, Object o) {
		if (o == null) {
			sb.append("null");
		} else if (o instanceof Map) {
			sb.append('{');
			boolean first = true;
			for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) {
				if (!first)
					sb.append(',');
				first = false;
				string(sb, e.getKey());
				sb.append(':');
				write(sb, e.getValue());
			}
			sb.append('}');
		} else if (o instanceof List) {
			sb.append('[');
			boolean first = true;
			for (Object e : (List<Object>) o) {
				if (!first)
					sb.append(',');
				first = false;
				write(sb, e);
			}
			sb.append(']');
		} else if (o instanceof Number || o instanceof Boolean) {
			sb.append(o);
		} else {
			string(sb, o.toString());
		}
	}

	private static void string(StringBuilder sb, String s) {
		sb.append('"');
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\')
				sb.append('\\').append(c);
			else if (c < 0x20 || c > 0x7e)
				sb.append(String.format("\\u%04x", (int) c));
			else
				sb.append(c);
		}
		sb.append('"');
	}

	/** Text for an XML element: markup characters and non-ASCII as character references. */
	static String xml(String s) {
		StringBuilder sb = new StringBuilder();
		for (char c : (s == null ? "" : s).toCharArray()) {
			if (c == '<' || c == '>' || c == '&' || c > 0x7e)
				sb.append("&#").append((int) c).append(';');
			else
				sb.append(c);
		}
		return sb.toString();
	}

	private static final Pattern PAIR = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|[-\\w.]+)");

	/** The string and number members of a flat JSON object (the app posts no nested ones). */
	static Map<String, String> flat(String json) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		Matcher x = PAIR.matcher(json == null ? "" : json);
		while (x.find())
			m.put(unescape(x.group(1)), x.group(3) != null ? unescape(x.group(3)) : x.group(2));
		return m;
	}

	private static String unescape(String s) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c != '\\' || i + 1 >= s.length()) {
				sb.append(c);
				continue;
			}
			char n = s.charAt(++i);
			if (n == 'u' && i + 4 < s.length()) {
				sb.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
				i += 4;
			} else {
				sb.append(n == 'n' ? '\n' : n == 't' ? '\t' : n == 'r' ? '\r' : n == 'b' ? '\b' : n == 'f' ? '\f' : n);
			}
		}
		return sb.toString();
	}

	/** Payload codec of the login and favourites traffic (PayloadEncoder): Base64 of the UTF-8 text. */
	static String encode(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	/** Reverse of encode; a body that is not Base64 is taken as plain text. */
	static String decode(String body) {
		try {
			return new String(Base64.getDecoder().decode(body.replaceAll("\\s", "")), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return body;
		}
	}
}
