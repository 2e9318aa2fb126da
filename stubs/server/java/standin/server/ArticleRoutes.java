/* Stand-in for the app's backend (the real one can't be had): the endpoints of article detail, comments, likes, collections, follows, authors and reports. */
package standin.server;

final class ArticleRoutes {

    private ArticleRoutes() {
    }

    static void register(Router r, Store s) {
    }
}
