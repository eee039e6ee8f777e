/*
 * Drives the app's Api object directly against one stub server for the whole class, covering
 * logins and their error messages, the first-time activation chain, registration, feeder status
 * with notices, and the AI answer. The server starts once in the companion, so its state carries
 * over between tests, and each test uses different seeded accounts. Failures are caught as
 * ApiException and compared by message through the error helper.
 */
package bd.gov.bpdb.bidyutsheba.data

import bd.gov.bpdb.bidyutsheba.AppTestRunner
import bd.gov.bpdb.bidyutsheba.TestServer
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith

/** The app's own Api against the replacement server (stubs/server, seeded from seed.json). */
@RunWith(AppTestRunner::class)
class ApiTest {
    companion object {
        /**
         * With no seed, fresh() starts the default state; the password change and activation done
         * in one test stay visible to later tests.
         */
        @BeforeClass @JvmStatic fun server() { TestServer.fresh() }
    }

    /**
     * Returns the ApiException message. If the block succeeds, fail throws an AssertionError,
     * which this catch does not take, so the test fails rather than returning null.
     */
    private fun error(block: suspend () -> Unit): String? = try {
        runBlocking { block() }; fail("no error"); null
    } catch (e: ApiException) { e.message }

    /**
     * A temp file of 64 bytes holding 0 to 63, passed wherever Api needs a photo file.
     */
    private fun photo() = File.createTempFile("meter", ".jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }

    @Test
    fun logInsAndTheirErrors() = runBlocking {
        assertEquals("মিটার নম্বর বা পাসওয়ার্ড সঠিক নয়", error { Api.login("55987654321", "wrong") })
        // The postpaid account 20987654 logs in with a valid password, yet the error must name
        // 551122334455.
        assertTrue(error { Api.login("20987654", "Moved2024", "post") }!!.contains("551122334455-এ সরানো"))
        val post = Api.login("20123456", "Post12345", "post")
        assertTrue(post.postpaid && post.billPhotoOk && post.loggedIn)
        assertTrue(Api.adminLogin("sitakunda.office", "Office@2024").let { it.admin && it.canActivate })
        assertFalse(Api.adminLogin("sitakunda.viewer", "Viewer@2024").canActivate)
    }

    @Test
    fun freshAccountIsActivatedAndReadsStatusAndNotices() = runBlocking {
        val s = Api.login("551234567890", "Start1234")
        // The seeded first login must change its password and has neither identity nor activation;
        // the calls below follow that order.
        assertTrue(s.mustChangePassword && !s.activated && !s.identityDone)
        Api.changePassword(s.token, "Nijer2025x")
        val code = Api.sendOtp(s.token, "01712345678")
        // The code sendOtp returned is handed straight back, as if the user had typed it.
        Api.verifyIdentity(s.token, "01712345678", code, "1987654321")
        Api.activate(s.token, photo(), "551234567890", "ocr", 22.618, 91.662, 8f)
        val again = Api.login("551234567890", "Nijer2025x")
        assertTrue(again.activated && !again.mustChangePassword && again.identityDone)
        // Only the last four digits of the NID 1987654321 come back.
        assertEquals("4321", again.nidLast)

        val st = Api.status(again.token)
        assertEquals("F-03 Sitakunda Bazar", st.feeder!!.name)
        assertTrue(st.feeder!!.on)
        // Kumira's feeder is off; its notice reaches Kumira's consumer only.
        val kumira = Api.login("55987654321", "Bidyut2024")
        assertFalse(Api.status(kumira.token).feeder!!.on)
        assertTrue(Api.notices(kumira.token).any { it.type == NoticeType.OFF && it.title.startsWith("F-07") })
        assertTrue(Api.notices(again.token).none { it.type == NoticeType.OFF })
        assertTrue(Api.notices(again.token).any { it.type == NoticeType.EMERGENCY })
    }

    @Test
    fun registrationIssuesAPasswordThatLogsIn() = runBlocking {
        val reg = Api.regStart("pre", "44012345678")
        assertEquals("Kamal Hossain", reg.name)
        val code = Api.regOtp(reg.token, "01812345678")
        Api.regIdentity(reg.token, "01812345678", code, "1234567890123")
        val password = Api.regFinish(reg.token, photo(), "44012345678", "barcode", 22.62, 91.66, 5f)
        val s = Api.login("44012345678", password)
        assertTrue(s.activated && s.mustChangePassword)
    }

    @Test
    fun aiAnswersAboutTheAccountsFeederFromServerData() = runBlocking {
        val a = Api.ask("55987654321", "আমার ফিডারে বিদ্যুৎ কখন আসবে?")
        assertEquals("feeder", a.intent)
        assertTrue(a.text.contains("F-07 Kumira") && a.text.contains("গাছের ডাল"))
    }
}
