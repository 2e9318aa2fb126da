/* Stand-in for the app's backend (the real one can't be had): the car tab endpoints of ApiService (indexed brand
 * list, hot brands, brand channels, hot series, selection shortcuts), answered from the stored brands, series and
 * models. */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import standin.server.Router.Access;

final class CarRoutes {

    private CarRoutes() {
    }

    static void register(Router r, Store s) {
        // getBrandList -> PageResponse<CarBrandBean>: every brand ordered by index letter, then name; one page.
        // The brand lists read the page's data (and list holds the same).
        r.get("/json/brand/brand_list.json", Access.OPEN, req -> {
            List<JsonObject> brands = new ArrayList<>(s.brands);
            brands.sort(Comparator.comparing((JsonObject b) -> Store.str(b, "first_letter"))
                    .thenComparing(b -> Store.str(b, "brand_name")));
            JsonObject page = Reply.page(brands, 1, Math.max(1, brands.size()), Beans::carBrand);
            page.add("data", page.get("list").deepCopy());
            return Reply.ok(page);
        });

        // getHotBrandList() -> List<CarBrandBean>: the ten hottest brands
        r.get("/json/home/hotbrand.json", Access.OPEN, req -> {
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject b : hottest(s.brands, 10)) {
                out.add(Beans.carBrand(b));
            }
            return Reply.ok(Reply.array(out));
        });

        // getHotBrandList(uid, pageIndex, pageSize) -> PageResponse<BrandBean>: brand channels, hottest first
        r.get("/api/brand/getHotBrandList", Access.OPEN, req -> Reply.ok(Reply.page(hottest(s.brands, Integer.MAX_VALUE),
                req.intParam("pageIndex", 1), req.intParam("pageSize", 20), b -> Beans.brandChannel(s, b, req.viewer()))));

        // getHotSeriesList -> List<CarSeriesBean>: the eight hottest series
        r.get("/json/home/hotseries/hotseries.json", Access.OPEN, req -> {
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject sr : hottest(s.series, 8)) {
                out.add(Beans.carSeries(s, sr));
            }
            return Reply.ok(Reply.array(out));
        });

        // getSelectionList -> List<SelectionBean>: the selection conditions that some series meets
        r.get("/json/xc_pzxc.json", Access.OPEN, req -> {
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject sel : s.selections) {
                for (JsonObject sr : s.series) {
                    if (meets(sr, sel)) {
                        out.add(Beans.selection(sel));
                        break;
                    }
                }
            }
            return Reply.ok(Reply.array(out));
        });
    }

    /** The first limit records by "hot", hottest first. */
    static List<JsonObject> hottest(List<JsonObject> records, int limit) {
        List<JsonObject> sorted = new ArrayList<>(records);
        sorted.sort(Comparator.comparingInt((JsonObject x) -> Store.num(x, "hot")).reversed());
        return sorted.size() > limit ? new ArrayList<>(sorted.subList(0, limit)) : sorted;
    }

    /** Whether a series meets a selection condition: a model priced in [minPrice, maxPrice) (10k yuan), or the
     * series' level / energy equal to the condition's value. */
    static boolean meets(JsonObject series, JsonObject selection) {
        String param = Store.str(selection, "param");
        if ("price".equals(param)) {
            double min = Store.decimal(selection, "minPrice");
            double max = Store.decimal(selection, "maxPrice");
            for (JsonObject m : Store.objects(series, "models")) {
                double wan = Store.decimal(m, "guide_price") / 10000.0;
                if (wan >= min && wan < max) {
                    return true;
                }
            }
            return false;
        }
        return Store.str(selection, "value").equals(Store.str(series, param));
    }
}
