/*
 * A plain ArrayList of Object, with a copy constructor that starts from another CHArrayList's
 * elements.
 */
package ValraRix;

import java.util.ArrayList;

/**
 * Raw list of the program. Items are cast by the caller on get.
 */
class CHArrayList extends ArrayList<Object> {

    private static final long serialVersionUID = 1L;

    CHArrayList() {
        super();
    }

    CHArrayList(CHArrayList c) {
        super(c);
    }
}
