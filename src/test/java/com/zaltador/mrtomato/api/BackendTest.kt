/*
 * Runs the app's own Session, network service and application hub against the local TestServer.
 * Each test signs the seeded manager in through Session first, then checks what comes back: the
 * stored user and cookie, a follow-up HTTP call, or an event the server pushes over the hub
 * socket. The server is pointed to once per class, before any test runs.
 */
package com.zaltador.mrtomato.api

import com.zaltador.mrtomato.TestServer
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.dao.leaderboard.LeaderBoardAchievement
import com.zaltador.mrtomato.api.errors.PasswordMismatchError
import com.zaltador.mrtomato.model.app_hub.AppHubEvent
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BackendTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            TestServer.use()
        }
    }

    private val session get() = TomatoApp.getInstance().session

    @Test
    fun managerSignsInWithTheCookieAndReadsTheCurrentUser() {
        val user = session.signInUserWith(TestServer.MANAGER_EMAIL, TestServer.MANAGER_PASSWORD).blockingFirst().value
        assertEquals(TestServer.MANAGER_EMAIL, user?.email)
        // A non-empty cookie shows that the sign-in reply set up the session that the getUserInfo
        // call below is made with.
        assertTrue(session.sessionData.cookie.orEmpty().isNotEmpty())

        val current = session.networkService.getUserInfo().blockingFirst().optional.value
        assertEquals(user?.id, current?.id)
    }

    @Test
    fun wrongPasswordGivesTheAppsPasswordMismatchError() {
        session.signInUserWith(TestServer.MANAGER_EMAIL, "wrong").test()
            .awaitDone(20, TimeUnit.SECONDS)
            .assertError(PasswordMismatchError::class.java)
    }

    @Test
    fun applicationHubDeliversTheAchievementTheServerSends() {
        session.signInUserWith(TestServer.MANAGER_EMAIL, TestServer.MANAGER_PASSWORD).blockingFirst()
        val server = TestServer.server!!
        // The connection count is taken first so that the wait below only passes once this app's
        // own hub connection has been added.
        val connectedBefore = server.connections("applicationHub")
        // Subscribing before the hub is activated means no event can arrive unobserved.
        val events = session.appSocketHub.onAppHubEventEvent().test()
        session.appSocketHub.setIsActive(true)

        // A message sent before the hub is connected would reach nobody, so the test waits for the
        // count to rise first.
        TestServer.waitUntil(30000) { server.connections("applicationHub") > connectedBefore }
        server.sendToAll("applicationHub", "OnReceiveAchievement", LeaderBoardAchievement(type = 2, value = 10, points = 50))

        TestServer.waitUntil { events.values().isNotEmpty() }
        // The cast throws if the first event is of another type, which fails the test.
        val achievement = (events.values().first() as AppHubEvent.OnReceiveAchievementEvent).achievement
        assertEquals(10, achievement.value)
        assertEquals(50, achievement.points)
    }
}
