/* Stand-in for the app's backend (the real one can't be had): turns stored records into the JSON of the app's
 * beans. JSON names are the beans' field names, which are named after their getters (getSeries_name ->
 * series_name, getShareInfo -> shareInfo, isFollow -> follow). Values that depend on who asks (like, collect,
 * follow, join) are computed for the viewer's uid; counts are computed from the stored relations. */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Locale;

final class Beans {

    private Beans() {
    }

    /** UserDetail. self adds the private fields the owner sees (phone number). */
    static JsonObject user(Store s, JsonObject u, String viewer, boolean self) {
        String uid = Store.str(u, "uid");
        JsonObject b = new JsonObject();
        b.addProperty("uid", uid);
        b.addProperty("username", Store.str(u, "username"));
        b.addProperty("nickname", Store.str(u, "nickname"));
        b.addProperty("avatarurl", s.url(Store.str(u, "avatarurl")));
        b.addProperty("summary", Store.str(u, "summary"));
        b.addProperty("auth", Store.bool(u, "auth"));
        b.addProperty("fansCount", QaRoutes.fans(s, uid));
        b.addProperty("follow", Store.set(s.follows, viewer).contains(uid));
        if (self) {
            b.addProperty("shouji", Store.str(u, "shouji"));
        }
        return b;
    }

    /** NewsBean: one content item of any newsType (1 article, 2 dynamic, 3 video, 4 short video, 7 gallery,
     * 8 question, 9 answer, 101 live). */
    static JsonObject news(Store s, JsonObject n, String viewer) {
        String id = Store.str(n, "id");
        int type = Store.num(n, "newsType");
        JsonObject author = s.user(Store.str(n, "authorId"));
        JsonObject b = new JsonObject();
        b.addProperty("id", Store.num(n, "id"));
        b.addProperty("newsType", type);
        String title = Store.str(n, "title");
        JsonObject parent = type == 9 ? s.newsItem(Store.str(n, "parentId")) : null;
        if (parent != null && title.isEmpty()) {
            title = Store.str(parent, "title");
        }
        b.addProperty("title", title);
        b.addProperty("desc", Store.str(n, "desc"));
        b.addProperty("content", Store.str(n, "content").isEmpty() ? Store.str(n, "desc") : Store.str(n, "content"));
        b.addProperty("status", 1);
        b.addProperty("publishTime", Store.str(n, "publishTime"));
        b.addProperty("authorId", Store.num(n, "authorId"));
        b.addProperty("authorName", Store.str(author, "nickname"));
        b.addProperty("avatarUrl", s.url(Store.str(author, "avatarurl")));
        List<String> channels = Store.strings(n, "channels");
        b.addProperty("fId", channels.isEmpty() ? 0 : Integer.parseInt(channels.get(0)));
        b.addProperty("tId", Store.num(n, "id"));
        b.addProperty("pId", Store.num(n, "parentId"));
        b.addProperty("answerCount", type == 8 ? QaRoutes.answers(s, id).size() : 0);
        for (String count : new String[]{"browseCount", "collectCount", "commentCount", "forwardingCount",
                "likeCount", "playCount", "shareCount"}) {
            b.addProperty(count, Store.num(n, count));
        }
        b.addProperty("like", Store.set(s.likes, viewer).contains(id));
        b.addProperty("collect", Store.set(s.collects, viewer).contains(id));
        b.addProperty("follow", Store.set(s.follows, viewer).contains(Store.str(n, "authorId")));
        b.addProperty("original", Store.bool(n, "original"));
        b.addProperty("top", Store.bool(n, "top"));
        JsonArray labels = new JsonArray();
        for (String l : Store.strings(n, "label")) {
            labels.add(l);
        }
        b.add("label", labels);
        JsonArray images = new JsonArray();
        for (JsonObject img : Store.objects(n, "images")) {
            images.add(cover(s, img));
        }
        b.add("imageList", images);
        b.addProperty("coverUrl", images.size() == 0 ? "" : images.get(0).getAsJsonObject().get("mUrl").getAsString());
        JsonArray videos = new JsonArray();
        for (JsonObject v : Store.objects(n, "videos")) {
            JsonObject video = new JsonObject();
            video.addProperty("videoUrl", s.url(Store.str(v, "path")));
            video.addProperty("duration", Store.str(v, "duration"));
            video.addProperty("newsType", Store.num(v, "quality"));
            videos.add(video);
        }
        b.add("videoInfo", videos);
        b.add("videoList", videos.deepCopy());
        JsonArray communities = new JsonArray();
        for (String circleId : Store.strings(n, "circles")) {
            JsonObject c = s.circle(circleId);
            if (c != null) {
                JsonObject cb = new JsonObject();
                cb.addProperty("communityId", circleId);
                cb.addProperty("communityTitle", Store.str(c, "title"));
                communities.add(cb);
            }
        }
        b.add("communityList", communities);
        JsonObject live = n.getAsJsonObject("live");
        if (live != null) {
            JsonObject lb = new JsonObject();
            lb.addProperty("liveUrl", s.url(Store.str(live, "liveUrl")));
            lb.addProperty("startTime", Store.str(live, "startTime"));
            lb.addProperty("endTime", Store.str(live, "endTime"));
            lb.addProperty("liveState", Store.num(live, "liveState"));
            b.add("liveInfo", lb);
        }
        b.add("shareInfo", share(s.url("/share/news/" + id), title, Store.str(n, "desc"),
                Store.str(b, "coverUrl")));
        return b;
    }

