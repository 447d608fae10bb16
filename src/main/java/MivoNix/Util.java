/*
 * Holds a static helper that copies a field array column by column; the cells are enum constants,
 * so sharing them between copies is harmless.
 */
package MivoNix;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.storage.PuyoType;

public class Util {
	
	/**
	 * 盤面の複製(列ごとに新しい配列を作るので、複製を変えても元の盤面は変わらない)
	 * @param fieldState
	 * @return 複製した盤面
	 */
	public static PuyoType[][] newFieldStateDeepCopy(PuyoType[][] fieldState) {
		PuyoType[][] newFieldState = new PuyoType[fieldState.length][];
		for(int i=0;i<fieldState.length;i++) {
			newFieldState[i] = fieldState[i].clone();
		}
		return newFieldState;
	}
	
}
