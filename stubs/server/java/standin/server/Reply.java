/* Stand-in for the app's backend (the real one can't be had): one answer. App answers are the envelope that
 * car.network.mvp.BaseResponse reads (see /tmp/team/contract.md): success {"code":200,"ok":true,"msg":"success",
 * "errMsg":"","data":P,"items":P}, failure {"code":500,"ok":false,"msg":reason,"errMsg":reason}, token invalid
 * code 401; all with HTTP status 200. raw() answers other shapes (e.g. the upload server's), file() a file. */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.function.Function;

final class Reply {

    final int httpStatus;
    final JsonElement body;
    String contentType = "application/json; charset=utf-8";
    /** A file's bytes, sent instead of body when set (file()). */
    byte[] bytes;

    private Reply(int httpStatus, JsonElement body) {
        this.httpStatus = httpStatus;
        this.body = body;
    }

    /** Success carrying payload (null for none) in both data and items. */
    static Reply ok(JsonElement payload) {
        return envelope(200, true, "success", payload);
    }

    static Reply fail(String reason) {
        return fail(500, reason);
    }

    static Reply fail(int code, String reason) {
        return envelope(code, false, reason, null);
    }

    static Reply tokenInvalid() {
        return fail(401, "token invalid");
    }

    /** A file (e.g. an image), outside the envelope. */
    static Reply file(String contentType, byte[] bytes) {
        Reply reply = new Reply(200, null);
        reply.contentType = contentType;
        reply.bytes = bytes;
        return reply;
    }

    /** Any JSON with the given HTTP status, outside the envelope. */
    static Reply raw(int httpStatus, JsonElement body) {
        return new Reply(httpStatus, body);
    }

    private static Reply envelope(int code, boolean ok, String msg, JsonElement payload) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("ok", ok);
        o.addProperty("msg", msg);
        o.addProperty("errMsg", ok ? "" : msg);
        JsonElement p = payload == null ? JsonNull.INSTANCE : payload;
        o.add("data", p);
        o.add("items", p.deepCopy());
        return new Reply(200, o);
    }

    /**
     * One page of records as a PageResponse: {"list": [beans], "pageIndex", "pageSize", "totalCount", "totalPage"}.
     * pageIndex counts from 1; a pageIndex or pageSize below 1 means 1 and 20. Only the page's records are turned
     * into beans.
     */
    static <T> JsonObject page(List<T> all, int pageIndex, int pageSize, Function<T, JsonElement> toBean) {
        int index = Math.max(1, pageIndex);
        int size = pageSize < 1 ? 20 : pageSize;
        JsonArray list = new JsonArray();
        int from = (index - 1) * size;
        for (int i = from; i < all.size() && i < from + size; i++) {
            list.add(toBean.apply(all.get(i)));
        }
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("pageIndex", index);
        page.addProperty("pageSize", size);
        page.addProperty("totalCount", all.size());
        page.addProperty("totalPage", (all.size() + size - 1) / size);
        return page;
    }

    static JsonArray array(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }
}
