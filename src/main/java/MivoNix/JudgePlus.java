/*
 * Static helpers that judge where a falling two-piece pair can be put and what the grid looks like
 * afterwards. The grid is indexed as fieldState[column][row], and CheckState.getTop gives the row
 * a piece lands in for that column. isEnable and isDead gate a placement, and
 * simulateFieldAfterAction writes the pair into a copy of the grid. The chain estimators then call
 * CheckState's connect and erase steps until the grid stops changing. countIgnitionableUnknownPuyo
 * combines all of these over every colour pair, and no state is kept between calls.
 */
package MivoNix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.storage.PuyoType;

public class JudgePlus {

	//ぞろ積みチェック
	public static boolean zoroCheck(Puyo puyo) {
		// True when both halves have the same type; the connect counter adds one for such a pair
		// whenever the two halves end up touching.
		if(puyo.getPuyoType(Puyo.PuyoNumber.FIRST) == puyo.getPuyoType(Puyo.PuyoNumber.SECOND)) {
			return true;
		}else {
			return false;
		}
	}


	//操作後に新たに接触する同色ぷよの数
	public static int simulateNewConnectAfterAction(PuyoType[][] fieldState, Puyo puyo, int colmNumber, Puyo.PuyoDirection direction) {
		// Counts already-placed neighbours matching the colour of the half beside them, once per
		// touching cell. The caller must have checked isEnable and isDead first: the RIGHT and
		// LEFT branches read column+1 or column-1 without their own bound check, and several
		// branches read row top+1.
		int connect = 0;
		PuyoType puyoTypeFirst = puyo.getPuyoType(Puyo.PuyoNumber.FIRST);
		PuyoType puyoTypeSecond = puyo.getPuyoType(Puyo.PuyoNumber.SECOND);

		switch(direction) {
		case UP:
			//軸ぷよの下・左右、子ぷよの左右
			if(CheckState.getTop(fieldState, colmNumber)-1 >= 0 && fieldState[colmNumber][CheckState.getTop(fieldState, colmNumber)-1] == puyoTypeFirst) {
				connect++;
			}
			// The axis lands at row getTop(column), so its side neighbours are read on that same
			// row.
			if(colmNumber-1 >= 0 && fieldState[colmNumber-1][CheckState.getTop(fieldState, colmNumber)] == puyoTypeFirst) {
				connect++;
			}
			if(colmNumber+1 < fieldState.length && fieldState[colmNumber+1][CheckState.getTop(fieldState, colmNumber)] == puyoTypeFirst) {
				connect++;
			}
			if(colmNumber-1 >= 0 && fieldState[colmNumber-1][CheckState.getTop(fieldState, colmNumber)+1] == puyoTypeSecond) {
				connect++;
			}
			if(colmNumber+1 < fieldState.length && fieldState[colmNumber+1][CheckState.getTop(fieldState, colmNumber)+1] == puyoTypeSecond) {
				connect++;
			}
			//ぞろなら軸と子が接触
			if(zoroCheck(puyo)) {
				connect++;
			}


			break;

		case RIGHT:
			//軸ぷよの下・左・右、子ぷよの下・左・右
			if(CheckState.getTop(fieldState, colmNumber)-1 >= 0 && fieldState[colmNumber][CheckState.getTop(fieldState, colmNumber)-1] == puyoTypeFirst) {
				connect++;
			}
			if(colmNumber-1 >= 0 && fieldState[colmNumber-1][CheckState.getTop(fieldState, colmNumber)] == puyoTypeFirst) {
				connect++;
			}
			// When both columns have the same top, this cell is where the child lands, so it holds
			// nothing yet; that contact is counted by the same-height rule below instead.
			if(CheckState.getTop(fieldState, colmNumber) != CheckState.getTop(fieldState, colmNumber+1) && fieldState[colmNumber+1][CheckState.getTop(fieldState, colmNumber)] == puyoTypeFirst) {
				connect++;
			}
			// The child falls on its own onto the top of column+1, so its neighbours are read
			// around that column's top, not the axis row.
			if(CheckState.getTop(fieldState, colmNumber+1)-1 >= 0 && fieldState[colmNumber+1][CheckState.getTop(fieldState, colmNumber+1)-1] == puyoTypeSecond) {
				connect++;
			}
			// Reads the axis column at the child's landing row, which is the cell beside the child
			// when the two columns have different heights.
			if(CheckState.getTop(fieldState, colmNumber) != CheckState.getTop(fieldState, colmNumber+1) && fieldState[colmNumber][CheckState.getTop(fieldState, colmNumber+1)] == puyoTypeSecond) {
				connect++;
			}
			if(colmNumber+2 < fieldState.length && fieldState[colmNumber+2][CheckState.getTop(fieldState, colmNumber+1)] == puyoTypeSecond) {
				connect++;
			}
			//同じ高さでぞろなら軸と子が接触
			if(CheckState.getTop(fieldState, colmNumber) == CheckState.getTop(fieldState, colmNumber+1) && zoroCheck(puyo)) {
				connect++;
			}

			break;

		case DOWN:
			//軸ぷよの左右、子ぷよの下・左右
			if(colmNumber-1 >= 0 && fieldState[colmNumber-1][CheckState.getTop(fieldState, colmNumber)+1] == puyoTypeFirst) {
				connect++;
			}
			if(colmNumber+1 < fieldState.length && fieldState[colmNumber+1][CheckState.getTop(fieldState, colmNumber)+1] == puyoTypeFirst) {
				connect++;
			}
			if(CheckState.getTop(fieldState, colmNumber)-1 >= 0 && fieldState[colmNumber][CheckState.getTop(fieldState, colmNumber)-1] == puyoTypeSecond) {
				connect++;
			}
			if(colmNumber-1 >= 0 && fieldState[colmNumber-1][CheckState.getTop(fieldState, colmNumber)] == puyoTypeSecond) {
				connect++;
			}
			if(colmNumber+1 < fieldState.length && fieldState[colmNumber+1][CheckState.getTop(fieldState, colmNumber)] == puyoTypeSecond) {
				connect++;
			}
			//ぞろなら軸と子が接触
			if(zoroCheck(puyo)) {
				connect++;
			}

			break;

		case LEFT:

			//軸ぷよの下・左・右、子ぷよの下・左・右
			if(CheckState.getTop(fieldState, colmNumber)-1 >= 0 && fieldState[colmNumber][CheckState.getTop(fieldState, colmNumber)-1] == puyoTypeFirst) {
				connect++;
			}
			// Mirror of the RIGHT branch: the child lands in column-1 at that column's own top.
			if(CheckState.getTop(fieldState, colmNumber) != CheckState.getTop(fieldState, colmNumber-1) && fieldState[colmNumber-1][CheckState.getTop(fieldState, colmNumber)] == puyoTypeFirst) {
				connect++;
			}
			if(colmNumber+1 < fieldState.length && fieldState[colmNumber+1][CheckState.getTop(fieldState, colmNumber)] == puyoTypeFirst) {
				connect++;
			}
			if(CheckState.getTop(fieldState, colmNumber-1)-1 >= 0 && fieldState[colmNumber-1][CheckState.getTop(fieldState, colmNumber-1)-1] == puyoTypeSecond) {
				connect++;
			}
			if(colmNumber-2 >= 0 && fieldState[colmNumber-2][CheckState.getTop(fieldState, colmNumber-1)] == puyoTypeSecond) {
				connect++;
			}
			if(CheckState.getTop(fieldState, colmNumber) != CheckState.getTop(fieldState, colmNumber-1) && fieldState[colmNumber][CheckState.getTop(fieldState, colmNumber-1)] == puyoTypeSecond) {
				connect++;
			}
			//同じ高さでぞろなら軸と子が接触
			if(CheckState.getTop(fieldState, colmNumber) == CheckState.getTop(fieldState, colmNumber-1) && zoroCheck(puyo)) {
				connect++;
			}

			break;

		default:
			break;
		}



		return connect;
	}

