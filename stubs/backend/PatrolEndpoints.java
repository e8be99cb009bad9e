// Stand-in backend: patrol tasks, checkpoints, inspection records and position reports.
package backend;

class PatrolEndpoints {

    static void register(BackendServer s) {
    }
}
