/* Stand-in for the app's backend (the real one can't be had): the routing table. Each route is an HTTP method, a
 * path pattern (ApiService's path; "{name}" matches one path piece and becomes a parameter), who may call it and
 * its handler. Areas add their routes in their register(Router, Store) method. */
package standin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Router {

    /** Who may call a route. */
    enum Access {
        /** Anyone; a token sent along is not looked at (static data, SMS code, login, upload). */
        OPEN,
        /** Anyone, but a token sent along must be one the server issued, else the answer is 401. */
        TOKEN_IF_SENT,
        /** Only with a token the server issued, else the answer is 401. */
        TOKEN
    }

    interface Handler {
        Reply handle(Request req) throws Exception;
    }

    static final class Route {
        final String method;
        final Access access;
        final Handler handler;
        private final Pattern pattern;
        private final List<String> names = new ArrayList<>();

        Route(String method, String path, Access access, Handler handler) {
            this.method = method;
            this.access = access;
            this.handler = handler;
            StringBuilder regex = new StringBuilder();
            Matcher m = Pattern.compile("\\{([A-Za-z0-9_]+)}").matcher(path);
            int last = 0;
            while (m.find()) {
                regex.append(Pattern.quote(path.substring(last, m.start()))).append("([^/]+?)");
                names.add(m.group(1));
                last = m.end();
            }
            regex.append(Pattern.quote(path.substring(last)));
            pattern = Pattern.compile(regex.toString());
        }

        boolean matches(String requestPath, Request req) {
            Matcher m = pattern.matcher(requestPath);
            if (!m.matches()) {
                return false;
            }
            if (req != null) {
                for (int i = 0; i < names.size(); i++) {
                    req.pathVars.put(names.get(i), m.group(i + 1));
                }
            }
            return true;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    Router get(String path, Access access, Handler handler) {
        return add("GET", path, access, handler);
    }

    Router post(String path, Access access, Handler handler) {
        return add("POST", path, access, handler);
    }

    Router put(String path, Access access, Handler handler) {
        return add("PUT", path, access, handler);
    }

    Router delete(String path, Access access, Handler handler) {
        return add("DELETE", path, access, handler);
    }

    Router add(String method, String path, Access access, Handler handler) {
        String p = path.trim().startsWith("/") ? path.trim() : "/" + path.trim();
        routes.add(new Route(method, p, access, handler));
        return this;
    }

    /** The route for the request (its path variables are put into the request), or null. */
    Route find(Request req) {
        for (Route r : routes) {
            if (r.method.equals(req.method) && r.matches(req.path, req)) {
                return r;
            }
        }
        return null;
    }

    /** Whether some route has this path under another method. */
    boolean knowsPath(String path) {
        for (Route r : routes) {
            if (r.matches(path, null)) {
                return true;
            }
        }
        return false;
    }
}
