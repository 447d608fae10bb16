package MivoNix;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Action;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Board;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;

class MivoNix_2Test {

	/** Plays one turn as the host does: hands the player its board and takes its move. */
	private static Action play(Board board) {
		MivoNix_2 player = new MivoNix_2("MivoNix_2");
		player.setMyBoard(board);
		player.initialize();
		Action move = player.doMyTurn();
		player.inputResult();
		return move;
	}

	/** The chain that the move starts with the current pair. */
	private static int rensaOf(Board board, Action move) {
		return JudgePlus.estimateRensaCount(JudgePlus.simulateFieldAfterAction(CheckState.getFieldArray(board.getField()),
				board.getCurrentPuyo(), move.getDirection(), move.getColumnNumber()));
	}

	@Test
	void opensAnEmptyFieldInColumnThree() throws Exception {
		Action move = play(OneTurn.readBoard(Files.readAllLines(Path.of("example/empty.txt"))));
		assertEquals(Puyo.PuyoDirection.UP, move.getDirection());
		assertEquals(3, move.getColumnNumber());
	}

	@Test
	void firesAReadyChainOfThreeWhenSafe() throws Exception {
		// Only the current pair holds the red that fires the chain.
		Board board = OneTurn.readBoard(Files.readAllLines(Path.of("example/chain.txt")));
		assertEquals(3, rensaOf(board, play(board)));
	}

	@Test
	void firesAShortChainOnlyWhenOjamaFallsNextTurn() {
		Board danger = shortChain("10 0 0");
		assertEquals(2, rensaOf(danger, play(danger)));
		Board calm = shortChain("0 0 0");
		assertEquals(0, rensaOf(calm, play(calm)));
	}

	/** A 2-chain that only the current pair's red fires. */
	private static Board shortChain(String ojama) {
		return OneTurn.readBoard(List.of(
				".B....",
				".GB...",
				".RG...",
				".RG...",
				".RG...",
				"RY PP YP",
				ojama));
	}
}
