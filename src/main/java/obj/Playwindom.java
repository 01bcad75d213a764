/*
 * Runs a sliding-tile merge board on a grid of four hang by four lie cells inside a fixed-size
 * window. Each direction method first calls initMove to reset per-move flags. It then gives every
 * tile a destination or a merge partner, and calls moved to count the step when anything shifted.
 * Cell lookups go through getNumber, which matches a tile by its pending destination once it has
 * one, so tiles handled later in the same move see the cells already claimed. addNumber drops at
 * most one new tile per move onto an empty cell, then asks isLost whether any merge is still
 * possible.
 */
package obj;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import entrance.MyGame;

import java.util.Vector;

import media.Medias;

import screen.GameLoading;
import screen.MainGame;

public class Playwindom extends Window
{
	/**
	 * Every tile the board knows about. getNumber skips entries flagged toDid, while isLost and
	 * addNumber count the whole list.
	 */
	public Vector<Number> numbers = new Vector<Number>();
	/**
	 * Highest hang index, inclusive: loops run 0..maxHang, so 3 gives four hang values and, with
	 * maxLie, a 16-cell board.
	 */
	int maxHang = 3; // 行
	int maxLie = 3; // 列
	/**
	 * Set by initMove; the direction methods clear it when nothing moved, and isCanMove reports
	 * its negation.
	 */
	boolean isMoveing = false;
	/**
	 * Guards addNumber so at most one tile is spawned between calls to initMove.
	 */
	boolean isAddedNumber = false;
	/**
	 * Reset to true in initMove; any moveTo in a direction method clears it, which decides between
	 * stopping and calling moved.
	 */
	boolean noNumberMove = true;

	MainGame mainGame;

	TextureAtlas numberAtlas;
	Group numberGroup;

	public Image topImage;

	public Playwindom(MainGame mainGame, String title, WindowStyle style)
	{
		super(title, style);

		this.mainGame = mainGame;
		setMovable(false);
		setClip(false);

		setWidth(540);
		setHeight(608);

		numberAtlas = GameLoading.assetMager.get("gameres/number/number.pack", TextureAtlas.class);
		numberGroup = new Group();
		// Added before topImage because scene2d draws children in insertion order, so the overlay
		// covers the tiles when shown.
		addActor(numberGroup);

		TextureAtlas topAtlas = GameLoading.assetMager.get("gameres/heiback/heiback.pack", TextureAtlas.class);
		topImage = new Image(topAtlas.findRegion("back"));
		topImage.setPosition(-1, -1);
		addActor(topImage);
		topImage.setVisible(false);

		// The board starts with a single tile; isAddedNumber is still false here, so the call goes
		// through.
		addNumber();
	}

	public void setToBack()
	{
		topImage.setVisible(true);

		// Alpha is reset to 0 first, so each call fades in from transparent to opaque over one
		// second.
		topImage.setColor(1, 1, 1, 0f);
		AlphaAction action = Actions.alpha(1, 1);
		topImage.addAction(action);

	}

	public void setToTop()
	{
		topImage.setVisible(false);
	}

	/**
	 * Returns the live tile for a cell, judged by where it will end up this move. A tile with a
	 * pending destination (moveToHang not -1) matches only that destination, and others match
	 * their current cell. Tiles flagged toDid are ignored, so a merged-away tile frees its cell.
	 * Out-of-range coordinates return null, which lets isLost probe past the edge.
	 */
	public Number getNumber(int hang, int lie)
	{
		if (hang < 0 || lie < 0 || hang > maxHang || lie > maxLie)
			return null;
		for (int i = 0; i < numbers.size(); i++)
		{
			Number number = numbers.get(i);
			if (number.toDid)
				continue;
			if (number.moveToHang != -1)
			{
				if (number.moveToHang == hang && number.moveToLie == lie)
				{
					return number;
				}
			}
			else
			{
				if (number.getHang() == hang && number.getLie() == lie)
				{
					return number;
				}
			}
		}
		return null;
	}

	/**
	 * Matches current position only, ignoring destinations and toDid flags and doing no bounds
	 * check; returns the first match in list order.
	 */
	public Number getNoMoveNumber(int hang, int lie)
	{
		for (int i = 0; i < numbers.size(); i++)
		{
			Number number = numbers.get(i);
			if (number.getHang() == hang && number.getLie() == lie)
			{
				return number;
			}
		}
		return null;
	}

