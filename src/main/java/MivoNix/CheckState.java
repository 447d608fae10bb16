/*
 * Static helpers that read and score a puyo field held as a PuyoType[x][y] array, in which row 0
 * is printed as the bottom line and getTop scans upward from it. getFieldArray takes a snapshot of
 * a Field. getConnectFieldArray uses checkConnectPoint to label every colored cell with the size
 * of its group, and eraseConnectField uses those labels to simulate one clear-and-fall step. The
 * other methods give measures such as heights, averages, counts, ojama-line shape and blocked
 * columns, and read pending ojama from a Board. No state is shared, and getSetEnableFieldArray is
 * the only instance method.
 */
package MivoNix;

import java.util.List;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Board;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.storage.FieldPoint;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.storage.PuyoType;

public class CheckState {
	
	/**
	 * Copies every cell into a new array indexed [x][y]. Empty cells keep whatever
	 * Field.getPuyoType returns for them, and the other methods treat null as empty.
	 */
	public static PuyoType[][] getFieldArray(Field field) {
		PuyoType[][] fieldState = new PuyoType[field.getWidth()][field.getHeight()];
		for(int i=0;i<field.getWidth();i++) {
			for(int j=field.getHeight()-1;j>=0;j--) {
				fieldState[i][j] = field.getPuyoType(i, j);
			}
		}
		return fieldState;
	}
	
	public static void printField(PuyoType[][] fieldState) {
		System.out.println("-----field-----");
		// Prints rows from the highest index down, each with its 1-based row number on both sides,
		// then one line giving each column's getTop value as two digits.
		for(int j=fieldState[0].length-1;j>=0;j--) {
			System.out.printf("%2d",j+1);
			for(int i=0;i<fieldState.length;i++) {
				if(fieldState[i][j]!=null) {
					switch(fieldState[i][j]) {
					case BLUE_PUYO:
						System.out.print("青");
						break;
					case RED_PUYO:
						System.out.print("赤");
						break;
					case GREEN_PUYO:
						System.out.print("緑");
						break;
					case YELLOW_PUYO:
						System.out.print("黄");
						break;
					case PURPLE_PUYO:
						System.out.print("紫");
						break;
					case OJAMA_PUYO:
						System.out.print("邪");
						break;
					default:
						break;
					}
				}
				else {
					System.out.print("＿");
				}
			}
			System.out.printf("%2d",j+1);
			System.out.println("");
		}
		for(int i=0;i<fieldState.length;i++) {
			System.out.printf("%02d",getTop(fieldState, i));
		}
		System.out.println("");
	}
	
	/**
	 * For an empty column (top 0) it marks rows 0 and 1. Otherwise it marks top and top+1, but
	 * only when the index is below height-1. With height 14 and top 12, row 12 is marked and row
	 * 13 is not. The field needs at least two rows.
	 */
	public boolean[][] getSetEnableFieldArray(PuyoType[][] fieldState) {
		boolean[][] setEnableField = new boolean[fieldState.length][fieldState[0].length];
		for(int i=0;i<fieldState.length;i++) {
			int top = getTop(fieldState,i);
			if(0<top) {
				if(top<fieldState[0].length-1) {
					setEnableField[i][top]=true;
				}
				if(top+1<fieldState[0].length-1) {
					setEnableField[i][top+1]=true;
				}
			}else {
				setEnableField[i][0]=true;
				setEnableField[i][1]=true;
			}
		}
		return setEnableField;
	}
	
	/**
	 * 現在の盤面のどの位置に設置可能かを表す?表示
	 * @param setEnableField boolean[][]
	 */
	public static void printSetEnableField(boolean[][] setEnableField) {
		System.out.println("---enable---");
		// Rows are printed top-down with o for true and x for false, in the same layout as
		// printField.
		for(int j=setEnableField[0].length-1;j>=0;j--) {
			System.out.printf("%2d",j+1);
			System.out.print("|");
			for(int i=0;i<setEnableField.length;i++) {
				if(setEnableField[i][j]) {
					System.out.print("o");
				}else {
					System.out.print("x");
				}
			}
			System.out.print("|");
			System.out.printf("%2d",j+1);
			System.out.println("");
		}
	}
	
	
	
