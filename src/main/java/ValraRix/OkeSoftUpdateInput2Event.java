/*
 * Joins two input fields so one update_component call refreshes both, first f1 and then f2.
 */
package ValraRix;

class OkeSoftUpdateInput2Event implements OkeSoftUpdateInputField {
    OkeSoftUpdateInputField ifield1, ifield2;

    OkeSoftUpdateInput2Event(OkeSoftUpdateInputField f1, OkeSoftUpdateInputField f2) {
	super();
	ifield1 = f1;
	ifield2 = f2;
    }

    public void update_component() {
	ifield1.update_component();
	ifield2.update_component();
    }
}
