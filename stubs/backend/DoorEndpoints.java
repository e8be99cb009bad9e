// Stand-in backend: Bluetooth doors, face devices and door logs.
package backend;

class DoorEndpoints {

    static void register(BackendServer s) {
    }
}
