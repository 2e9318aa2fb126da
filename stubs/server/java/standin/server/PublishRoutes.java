/* Stand-in for the app's backend (the real one can't be had): the endpoints of publishing, the creative center and drafts. */
package standin.server;

final class PublishRoutes {

    private PublishRoutes() {
    }

    static void register(Router r, Store s) {
    }
}
