// Stand-in for the helper library's 鬚鬚鷙貜籲: gets the view model from Koin.
package u9f15u7229u7c3e.u9b1au9b1au9dd9u8c9cu7c72.u9b1au9b1au9dd9u8c9cu7c72.u8836u9c45u9f15.u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98.u8836u9c45u9f15

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import kotlin.reflect.KClass

fun <T : ViewModel> ViewModelStoreOwner.鬚鬚鷙貜籲(clazz: KClass<T>, qualifier: Qualifier?, parameters: ParametersDefinition?): T =
    getViewModel(clazz, qualifier, parameters)
