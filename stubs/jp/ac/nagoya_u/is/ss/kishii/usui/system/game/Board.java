// Stand-in for the game system that loads the player: only what the player and the start use.
package jp.ac.nagoya_u.is.ss.kishii.usui.system.game;

import java.util.List;

/** What a player sees of its own side: the field, the coming pairs and the ojama to fall. */
public class Board {
	private final Field field;
	private final Puyo currentPuyo;
	private final Puyo nextPuyo;
	private final Puyo nextNextPuyo;
	private final List<Integer> numbersOfOjamaList;

	/** @param numbersOfOjamaList the ojama falling in each coming turn, index 0 the next one */
	public Board(Field field, Puyo currentPuyo, Puyo nextPuyo, Puyo nextNextPuyo, List<Integer> numbersOfOjamaList) {
		this.field = field;
		this.currentPuyo = currentPuyo;
		this.nextPuyo = nextPuyo;
		this.nextNextPuyo = nextNextPuyo;
		this.numbersOfOjamaList = numbersOfOjamaList;
	}

	public Field getField() {
		return field;
	}

	public Puyo getCurrentPuyo() {
		return currentPuyo;
	}

	public Puyo getNextPuyo() {
		return nextPuyo;
	}

	public Puyo getNextNextPuyo() {
		return nextNextPuyo;
	}

	public List<Integer> getNumbersOfOjamaList() {
		return numbersOfOjamaList;
	}

	public int getTotalNumberOfOjama() {
		int total = 0;
		for(int n : numbersOfOjamaList) {
			total += n;
		}
		return total;
	}
}
