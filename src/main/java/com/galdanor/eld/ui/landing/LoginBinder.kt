package com.galdanor.eld.ui.landing

import app.eld.model.DriverInCompanyWithInfo

/** Logs a signed-in driver in to the company and walks them through the login prompts. */
interface LoginBinder {
    fun hasCompany(): Boolean

    fun login(driver: DriverInCompanyWithInfo)

    fun bind()

    fun unbind()
}
