/*
 * Checks that SessionDataStorage keeps a SessionData across separate instances built on the same
 * application context, and that clearing it brings the id back to 0. It also checks that a
 * previously stored cookie survives when a later save carries none.
 */
package com.zaltador.mrtomato.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SessionDataStorageTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun savedSessionIsReadBackByANewStorageAndClearedFromDisk() {
        SessionDataStorage(context).saveSessionData(SessionData(id = 7, email = "a@b.c", cookie = "token-1"))

        val reread = SessionDataStorage(context).getSessionData()
        assertEquals(7, reread.id)
        assertEquals("token-1", reread.cookie)

        SessionDataStorage(context).clearSessionData()
        assertEquals(0, SessionDataStorage(context).getSessionData().id)
    }

    @Test
    fun dataWithoutACookieKeepsTheStoredCookie() {
        val storage = SessionDataStorage(context)
        storage.saveSessionData(SessionData(id = 1, cookie = "token-2"))
        // This save has no cookie; the assertions below require the stored cookie to survive, both
        // in this instance and in a fresh one reading from disk.
        storage.saveSessionData(SessionData(id = 1, firstName = "Maria"))

        assertEquals("token-2", storage.getSessionData().cookie)
        assertEquals("token-2", SessionDataStorage(context).getSessionData().cookie)
        assertNull(SessionData().cookie)
    }
}
