/*
 * Groups update info for the manager, consumer and payment apps, each possibly null.
 */
package com.elnonix.manager.data.models

data class SystemAppsUpdates(
    val manager: AppUpdateInfo?,
    val consumer: AppUpdateInfo?,
    val payment: AppUpdateInfo?
)
