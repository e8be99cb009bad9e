// Stand-in backend: buildings, units, floors, rooms and residents, face registration.
package backend;

class RoomEndpoints {

    static void register(BackendServer s) {
    }
}
