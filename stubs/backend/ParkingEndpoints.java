// Stand-in backend: garages, parking spaces and vehicles.
package backend;

class ParkingEndpoints {

    static void register(BackendServer s) {
    }
}
