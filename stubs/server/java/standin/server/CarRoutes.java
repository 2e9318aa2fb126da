/* Stand-in for the app's backend (the real one can't be had): the car endpoints of ApiService used by the car tab,
 * a brand's series, a series' detail (info, gallery, equipment, trim contrast, crash test, recommendations, models,
 * sales, reviews, deal prices, pictures), the parameter tables, the brand/series/model pickers, brand stories and
 * the ownership (use) cost calculation. They are computed from the stored brands, series and models (seed.json)
 * and from standin/server/seed-carA.json (model parameters, series figures, equipment items, brand facts, cost
 * figures); a series' sales are those of the latest month in CarToolRoutes' figures. A series' follow state is
 * the one ArticleRoutes keeps for createFollow. */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import standin.server.Router.Access;

final class CarRoutes {

    static final String SEED = "standin/server/seed-carA.json";

    private final Store s;
    private final JsonObject models;
    private final JsonObject seriesFigures;
    private final List<JsonObject> configItems;
    private final JsonObject brandFacts;
    private final JsonObject useCost;
    private final Map<String, Integer> sales = CarToolRoutes.latestSales();

    private CarRoutes(Store s, JsonObject seed) {
        this.s = s;
        models = object(seed, "models");
        seriesFigures = object(seed, "series");
        configItems = Store.objects(seed, "configItems");
        brandFacts = object(seed, "brandFacts");
        useCost = object(seed, "useCost");
    }

