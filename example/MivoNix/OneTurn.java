package MivoNix;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Action;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Board;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.storage.PuyoType;

/**
 * Plays the host's part for one turn: reads a turn file, hands MivoNix_2 its board and prints
 * the move it chooses. The file holds up to 13 field rows of 6 characters, top row first
 * (R G B Y P, O for ojama, . for empty), then the current, next and next-next pairs with the
 * axis colour first ("RG BB YP"), then the ojama falling in each of the next three turns ("0 0 0").
 */
public class OneTurn {

	public static void main(String[] args) {
		try {
			if(args.length != 1) throw new IllegalArgumentException("usage: OneTurn <turn file>");
			Board board = readBoard(Files.readAllLines(Path.of(args[0])));
			MivoNix_2 player = new MivoNix_2("MivoNix_2");
			player.setMyBoard(board);
			player.initialize();
			CheckState.printField(CheckState.getFieldArray(board.getField()));
			Action action = player.doMyTurn();
			System.out.println(player.getPlayerName() + ": " + action.getDirection() + " " + action.getColumnNumber());
			player.inputResult();
		}catch(NoSuchFileException e) {
			System.err.println("no such turn file: " + e.getFile());
			System.exit(1);
		}catch(IOException | IllegalArgumentException e) {
			System.err.println(args.length == 1 ? args[0] + ": " + e.getMessage() : e.getMessage());
			System.exit(1);
		}
	}

	/** Builds the board from the lines of a turn file. */
	public static Board readBoard(List<String> lines) {
		List<String> rows = new ArrayList<String>(lines);
		while(!rows.isEmpty() && rows.get(rows.size()-1).isBlank()) rows.remove(rows.size()-1);
		if(rows.size() < 2) throw new IllegalArgumentException("needs the pairs line and the ojama line");
		String[] pairs = rows.get(rows.size()-2).trim().split("\\s+");
		String[] ojama = rows.get(rows.size()-1).trim().split("\\s+");
		if(pairs.length != 3 || ojama.length != 3) throw new IllegalArgumentException("needs three pairs and three ojama counts");
		List<Integer> ojamaList = new ArrayList<Integer>();
		for(String n : ojama) {
			if(!n.matches("\\d+")) throw new IllegalArgumentException("not an ojama count: " + n);
			ojamaList.add(Integer.parseInt(n));
		}
		Field field = readField(rows.subList(0, rows.size()-2));
		return new Board(field, readPair(pairs[0]), readPair(pairs[1]), readPair(pairs[2]), ojamaList);
	}

	/** Builds the field from its rows, top row first and bottom row last. */
	public static Field readField(List<String> rows) {
		if(rows.size() > Field.HEIGHT) throw new IllegalArgumentException("more than " + Field.HEIGHT + " field rows");
		PuyoType[][] cells = new PuyoType[Field.WIDTH][Field.HEIGHT];
		for(int k=0;k<rows.size();k++) {
			String row = rows.get(k);
			if(row.length() != Field.WIDTH) throw new IllegalArgumentException("not a field row of " + Field.WIDTH + ": " + row);
			for(int i=0;i<Field.WIDTH;i++) {
				cells[i][rows.size()-1-k] = row.charAt(i) == '.' ? null : readPuyoType(row.charAt(i));
			}
		}
		return new Field(cells);
	}

	private static Puyo readPair(String pair) {
		if(pair.length() != 2 || pair.indexOf('O') >= 0) throw new IllegalArgumentException("not a pair: " + pair);
		Map<Puyo.PuyoNumber, PuyoType> puyoTypes = new EnumMap<Puyo.PuyoNumber, PuyoType>(Puyo.PuyoNumber.class);
		puyoTypes.put(Puyo.PuyoNumber.FIRST, readPuyoType(pair.charAt(0)));
		puyoTypes.put(Puyo.PuyoNumber.SECOND, readPuyoType(pair.charAt(1)));
		return new Puyo(puyoTypes);
	}

	private static PuyoType readPuyoType(char c) {
		switch(c) {
		case 'R':
			return PuyoType.RED_PUYO;
		case 'G':
			return PuyoType.GREEN_PUYO;
		case 'B':
			return PuyoType.BLUE_PUYO;
		case 'Y':
			return PuyoType.YELLOW_PUYO;
		case 'P':
			return PuyoType.PURPLE_PUYO;
		case 'O':
			return PuyoType.OJAMA_PUYO;
		default:
			throw new IllegalArgumentException("not a puyo: " + c);
		}
	}
}
