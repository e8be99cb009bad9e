// Stand-in backend: fee, hardware, people-flow, parking and work-order statistics.
package backend;

class StatisticsEndpoints {

    static void register(BackendServer s) {
    }
}
