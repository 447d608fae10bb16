// Stand-in for the game system that loads the player: only what the player and the start use.
package jp.ac.nagoya_u.is.ss.kishii.usui.system.game;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.storage.PuyoType;

/** 6 columns by 13 rows, row 0 at the bottom; an empty cell is null. */
public class Field {
	public static final int WIDTH = 6;
	public static final int HEIGHT = 13;
	private static final int DEAD_LINE = 12;

	private final PuyoType[][] cells;

	/** @param cells cells[column][row], WIDTH by HEIGHT */
	public Field(PuyoType[][] cells) {
		this.cells = cells;
	}

	public int getWidth() {
		return WIDTH;
	}

	public int getHeight() {
		return HEIGHT;
	}

	public PuyoType getPuyoType(int x, int y) {
		return cells[x][y];
	}

	/** The row of the column's highest puyo, -1 when the column is empty. */
	public int getTop(int column) {
		int top = HEIGHT-1;
		while(top>=0&&cells[column][top]==null) {
			top--;
		}
		return top;
	}

	public int getDeadLine() {
		return DEAD_LINE;
	}

	/** True when both puyo's columns lie inside the field. */
	public boolean isEnable(Puyo.PuyoDirection direction, int column) {
		int second = column + Puyo.getSecondColmNumber(direction);
		return 0<=column&&column<WIDTH&&0<=second&&second<WIDTH;
	}
}
