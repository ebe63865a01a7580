/*
 * Describes an add-on package as Gson reads it from the API. It carries separate subscriber,
 * manager and loan prices, data and time repayment terms, and tax breakdown fields.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

data class AdditionalPackage(
    val id: Int,
    val name: String,
    val type: String?,
    val price: Double,
    
    @SerializedName("subscriber_price")
    val subscriberPrice: Double? = null,
    
    @SerializedName("manager_price")
    val managerPrice: Double? = null,
    
    @SerializedName("loan_amount")
    val loanAmount: Double? = null,
    
    @SerializedName("loan_price_customer")
    val loanPriceSubscriber: Double? = null,
    
    @SerializedName("loan_price_manager")
    val loanPriceManager: Double? = null,
    
    @SerializedName("data_limit")
    val dataLimit: Long? = null,
    
    @SerializedName("duration_days")
    val durationDays: Int? = null, // in days
    
    @SerializedName("data_repayment")
    val dataRepayment: Long? = null,
    
    @SerializedName("time_repayment_days")
    val timeRepaymentDays: Int? = null, // in days
    
    @SerializedName("is_active")
    val isActive: Boolean? = true,
    
    @SerializedName("subtotal_amount")
    val subtotalAmount: Double? = null,
    
    @SerializedName("tax_amount")
    val taxAmount: Double? = 0.0,
    
    @SerializedName("total_with_tax")
    val totalWithTax: Double? = null,
    
    @SerializedName("tax_names")
    val taxNames: String? = null,
    
    @SerializedName("applied_taxes")
    val appliedTaxes: List<AppliedTaxItem>? = null
)
