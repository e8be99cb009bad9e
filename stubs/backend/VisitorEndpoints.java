// Stand-in backend: visitors, parcels and notices.
package backend;

class VisitorEndpoints {

    static void register(BackendServer s) {
    }
}