	/**
	 * 現在の盤面に同一色が何個繋がっているかを表す
	 * @param fieldState
	 * @return 同一色の繋がりを表す盤面 数字が大きいとそこの繋がりも大きい
	 */
	public static int[][] getConnectFieldArray(PuyoType[][] fieldState){
		// Cells stay 0 unless they hold a colored puyo, so ojama and empty cells remain 0 in the
		// result.
		int[][] connectField = new int[fieldState.length][fieldState[0].length];
		for(int i=fieldState[0].length-1;i>=0;i--) {
			for(int j=0;j<fieldState.length;j++) {
				FieldPoint point = new FieldPoint(j,i);	//上から順に繋がりポイントを作成
				// Cells that are already non-zero belong to a group counted earlier, so each group
				// is flood-filled once. Colored cells are the only possible seeds.
				if(connectField[j][i]==0&&checkColorPuyoPoint(fieldState,point)) {
					PuyoType color = fieldState[j][i];
					int n = checkConnectPoint(fieldState,connectField,point,color,0);
					// The fill leaves its cells at -1 and no other cell holds -1, so this rescan
					// writes the group size into exactly that group. For a 4-cell red group, all
					// four cells become 4.
					for(int ii=fieldState[0].length-1;ii>=0;ii--) {
						for(int jj=0;jj<fieldState.length;jj++) {
							if(connectField[jj][ii]==-1) {
								connectField[jj][ii]=n;
							}
						}
					}
				}
				 
			}
		}
		return connectField;
	}
	
	
	
	
	/**
	 * 指定位置から同じ色で繋がっているぷよの数を数える(数えた位置は-1で印をつける)
	 * @param fieldState
	 * @param connectField
	 * @param point
	 * @param color
	 * @param n
	 * @return 繋がっているぷよの数
	 */
	
