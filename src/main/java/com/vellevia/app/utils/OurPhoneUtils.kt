/*
 * Normalizes phone numbers to E.164 using libphonenumber, parsing with US as the default region
 * and returning the input string unchanged when parsing fails.
 */
package com.vellevia.app.utils

import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber

object OurPhoneUtils {

    //TODO Only checking US for now
    fun normalize(phone: String): String {
        val phoneUtil = PhoneNumberUtil.getInstance()
        val number = phoneUtil.parseSafe(phone)
        return if (number != null) {
            phoneUtil.format(number, PhoneNumberUtil.PhoneNumberFormat.E164) ?: phone
        } else {
            phone
        }
    }

    fun arePhonesSame(phone1: String, phone2: String) {

    }
}

/**
 * A null input returns null, and any exception thrown while parsing is also turned into null.
 */
fun PhoneNumberUtil.parseSafe(phone: String?): Phonenumber.PhoneNumber? {
    if (phone == null) return null
    return try {
        parse(phone, "US")
    } catch (e: Exception) {
        null
    }
}
