package storeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the store server stand-in: the wallpaper endpoints, from wallpapers.json in the data
 * folder. A wallpaper has wallpapers/ID/wallpaper_m.jpg (thumbnail) and wallpaper.png (full image);
 * a category has wallpapers/category-TYPE.png.
 */
final class WallpaperHandler implements HttpHandler {

	static final class Category {
		String type, name;
	}

	static final class Wallpaper extends StoreServer.Item {
		String name;
		int type;
	}

	static final class Data {
		List<Category> categories;
		List<Wallpaper> wallpapers;
	}

	private final Data store;

	WallpaperHandler(File dir) throws IOException {
		store = StoreServer.readJson(new File(dir, "wallpapers.json"), Data.class);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = StoreServer.params(ex);
		String path = ex.getRequestURI().getPath();
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		if (path.equals("/client/newwallpaper/typelist.do")) {
			List<Object> types = new ArrayList<Object>();
			for (Category c : store.categories) {
				Map<String, Object> item = new LinkedHashMap<String, Object>();
				item.put("name", c.name);
				item.put("type", c.type);
				item.put("imageUrl", StoreServer.fileUrl(ex, "wallpapers/category-" + c.type + ".png"));
				types.add(item);
			}
			data.put("typeList", types);
		} else if (path.equals("/client/newwallpaper/list.do")) {
			// type 1: newest first; 2: most downloaded first; 3: newest of one category.
			int type = StoreServer.intParam(p, "type", 0);
			if (type < 1 || type > 3) {
				StoreServer.send(ex, 400, "text/plain", "unknown type".getBytes("UTF-8"));
				return;
			}
			List<Wallpaper> list = new ArrayList<Wallpaper>();
			for (Wallpaper w : store.wallpapers) {
				if (type != 3 || String.valueOf(w.type).equals(p.get("categoryType"))) {
					list.add(w);
				}
			}
			list = StoreServer.sorted(list, type == 2);
			// The page after the wallpaper lastId: from the start without one, empty for an unknown one.
			int from = StoreServer.pageStart(list, p.get("lastId"));
			int pageSize = StoreServer.intParam(p, "pageSize", 6);
			List<Object> page = new ArrayList<Object>();
			for (int i = from; i < Math.min(list.size(), from + pageSize); i++) {
				page.add(json(ex, list.get(i)));
			}
			data.put("paperList", page);
		} else {
			StoreServer.send(ex, 404, "text/plain", "unknown endpoint".getBytes("UTF-8"));
			return;
		}
		StoreServer.sendData(ex, data);
	}

	/** A wallpaper as the app's WallPaperUnit reads it; iconPath ends with "/". */
	private Map<String, Object> json(HttpExchange ex, Wallpaper w) {
		String typeName = "";
		for (Category c : store.categories) {
			if (c.type.equals(String.valueOf(w.type))) {
				typeName = c.name;
			}
		}
		Map<String, Object> type = new LinkedHashMap<String, Object>();
		type.put("name", typeName);
		type.put("type", w.type);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", w.id);
		m.put("wallpaperId", w.id);
		m.put("name", w.name);
		m.put("iconPath", StoreServer.fileUrl(ex, "wallpapers/" + w.id + "/"));
		m.put("path", StoreServer.fileUrl(ex, "wallpapers/" + w.id + "/wallpaper.png"));
		m.put("wallpaperType", type);
		m.put("recommendTime", w.recommendTime);
		m.put("downloads", w.downloads);
		return m;
	}
}