	public static int checkConnectPoint(PuyoType[][] fieldState,int[][] connectField,FieldPoint point,PuyoType color,int n) {
		int rightN = 0;
		int downN = 0;
		int leftN = 0;
		int upN = 0;
		
		
		// A cell that is not the requested color returns n unchanged and leaves connectField
		// untouched.
		if(fieldState[point.getX()][point.getY()]==(color)) {	//指定の色なら
			// The cell is marked before any recursion so that neighbours see it as non-zero and do
			// not walk back into it. Without the mark the recursion would not end.
			connectField[point.getX()][point.getY()]=-1;	//埋める繋がり終了後数値に戻す
			n++;
			// A neighbour is entered only when it is in range, has the same color and is still 0.
			// The checkColorPuyoPoint test here checks the current cell, not the neighbour.
			if(point.getRightPoint().getX()<fieldState.length&&checkColorPuyoPoint(fieldState, point)&&fieldState[point.getRightPoint().getX()][point.getRightPoint().getY()]==color&&connectField[point.getX()+1][point.getY()]==0){
			//右が範囲内で色ぷよあり同じ色で未チェックの場合
				FieldPoint rightPoint = point.getRightPoint();
				rightN = checkConnectPoint(fieldState,connectField,rightPoint,color,0);
			}
			if(point.getDownPoint().getY()>=0&&checkColorPuyoPoint(fieldState, point)&&fieldState[point.getDownPoint().getX()][point.getDownPoint().getY()]==color&&connectField[point.getX()][point.getY()-1]==0){
			//下が範囲内で色ぷよあり同じ色で未チェックの場合
				FieldPoint downPoint = point.getDownPoint();
				downN = checkConnectPoint(fieldState,connectField,downPoint,color,0);
			}
			if(point.getLeftPoint().getX()>=0&&checkColorPuyoPoint(fieldState, point)&&fieldState[point.getLeftPoint().getX()][point.getLeftPoint().getY()]==color&&connectField[point.getX()-1][point.getY()]==0){
			//左が範囲内で色ぷよあり同じ色で未チェックの場合
				FieldPoint leftPoint = point.getLeftPoint();
				leftN = checkConnectPoint(fieldState,connectField,leftPoint,color,0);
			}
			if(point.getY()+1<fieldState[0].length&&checkColorPuyoPoint(fieldState, point)&&fieldState[point.getUpPoint().getX()][point.getUpPoint().getY()]==color&&connectField[point.getX()][point.getY()+1]==0){
			//上が範囲内で色ぷよあり同じ色で未チェックの場合
				FieldPoint upPoint = point.getUpPoint();
				upN = checkConnectPoint(fieldState,connectField,upPoint,color,0);
			}
			
			// The result is this cell plus every cell reached through it. Callers pass n as 0, so
			// a lone puyo returns 1.
			n += rightN+downN+leftN+upN;
		}
		return n;
		
	}
	
	
	/**
	 * 4つ以上繋がったぷよと隣接するおじゃまぷよを消し、残りを落下させた盤面を返す
	 * @param fieldState
	 * @param connectField
	 * @return 消去後の盤面
	 */
	public static PuyoType[][] eraseConnectField(PuyoType[][] fieldState,int[][] connectField){
		// All changes are made on the array returned by Util.newFieldStateDeepCopy.
		PuyoType[][] tempFieldState = Util.newFieldStateDeepCopy(fieldState);
		
		for(int i=tempFieldState.length-1;i>=0;i--) {
			//各列について4つ以上なら消す
			for(int j=0;j<tempFieldState[i].length;j++) {
				// connectField must have been built from this same fieldState. Any cell labelled 4
				// or more is cleared, and so are orthogonally adjacent ojama, so one ojama can be
				// cleared by several groups.
				if(connectField[i][j]>=4) {
					tempFieldState[i][j]=null;	//四つ以上の繋がりなら消す
					if(i-1>=0&&tempFieldState[i-1][j]==PuyoType.OJAMA_PUYO) {
						tempFieldState[i-1][j]=null; 
					}
					if(i+1<tempFieldState.length&&tempFieldState[i+1][j]==PuyoType.OJAMA_PUYO) {
						tempFieldState[i+1][j]=null; 
					}
					if(j-1>=0&&tempFieldState[i][j-1]==PuyoType.OJAMA_PUYO) {
						tempFieldState[i][j-1]=null; 
					}
					if(j+1<tempFieldState[i].length&&tempFieldState[i][j+1]==PuyoType.OJAMA_PUYO) {
						tempFieldState[i][j+1]=null; 
					}
				}
			}
		}
		// Only one clear is applied. Groups that form after the fall are not cleared here.
		for(int i=tempFieldState.length-1;i>=0;i--) {
			for(int j=0;j<tempFieldState[i].length;j++) {
				// Each empty cell pulls down the nearest piece above it. Column [A,_,_,B,C]
				// becomes [A,B,_,_,C] at j=1 and then [A,B,C,_,_] at j=2.
				if(tempFieldState[i][j]==null) {
					for(int jj=j+1;jj<tempFieldState[i].length;jj++) {	
						if(tempFieldState[i][jj]!=null) { 
							
							tempFieldState[i][j]=tempFieldState[i][jj]; 
							tempFieldState[i][jj]=null;
							break;
						} 
					}
				} 
			}
		}
		return tempFieldState;
	}
	
	
	public static boolean checkColorPuyoPoint(PuyoType[][] fieldState, FieldPoint point) {	//色ぷよかどうかのチェック
		PuyoType color = fieldState[point.getX()][point.getY()];
		// Null and OJAMA_PUYO both give false.
		if(color==PuyoType.BLUE_PUYO||color==PuyoType.GREEN_PUYO||color==PuyoType.PURPLE_PUYO||color==PuyoType.RED_PUYO||color==PuyoType.YELLOW_PUYO) {
			return true;
		}
		return false;
	}
	
