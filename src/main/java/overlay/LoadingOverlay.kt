/*
 * Holds the view used as a loading indicator.
 */
package overlay

import android.view.View

class LoadingOverlay(val indicator: View)
