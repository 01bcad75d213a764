/*
 * Shows one numbered tile on a grid of rows (hang) and columns (lie) as an actor whose image,
 * picked from the atlas by the tile's value, stays centred on the actor's position and follows its
 * scale. A tile slides one cell at a time through numberMoveUP, numberMoveDown, numberMoveLeft and
 * numberMoveRight; each step either stops at once or queues a scene2d move whose end callback
 * records the new cell and steps again, or merges into an equal neighbour. Tiles coordinate
 * through the shared playwindom: its numbers list, its getNumber lookups, and the isMoveing flag
 * that stopMove recomputes before asking for a new tile once nothing is MOVING. moveTo offers a
 * one-shot move to a cell the caller chooses, with the merge partner given in removeNumber and
 * toChange, which initMove clears.
 */
package obj;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/*
 * 对现有数字的管理
 */
public class Number extends Actor
{

	/**
	 * Target cell of the current slide, read by the end callbacks; initMove sets both to -1.
	 */
	int moveToHang;
	int moveToLie;
	/**
	 * Pixel offset of the grid's corner; with hangStep and lieStep it fixes each cell's centre in
	 * getXByLie and getYByHang.
	 */
	int beginX = 8;
	int beginY = 11;

	int hangStep = 146;
	int lieStep = 131;

	/**
	 * Value this tile takes when its slide ends; -1 means no merge is pending.
	 */
	int changeToNumber = -1;
	/**
	 * Highest row and column index, so the board is 4 by 4 cells, numbered 0 to 3.
	 */
	int maxHang = 3;
	int maxLie = 3;

	int moveType = -1;

	final int UP = 0;
	final int DOWN = 1;
	final int LEFT = 2;
	final int RIGHT = 3;

	/**
	 * MOVING counts as still moving in stopMove; MOVE_CHANGE marks a tile that already merged, so
	 * a neighbour stops against it instead of merging a second time.
	 */
	final int NOMOVE = 0;
	final int MOVING = 1;
	final int MOVED = 2;
	final int MOVE_CHANGE = 3;

	int movestep = MOVED;

	public boolean toChange = false;
	public boolean willRemove = false;
	public boolean toDid = false;
	public Number removeNumber = null;

	TextureAtlas numberAtlas;
	Image img;
	int hang;
	int lie;
	int mynumber;
	Playwindom playwindom;

	/**
	 * Builds a tile scaled by bili, applied to both image and position: with bili 0.5 and lie 0, x
	 * is (8 + 0 + 65) * 0.5 = 36.5. No playwindom is set here.
	 */
	Number(TextureAtlas numberAtlas, int number_, int hang_, int lie_, float bili)
	{
		this.numberAtlas = numberAtlas;
		img = new Image(numberAtlas.findRegion(String.valueOf(number_)));
		img.setOrigin(img.getWidth() / 2, img.getHeight() / 2);
		img.setScale(bili);
		setX(getXByLie(lie_) * bili);
		setY(getYByHang(hang_) * bili);
		hang = hang_;
		lie = lie_;
		mynumber = number_;
	}

	Number(Playwindom playwindom, TextureAtlas numberAtlas, int number_, int hang_, int lie_)
	{
		this.numberAtlas = numberAtlas;
		this.playwindom = playwindom;
		img = new Image(numberAtlas.findRegion(String.valueOf(number_)));
		img.setOrigin(img.getWidth() / 2, img.getHeight() / 2);
		setX(getXByLie(lie_));
		setY(getYByHang(hang_));
		hang = hang_;
		lie = lie_;
		mynumber = number_;
	}

	/**
	 * Centre of column lie_, with integer division for the half step: lie 2 gives 8 + 262 + 65 =
	 * 335.
	 */
	public float getXByLie(int lie_)
	{
		return beginX + lieStep * lie_ + lieStep / 2;
	}

	/**
	 * Row centre worked the same way: hang 1 gives 11 + 146 + 73 = 230.
	 */
	public float getYByHang(int hang_)
	{
		return beginY + hangStep * hang_ + hangStep / 2;
	}

	public void debugSysout()
	{
		System.out.println("movestep" + movestep);
		System.out.println("hang" + hang);
		System.out.println("lie" + lie);
		System.out.println("moveToHang" + moveToHang);
		System.out.println("moveToLie" + moveToLie);
		System.out.println("mynumber" + mynumber);
		System.out.println("changeToNumber" + changeToNumber);
	}

	/**
	 * Places the image so that its centre, not its corner, sits at x; setY does the same
	 * vertically.
	 */
	@Override
	public void setX(float x)
	{
		img.setX(x - img.getWidth() / 2);
		super.setX(x);
	}

	@Override
	public void setY(float y)
	{
		img.setY(y - img.getHeight() / 2);
		super.setY(y);
	}

	@Override
	public void setScale(float scale)
	{
		super.setScale(scale);
		img.setScale(scale);
	}

