/*
 * A single callback through which a dialog pulls typed text into a pane.
 */
package ValraRix;

/**
 * A pane whose typed values are taken when its dialog ends with OK.
 */
interface OkeSoftUpdateInputField {

    void update_component();
}
