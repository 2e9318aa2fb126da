/* Stand-in for the app's backend (the real one can't be had): the endpoints of car tools: buying cost, sales, rankings, selection, dealers and brand channels. */
package standin.server;

final class CarToolRoutes {

    private CarToolRoutes() {
    }

    static void register(Router r, Store s) {
    }
}
