// Stand-in for the game system that loads the player: only what the player and the start use.
package jp.ac.nagoya_u.is.ss.kishii.usui.system.game;

/** A player as the host loads it: the host hands it its board, then calls it each turn. */
public abstract class AbstractPlayer {
	private final String playerName;
	private Board myBoard;

	public AbstractPlayer(String playerName) {
		this.playerName = playerName;
	}

	public String getPlayerName() {
		return playerName;
	}

	public Board getMyBoard() {
		return myBoard;
	}

	public void setMyBoard(Board myBoard) {
		this.myBoard = myBoard;
	}

	public abstract void initialize();

	public abstract Action doMyTurn();

	public abstract void inputResult();
}
