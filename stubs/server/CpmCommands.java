// Part of the server stand-in (see StubServer): the commands of ngjcpm (ngjcpm/cmd/*), on in-memory state.
package server;

class CpmCommands {
    static void register(StubServer server) throws Exception {
    }
}