	//操作後のフィールドをシュミレート
	//置くと死ぬ場合はnullを返す
	public static PuyoType[][] simulateFieldAfterAction(PuyoType[][] fieldState, Puyo puyo, Puyo.PuyoDirection direction, int colmNumber) {
		// The copy is made before the dead check, so the input grid is never written; when the
		// placement is dead the copy is dropped and null is returned.
		PuyoType[][] newFieldState = Util.newFieldStateDeepCopy(fieldState);

		if(!isDead(fieldState, direction, colmNumber)) {

			switch(direction) {
			case UP:
				newFieldState[colmNumber][CheckState.getTop(fieldState, colmNumber)] = puyo.getPuyoType(Puyo.PuyoNumber.FIRST);
				newFieldState[colmNumber][CheckState.getTop(fieldState, colmNumber)+1] = puyo.getPuyoType(Puyo.PuyoNumber.SECOND);
				break;
			case RIGHT:
				newFieldState[colmNumber][CheckState.getTop(fieldState, colmNumber)] = puyo.getPuyoType(Puyo.PuyoNumber.FIRST);
				newFieldState[colmNumber+1][CheckState.getTop(fieldState, colmNumber+1)] = puyo.getPuyoType(Puyo.PuyoNumber.SECOND);
				break;
			case DOWN:
				// DOWN puts the child at the landing row and the axis directly above it, the
				// reverse of UP.
				newFieldState[colmNumber][CheckState.getTop(fieldState, colmNumber)+1] = puyo.getPuyoType(Puyo.PuyoNumber.FIRST);
				newFieldState[colmNumber][CheckState.getTop(fieldState, colmNumber)] = puyo.getPuyoType(Puyo.PuyoNumber.SECOND);
				break;
			case LEFT:
				newFieldState[colmNumber][CheckState.getTop(fieldState, colmNumber)] = puyo.getPuyoType(Puyo.PuyoNumber.FIRST);
				newFieldState[colmNumber-1][CheckState.getTop(fieldState, colmNumber-1)] = puyo.getPuyoType(Puyo.PuyoNumber.SECOND);
				break;
			default:
				break;
			}

			return newFieldState;
		}
		return null;
	}

