package bd.gov.bpdb.bidyutsheba

import stubserver.StubServer

/**
 * The replacement server for the tests. The app's Api reads `bidyutsheba.base` once, so the first
 * start sets it and later starts reuse that port; [fresh] gives the seeded state again.
 */
object TestServer {
    private var server: StubServer? = null

    fun fresh(seed: String? = null): StubServer {
        val old = server
        old?.stop()
        val s = StubServer.start(old?.port() ?: 0, seed)
        System.setProperty("bidyutsheba.base", s.base())
        server = s
        return s
    }
}