    /** CoverBean: large, medium and small addresses of one image and its size. */
    static JsonObject cover(Store s, JsonObject img) {
        String path = Store.str(img, "path");
        JsonObject c = new JsonObject();
        c.addProperty("lUrl", s.url(path));
        c.addProperty("mUrl", s.url(path) + "?size=m");
        c.addProperty("sUrl", s.url(path) + "?size=s");
        c.addProperty("width", Store.num(img, "width"));
        c.addProperty("height", Store.num(img, "height"));
        return c;
    }

    /** ShareInfo. */
    static JsonObject share(String link, String title, String desc, String image) {
        JsonObject sh = new JsonObject();
        sh.addProperty("shareLink", link);
        sh.addProperty("shareTile", title);
        sh.addProperty("shareDesc", desc);
        sh.addProperty("shareImage", image);
        sh.addProperty("shareTo", 0);
        return sh;
    }

    /** NewsChannel. */
    static JsonObject channel(JsonObject c) {
        JsonObject b = new JsonObject();
        b.addProperty("id", Store.str(c, "id"));
        b.addProperty("name", Store.str(c, "name"));
        b.addProperty("channelType", Store.str(c, "channelType"));
        b.addProperty("typeValue", Store.str(c, "typeValue"));
        b.addProperty("isH5", Store.str(c, "url").isEmpty() ? "false" : "true");
        b.addProperty("url", Store.str(c, "url"));
        return b;
    }

    /** BannerData for a news item: its page_url opens the item's detail screen (JumpPageUtil.jump1). */
    static JsonObject banner(Store s, JsonObject n) {
        JsonObject bean = news(s, n, null);
        int type = Store.num(n, "newsType");
        StringBuilder page = new StringBuilder("-native-news?newsType=").append(type)
                .append("&id=").append(Store.str(n, "id"));
        JsonArray videos = bean.getAsJsonArray("videoInfo");
        if ((type == 3 || type == 4) && videos.size() > 0) {
            page.append("&videoUrl=").append(videos.get(0).getAsJsonObject().get("videoUrl").getAsString());
        }
        JsonObject b = new JsonObject();
        b.addProperty("title", Store.str(bean, "title"));
        b.addProperty("cover", Store.str(bean, "coverUrl"));
        b.addProperty("page_url", page.toString());
        b.addProperty("url", Store.str(bean.getAsJsonObject("shareInfo"), "shareLink"));
        b.addProperty("authorId", Store.str(n, "authorId"));
        b.addProperty("authorName", Store.str(bean, "authorName"));
        b.addProperty("avatarUrl", Store.str(bean, "avatarUrl"));
        return b;
    }

    /** FunDataBean. */
    static JsonObject function(Store s, JsonObject f) {
        JsonObject b = new JsonObject();
        b.addProperty("funName", Store.str(f, "funName"));
        b.addProperty("icon", s.url(Store.str(f, "icon")));
        b.addProperty("pageUrl", Store.str(f, "pageUrl"));
        b.addProperty("android_version", Store.str(f, "android_version"));
        return b;
    }

    /** CarBrandBean (icon is a path: the brand lists put their image host in front). The seed's first_letter
     * only orders the brand list: the index letter is the index list's own, from brand_name. */
    static JsonObject carBrand(JsonObject brand) {
        JsonObject b = new JsonObject();
        b.addProperty("brand_id", Store.str(brand, "brand_id"));
        b.addProperty("brand_name", Store.str(brand, "brand_name"));
        b.addProperty("icon", Store.str(brand, "icon"));
        return b;
    }