	//すべての操作後のフィールド状態を格納したArrayListを返却
	public static ArrayList<PuyoType[][]> createAllSimulateFieldAfterActionList(PuyoType[][] fieldState, Puyo puyo){
		ArrayList<PuyoType[][]> list = new ArrayList<PuyoType[][]>();
		// Index i packs direction and column as direction*6+column, so this assumes six columns;
		// for example i=13 gives DOWN (13/6=2) in column 1 (13%6=1).
		for(int i = 0; i < 24;i++) {
			Puyo.PuyoDirection direction = null;
			switch(i/6) {
			case 0:
				direction = Puyo.PuyoDirection.UP;
				break;
			case 1:
				direction = Puyo.PuyoDirection.RIGHT;
				break;
			case 2:
				direction = Puyo.PuyoDirection.DOWN;
				break;
			case 3:
				direction = Puyo.PuyoDirection.LEFT;
				break;
			default:
				break;
			}
			// A placement outside the field gets null, as a dead one does.
			list.add(i, isEnable(fieldState, direction, i%6) ? simulateFieldAfterAction(fieldState, puyo, direction, i%6) : null);
		}

		return list;
	}

	//手ごまなしでの連鎖数をシュミレートするメソッド
	public static int estimateRensaCount(PuyoType[][] fieldState) {
		int count = 0;
		// Separate copies keep oldFieldState unchanged for the comparison even if
		// eraseConnectField writes into its argument.
		PuyoType[][] tempFieldState = Util.newFieldStateDeepCopy(fieldState);
		PuyoType[][] oldFieldState = Util.newFieldStateDeepCopy(fieldState);
		int[][] connectField = CheckState.getConnectFieldArray(tempFieldState);

		PuyoType[][] newFieldState = CheckState.eraseConnectField(tempFieldState, connectField);

		// Each pass that still changes the grid counts as one chain step. With no group to erase
		// the first erase leaves the grid equal and 0 is returned; with one erasable group the
		// loop runs once, finds no change and returns 1.
		while(!Arrays.deepEquals(oldFieldState, newFieldState)) {
			tempFieldState = Util.newFieldStateDeepCopy(newFieldState);
			oldFieldState = Util.newFieldStateDeepCopy(newFieldState);
			connectField = CheckState.getConnectFieldArray(tempFieldState);
			newFieldState = CheckState.eraseConnectField(tempFieldState, connectField);
			count++;
		}

		return count;
	}

