// Stand-in for the game system that loads the player: only what the player and the start use.
package jp.ac.nagoya_u.is.ss.kishii.usui.system.storage;

public enum PuyoType {
	BLUE_PUYO, RED_PUYO, GREEN_PUYO, YELLOW_PUYO, PURPLE_PUYO, OJAMA_PUYO
}
