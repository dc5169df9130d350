/*
 * A labelled text field whose stored value changes only through set or update_component, so text
 * typed into the field is not seen until the dialog calls update_component.
 */
package ValraRix;

import java.awt.BorderLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

/**
 * A label and a text field. get gives the text taken by update_component.
 */
class OkeSoftInputEditPane extends Panel implements OkeSoftUpdateInputField {

    private static final long serialVersionUID = 1L;
    TextField field;
    String value = "";

    OkeSoftInputEditPane(String label) {
        super(new BorderLayout());
        add(new Label(label), BorderLayout.WEST);
        field = new TextField(10);
        add(field, BorderLayout.CENTER);
    }

    void set(String s) {
        value = s;
        field.setText(s);
    }

    /**
     * This returns the stored value and not the field's text, so a cancelled dialog keeps the old
     * value.
     */
    String get() {
        return value;
    }

    public void update_component() {
        value = field.getText();
    }
}
