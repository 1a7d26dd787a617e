package com.galdanor.eld.repository.room

import androidx.room.f_2
import app.autoagent.CompanyAutoAgent
import f0.d_2

class CompanyAutoAgentInsertAdapter : f_2<CompanyAutoAgent>() {
    /**
     * REPLACE lets a repeated auto agent id overwrite the stored row instead of failing.
     */
    override fun b() = "INSERT OR REPLACE INTO `CompanyAutoAgent` (`autoAgentId`,`companyId`) VALUES (?,?)"

    override fun a(
        statement: d_2,
        entity: CompanyAutoAgent
    ) {
        statement.R(1, entity.autoAgentId)
        statement.f(2, entity.companyId)
    }
}