    static void register(Router r, Store s) {
        CarRoutes c = new CarRoutes(s, Store.readSeed(SEED));

        // ---- car tab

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

        // ---- a brand's series

        // getSeries1List(brandId) -> CarSeries1Data: the brand, then its categories. The first (全部) lists every
        // series under a header row (type 0) per maker; the others (在售, 停售, 轿车, SUV, 新能源, those that hold a
        // series) name their series by id.
        r.get("/json/series_list_category/{brand_id}.json", Access.OPEN, req -> {
            JsonObject brand = s.brand(req.text("brand_id"));
            if (brand == null) {
                return Reply.fail("品牌不存在");
            }
            List<JsonObject> list = c.seriesOfBrand(Store.str(brand, "brand_id"));
            JsonObject info = new JsonObject();
            info.addProperty("brand_id", Store.str(brand, "brand_id"));
            info.addProperty("brand_name", Store.str(brand, "brand_name"));
            info.addProperty("brand_icon", s.url(Store.str(brand, "icon")));
            JsonArray categories = new JsonArray();
            JsonObject all = new JsonObject();
            all.addProperty("category_name", "全部");
            JsonArray rows = new JsonArray();
            String group = null;
            for (JsonObject sr : list) {
                if (!Store.str(sr, "series_group_id").equals(group)) {
                    group = Store.str(sr, "series_group_id");
                    JsonObject header = new JsonObject();
                    header.addProperty("type", 0);
                    JsonObject text = new JsonObject();
                    text.addProperty("text", Store.str(sr, "series_group_name"));
                    header.add("data", text);
                    rows.add(header);
                }
                JsonObject row = new JsonObject();
                row.addProperty("type", 1);
                row.add("data", Beans.carSeries(s, sr));
                rows.add(row);
            }
            all.add("series_list", rows);
            categories.add(all);
            Map<String, List<JsonObject>> named = new LinkedHashMap<>();
            for (String name : new String[]{"在售", "停售", "轿车", "SUV", "新能源"}) {
                named.put(name, new ArrayList<>());
            }
            for (JsonObject sr : list) {
                boolean stopped = "1".equals(Store.str(sr, "stop_sale"));
                named.get(stopped ? "停售" : "在售").add(sr);
                String level = Store.str(sr, "level");
                if ("SUV".equals(level)) {
                    named.get("SUV").add(sr);
                } else if (level.endsWith("车") && !"MPV".equals(level)) {
                    named.get("轿车").add(sr);
                }
                String energy = Store.str(sr, "energy");
                if ("纯电".equals(energy) || "插混".equals(energy)) {
                    named.get("新能源").add(sr);
                }
            }
            for (Map.Entry<String, List<JsonObject>> e : named.entrySet()) {
                if (e.getValue().isEmpty()) {
                    continue;
                }
                JsonObject category = new JsonObject();
                category.addProperty("category_name", e.getKey());
                JsonArray ids = new JsonArray();
                for (JsonObject sr : e.getValue()) {
                    ids.add(Integer.parseInt(Store.str(sr, "series_id")));
                }
                category.add("series_id_list", ids);
                categories.add(category);
            }
            JsonObject data = new JsonObject();
            data.add("brand_info", info);
            data.add("category_list", categories);
            return Reply.ok(data);
        });

        // getSeriesList(brandId) -> CarSeriesData: the brand's series grouped by maker (the series picker)
        r.get("/json/series/series_list/{brand_id}.json", Access.OPEN, req -> {
            JsonObject brand = s.brand(req.text("brand_id"));
            if (brand == null) {
                return Reply.fail("品牌不存在");
            }
            JsonArray groups = new JsonArray();
            JsonObject current = null;
            for (JsonObject sr : c.seriesOfBrand(Store.str(brand, "brand_id"))) {
                if (current == null || !Store.str(current, "series_group_id").equals(Store.str(sr, "series_group_id"))) {
                    current = new JsonObject();
                    current.addProperty("series_group_id", Store.str(sr, "series_group_id"));
                    current.addProperty("series_group_name", Store.str(sr, "series_group_name"));
                    current.add("series", new JsonArray());
                    groups.add(current);
                }
                current.getAsJsonArray("series").add(Beans.carSeries(s, sr));
            }
            JsonObject brandEntry = new JsonObject();
            brandEntry.add("series_group", groups);
            JsonArray data = new JsonArray();
            data.add(brandEntry);
            JsonObject out = new JsonObject();
            out.add("data", data);
            return Reply.ok(out);
        });

        // getBrandStoryList(uid, brandId) -> PageResponse<BrandStoryBean>: the brand's articles, newest first, each
        // with the brand's facts
        r.get("/api/brand/getBrandStoryList", Access.TOKEN_IF_SENT, req -> {
            String brandId = req.text("brandId");
            List<JsonObject> articles = new ArrayList<>();
            for (JsonObject n : s.news) {
                if (Store.num(n, "newsType") == 1 && brandId.equals(Store.str(n, "brandId"))) {
                    articles.add(n);
                }
            }
            articles.sort(Comparator.comparing((JsonObject n) -> Store.str(n, "publishTime")).reversed());
            return Reply.ok(Reply.page(articles, req.intParam("pageIndex", 1), req.intParam("pageSize", 20),
                    n -> story(n, c.brandFacts)));
        });

        // ---- a series' detail

        // getCarSeriesInfo(uid, seriesId) -> CarSeries1Bean, with the viewer's follow of the series
        r.get("/api/serie/getSeriesInfo", Access.TOKEN_IF_SENT, req -> {
            JsonObject sr = c.series(req.text("seriesId"));
            if (sr == null) {
                return Reply.fail("车系不存在");
            }
            return Reply.ok(c.seriesInfo(sr, req.viewer()));
        });

        // getCarSeriesGallery(seriesId) -> CarSeriesGalleyBean: the series' picture and its exterior pictures
        r.get("/json/series/series_pic/{series_id}.json", Access.OPEN, req -> {
            JsonObject sr = c.series(req.text("series_id"));
            if (sr == null) {
                return Reply.fail("车系不存在");
            }
            JsonArray pics = new JsonArray();
            pics.add(path(s.url(Store.str(sr, "img"))));
            for (JsonObject p : c.pictures(sr)) {
                if ("外观".equals(Store.str(p, "category"))) {
                    pics.add(path(Store.str(p, "path")));
                }
            }
            JsonObject out = new JsonObject();
            out.add("data", pics);
            return Reply.ok(out);
        });

        // getSeriesPicture(seriesId) -> PageResponse<CarSeriesPictureBean>: all gallery pictures by category
        r.get("/json/series/series_gallery/{series_id}.json", Access.OPEN, req -> {
            JsonObject sr = c.series(req.text("series_id"));
            if (sr == null) {
                return Reply.fail("车系不存在");
            }
            List<JsonObject> pics = c.pictures(sr);
            JsonObject page = Reply.page(pics, 1, Math.max(1, pics.size()), p -> p);
            page.add("data", page.get("list").deepCopy());
            return Reply.ok(page);
        });

        // getCarSeriesConfig(seriesId) -> PageResponse<CarSeriesConfigBean>: every equipment item; standard when
        // each model of the series has it as standard
        r.get("/json/series/standard/{series_id}.json", Access.OPEN, req -> {
            JsonObject sr = c.series(req.text("series_id"));
            if (sr == null) {
                return Reply.fail("车系不存在");
            }
            double lowest = Beans.priceRange(sr)[0];
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject item : c.configItems) {
                JsonObject b = new JsonObject();
                b.addProperty("name", Store.str(item, "name"));
                b.addProperty("icon", s.url(Store.str(item, "icon")));
                b.addProperty("standard", c.offers(sr, item) && lowest >= Store.decimal(item, "min_price"));
                items.add(b);
            }
            JsonObject page = Reply.page(items, 1, Math.max(1, items.size()), b -> b);
            page.add("data", page.get("list").deepCopy());
            return Reply.ok(page);
        });