	@Override
	public void setScale(float scaleX, float scaleY)
	{
		super.setScale(scaleX, scaleY);
		img.setScale(scaleX, scaleY);
	}

	@Override
	public void setScaleX(float scaleX)
	{
		super.setScaleX(scaleX);
		img.setScaleX(scaleX);
	}

	@Override
	public void setScaleY(float scaleY)
	{
		super.setScaleY(scaleY);
		img.setScaleY(scaleY);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha)
	{
		img.draw(batch, parentAlpha);
		super.draw(batch, parentAlpha);
	}

	public int getHang()
	{
		return hang;
	}

	public int getLie()
	{
		return lie;
	}
	
	public int getNumber(){
		return mynumber;
	}

	/*
	 * 向上移动
	 */
	public void numberMoveUP()
	{
		moveType = UP;
		// Up means the next row index; past maxHang the tile is at the edge and stops.
		int hang = getHang() + 1;
		if (hang > maxHang)
		{
			stopMove();
		}
		else
		{
			Number nextNumber = playwindom.getNumber(hang, getLie());
			if (nextNumber != null)
			{
				// A neighbour still sliding may free its cell soon, so the tile re-targets its own
				// cell with a near-zero duration; the end callback then calls this method again,
				// polling until the neighbour settles.
				if (nextNumber.movestep == MOVING)
				{
					setMoveToHangLie(hang - 1, getLie(), 0.001F);
				}
				else if (nextNumber.movestep == MOVE_CHANGE)
				{
					stopMove();
				}
				else if (getNumber() != (nextNumber.getNumber()))
				{
					stopMove();
				}
				else if (getNumber() == (nextNumber.getNumber()))
				{
					setChangToNumber(getNumber() * 2);
					setMoveToHangLie(hang, getLie(), 0.05f);
				}
			}
			else
			{
				setMoveToHangLie(hang, getLie(), 0.05f);
			}
		}
	}

	/*
	 * 停止移动
	 */
	public void stopMove()
	{
		movestep = MOVED;
		playwindom.isMoveing = false;
		// Any other tile still MOVING keeps the board busy; only when none is left does playwindom
		// add a new tile.
		for (int i = 0; i < playwindom.numbers.size(); i++)
		{
			if (playwindom.numbers.get(i).movestep == MOVING)
			{
				playwindom.isMoveing = true;
				break;
			}
		}
		if (!playwindom.isMoveing)
		{
			playwindom.addNumber();
		}
	}

	/*
	 * 向下移动
	 */
	public void numberMoveDown()
	{
		moveType = DOWN;
		// Down, left and right mirror numberMoveUP, differing only in the neighbour they test and
		// the edge bound (row 0, column 0, maxLie).
		int hang = getHang() - 1;
		if (hang < 0)
		{
			stopMove();
		}
		else
		{
			Number nextNumber = playwindom.getNumber(hang, getLie());
			if (nextNumber != null)// 有数字
			{
				if (nextNumber.movestep == MOVING)
				{
					setMoveToHangLie(hang + 1, getLie(), 0.001F);
				}
				else if (nextNumber.movestep == MOVE_CHANGE)
				{
					stopMove();
				}
				else if (getNumber() != (nextNumber.getNumber()))
				{
					stopMove();
				}
				else if (getNumber() == (nextNumber.getNumber()))
				{
					setChangToNumber(getNumber() * 2);
					setMoveToHangLie(hang, getLie(), 0.05f);
				}
			}
			else
			{
				setMoveToHangLie(hang, getLie(), 0.05f);
			}
		}
	}

	/*
	 * 向左移动
	 */
	public void numberMoveLeft()
	{
		moveType = LEFT;
		int lie = getLie() - 1;
		if (lie < 0)
		{
			stopMove();
		}
		else
		{
			Number nextNumber = playwindom.getNumber(getHang(), lie);
			if (nextNumber != null)
			{
				if (nextNumber.movestep == MOVING)
				{
					setMoveToHangLie(getHang(), lie + 1, 0.001F);
				}
				else if (nextNumber.movestep == MOVE_CHANGE)
				{
					stopMove();
				}
				else if (getNumber() != (nextNumber.getNumber()))
				{
					stopMove();
				}
				else if (getNumber() == (nextNumber.getNumber()))
				{
					setChangToNumber(getNumber() * 2);
					setMoveToHangLie(getHang(), lie, 0.05f);
				}
			}
			else
			{
				setMoveToHangLie(getHang(), lie, 0.05f);
			}
		}
	}

