/* Stand-in for the app's backend (the real one can't be had): the endpoints of car tools: buying cost, sales, rankings, selection, dealers and brand channels.
 * They are computed from the stored brands, series, models, circles and content items (seed.json and what the app
 * sent) and from standin/server/seed-carB.json (brand countries, monthly sales per series, model figures, new cars,
 * off-road figures, dealers and their discounts, crash tests, recall notices and events). The recall notices and
 * events are added to the store's content items, so they open, take comments and likes like any other item; the
 * hot comments of a brand are the comments ArticleRoutes keeps on the brand's items. Price requests (询价) are kept
 * here, checked against the SMS code sent to the phone by the dealer code endpoint. */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import standin.server.Router.Access;

import static standin.server.CarRoutes.item;
import static standin.server.CarRoutes.object;
import static standin.server.PublishRoutes.split;

final class CarToolRoutes {

    static final String SEED = "standin/server/seed-carB.json";

    private final Store s;
    private final JsonObject brandCountry;
    /** The months with sales on record, oldest first (yyyy-MM). */
    private final List<String> months;
    /** series id -> its sales in each of the months. */
    private final JsonObject sales;
    /** model id -> liter, seat_num, transaction_price (10k yuan). */
    private final JsonObject models;
    /** series id -> when it came out, for the series shown as new cars. */
    private final JsonObject newCars;
    /** series id -> its off-road figures. */
    private final JsonObject offroad;
    private final List<JsonObject> offroadPrices;
    private final List<JsonObject> offroadOutputs;
    private final List<JsonObject> dealers;
    /** brand id -> its crash tests. */
    private final JsonObject ncap;
    /** phone -> the SMS code a price request from it must carry (removed once used). */
    private final Map<String, String> dealerCodes = new HashMap<>();
    /** The price requests sent, in order. */
    final List<JsonObject> inquiries = new ArrayList<>();

    private CarToolRoutes(Store s, JsonObject seed) {
        this.s = s;
        brandCountry = object(seed, "brandCountry");
        months = Store.strings(seed, "months");
        sales = object(seed, "sales");
        models = object(seed, "models");
        newCars = object(seed, "newCars");
        offroad = object(seed, "offroad");
        offroadPrices = Store.objects(seed, "offroadPrices");
        offroadOutputs = Store.objects(seed, "offroadOutputs");
        dealers = Store.objects(seed, "dealers");
        ncap = object(seed, "ncap");
        for (JsonObject n : Store.objects(seed, "contents")) {
            if (s.newsItem(Store.str(n, "id")) == null) {
                s.news.add(n);
            }
        }
    }