	public boolean isCanMove()
	{
		return !isMoveing;
	}

	public void initMove()
	{
		mainGame.isCreateNunber = false;
		isMoveing = true;
		isAddedNumber = false;
		// Tiles reset before the scans below; getNumber relies on moveToHang being -1 for tiles
		// not yet given a destination.
		for (int i = 0; i < numbers.size(); i++)
		{
			numbers.get(i).initMove();
		}
		noNumberMove = true;
	}

	/**
	 * Slides tiles toward maxHang, one lie at a time. Tiles nearest the far edge are handled
	 * first, so their claimed cells are visible to the rest. Each tile scans targets from the far
	 * edge back toward itself and stops at the first empty cell. It may instead merge into an
	 * equal tile that has not merged this move, when that tile is adjacent or the cell just before
	 * it is empty.
	 */
	public void moveUP()
	{
		initMove();

		for (int lie = 0; lie <= maxLie; lie++)
		{
			for (int hang = maxHang; hang >= 0; hang--)
			{
				Number number = getNumber(hang, lie);
				if (null == number)
					continue;
				for (int hang1 = maxHang; hang1 > hang; hang1--)
				{
					Number nextnumber = getNumber(hang1, lie);
					if (null == nextnumber)
					{
						number.moveTo(hang1, lie);
						noNumberMove = false;
						break;
					}
					// An equal tile that already absorbed another this move (toChange) cannot
					// merge again, so the scan moves one cell closer.
					if (nextnumber.getNumber() == number.getNumber()
							&& nextnumber.toChange)
					{
						continue;
					}
					if (nextnumber.getNumber() == number.getNumber()
							&& !nextnumber.toChange)
					{
						// Example: a lie holds 2 at hang 3, 2 at hang 2 and 2 at hang 1. The
						// hang-2 tile merges here and the hang-3 tile is flagged toDid. The hang-1
						// tile then meets a toChange tile at hang 3, skips it, finds hang 2 free
						// and moves there: the result is 4 and 2, not 8.
						if (hang1 - 1 == hang)
						{
							number.toChange = true;
							number.removeNumber = nextnumber;
							number.moveTo(hang1, lie);
							noNumberMove = false;
							// toDid hides the absorbed tile from getNumber, so the cell counts as
							// taken only by the arriving tile.
							nextnumber.toDid = true;
							break;
						}
						// A non-adjacent equal tile is merged into only if the cell on this tile's
						// side of it is free.
						Number nextnextNumber = getNumber(hang1 - 1, lie);
						if (null == nextnextNumber)
						{
							number.toChange = true;
							number.removeNumber = nextnumber;
							number.moveTo(hang1, lie);
							noNumberMove = false;
							nextnumber.toDid = true;
							break;
						}
					}
				}
			}
		}

		// If nothing moved, the move ends at once and no step is counted; otherwise isMoveing
		// stays true here and moved records the step.
		if (noNumberMove)
			isMoveing = false;
		else
			moved();
	}

	/**
	 * Mirror of moveUP toward hang 0: low-hang tiles are handled first, and targets are scanned
	 * from hang 0 up to just below the tile.
	 */
	public void moveDown()
	{
		initMove();

		for (int lie = 0; lie <= maxLie; lie++)
		{
			for (int hang = 0; hang <= maxHang; hang++)
			{
				Number number = getNumber(hang, lie);
				if (null == number)
					continue;
				for (int hang1 = 0; hang1 < hang; hang1++)
				{
					Number nextnumber = getNumber(hang1, lie);
					if (null == nextnumber)
					{
						number.moveTo(hang1, lie);
						noNumberMove = false;
						break;
					}
					if (nextnumber.getNumber() == number.getNumber()
							&& nextnumber.toChange)
					{
						continue;
					}
					if (nextnumber.getNumber() == number.getNumber()
							&& !nextnumber.toChange)
					{
						if (hang1 + 1 == hang)
						{
							number.toChange = true;
							number.removeNumber = nextnumber;
							number.moveTo(hang1, lie);
							noNumberMove = false;
							nextnumber.toDid = true;
							break;
						}
						Number nextnextNumber = getNumber(hang1 + 1, lie);
						if (null == nextnextNumber)
						{
							number.toChange = true;
							number.removeNumber = nextnumber;
							nextnumber.toDid = true;
							number.moveTo(hang1, lie);
							noNumberMove = false;
							break;
						}
					}
				}
			}
		}

		if (noNumberMove)
			isMoveing = false;
		else
			moved();
	}

