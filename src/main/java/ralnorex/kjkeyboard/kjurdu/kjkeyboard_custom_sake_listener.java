/*
 * Callback for shake detection: onShake receives a force value and onAccelerationChanged the x, y
 * and z readings.
 */
package ralnorex.kjkeyboard.kjurdu;

public interface kjkeyboard_custom_sake_listener {

	public void onShake(float force);

	public void onAccelerationChanged(float x, float y, float z);

}
