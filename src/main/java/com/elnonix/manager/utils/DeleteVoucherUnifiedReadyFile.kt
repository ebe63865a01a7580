package com.elnonix.manager.utils

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient
import com.google.android.material.button.MaterialButton

// Fertige PDF am Server löschen und den Workspace neu laden; der Button wird danach wieder freigegeben.
internal suspend fun deleteVoucherUnifiedReadyFile(activity: AppCompatActivity, batchId: Int, tplId: Int, btnDeleteReadyFile: MaterialButton, loadWorkspace: (Int) -> Unit) { try { val res=ApiClient.api.deleteVoucherUnifiedFile(batchId, tplId); if(res.isSuccessful) { Toast.makeText(activity, R.string.voucher_pdf_deleted_ready, Toast.LENGTH_SHORT).show(); loadWorkspace(tplId) } else { Toast.makeText(activity, R.string.action_failed, Toast.LENGTH_LONG).show(); loadWorkspace(tplId) } } catch (e: Exception) { Toast.makeText(activity, R.string.action_failed, Toast.LENGTH_LONG).show(); loadWorkspace(tplId) } finally { btnDeleteReadyFile.isEnabled=true } }
