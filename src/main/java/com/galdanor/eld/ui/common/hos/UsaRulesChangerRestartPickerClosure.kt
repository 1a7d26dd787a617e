/*
 * Lists restart rules in a picker and writes the picked rule back to changer.restartRule.
 * rebuildSections loads the rules through the changer on its scope, caches them and publishes one
 * section sorted by id. onItemSelected looks up the selection in that cache.
 */
package com.galdanor.eld.ui.common.hos

import com.galdanor.common.utils.skipExceptions
import app.hos.usa.UsaRestartRule
import com.galdanor.eld.ui.common.dictionarypicker.DictionaryItem
import dictionary.picker.DictionaryPickerPresenter
import kotlinx.coroutines.launch

class UsaRulesChangerRestartPickerClosure internal constructor(
    private val changer: UsaRulesChanger
) : DictionaryPickerPresenter() {
    private val restartRules = mutableListOf<UsaRestartRule>()

    override fun onItemSelected(item: DictionaryItem) {
        // An id that is not in the cache leaves restartRule unchanged.
        restartRules.find { rule -> rule.id == item.id }?.let { restartRule ->
            changer.restartRule = restartRule
        }
    }

    override fun rebuildSections() {
        changer.scope.launch {
            skipExceptions(
                "UsaRulesChanger",
                "Could not get restart rules."
            ) {
                // On failure nothing is cleared, so the earlier list and section remain.
                val restartRules = changer.loadRestartRulesFor()
                this@UsaRulesChangerRestartPickerClosure.restartRules.clear()
                this@UsaRulesChangerRestartPickerClosure.restartRules.addAll(restartRules)
                publishSingleSection(
                    restartRules
                        .map { DictionaryItem(it.id, HosDisplayNames.getDisplayName(it)) }
                        .sortedBy { it.id }
                )
            }
        }
    }
}
