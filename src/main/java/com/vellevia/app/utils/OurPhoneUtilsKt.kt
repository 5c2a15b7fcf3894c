package com.vellevia.app.utils

import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber

/**
 * Null or unparseable input yields null; numbers without a country code are read as US.
 */
fun PhoneNumberUtil.parseSafe(phone: String?): Phonenumber.PhoneNumber? {
    if (phone == null) return null
    return try {
        parse(phone, "US")
    } catch (e: Exception) {
        null
    }
}
