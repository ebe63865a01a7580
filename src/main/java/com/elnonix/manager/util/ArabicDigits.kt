package com.elnonix.manager.util

/** Turns Arabic-Indic (٠-٩) and Eastern Arabic (۰-۹) digits into ASCII digits; other characters stay. */
@JvmName("normalizeArabicDigitsExt")
fun String.normalizeArabicDigits(): String {
    val sb = StringBuilder(length)
    for (c in this) {
        sb.append(
            when (c) {
                in '\u0660'..'\u0669' -> '0' + (c - '\u0660')
                in '\u06F0'..'\u06F9' -> '0' + (c - '\u06F0')
                else -> c
            }
        )
    }
    return sb.toString()
}

fun normalizeArabicDigits(input: String): String = input.normalizeArabicDigits()
