/*
 * Callbacks a floating view reports for drag start and end, clicks and changes in moving state.
 */
package app.floating;

public interface FloatingMagnetListener {

    void onDragStart();

    void onDragEnd();

    void onClick();

    void onMoveStateChanged(boolean isMoving);

}
