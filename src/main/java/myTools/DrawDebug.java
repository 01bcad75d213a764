/*
 * Scene actor that draws a stack of on-screen text messages held in its own group. tishi appends a
 * label below the last one and shifts the existing labels up, and pan moves them all by a drag
 * offset.
 */
package myTools;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class DrawDebug extends Actor {
    private Label showHPtext;
    Group tishiG = new Group();
    Label.LabelStyle ls;

    public DrawDebug(Label.LabelStyle ls) {
        this.ls = ls;
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        tishiG.draw(batch, parentAlpha);
    }

    /**
     * Adds deltaX to each label's x but subtracts deltaY from its y.
     */
    public void pan(float deltaX, float deltaY) {
        for (int i = 0; i < tishiG.getChildren().size; i++) {
            tishiG.getChildren().get(i).setY(tishiG.getChildren().get(i).getY() - deltaY);
            tishiG.getChildren().get(i).setX(tishiG.getChildren().get(i).getX() + deltaX);
        }
    }

    /**
     * From an empty group, the first label sits at (5, 20); a second call places the new one 30
     * below it at y -10 and shifts the first up to 50.
     */
    public void tishi(String s) {
        Label showHPtext = new Label("", ls) {
            @Override
            public void draw(SpriteBatch batch, float parentAlpha) {
                super.draw(batch, parentAlpha);
            }
        };
        showHPtext.setX(5);
        if (tishiG.getChildren().size == 0) {
            showHPtext.setX(5);
        } else {
            showHPtext.setX(tishiG.getChildren().get(tishiG.getChildren().size - 1).getX());
        }
        if (tishiG.getChildren().size == 0) {
            showHPtext.setY(20);
        } else {
            showHPtext.setY(tishiG.getChildren().get(tishiG.getChildren().size - 1).getY() - 30);
        }
        showHPtext.setText(s);
        showHPtext.setVisible(true);
        for (int i = 0; i < tishiG.getChildren().size; i++) {
            tishiG.getChildren().get(i).setY(tishiG.getChildren().get(i).getY() + 30);
        }
        tishiG.addActor(showHPtext);
    }
}
