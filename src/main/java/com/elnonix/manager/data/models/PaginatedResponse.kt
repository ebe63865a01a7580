package com.elnonix.manager.data.models

// ─── Paginated generic response ───────────────────────────────────────────────

data class PaginatedResponse<T>(
    val data: List<T>,
    val current_page: Int,
    val last_page: Int,
    val total: Int,
    val per_page: Int
)
