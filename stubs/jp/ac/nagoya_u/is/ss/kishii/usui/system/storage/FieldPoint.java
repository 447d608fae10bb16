// Stand-in for the game system that loads the player: only what the player and the start use.
package jp.ac.nagoya_u.is.ss.kishii.usui.system.storage;

/** A cell of the field: x the column, y the row (0 at the bottom). */
public class FieldPoint {
	private final int x;
	private final int y;

	public FieldPoint(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public FieldPoint getRightPoint() {
		return new FieldPoint(x+1, y);
	}

	public FieldPoint getLeftPoint() {
		return new FieldPoint(x-1, y);
	}

	public FieldPoint getUpPoint() {
		return new FieldPoint(x, y+1);
	}

	public FieldPoint getDownPoint() {
		return new FieldPoint(x, y-1);
	}
}
