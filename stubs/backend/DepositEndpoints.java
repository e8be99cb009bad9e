// Stand-in backend: deposits and their refunds.
package backend;

class DepositEndpoints {

    static void register(BackendServer s) {
    }
}
