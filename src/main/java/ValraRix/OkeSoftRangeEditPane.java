/*
 * A three-row grid of labelled number fields for a search's direction, range and distance. Each
 * setter writes both the int and the field. update_component parses the three fields back into the
 * ints, and the getters return those ints.
 */
package ValraRix;

import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

/**
 * Direction, range and distance of a search, taken by update_component. A field that is no whole
 * number keeps its value.
 */
class OkeSoftRangeEditPane extends Panel implements OkeSoftUpdateInputField {

    private static final long serialVersionUID = 1L;
    TextField fdirection, frange, fdistance;
    int direction, range, distance;

    OkeSoftRangeEditPane() {
        // Each add_field call adds a label and then a field, so the call order fixes the row order
        // in the two-column grid.
        super(new GridLayout(3, 2));
        fdirection = add_field("rangeDirection");
        frange = add_field("rangeRange");
        fdistance = add_field("rangeDistance");
    }

    private TextField add_field(String key) {
        add(new Label(ValraRix.resource.getString(key)));
        TextField f = new TextField(6);
        add(f);
        return f;
    }

    void set_direction(int n) {
        direction = n;
        fdirection.setText(Integer.toString(n));
    }

    void set_range(int n) {
        range = n;
        frange.setText(Integer.toString(n));
    }

    void set_distance(int n) {
        distance = n;
        fdistance.setText(Integer.toString(n));
    }

    int get_direction() {
        return direction;
    }

    int get_range() {
        return range;
    }

    int get_distance() {
        return distance;
    }

    public void update_component() {
        direction = parse(fdirection, direction);
        range = parse(frange, range);
        distance = parse(fdistance, distance);
    }

    /**
     * The text is trimmed first, so " 45 " gives 45, while text such as "4x" or "abc" throws and
     * the old value is returned.
     */
    private static int parse(TextField f, int old) {
        try {
            return Integer.parseInt(f.getText().trim());
        } catch (NumberFormatException e) {
            return old;
        }
    }
}
