/*
 * Copies text submitted in a libGDX text input dialog into the given label; cancelling leaves the
 * label as it is.
 */
package myTools;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class MyTextInputListener implements Input.TextInputListener {
    Label label;

    public MyTextInputListener(Label label) {
        this.label = label;
    }

    @Override
    public void input(String text) {
        label.setText(text);
    }

    @Override
    public void canceled() {

    }
}