	/**
	 * Same scheme along a hang toward lie 0. The outer hang order does not change the result,
	 * because each hang is looked up only within itself.
	 */
	public void moveLeft()
	{
		initMove();

		for (int hang = maxHang; hang >= 0; hang--)
		{
			for (int lie = 0; lie <= maxLie; lie++)
			{
				Number number = getNumber(hang, lie);
				if (null == number)
					continue;
				for (int lie1 = 0; lie1 < lie; lie1++)
				{
					Number nextnumber = getNumber(hang, lie1);
					if (null == nextnumber)
					{
						number.moveTo(hang, lie1);
						noNumberMove = false;
						break;
					}
					if (nextnumber.getNumber() == number.getNumber()
							&& nextnumber.toChange)
					{
						continue;
					}
					if (nextnumber.getNumber() == number.getNumber()
							&& !nextnumber.toChange)
					{
						if (lie1 + 1 == lie)
						{
							number.toChange = true;
							number.removeNumber = nextnumber;
							number.moveTo(hang, lie1);
							noNumberMove = false;
							nextnumber.toDid = true;
							break;
						}
						Number nextnextNumber = getNumber(hang, lie1 + 1);
						if (null == nextnextNumber)
						{
							number.toChange = true;
							number.removeNumber = nextnumber;
							number.moveTo(hang, lie1);
							noNumberMove = false;
							nextnumber.toDid = true;
							break;
						}
					}
				}
			}
		}

		if (noNumberMove)
			isMoveing = false;
		else
			moved();
	}

	/**
	 * Counts one used step. When GameData.myData.maxStep is false, the remaining step count is
	 * also decremented and its label redrawn. The move sound plays either way.
	 */
	public void moved()
	{
		mainGame.usedStep++;
		if (!GameData.myData.maxStep)
		{
			GameData.step--;
			MainGame.stepLableLabel.setText(String.valueOf(GameData.step));
			// x = STAGE_WIDTH × 0.125 − prefWidth / 2 keeps the label centred on that point as its
			// digit count changes; y sits at 90% of the stage height.
			MainGame.stepLableLabel.setPosition(
					MyGame.STAGE_WIDTH * 0.125f - MainGame.stepLableLabel.getPrefWidth() / 2, MyGame.STAGE_HEIGHT * .9f);

		}
		Medias.playSound(GameLoading.assetMager.get("gameres/sound/move.wav", Sound.class));
	}

	/**
	 * Same scheme toward maxLie, scanning targets from maxLie back to just beyond the tile.
	 */
	public void moveRight()
	{
		initMove();

		for (int hang = maxHang; hang >= 0; hang--)
		{
			for (int lie = maxLie; lie >= 0; lie--)
			{
				Number number = getNumber(hang, lie);
				if (null == number)
					continue;
				for (int lie1 = maxLie; lie1 > lie; lie1--)
				{
					Number nextnumber = getNumber(hang, lie1);
					if (null == nextnumber)
					{
						number.moveTo(hang, lie1);
						noNumberMove = false;
						break;
					}
					if (nextnumber.getNumber() == number.getNumber()
							&& nextnumber.toChange)
					{
						continue;
					}
					if (nextnumber.getNumber() == number.getNumber()
							&& !nextnumber.toChange)
					{
						if (lie1 - 1 == lie)
						{
							number.toChange = true;
							number.removeNumber = nextnumber;
							number.moveTo(hang, lie1);
							noNumberMove = false;
							nextnumber.toDid = true;
							break;
						}
						Number nextnextNumber = getNumber(hang, lie1 - 1);
						if (null == nextnextNumber)
						{
							number.toChange = true;
							number.removeNumber = nextnumber;
							number.moveTo(hang, lie1);
							noNumberMove = false;
							nextnumber.toDid = true;
							break;
						}
					}
				}
			}
		}

		if (noNumberMove)
			isMoveing = false;
		else
			moved();
	}

