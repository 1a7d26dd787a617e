package app.binding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import com.galdanor.eld.R
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ToolbarBindingTest {

    @Test
    fun inflateFindsTheToolbarUnderTheNumberTheBindingHardCodes() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val binding = ToolbarBinding.inflate(LayoutInflater.from(context))

        // 2131362400 is the id ToolbarBinding.bind looks up; public.xml keeps it on the toolbar.
        assertSame(binding.toolbar, binding.root.findViewById(2131362400))
    }
}
