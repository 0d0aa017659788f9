package storeserver;

import com.google.gson.annotations.SerializedName;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the store server stand-in: the theme endpoints, from store.json in the data folder.
 * Themes have images/ID-thumb.png, images/ID-preview1..3.png and packages/ID.amr.
 */
final class ThemeHandler implements HttpHandler {

	static final class Theme extends StoreServer.Item {
		@SerializedName("_id")
		String onlyId;
		String title, author, description, category, tag, price;
	}

	static final class Category {
		String type, name, description;
	}

	static final class Subject {
		String themeAreaId, name, description, weight;
		List<String> themes;
	}

	static final class HomeItem {
		String type, theme, subject;
	}

	static final class Store {
		String allType;
		List<Category> categories;
		List<Subject> subjects;
		List<HomeItem> home;
		List<Theme> themes;
	}

	private final File dir;
	private final Store store;

	ThemeHandler(File dir) throws IOException {
		this.dir = dir;
		store = StoreServer.readJson(new File(dir, "store.json"), Store.class);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = StoreServer.params(ex);
		String path = ex.getRequestURI().getPath();
		int pageSize = StoreServer.intParam(p, "pageSize", 18);
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		if (path.equals("/client/home/get.do")) {
			List<Object> items = new ArrayList<Object>();
			for (HomeItem h : store.home) {
				Map<String, Object> item = new LinkedHashMap<String, Object>();
				item.put("type", h.type);
				if (h.theme != null) {
					Theme t = find(h.theme);
					item.put("theme", json(ex, t, null));
					item.put("targetId", t.id);
					item.put("image", StoreServer.fileUrl(ex, "images/" + t.id + "-preview1.png"));
					item.put("title", t.title);
					item.put("description", t.description);
				} else {
					Subject s = subject(h.subject);
					item.put("targetId", s.themeAreaId);
					item.put("image", StoreServer.fileUrl(ex, "images/subject-" + s.themeAreaId + ".png"));
					item.put("title", s.name);
					item.put("description", s.description);
				}
				items.add(item);
			}
			Map<String, Object> home = new LinkedHashMap<String, Object>();
			home.put("themeItems", items);
			data.put("homeDatas", home);
		} else if (path.equals("/client/theme/new/lastest.do")) {
			data.put("themes", page(ex, StoreServer.sorted(store.themes, false), p.get("lastId"), pageSize));
		} else if (path.equals("/client/theme/new/hottest.do")) {
			data.put("themes", page(ex, StoreServer.sorted(store.themes, true), p.get("lastId"), pageSize));
		} else if (path.equals("/client/theme/new/lastestByType.do")) {
			String type = p.get("type");
			List<Theme> list = new ArrayList<Theme>();
			for (Theme t : store.themes) {
				if (t.category.equals(type) || store.allType.equals(type)) {
					list.add(t);
				}
			}
			data.put("themes", page(ex, StoreServer.sorted(list, false), p.get("lastId"), pageSize));
		} else if (path.equals("/client/theme/new/typelist.do")) {
			List<Object> types = new ArrayList<Object>();
			for (Category c : store.categories) {
				Map<String, Object> item = new LinkedHashMap<String, Object>();
				item.put("name", c.name);
				item.put("description", c.description);
				item.put("type", c.type);
				item.put("typeIcon", StoreServer.fileUrl(ex, "images/category-" + c.type + ".png"));
				types.add(item);
			}
			data.put("typeList", types);
		} else if (path.equals("/client/themearea/list.do")) {
			// Subjects by weight, heaviest first; the cursor is the last subject shown.
			List<Subject> subjects = new ArrayList<Subject>(store.subjects);
			Collections.sort(subjects, new Comparator<Subject>() {
				@Override
				public int compare(Subject a, Subject b) {
					return Long.compare(Long.parseLong(b.weight), Long.parseLong(a.weight));
				}
			});
			int from = 0;
			for (int i = 0; i < subjects.size(); i++) {
				if (subjects.get(i).themeAreaId.equals(p.get("themeAreaId"))) {
					from = i + 1;
				}
			}
			List<Object> list = new ArrayList<Object>();
			for (int i = from; i < Math.min(subjects.size(), from + pageSize); i++) {
				Subject s = subjects.get(i);
				Map<String, Object> item = new LinkedHashMap<String, Object>();
				item.put("themeAreaId", s.themeAreaId);
				item.put("weight", s.weight);
				item.put("themesSize", String.valueOf(s.themes.size()));
				item.put("name", s.name);
				item.put("description", s.description);
				item.put("image", StoreServer.fileUrl(ex, "images/subject-" + s.themeAreaId + ".png"));
				list.add(item);
			}
			data.put("themeAreaList", list);
		} else if (path.equals("/client/themearea/themes.do")) {
			// orderNum is the place of a theme in its subject, counted from 1; it is the cursor.
			Subject s = subject(p.get("themeAreaId"));
			int after = StoreServer.intParam(p, "orderNum", 0);
			List<Object> list = new ArrayList<Object>();
			for (int i = after; s != null && i < Math.min(s.themes.size(), after + pageSize); i++) {
				list.add(json(ex, find(s.themes.get(i)), String.valueOf(i + 1)));
			}
			data.put("themes", list);
		} else if (path.equals("/client/theme/new/relatedThemes.do")) {
			// The same category first, then the most downloaded others; never the theme itself.
			Theme self = find(p.get("id"));
			List<Theme> related = new ArrayList<Theme>();
			for (Theme t : StoreServer.sorted(store.themes, true)) {
				if (t != self && self != null && t.category.equals(self.category)) {
					related.add(t);
				}
			}
			for (Theme t : StoreServer.sorted(store.themes, true)) {
				if (t != self && !related.contains(t)) {
					related.add(t);
				}
			}
			data.put("themes", page(ex, related, null, pageSize));
		} else {
			StoreServer.send(ex, 404, "text/plain", "unknown endpoint".getBytes("UTF-8"));
			return;
		}
		StoreServer.sendData(ex, data);
	}

