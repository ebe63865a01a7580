/*
 * Holds subscriber counts, each defaulting to zero when left unset.
 */
package com.elnonix.manager.data.models

data class AdminSubscriberStats(val total: Int = 0, val active: Int = 0, val inactive: Int = 0)
