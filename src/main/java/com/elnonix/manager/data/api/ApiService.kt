/*
 * Declares the HTTP endpoints a management client calls on its backend, as a Retrofit service
 * interface. The endpoints cover login and profile, subscribers and their sub-users, voucher
 * batches, exports, presets and point-of-sale profiles, invoices, admins, network devices, taxes
 * and reports. Each suspend method turns its annotations and arguments into one request, and its
 * relative path is resolved against the base URL of the Retrofit instance that creates the
 * implementation. Results come back wrapped in Response, so callers check the status and body
 * themselves. Many write calls and loosely typed reads use plain maps, so keys and value types
 * have to match what the server expects, with no compile-time check.
 */
package com.elnonix.manager.data.api

import com.elnonix.manager.data.models.AdditionalPackageListResponse
import com.elnonix.manager.data.models.AdminDetailResponse
import com.elnonix.manager.data.models.AdminListResponse
import com.elnonix.manager.data.models.AppSession
import com.elnonix.manager.data.models.BatchVouchersResponse
import com.elnonix.manager.data.models.DashboardResponse
import com.elnonix.manager.data.models.DetailedSubscriberResponse
import com.elnonix.manager.data.models.ExpenseListResponse
import com.elnonix.manager.data.models.ExportResponse
import com.elnonix.manager.data.models.FilterDataResponse
import com.elnonix.manager.data.models.FinancialReportResponse
import com.elnonix.manager.data.models.InternetScheduleResponse
import com.elnonix.manager.data.models.InvoiceDetailResponse
import com.elnonix.manager.data.models.InvoiceListResponse
import com.elnonix.manager.data.models.LoginResponse
import com.elnonix.manager.data.models.NasRestrictionResponse
import com.elnonix.manager.data.models.OfferSummary
import com.elnonix.manager.data.models.RenewalLogsResponse
import com.elnonix.manager.data.models.ServicePlan
import com.elnonix.manager.data.models.SessionListResponse
import com.elnonix.manager.data.models.SimpleResponse
import com.elnonix.manager.data.models.SubUsersResponse
import com.elnonix.manager.data.models.Subscriber
import com.elnonix.manager.data.models.SubscriberListResponse
import com.elnonix.manager.data.models.SystemInfoResponse
import com.elnonix.manager.data.models.SystemNotificationItem
import com.elnonix.manager.data.models.TaxListResponse
import com.elnonix.manager.data.models.TaxPreviewResponse
import com.elnonix.manager.data.models.TaxReportResponse
import com.elnonix.manager.data.models.TopConsumersResponse
import com.elnonix.manager.data.models.UsageHistory
import com.elnonix.manager.data.models.User
import com.elnonix.manager.data.models.VoucherBatch
import com.elnonix.manager.data.models.VoucherBatchListResponse
import com.elnonix.manager.data.models.VoucherCheckResponse
import com.elnonix.manager.data.models.VoucherCreateData
import com.elnonix.manager.data.models.VoucherExportWorkspaceResponse
import com.elnonix.manager.data.models.VoucherFullExportState
import com.elnonix.manager.data.models.VoucherPosAvailableBatchesResponse
import com.elnonix.manager.data.models.VoucherPosFormDataResponse
import com.elnonix.manager.data.models.VoucherPosIndexResponse
import com.elnonix.manager.data.models.VoucherPosLedgerResponse
import com.elnonix.manager.data.models.VoucherPosMutationResponse
import com.elnonix.manager.data.models.VoucherPresetListResponse
import com.elnonix.manager.data.models.VoucherPresetSaveResponse

