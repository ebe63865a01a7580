/*
 * Fetches one page of subscribers from the API and applies it to the owning fragment's list,
 * pagination flags, header counters and empty-state views. The query filters come partly from the
 * passed map and partly from fields on the owner, including page size and sort order. Page 1
 * replaces the adapter contents and may restore a saved scroll state, while later pages are
 * appended. A thrown exception leads to a retry through the owner when the base URL check passes,
 * and to a toast otherwise; on every path the finally block clears the loading flag and the
 * refresh spinner.
 */
package com.elnonix.manager.ui.dashboard

import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient

internal class LoadDataCoroutine(
    private val filters: Map<String, String>,
    private val owner: SubscribersFragment,
    private val page: Int,
    private val query: String,
    private val tvEmpty: TextView,
    private val rv: RecyclerView,
    private val silent: Boolean,
    private val swipe: SwipeRefreshLayout
)  {
    suspend fun load() {
            try {
                // Account type from the filters, else the fragment's own account type filter
                val accountType = filters["account_type"] ?: owner.filterAccountType

                // A blank query is sent as null, so no search parameter narrows the results.
                val response = ApiClient.api.getSubscribers(
                    page = page,
                    perPage = owner.perPage,
                    search = query.takeIf { it.isNotBlank() },
                    status = filters["status"],
                    connectionType = filters["connection_type"],
                    accountType = accountType,
                    voucherSource = owner.filterVoucherSource,
                    planId = owner.filterPlanId,
                    adminId = owner.filterAdminId,
                    nasId = owner.filterNasId,
                    groupId = owner.filterGroupId,
                    sortField = owner.sortField,
                    sortDirection = owner.sortDirection
                )

                if (response.isSuccessful && response.body() != null) {
                    // A null data list counts as empty, so page 1 then shows the empty message.
                    val subscribers = response.body()!!.data ?: emptyList()
                    val statsData = response.body()!!.stats

                    // Only touch the adapter and header views while the fragment still has its view
                    val fragmentView = owner.view
                    if (owner.isAdded && fragmentView != null) {
                        if (page == 1) {
                            owner.adapter.updateData(subscribers)
                        } else {
                            owner.adapter.addData(subscribers)
                        }

                        // Update pagination state
                        owner.currentPage = page
                        // With perPage 20, a page of 20 items leaves paging open, while a page of
                        // 7 or 0 marks the end; an exactly full final page needs one more, empty
                        // request before the flag is set.
                        owner.isLastPage = subscribers.isEmpty() || subscribers.size < owner.perPage

                        // Update header stats if available
                        if (statsData != null) {
                            fragmentView.findViewById<TextView>(R.id.tvStatTotal)?.text =
                                statsData.total.toString()
                            fragmentView.findViewById<TextView>(R.id.tvStatOnline)?.text =
                                statsData.online.toString()

                            fragmentView.findViewById<TextView>(R.id.tvStatActive)?.text =
                                statsData.active.toString()

                            fragmentView.findViewById<TextView>(R.id.tvStatExpiring)?.text =
                                statsData.expiringSoon.toString()

                            fragmentView.findViewById<TextView>(R.id.tvStatExpired)?.text =
                                statsData.expired.toString()

                            fragmentView.findViewById<TextView>(R.id.tvStatQuota)?.text =
                                statsData.quotaWarning.toString()
                        }

                        // Restore scroll position if we had one on first page
                        val pendingScroll = owner.pendingScrollState
                        // The saved state is applied only after page 1 data is in the adapter, and
                        // it is cleared afterwards so it is used at most once.
                        if (page == 1 && pendingScroll != null) {
                            fragmentView.findViewById<RecyclerView>(R.id.rvSubscribers)?.layoutManager?.onRestoreInstanceState(
                                pendingScroll
                            )
                            owner.pendingScrollState = null
                        }
                    }

                    // These views are held directly, so they are toggled even when the fragment
                    // check above failed; later pages never change them.
                    if (page == 1 && subscribers.isEmpty()) {
                        tvEmpty.visibility = View.VISIBLE
                        rv.visibility = View.GONE
                    } else if (page == 1) {
                        tvEmpty.visibility = View.GONE
                        rv.visibility = View.VISIBLE
                    }

                } else {
                    // An unsuccessful status or an empty body only shows the HTTP code and is not
                    // retried, unlike a thrown exception.
                    owner.context?.let { ctx ->
                        Toast.makeText(ctx, "Load Failed: ${response.code()}", Toast.LENGTH_SHORT)
                            .show()
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
                val ctx = owner.context ?: return
                // When the base URL check returns true, the same page is requested again through
                // the owner; isLoading is cleared first, and the finally block clears it again
                // once that call returns.
                if (ApiClient.ensureReachableBaseUrl(ctx)) {
                    owner.isLoading = false
                    owner.loadData(query, filters, page, silent)
                } else {
                    Toast.makeText(ctx, "Error loading: ${e.message}", Toast.LENGTH_LONG).show()
                }
            } finally {
                // Remove footer if it was a pagination request
                if (page > 1) {
                    owner.adapter.removeLoadingFooter()
                }
                owner.isLoading = false
                // This also runs after the early return above, so the spinner is stopped on
                // success, failure and retry alike.
                swipe.isRefreshing = false
            }
    }
}
