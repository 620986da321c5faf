/*
 * Stand-in for the app's backend (not part of the app): the part of Solr's select the app uses.
 * q and fq take field:value, field:"phrase", field:(v1 v2), field:[a TO b] (either end may be *),
 * field:prefix*, *:*, bare words (searched in the name, key and people fields), AND / OR / NOT,
 * leading + or -, and parentheses; terms next to each other must all match. Field names ignore
 * case. Text fields match by containment, the others by equality (numerically where both sides
 * are numbers). sort takes "field asc|desc[,...]", fl a comma list of fields.
 */
package com.allavel.backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

final class Solr {

	private static final List<String> TEXT = Arrays.asList("assetname", "introduction", "personnel1",
			"personnel2", "category", "key", "title", "content");
	private static final String[] DEFAULT_FIELDS = { "assetName", "key", "personnel1", "personnel2" };

	private final String s;
	private int p;

	private Solr(String s) {
		this.s = s;
	}

	/** The documents matching q and every fq, sorted, before paging. */
	static List<Map<String, String>> select(List<Map<String, String>> docs, String q, List<String> fqs, String sort) {
		List<Predicate<Map<String, String>>> conds = new ArrayList<Predicate<Map<String, String>>>();
		conds.add(parse(q));
		for (String fq : fqs)
			conds.add(parse(fq));
		List<Map<String, String>> hits = new ArrayList<Map<String, String>>();
		for (Map<String, String> doc : docs) {
			boolean ok = true;
			for (Predicate<Map<String, String>> c : conds)
				ok &= c.test(doc);
			if (ok)
				hits.add(doc);
		}
		if (sort != null && !sort.trim().isEmpty())
			hits.sort(comparator(sort));
		return hits;
	}

	static Predicate<Map<String, String>> parse(String q) {
		if (q == null || q.trim().isEmpty())
			return d -> true;
		Solr parser = new Solr(q.trim());
		return parser.or();
	}

	private Predicate<Map<String, String>> or() {
		Predicate<Map<String, String>> c = and();
		while (word("OR"))
			c = c.or(and());
		return c;
	}

	private Predicate<Map<String, String>> and() {
		Predicate<Map<String, String>> c = unary();
		while (true) {
			skip();
			if (p >= s.length() || s.charAt(p) == ')' || peekWord("OR"))
				return c;
			word("AND");
			c = c.and(unary());
		}
	}

	private Predicate<Map<String, String>> unary() {
		skip();
		if (word("NOT"))
			return unary().negate();
		if (p < s.length() && s.charAt(p) == '-') {
			p++;
			return unary().negate();
		}
		if (p < s.length() && s.charAt(p) == '+')
			p++;
		if (p < s.length() && s.charAt(p) == '(') {
			p++;
			Predicate<Map<String, String>> c = or();
			skip();
			if (p < s.length() && s.charAt(p) == ')')
				p++;
			return c;
		}
		int start = p;
		while (p < s.length() && (Character.isLetterOrDigit(s.charAt(p)) || s.charAt(p) == '_' || s.charAt(p) == '*'))
			p++;
		if (p > start && p < s.length() && s.charAt(p) == ':') {
			String field = s.substring(start, p++);
			return value(field);
		}
		p = start;
		return value(null);
	}

	/** One value for field (null = the default fields): a group, a range, a phrase or a word. */
	private Predicate<Map<String, String>> value(String field) {
		if (p < s.length() && s.charAt(p) == '(') {
			p++;
			Predicate<Map<String, String>> c = d -> false;
			while (true) {
				skip();
				if (p >= s.length() || s.charAt(p) == ')')
					break;
				word("OR");
				c = c.or(value(field));
			}
			p++;
			return c;
		}
		// A range in braces still includes its ends in this stub, unlike Solr, which excludes the
		// ends of a {a TO b} range.
		if (p < s.length() && (s.charAt(p) == '[' || s.charAt(p) == '{')) {
			int end = s.indexOf(s.charAt(p) == '[' ? ']' : '}', p);
			end = end < 0 ? s.length() : end;
			String[] ends = s.substring(p + 1, end).trim().split("\\s+TO\\s+");
			p = end + 1;
			String lo = ends[0], hi = ends.length > 1 ? ends[1] : "*";
			return d -> inRange(get(d, field), lo, hi);
		}
		String v;
		if (p < s.length() && s.charAt(p) == '"') {
			int end = s.indexOf('"', p + 1);
			// An unclosed quote runs to the end of the query here, where Solr rejects it as a
			// syntax error.
			end = end < 0 ? s.length() : end;
			v = s.substring(p + 1, end);
			p = end + 1;
		} else {
			int start = p;
			while (p < s.length() && !Character.isWhitespace(s.charAt(p)) && s.charAt(p) != ')')
				p++;
			v = s.substring(start, p);
		}
		String value = v;
		if (field == null || field.equals("*")) {
			if (value.equals("*"))
				return d -> true;
			return d -> {
				for (String f : DEFAULT_FIELDS) {
					if (matches(f, get(d, f), value))
						return true;
				}
				return false;
			};
		}
		return d -> matches(field, get(d, field), value);
	}

