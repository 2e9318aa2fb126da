/* Stand-in for the app's backend (the real one can't be had): the endpoints of video details, questions and answers, and search. */
package standin.server;

final class QaRoutes {

    private QaRoutes() {
    }

    static void register(Router r, Store s) {
    }
}
