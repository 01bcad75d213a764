/*
 * Holds a scaled-down, display-only set of tiles. addNumber builds each Number from the shared
 * number atlas with the factor bili (0.24) and adds it as a child; there is no lookup, move or
 * merge logic.
 */
package obj;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import screen.GameLoading;

public class SmallPlayWindow extends Window
{
	float bili = 0.24f;
	TextureAtlas numberAtlas;

	public SmallPlayWindow(String title, WindowStyle style)
	{
		super(title, style);
		numberAtlas = GameLoading.assetMager.get("gameres/number/number.pack", TextureAtlas.class);
	}

	public void addNumber(int mynumber, int hang, int lie)
	{
		Number newnumber = new Number(numberAtlas, mynumber, hang, lie, bili);
		addActor(newnumber);
	}
}
