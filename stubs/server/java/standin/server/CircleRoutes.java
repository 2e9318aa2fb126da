/* Stand-in for the app's backend (the real one can't be had): the circle (车友圈) tab endpoints of ApiService
 * (the user's and recommended circles, the square feed and the feed of the user's circles), answered from the
 * stored circles, memberships and news. */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import standin.server.Router.Access;

final class CircleRoutes {

    private CircleRoutes() {
    }

    static void register(Router r, Store s) {
        // getCommunityListByUser(uid) -> CarRimFollowBean {my: the circles the user joined, recommend: the others,
        // most members first}
        r.get("/api/community/GetCommunityListByUser", Access.TOKEN_IF_SENT, req -> {
            String viewer = req.viewer();
            Set<String> joined = Store.set(s.joins, viewer);
            JsonArray my = new JsonArray();
            JsonArray recommend = new JsonArray();
            for (JsonObject c : popular(s)) {
                if (joined.contains(Store.str(c, "id"))) {
                    my.add(Beans.circle(s, c, viewer));
                } else {
                    recommend.add(Beans.circle(s, c, viewer));
                }
            }
            JsonObject bean = new JsonObject();
            bean.add("my", my);
            bean.add("recommend", recommend);
            return Reply.ok(bean);
        });

        // getRecommendCommunityList(uid) -> PageResponse<CarRimBean>: every circle, most members first, one page
        r.get("/api/community/getRecommendCommunityList", Access.OPEN, req -> {
            List<JsonObject> circles = popular(s);
            return Reply.ok(Reply.page(circles, 1, Math.max(1, circles.size()), c -> Beans.circle(s, c, req.viewer())));
        });

        // getContentListBySquareCommunity(uid, orderby, pageIndex, pageSize) -> PageResponse<NewsBean>: every item
        // posted in a circle; orderby "1": hottest first, else newest first
        r.get("/api/community/getContentListBySquareCommunity", Access.OPEN, req -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject n : s.news) {
                if (!Store.strings(n, "circles").isEmpty()) {
                    items.add(n);
                }
            }
            return feed(s, req, items);
        });

        // getContentListByUserCommunity(uid, orderby, pageIndex, pageSize) -> PageResponse<NewsBean>: the items of
        // the circles the user joined (none for a guest)
        r.get("/api/community/getContentListByUserCommunity", Access.TOKEN_IF_SENT, req -> {
            Set<String> joined = Store.set(s.joins, req.viewer());
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject n : s.news) {
                for (String circle : Store.strings(n, "circles")) {
                    if (joined.contains(circle)) {
                        items.add(n);
                        break;
                    }
                }
            }
            return feed(s, req, items);
        });
    }

    /** Circles by member count, most first (then by id). */
    static List<JsonObject> popular(Store s) {
        List<JsonObject> circles = new ArrayList<>(s.circles);
        circles.sort(Comparator.comparingInt((JsonObject c) -> s.members(Store.str(c, "id")).size()).reversed()
                .thenComparing(c -> Store.str(c, "id")));
        return circles;
    }

    /** One page of a circle feed, ordered by the orderby parameter ("1" heat, else time). */
    static Reply feed(Store s, Request req, List<JsonObject> items) {
        if ("1".equals(req.text("orderby"))) {
            items.sort(Comparator.comparingInt(CircleRoutes::heat).reversed().thenComparing(HomeRoutes::newestFirst));
        } else {
            items.sort(HomeRoutes::newestFirst);
        }
        return Reply.ok(Reply.page(items, req.intParam("pageIndex", 1), req.intParam("pageSize", 20),
                n -> Beans.news(s, n, req.viewer())));
    }

    /** Heat of an item: likes, comments and shares weigh more than reads. */
    static int heat(JsonObject n) {
        return Store.num(n, "likeCount") + 2 * Store.num(n, "commentCount") + 3 * Store.num(n, "shareCount")
                + Store.num(n, "browseCount") / 100;
    }
}
