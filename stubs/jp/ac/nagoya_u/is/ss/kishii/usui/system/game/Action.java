// Stand-in for the game system that loads the player: only what the player and the start use.
package jp.ac.nagoya_u.is.ss.kishii.usui.system.game;

/** A player's move: the direction of the pair and the axis column. */
public class Action {
	private final Puyo.PuyoDirection direction;
	private final int columnNumber;

	public Action(Puyo.PuyoDirection direction, int columnNumber) {
		this.direction = direction;
		this.columnNumber = columnNumber;
	}

	public Puyo.PuyoDirection getDirection() {
		return direction;
	}

	public int getColumnNumber() {
		return columnNumber;
	}
}