	//連鎖終了の時のフィールドを返却
	public static PuyoType[][] estimateFieldStateAfterRensaFinish(PuyoType[][] fieldState) {
		PuyoType[][] tempFieldState = Util.newFieldStateDeepCopy(fieldState);
		PuyoType[][] oldFieldState = Util.newFieldStateDeepCopy(fieldState);
		int[][] connectField = CheckState.getConnectFieldArray(tempFieldState);
		PuyoType[][] newFieldState = CheckState.eraseConnectField(tempFieldState, connectField);

		// Same stop rule as estimateRensaCount, but the final stable grid is returned instead of
		// the number of passes.
		while(!Arrays.deepEquals(oldFieldState, newFieldState)) {

			tempFieldState = Util.newFieldStateDeepCopy(newFieldState);
			oldFieldState = Util.newFieldStateDeepCopy(newFieldState);
			connectField = CheckState.getConnectFieldArray(tempFieldState);
			newFieldState = CheckState.eraseConnectField(tempFieldState, connectField);
		}

		return newFieldState;
	}

	//連鎖消去させた後にどの程度盤面上からぷよ減ったかシュミレーションするメソッド
	public static int estimateDeletePuyoAfterRensaFinish(PuyoType[][] fieldState) {
		int nowPuyoCount = 0;
		int nowOjamaPuyoCount = 0;
		nowPuyoCount = CheckState.countFieldPuyo(fieldState);

		nowOjamaPuyoCount = CheckState.countFieldOjamaPuyo(fieldState);

		PuyoType[][] rensaFinishFieldState = estimateFieldStateAfterRensaFinish(fieldState);

		int afterPuyoCount = CheckState.countFieldPuyo(rensaFinishFieldState);
		int afterOjamaPuyoCount = CheckState.countFieldOjamaPuyo(rensaFinishFieldState);

		// Both drops are summed. For example, 20 puyo before and 12 after, plus 3 ojama before and
		// 1 after, gives 8+2=10.
		return nowPuyoCount - afterPuyoCount + (nowOjamaPuyoCount - afterOjamaPuyoCount);
	}


	//全25通りの組ぷよのうち、置き方次第で5連鎖以上を発火できるものの割合を返す
	public static double countIgnitionableUnknownPuyo(PuyoType[][] nextNextNextFieldState){
		int countIgnitionablePuyo = 0;

		// All 25 ordered colour pairs from makeAnyPuyo are tried. A pair counts once if any single
		// placement reaches a chain of 5 or more.
		for(int i = 0; i < 25; i++) {
			Puyo puyo = makeAnyPuyo(i);
			int maxRensa = 0;
			for(int colmNumber = 0; colmNumber < nextNextNextFieldState.length; colmNumber++) {
				for(Puyo.PuyoDirection direction : Puyo.PuyoDirection.values()) {
					// simulateFieldAfterAction only returns null for a dead placement, and those
					// are filtered here, so estimateRensaCount never gets null.
					if(isEnable(nextNextNextFieldState, direction, colmNumber) && !isDead(nextNextNextFieldState, direction, colmNumber)) {
						PuyoType[][] nextNextNextNextFieldState  = simulateFieldAfterAction(nextNextNextFieldState, puyo, direction, colmNumber);
						int rensa = estimateRensaCount(nextNextNextNextFieldState);
						if(rensa > maxRensa) {
							maxRensa = rensa;
						}
					}
				}
			}
			if(maxRensa >= 5) {
				countIgnitionablePuyo++;
			}
		}

		// Division by 25.0 keeps the fraction; for example, 10 qualifying pairs give 0.4.
		double potential = (countIgnitionablePuyo/25.0);
		System.out.println("4ターン後に発火できる可能性:" + potential);

		return potential;
	}

