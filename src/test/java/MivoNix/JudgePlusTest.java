package MivoNix;

import static MivoNix.CheckStateTest.field;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.storage.PuyoType;

class JudgePlusTest {

	/** Red axis, blue child (makeAnyPuyo numbers the axis colour by no/5, the child's by no%5). */
	private static final Puyo RED_BLUE = JudgePlus.makeAnyPuyo(15);

	@Test
	void simulatesAPlacement() {
		PuyoType[][] fieldState = field("G.....");
		PuyoType[][] after = JudgePlus.simulateFieldAfterAction(fieldState, RED_BLUE, Puyo.PuyoDirection.DOWN, 0);
		assertEquals(Arrays.asList(PuyoType.GREEN_PUYO, PuyoType.BLUE_PUYO, PuyoType.RED_PUYO, null), Arrays.asList(after[0]).subList(0, 4));
		assertNull(fieldState[0][1], "the given field stays as it was");
		after = JudgePlus.simulateFieldAfterAction(fieldState, RED_BLUE, Puyo.PuyoDirection.LEFT, 2);
		assertEquals(PuyoType.RED_PUYO, after[2][0]);
		assertEquals(PuyoType.BLUE_PUYO, after[1][0]);
	}

	@Test
	void countsNewConnectionsOfAPlacement() {
		// The child lands beside the blue puyo, on the right as on the left.
		assertEquals(1, JudgePlus.simulateNewConnectAfterAction(field(".....B"), RED_BLUE, 3, Puyo.PuyoDirection.RIGHT));
		assertEquals(1, JudgePlus.simulateNewConnectAfterAction(field("B....."), RED_BLUE, 2, Puyo.PuyoDirection.LEFT));
		// Under the axis, beside the axis, and a pair of one colour touches itself.
		assertEquals(3, JudgePlus.simulateNewConnectAfterAction(field(".R....", "RB....", "BB...."), JudgePlus.makeAnyPuyo(18), 0, Puyo.PuyoDirection.UP));
	}

	@Test
	void judgesWhereAPairFits() {
		PuyoType[][] fieldState = field();
		assertTrue(JudgePlus.isEnable(fieldState, Puyo.PuyoDirection.RIGHT, 4));
		assertFalse(JudgePlus.isEnable(fieldState, Puyo.PuyoDirection.RIGHT, 5));
		assertFalse(JudgePlus.isEnable(fieldState, Puyo.PuyoDirection.LEFT, 0));
		assertFalse(JudgePlus.isEnable(fieldState, Puyo.PuyoDirection.UP, 6));
	}

	@Test
	void judgesTheDeadLineAlikeOnFieldAndArray() {
		// Columns 0 and 3 are 11 high, column 1 is 12 high, column 2 is 10 high.
		List<String> rows = new ArrayList<String>();
		for(int j=11;j>=0;j--) rows.add((j<11?"O":".") + "O" + (j<10?"O":".") + (j<11?"O":".") + "..");
		Field field = OneTurn.readField(rows);
		PuyoType[][] fieldState = CheckState.getFieldArray(field);
		Object[][] cases = {
				{Puyo.PuyoDirection.UP, 0, true}, {Puyo.PuyoDirection.DOWN, 2, false},
				{Puyo.PuyoDirection.RIGHT, 2, false}, {Puyo.PuyoDirection.RIGHT, 0, true}};
		for(Object[] c : cases) {
			Puyo.PuyoDirection direction = (Puyo.PuyoDirection)c[0];
			int colmNumber = (Integer)c[1];
			assertEquals(c[2], JudgePlus.isDead(field, direction, colmNumber), Arrays.toString(c));
			assertEquals(c[2], JudgePlus.isDead(fieldState, direction, colmNumber), Arrays.toString(c));
		}
		assertNull(JudgePlus.simulateFieldAfterAction(fieldState, RED_BLUE, Puyo.PuyoDirection.UP, 0));
	}

	@Test
	void simulatesAllPlacements() {
		PuyoType[][] fieldState = field("RG....");
		ArrayList<PuyoType[][]> list = JudgePlus.createAllSimulateFieldAfterActionList(fieldState, RED_BLUE);
		assertEquals(24, list.size());
		assertNull(list.get(6+5), "RIGHT 5");
		assertNull(list.get(18+0), "LEFT 0");
		assertArrayEquals(JudgePlus.simulateFieldAfterAction(fieldState, RED_BLUE, Puyo.PuyoDirection.RIGHT, 2), list.get(6+2));
		assertArrayEquals(JudgePlus.simulateFieldAfterAction(fieldState, RED_BLUE, Puyo.PuyoDirection.LEFT, 1), list.get(18+1));
	}

	@Test
	void simulatesAChain() {
		// The reds fire and the greens, which then fall together, fire next; the ojama beside
		// the greens goes with them.
		PuyoType[][] fieldState = field(
				"G.....",
				"RGGO..",
				"RRRG..");
		assertEquals(2, JudgePlus.estimateRensaCount(fieldState));
		assertArrayEquals(field(), JudgePlus.estimateFieldStateAfterRensaFinish(fieldState));
		// 9 puyo cleared, the ojama among them counted once more.
		assertEquals(10, JudgePlus.estimateDeletePuyoAfterRensaFinish(fieldState));
		assertEquals(0, JudgePlus.estimateRensaCount(field("RRR...")));
	}

	@Test
	void ratesTheChanceToFireAChainOfFive() {
		PuyoType[][] ready = field(
				".GBYP.",
				".RGBYP",
				".RGBYP",
				".RGBYP");
		assertTrue(JudgePlus.countIgnitionableUnknownPuyo(ready) > 0);
		assertEquals(0, JudgePlus.countIgnitionableUnknownPuyo(field()));
	}
}