        // getSeriesContrastM(seriesId) -> CarSeriesContrastBean: the cheapest (standard) and the dearest (top)
        // model side by side
        r.get("/getSerieContrastM_V2.aspx", Access.OPEN, req -> {
            JsonObject sr = c.series(req.text("seriesId"));
            if (sr == null) {
                return Reply.fail("车系不存在");
            }
            List<JsonObject> list = new ArrayList<>(Store.objects(sr, "models"));
            list.sort(Comparator.comparingDouble(m -> Store.decimal(m, "guide_price")));
            JsonObject out = new JsonObject();
            out.add("standard", list.isEmpty() ? new JsonArray() : c.contrastItems(sr, list.get(0)));
            out.add("top", list.isEmpty() ? new JsonArray() : c.contrastItems(sr, list.get(list.size() - 1)));
            return Reply.ok(out);
        });

        // getSeriesNCAP(seriesId) -> List<CarSeriesNCAPBean>: the series' crash test (none when not tested), with the
        // videos of its brand's crash tests (seed-carB's ncap) whose content item is about the series
        JsonObject crashTests = object(Store.readSeed(CarToolRoutes.SEED), "ncap");
        r.get("/getSeriesNCAP.aspx", Access.OPEN, req -> {
            JsonArray out = new JsonArray();
            String seriesId = req.text("seriesId");
            JsonObject ncap = object(c.figures(seriesId), "ncap").deepCopy();
            if (ncap.size() > 0) {
                JsonArray videos = new JsonArray();
                for (JsonObject test : Store.objects(crashTests, Store.str(c.series(seriesId), "brand_id"))) {
                    for (JsonObject v : Store.objects(test, "videos")) {
                        if (Store.strings(s.newsItem(Store.str(v, "tId")), "seriesIds").contains(seriesId)) {
                            JsonObject video = new JsonObject();
                            video.addProperty("title", Store.str(test, "ncaptype") + " " + Store.str(v, "sType"));
                            video.addProperty("poster", s.url(Store.str(v, "cover")));
                            video.addProperty("url", s.url(Store.str(v, "url")));
                            videos.add(video);
                        }
                    }
                }
                ncap.add("videos", videos);
                out.add(ncap);
            }
            return Reply.ok(out);
        });

        // getSeriesRecommendBySeriesIdM(seriesId) -> List<CarSeriesBean>: other series of the same level, then of the
        // same energy, the nearest in price first; at most six
        r.get("/getSeriesRecommendBySeriesIdM.aspx", Access.OPEN, req -> {
            JsonObject sr = c.series(req.text("seriesId"));
            if (sr == null) {
                return Reply.fail("车系不存在");
            }
            double price = Beans.priceRange(sr)[0];
            List<JsonObject> others = new ArrayList<>();
            for (JsonObject o : s.series) {
                if (o != sr && (Store.str(o, "level").equals(Store.str(sr, "level"))
                        || Store.str(o, "energy").equals(Store.str(sr, "energy")))) {
                    others.add(o);
                }
            }
            others.sort(Comparator.comparing((JsonObject o) -> !Store.str(o, "level").equals(Store.str(sr, "level")))
                    .thenComparingDouble(o -> Math.abs(Beans.priceRange(o)[0] - price)));
            List<JsonElement> out = new ArrayList<>();
            for (int i = 0; i < others.size() && i < 6; i++) {
                out.add(Beans.carSeries(s, others.get(i)));
            }
            return Reply.ok(Reply.array(out));
        });