	public static void printConnectField(int[][] connectField) {	//繋がりを表す盤面の表示
		System.out.println("----chain---");
		for(int j=connectField[0].length-1;j>=0;j--) {
			System.out.printf("%2d",j+1);
			System.out.print("|");
			for(int i=0;i<connectField.length;i++) {
				// Values are printed with no separator, so a label of 10 or more takes two
				// characters.
				System.out.print(connectField[i][j]);
			}
			System.out.print("|");
			System.out.printf("%2d",j+1);
			System.out.println("");
		}
		
	}
	
	/**
	 * Every cell of a group carries the group size, so large groups weigh more. A 1-group and a
	 * 3-group give (1+3+3+3)/4 = 2.5. With no colored puyo the result is 0.
	 */
	public static double getConnectFieldAverage(int[][] connectField) {	//繋がりの平均個数を求める
		double avarage = 0;
		int count = 0;
		for(int j=connectField[0].length-1;j>=0;j--) {
			for(int i=0;i<connectField.length;i++) {
				if(connectField[i][j]>0) {
					avarage+=connectField[i][j];
					count++;
				}
			}
		}
		if(count!=0) avarage/=count;
		return avarage;
	}
	
	public static boolean isAllClear(PuyoType[][] fieldState) {	//全消しかどうかのチェック
		for(int i=fieldState[0].length-1;i>=0;i--) {
			for(int j=0;j<fieldState.length;j++) {
				if(fieldState[j][i] != null) return false;
			}
		}
		return true;
	}
	
	public static double getHeightAverage(PuyoType[][] fieldState) {
		double average = 0;	
		for(int i=0;i<fieldState.length;i++) {
			int top = getTop(fieldState,i);
			// Columns with top 0 add nothing but are still counted in the divisor. On a 6-column
			// field where only one column has 3 puyo, top is 3 and the average is 4/6.
			if(top>0) {	//何個か積まれている時
				average+=(top+1);	
			}
		}
		average /= fieldState.length;
		return average;
	}
	
	/**
	 * Returns the largest getTop value, which is 0 for an empty field.
	 */
	public static int getMaxHeight(PuyoType[][] fieldState) {
		int maxHeight = 0;
		for(int i=0;i<fieldState.length;i++) {
			int top = getTop(fieldState,i);
			if(top>maxHeight) {	//最大の高さを更新
				maxHeight=top;	
			}
		}
		return maxHeight;
	}
	
	public static boolean checkOjamaLine(PuyoType[][] fieldState) {
		int j = fieldState[0].length-1;
		// Scans down column 0 from the top to its highest ojama. If there is none, j ends at -1
		// and the method returns false.
		while(!(j<0||fieldState[0][j]==PuyoType.OJAMA_PUYO)) {	//板の一番上からおじゃま探し始める
			j--;
		}
		if(j>=0) {	//おじゃまが見つかった場合
			int prej=j;
			// From column to column the line may drop one row, stay level or rise one row, tried
			// in that order. The first column with none of these ends the check with false.
			for(int i=1;i<fieldState.length;i++) {
				if(prej-1>=0&&fieldState[i][prej-1]==PuyoType.OJAMA_PUYO) {	//左下の段に見つかった場合
					prej--;
				}else if(fieldState[i][prej]!=PuyoType.OJAMA_PUYO) {	//同じ段にも見つからない
					if(prej+1<=fieldState[0].length-1&&fieldState[i][prej+1]==PuyoType.OJAMA_PUYO) {	
						prej++;
					}else {		//右上の段にも見つからない場合おじゃまライン形成不可
						return false;
					}
				}
			}
			return true;	//おじゃまラインがここに到達した時形成可能
		}else {
			return false;
		}
	}
	
	public static int countFieldPuyo(PuyoType[][] fieldState) {
		int count = 0;
		for(int i=fieldState.length-1;i>=0;i--) {
			for(int j=0;j<fieldState[i].length;j++) {
				if(fieldState[i][j] != null)count++;
			}
		}
		return count;
	}
	
