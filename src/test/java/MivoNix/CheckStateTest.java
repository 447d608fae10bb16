/*
 * Tests the CheckState helpers on fields built through OneTurn.readField, so the rows in each test
 * read top first. The columns helper instead stacks ojama from the bottom, board supplies only
 * ojama counts, and printed gathers both output streams into one string.
 */
package MivoNix;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Board;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.storage.PuyoType;

class CheckStateTest {

	/** The field array of rows given top first, as a turn file holds them. */
	static PuyoType[][] field(String... rows) {
		// readField puts the last string given at row 0; with no rows every cell stays null.
		return CheckState.getFieldArray(OneTurn.readField(List.of(rows)));
	}

	@Test
	void readsAField() {
		PuyoType[][] fieldState = field(
				"R.....",
				"RB....",
				"RBO...",
				"RBYY..");
		// The array is indexed [column][row]: 6 columns of 13 rows.
		assertEquals(6, fieldState.length);
		assertEquals(13, fieldState[0].length);
		// Four rows are given, so the top one, k=0, lands at row 4-1-0=3.
		assertEquals(PuyoType.RED_PUYO, fieldState[0][3]);
		assertEquals(PuyoType.OJAMA_PUYO, fieldState[2][1]);
		assertNull(fieldState[0][4]);
		// The expectation is that each cell of a group holds the group's size, and an empty or
		// ojama cell holds 0.
		int[][] connectField = CheckState.getConnectFieldArray(fieldState);
		assertArrayEquals(new int[] {4, 4, 4, 4, 0}, Arrays.copyOf(connectField[0], 5));
		assertArrayEquals(new int[] {3, 3, 3, 0}, Arrays.copyOf(connectField[1], 4));
		assertArrayEquals(new int[] {2, 0}, Arrays.copyOf(connectField[2], 2));
		assertEquals(2, connectField[3][0]);
		assertEquals(0, connectField[4][0]);
		// The expected average weights each coloured cell by its group size, leaving the ojama
		// out: 4 reds give 16, 3 blues 9 and 2 yellows 4, so 29 over 9 cells.
		assertEquals((4*4+3*3+2*2)/9.0, CheckState.getConnectFieldAverage(connectField), 1e-9);
		assertEquals(10, CheckState.countFieldPuyo(fieldState));
		assertEquals(1, CheckState.countFieldOjamaPuyo(fieldState));
		// The expected value is the height 4, one above the top row index 3 that Field.getTop
		// would give.
		assertEquals(4, CheckState.getTop(fieldState, 0));
		assertEquals(4, CheckState.getMaxHeight(fieldState));
		assertFalse(CheckState.isAllClear(fieldState));
		assertTrue(CheckState.isAllClear(field()));
	}

	@Test
	void countsColumnsThatCannotTakeAPiece() {
		String high12 = "OOOOOOOOOOOO", high11 = "OOOOOOOOOOO";
		// An edge column 11 high counts beside a full neighbour, an inner one between two.
		assertEquals(3, CheckState.countNotSettableColumn(columns(high12, high11, high12, "", "", high11)));
		// Column 1 is full and column 0 sits at the edge beside it; column 2 has only one full
		// neighbour, so the count is 2.
		assertEquals(2, CheckState.countNotSettableColumn(columns(high11, high12, high11, "", "", "")));
	}

	/** A field whose columns hold the given puyo, bottom first. */
	private static PuyoType[][] columns(String... columns) {
		PuyoType[][] fieldState = field();
		for(int i=0;i<columns.length;i++) {
			for(int j=0;j<columns[i].length();j++) {
				fieldState[i][j] = PuyoType.OJAMA_PUYO;
			}
		}
		return fieldState;
	}

	@Test
	void findsAnOjamaLineAcrossTheField() {
		// Here every column holds an ojama above the bottom row; below, column 4 and then column 0
		// hold none.
		assertTrue(CheckState.checkOjamaLine(field(
				"..OO..",
				"OOGGOO",
				"RRRRRR")));
		assertFalse(CheckState.checkOjamaLine(field(
				"...O..",
				"OOGGGO",
				"RRRRRR")));
		assertFalse(CheckState.checkOjamaLine(field("ROOOOO")));
	}

	@Test
	void printsTheGridsItIsGiven() {
		PuyoType[][] fieldState = field("RB....");
		String out = printed(() -> {
			CheckState.printField(fieldState);
			CheckState.printConnectField(CheckState.getConnectFieldArray(fieldState));
			CheckState.printSetEnableField(new CheckState().getSetEnableFieldArray(fieldState));
		});
		assertTrue(out.contains(" 1赤青＿＿＿＿ 1\n010100000000\n"), out);
		assertTrue(out.contains(" 1|110000| 1\n"), out);
		// The grid is expected to mark o on the two cells above each column's top, the reach of an
		// upright pair; rows are labelled from 1.
		assertTrue(out.contains(" 3|ooxxxx| 3\n 2|oooooo| 2\n 1|xxoooo| 1\n"), out);
	}

	@Test
	void forecastsTheOjama() {
		// The result is expected to be the first turn with ojama, counted from 1, or 0 when none
		// falls.
		assertEquals(0, CheckState.nextOjamaTurn(board(0, 0, 0)));
		assertEquals(1, CheckState.nextOjamaTurn(board(3, 0, 0)));
		assertEquals(3, CheckState.nextOjamaTurn(board(0, 0, 5)));
		assertEquals(-1, CheckState.nextOjamaTurn(board(0, 0, 0, 6)));
		// Turn 3 lies past a three-entry list, so the error message is expected on standard error
		// and 0 is returned.
		String err = printed(() -> assertEquals(0, CheckState.OjamaCountN(board(1, 2, 3), 3)));
		assertTrue(err.contains("指定ターンが不正です"), err);
	}

	private static Board board(Integer... ojama) {
		return new Board(null, null, null, null, List.of(ojama));
	}

	/** What the run prints, to standard output and standard error alike. */
	private static String printed(Runnable run) {
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		PrintStream capture = new PrintStream(bytes, true, StandardCharsets.UTF_8);
		System.setOut(capture);
		System.setErr(capture);
		try {
			run.run();
		}finally {
			// Restoring inside finally keeps a failing run from leaving the streams redirected.
			System.setOut(out);
			System.setErr(err);
		}
		// Line endings are turned to "\n" so the expected strings match on any platform.
		return bytes.toString(StandardCharsets.UTF_8).replace(System.lineSeparator(), "\n");
	}
}
