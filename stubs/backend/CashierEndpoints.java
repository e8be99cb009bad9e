// Stand-in backend: the cashier: residents' charges, orders, payments and bills.
package backend;

class CashierEndpoints {

    static void register(BackendServer s) {
    }
}
