// Part of the server stand-in (see StubServer): the commands of ngjspp (ngjspp/cmd/*), on in-memory state.
package server;

class SppCommands {
    static void register(StubServer server) throws Exception {
    }
}
