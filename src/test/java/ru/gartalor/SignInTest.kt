package ru.gartalor

import org.junit.Assert.assertEquals
import org.junit.Test
import ru.gartalor.data.local.auth.AuthDataAccess

class SignInTest : AppTest() {

    @Test
    fun signInStoresTheSessionAndOpensMain() {
        val main = signIn("worker", "secret")
        assertEquals("ГБУ «Центр Долголетия»", main.text(R.id.tvMainPlaceOfWork))
    }
}
