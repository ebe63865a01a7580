/*
 * Holds a single wallet balance as a Double.
 */
package com.elnonix.manager.data.models

data class WalletModel(
    val balance: Double
)