    static void register(Router r, Store s) {
        CarToolRoutes t = new CarToolRoutes(s, Store.readSeed(SEED));

        // ---- buying cost

        // getBuyCarCalculateParameters(modelId) -> CarBuyCalculationBean: guide price (yuan), displacement, seats
        r.get("/getBuyCarCalculateParameters.aspx", Access.OPEN, req -> {
            JsonObject[] found = CarRoutes.model(s, req.text("modelId"));
            if (found == null) {
                return Reply.fail("车型不存在");
            }
            JsonObject m = found[1];
            JsonObject extra = object(t.models, Store.str(m, "model_id"));
            JsonObject b = new JsonObject();
            b.addProperty("model_id", Store.str(m, "model_id"));
            b.addProperty("model_name", Store.str(found[0], "series_name") + " " + Store.str(m, "model_name"));
            b.addProperty("guide_price", Store.str(m, "guide_price"));
            b.addProperty("liter", Store.str(extra, "liter"));
            b.addProperty("seat_num", Store.str(extra, "seat_num").isEmpty() ? "5" : Store.str(extra, "seat_num"));
            return Reply.ok(b);
        });

        // getBuyingAcarIsNotLostPage(type, pageIndex, pageSize) -> PageResponse<CarBuyWithoutLossBean>: every model
        // with its deal price and how far it is below the guide price; type 1 biggest drop first, 2 biggest drop
        // rate first, 3 (value kept) smallest drop rate first
        r.get("/buyCar/", Access.OPEN, req -> {
            String type = req.text("type").isEmpty() ? "1" : req.text("type");
            if (!Arrays.asList("1", "2", "3").contains(type)) {
                return Reply.fail("排序类型不正确");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject sr : s.series) {
                for (JsonObject m : Store.objects(sr, "models")) {
                    rows.add(t.withoutLoss(sr, m));
                }
            }
            Comparator<JsonObject> order;
            if ("1".equals(type)) {
                order = Comparator.comparingDouble((JsonObject b) -> Store.decimal(b, "reduction_amount")).reversed();
            } else if ("2".equals(type)) {
                order = Comparator.comparingDouble((JsonObject b) -> Store.decimal(b, "reduction_range")).reversed();
            } else {
                order = Comparator.comparingDouble((JsonObject b) -> Store.decimal(b, "reduction_range"));
            }
            rows.sort(order);
            return Reply.ok(Reply.page(rows, req.intParam("pageIndex", 1), req.intParam("pageSize", 20), b -> b));
        });

        // ---- sales

        // getCarSaleCondition -> List<CarSaleConditionBean>: the car levels, then the energy types, of the series
        r.get("/json/sales_configuration.json", Access.OPEN, req -> {
            JsonArray out = new JsonArray();
            out.add(condition("车型级别", t.distinct("level")));
            out.add(condition("能源类型", t.distinct("energy")));
            return Reply.ok(out);
        });

        // the sales queries, told apart by Stype
        r.get("/salesSearch/", Access.OPEN, req -> {
            switch (req.text("Stype")) {
                case "0":
                    return t.rough(req);
                case "1":
                    return t.single(req);
                case "2":
                    return t.history(req);
                case "3":
                    return t.contrast(req);
                case "4":
                    return t.ranking(req);
                case "5":
                    return t.percent(req);
                case "6":
                    JsonObject time = new JsonObject();
                    time.addProperty("start_date", t.months.isEmpty() ? "" : t.months.get(0));
                    time.addProperty("end_date", t.months.isEmpty() ? "" : t.months.get(t.months.size() - 1));
                    return Reply.ok(time);
                case "7":
                    return t.percentConfig(req);
                default:
                    return Reply.fail("不支持的查询类型");
            }
        });

        // getCarSaleBrandList -> PageResponse<CarBrandBean>: the brands with sales on record, by index letter
        r.get("/json/saleSearch/brand/brand_list.json", Access.OPEN, req -> {
            List<JsonObject> brands = new ArrayList<>();
            for (JsonObject b : s.brands) {
                if (!t.salesSeries(Store.str(b, "brand_id")).isEmpty()) {
                    brands.add(b);
                }
            }
            brands.sort(Comparator.comparing((JsonObject b) -> Store.str(b, "first_letter"))
                    .thenComparing(b -> Store.str(b, "brand_name")));
            JsonObject page = Reply.page(brands, 1, Math.max(1, brands.size()), Beans::carBrand);
            page.add("data", page.get("list").deepCopy());
            return Reply.ok(page);
        });

        // getCarSaleSeriesList(brand_id) -> CarSeriesData: the brand's series with sales, by maker
        r.get("/json/saleSearch/series/series_list/{brand_id}.json", Access.OPEN, req -> {
            String brandId = req.text("brand_id");
            if (s.brand(brandId) == null) {
                return Reply.fail("品牌不存在");
            }
            Map<String, JsonObject> groups = new LinkedHashMap<>();
            for (JsonObject sr : t.salesSeries(brandId)) {
                String groupId = Store.str(sr, "series_group_id");
                JsonObject g = groups.get(groupId);
                if (g == null) {
                    g = new JsonObject();
                    g.addProperty("series_group_id", groupId);
                    g.addProperty("series_group_name", Store.str(sr, "series_group_name"));
                    g.add("series", new JsonArray());
                    groups.put(groupId, g);
                }
                g.getAsJsonArray("series").add(Beans.carSeries(s, sr));
            }
            JsonObject brand = new JsonObject();
            brand.add("series_group", Reply.array(new ArrayList<>(groups.values())));
            JsonArray data = new JsonArray();
            data.add(brand);
            JsonObject out = new JsonObject();
            out.add("data", data);
            return Reply.ok(out);
        });

        // ---- off-road comparison

        // getCarHardcoreCondition -> List<CarHardcoreConditionBean>: price ranges, brands, levels, displacements,
        // countries of the series in the comparison
        r.get("/getYPYYParameters.aspx", Access.OPEN, req -> {
            List<JsonObject> brands = new ArrayList<>();
            List<JsonObject> levels = new ArrayList<>();
            List<JsonObject> countries = new ArrayList<>();
            Set<String> seen = new LinkedHashSet<>();
            for (JsonObject sr : t.offroadSeries()) {
                JsonObject brand = s.brand(Store.str(sr, "brand_id"));
                if (seen.add("b" + Store.str(brand, "brand_id"))) {
                    brands.add(item(Store.str(brand, "brand_name"), Store.str(brand, "brand_id")));
                }
                String level = Store.str(object(t.offroad, Store.str(sr, "series_id")), "level_name");
                if (seen.add("l" + level)) {
                    levels.add(item(level, level));
                }
                String country = Store.str(t.brandCountry, Store.str(brand, "brand_id"));
                if (seen.add("c" + country)) {
                    countries.add(item(country, country));
                }
            }
            JsonArray out = new JsonArray();
            out.add(condition("价格", t.offroadPrices));
            out.add(condition("品牌", brands));
            out.add(condition("级别", levels));
            out.add(condition("排量", t.offroadOutputs));
            out.add(condition("国别", countries));
            return Reply.ok(out);
        });

        // getCarHardcoreCross(price, brand_initial, level_name, pailiang, country) -> List<CarHardcoreCrossBean>:
        // the series meeting every filter given (values joined by "|"; price "0": any), hottest first
        r.get("/getYPYYResult.aspx", Access.OPEN, req -> {
            String price = req.text("price");
            List<String> brands = split(req.text("brand_initial"));
            List<String> levels = split(req.text("level_name"));
            List<String> outputs = split(req.text("pailiang"));
            List<String> countries = split(req.text("country"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject sr : t.offroadSeries()) {
                JsonObject figures = object(t.offroad, Store.str(sr, "series_id"));
                double minWan = Beans.priceRange(sr)[0] / 10000.0;
                double liter = Store.decimal(figures, "pailiang");
                if (!price.isEmpty() && !"0".equals(price) && !inRange(price, minWan, false)) {
                    continue;
                }
                if (!brands.isEmpty() && !brands.contains(Store.str(sr, "brand_id"))) {
                    continue;
                }
                if (!levels.isEmpty() && !levels.contains(Store.str(figures, "level_name"))) {
                    continue;
                }
                if (!countries.isEmpty() && !countries.contains(Store.str(t.brandCountry, Store.str(sr, "brand_id")))) {
                    continue;
                }
                if (!outputs.isEmpty()) {
                    boolean any = false;
                    for (String range : outputs) {
                        any |= inRange(range, liter, true);
                    }
                    if (!any) {
                        continue;
                    }
                }
                found.add(sr);
            }
            found.sort(Comparator.comparingInt((JsonObject sr) -> Store.num(sr, "hot")).reversed());
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject sr : found) {
                JsonObject b = object(t.offroad, Store.str(sr, "series_id")).deepCopy();
                b.remove("level_name");
                b.remove("pailiang");
                double[] range = Beans.priceRange(sr);
                b.addProperty("series_id", Store.str(sr, "series_id"));
                b.addProperty("series_name", Store.str(sr, "series_name"));
                b.addProperty("img", Store.str(sr, "img"));
                b.addProperty("price", Beans.wan(range[0]) + "-" + Beans.wan(range[1]));
                out.add(b);
            }
            return Reply.ok(Reply.array(out));
        });

        // ---- choosing a car

        // getHotSelectionList -> List<SelectionBean>: the selection tags other than price that some series meets
        r.get("/json/home_pzxc.json", Access.OPEN, req -> {
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject sel : s.selections) {
                if ("price".equals(Store.str(sel, "param"))) {
                    continue;
                }
                for (JsonObject sr : s.series) {
                    if (CarRoutes.meets(sr, sel)) {
                        out.add(Beans.selection(sel));
                        break;
                    }
                }
            }
            return Reply.ok(Reply.array(out));
        });

        // getCarSelectionList -> CarSelectionData: the conditions on offer: price ranges (value "min-max", 10k
        // yuan), levels, energy types, brands
        r.get("/json/zdyxc.json", Access.OPEN, req -> {
            List<JsonObject> prices = new ArrayList<>();
            for (JsonObject sel : s.selections) {
                if ("price".equals(Store.str(sel, "param"))) {
                    prices.add(item(Store.str(sel, "name"),
                            (int) Store.decimal(sel, "minPrice") + "-" + (int) Store.decimal(sel, "maxPrice")));
                }
            }
            List<JsonObject> brands = new ArrayList<>();
            for (JsonObject b : s.brands) {
                brands.add(item(Store.str(b, "brand_name"), Store.str(b, "brand_id")));
            }
            JsonArray data = new JsonArray();
            data.add(group("价格", "price", prices));
            data.add(group("级别", "level", t.distinct("level")));
            data.add(group("能源", "energy", t.distinct("energy")));
            data.add(group("品牌", "brand", brands));
            JsonObject out = new JsonObject();
            out.add("data", data);
            return Reply.ok(out);
        });

