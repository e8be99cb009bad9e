// Stand-in backend: resident applications under review (owner, family, tenant, unbind).
package backend;

class ReviewEndpoints {

    static void register(BackendServer s) {
    }
}
