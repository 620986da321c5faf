/*
 * Stand-in for the app's backend (not part of the app): the catalogue the replacement server
 * answers from. It reads the tab-separated tables in the data folder (first line = column names)
 * and holds what requests change while the server runs (votes, play counts, favourites, device
 * bindings, delivered pushes).
 */
package com.allavel.backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Catalogue {

	/** Base of the files in data/media; a table cell that only names such a file becomes its URL. */
	static final String MEDIA = "http://w.video-host.example/media/";

	final Path dir;
	private final Map<String, List<Map<String, String>>> tables = new HashMap<String, List<Map<String, String>>>();

	/** user name -> asset id -> time the favourite was added or last reported */
	final Map<String, LinkedHashMap<String, Long>> favourites = new HashMap<String, LinkedHashMap<String, Long>>();
	/** device token -> user codes bound to that device */
	final Map<String, Set<String>> bindings = new HashMap<String, Set<String>>();
	/** device token -> ids of the pushes already handed to it */
	final Map<String, Set<String>> delivered = new HashMap<String, Set<String>>();
	final List<String> complaints = new ArrayList<String>();

	Catalogue(Path dir) throws IOException {
		this.dir = dir;
		try (DirectoryStream<Path> files = Files.newDirectoryStream(dir, "*.tsv")) {
			for (Path f : files) {
				String name = f.getFileName().toString();
				tables.put(name.substring(0, name.length() - 4), read(f));
			}
		}
		for (Map<String, String> f : rows("favorites")) {
			favourite(f.get("username")).put(f.get("assetid"), num(f.get("time")));
		}
	}

	private static List<Map<String, String>> read(Path f) throws IOException {
		List<String> lines = Files.readAllLines(f, StandardCharsets.UTF_8);
		String[] head = lines.get(0).split("\t", -1);
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (String line : lines.subList(1, lines.size())) {
			if (line.isEmpty())
				continue;
			String[] cells = line.split("\t", -1);
			Map<String, String> row = new LinkedHashMap<String, String>();
			for (int i = 0; i < head.length; i++) {
				String v = i < cells.length ? cells[i] : "";
				row.put(head[i], v.matches("[\\w.-]+\\.(png|apk|mp4)") ? MEDIA + v : v);
			}
			rows.add(row);
		}
		return rows;
	}

	List<Map<String, String>> rows(String table) {
		List<Map<String, String>> rows = tables.get(table);
		return rows == null ? Collections.<Map<String, String>>emptyList() : rows;
	}

	List<Map<String, String>> where(String table, String column, String value) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : rows(table)) {
			if (value != null && value.equals(row.get(column)))
				out.add(row);
		}
		return out;
	}

	Map<String, String> find(String table, String column, String value) {
		List<Map<String, String>> rows = where(table, column, value);
		return rows.isEmpty() ? null : rows.get(0);
	}

	LinkedHashMap<String, Long> favourite(String user) {
		LinkedHashMap<String, Long> f = favourites.get(user);
		if (f == null) {
			f = new LinkedHashMap<String, Long>();
			favourites.put(user, f);
		}
		return f;
	}

	/** The asset row with the fields derived from the other tables: vote rate, sources, latest episode. */
	Map<String, String> asset(String id) {
		Map<String, String> row = find("assets", "id", id);
		return row == null ? null : derived(row);
	}

	List<Map<String, String>> assets() {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : rows("assets"))
			out.add(derived(row));
		return out;
	}

	private Map<String, String> derived(Map<String, String> row) {
		Map<String, String> a = new LinkedHashMap<String, String>(row);
		long good = num(row.get("goodvoter")), bad = num(row.get("badvoter"));
		a.put("votetotal", String.valueOf(good + bad));
		a.put("vote", good + bad == 0 ? "0" : String.valueOf(Math.round(good * 100.0 / (good + bad)) / 100.0));
		Set<String> codes = new LinkedHashSet<String>(), names = new LinkedHashSet<String>();
		for (Map<String, String> p : where("playurls", "assetId", row.get("id"))) {
			codes.add(p.get("resourcecode"));
			names.add(p.get("resourcename"));
		}
		a.put("resourcesCode", String.join(",", codes));
		a.put("resourcesName", String.join(",", names));
		Map<String, String> last = null;
		for (Map<String, String> item : where("items", "id", row.get("id"))) {
			if (last == null || num(item.get("idx")) > num(last.get("idx")))
				last = item;
		}
		a.put("lastItemAssetName", last == null ? "" : last.get("assetName"));
		return a;
	}

	static long num(String s) {
		try {
			return s == null || s.isEmpty() ? 0 : (long) Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
