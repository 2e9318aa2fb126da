/* Stand-in for the app's backend (the real one can't be had): the file upload server that the Qiniu SDK stand-in
 * posts to (upload.url). POST /upload, multipart with fields token, key and file: the bytes are kept in memory
 * under key and the answer is Qiniu's {"key": ..., "hash": ...}; errors answer {"error": ...} with HTTP 400/401.
 * It also stands in for the image server of the seed's pictures (/img/...): each is a placeholder PNG, one solid
 * circle in a colour of its own address. */
package standin.server;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.Base64;

import javax.imageio.ImageIO;

import standin.server.Router.Access;

final class UploadRoutes {

    private UploadRoutes() {
    }

    static void register(Router r, Store s) {
        r.post("/upload", Access.OPEN, req -> {
            // Only an empty token fails here, whereas Qiniu also checks a token's signature and
            // deadline and answers 401 when either is bad.
            if (req.text("token").isEmpty()) {
                return Reply.raw(401, error("upload token is required"));
            }
            Request.Part file = req.files.get("file");
            if (file == null) {
                return Reply.raw(400, error("file is required"));
            }
            // Qiniu's etag puts a block-size byte before a small file's SHA-1 and then encodes it,
            // so this bare digest never equals it.
            String hash = Base64.getUrlEncoder().withoutPadding()
                    .encodeToString(MessageDigest.getInstance("SHA-1").digest(file.bytes));
            String key = req.text("key").isEmpty() ? hash : req.text("key");
            s.uploads.put(key, new Store.Upload(key, hash, file.contentType, file.bytes));
            JsonObject answer = new JsonObject();
            answer.addProperty("key", key);
            answer.addProperty("hash", hash);
            return Reply.raw(200, answer);
        });

        Router.Handler picture = req -> {
            BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.LIGHT_GRAY);
            g.fillRect(0, 0, 160, 120);
            g.setColor(new Color(req.path.hashCode() & 0xffffff));
            g.fillOval(40, 20, 80, 80);
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return Reply.file("image/png", png.toByteArray());
        };
        r.get("/img/{folder}/{name}", Access.OPEN, picture);
        r.get("/img/{folder}/{id}/{name}", Access.OPEN, picture);
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return o;
    }
}
