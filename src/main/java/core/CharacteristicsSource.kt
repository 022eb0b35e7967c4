/*
 * Looks up camera characteristics by key; results may be null.
 */
package core

import android.hardware.camera2.CameraCharacteristics

interface CharacteristicsSource {
    fun getCharacteristic(key: CameraCharacteristics.Key<*>): Any?
}