	private static boolean matches(String field, String actual, String value) {
		if (actual == null)
			return false;
		String a = actual.toLowerCase(Locale.ROOT), v = value.toLowerCase(Locale.ROOT);
		if (v.equals("*"))
			return !a.isEmpty();
		if (v.endsWith("*"))
			return a.startsWith(v.substring(0, v.length() - 1));
		// Text fields match by substring here, whereas Solr matches analyzed tokens.
		if (TEXT.contains(field.toLowerCase(Locale.ROOT))) {
			// a '+' inside a word stands for a space: every part must be found
			for (String part : v.split("[+\\s]+")) {
				if (!a.contains(part))
					return false;
			}
			return true;
		}
		Double x = number(a), y = number(v);
		return x != null && y != null ? x.doubleValue() == y.doubleValue() : a.equals(v);
	}

	private static boolean inRange(String actual, String lo, String hi) {
		if (actual == null || actual.isEmpty())
			return false;
		Double x = number(actual);
		if (x != null && (lo.equals("*") || number(lo) != null) && (hi.equals("*") || number(hi) != null))
			return (lo.equals("*") || x >= number(lo)) && (hi.equals("*") || x <= number(hi));
		return (lo.equals("*") || actual.compareTo(lo) >= 0) && (hi.equals("*") || actual.compareTo(hi) <= 0);
	}

	static Comparator<Map<String, String>> comparator(String sort) {
		Comparator<Map<String, String>> all = (a, b) -> 0;
		for (String clause : sort.trim().split("\\s*,\\s*")) {
			String[] parts = clause.trim().split("\\s+");
			String field = parts[0];
			boolean desc = parts.length > 1 && parts[1].equalsIgnoreCase("desc");
			Comparator<Map<String, String>> one = (a, b) -> {
				String x = get(a, field), y = get(b, field);
				if (x == null || x.isEmpty())
					return y == null || y.isEmpty() ? 0 : 1;
				if (y == null || y.isEmpty())
					return -1;
				Double nx = number(x), ny = number(y);
				int c = nx != null && ny != null ? nx.compareTo(ny) : x.compareTo(y);
				return desc ? -c : c;
			};
			all = all.thenComparing(one);
		}
		return all;
	}

	/** The document with only the fields of fl (comma list; null, empty or * keeps all). */
	static Map<String, String> fields(Map<String, String> doc, String fl) {
		if (fl == null || fl.trim().isEmpty() || fl.trim().equals("*"))
			return doc;
		Map<String, String> out = new LinkedHashMap<String, String>();
		for (String f : fl.split("\\s*,\\s*")) {
			for (Map.Entry<String, String> e : doc.entrySet()) {
				if (e.getKey().equalsIgnoreCase(f.trim()))
					out.put(e.getKey(), e.getValue());
			}
		}
		return out;
	}

	/**
	 * Field names match ignoring case in this stub, unlike Solr, where they are case-sensitive.
	 */
	static String get(Map<String, String> doc, String field) {
		String v = doc.get(field);
		if (v == null) {
			for (Map.Entry<String, String> e : doc.entrySet()) {
				if (e.getKey().equalsIgnoreCase(field))
					return e.getValue();
			}
		}
		return v;
	}

	static Double number(String s) {
		try {
			return s == null || s.isEmpty() ? null : Double.valueOf(s);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private void skip() {
		while (p < s.length() && Character.isWhitespace(s.charAt(p)))
			p++;
	}

	private boolean peekWord(String w) {
		skip();
		return s.startsWith(w, p) && (p + w.length() == s.length() || Character.isWhitespace(s.charAt(p + w.length())));
	}

	private boolean word(String w) {
		if (!peekWord(w))
			return false;
		p += w.length();
		return true;
	}
}