        // getCarSelectionResult(price, level, energy, brand, pageIndex, pageSize) -> PageResponse<CarSeriesBean>:
        // the series meeting every condition given (price "min-max" in 10k yuan: a model priced in it; a max of
        // 125 or more has no upper bound), hottest first
        r.get("/selectCarSearch/", Access.OPEN, req -> {
            String price = req.text("price");
            String level = req.text("level");
            String energy = req.text("energy");
            String brand = req.text("brand");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject sr : s.series) {
                if (!level.isEmpty() && !level.equals(Store.str(sr, "level"))) {
                    continue;
                }
                if (!energy.isEmpty() && !energy.equals(Store.str(sr, "energy"))) {
                    continue;
                }
                if (!brand.isEmpty() && !brand.equals(Store.str(sr, "brand_id"))) {
                    continue;
                }
                if (!price.isEmpty()) {
                    boolean any = false;
                    for (JsonObject m : Store.objects(sr, "models")) {
                        any |= inSelectionPrice(price, Store.decimal(m, "guide_price") / 10000.0);
                    }
                    if (!any) {
                        continue;
                    }
                }
                found.add(sr);
            }
            found.sort(Comparator.comparingInt((JsonObject sr) -> Store.num(sr, "hot")).reversed());
            return Reply.ok(Reply.page(found, req.intParam("pageIndex", 1), req.intParam("pageSize", 20),
                    sr -> Beans.carSeries(s, sr)));
        });

        // getCarSearchResult(k, p, n) -> PageResponse<CarSeriesBean>: the series whose name or brand name holds k
        r.get("/SearchCar/", Access.OPEN, req -> {
            String k = req.text("k").toLowerCase(Locale.ROOT);
            if (k.isEmpty()) {
                return Reply.fail("请输入搜索内容");
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject sr : s.series) {
                String brandName = Store.str(s.brand(Store.str(sr, "brand_id")), "brand_name");
                if (Store.str(sr, "series_name").toLowerCase(Locale.ROOT).contains(k)
                        || brandName.toLowerCase(Locale.ROOT).contains(k)) {
                    found.add(sr);
                }
            }
            found.sort(Comparator.comparingInt((JsonObject sr) -> Store.num(sr, "hot")).reversed());
            return Reply.ok(Reply.page(found, req.intParam("p", 1), req.intParam("n", 20),
                    sr -> Beans.carSeries(s, sr)));
        });

        // ---- dealers and price requests

        // getSeriesDealerList(series_id, city_code) -> CarDealerItem: the dealers of the series' brand in the city
        r.get("/json/dealer/series_dealer_area/{series_id}_{city_code}.json", Access.OPEN, req -> {
            JsonObject sr = t.series(req.text("series_id"));
            if (sr == null) {
                return Reply.fail("车系不存在");
            }
            String cityCode = req.text("city_code");
            List<JsonElement> list = new ArrayList<>();
            for (JsonObject d : t.dealers) {
                if (Store.strings(d, "brands").contains(Store.str(sr, "brand_id"))
                        && cityCode.equals(Store.str(d, "city_code"))) {
                    JsonObject b = new JsonObject();
                    b.addProperty("dealer_id", Store.str(d, "dealer_id"));
                    b.addProperty("dealer_name", Store.str(d, "name"));
                    list.add(b);
                }
            }
            JsonObject out = new JsonObject();
            out.add("dealer_list", Reply.array(list));
            return Reply.ok(out);
        });

        // getDealerDetailList(dealer_id) -> CarDealerData: the dealer and the series it sells (discounts in yuan)
        r.get("/json/dealer/dealerList/{dealer_id}.json", Access.OPEN, req -> {
            JsonObject d = Store.byKey(t.dealers, "dealer_id", req.text("dealer_id"));
            if (d == null) {
                return Reply.fail("经销商不存在");
            }
            JsonArray list = new JsonArray();
            for (String brandId : Store.strings(d, "brands")) {
                for (JsonObject sr : s.series) {
                    if (brandId.equals(Store.str(sr, "brand_id"))) {
                        JsonObject b = Beans.carSeries(s, sr);
                        b.addProperty("discounts", String.valueOf(t.discount(d, sr)));
                        list.add(b);
                    }
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("dealer_id", Store.str(d, "dealer_id"));
            out.addProperty("dealer_name", Store.str(d, "name"));
            out.addProperty("address", Store.str(d, "address"));
            out.addProperty("phone", Store.str(d, "phone"));
            out.add("series_list", list);
            return Reply.ok(out);
        });

        // getDealerXunParamInfo(dealerId, seriesId, modelId, cityName) -> CarDealerPriceBean: the model (the one
        // given, else the series' first), the city's lowest price of it (hidden until a request is sent), the
        // series' models and the dealers of the brand in the city (every city when none is given)
        r.get("/api/dealer/getDealerXunParamInfo", Access.TOKEN_IF_SENT, req -> {
            JsonObject sr = t.series(req.text("seriesId"));
            if (sr == null) {
                return Reply.fail("车系不存在");
            }
            List<JsonObject> list = Store.objects(sr, "models");
            if (list.isEmpty()) {
                return Reply.fail("该车系暂无车型");
            }
            JsonObject m = list.get(0);
            for (JsonObject other : list) {
                if (Store.str(other, "model_id").equals(req.text("modelId"))) {
                    m = other;
                }
            }
            String city = req.text("cityName");
            JsonArray modelList = new JsonArray();
            for (JsonObject other : list) {
                modelList.add(CarRoutes.modelBean(s, sr, other));
            }
            JsonObject out = new JsonObject();
            out.add("model", CarRoutes.modelBean(s, sr, m));
            out.add("price", t.lowerPrice(sr, m, city, true));
            out.add("model_list", modelList);
            out.add("dealer_list", t.dealerBeans(sr, city));
            return Reply.ok(out);
        });

        // getLowerPrice(modelId, cityName) -> CarLowerPriceBean: the city's lowest price of the model, hidden until
        // a request is sent
        r.get("/api/dealer/getLowestTransactionPriceByModelIDAndCity", Access.TOKEN_IF_SENT, req -> {
            JsonObject[] found = CarRoutes.model(s, req.text("modelId"));
            if (found == null) {
                return Reply.fail("车型不存在");
            }
            return Reply.ok(t.lowerPrice(found[0], found[1], req.text("cityName"), true));
        });

        // getDealerPriceList(modelId, cityName) -> List<CarDealer1Bean>: the dealers of the model's brand in the city
        r.get("/api/dealer/getDealerListByModelIDAndCity", Access.TOKEN_IF_SENT, req -> {
            JsonObject[] found = CarRoutes.model(s, req.text("modelId"));
            if (found == null) {
                return Reply.fail("车型不存在");
            }
            return Reply.ok(t.dealerBeans(found[0], req.text("cityName")));
        });

        // getDealerCode(mobile, product): makes the SMS code a price request from this phone must carry
        r.post("/api/dealer/getCode", Access.OPEN, req -> {
            String mobile = req.text("mobile");
            if (!mobile.matches("1\\d{10}")) {
                return Reply.fail("请输入正确的手机号");
            }
            String code = String.format("%06d", s.random.nextInt(1000000));
            t.dealerCodes.put(mobile, code);
            s.lastSmsCodes.put(mobile, code);
            System.out.println("Dealer SMS code for " + mobile + ": " + code);
            return Reply.ok(null);
        });

        // createXunJia(uid, m, modelId, modelName, name, mobile, mobilecode, dealer, provinceName, provinceCode,
        // cityName, cityCode, sourceProduct, platform) -> CarLowerPriceBean: keeps the request (sent to the dealers
        // named, or to every dealer of the brand in the city for "0") and answers the city's lowest price
        r.post("/api/dealer/createXunJia", Access.TOKEN_IF_SENT, req -> {
            JsonObject[] found = CarRoutes.model(s, req.text("modelId"));
            if (found == null) {
                return Reply.fail("车型不存在");
            }
            String name = req.text("name");
            String mobile = req.text("mobile");
            if (name.isEmpty()) {
                return Reply.fail("请输入姓名");
            }
            if (!mobile.matches("1\\d{10}")) {
                return Reply.fail("请输入正确的手机号");
            }
            String code = t.dealerCodes.get(mobile);
            if (code == null || !code.equals(req.text("mobilecode"))) {
                return Reply.fail("验证码错误");
            }
            String city = req.text("cityName");
            List<String> dealerIds = new ArrayList<>();
            for (String id : req.text("dealer").split(",")) {
                if (!id.trim().isEmpty() && !"0".equals(id.trim())) {
                    if (Store.byKey(t.dealers, "dealer_id", id.trim()) == null) {
                        return Reply.fail("经销商不存在");
                    }
                    dealerIds.add(id.trim());
                }
            }
            if (dealerIds.isEmpty()) {
                for (JsonObject d : t.dealersOf(found[0], city)) {
                    dealerIds.add(Store.str(d, "dealer_id"));
                }
            }
            t.dealerCodes.remove(mobile);
            JsonObject inquiry = new JsonObject();
            inquiry.addProperty("uid", req.viewer() == null ? "0" : req.viewer());
            inquiry.addProperty("modelId", Store.str(found[1], "model_id"));
            inquiry.addProperty("name", name);
            inquiry.addProperty("mobile", mobile);
            inquiry.addProperty("cityName", city);
            inquiry.add("dealers", PublishRoutes.strings(dealerIds));
            inquiry.addProperty("time", ArticleRoutes.now());
            t.inquiries.add(inquiry);
            return Reply.ok(t.lowerPrice(found[0], found[1], city, false));
        });

        // ---- brand channels

        // getBrandHomeCarouselByRecommend -> List<BannerData>: the five most read items about a brand
        r.get("/api/brand/getBrandHomeCarouselByRecommend", Access.TOKEN_IF_SENT, req -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject n : s.news) {
                if (!Store.str(n, "brandId").isEmpty() && !Store.objects(n, "images").isEmpty()) {
                    items.add(n);
                }
            }
            items.sort(Comparator.comparingInt((JsonObject n) -> Store.num(n, "browseCount")).reversed());
            List<JsonElement> out = new ArrayList<>();
            for (int i = 0; i < items.size() && i < 5; i++) {
                out.add(Beans.banner(s, items.get(i)));
            }
            return Reply.ok(Reply.array(out));
        });

        // getBrandInfo(uid, brandId, type) -> BrandBean
        r.get("/api/brand/getBrandInfo", Access.TOKEN_IF_SENT, req -> {
            JsonObject brand = s.brand(req.text("brandId"));
            if (brand == null) {
                return Reply.fail("品牌不存在");
            }
            return Reply.ok(Beans.brandChannel(s, brand, req.viewer()));
        });

        // getNewCarsList(uid, brandId) -> List<NewCarBean>: the brand's new series, latest first
        r.get("/api/brand/getNewCarsList", Access.TOKEN_IF_SENT, req -> {
            String brandId = req.text("brandId");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject sr : s.series) {
                if (brandId.equals(Store.str(sr, "brand_id")) && t.newCars.has(Store.str(sr, "series_id"))) {
                    list.add(sr);
                }
            }
            list.sort(Comparator.comparing((JsonObject sr) -> Store.str(t.newCars, Store.str(sr, "series_id"))).reversed());
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject sr : list) {
                double[] range = Beans.priceRange(sr);
                JsonObject b = new JsonObject();
                b.addProperty("seriesId", Store.str(sr, "series_id"));
                b.addProperty("seriesName", Store.str(sr, "series_name"));
                b.addProperty("seriesImg", s.url(Store.str(sr, "img")));
                b.addProperty("minPrice", Beans.wan(range[0]));
                b.addProperty("maxPrice", Beans.wan(range[1]));
                b.addProperty("online", Store.str(t.newCars, Store.str(sr, "series_id")));
                out.add(b);
            }
            return Reply.ok(Reply.array(out));
        });

        // getBrandHotList(uid, brandId, pageIndex, pageSize) -> PageResponse<NewsBean>: the brand's items, hottest first
        r.get("/api/brand/getBrandHotList", Access.TOKEN_IF_SENT, req -> {
            List<JsonObject> items = t.brandNews(req.text("brandId"), 0);
            items.sort(hottestFirst());
            return t.newsPage(req, items, "pageSize");
        });

        // getBrandHotCommentCarouselList(uid, brandId, top) -> List<BrandCommentBean>: the most liked comments on
        // the brand's items
        r.get("/api/brand/getBrandHotCommentCarouselList", Access.TOKEN_IF_SENT, req -> {
            List<ArticleRoutes.Comment> list = t.brandComments(req.text("brandId"));
            list.sort(Comparator.comparingInt((ArticleRoutes.Comment c) -> -c.diggers.size())
                    .thenComparing((ArticleRoutes.Comment c) -> c.time, Comparator.reverseOrder()));
            int top = req.intParam("top", 6);
            List<JsonElement> out = new ArrayList<>();
            for (int i = 0; i < list.size() && i < top; i++) {
                out.add(t.brandComment(list.get(i), req.viewer()));
            }
            return Reply.ok(Reply.array(out));
        });

        // getBrandHotCommentFocusList(uid, brandId, pageIndex, pageSize) -> PageResponse<BrandCommentBean>: the
        // comments on the brand's items, newest first
        r.get("/api/brand/getBrandHotCommentFocusList", Access.TOKEN_IF_SENT, req -> {
            List<ArticleRoutes.Comment> list = t.brandComments(req.text("brandId"));
            list.sort(Comparator.comparing((ArticleRoutes.Comment c) -> c.time).reversed());
            String viewer = req.viewer();
            return Reply.ok(Reply.page(list, req.intParam("pageIndex", 1), req.intParam("pageSize", 20),
                    c -> t.brandComment(c, viewer)));
        });

        // getBrandHomeCommunityList(uid, brandId, type, pageIndex, pageSize) -> PageResponse<CarRimBean>: the
        // brand's circles (its own or its series'), type 1 newest first, else most members first
        r.get("/api/brand/getBrandHomeCommunityList", Access.TOKEN_IF_SENT, req -> {
            List<JsonObject> circles = t.brandCircles(req.text("brandId"));
            if (req.intParam("type", 0) == 1) {
                circles.sort(Comparator.comparingInt((JsonObject c) -> Store.num(c, "id")).reversed());
            } else {
                circles.sort(Comparator.comparingInt((JsonObject c) -> -s.members(Store.str(c, "id")).size()));
            }
            String viewer = req.viewer();
            return Reply.ok(Reply.page(circles, req.intParam("pageIndex", 1), req.intParam("pageSize", 20),
                    c -> Beans.circle(s, c, viewer)));
        });

        // getContentListByBrand(uid, brandId, newsType, pageIndex, pagesSize) -> PageResponse<NewsBean>: the
        // brand's items of the type (0: all), newest first
        r.get("/api/brand/getContentListByBrand", Access.TOKEN_IF_SENT, req -> {
            List<JsonObject> items = t.brandNews(req.text("brandId"), req.intParam("newsType", 0));
            items.sort(HomeRoutes::newestFirst);
            return t.newsPage(req, items, "pagesSize");
        });

        // getBrandContentList(uid, brandId, newsType, orderby, title, pageIndex, pagesSize) -> PageResponse<NewsBean>:
        // the brand's items of the type whose title holds title; orderby "1" hottest first, else newest first
        r.get("/api/brand/getBrandContentList", Access.TOKEN_IF_SENT, req -> {
            String title = req.text("title");
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject n : t.brandNews(req.text("brandId"), req.intParam("newsType", 0))) {
                if (Store.str(n, "title").contains(title)) {
                    items.add(n);
                }
            }
            items.sort("1".equals(req.text("orderby")) ? hottestFirst() : HomeRoutes::newestFirst);
            return t.newsPage(req, items, "pagesSize");
        });

        // getBrandCommunityContentList(uid, brandId, orderby, pageIndex, pageSize) -> PageResponse<NewsBean>: the
        // items posted in the brand's circles; orderby "1" hottest first, else newest first
        r.get("/api/brand/getBrandCommunityContentList", Access.TOKEN_IF_SENT, req -> {
            Set<String> circleIds = new LinkedHashSet<>();
            for (JsonObject c : t.brandCircles(req.text("brandId"))) {
                circleIds.add(Store.str(c, "id"));
            }
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject n : s.news) {
                for (String id : Store.strings(n, "circles")) {
                    if (circleIds.contains(id)) {
                        items.add(n);
                        break;
                    }
                }
            }
            items.sort("1".equals(req.text("orderby")) ? hottestFirst() : HomeRoutes::newestFirst);
            return t.newsPage(req, items, "pageSize");
        });

        // getBrandNCAPList(uid, brandId, type) -> List<BrandCollideBean>: the brand's crash tests with their videos
        r.get("/api/brand/getBrandNCAPList", Access.TOKEN_IF_SENT, req -> {
            JsonArray out = new JsonArray();
            JsonElement tests = t.ncap.get(req.text("brandId"));
            if (tests != null && tests.isJsonArray()) {
                for (JsonElement e : tests.getAsJsonArray()) {
                    JsonObject test = e.getAsJsonObject();
                    JsonArray videos = new JsonArray();
                    for (JsonObject v : Store.objects(test, "videos")) {
                        JsonObject n = s.newsItem(Store.str(v, "tId"));
                        List<String> channels = Store.strings(n, "channels");
                        JsonObject b = new JsonObject();
                        b.addProperty("id", Store.num(v, "tId"));
                        b.addProperty("sType", Store.str(v, "sType"));
                        b.addProperty("ncaptype", Store.str(test, "ncaptype"));
                        b.addProperty("cover", s.url(Store.str(v, "cover")));
                        b.addProperty("url", s.url(Store.str(v, "url")));
                        b.addProperty("duration", Store.str(v, "duration"));
                        b.addProperty("result", Store.str(v, "result"));
                        b.addProperty("start", Store.str(v, "start"));
                        b.addProperty("fId", channels.isEmpty() ? 0 : Integer.parseInt(channels.get(0)));
                        b.addProperty("tId", Store.num(v, "tId"));
                        b.addProperty("pId", 0);
                        videos.add(b);
                    }
                    JsonObject bean = new JsonObject();
                    bean.add("ncapvideolist", videos);
                    out.add(bean);
                }
            }
            return Reply.ok(out);
        });

        // getBrandRecallCollectList(uid, brandId, seriesId, officialTime, title, pageIndex, pagesSize) ->
        // PageResponse<NewsBean>: the brand's recall notices, of the series ("0": any), published in officialTime
        // (a yyyy or yyyy-MM prefix, "" any), whose title holds title; newest first
        r.get("/api/brand/getBrandRecallCollectList", Access.TOKEN_IF_SENT, req -> {
            String seriesId = req.text("seriesId");
            String time = req.text("officialTime").replace('-', '/');
            String title = req.text("title");
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject n : t.brandNews(req.text("brandId"), 0)) {
                if (Store.strings(n, "label").contains("召回")
                        && (seriesId.isEmpty() || "0".equals(seriesId) || Store.strings(n, "seriesIds").contains(seriesId))
                        && Store.str(n, "publishTime").startsWith(time)
                        && Store.str(n, "title").contains(title)) {
                    items.add(n);
                }
            }
            items.sort(HomeRoutes::newestFirst);
            return t.newsPage(req, items, "pagesSize");
        });

        // getBrandActivityList(uid, brandId, pageIndex, pagesSize) -> PageResponse<NewsBean>: the brand's events,
        // newest first
        r.get("/api/brand/getBrandActivityList", Access.TOKEN_IF_SENT, req -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject n : t.brandNews(req.text("brandId"), 0)) {
                if (Store.strings(n, "label").contains("活动")) {
                    items.add(n);
                }
            }
            items.sort(HomeRoutes::newestFirst);
            return t.newsPage(req, items, "pagesSize");
        });
    }

    // ---- sales queries

    /** Stype 0: the series' sales in month Date (the latest when none), most sold first. */
    private Reply rough(Request req) {
        String month = req.text("Date").isEmpty() && !months.isEmpty() ? months.get(months.size() - 1) : req.text("Date");
        int index = months.indexOf(month);
        if (index < 0) {
            return Reply.fail("暂无该月销量数据");
        }
        List<JsonObject> list = salesSeries(null);
        list.sort(Comparator.comparingInt((JsonObject sr) -> -salesOf(sr, index)));
        JsonArray data = new JsonArray();
        for (JsonObject sr : list) {
            JsonObject item = new JsonObject();
            item.addProperty("name", Store.str(sr, "series_name"));
            item.addProperty("sales", salesOf(sr, index));
            data.add(item);
        }
        JsonObject out = new JsonObject();
        out.addProperty("date", month);
        out.add("data", data);
        return Reply.ok(out);
    }

    /** Stype 1: the monthly sales of the series of level type (every series for none) from startDate to endDate. */
    private Reply single(Request req) {
        List<Integer> indexes = monthRange(req.text("startDate"), req.text("endDate"));
        if (indexes == null) {
            return Reply.fail("统计时间不正确");
        }
        String type = req.text("type");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject sr : salesSeries(null)) {
            if (type.isEmpty() || type.equals(Store.str(sr, "level")) || type.equals(Store.str(sr, "energy"))) {
                list.add(sr);
            }
        }
        if (list.isEmpty()) {
            return Reply.fail("暂无该类型的销量数据");
        }
        JsonArray monthData = new JsonArray();
        JsonArray salesData = new JsonArray();
        for (int i : indexes) {
            monthData.add(months.get(i));
            int sum = 0;
            for (JsonObject sr : list) {
                sum += salesOf(sr, i);
            }
            salesData.add(sum);
        }
        JsonObject out = new JsonObject();
        out.addProperty("name", type.isEmpty() ? "全部" : type);
        out.add("month_data", monthData);
        out.add("sales_data", salesData);
        return Reply.ok(out);
    }

    /** Stype 2: every month's sales of series seriesId. */
    private Reply history(Request req) {
        JsonObject sr = series(req.text("seriesId"));
        if (sr == null || !sales.has(Store.str(sr, "series_id"))) {
            return Reply.fail("暂无该车系的销量数据");
        }
        JsonArray monthData = new JsonArray();
        JsonArray salesData = new JsonArray();
        for (int i = 0; i < months.size(); i++) {
            monthData.add(months.get(i));
            salesData.add(salesOf(sr, i));
        }
        JsonObject out = new JsonObject();
        out.addProperty("series_name", Store.str(sr, "series_name"));
        out.add("month_data", monthData);
        out.add("sales_data", salesData);
        return Reply.ok(out);
    }

    /** Stype 3: the monthly sales of the brands, makers or series compared: month_data latest month first (the
     * comparison screen turns it round before pairing it with the sales), sales_data oldest month first. */
    private Reply contrast(Request req) {
        List<Integer> indexes = monthRange(req.text("startDate"), req.text("endDate"));
        if (indexes == null) {
            return Reply.fail("统计时间不正确");
        }
        List<String[]> items = compared(req);
        if (items.isEmpty()) {
            return Reply.fail("请选择对比项");
        }
        JsonArray monthData = new JsonArray();
        for (int k = indexes.size() - 1; k >= 0; k--) {
            monthData.add(months.get(indexes.get(k)));
        }
        JsonArray data = new JsonArray();
        for (String[] item : items) {
            JsonArray salesData = new JsonArray();
            for (int i : indexes) {
                salesData.add(salesOfItem(item, Arrays.asList(i)));
            }
            JsonObject d = new JsonObject();
            d.addProperty("name", item[1]);
            d.add("sales_data", salesData);
            data.add(d);
        }
        JsonObject out = new JsonObject();
        out.add("month_data", monthData);
        out.add("data", data);
        return Reply.ok(out);
    }

    /** Stype 4: the series ranked by their sales in month date (the latest when none), of one level (level), with
     * the sales in their text. */
    private Reply ranking(Request req) {
        String month = req.text("date").isEmpty() && !months.isEmpty() ? months.get(months.size() - 1) : req.text("date");
        int index = months.indexOf(month);
        if (index < 0) {
            return Reply.fail("暂无该月销量数据");
        }
        String level = req.text("level");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject sr : salesSeries(null)) {
            if (level.isEmpty() || level.equals(Store.str(sr, "level"))) {
                list.add(sr);
            }
        }
        list.sort(Comparator.comparingInt((JsonObject sr) -> -salesOf(sr, index)));
        return Reply.ok(Reply.page(list, req.intParam("pageIndex", 1), req.intParam("pageSize", 20), sr -> {
            JsonObject b = Beans.carSeries(s, sr);
            b.addProperty("text", String.valueOf(salesOf(sr, index)));
            return b;
        }));
    }

    /** Stype 5: the sales from startDate to endDate of the car picked and its peers (series of the same level,
     * makers or brands of the same country), with each one's share of their sum; most sold first. */
    private Reply percent(Request req) {
        List<Integer> indexes = monthRange(req.text("startDate"), req.text("endDate"));
        if (indexes == null) {
            return Reply.fail("统计时间不正确");
        }
        List<String[]> picked = compared(req);
        if (picked.isEmpty()) {
            return Reply.fail("请选择车型");
        }
        String[] car = picked.get(0);
        List<String[]> peers = new ArrayList<>();
        if ("series".equals(car[0])) {
            String level = Store.str(series(car[2]), "level");
            for (JsonObject sr : salesSeries(null)) {
                if (level.equals(Store.str(sr, "level"))) {
                    peers.add(new String[]{"series", Store.str(sr, "series_name"), Store.str(sr, "series_id")});
                }
            }
        } else {
            String country = Store.str(brandCountry, car[0].equals("vendor") ? brandOfVendor(car[2]) : car[2]);
            Set<String> seen = new LinkedHashSet<>();
            for (JsonObject sr : salesSeries(null)) {
                String brandId = Store.str(sr, "brand_id");
                if (!country.equals(Store.str(brandCountry, brandId))) {
                    continue;
                }
                if (car[0].equals("vendor")) {
                    if (seen.add(Store.str(sr, "series_group_id"))) {
                        peers.add(new String[]{"vendor", Store.str(sr, "series_group_name"), Store.str(sr, "series_group_id")});
                    }
                } else if (seen.add(brandId)) {
                    peers.add(new String[]{"brand", Store.str(s.brand(brandId), "brand_name"), brandId});
                }
            }
        }
        int total = 0;
        List<int[]> amounts = new ArrayList<>();
        for (int i = 0; i < peers.size(); i++) {
            int amount = salesOfItem(peers.get(i), indexes);
            amounts.add(new int[]{i, amount});
            total += amount;
        }
        amounts.sort(Comparator.comparingInt(a -> -a[1]));
        JsonArray data = new JsonArray();
        for (int[] a : amounts) {
            JsonObject item = new JsonObject();
            item.addProperty("name", peers.get(a[0])[1]);
            item.addProperty("sales", a[1]);
            item.addProperty("percent", String.format(Locale.ROOT, "%.1f", total == 0 ? 0.0 : a[1] * 100.0 / total));
            data.add(item);
        }
        JsonObject out = new JsonObject();
        out.add("data", data);
        return Reply.ok(out);
    }

    /** Stype 7: the brands, their makers and series with sales on record, of a country (country) and a level
     * (level) when given; the brand, maker or series groups given keep only those. */
    private Reply percentConfig(Request req) {
        List<String> brandGroup = split(req.text("brandGroup"));
        List<String> vendorGroup = split(req.text("vendorGroup"));
        List<String> seriesGroup = split(req.text("seriesGroup"));
        String country = req.text("country");
        String level = req.text("level");
        JsonArray brands = new JsonArray();
        for (JsonObject b : s.brands) {
            String brandId = Store.str(b, "brand_id");
            if ((!brandGroup.isEmpty() && !brandGroup.contains(brandId))
                    || (!country.isEmpty() && !country.equals(Store.str(brandCountry, brandId)))) {
                continue;
            }
            Map<String, JsonObject> groups = new LinkedHashMap<>();
            for (JsonObject sr : salesSeries(brandId)) {
                String groupId = Store.str(sr, "series_group_id");
                if ((!vendorGroup.isEmpty() && !vendorGroup.contains(groupId))
                        || (!seriesGroup.isEmpty() && !seriesGroup.contains(Store.str(sr, "series_id")))
                        || (!level.isEmpty() && !level.equals(Store.str(sr, "level")))) {
                    continue;
                }
                JsonObject g = groups.get(groupId);
                if (g == null) {
                    g = new JsonObject();
                    g.addProperty("series_group_id", groupId);
                    g.addProperty("series_group_name", Store.str(sr, "series_group_name"));
                    g.add("subset", new JsonArray());
                    groups.put(groupId, g);
                }
                JsonObject series = new JsonObject();
                series.addProperty("series_id", Store.str(sr, "series_id"));
                series.addProperty("series_name", Store.str(sr, "series_name"));
                g.getAsJsonArray("subset").add(series);
            }
            if (groups.isEmpty()) {
                continue;
            }
            JsonObject brand = new JsonObject();
            brand.addProperty("brand_id", brandId);
            brand.addProperty("brand_name", Store.str(b, "brand_name"));
            brand.addProperty("brand_country", Store.str(brandCountry, brandId));
            brand.addProperty("brand_icon", s.url(Store.str(b, "icon")));
            brand.add("subset", Reply.array(new ArrayList<>(groups.values())));
            brands.add(brand);
        }
        JsonObject out = new JsonObject();
        out.add("brand", brands);
        return Reply.ok(out);
    }

    /** The cars named by seriesGroup, else vendorGroup, else brandGroup (ids joined by "|"): {kind, name, id}. */
    private List<String[]> compared(Request req) {
        List<String[]> items = new ArrayList<>();
        List<String> seriesGroup = split(req.text("seriesGroup"));
        List<String> vendorGroup = split(req.text("vendorGroup"));
        List<String> brandGroup = split(req.text("brandGroup"));
        if (!seriesGroup.isEmpty()) {
            for (String id : seriesGroup) {
                JsonObject sr = series(id);
                if (sr != null) {
                    items.add(new String[]{"series", Store.str(sr, "series_name"), id});
                }
            }
        } else if (!vendorGroup.isEmpty()) {
            for (String id : vendorGroup) {
                JsonObject sr = Store.byKey(s.series, "series_group_id", id);
                if (sr != null) {
                    items.add(new String[]{"vendor", Store.str(sr, "series_group_name"), id});
                }
            }
        } else {
            for (String id : brandGroup) {
                JsonObject b = s.brand(id);
                if (b != null) {
                    items.add(new String[]{"brand", Store.str(b, "brand_name"), id});
                }
            }
        }
        return items;
    }

    private int salesOfItem(String[] item, List<Integer> indexes) {
        int sum = 0;
        for (JsonObject sr : salesSeries(null)) {
            String key = "series".equals(item[0]) ? "series_id" : "vendor".equals(item[0]) ? "series_group_id" : "brand_id";
            if (item[2].equals(Store.str(sr, key))) {
                for (int i : indexes) {
                    sum += salesOf(sr, i);
                }
            }
        }
        return sum;
    }

    private String brandOfVendor(String groupId) {
        return Store.str(Store.byKey(s.series, "series_group_id", groupId), "brand_id");
    }

    /** The month indexes from start to end (yyyy-MM, both on record; the latest month for both when none), or
     * null when they are not on record or start is after end. */
    private List<Integer> monthRange(String start, String end) {
        if (months.isEmpty()) {
            return null;
        }
        int from = start.isEmpty() ? months.size() - 1 : months.indexOf(start);
        int to = end.isEmpty() ? months.size() - 1 : months.indexOf(end);
        if (from < 0 || to < 0 || from > to) {
            return null;
        }
        List<Integer> out = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            out.add(i);
        }
        return out;
    }

    private int salesOf(JsonObject sr, int monthIndex) {
        JsonElement e = sales.get(Store.str(sr, "series_id"));
        if (e == null || !e.isJsonArray() || monthIndex >= e.getAsJsonArray().size()) {
            return 0;
        }
        return e.getAsJsonArray().get(monthIndex).getAsInt();
    }

    /** series id -> its sales in the latest month on record: the one figure of a series' sales that the series
     * detail and the search page show. */
    static Map<String, Integer> latestSales() {
        Map<String, Integer> out = new HashMap<>();
        for (Map.Entry<String, JsonElement> e : object(Store.readSeed(SEED), "sales").entrySet()) {
            JsonArray months = e.getValue().getAsJsonArray();
            out.put(e.getKey(), months.get(months.size() - 1).getAsInt());
        }
        return out;
    }

    /** The series with sales on record, of the brand (every brand for null). */
    private List<JsonObject> salesSeries(String brandId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject sr : s.series) {
            if (sales.has(Store.str(sr, "series_id")) && (brandId == null || brandId.equals(Store.str(sr, "brand_id")))) {
                out.add(sr);
            }
        }
        return out;
    }

    // ---- cars

    private JsonObject series(String id) {
        return Store.byKey(s.series, "series_id", id);
    }

    /** The distinct values of a series field, as {name, value} items. */
    private List<JsonObject> distinct(String key) {
        List<JsonObject> out = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        for (JsonObject sr : s.series) {
            String v = Store.str(sr, key);
            if (!v.isEmpty() && seen.add(v)) {
                out.add(item(v, v));
            }
        }
        return out;
    }

    private List<JsonObject> offroadSeries() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject sr : s.series) {
            if (offroad.has(Store.str(sr, "series_id"))) {
                out.add(sr);
            }
        }
        return out;
    }

    /** CarBuyWithoutLossBean: the model's deal price and its drop from the guide price (10k yuan, and as a rate). */
    private JsonObject withoutLoss(JsonObject sr, JsonObject m) {
        JsonObject extra = object(models, Store.str(m, "model_id"));
        double guide = Store.decimal(m, "guide_price") / 10000.0;
        double deal = extra.has("transaction_price") ? Store.decimal(extra, "transaction_price") : guide;
        String liter = Store.str(extra, "liter");
        JsonObject b = new JsonObject();
        b.addProperty("model_id", Store.str(m, "model_id"));
        b.addProperty("model_name", Store.str(sr, "series_name") + " " + Store.str(m, "model_name"));
        b.addProperty("img", s.url(Store.str(sr, "img")));
        b.addProperty("level_name", Store.str(sr, "level"));
        b.addProperty("liter", liter.isEmpty() || Store.decimal(extra, "liter") == 0 ? "0" : liter + "L");
        b.addProperty("transaction_price", String.format(Locale.ROOT, "%.2f", deal));
        b.addProperty("reduction_amount", String.format(Locale.ROOT, "%.2f", guide - deal));
        b.addProperty("reduction_range", String.format(Locale.ROOT, "%.4f", guide == 0 ? 0 : (guide - deal) / guide));
        return b;
    }

    // ---- dealers

    /** The dealers of the series' brand in the city (a name holding or held by cityName; every city for ""). */
    private List<JsonObject> dealersOf(JsonObject sr, String cityName) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : dealers) {
            String city = Store.str(d, "city");
            if (Store.strings(d, "brands").contains(Store.str(sr, "brand_id"))
                    && (cityName.isEmpty() || cityName.contains(city) || city.contains(cityName))) {
                out.add(d);
            }
        }
        return out;
    }

    /** List<CarDealer1Bean> of the series' dealers in the city. */
    private JsonArray dealerBeans(JsonObject sr, String cityName) {
        JsonArray out = new JsonArray();
        for (JsonObject d : dealersOf(sr, cityName)) {
            JsonObject b = new JsonObject();
            b.addProperty("dealer_id", Store.str(d, "dealer_id"));
            b.addProperty("companySimple", Store.str(d, "name"));
            b.addProperty("address", Store.str(d, "address"));
            b.addProperty("servicePhone", Store.str(d, "phone"));
            b.addProperty("select", false);
            out.add(b);
        }
        return out;
    }

    private int discount(JsonObject dealer, JsonObject sr) {
        return Store.num(object(dealer, "discounts"), Store.str(sr, "series_id"));
    }

    /** CarLowerPriceBean: the guide price less the biggest discount of the city's dealers, in 10k yuan; hidden
     * keeps the first figure and stars the others. */
    private JsonObject lowerPrice(JsonObject sr, JsonObject m, String cityName, boolean hidden) {
        int best = 0;
        for (JsonObject d : dealersOf(sr, cityName)) {
            best = Math.max(best, discount(d, sr));
        }
        String price = String.format(Locale.ROOT, "%.2f万", (Store.decimal(m, "guide_price") - best) / 10000.0);
        if (hidden) {
            price = price.charAt(0) + price.substring(1).replaceAll("\\d", "*");
        }
        JsonObject b = new JsonObject();
        b.addProperty("cityName", cityName.isEmpty() ? "全国" : cityName);
        b.addProperty("price", price);
        return b;
    }

    // ---- brand channels

    /** The content items about the brand (its own or one of its series'), of a type (0: any). */
    private List<JsonObject> brandNews(String brandId, int newsType) {
        Set<String> seriesIds = new LinkedHashSet<>();
        for (JsonObject sr : s.series) {
            if (brandId.equals(Store.str(sr, "brand_id"))) {
                seriesIds.add(Store.str(sr, "series_id"));
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : s.news) {
            if (newsType != 0 && Store.num(n, "newsType") != newsType) {
                continue;
            }
            boolean about = brandId.equals(Store.str(n, "brandId"));
            for (String id : Store.strings(n, "seriesIds")) {
                about |= seriesIds.contains(id);
            }
            if (about && !brandId.isEmpty()) {
                out.add(n);
            }
        }
        return out;
    }

    /** The brand's circles: its own and its series'. */
    private List<JsonObject> brandCircles(String brandId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : s.circles) {
            JsonObject sr = series(Store.str(c, "seriesId"));
            if (!brandId.isEmpty() && (brandId.equals(Store.str(c, "brandId")) || brandId.equals(Store.str(sr, "brand_id")))) {
                out.add(c);
            }
        }
        return out;
    }

    /** The top-level comments (kept by ArticleRoutes) on the brand's items. */
    private List<ArticleRoutes.Comment> brandComments(String brandId) {
        List<ArticleRoutes.Comment> out = new ArrayList<>();
        ArticleRoutes a = ArticleRoutes.of(s);
        if (a == null) {
            return out;
        }
        Set<String> ids = new LinkedHashSet<>();
        for (JsonObject n : brandNews(brandId, 0)) {
            ids.add(Store.str(n, "id"));
        }
        for (ArticleRoutes.Comment c : a.comments) {
            if (c.root == 0 && ids.contains(c.contentId)) {
                out.add(c);
            }
        }
        return out;
    }

    /** BrandCommentBean: the item commented on and the comment. */
    private JsonObject brandComment(ArticleRoutes.Comment c, String viewer) {
        JsonObject n = s.newsItem(c.contentId);
        JsonObject author = s.user(c.authorId);
        JsonObject comment = new JsonObject();
        comment.addProperty("pid", c.pid);
        comment.addProperty("contentid", Store.num(n, "id"));
        comment.addProperty("tid", Store.num(n, "id"));
        comment.addProperty("newsType", Store.num(n, "newsType"));
        comment.addProperty("title", Store.str(n, "title"));
        comment.addProperty("message", c.message);
        comment.addProperty("postdatetime", c.time);
        comment.addProperty("authorId", c.authorId);
        comment.addProperty("authorName", Store.str(author, "nickname"));
        comment.addProperty("avatarUrl", s.url(Store.str(author, "avatarurl")));
        comment.addProperty("digg", c.diggers.size());
        comment.addProperty("isDigg", viewer != null && c.diggers.contains(viewer));
        JsonObject b = new JsonObject();
        b.add("contentInfo", Beans.news(s, n, viewer));
        b.add("commentInfo", comment);
        return b;
    }

    private Reply newsPage(Request req, List<JsonObject> items, String sizeKey) {
        String viewer = req.viewer();
        return Reply.ok(Reply.page(items, req.intParam("pageIndex", 1), req.intParam(sizeKey, 20),
                n -> Beans.news(s, n, viewer)));
    }

    /** The hottest (CircleRoutes.heat) first, then the newest. */
    private static Comparator<JsonObject> hottestFirst() {
        return Comparator.comparingInt(CircleRoutes::heat).reversed().thenComparing(HomeRoutes::newestFirst);
    }

    // ---- JSON helpers

    /** Whether a value lies in a "min-max" range: [min, max), or [min, max] when inclusive. */
    private static boolean inRange(String range, double value, boolean inclusive) {
        String[] parts = range.split("-");
        if (parts.length != 2) {
            return false;
        }
        try {
            double min = Double.parseDouble(parts[0].trim());
            double max = Double.parseDouble(parts[1].trim());
            return value >= min && (inclusive ? value <= max : value < max);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** A selection price "min-max" (10k yuan): a max of 125 or more has no upper bound. */
    private static boolean inSelectionPrice(String range, double wan) {
        String[] parts = range.split("-");
        if (parts.length == 2 && parts[1].trim().matches("\\d+(\\.\\d+)?") && Double.parseDouble(parts[1].trim()) >= 125) {
            return inRange(parts[0].trim() + "-1000000", wan, false);
        }
        return inRange(range, wan, false);
    }

    /** {name, value: [items]} (CarSaleConditionBean, CarHardcoreConditionBean). */
    private static JsonObject condition(String name, List<JsonObject> values) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.add("value", Reply.array(values));
        return o;
    }

    /** CarSelectionData.Group. */
    private static JsonObject group(String name, String key, List<JsonObject> options) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("key", key);
        o.add("list", Reply.array(options));
        return o;
    }
}
