/*
 * Checks the session's role and permission rules, how API error bodies are read, the logout on a
 * 401 answer and the tax arithmetic, using no screen beyond a bare LoginActivity. Sessions are
 * built straight from user JSON, so each check sees only the fields written there.
 */
package com.elnonix.manager

import com.elnonix.manager.data.SessionManager
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.TaxRule
import com.elnonix.manager.data.models.User
import com.elnonix.manager.ui.login.LoginActivity
import com.elnonix.manager.util.TaxHelper
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class DataLayerTest : BackendTest() {

    /**
     * init comes before saveUser; the tests rely on a later saveUser replacing the user saved
     * before it.
     */
    private fun session(json: String) {
        SessionManager.init(context)
        SessionManager.saveUser(Gson().fromJson(json, User::class.java))
    }

    @Test
    fun superAdminIsRecognisedByRoleNameAloneAndPassesEveryCheck() {
        // The role name super_admin alone, with no permission list, passes any permission check.
        session("""{"id":7,"username":"boss","role_names":["super_admin"]}""")
        assertTrue(SessionManager.isSuperAdmin() && SessionManager.hasPermission("delete admins"))
        // The username "admin" or the id 1 without the role gives no super admin rights
        session("""{"id":8,"username":"Admin","role_names":["Agent"]}""")
        assertFalse(SessionManager.isSuperAdmin || SessionManager.hasPermission("delete admins"))
        session("""{"id":1,"username":"root","role_names":[]}""")
        assertFalse(SessionManager.isSuperAdmin())
    }

    @Test
    fun limitedAdminHasOnlyItsPermissions() {
        // Permissions come from all_permissions; hasAnyPermission passes when at least one of the
        // given names is held.
        session("""{"id":2,"username":"agent","role_names":["Agent"],"all_permissions":["view support tickets"]}""")
        assertFalse(SessionManager.isSuperAdmin())
        assertTrue(SessionManager.hasPermission("view support tickets"))
        assertFalse(SessionManager.hasPermission("view admins"))
        assertTrue(SessionManager.hasAnyPermission("view admins", "view support tickets"))
        assertFalse(SessionManager.hasAnyPermission("view admins", "create admins"))
    }

    @Test
    fun apiErrorsAreReadFromErrorsThenMessageThenCode() {
        // The activity is built but not created; parseApiError is called on it directly.
        val activity = Robolectric.buildActivity(LoginActivity::class.java).get()
        // Field errors are joined with a newline in field order; a message is used for 422, while
        // 404, 403 and 402 map to the app's own strings whatever the body, even non-JSON or null.
        assertEquals("name taken\nphone bad", activity.parseApiError("""{"errors":{"name":["name taken"],"phone":["phone bad"]}}"""))
        assertEquals("Plan is archived", activity.parseApiError("""{"message":"Plan is archived"}""", 422))
        assertEquals(activity.getString(R.string.error_not_found), activity.parseApiError("""{"message":"Plan not found"}""", 404))
        assertEquals(activity.getString(R.string.error_forbidden), activity.parseApiError("not json", 403))
        assertEquals(activity.getString(R.string.error_insufficient_balance), activity.parseApiError(null, 402))
    }

    @Test
    fun unauthorisedAnswerToASignedInCallLogsOut() {
        var loggedOut = false
        // onLogout is replaced by a flag; the token was never issued by the server, so getProfile
        // gets 401 and the client must call the hook.
        ApiClient.onLogout = { loggedOut = true }
        ApiClient.authToken = "revoked-token"
        val response = runBlocking { ApiClient.api.getProfile() }
        assertEquals(401, response.code())
        assertTrue(loggedOut)
    }

    @Test
    fun taxesAreAddedOnTopOrBackedOutOfTheAmount() {
        val vat = TaxRule(id = 1, name = "VAT", rate = 14.0)
        val exclusive = TaxHelper.calculate(100.0, listOf(vat))
        // Exclusive mode adds on top: 14% of 100 gives 114.
        assertEquals(114.0, exclusive.totalAmount, 0.001)
        val inclusive = TaxHelper.calculate(114.0, listOf(vat.copy(calculationMode = "inclusive")))
        // Inclusive mode backs the tax out: 114 / 1.14 = 100, leaving 14 of tax.
        assertEquals(100.0, inclusive.subtotalAmount, 0.001)
        assertEquals(14.0, inclusive.taxAmount, 0.001)
        val cappedFixed = TaxHelper.calculate(50.0, listOf(TaxRule(id = 2, name = "Stamp", type = "fixed", rate = 80.0, calculationMode = "inclusive")))
        // A fixed inclusive tax of 80 on an amount of 50 is capped at the amount, so the tax is
        // 50.
        assertEquals(50.0, cappedFixed.taxAmount, 0.001)
        val combined = TaxHelper.calculate(130.0, listOf(
            TaxRule(id = 2, name = "Stamp", type = "fixed", rate = 10.0, calculationMode = "inclusive"),
            TaxRule(id = 3, name = "Levy", rate = 20.0, calculationMode = "inclusive")))
        // The fixed 10 comes off first and the percentage is then backed out: 130 - 10 = 120, 120
        // / 1.2 = 100; the applied ids keep the rule order.
        assertEquals(100.0, combined.subtotalAmount, 0.001)
        assertEquals(listOf(2, 3), combined.appliedTaxIds)
    }
}
