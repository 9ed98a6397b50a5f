/*
 * Carries one payload, stamped by default with its creation time in milliseconds.
 */
package landavik.transporter

class TheGirl<out T>(
    val id: Long = System.currentTimeMillis(),
    private val thePackage: T
) {

    val pullPackageOut: T
        get() = thePackage

    val pullRequirePackageOut: T
        get() = thePackage!!
}
