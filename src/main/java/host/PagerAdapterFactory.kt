/*
 * Builds a new PagerAdapter on every invoke and hands it one lambda per fragment class, so
 * fragments are created only when the adapter calls a lambda.
 */
package host

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.beldetia.kotlin.tools.PagerAdapter
import kotlin.reflect.KClass

class PagerAdapterFactory(val activity: FragmentActivity, private val fragmentClasses: Array<KClass<out Fragment>>) : () -> PagerAdapter {

    override fun invoke(): PagerAdapter {
        return PagerAdapter(activity.supportFragmentManager, fragmentClasses.map {
            {
                // Uses reflection, so each fragment class needs a public no-argument constructor.
                it.java.newInstance() as Fragment
            }
        })
    }
}
