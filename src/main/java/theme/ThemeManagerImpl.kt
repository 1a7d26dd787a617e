package theme

import com.galdanor.eld.state.EldStatePreferences
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * Keeps the picked theme in the app's preferences; the light theme until one is picked.
 */
class ThemeManagerImpl : ThemeManager {

    private val themeSubject: BehaviorSubject<AppTheme> by lazy {
        BehaviorSubject.createDefault(AppTheme.values()[EldStatePreferences.getLongValue(KEY_THEME, 0L).toInt()])
    }

    override fun getCurrentTheme(): AppTheme = themeSubject.value!!

    override fun currentTheme(): AppTheme = getCurrentTheme()

    override fun observeTheme(): Observable<AppTheme> = themeSubject.distinctUntilChanged()

    override fun setTheme(theme: AppTheme) {
        EldStatePreferences.putLongValue(KEY_THEME, theme.ordinal.toLong())
        themeSubject.onNext(theme)
    }

    companion object {
        private const val KEY_THEME = "app.theme"
    }
}
