// Stand-in for the game system that loads the player: only what the player and the start use.
package jp.ac.nagoya_u.is.ss.kishii.usui.system.game;

import java.util.EnumMap;
import java.util.Map;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.storage.PuyoType;

/** One falling pair; FIRST is the axis. */
public class Puyo {
	public enum PuyoNumber { FIRST, SECOND }

	/** Where the second puyo stands beside the axis. */
	public enum PuyoDirection { UP, RIGHT, DOWN, LEFT }

	private final Map<PuyoNumber, PuyoType> puyoTypes;

	public Puyo(Map<PuyoNumber, PuyoType> puyoTypes) {
		this.puyoTypes = new EnumMap<PuyoNumber, PuyoType>(puyoTypes);
	}

	public PuyoType getPuyoType(PuyoNumber number) {
		return puyoTypes.get(number);
	}

	/** The second puyo's column offset from the axis. */
	public static int getSecondColmNumber(PuyoDirection direction) {
		switch(direction) {
		case RIGHT:
			return 1;
		case LEFT:
			return -1;
		default:
			return 0;
		}
	}
}
