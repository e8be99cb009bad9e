// Stand-in backend: work orders, workers and their progress.
package backend;

class WorkOrderEndpoints {

    static void register(BackendServer s) {
    }
}
