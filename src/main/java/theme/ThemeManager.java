package theme;

import io.reactivex.Observable;

/**
 * The colour theme the driver picked for the app, and its changes.
 */
public interface ThemeManager {

    AppTheme getCurrentTheme();

    AppTheme currentTheme();

    Observable<AppTheme> observeTheme();

    void setTheme(AppTheme theme);
}