        // getModelList(seriesId) -> CarModelData: 在售 (every model) and one group per model year, each by engine
        r.get("/json/series/model_list/{series_id}.json", Access.OPEN, req -> {
            JsonObject sr = c.series(req.text("series_id"));
            if (sr == null) {
                return Reply.fail("车系不存在");
            }
            List<JsonObject> list = new ArrayList<>(Store.objects(sr, "models"));
            list.sort(Comparator.comparingDouble(m -> Store.decimal(m, "guide_price")));
            Map<String, List<JsonObject>> classify = new LinkedHashMap<>();
            classify.put("在售", list);
            for (JsonObject m : list) {
                String name = Store.str(m, "model_name");
                int year = name.indexOf('款');
                if (year > 0) {
                    classify.computeIfAbsent(name.substring(0, year + 1), k -> new ArrayList<>()).add(m);
                }
            }
            JsonArray groups = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> e : classify.entrySet()) {
                Map<String, JsonArray> engines = new LinkedHashMap<>();
                for (JsonObject m : e.getValue()) {
                    engines.computeIfAbsent(c.param(m, "engine"), k -> new JsonArray()).add(modelBean(s, sr, m));
                }
                JsonArray engineList = new JsonArray();
                for (Map.Entry<String, JsonArray> en : engines.entrySet()) {
                    JsonObject engine = new JsonObject();
                    engine.addProperty("name", en.getKey());
                    engine.add("model_list", en.getValue());
                    engineList.add(engine);
                }
                JsonObject group = new JsonObject();
                group.addProperty("classify", e.getKey());
                group.add("engine", engineList);
                groups.add(group);
            }
            JsonObject seriesEntry = new JsonObject();
            seriesEntry.addProperty("series_id", Store.str(sr, "series_id"));
            seriesEntry.addProperty("series_name", Store.str(sr, "series_name"));
            seriesEntry.add("classify_group", groups);
            JsonArray data = new JsonArray();
            data.add(seriesEntry);
            JsonObject out = new JsonObject();
            out.add("data", data);
            return Reply.ok(out);
        });

        // getCarSeriesSale(seriesId) -> PageResponse<CarSeriesSaleBean>: the series of the same level (itself too)
        // by monthly sales, most sold first
        r.get("/json/series/sales/{series_id}.json", Access.OPEN, req -> {
            JsonObject sr = c.series(req.text("series_id"));
            if (sr == null) {
                return Reply.fail("车系不存在");
            }
            List<JsonObject> same = new ArrayList<>();
            for (JsonObject o : s.series) {
                if (Store.str(o, "level").equals(Store.str(sr, "level"))) {
                    same.add(o);
                }
            }
            same.sort(Comparator.comparingInt((JsonObject o) -> c.sales(o)).reversed());
            JsonObject page = Reply.page(same, 1, Math.max(1, same.size()), o -> {
                double[] range = Beans.priceRange(o);
                JsonObject b = new JsonObject();
                b.addProperty("series_id", Store.str(o, "series_id"));
                b.addProperty("series_name", Store.str(o, "series_name"));
                b.addProperty("img", s.url(Store.str(o, "img")));
                b.addProperty("min_price", Beans.wan(range[0]));
                b.addProperty("max_price", Beans.wan(range[1]));
                b.addProperty("sales", c.sales(o));
                return b;
            });
            page.add("data", page.get("list").deepCopy());
            return Reply.ok(page);
        });

        // getSeriesKBScore(seriesId) -> CarSeriesKouBeiBean: the review score of each aspect and their mean
        r.get("/getSeriesKBScore.aspx", Access.OPEN, req -> {
            JsonObject sr = c.series(req.text("series_id"));
            if (sr == null) {
                return Reply.fail("车系不存在");
            }
            JsonObject koubei = object(c.figures(Store.str(sr, "series_id")), "koubei");
            JsonArray items = new JsonArray();
            double sum = 0;
            for (Map.Entry<String, JsonElement> e : koubei.entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("name", e.getKey());
                item.addProperty("score", String.format(Locale.ROOT, "%.1f", e.getValue().getAsDouble()));
                items.add(item);
                sum += e.getValue().getAsDouble();
            }
            JsonObject out = new JsonObject();
            out.addProperty("score", items.size() == 0 ? "" : String.format(Locale.ROOT, "%.2f", sum / items.size()));
            out.add("data", items);
            return Reply.ok(out);
        });

        // getSeriesCJJList(uid, seriesId, modelId) -> CarTransactionPriceBean: the deal price of the series' models
        // (of the one model when modelId is given): the guide price less the series' discount (10k yuan)
        r.get("/getSeriesCJJList.aspx", Access.OPEN, req -> {
            JsonObject sr = c.series(req.text("series_id"));
            if (sr == null) {
                return Reply.fail("车系不存在");
            }
            String modelId = req.text("model_id");
            String month = new SimpleDateFormat("yyyy-MM", Locale.ROOT).format(new Date());
            JsonArray items = new JsonArray();
            for (JsonObject m : Store.objects(sr, "models")) {
                if (!modelId.isEmpty() && !modelId.equals(Store.str(m, "model_id"))) {
                    continue;
                }
                double guide = Store.decimal(m, "guide_price") / 10000.0;
                JsonObject item = new JsonObject();
                item.addProperty("model_id", Store.str(m, "model_id"));
                item.addProperty("model_name", Store.str(m, "model_name"));
                item.addProperty("guide_price", String.format(Locale.ROOT, "%.2f", guide));
                item.addProperty("transaction_price", String.format(Locale.ROOT, "%.2f",
                        Math.max(0, guide - Store.decimal(sr, "discounts"))));
                item.addProperty("city", "全国");
                item.addProperty("date", month);
                items.add(item);
            }
            JsonObject out = new JsonObject();
            out.addProperty("series_id", Store.str(sr, "series_id"));
            out.add("data", items);
            return Reply.ok(out);
        });

        // ---- parameter tables

        // getSeriesParam(seriesId) -> CarSeriesParamBean: each parameter with one value per model (cheapest first);
        // the first row names the models; isequal says whether the models agree
        r.get("/json/series/series_param/{series_id}.json", Access.OPEN, req -> {
            JsonObject sr = c.series(req.text("series_id"));
            if (sr == null) {
                return Reply.fail("车系不存在");
            }
            List<JsonObject> list = new ArrayList<>(Store.objects(sr, "models"));
            list.sort(Comparator.comparingDouble(m -> Store.decimal(m, "guide_price")));
            List<List<String[]>> tables = new ArrayList<>();
            List<String> groupNames = null;
            List<List<String[]>> groups = null;
            for (JsonObject m : list) {
                groups = c.paramGroups(sr, m);
                tables.add(flatten(groups));
                if (groupNames == null) {
                    groupNames = new ArrayList<>();
                    for (List<String[]> g : groups) {
                        groupNames.add(g.get(0)[0]);
                    }
                }
            }
            JsonArray param = new JsonArray();
            if (groups != null) {
                int row = 0;
                for (int gi = 0; gi < groups.size(); gi++) {
                    JsonObject group = new JsonObject();
                    group.addProperty("name", groupNames.get(gi));
                    JsonArray items = new JsonArray();
                    for (int i = 1; i < groups.get(gi).size(); i++, row++) {
                        JsonObject child = new JsonObject();
                        child.addProperty("name", groups.get(gi).get(i)[0]);
                        JsonArray values = new JsonArray();
                        Set<String> distinct = new LinkedHashSet<>();
                        for (List<String[]> t : tables) {
                            values.add(t.get(row)[1]);
                            distinct.add(t.get(row)[1]);
                        }
                        child.addProperty("isequal", distinct.size() <= 1 ? "true" : "false");
                        child.add("value_item", values);
                        items.add(child);
                    }
                    group.add("pk_item", items);
                    param.add(group);
                }
            }
            JsonObject entry = new JsonObject();
            entry.add("param", param);
            JsonArray data = new JsonArray();
            data.add(entry);
            JsonObject out = new JsonObject();
            out.add("data", data);
            return Reply.ok(out);
        });

        // getModelParam(modelId) -> CarModelParamBean: the model's parameters by group; the first row is its name
        r.get("/json/series/model_param/{model_id}.json", Access.OPEN, req -> {
            JsonObject[] found = model(s, req.text("model_id"));
            if (found == null) {
                return Reply.fail("车型不存在");
            }
            JsonArray param = new JsonArray();
            for (List<String[]> g : c.paramGroups(found[0], found[1])) {
                JsonObject group = new JsonObject();
                group.addProperty("name", g.get(0)[0]);
                JsonArray items = new JsonArray();
                for (int i = 1; i < g.size(); i++) {
                    JsonObject child = new JsonObject();
                    child.addProperty("name", g.get(i)[0]);
                    child.addProperty("value", g.get(i)[1]);
                    items.add(child);
                }
                group.add("paramlist", items);
                param.add(group);
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("series_id", Store.str(found[0], "series_id"));
            entry.addProperty("series_name", Store.str(found[0], "series_name"));
            entry.add("param", param);
            JsonArray data = new JsonArray();
            data.add(entry);
            JsonObject out = new JsonObject();
            out.add("data", data);
            return Reply.ok(out);
        });

        // ---- use cost

        // getCostCalculation(uid, m, modelId, area, mileage) -> CostCalculationBean for the models named (comma
        // separated): per model the full-term cost (10k yuan) and the cost per km; the extra costs per model (bar
        // chart, yuan) and the running total year by year (line chart, 10k yuan)
        r.get("/getCostCalculation.aspx", Access.OPEN, req -> c.costCalculation(req));

        // getCostCalculationRecommend(uid, m) -> List<CarSeriesBean>: the six hottest series
        r.get("/getCostCalculationRecommend.aspx", Access.OPEN, req -> {
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject sr : hottest(s.series, 6)) {
                out.add(Beans.carSeries(s, sr));
            }
            return Reply.ok(Reply.array(out));
        });
    }

    // ---- records

    /** BrandStoryBean of a brand's article: its id and the brand's facts. */
    static JsonObject story(JsonObject n, JsonObject brandFacts) {
        String brandId = Store.str(n, "brandId");
        JsonObject b = new JsonObject();
        b.addProperty("id", Store.str(n, "id"));
        b.add("list", brandFacts.has(brandId) ? brandFacts.getAsJsonArray(brandId).deepCopy() : new JsonArray());
        return b;
    }

    JsonObject series(String id) {
        return Store.byKey(s.series, "series_id", id);
    }

    /** The series and the model with this id, or null. */
    static JsonObject[] model(Store s, String modelId) {
        for (JsonObject sr : s.series) {
            for (JsonObject m : Store.objects(sr, "models")) {
                if (Store.str(m, "model_id").equals(modelId)) {
                    return new JsonObject[]{sr, m};
                }
            }
        }
        return null;
    }

    /** A brand's series by maker, then hottest first. */
    List<JsonObject> seriesOfBrand(String brandId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject sr : s.series) {
            if (brandId.equals(Store.str(sr, "brand_id"))) {
                list.add(sr);
            }
        }
        list.sort(Comparator.comparing((JsonObject sr) -> Store.str(sr, "series_group_id"))
                .thenComparing(Comparator.comparingInt((JsonObject sr) -> Store.num(sr, "hot")).reversed()));
        return list;
    }

    /** The seed figures of a series (empty when none). */
    JsonObject figures(String seriesId) {
        return object(seriesFigures, seriesId);
    }

    int sales(JsonObject sr) {
        return sales.getOrDefault(Store.str(sr, "series_id"), 0);
    }

    /** A parameter of a model from the seed ("" when none). */
    String param(JsonObject m, String key) {
        return Store.str(object(models, Store.str(m, "model_id")), key);
    }

    boolean offers(JsonObject sr, JsonObject configItem) {
        return Store.strings(figures(Store.str(sr, "series_id")), "configs").contains(Store.str(configItem, "name"));
    }

    /** The gallery pictures of a series: per category (in seed order) its count of pictures. */
    List<JsonObject> pictures(JsonObject sr) {
        String id = Store.str(sr, "series_id");
        JsonObject counts = object(figures(id), "pictures");
        List<JsonObject> out = new ArrayList<>();
        int category = 0;
        for (Map.Entry<String, JsonElement> e : counts.entrySet()) {
            category++;
            for (int i = 1; i <= e.getValue().getAsInt(); i++) {
                JsonObject p = new JsonObject();
                p.addProperty("id", id + "_" + category + "_" + i);
                p.addProperty("path", s.url("/img/series/" + id + "/" + category + "_" + i + ".jpg"));
                p.addProperty("category", e.getKey());
                out.add(p);
            }
        }
        return out;
    }

    // ---- beans

    /** CarSeries1Bean of a series: tags from its models' parameters, follow for the viewer. */
    JsonObject seriesInfo(JsonObject sr, String viewer) {
        String id = Store.str(sr, "series_id");
        Set<String> liters = new LinkedHashSet<>();
        Set<String> drives = new LinkedHashSet<>();
        for (JsonObject m : Store.objects(sr, "models")) {
            String engine = param(m, "engine");
            if (!engine.isEmpty()) {
                liters.add(engine.split(" ")[0]);
            }
            if (!param(m, "drive").isEmpty()) {
                drives.add(param(m, "drive"));
            }
        }
        double[] range = Beans.priceRange(sr);
        JsonObject brand = s.brand(Store.str(sr, "brand_id"));
        JsonObject b = new JsonObject();
        b.addProperty("seriesId", id);
        b.addProperty("seriesName", Store.str(sr, "series_name"));
        b.addProperty("seriesImg", s.url(Store.str(sr, "img")));
        b.addProperty("brandPic", s.url(Store.str(brand, "icon")));
        b.addProperty("levelName", Store.str(sr, "level"));
        b.addProperty("makerType", Store.str(figures(id), "maker_type"));
        b.addProperty("liter", String.join("/", liters));
        b.addProperty("drive_name", String.join("/", drives));
        b.addProperty("minPrice", Beans.wan(range[0]));
        b.addProperty("maxPrice", Beans.wan(range[1]));
        ArticleRoutes articles = ArticleRoutes.of(s);
        b.addProperty("follow", viewer != null && articles != null && articles.followed("1", viewer).contains(id));
        return b;
    }

    /** CarModelBean of a model of a series. */
    static JsonObject modelBean(Store s, JsonObject sr, JsonObject m) {
        JsonObject b = new JsonObject();
        b.addProperty("model_id", Store.str(m, "model_id"));
        b.addProperty("model_name", Store.str(m, "model_name"));
        b.addProperty("guide_price", Store.str(m, "guide_price"));
        b.addProperty("img", s.url(Store.str(sr, "img")));
        b.addProperty("series_id", Store.str(sr, "series_id"));
        b.addProperty("series_name", Store.str(sr, "series_name"));
        return b;
    }

    /** The items a trim is compared by. */
    JsonArray contrastItems(JsonObject sr, JsonObject m) {
        JsonArray items = new JsonArray();
        items.add(item("指导价", Beans.wan(Store.decimal(m, "guide_price")) + "万"));
        items.add(item("发动机", param(m, "engine")));
        items.add(item("变速箱", param(m, "gearbox")));
        items.add(item("最大功率", param(m, "power") + "kW"));
        items.add(item("百公里加速", param(m, "accel") + "s"));
        items.add(item("驱动方式", param(m, "drive")));
        items.add(item("综合能耗", energyUse(sr, m)));
        int standard = 0;
        for (JsonObject config : configItems) {
            if (offers(sr, config) && Store.decimal(m, "guide_price") >= Store.decimal(config, "min_price")) {
                standard++;
            }
        }
        items.add(item("标配配置", standard + "项"));
        return items;
    }

    String energyUse(JsonObject sr, JsonObject m) {
        return param(m, "energy_use") + ("纯电".equals(Store.str(sr, "energy")) ? "kWh/100km" : "L/100km");
    }

    /**
     * The parameter groups of a model: each a list whose first entry holds the group's name, then {name, value}
     * rows. The first row of the first group is 车型名称. Equipment: ● standard, ○ optional, - not offered.
     */
    List<List<String[]>> paramGroups(JsonObject sr, JsonObject m) {
        List<List<String[]>> groups = new ArrayList<>();
        List<String[]> basic = group("基本参数");
        basic.add(new String[]{"车型名称", Store.str(m, "model_name")});
        basic.add(new String[]{"厂商指导价(元)", Store.str(m, "guide_price")});
        basic.add(new String[]{"厂商", Store.str(sr, "series_group_name")});
        basic.add(new String[]{"级别", Store.str(sr, "level")});
        basic.add(new String[]{"能源类型", Store.str(sr, "energy")});
        basic.add(new String[]{"发动机/电动机", param(m, "engine")});
        basic.add(new String[]{"变速箱", param(m, "gearbox")});
        basic.add(new String[]{"最大功率(kW)", param(m, "power")});
        basic.add(new String[]{"最大扭矩(N·m)", param(m, "torque")});
        basic.add(new String[]{"最高车速(km/h)", param(m, "speed")});
        basic.add(new String[]{"官方0-100km/h加速(s)", param(m, "accel")});
        basic.add(new String[]{"综合能耗", energyUse(sr, m)});
        groups.add(basic);
        List<String[]> body = group("车身");
        body.add(new String[]{"长*宽*高(mm)", param(m, "size")});
        body.add(new String[]{"轴距(mm)", param(m, "wheelbase")});
        body.add(new String[]{"车身结构", param(m, "body")});
        body.add(new String[]{"座位数(个)", param(m, "seats")});
        groups.add(body);
        List<String[]> chassis = group("底盘转向");
        chassis.add(new String[]{"驱动方式", param(m, "drive")});
        groups.add(chassis);
        List<String[]> equipment = group("主要配置");
        for (JsonObject config : configItems) {
            String value;
            if (!offers(sr, config)) {
                value = "-";
            } else if (Store.decimal(m, "guide_price") >= Store.decimal(config, "min_price")) {
                value = "●";
            } else {
                value = "○";
            }
            equipment.add(new String[]{Store.str(config, "name"), value});
        }
        groups.add(equipment);
        return groups;
    }

    // ---- use cost

    Reply costCalculation(Request req) {
        String ids = req.text("modelId");
        if (ids.isEmpty()) {
            return Reply.fail("请选择车型");
        }
        double mileage;
        try {
            mileage = Double.parseDouble(req.text("mileage").replaceAll("[^0-9.]", ""));
        } catch (NumberFormatException e) {
            return Reply.fail("请选择行驶里程");
        }
        if (mileage <= 0) {
            return Reply.fail("请选择行驶里程");
        }
        String area = req.text("area").replaceFirst("市$", "");
        JsonObject parking = object(useCost, "parking_per_year");
        JsonObject cities = object(parking, "cities");
        double parkingPerYear = cities.has(area) ? cities.get(area).getAsDouble() : Store.decimal(parking, "default");
        int years = (int) Math.max(1, Math.ceil(mileage / Store.decimal(useCost, "km_per_year")));

        JsonArray modelList = new JsonArray();
        JsonArray legend = new JsonArray();
        JsonArray bars = new JsonArray();
        JsonArray lines = new JsonArray();
        for (String id : ids.split(",")) {
            JsonObject[] found = model(s, id.trim());
            if (found == null) {
                return Reply.fail("车型不存在");
            }
            JsonObject sr = found[0];
            JsonObject m = found[1];
            String energy = Store.str(sr, "energy");
            double price = Store.decimal(m, "guide_price");
            double tax = Store.strings(useCost, "purchase_tax_free").contains(energy)
                    ? 0 : price / 1.13 * Store.decimal(useCost, "purchase_tax_rate");
            double insurancePerYear = Store.decimal(useCost, "insurance_base") + price * Store.decimal(useCost, "insurance_rate");
            double unitPrice = "纯电".equals(energy) ? Store.decimal(useCost, "power_price") : Store.decimal(useCost, "fuel_price");
            double energyPerKm = Double.parseDouble(param(m, "energy_use").isEmpty() ? "0" : param(m, "energy_use")) / 100.0 * unitPrice;
            double maintenancePer10000 = Store.decimal(object(useCost, "maintenance_per_10000km"), energy);
            double kept = Store.decimal(object(useCost, "value_kept_per_year"), energy);
            double kmPerYear = mileage / years;

            String name = Store.str(sr, "series_name") + " " + Store.str(m, "model_name");
            JsonArray perYear = new JsonArray();
            double total = 0;
            double extra = tax;
            for (int y = 1; y <= years; y++) {
                double yearExtra = insurancePerYear + energyPerKm * kmPerYear + maintenancePer10000 * kmPerYear / 10000.0
                        + parkingPerYear;
                extra += yearExtra;
                double depreciation = price * (1 - Math.pow(kept, y));
                total = depreciation + extra;
                perYear.add(round(total / 10000.0, 2));
            }
            JsonObject bean = modelBean(s, sr, m);
            bean.addProperty("model_name", name);
            bean.addProperty("qsmzqcb", String.format(Locale.ROOT, "%.2f万", total / 10000.0));
            bean.addProperty("sycb", String.format(Locale.ROOT, "%.2f元/公里", total / mileage));
            modelList.add(bean);

            legend.add(name);
            JsonObject bar = new JsonObject();
            bar.addProperty("name", name);
            bar.addProperty("value", Math.round(extra));
            bars.add(bar);

            JsonObject line = new JsonObject();
            line.addProperty("name", name);
            line.add("value", perYear);
            lines.add(line);
        }
        JsonArray category = new JsonArray();
        for (int y = 1; y <= years; y++) {
            category.add("第" + y + "年");
        }
        JsonObject fjcb = new JsonObject();
        fjcb.add("legend", legend);
        fjcb.add("data", bars);
        JsonObject zqcb = new JsonObject();
        zqcb.add("category", category);
        zqcb.add("data", lines);
        JsonObject out = new JsonObject();
        out.add("modellist", modelList);
        out.add("fjcbInfo", fjcb);
        out.add("zqcbInfo", zqcb);
        return Reply.ok(out);
    }

    // ---- helpers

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

    private static List<String[]> group(String name) {
        List<String[]> g = new ArrayList<>();
        g.add(new String[]{name});
        return g;
    }

    /** The {name, value} rows of all groups, in order. */
    private static List<String[]> flatten(List<List<String[]>> groups) {
        List<String[]> rows = new ArrayList<>();
        for (List<String[]> g : groups) {
            rows.addAll(g.subList(1, g.size()));
        }
        return rows;
    }

    static JsonObject item(String name, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("value", value);
        return o;
    }

    private static JsonObject path(String url) {
        JsonObject o = new JsonObject();
        o.addProperty("path", url);
        return o;
    }

    private static double round(double v, int places) {
        double f = Math.pow(10, places);
        return Math.round(v * f) / f;
    }

    static JsonObject object(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }
}
