/*
 * A mutable pair of cell coordinates on a floor.
 */
package ValraRix;

/**
 * A cell of a floor. Callers read and assign x and y directly.
 */
class FloorPoint {

    int x, y;

    FloorPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
