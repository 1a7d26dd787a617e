package app.autoagent

/**
 * An auto agent (ELD device) that a company has registered; one row per agent and company.
 */
data class CompanyAutoAgent(
    val autoAgentId: String,
    val companyId: Long
)