    /** BrandBean (brand channel): its update count is the number of items about the brand, its users the
     * authors who wrote them. */
    static JsonObject brandChannel(Store s, JsonObject brand, String viewer) {
        String brandId = Store.str(brand, "brand_id");
        JsonObject b = new JsonObject();
        b.addProperty("brandId", brandId);
        b.addProperty("brandName", Store.str(brand, "brand_name"));
        b.addProperty("brandPic", s.url(Store.str(brand, "icon")));
        int updates = 0;
        JsonArray users = new JsonArray();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (JsonObject n : s.news) {
            if (brandId.equals(Store.str(n, "brandId"))) {
                updates++;
                String author = Store.str(n, "authorId");
                JsonObject u = s.user(author);
                if (u != null && seen.add(author) && users.size() < 3) {
                    users.add(user(s, u, viewer, false));
                }
            }
        }
        b.addProperty("updateNumber", updates);
        b.add("userList", users);
        JsonArray bg = new JsonArray();
        for (String path : Store.strings(brand, "bgList")) {
            JsonObject item = new JsonObject();
            item.addProperty("bgUrl", s.url(path));
            bg.add(item);
        }
        b.add("bgList", bg);
        b.add("shareInfo", share(s.url("/share/brand/" + brandId), Store.str(brand, "brand_name"),
                Store.str(brand, "brand_name") + "品牌频道", s.url(Store.str(brand, "icon"))));
        return b;
    }

    /** CarSeriesBean: prices come from the series' models (guide_price in yuan, min/max_price in 10k yuan). */
    static JsonObject carSeries(Store s, JsonObject sr) {
        JsonObject b = new JsonObject();
        b.addProperty("series_id", Store.str(sr, "series_id"));
        b.addProperty("series_name", Store.str(sr, "series_name"));
        b.addProperty("brand_id", Store.str(sr, "brand_id"));
        b.addProperty("series_group_id", Store.str(sr, "series_group_id"));
        b.addProperty("series_group_name", Store.str(sr, "series_group_name"));
        b.addProperty("img", s.url(Store.str(sr, "img")));
        b.addProperty("series_pic", Store.str(sr, "img"));
        double[] range = priceRange(sr);
        b.addProperty("min_price", wan(range[0]));
        b.addProperty("max_price", wan(range[1]));
        JsonArray guide = new JsonArray();
        guide.add(String.valueOf((long) range[0]));
        guide.add(String.valueOf((long) range[1]));
        b.add("guide_price", guide);
        b.addProperty("discounts", Store.str(sr, "discounts"));
        b.addProperty("stop_sale", Store.str(sr, "stop_sale"));
        b.addProperty("follow", false);
        return b;
    }

    /** Lowest and highest guide price (yuan) of a series' models; 0, 0 when it has none. */
    static double[] priceRange(JsonObject sr) {
        double min = 0;
        double max = 0;
        boolean first = true;
        for (JsonObject m : Store.objects(sr, "models")) {
            double p = Store.decimal(m, "guide_price");
            if (first || p < min) {
                min = p;
            }
            if (first || p > max) {
                max = p;
            }
            first = false;
        }
        return new double[]{min, max};
    }

    static String wan(double yuan) {
        return String.format(Locale.ROOT, "%.2f", yuan / 10000.0);
    }

    /** SelectionBean. */
    static JsonObject selection(JsonObject sel) {
        JsonObject b = new JsonObject();
        b.addProperty("name", Store.str(sel, "name"));
        b.addProperty("param", Store.str(sel, "param"));
        b.addProperty("value", Store.str(sel, "value"));
        b.addProperty("minPrice", Store.decimal(sel, "minPrice"));
        b.addProperty("maxPrice", Store.decimal(sel, "maxPrice"));
        return b;
    }

    /** CarRimBean (a circle): member count and first members from the memberships, join for the viewer. */
    static JsonObject circle(Store s, JsonObject c, String viewer) {
        String id = Store.str(c, "id");
        List<JsonObject> members = s.members(id);
        JsonObject b = new JsonObject();
        b.addProperty("id", id);
        b.addProperty("title", Store.str(c, "title"));
        b.addProperty("cover", s.url(Store.str(c, "cover")));
        b.addProperty("backdrop", s.url(Store.str(c, "backdrop")));
        b.addProperty("nickname", Store.str(s.user(Store.str(c, "ownerId")), "nickname"));
        b.addProperty("addCount", members.size());
        JsonArray users = new JsonArray();
        for (int i = 0; i < members.size() && i < 3; i++) {
            users.add(user(s, members.get(i), viewer, false));
        }
        b.add("userList", users);
        b.addProperty("join", Store.set(s.joins, viewer).contains(id));
        b.add("shareInfo", share(s.url("/share/circle/" + id), Store.str(c, "title"), Store.str(c, "desc"),
                s.url(Store.str(c, "cover"))));
        return b;
    }
}