	public static int countFieldOjamaPuyo(PuyoType[][] fieldState) {
		int count = 0;
		for(int i=fieldState.length-1;i>=0;i--) {
			for(int j=0;j<fieldState[i].length;j++) {
				if(fieldState[i][j] == PuyoType.OJAMA_PUYO)count++;
			}
		}
		return count;
	}
	
	
	public static int getTop(PuyoType[][] fieldState,int column) {
		int top=0;
		// Stops at the first empty cell from row 0, capped at height-1. With 14 rows, a column
		// holding rows 0-4 returns 5, while a full column returns 13, the same as a column whose
		// only empty cell is row 13.
		while(fieldState[column][top]!=null&&top<fieldState[0].length-1) {	//下から上に一番若い数字探す
			top++;
		}
		return top;
	}
	
	public static int countNotSettableColumn(PuyoType[][] fieldState) {	//余裕がなく置けない列数を数える
		int countNotSettableColumn = 0;	//置けない列
		int[] topColumn = new int[fieldState.length];
		int[] notSettableColumn = new int[fieldState.length];
		for(int i=0;i<topColumn.length;i++) {
			topColumn[i] = getTop(fieldState,i);
		}
		for(int i=0;i<notSettableColumn.length;i++) {
			// Columns with top 10 or less get 1 and columns with top 12 get 2. A top of 13 keeps
			// 0, so it is neither counted nor treated as blocked by its neighbours.
			if(topColumn[i]<=10) {
				notSettableColumn[i] = 1;
			}
			if(topColumn[i]==12) {
				notSettableColumn[i] = 2;
			}
		}
		// The edge columns are handled before the middle ones, so a top-11 neighbour still holds 0
		// here and only a top-12 neighbour makes an edge column 2. At least two columns are
		// needed.
		if(topColumn[0]==11) {	//行き止まり置きがある列
			if(notSettableColumn[1]==2) {	//置けない列
				notSettableColumn[0] = 2;
			}else {
				notSettableColumn[0] = 1;	//行き止まり置き
			}
		}
		if(topColumn[fieldState.length-1]==11) {	//行き止まり置きがある列
			if(notSettableColumn[fieldState.length-2]==2) {	//置けない列
				notSettableColumn[fieldState.length-1] = 2;
			}else {
				notSettableColumn[fieldState.length-1] = 1;	//行き止まり置き
			}
		}
		// Running left to right, column i-1 may already have become 2 in this pass while column
		// i+1 has not. Tops [12,11,11,12] therefore give 1 to both middle columns.
		for(int i=1;i<notSettableColumn.length-1;i++) {
			if(topColumn[i]==11) {	//行き止まり置きがある列
				if(notSettableColumn[i-1]==2&&notSettableColumn[i+1]==2) {	//置けない列
					notSettableColumn[i] = 2;
				}else {
					notSettableColumn[i] = 1;	//行き止まり置き
				}
			}
		}
		for(int i=0;i<notSettableColumn.length;i++) {
			if(notSettableColumn[i]==2) countNotSettableColumn++;
		}
		return countNotSettableColumn;
	}
	
	/**
	 * 
	 * @param board
	 * @return おじゃまぷよが降ってくる最初のターン(1〜3)、3ターン以内に無ければ-1、おじゃまぷよが無ければ0
	 */
	public static int nextOjamaTurn(Board board){
		// The three upcoming turns are checked in order and the first non-empty one is returned.
		// When no ojama is pending, the method returns 0 without reading the list.
		if(board.getTotalNumberOfOjama()>0) {
			if(OjamaCountN(board,0)>0)return 1;
			if(OjamaCountN(board,1)>0)return 2;
			if(OjamaCountN(board,2)>0)return 3;
			return -1;
		}
		return 0;
		
	}
	
	/**
	 * 
	 * nターン目(0〜2)に降ってくるおじゃまぷよ数を返す
	 * @param board
	 * @param n
	 * @return おじゃまぷよ数(nが範囲外なら0)
	 */
	public static int OjamaCountN(Board board,int n) {
		int ojama = 0;
		// The list is fetched before n is checked. A valid n also needs the list to have at least
		// n+1 entries.
		List<Integer> ojamaList = board.getNumbersOfOjamaList();
		if(n>=0 && n<=2) {
			ojama = ojamaList.get(n);
		}else {
			System.err.println("指定ターンが不正です");
		}
		return ojama;
	}
	
}