	private Theme find(String id) {
		for (Theme t : store.themes) {
			if (t.id.equals(id)) {
				return t;
			}
		}
		return null;
	}

	private Subject subject(String id) {
		for (Subject s : store.subjects) {
			if (s.themeAreaId.equals(id)) {
				return s;
			}
		}
		return null;
	}

	/** The page after the theme lastId (from the start without one; empty for an unknown one). */
	private List<Object> page(HttpExchange ex, List<Theme> themes, String lastId, int pageSize) {
		int from = StoreServer.pageStart(themes, lastId);
		List<Object> list = new ArrayList<Object>();
		for (int i = from; i < Math.min(themes.size(), from + pageSize); i++) {
			list.add(json(ex, themes.get(i), ""));
		}
		return list;
	}

	/** A theme as the app's ThemeInfoModel reads it. */
	private Map<String, Object> json(HttpExchange ex, Theme t, String orderNum) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		long size = new File(dir, "packages/" + t.id + ".amr").length();
		m.put("id", t.id);
		m.put("_id", t.onlyId);
		m.put("title", t.title);
		m.put("author", t.author);
		m.put("description", t.description);
		m.put("category", t.category);
		m.put("tag", t.tag);
		m.put("downloads", t.downloads);
		m.put("recommendTime", t.recommendTime);
		m.put("price", t.price);
		m.put("thumbnail", StoreServer.fileUrl(ex, "images/" + t.id + "-thumb.png"));
		List<Object> previews = new ArrayList<Object>();
		for (int i = 1; new File(dir, "images/" + t.id + "-preview" + i + ".png").isFile(); i++) {
			Map<String, Object> preview = new LinkedHashMap<String, Object>();
			preview.put("url", StoreServer.fileUrl(ex, "images/" + t.id + "-preview" + i + ".png"));
			previews.add(preview);
		}
		m.put("previews", previews);
		m.put("url", StoreServer.fileUrl(ex, "packages/" + t.id + ".amr"));
		m.put("size", String.valueOf(size));
		m.put("sizeStr", String.format(java.util.Locale.US, "%.1fKB", size / 1024.0));
		m.put("orderNum", orderNum == null ? "" : orderNum);
		return m;
	}
}
