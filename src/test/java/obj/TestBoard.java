package obj;

/** Lays tiles on a board for a test: rows top first, 0 for an empty cell. */
public class TestBoard {
	public static void set(Playwindom board, int[][] rows) {
		for (Number number : board.numbers)
			number.remove();
		board.numbers.clear();
		for (int row = 0; row < 4; row++)
			for (int lie = 0; lie < 4; lie++)
				if (rows[row][lie] != 0) {
					Number number = new Number(board, board.numberAtlas, rows[row][lie], 3 - row, lie);
					// as the start of a move leaves it, so lookups find it at its own cell
					number.initMove();
					board.numbers.add(number);
					board.numberGroup.addActor(number);
				}
	}

	/** The board as rows, top first. */
	public static int[][] get(Playwindom board) {
		int[][] rows = new int[4][4];
		for (Number number : board.numbers)
			rows[3 - number.getHang()][number.getLie()] = number.getNumber();
		return rows;
	}
}