	//番号(0～24)から組ぷよを生成するメソッド
	public static Puyo makeAnyPuyo(int no) {
		Map<Puyo.PuyoNumber, PuyoType> puyoTypesMap = new HashMap<Puyo.PuyoNumber, PuyoType>();

		PuyoType firstPuyoType = null;
		PuyoType secondPuyoType = null;

		// The quotient picks the first colour and the remainder picks the second; for example,
		// no=7 gives GREEN (7/5=1) then PURPLE (7%5=2). Any value outside 0..24 leaves at least
		// one type null.
		switch(no / 5) {
		case 0:
			firstPuyoType = PuyoType.BLUE_PUYO;
			break;
		case 1:
			firstPuyoType = PuyoType.GREEN_PUYO;
			break;
		case 2:
			firstPuyoType = PuyoType.PURPLE_PUYO;
			break;
		case 3:
			firstPuyoType = PuyoType.RED_PUYO;
			break;
		case 4:
			firstPuyoType = PuyoType.YELLOW_PUYO;
			break;
		default:
			break;
		}
		switch(no % 5) {
		case 0:
			secondPuyoType = PuyoType.BLUE_PUYO;
			break;
		case 1:
			secondPuyoType = PuyoType.GREEN_PUYO;
			break;
		case 2:
			secondPuyoType = PuyoType.PURPLE_PUYO;
			break;
		case 3:
			secondPuyoType = PuyoType.RED_PUYO;
			break;
		case 4:
			secondPuyoType = PuyoType.YELLOW_PUYO;
			break;
		default:
			break;
		}

		puyoTypesMap.put(Puyo.PuyoNumber.FIRST, firstPuyoType);
		puyoTypesMap.put(Puyo.PuyoNumber.SECOND, secondPuyoType);

		return new Puyo(puyoTypesMap);
	}

	//指定の列・向きで置けるか
	public static boolean isEnable(PuyoType[][] fieldState, Puyo.PuyoDirection direction, int colmNumber) {
		// Only column range matters here: RIGHT also needs column+1 and LEFT needs column-1 inside
		// the grid, and UP and DOWN need nothing more. Height is left to isDead.
		if(colmNumber < 0 || colmNumber >= fieldState.length) {
			return false;
		}else if(direction == Puyo.PuyoDirection.RIGHT) {
			if(colmNumber+1 < fieldState.length) {
				return true;
			}else {
				return false;
			}
		}else if(direction == Puyo.PuyoDirection.LEFT) {
			if(colmNumber-1 >= 0) {
				return true;
			}else {
				return false;
			}
		}
		return true;
	}

	//置くとデッドラインに達するか
	public static boolean isDead(Field field, Puyo.PuyoDirection direction, int colmNumber) {
		// A zero offset means the pair is stacked in one column (UP or DOWN), so both halves add
		// to the same column's height.
		int secondColmNumber = colmNumber + Puyo.getSecondColmNumber(direction);
		if(colmNumber == secondColmNumber) {
			// For example, with a dead line of 12, a vertical pair on top 10 gives 12 >= 12 and is
			// dead. A horizontal pair on tops 10 and 10 gives 11 < 12 in both columns and is
			// allowed.
			if(field.getTop(colmNumber) + 2 >= field.getDeadLine()) {
				return true;
			}
		}else {
			if(field.getTop(colmNumber) + 1 < field.getDeadLine() && field.getTop(secondColmNumber) + 1 < field.getDeadLine()) {
				return false;
			}else {
				return true;
			}
		}
		return false;
	}

	//置くとデッドライン(12段目)に達するか
	public static boolean isDead(PuyoType[][] fieldState, Puyo.PuyoDirection direction, int colmNumber) {
		int secondColmNumber = colmNumber + Puyo.getSecondColmNumber(direction);
		if(colmNumber == secondColmNumber) {
			// Here the threshold is a fixed row 12 and uses one less offset than the Field
			// version. For example, a vertical pair on top 11 would put its upper half at row 12
			// and is dead, while a horizontal pair on tops 11 and 11 is allowed.
			if(CheckState.getTop(fieldState, colmNumber) + 1 >= 12) {
				return true;
			}
		}else {
			if(CheckState.getTop(fieldState, colmNumber) < 12 && CheckState.getTop(fieldState, secondColmNumber) < 12) {
				return false;
			}else {
				return true;
			}
		}
		return false;
	}
}
