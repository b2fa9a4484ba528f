/*
 * Checks how ErrorParser turns an HTTP status and a raw body into the app's typed errors, with no
 * server involved. A 400 picks its error by the body's code field. The other statuses shown pick
 * theirs by status alone, with the body only filling in the error's payload. isCommonAppError is
 * checked to be true for the 412 error and false for a coded 400 error and for null.
 */
package com.zaltador.mrtomato.api

import com.zaltador.mrtomato.api.errors.AppVersionOutOfDateError
import com.zaltador.mrtomato.api.errors.AvailabilityConflictError
import com.zaltador.mrtomato.api.errors.BadRequestError
import com.zaltador.mrtomato.api.errors.DuplicateEmailError
import com.zaltador.mrtomato.api.errors.ErrorParser
import com.zaltador.mrtomato.api.errors.ItemLinkedError
import com.zaltador.mrtomato.api.errors.NetworkBlockedError
import com.zaltador.mrtomato.api.errors.PasswordMismatchError
import com.zaltador.mrtomato.api.errors.SessionExpiredError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ErrorParserTest {

    private val parser = ErrorParser()

    @Test
    fun badRequestCodesBecomeTypedErrorsWithTheKeyMatchedIgnoringCase() {
        assertTrue(parser.parseHttpError(400, """{"code":10}""") is PasswordMismatchError)
        // The key is written "Code" here, and it still maps to a typed error, so the lookup
        // ignores case.
        assertTrue(parser.parseHttpError(400, """{"Code":2}""") is DuplicateEmailError)
        // An unknown code, and a body with no code at all, both fall back to BadRequestError
        // rather than failing.
        assertTrue(parser.parseHttpError(400, """{"code":99}""") is BadRequestError)
        assertTrue(parser.parseHttpError(400, """{"message":"no code"}""") is BadRequestError)
    }

    @Test
    fun errorBodiesAreDecodedIntoTheirPayloads() {
        // Code 12 gives AvailabilityConflictError. Its response is decoded when the body has one
        // and is null when it is absent, without an exception.
        val conflict = parser.parseHttpError(400, """{"code":12,"response":{}}""") as AvailabilityConflictError
        assertNotNull(conflict.response)
        val noResponse = parser.parseHttpError(400, """{"code":12}""") as AvailabilityConflictError
        assertNull(noResponse.response)

        // The description field holds JSON as an escaped string inside the outer object, so the
        // parser has to decode it a second time to read isBlocked.
        val blocked = parser.parseHttpError(511, """{"description":"{\"isBlocked\":true}"}""")
        assertTrue(blocked is NetworkBlockedError)

        // An unparsable 409 body still yields ItemLinkedError, with an empty dependency list
        // instead of an exception.
        val linked = parser.parseHttpError(409, "garbage") as ItemLinkedError
        assertTrue(linked.dependencyItems.isEmpty())
    }

    @Test
    fun statusCodesMapToTheAppWideErrors() {
        assertTrue(parser.parseHttpError(401, "") is SessionExpiredError)
        assertTrue(parser.parseHttpError(412, "") is AppVersionOutOfDateError)
        // A status with no mapping gets a generic error whose message ends with the status, here
        // 418.
        assertEquals("Unknown network error. Code: 418", parser.parseHttpError(418, "").message)

        assertTrue(parser.isCommonAppError(parser.parseHttpError(412, "")))
        assertFalse(parser.isCommonAppError(parser.parseHttpError(400, """{"code":10}""")))
        assertFalse(parser.isCommonAppError(null))
    }
}