	/**
	 * The board counts as lost only when the list holds one tile per cell and no tile has an equal
	 * neighbour in any of the four directions. getNumber returns null off the grid, so edge tiles
	 * need no special case.
	 */
	public boolean isLost()
	{
		// (3 + 1) × (3 + 1) = 16 cells; fewer tiles than that means a move is still possible.
		if (numbers.size() < (maxHang + 1) * (maxLie + 1))
			return false;
		for (int i = 0; i < numbers.size(); i++)
		{
			Number number = numbers.get(i);
			if (getNumber(number.getHang() + 1, number.getLie()) != null
					&& getNumber(number.getHang() + 1, number.getLie()).getNumber() == number.getNumber())
				return false;
			if (getNumber(number.getHang() - 1, number.getLie()) != null
					&& getNumber(number.getHang() - 1, number.getLie()).getNumber() == number.getNumber())
				return false;
			if (getNumber(number.getHang(), number.getLie() + 1) != null
					&& getNumber(number.getHang(), number.getLie() + 1).getNumber() == number.getNumber())
				return false;
			if (getNumber(number.getHang(), number.getLie() - 1) != null
					&& getNumber(number.getHang(), number.getLie() - 1).getNumber() == number.getNumber())
				return false;
		}

		return true;
	}

	/**
	 * Places four 2048 tiles at cells (0,0), (1,0), (2,2) and (3,0), since both ternary branches
	 * give 2048. They are added to the window itself rather than to numberGroup.
	 */
	public void testAddnumber()
	{

		Number newnumber2 = new Number(this, numberAtlas, MathUtils.randomBoolean() ? 2048 : 2048, 0, 0);
		numbers.add(newnumber2);
		addActor(newnumber2);

		Number newnumber0 = new Number(this, numberAtlas, MathUtils.randomBoolean() ? 2048 : 2048, 1, 0);
		numbers.add(newnumber0);
		addActor(newnumber0);

		Number newnumber = new Number(this, numberAtlas, MathUtils.randomBoolean() ? 2048 : 2048, 2, 2);
		numbers.add(newnumber);
		addActor(newnumber);

		Number newnumber1 = new Number(this, numberAtlas, MathUtils.randomBoolean() ? 2048 : 2048, 3, 0);
		numbers.add(newnumber1);
		addActor(newnumber1);

	}

	/**
	 * Spawns one tile on a uniformly random empty cell. Scanning from (3,3) downward, each empty
	 * cell is taken with probability 1/remaining; remaining starts at the empty count and drops by
	 * one per skipped cell. With three empties the odds are 1/3, then 2/3 × 1/2 = 1/3, then 2/3 ×
	 * 1/2 × 1 = 1/3. The last one always wins, because random() stays below 1.
	 */
	public void addNumber()
	{
		if (isAddedNumber)
			return;

		isAddedNumber = true;

		boolean is2 = false;
		// One value is chosen for the whole call: 2 with probability 0.7, otherwise 4.
		if (MathUtils.random() < 0.7f)
			is2 = true;

		float rr;

		float maxKongGe = (maxHang + 1) * (maxLie + 1) - numbers.size();

		for (int hang = maxHang; hang >= 0; hang--)
		{
			for (int lie = maxHang; lie >= 0; lie--)
			{
				Number number = getNumber(hang, lie);
				if (null == number)
				{

					rr = MathUtils.random();

					if (rr < 1.0f / maxKongGe)
					{
						Number newnumber = new Number(this, numberAtlas, is2 ? 2 : 4, hang, lie);
						numbers.add(newnumber);
						numberGroup.addActor(newnumber);
						// New tiles start at 70% size and grow to full size in 0.05 s.
						newnumber.setScale(0.7f);

						ScaleToAction scaleToAction1 = Actions.scaleTo(1, 1, 0.05f);
						newnumber.addAction(scaleToAction1);
						// Checked right after the spawn, so a tile that fills the board with no
						// equal neighbours ends the game at once.
						if (isLost())
						{
							mainGame.toOver = 130;
							mainGame.initDialogue();
						}
						return;

					}
					else
						maxKongGe = maxKongGe - 1;
				}
			}
		}
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha)
	{
		super.draw(batch, parentAlpha);
	}

	@Override
	public Object clone()
	{
		Object o = null;
		try
		{
			o = super.clone();
		}
		catch (CloneNotSupportedException exception)
		{
		}
		return o;
	}

	/**
	 * Applies the same scale to every tile in numbers as well as to the window.
	 */
	@Override
	public void setScale(float scale)
	{
		super.setScale(scale);
		for (int i = 0; i < numbers.size(); i++)
		{
			numbers.get(i).setScale(scale);
		}
	}
}