	/*
	 * 向右移动
	 */
	public void numberMoveRight()
	{
		moveType = RIGHT;
		int lie = getLie() + 1;
		if (lie > maxLie)
		{
			stopMove();
		}
		else
		{
			Number nextNumber = playwindom.getNumber(getHang(), lie);
			if (nextNumber != null)
			{
				if (nextNumber.movestep == MOVING)
				{
					setMoveToHangLie(getHang(), lie - 1, 0.001F);
				}
				else if (nextNumber.movestep == MOVE_CHANGE)
				{
					stopMove();
				}
				else if (getNumber() != (nextNumber.getNumber()))
				{
					stopMove();
				}
				else if (getNumber() == (nextNumber.getNumber()))
				{
					setChangToNumber(getNumber() * 2);
					setMoveToHangLie(getHang(), lie, 0.05f);
				}
			}
			else
			{
				setMoveToHangLie(getHang(), lie, 0.05f);
			}
		}
	}

	/**
	 * Slides to the given cell over time seconds; the callback then either completes a merge or
	 * keeps stepping in moveType's direction.
	 */
	public void setMoveToHangLie(final int moveToHang, final int moveToLie, float time)
	{
		this.moveToHang = moveToHang;
		this.moveToLie = moveToLie;

		MoveToAction moveToAction = Actions.moveTo(getXByLie(moveToLie), getYByHang(moveToHang), time);

		Action endAction = Actions.run(new Runnable()
		{
			@Override
			public void run()
			{

				if (changeToNumber != -1)
				{
					// The merge partner is looked up at the target among tiles that are not
					// moving, removed from the stage and the shared list, and this tile takes the
					// doubled value.
					Number number = playwindom.getNoMoveNumber(moveToHang, moveToLie);
					number.remove();
					playwindom.numbers.remove(number);
					setNumber(changeToNumber);
					stopMove();
					// Set after stopMove, which leaves MOVED, so that other tiles see this one as
					// already merged during the same move.
					movestep = MOVE_CHANGE;
					setHang(moveToHang);
					setLie(moveToLie);
					changeToNumber = -1;
				}
				else
				{
					// No merge: the tile now owns the reached cell and tries the next step; the
					// chain ends when a step hits an edge or a blocker and calls stopMove.
					setHang(moveToHang);
					setLie(moveToLie);
					if (moveType == UP)
					{
						numberMoveUP();
					}
					else if (moveType == DOWN)
					{
						numberMoveDown();
					}
					else if (moveType == LEFT)
					{
						numberMoveLeft();
					}
					else if (moveType == RIGHT)
					{
						numberMoveRight();
					}
				}

			}
		});
		SequenceAction sequence = Actions.sequence(moveToAction, endAction);

		this.addAction(sequence);
	}

	private void setHang(int newHang)
	{
		this.hang = newHang;
	}

	private void setLie(int newLie)
	{
		this.lie = newLie;
	}

	private void setNumber(int changeToNumber)
	{
		this.mynumber = changeToNumber;

		// A new image replaces the old one; re-applying the current x and y re-centres it, since
		// its size may differ.
		img = new Image(numberAtlas.findRegion(String.valueOf(mynumber)));
		img.setOrigin(img.getWidth() / 2, img.getHeight() / 2);
		this.setX(this.getX());
		this.setY(this.getY());
	}

	public void setChangToNumber(int changeToNumber_)
	{
		changeToNumber = changeToNumber_;
	}

	/**
	 * Clears the moveTo inputs before a new move is planned.
	 */
	public void initMove()
	{
		moveToHang = -1;
		moveToLie = -1;
		removeNumber = null;
		toChange = false;
	}

	/*
	 * 移动到指定位置，结束时按需合并
	 */
	public void moveTo(int moveToHang_, int moveToLie_)
	{
		movestep = MOVING;
		moveToHang = moveToHang_;
		moveToLie = moveToLie_;

		MoveToAction moveToAction = Actions.moveTo(getXByLie(moveToLie), getYByHang(moveToHang), 0.05f);

		Action endAction = Actions.run(new Runnable()
		{
			@Override
			public void run()
			{
				// A merge here removes removeNumber, doubles this tile, passes the new value to
				// mainGame.createNumber, and shrinks the tile to 0.9 before birthAction pops it.
				if (toChange)
				{
					removeNumber.remove();
					playwindom.numbers.remove(removeNumber);
					setNumber(mynumber * 2);
					playwindom.mainGame.createNumber(mynumber);
					setScale(0.9f);
					setHang(moveToHang);
					setLie(moveToLie);
					stopMove();
					birthAction();
				}
				else
				{
					setHang(moveToHang);
					setLie(moveToLie);
					stopMove();
				}

			}
		});
		SequenceAction sequence = Actions.sequence(moveToAction, endAction);

		this.addAction(sequence);

	}

	/**
	 * Grows to 1.2 and back to 1.0 over 0.05 seconds each, a short pulse.
	 */
	public void birthAction()
	{
		ScaleToAction scaleToAction0 = Actions.scaleTo(1.2f, 1.2f, 0.05f);
		ScaleToAction scaleToAction1 = Actions.scaleTo(1.0f, 1.0f, 0.05f);
		SequenceAction sequenceAction = Actions.sequence(scaleToAction0, scaleToAction1);
		this.addAction(sequenceAction);
	}
}