import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface ApiService {
    /**
     * Sends an application/x-www-form-urlencoded body rather than JSON. The Kotlin parameter names
     * do not match the wire names: identifier goes out as "username" and pass as "password".
     */
    @FormUrlEncoded
    @POST("login")
    suspend fun login(
        @Field("username") identifier: String,
        @Field("password") pass: String
    ): Response<LoginResponse>

    /**
     * Takes no arguments, so whatever identifies the caller has to travel outside the declared
     * parameters, such as headers or cookies set on the HTTP client. It decodes into the same
     * LoginResponse model as login.
     */
    @POST("auto-login")
    suspend fun autoLogin(): Response<LoginResponse>

    /**
     * Returns the User model for the caller, so it depends on the request already carrying
     * whatever identity the server reads.
     */
    @GET("me")
    suspend fun getProfile(): Response<User>

    @GET("system/updates")
    suspend fun getSystemInfo(): Response<SystemInfoResponse>

    /**
     * The id is written into the path after conversion to a string; for example, 7 requests
     * "admins/7".
     */
    @GET("admins/{id}")
    suspend fun getAdminDetails(@Path("id") id: Int): Response<AdminDetailResponse>

    /**
     * Same GET path as getSubscriberDetails; the two differ only in the model the JSON is decoded
     * into, so one server reply has to fit both Subscriber and DetailedSubscriberResponse.
     */
    @GET("subscribers/{id}")
    suspend fun getSubscriber(@Path("id") id: Int): Response<Subscriber>

    /**
     * Use this variant when the richer DetailedSubscriberResponse shape is needed. Both calls hit
     * the network separately; nothing is cached between them.
     */
    @GET("subscribers/{id}")
    suspend fun getSubscriberDetails(@Path("id") id: Int): Response<DetailedSubscriberResponse>

    @GET("dashboard")
    suspend fun getDashboard(): Response<DashboardResponse>

    @GET("subscribers")
    suspend fun getSubscribers(
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int? = null,
        @Query("search") search: String? = null,
        @Query("filter_status") status: String? = null,
        @Query("filter_connection_type") connectionType: String? = null,
        @Query("filter_account_type") accountType: String? = null,
        @Query("filter_voucher_source") voucherSource: String? = null,
        @Query("filter_plan_id") planId: Int? = null,
        @Query("filter_admin_id") adminId: Int? = null,
        @Query("filter_nas_id") nasId: Int? = null,
        @Query("filter_device_id") deviceId: Int? = null,
        @Query("filter_group_id") groupId: Int? = null,
        @Query("sort_field") sortField: String? = null,
        @Query("sort_direction") sortDirection: String? = null
    ): Response<SubscriberListResponse>

    /**
     * Takes a raw RequestBody, so the caller chooses the content type and encoding, such as JSON
     * or multipart, and the body goes out unchanged.
     */
    @POST("subscribers")
    suspend fun createSubscriber(@Body data: RequestBody): Response<Subscriber>

    /**
     * Uses PUT with the same raw RequestBody form as createSubscriber, so both calls can share one
     * body-building routine.
     */
    @PUT("subscribers/{id}")
    suspend fun updateSubscriber(@Path("id") id: Int, @Body data: RequestBody): Response<Subscriber>

    /**
     * The Part annotation has no name because a MultipartBody.Part already carries its own form
     * name and file headers. The caller must build the part with the field name the server reads.
     */
    @POST("subscribers/{id}/photo")
    @retrofit2.http.Multipart
    suspend fun uploadSubscriberPhoto(
        @Path("id") id: Int,
        @retrofit2.http.Part photo: okhttp3.MultipartBody.Part
    ): Response<Map<String, @JvmSuppressWildcards Any>>

    /**
     * The fully qualified DELETE annotation is the same type as the imported one; the two
     * spellings behave identically.
     */
    @retrofit2.http.DELETE("subscribers/{id}/photo")
    suspend fun deleteSubscriberPhoto(
        @Path("id") id: Int
    ): Response<Map<String, @JvmSuppressWildcards Any>>

    /**
     * Uses the same multipart pattern as uploadSubscriberPhoto, but without a subscriber id, so
     * the photo applies to the caller's own profile.
     */
    @POST("profile/photo")
    @retrofit2.http.Multipart
    suspend fun uploadProfilePhoto(
        @retrofit2.http.Part photo: okhttp3.MultipartBody.Part
    ): Response<Map<String, @JvmSuppressWildcards Any>>

    /**
     * Decodes a bare JSON array into a List, unlike most list endpoints here, which wrap their
     * rows in a response model.
     */
    @GET("subscribers/{id}/app-sessions")
    suspend fun getAppSessions(@Path("id") id: Int): Response<List<AppSession>>

    /**
     * Both path segments are required. revokeAppSession(5, 12) deletes
     * "subscribers/5/app-sessions/12".
     */
    @retrofit2.http.DELETE("subscribers/{id}/app-sessions/{tokenId}")
    suspend fun revokeAppSession(@Path("id") id: Int, @Path("tokenId") tokenId: Int): Response<SimpleResponse>

    /**
     * Response<Unit> discards any body, so only the status code tells the caller whether the MAC
     * entry was removed.
     */
    @DELETE("subscribers/{id}/macs/{macId}")
    suspend fun deleteMac(@Path("id") id: Int, @Path("macId") macId: Int): Response<Unit>

    /**
     * A GET on the same path that updateSimultaneousSessions POSTs to; the HTTP method alone
     * decides between listing sessions and changing the session limit. The date and connection
     * filters are omitted when null.
     */
    @GET("subscribers/{id}/sessions")
    suspend fun getSubscriberSessions(
        @Path("id") id: Int,
        @Query("page") page: Int = 1,
        @Query("start_date") startDate: String? = null,
        @Query("end_date") endDate: String? = null,
        @Query("connection_type") connectionType: String? = null
    ): Response<SessionListResponse>

    /**
     * Both paging values have non-null defaults, so every request carries page and per_page, for
     * example "page=1&per_page=20".
     */
    @GET("subscribers/{id}/invoices")
    suspend fun getSubscriberInvoices(
        @Path("id") subscriberId: Int,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 20
    ): Response<InvoiceListResponse>

    /**
     * Uses the same paging defaults as getSubscriberInvoices, scoped to one subscriber's renewal
     * history.
     */
    @GET("subscribers/{id}/renewal-logs")
    suspend fun getSubscriberRenewalLogs(
        @Path("id") subscriberId: Int,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 20
    ): Response<RenewalLogsResponse>

    /**
     * The global log list shares RenewalLogsResponse with the per-subscriber list above, so one
     * screen can render either result. Each filter that is left null is left out of the query
     * string.
     */
    @GET("renewal-logs")
    suspend fun getRenewalLogs(
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 20,
        @Query("search") search: String? = null,
        @Query("action_type") actionType: String? = null,
        @Query("service_plan_id") servicePlanId: Int? = null,
        @Query("status") status: String? = null,
        @Query("payment_status") paymentStatus: String? = null,
        @Query("date_from") dateFrom: String? = null,
        @Query("date_to") dateTo: String? = null
    ): Response<RenewalLogsResponse>

    /**
     * Reverses one log entry by its own id. The subscriber-scoped reverseRenewal further down is a
     * separate endpoint with its own path.
     */
    @POST("renewal-logs/{id}/reverse")
    suspend fun reverseRenewalLog(
        @Path("id") logId: Int,
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): Response<Map<String, Any>>

    /**
     * Redeems a voucher without naming a subscriber in the path, so any target has to be inside
     * the map. redeemVoucher is the variant scoped by path.
     */
    @POST("vouchers/redeem")
    suspend fun redeemVoucherDirect(@Body data: Map<String, @JvmSuppressWildcards Any>): Response<Map<String, Any>>

    @POST("subscribers/{id}/voucher/redeem")
    suspend fun redeemVoucher(@Path("id") id: Int, @Body data: Map<String, @JvmSuppressWildcards Any>): Response<Map<String, Any>>

    /**
     * Like most subscriber actions below, it posts a free-form map and returns an untyped map.
     * Callers read result fields by key and cast the values themselves.
     */
    @POST("subscribers/{id}/smart-pay")
    suspend fun smartPay(@Path("id") id: Int, @Body data: Map<String, @JvmSuppressWildcards Any>): Response<Map<String, Any>>

    /**
     * Returns Unit, so any values the server echoes back are dropped; only the status is
     * observable.
     */
    @POST("subscribers/{id}/speed-limit")
    suspend fun updateSpeedLimits(@Path("id") id: Int, @Body data: Map<String, @JvmSuppressWildcards Any>): Response<Unit>

    /**
     * Takes no body; the subscriber id in the path is the only input.
     */
    @POST("subscribers/{id}/speed-limit/revoke")
    suspend fun revokeTemporarySpeed(@Path("id") id: Int): Response<SimpleResponse>

    @POST("subscribers/{id}/sessions")
    suspend fun updateSimultaneousSessions(@Path("id") id: Int, @Body data: Map<String, @JvmSuppressWildcards Any>): Response<Unit>

    /**
     * Quota and expiry adjustments use the same map-in, map-out shape, so the server defines the
     * meaning of each key.
     */
    @POST("subscribers/{id}/quota")
    suspend fun adjustQuota(@Path("id") id: Int, @Body data: Map<String, @JvmSuppressWildcards Any>): Response<Map<String, Any>>

    @POST("subscribers/{id}/expiry")
    suspend fun adjustExpiry(@Path("id") id: Int, @Body data: Map<String, @JvmSuppressWildcards Any>): Response<Map<String, Any>>

    /**
     * Reads the schedule as a typed model, while updateInternetSchedule returns an unparsed
     * ResponseBody.
     */
    @GET("subscribers/{id}/internet/schedule")
    suspend fun getInternetSchedule(@Path("id") id: Int): Response<InternetScheduleResponse>

    /**
     * The raw okhttp3.ResponseBody is not converted. The caller must read it, for example with
     * string(), and close it, or the connection is not released.
     */
    @POST("subscribers/{id}/internet/schedule")
    suspend fun updateInternetSchedule(@Path("id") id: Int, @Body payload: Map<String, @JvmSuppressWildcards Any>): Response<okhttp3.ResponseBody>

    @POST("subscribers/{id}/register-debt")
    suspend fun registerDebt(@Path("id") id: Int, @Body data: Map<String, @JvmSuppressWildcards Any>): Response<Map<String, Any>>

    @POST("subscribers/{id}/deposit/confirm")
    suspend fun confirmDeposit(@Path("id") id: Int, @Body data: Map<String, @JvmSuppressWildcards Any>): Response<Map<String, Any>>

    @POST("subscribers/{id}/services")
    suspend fun assignService(@Path("id") id: Int, @Body data: Map<String, @JvmSuppressWildcards Any>): Response<Map<String, Any>>

    @POST("subscribers/{id}/change-plan")
    suspend fun changePlan(@Path("id") id: Int, @Body data: Map<String, @JvmSuppressWildcards Any>): Response<Map<String, Any>>

    /**
     * Activate uses POST and cancel uses DELETE on the neighbouring "scheduled" path, so the two
     * actions on a scheduled subscription differ by method as well as by path.
     */
    @POST("subscribers/{id}/scheduled/activate")
    suspend fun activateScheduledSubscription(@Path("id") id: Int): Response<Map<String, Any>>

    @DELETE("subscribers/{id}/scheduled")
    suspend fun cancelScheduledSubscription(@Path("id") id: Int): Response<Map<String, Any>>

    /**
     * Unlike getApplicableOffer, plan_id is non-null here, so every request carries it.
     */
    @GET("subscribers/check-creation-offer")
    suspend fun checkCreationOffer(@Query("plan_id") planId: Int): Response<OfferSummary>

    /**
     * cycles is sent on every request and defaults to 1, while plan_id is dropped when null.
     * getApplicableOffer(9) requests "subscribers/9/applicable-offer?cycles=1".
     */
    @GET("subscribers/{id}/applicable-offer")
    suspend fun getApplicableOffer(
        @Path("id") subscriberId: Int,
        @Query("plan_id") planId: Int? = null,
        @Query("cycles") cycles: Int = 1
    ): Response<OfferSummary>

    /**
     * Add and withdraw are separate POST paths with the same map body shape. The direction comes
     * from the path, not from the sign of any value the caller sends.
     */
    @POST("subscribers/{id}/balance/add")
    suspend fun addBalance(@Path("id") id: Int, @Body data: Map<String, @JvmSuppressWildcards Any>): Response<Map<String, Any>>

    @POST("subscribers/{id}/balance/withdraw")
    suspend fun withdrawBalance(@Path("id") id: Int, @Body data: Map<String, @JvmSuppressWildcards Any>): Response<Map<String, Any>>

    /**
     * Takes no parameters and returns FilterDataResponse; its contents can populate the filter
     * arguments that getSubscribers accepts.
     */
    @GET("subscribers/filter-data")
    suspend fun getFilterData(): Response<FilterDataResponse>

    /**
     * No body is sent, so the server decides the new PIN value.
     */
    @POST("subscribers/{id}/reset-pin")
    suspend fun resetAccessPin(@Path("id") id: Int): Response<SimpleResponse>

    /**
     * The sub-user endpoints all nest under the parent subscriber id. Update, delete, disconnect
     * and toggle also need the sub-user id as a second path segment.
     */
    @GET("subscribers/{id}/sub-users")
    suspend fun getSubUsers(
        @Path("id") subscriberId: Int
    ): Response<SubUsersResponse>

    /**
     * Posts a free-form map and returns an untyped map, so the keys of the new sub-user are
     * defined by the server.
     */
    @POST("subscribers/{id}/sub-users")
    suspend fun createSubUser(
        @Path("id") subscriberId: Int,
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): Response<Map<String, @JvmSuppressWildcards Any>>

    /**
     * PUT to the nested path; both ids are required, and the map carries the changed fields.
     */
    @PUT("subscribers/{id}/sub-users/{subUserId}")
    suspend fun updateSubUser(
        @Path("id") subscriberId: Int,
        @Path("subUserId") subUserId: Int,
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): Response<Map<String, @JvmSuppressWildcards Any>>

    /**
     * Deletes by both ids and returns an untyped map rather than Unit, so any message in the reply
     * can be read.
     */
    @retrofit2.http.DELETE("subscribers/{id}/sub-users/{subUserId}")
    suspend fun deleteSubUser(
        @Path("id") subscriberId: Int,
        @Path("subUserId") subUserId: Int
    ): Response<Map<String, @JvmSuppressWildcards Any>>

    /**
     * Posts with no body; the two path ids are the only input.
     */
    @POST("subscribers/{id}/sub-users/{subUserId}/disconnect")
    suspend fun disconnectSubUser(
        @Path("id") subscriberId: Int,
        @Path("subUserId") subUserId: Int
    ): Response<Map<String, @JvmSuppressWildcards Any>>

    /**
     * Toggle endpoints take no target state, so each call flips whatever state the server holds.
     * Two quick calls cancel each other out.
     */
    @POST("subscribers/{id}/sub-users/{subUserId}/toggle-status")
    suspend fun toggleSubUserStatus(
        @Path("id") subscriberId: Int,
        @Path("subUserId") subUserId: Int
    ): Response<Map<String, @JvmSuppressWildcards Any>>

    /**
     * Form-encoded like login. The code goes out as a single "code" field, not as JSON.
     */
    @FormUrlEncoded
    @POST("vouchers/check")
    suspend fun checkVoucher(@Field("code") code: String): Response<VoucherCheckResponse>

    /**
     * Single vouchers live under "vouchers/single/{id}", so their ids must not be passed to the
     * batch paths such as "vouchers/{id}".
     */
    @retrofit2.http.DELETE("vouchers/single/{id}")
    suspend fun deleteSingleVoucher(@Path("id") id: Int): Response<Map<String, @JvmSuppressWildcards Any>>

    /**
     * Posts with no body; the voucher id in the path is the only input.
     */
    @POST("vouchers/single/{id}/reset-mac")
    suspend fun resetVoucherMac(@Path("id") id: Int): Response<Map<String, @JvmSuppressWildcards Any>>

    /**
     * A toggle with no body, so each call flips the print flag the server holds.
     */
    @POST("vouchers/single/{id}/toggle-print")
    suspend fun toggleVoucherPrintStatus(@Path("id") id: Int): Response<Map<String, @JvmSuppressWildcards Any>>

    /**
     * Each map entry becomes its own query parameter. A map of {"admin_id" to "3"} appends
     * "admin_id=3". Retrofit rejects null values in a QueryMap, which this non-null String map
     * type rules out.
     */
    @GET("vouchers/statistics")
    suspend fun getVoucherStatistics(
        @QueryMap params: Map<String, String>
    ): Response<Map<String, @JvmSuppressWildcards Any>>

    /**
     * page has no default, so every caller must pass it; search is omitted when null.
     */
    @GET("vouchers")
    suspend fun getVoucherBatches(
        @Query("page") page: Int,
        @Query("search") search: String? = null
    ): Response<VoucherBatchListResponse>

    /**
     * Takes no parameters and returns VoucherCreateData for use when building a new batch.
     */
    @GET("vouchers/create-data")
    suspend fun getVoucherCreateData(): Response<VoucherCreateData>

    /**
     * template_id and chunk_size are each omitted when null, so the plain call asks for the
     * workspace of the batch alone.
     */
    @GET("vouchers/{id}/export-workspace")
    suspend fun getVoucherExportWorkspace(
        @Path("id") id: Int,
        @Query("template_id") templateId: Int? = null,
        @Query("chunk_size") chunkSize: Int? = null
    ): Response<VoucherExportWorkspaceResponse>

    /**
     * templateId has no default and must be passed explicitly, though null still leaves it out of
     * the URL. offset, limit and part are each added only when set.
     */
    @GET("vouchers/{id}/export")
    suspend fun exportBatch(
        @Path("id") id: Int,
        @Query("template_id") templateId: Int?,
        @Query("offset") offset: Int? = null,
        @Query("limit") limit: Int? = null,
        @Query("part") part: Int? = null
    ): Response<ExportResponse>

    /**
     * The start, status and cancel calls of the full export all decode into
     * VoucherFullExportState, so one piece of state-handling code can consume any of their
     * replies.
     */
    @POST("vouchers/{id}/export/full")
    suspend fun startVoucherFullExport(
        @Path("id") id: Int,
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): Response<VoucherFullExportState>

    /**
     * A GET that reads the current VoucherFullExportState, optionally narrowed by template_id,
     * which is left out when null.
     */
    @GET("vouchers/{id}/export/status")
    suspend fun getVoucherFullExportStatus(
        @Path("id") id: Int,
        @Query("template_id") templateId: Int? = null
    ): Response<VoucherFullExportState>

    /**
     * Cancel takes a map body, unlike the other POST actions here that carry no body, so the
     * caller must supply whatever keys the server needs.
     */
    @POST("vouchers/{id}/export/cancel")
    suspend fun cancelVoucherFullExport(
        @Path("id") id: Int,
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): Response<VoucherFullExportState>

    /**
     * Deletes the generated export file for the batch; the template_id query narrows which file
     * when it is given.
     */
    @DELETE("vouchers/{id}/export/file")
    suspend fun deleteVoucherUnifiedFile(
        @Path("id") id: Int,
        @Query("template_id") templateId: Int? = null
    ): Response<Map<String, @JvmSuppressWildcards Any>>

    /**
     * Create, update and toggle-pin return VoucherPresetSaveResponse, while delete returns an
     * untyped map.
     */
    @GET("vouchers/presets")
    suspend fun getVoucherPresets(): Response<VoucherPresetListResponse>

    /**
     * Posts a free-form map; the saved preset comes back as VoucherPresetSaveResponse.
     */
    @POST("vouchers/presets")
    suspend fun createVoucherPreset(
        @Body data: Map<String, @JvmSuppressWildcards Any>
    ): Response<VoucherPresetSaveResponse>

    /**
     * The preset id goes in the path and the changed fields go in the map.
     */
    @PUT("vouchers/presets/{presetId}")
    suspend fun updateVoucherPreset(
        @Path("presetId") presetId: Int,
        @Body data: Map<String, @JvmSuppressWildcards Any>
    ): Response<VoucherPresetSaveResponse>

    /**
     * Returns an untyped map rather than VoucherPresetSaveResponse, so callers read its fields by
     * key.
     */
    @retrofit2.http.DELETE("vouchers/presets/{presetId}")
    suspend fun deleteVoucherPreset(
        @Path("presetId") presetId: Int
    ): Response<Map<String, @JvmSuppressWildcards Any>>

    /**
     * A toggle with no body, so each call flips the pinned state the server holds.
     */
    @POST("vouchers/presets/{presetId}/toggle-pin")
    suspend fun togglePinVoucherPreset(
        @Path("presetId") presetId: Int
    ): Response<VoucherPresetSaveResponse>

    // إنشاء دفعة كروت جديدة
    @POST("vouchers")
    suspend fun createVoucherBatch(
        @Body params: Map<String, @JvmSuppressWildcards Any>
    ): Response<VoucherBatch>

    /**
     * The id is typed Any, so callers can pass an Int or a String; Retrofit writes it into the
     * path through its string conversion, normally toString(). This path uses "batches" in the
     * plural, unlike "vouchers/{id}".
     */
    @PUT("vouchers/batches/{id}/settings")
    suspend fun updateBatchSettings(
        @Path("id") id: Any,
        @Body data: Map<String, @JvmSuppressWildcards Any>
    ): Response<Map<String, @JvmSuppressWildcards Any>>

    // تعديل اسم دفعة الكروت
    @PUT("vouchers/batches/{id}/name")
    suspend fun updateBatchName(
        @Path("id") id: Any,
        @Body data: Map<String, @JvmSuppressWildcards Any>
    ): Response<Map<String, @JvmSuppressWildcards Any>>

    // حفظ إعدادات POS الخاصة بدفعة الكروت
    @PUT("vouchers/batches/{id}/pos-settings")
    suspend fun updateBatchPosSettings(
        @Path("id") id: Any,
        @Body data: Map<String, @JvmSuppressWildcards Any>
    ): Response<Map<String, @JvmSuppressWildcards Any>>

    /**
     * Each filter is omitted when null, so the plain call lists every profile the server returns
     * for the caller.
     */
    @GET("vouchers/pos-profiles")
    suspend fun getVoucherPosProfiles(
        @Query("search") search: String? = null,
        @Query("filter_status") filterStatus: String? = null,
        @Query("filter_admin_id") filterAdminId: Int? = null
    ): Response<VoucherPosIndexResponse>

    /**
     * customPercentage is a Double written into the query through its string form, so 12.5 becomes
     * "custom_percentage=12.5". Each argument is omitted when null.
     */
    @GET("vouchers/pos-profiles/form-data")
    suspend fun getVoucherPosFormData(
        @Query("admin_id") adminId: Int? = null,
        @Query("pos_id") posId: Int? = null,
        @Query("custom_percentage") customPercentage: Double? = null
    ): Response<VoucherPosFormDataResponse>

    /**
     * Creates a profile from a free-form map; the result comes back as VoucherPosMutationResponse.
     */
    @POST("vouchers/pos-profiles")
    suspend fun createVoucherPosProfile(
        @Body data: Map<String, @JvmSuppressWildcards Any>
    ): Response<VoucherPosMutationResponse>

    /**
     * Most point-of-sale write calls return VoucherPosMutationResponse, so one result handler can
     * serve create, update, distribute, payment, balance and settle.
     */
    @PUT("vouchers/pos-profiles/{id}")
    suspend fun updateVoucherPosProfile(
        @Path("id") id: Int,
        @Body data: Map<String, @JvmSuppressWildcards Any>
    ): Response<VoucherPosMutationResponse>

    // حذف حساب مركز الكروت
    @DELETE("vouchers/pos-profiles/{id}")
    suspend fun deleteVoucherPosProfile(
        @Path("id") id: Int
    ): Response<VoucherPosMutationResponse>

    // دفعات الكروت المتاحة للتوزيع
    @GET("vouchers/pos-profiles/{id}/available-batches")
    suspend fun getVoucherPosAvailableBatches(
        @Path("id") id: Int
    ): Response<VoucherPosAvailableBatchesResponse>

    /**
     * page defaults to 1 and is sent on every request. The two activation filters are sent only
     * when set, under wire names that differ from the Kotlin names.
     */
    @GET("vouchers/pos-profiles/{id}/ledger")
    suspend fun getVoucherPosLedger(
        @Path("id") id: Int,
        @Query("activation_date_filter") dateFilter: String? = null,
        @Query("activation_search") search: String? = null,
        @Query("page") page: Int = 1
    ): Response<VoucherPosLedgerResponse>

    /**
     * The profile id is in the path, and the batch to distribute is chosen inside the map.
     */
    @POST("vouchers/pos-profiles/{id}/distribute")
    suspend fun distributeVoucherBatchToPos(
        @Path("id") id: Int,
        @Body data: Map<String, @JvmSuppressWildcards Any>
    ): Response<VoucherPosMutationResponse>

    // تعديل توزيع كارت على POS
    @PUT("vouchers/distributions/{distId}")
    suspend fun updateVoucherDistribution(
        @Path("distId") distId: Int,
        @Body data: Map<String, @JvmSuppressWildcards Any>
    ): Response<VoucherPosMutationResponse>

    /**
     * Takes the distribution id only, with no body, so the server decides the new auto-debt
     * setting.
     */
    @POST("vouchers/distributions/{distId}/quick-auto-debt")
    suspend fun quickSwitchDistributionAutoDebt(
        @Path("distId") distId: Int
    ): Response<VoucherPosMutationResponse>

    /**
     * Cancelling is a DELETE on the same path that updateVoucherDistribution PUTs to, so the
     * method alone separates editing from cancelling.
     */
    @DELETE("vouchers/distributions/{distId}")
    suspend fun cancelVoucherDistribution(
        @Path("distId") distId: Int
    ): Response<VoucherPosMutationResponse>

    // مزامنة فاتورة POS مع الكروت
    @POST("vouchers/pos-profiles/{id}/sync-cards")
    suspend fun syncVoucherPosCards(
        @Path("id") id: Int
    ): Response<VoucherPosMutationResponse>

    /**
     * Payment and balance adjustment post a map to the profile. The amount and any note travel
     * inside that map.
     */
    @POST("vouchers/pos-profiles/{id}/payment")
    suspend fun collectVoucherPosPayment(
        @Path("id") id: Int,
        @Body data: Map<String, @JvmSuppressWildcards Any>
    ): Response<VoucherPosMutationResponse>

    /**
     * Posts a free-form map; the server reads the adjustment from its keys.
     */
    @POST("vouchers/pos-profiles/{id}/adjust-balance")
    suspend fun adjustVoucherPosBalance(
        @Path("id") id: Int,
        @Body data: Map<String, @JvmSuppressWildcards Any>
    ): Response<VoucherPosMutationResponse>

    /**
     * Takes no body, so the server decides what the current cycle covers.
     */
    @POST("vouchers/pos-profiles/{id}/settle")
    suspend fun settleVoucherPosCycle(
        @Path("id") id: Int
    ): Response<VoucherPosMutationResponse>

    // إرسال كشف حساب (القناة الافتراضية واتساب)
    @POST("vouchers/pos-profiles/{id}/send-statement")
    suspend fun sendVoucherPosStatement(
        @Path("id") id: Int,
        @Body data: Map<String, @JvmSuppressWildcards Any> = mapOf("channel" to "whatsapp")
    ): Response<VoucherPosMutationResponse>

    /**
     * Returns an untyped map, unlike the profile endpoints above. Both filters are omitted when
     * null.
     */
    @GET("vouchers/pos/batches")
    suspend fun getPosBatches(
        @Query("type") type: String? = null,
        @Query("search") search: String? = null
    ): Response<Map<String, @JvmSuppressWildcards Any>>

    /**
     * Sends a free-form map and returns an untyped map; the caller reads any sale details from it
     * by key.
     */
    @POST("vouchers/pos/sell")
    suspend fun posSellVoucher(
        @Body data: Map<String, @JvmSuppressWildcards Any>
    ): Response<Map<String, @JvmSuppressWildcards Any>>

    // إعادة طباعة آخر بيعة
    @POST("vouchers/pos/reprint-last")
    suspend fun posReprintLast(
        @Body data: Map<String, @JvmSuppressWildcards Any> = emptyMap()
    ): Response<Map<String, @JvmSuppressWildcards Any>>

    /**
     * Stop and resume both return the updated VoucherBatch, so the caller can replace its local
     * copy without fetching the batch again.
     */
    @POST("vouchers/{id}/stop")
    suspend fun stopVoucherBatch(@Path("id") id: Int): Response<VoucherBatch>

    @POST("vouchers/{id}/resume")
    suspend fun resumeVoucherBatch(@Path("id") id: Int): Response<VoucherBatch>

    /**
     * Response<Unit> discards any body, so only the status confirms the deletion.
     */
    @retrofit2.http.DELETE("vouchers/{id}")
    suspend fun deleteVoucherBatch(@Path("id") id: Int): Response<Unit>

    @PATCH("vouchers/{id}/expiration")
    suspend fun updateBatchExpiration(
        @Path("id") id: Int,
        @Body payload: Map<String, Int>
    ): Response<Map<String, Any>>

    /**
     * Uses the same Int-only map body as updateBatchExpiration, so each value must be a whole
     * number.
     */
    @POST("vouchers/{id}/transfer-owner")
    suspend fun transferBatchOwner(
        @Path("id") id: Int,
        @Body payload: Map<String, Int>
    ): Response<Map<String, Any>>


    /**
     * The singular "vouchers/batch/{id}" path returns the vouchers inside a batch, separate from
     * the plural "vouchers/batches/{id}" settings paths.
     */
    @GET("vouchers/batch/{id}")
    suspend fun getBatchVouchers(@Path("id") id: Int): Response<BatchVouchersResponse>

    /**
     * Decodes a bare JSON array into a list of ServicePlan.
     */
    @GET("plans")
    suspend fun getPlans(): Response<List<ServicePlan>>

    /**
     * Posts with no body and returns Unit, so the plan id and the status are all that travel.
     */
    @POST("plans/{id}/subscribe")
    suspend fun subscribe(@Path("id") id: Int): Response<Unit>

    /**
     * These subscriber actions post no body, so the path id is the only input. Those returning
     * Unit report success through the status alone.
     */
    @POST("subscribers/{id}/disconnect")
    suspend fun disconnectSubscriber(@Path("id") id: Int): Response<Unit>

    /**
     * Returns an untyped map, unlike the Unit-returning actions nearby, so any message in the
     * reply can be read.
     */
    @POST("subscribers/{id}/reset-mac")
    suspend fun resetMac(@Path("id") id: Int): Response<Map<String, Any>>

    /**
     * A toggle with no target state, so each call flips whatever state the server holds.
     */
    @POST("subscribers/{id}/toggle-status")
    suspend fun toggleSubscriberStatus(@Path("id") id: Int): Response<Map<String, Any>>

    /**
     * Posts with no body and returns SimpleResponse.
     */
    @POST("subscribers/{id}/unlink-telegram")
    suspend fun unlinkTelegram(@Path("id") id: Int): Response<SimpleResponse>

    @POST("subscribers/{id}/reset-telegram-status")
    suspend fun resetTelegramStatus(@Path("id") id: Int): Response<SimpleResponse>

    /**
     * A toggle with no body, so each call flips the lock state the server holds.
     */
    @POST("subscribers/{id}/toggle-dashboard-lock")
    suspend fun toggleDashboardLock(@Path("id") id: Int): Response<SimpleResponse>

    /**
     * A toggle with no body that returns an untyped map, so callers can read any reported state
     * from it.
     */
    @POST("subscribers/{id}/toggle-internet")
    suspend fun toggleInternet(@Path("id") id: Int): Response<Map<String, Any>>

    /**
     * A toggle that returns Unit, so the new lock state is not reported back.
     */
    @POST("subscribers/{id}/mac-lock")
    suspend fun toggleMacLock(@Path("id") id: Int): Response<Unit>

    /**
     * Like toggleMacLock, this returns Unit, so a caller that wants the new opt-in state has to
     * fetch the subscriber again.
     */
    @POST("subscribers/{id}/whatsapp/toggle-opt-in")
    suspend fun toggleWhatsappOptIn(@Path("id") id: Int): Response<Unit>

    /**
     * Posts with no body and returns Unit, so only the status reports the outcome.
     */
    @POST("subscribers/{id}/whatsapp/reset")
    suspend fun resetWhatsappStatus(@Path("id") id: Int): Response<Unit>

    /**
     * Scoped to the subscriber rather than to a log id. Which renewal gets reversed has to be
     * identified inside the map.
     */
    @POST("subscribers/{id}/reverse-renewal")
    suspend fun reverseRenewal(
        @Path("id") subscriberId: Int,
        @Body data: Map<String, @JvmSuppressWildcards Any>
    ): Response<Map<String, Any>>

    /**
     * The daily reset and the full reset are separate paths with no body, and both return Unit.
     */
    @POST("subscribers/{id}/usage/reset-daily")
    suspend fun resetDailyUsage(@Path("id") id: Int): Response<Unit>

    /**
     * Posts with no body and returns Unit, so only the status reports whether the usage was reset.
     */
    @POST("subscribers/{id}/usage/reset")
    suspend fun resetSubscriberUsage(@Path("id") id: Int): Response<Unit>

    /**
     * The path contains "bulk-transfer-admin" but takes a single subscriber id; the new admin goes
     * in the map.
     */
    @POST("subscribers/{id}/bulk-transfer-admin")
    suspend fun transferAdmin(
        @Path("id") id: Int,
        @Body data: Map<String, @JvmSuppressWildcards Any>
    ): Response<Map<String, Any>>

    /**
     * PATCH on the top-level invoice path, so only the invoice id is needed, not the subscriber
     * id.
     */
    @PATCH("invoices/{invoiceId}/due-date")
    suspend fun updateInvoiceDueDate(
        @Path("invoiceId") invoiceId: Int,
        @Body payload: Map<String, @JvmSuppressWildcards Any>
    ): Response<SimpleResponse>

    /**
     * The reversal check is nested under the subscriber, while reverseInvoice uses the top-level
     * invoice path. Callers need both ids for the check but only the invoice id to reverse.
     */
    @GET("subscribers/{id}/invoices/{invoiceId}/check-reversal")
    suspend fun checkReversal(
        @Path("id") subscriberId: Int,
        @Path("invoiceId") invoiceId: Int
    ): Response<Map<String, Any>>

    /**
     * Posts a map to the top-level invoice path and returns SimpleResponse.
     */
    @POST("invoices/{invoiceId}/reverse")
    suspend fun reverseInvoice(
        @Path("invoiceId") invoiceId: Int,
        @Body payload: Map<String, @JvmSuppressWildcards Any>
    ): Response<SimpleResponse>

    /**
     * The result map allows null values, so callers have to handle missing entries when reading
     * it. page is sent on every request.
     */
    @GET("support/tickets")
    suspend fun getSupportTickets(
        @Query("page") page: Int = 1,
        @Query("status") status: String? = null,
        @Query("search") search: String? = null
    ): Response<Map<String, Any?>>

    /**
     * Reads the restriction as a typed model, while the update below returns a map.
     */
    @GET("subscribers/{id}/nas-restriction")
    suspend fun getNasRestriction(@Path("id") subscriberId: Int): Response<NasRestrictionResponse>

    /**
     * The body map admits null values, so a caller can put an explicit null under a key. Whether
     * that reaches the wire depends on how the configured converter serializes nulls.
     */
    @POST("subscribers/{id}/nas-restriction")
    suspend fun updateNasRestriction(
        @Path("id") subscriberId: Int,
        @Body body: Map<String, @JvmSuppressWildcards Any?>
    ): Response<Map<String, Any?>>

    /**
     * search is omitted when null, which requests the admin list without a search term.
     */
    @GET("admins")
    suspend fun getAdmins(
        @Query("search") search: String? = null
    ): Response<AdminListResponse>

    /**
     * Returns Unit, so the new admin's id is not returned and has to be looked up afterwards.
     */
    @POST("admins")
    suspend fun createAdmin(
        @Body data: Map<String, @JvmSuppressWildcards Any>
    ): Response<Unit>

    /**
     * page is sent on every request, and the date range is added only when given.
     */
    @GET("expenses")
    suspend fun getExpenses(
        @Query("page") page: Int = 1,
        @Query("start_date") startDate: String? = null,
        @Query("end_date") endDate: String? = null
    ): Response<ExpenseListResponse>

    /**
     * Both date parameters are optional and are omitted when null.
     */
    @GET("reports/my-financial")
    suspend fun getMyFinancialReport(
        @Query("start_date") startDate: String? = null,
        @Query("end_date") endDate: String? = null
    ): Response<FinancialReportResponse>

    /**
     * Posts no body. The reply is decoded as a map of strings, so a non-string value in it would
     * fail to decode.
     */
    @POST("logout")
    suspend fun logout(): Response<Map<String, String>>

    @FormUrlEncoded
    @POST("profile")
    suspend fun updateProfile(
        @Field("name") name: String?,
        @Field("phone") phone: String?,
        @Field("password") pass: String?
    ): Response<Unit>

    /**
     * The subscriber-scoped payment returns Unit, while payInvoiceDirect uses the top-level path
     * and returns SimpleResponse.
     */
    @POST("subscribers/{id}/invoices/{invoiceId}/pay")
    suspend fun payInvoice(
        @Path("id") id: Int,
        @Path("invoiceId") invoiceId: Int,
        @Body data: Map<String, @JvmSuppressWildcards Any>
    ): Response<Unit>

    /**
     * Posts a free-form map and returns Unit, so only the status reports the outcome.
     */
    @POST("admins/transaction")
    suspend fun adminTransaction(
        @Body payload: Map<String, @JvmSuppressWildcards Any>
    ): Response<Unit>

    /**
     * Debt payment and recharge requests return untyped maps, so any confirmation data is read by
     * key.
     */
    @POST("admins/pay-debts")
    suspend fun payDebts(
        @Body data: Map<String, @JvmSuppressWildcards Any>
    ): Response<Map<String, @JvmSuppressWildcards Any>>

    /**
     * Posts a free-form map describing the request; the reply comes back as an untyped map.
     */
    @POST("admins/recharge-request")
    suspend fun submitRechargeRequest(
        @Body data: Map<String, @JvmSuppressWildcards Any>
    ): Response<Map<String, @JvmSuppressWildcards Any>>

    /**
     * A toggle with no body, so each call flips the admin's status on the server.
     */
    @POST("admins/{id}/toggle-status")
    suspend fun toggleAdminStatus(@Path("id") id: Int): Response<Map<String, Any>>

    /**
     * Paging values are sent on every request. The reply is an untyped map rather than
     * InvoiceListResponse, unlike getInvoices.
     */
    @GET("invoices/all")
    suspend fun getAllInvoices(
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 20,
        @Query("search") search: String? = null,
        @Query("status") status: String? = null
    ): Response<Map<String, @JvmSuppressWildcards Any>>

    /**
     * Takes no paging or filters and decodes into the same InvoiceListResponse model as the
     * per-subscriber invoice list.
     */
    @GET("invoices")
    suspend fun getInvoices(): Response<InvoiceListResponse>

    /**
     * The notification id is a String, unlike the Int ids elsewhere, so it is written into the
     * path as given.
     */
    @POST("notifications/{id}/read")
    suspend fun markNotificationAsRead(@Path("id") id: String): Response<Map<String, @JvmSuppressWildcards Any>>

    /**
     * Settings are read and written as untyped maps. The write sends whatever keys the caller puts
     * in the map.
     */
    @GET("settings")
    suspend fun getSettings(): Response<Map<String, @JvmSuppressWildcards Any>>
    /**
     * Uses fully qualified POST and Body annotations, which behave the same as the imported ones.
     */
    @retrofit2.http.POST("settings")
    suspend fun updateSettings(@retrofit2.http.Body data: Map<String, @JvmSuppressWildcards Any>): Response<Map<String, @JvmSuppressWildcards Any>>

    /**
     * createInvoice and createInvoiceManager post to the same path. They differ only in whether
     * the map type allows null values.
     */
    @POST("invoices")
    suspend fun createInvoice(@Body data: Map<String, @JvmSuppressWildcards Any?>): Response<Unit>

    /**
     * Its map type rules out null values, so a caller must leave out any key it has no value for
     * instead of sending null.
     */
    @POST("invoices")
    suspend fun createInvoiceManager(@Body data: Map<String, @JvmSuppressWildcards Any>): Response<Unit>

    /**
     * Decodes a bare array of untyped maps, so each entry's fields are read by key.
     */
    @GET("nas")
    suspend fun getNasList(): Response<List<Map<String, @JvmSuppressWildcards Any>>>

    /**
     * Posts with no body; the path id picks the NAS whose sessions are closed.
     */
    @POST("nas/{id}/close-sessions")
    suspend fun closeAllNasSessions(@Path("id") id: Int): Response<Map<String, @JvmSuppressWildcards Any>>

    /**
     * type is a required query value; leaving it out is not possible through this signature.
     */
    @GET("subscribers/{id}/services")
    suspend fun getAvailableServices(
        @Path("id") id: Int,
        @Query("type") type: String
    ): Response<AdditionalPackageListResponse>

    /**
     * Both the body and the reply allow null values, so entries may be missing or null.
     */
    @POST("invoices/custom")
    suspend fun createCustomInvoice(@Body body: Map<String, @JvmSuppressWildcards Any?>): Response<Map<String, @JvmSuppressWildcards Any?>>

    /**
     * The detail and print-data calls decode into the same InvoiceDetailResponse model from
     * different paths.
     */
    @GET("invoices/{invoiceId}")
    suspend fun getInvoiceDetails(@Path("invoiceId") invoiceId: Int): Response<InvoiceDetailResponse>

    @GET("invoices/{invoiceId}/print-data")
    suspend fun getInvoicePrintData(@Path("invoiceId") invoiceId: Int): Response<InvoiceDetailResponse>

    /**
     * The body map admits null values, and the reply is a SimpleResponse rather than Unit.
     */
    @POST("invoices/{invoiceId}/pay")
    suspend fun payInvoiceDirect(@Path("invoiceId") invoiceId: Int, @Body payload: Map<String, @JvmSuppressWildcards Any?>): Response<SimpleResponse>

    /**
     * Posts a map whose values may be null and returns SimpleResponse.
     */
    @POST("subscribers/{id}/credentials")
    suspend fun updateCredentials(@Path("id") id: Int, @Body payload: Map<String, @JvmSuppressWildcards Any?>): Response<SimpleResponse>

    // === قسم الأجهزة ===
    @GET("network-devices")
    suspend fun getNetworkDevices(
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 200,
        @Query("type") type: String? = null,
        @Query("status") status: String? = null,
        @Query("location") location: String? = null,
        @Query("parent_id") parentId: Int? = null,
        @Query("search") search: String? = null
    ): Response<Map<String, @JvmSuppressWildcards Any?>>

    /**
     * Device endpoints mostly return untyped maps with nullable values, so callers read fields by
     * key and handle nulls.
     */
    @GET("network-devices/{id}")
    suspend fun getNetworkDeviceDetails(@Path("id") id: Int): Response<Map<String, @JvmSuppressWildcards Any?>>

    /**
     * Pings one device by id; the untyped reply carries whatever result the server reports.
     */
    @POST("network-devices/{id}/ping")
    suspend fun pingNetworkDevice(@Path("id") id: Int): Response<Map<String, @JvmSuppressWildcards Any?>>
    
    /**
     * Posts no id, so the server chooses which devices are pinged.
     */
    @POST("network-devices/ping-all")
    suspend fun pingAllNetworkDevices(): Response<Map<String, @JvmSuppressWildcards Any?>>

    /**
     * Posts with no body; the path id picks the device to reboot.
     */
    @POST("network-devices/{id}/reboot")
    suspend fun rebootNetworkDevice(@Path("id") id: Int): Response<Map<String, @JvmSuppressWildcards Any?>>

    /**
     * Writes the settings with PUT; a GET on the same path reads them.
     */
    @PUT("network-devices/{id}/notification-settings")
    suspend fun updateDeviceNotificationSettings(
        @Path("id") id: Int,
        @Body data: Map<String, @JvmSuppressWildcards Any>
    ): Response<Map<String, @JvmSuppressWildcards Any>>

    // حالة الإشعارات والـ Snooze
    @POST("network-devices/{id}/toggle-notifications")
    suspend fun toggleDeviceNotifications(@Path("id") id: Int): Response<Map<String, @JvmSuppressWildcards Any>>

    /**
     * Posts with no body; the device id is the only input.
     */
    @POST("network-devices/{id}/clear-snooze")
    suspend fun clearDeviceSnooze(@Path("id") id: Int): Response<Map<String, @JvmSuppressWildcards Any>>

    // === حالة الأجهزة الدفعية ===
    @GET("network-devices/batch-statuses")
    suspend fun getNetworkDeviceBatchStatuses(): Response<Map<String, @JvmSuppressWildcards Any?>>

    // === قائمة المشتركين المتصلين ضمن جهاز محدد ===
    @GET("network-devices/{id}/online-subscribers")
    suspend fun getDeviceOnlineSubscribers(@Path("id") id: Int): Response<Map<String, @JvmSuppressWildcards Any?>>

    // === إدارة الأجهزة (CRUD) ===
    @POST("network-devices")
    suspend fun createNetworkDevice(@Body data: Map<String, @JvmSuppressWildcards Any?>): Response<Map<String, @JvmSuppressWildcards Any?>>

    /**
     * Update and delete share the path "network-devices/{id}" and differ only by HTTP method.
     */
    @PUT("network-devices/{id}")
    suspend fun updateNetworkDevice(@Path("id") id: Int, @Body data: Map<String, @JvmSuppressWildcards Any?>): Response<Map<String, @JvmSuppressWildcards Any?>>

    /**
     * Returns an untyped map with nullable values rather than Unit, so any reply message can be
     * read.
     */
    @DELETE("network-devices/{id}")
    suspend fun deleteNetworkDevice(@Path("id") id: Int): Response<Map<String, @JvmSuppressWildcards Any?>>

    /**
     * force is non-null with a default of false, so every request carries "force=false" or
     * "force=true".
     */
    @POST("network-devices/{id}/tunnel")
    suspend fun generateDeviceTunnel(@Path("id") id: Int, @Query("force") force: Boolean = false): Response<Map<String, @JvmSuppressWildcards Any?>>

    /**
     * exclude_id is omitted when null; when set, it names one device to exclude, for example the
     * device being edited.
     */
    @GET("network-devices/form-data")
    suspend fun getNetworkDeviceFormData(@Query("exclude_id") excludeId: Int? = null): Response<Map<String, @JvmSuppressWildcards Any?>>

    // تاريخ الـ Ping
    @GET("network-devices/{id}/ping-logs")
    suspend fun getDevicePingLogs(@Path("id") id: Int): Response<Map<String, @JvmSuppressWildcards Any?>>

    // إعدادات إشعارات الجهاز
    @GET("network-devices/{id}/notification-settings")
    suspend fun getDeviceNotificationSettings(@Path("id") id: Int): Response<Map<String, @JvmSuppressWildcards Any?>>

    /**
     * Takes a map whose values may be null, so an explicit null can be sent for a key.
     */
    @POST("network-devices/{id}/change-owner")
    suspend fun changeNetworkDeviceOwner(
        @Path("id") id: Int,
        @Body data: Map<String, @JvmSuppressWildcards Any?>
    ): Response<Map<String, @JvmSuppressWildcards Any?>>

    // === نظام الإشعارات ===
    @GET("notifications")
    suspend fun getSystemNotifications(): Response<List<SystemNotificationItem>>
    // ===== الضرائب =====
    @GET("taxes")
    suspend fun getTaxes(
        @Query("scope") scope: String? = null,
        @Query("include_inactive") includeInactive: Boolean = false
    ): Response<TaxListResponse>

    /**
     * Posts a map whose values may be null and decodes the reply into TaxPreviewResponse.
     */
    @POST("taxes/preview")
    suspend fun previewTaxes(
        @Body payload: Map<String, @JvmSuppressWildcards Any?>
    ): Response<TaxPreviewResponse>

    /**
     * Each filter is omitted when null, so the plain call requests the report with no date, status
     * or tax restriction.
     */
    @GET("reports/taxes")
    suspend fun getTaxReport(
        @Query("date_from") dateFrom: String? = null,
        @Query("date_to") dateTo: String? = null,
        @Query("status") status: String? = null,
        @Query("tax_id") taxId: Int? = null
    ): Response<TaxReportResponse>

    // ===== API إحصائيات الاستهلاك والـ top consumers =====
    @GET("reports/top-consumers")
    suspend fun getTopConsumers(
        @Query("period") period: String = "month",
        @Query("limit") limit: Int? = 10
    ): Response<TopConsumersResponse>

    // سجل الاستهلاك
    @GET("subscribers/{id}/usage-history")
    suspend fun getSubscriberUsageHistory(
        @Path("id") id: Int,
        @Query("start_date") startDate: String? = null,
        @Query("end_date") endDate: String? = null
    ): Response<List<UsageHistory>>
}
