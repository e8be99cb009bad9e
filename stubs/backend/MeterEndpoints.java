// Stand-in backend: meter reading and its history.
package backend;

class MeterEndpoints {

    static void register(BackendServer s) {
    }
}
