// Stand-in backend: the Mine tab, settings, password change and the app update download.
package backend;

class MineEndpoints {

    static void register(BackendServer s) {
    }
}
