/* Stand-in for the app's backend (the real one can't be had): the endpoints of the user's own pages: history, collections, follows, fans, messages and settings. */
package standin.server;

final class MineRoutes {

    private MineRoutes() {
    }

    static void register(Router r, Store s) {
    }
}
