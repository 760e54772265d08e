/*
 * Three movement states, in declaration order STAYING, MOVING, EVACUATING, with ordinals 0 to 2.
 */
package unnamed;

public enum MovementState {
    STAYING, MOVING, EVACUATING
}
