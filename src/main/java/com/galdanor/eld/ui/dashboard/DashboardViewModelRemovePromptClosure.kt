package com.galdanor.eld.ui.dashboard

import prompts.Prompt

/**
 * Matches the prompt with the given id.
 */
internal class DashboardViewModelRemovePromptClosure(private val id: String?) : (Prompt) -> Boolean {
  /**
   * A null id matches only prompts whose id is also null, since == on nullable strings compares by
   * value.
   */
  override fun invoke(prompt: Prompt): Boolean {
    return prompt.id == id
  }
}
