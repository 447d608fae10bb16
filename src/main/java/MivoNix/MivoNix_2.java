/*
 * Chooses where to place the current falling pair by trying each allowed column and direction for
 * the current, next and next-next pairs, three levels deep. Each level works on a PuyoType grid
 * built from the board and lets any chain resolve through JudgePlus before the next pair is tried.
 * Scores for chain length, cleared puyo, new connections and ignition potential feed running
 * maxima. Each maximum keeps only the column and direction of the first pair that led to it, so
 * only the immediate move is returned and the search runs again every turn. A decision tree, gated
 * by danger checks from CheckState, then picks which recorded move to play.
 */
package MivoNix;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.AbstractPlayer;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Action;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Board;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.storage.PuyoType;

/**
 * Keeps no fields, so every decision is rebuilt from the board inside doMyTurn and nothing carries
 * over between turns.
 */
public class MivoNix_2 extends AbstractPlayer {

    public MivoNix_2(String playerName) {
        super(playerName);
    }

    /**
     * Nothing needs setting up, because doMyTurn keeps all of its state in local variables.
     */
    @Override
    public void initialize() {
        // 空実装
    }

    /**
     * Returns an Action built from the recorded direction and column that the decision tree
     * selects; every branch returns, so the method always yields a move.
     */
    public Action doMyTurn() {

        Board board = this.getMyBoard();
        Field field = board.getField();
        // The current, next and next-next pairs drive the first, second and third search levels in
        // turn.
        Puyo puyo0 = board.getCurrentPuyo();
        Puyo puyo1 = board.getNextPuyo();
        Puyo puyo2 = board.getNextNextPuyo();

        int connect;
        int maxConnect = 0;
        int nextConnect;
        int maxNextConnect = 0;
        int nextNextConnect;
        int maxNextNextConnect = 0;

        double ignitionablePotential;
        double maxIgnitionablePotential = 0;

        int rensa;
        int maxRensa = 0;
        int nextRensa;
        int maxNextRensa = 0;
        int nextNextRensa;
        int maxNextNextRensa = 0;

        int delete;
        int maxDelete = 0;
        int nextDelete;
        int maxNextDelete = 0;
        int nextNextDelete;
        int maxNextNextDelete = 0;

        boolean deadIn3Turn = false;
        boolean deadIn2Turn = false;

        // Any slot that no candidate updates keeps column 0 and RIGHT, and that default is what
        // gets returned if its branch is chosen.
        int bestConnectCul1 = 0;
        int bestConnectCul2 = 0;
        int bestConnectCul3 = 0;
        int bestConnectCul3I = 0;
        int bestRensaCul1 = 0;
        int bestRensaCul2 = 0;
        int bestRensaCul3 = 0;

        Puyo.PuyoDirection bestConnectDir1 = Puyo.PuyoDirection.RIGHT;
        Puyo.PuyoDirection bestConnectDir2 = Puyo.PuyoDirection.RIGHT;
        Puyo.PuyoDirection bestConnectDir3 = Puyo.PuyoDirection.RIGHT;
        Puyo.PuyoDirection bestConnectDir3I = Puyo.PuyoDirection.RIGHT;
        Puyo.PuyoDirection bestRensaDir1 = Puyo.PuyoDirection.RIGHT;
        Puyo.PuyoDirection bestRensaDir2 = Puyo.PuyoDirection.RIGHT;
        Puyo.PuyoDirection bestRensaDir3 = Puyo.PuyoDirection.RIGHT;

        // newfieldArray starts unassigned and is rewritten for each first-level candidate;
        // fieldArray is the grid snapshot that every simulation starts from.
        PuyoType newfieldArray[][],fieldArray[][] = CheckState.getFieldArray(field);

        int width = field.getWidth();


        // An empty field skips the search entirely and returns a fixed placement.
        if (CheckState.isAllClear(fieldArray)) return new Action(Puyo.PuyoDirection.UP, 3);

        System.out.println("2つ先読み");
        for (int i = 0; i < width; i++) {
            for (Puyo.PuyoDirection dir0 : Puyo.PuyoDirection.values()) {
                // The first level checks placement on the live Field, while the deeper levels
                // check with JudgePlus.isEnable on simulated grids.
                if (field.isEnable(dir0, i)&&!JudgePlus.isDead(field,dir0,i)) {
                    newfieldArray = JudgePlus.simulateFieldAfterAction(fieldArray, puyo0, dir0, i);
                    connect = JudgePlus.simulateNewConnectAfterAction(fieldArray, puyo0, i, dir0);
                    rensa = JudgePlus.estimateRensaCount(newfieldArray);

                    // Only placements that fire no chain compete here, and >= lets a later column
                    // or direction win ties.
                    if (connect>=maxConnect&&rensa==0){
                        maxConnect = connect;
                        bestConnectCul1 = i;
                        bestConnectDir1 = dir0;
                    }

                    // A longer chain always records its move; among equal chains the one that
                    // clears the most puyo wins.
                    if (rensa>=maxRensa) {
                        // Resetting maxDelete makes the cleared-puyo tiebreak compare only chains
                        // of the same length. For example, if a 1-chain clearing 8 was stored and
                        // a 2-chain clearing 4 arrives, the reset lets 4 >= 0 record the 2-chain.
                        // Since maxRensa starts at 0, placements that fire nothing also pass here,
                        // so bestRensa* always holds some move.
                        if (rensa>maxRensa) maxDelete = 0;
                        maxRensa = rensa;
                        delete = JudgePlus.estimateDeletePuyoAfterRensaFinish(newfieldArray);
                        if(delete>=maxDelete){
                            maxDelete = delete;
                            bestRensaCul1 = i;
                            bestRensaDir1 = dir0;
                        }
                    }

                    // The chain is resolved before the next pair is placed, so the second level
                    // searches the field as it would stand after clearing.
                    newfieldArray = JudgePlus.estimateFieldStateAfterRensaFinish(newfieldArray);
                    for (int j = 0; j < width; j++) {
                        for (Puyo.PuyoDirection dir1 : Puyo.PuyoDirection.values()) {
                            if (JudgePlus.isEnable(newfieldArray, dir1, j)&&!JudgePlus.isDead(newfieldArray,dir1,j)) {
                                PuyoType[][] nextNewfieldArray = JudgePlus.simulateFieldAfterAction(newfieldArray, puyo1, dir1, j);
                                nextConnect = JudgePlus.simulateNewConnectAfterAction(newfieldArray, puyo1, j, dir1);
                                nextRensa = JudgePlus.estimateRensaCount(nextNewfieldArray);

                                // A two-move connection plan counts only if neither placement
                                // fires a chain and the combined new connections reach at least 2.
                                // The credit goes to the first move (i, dir0).
                                if (rensa == 0 && nextRensa == 0 && connect+nextConnect>=2&&connect+nextConnect>=maxNextConnect) {
                                    maxNextConnect = connect+nextConnect;
                                    bestConnectCul2 = i;
                                    bestConnectDir2 = dir0;
                                }

                                // The same longest-chain-then-most-cleared rule as the first
                                // level, but the result is credited to the first move that leads
                                // to the next pair's chain.
                                if (nextRensa>=maxNextRensa) {
                                    if (nextRensa>maxNextRensa) maxNextDelete = 0;
                                    maxNextRensa = nextRensa;
                                    nextDelete = JudgePlus.estimateDeletePuyoAfterRensaFinish(nextNewfieldArray);
                                    if(nextDelete>=maxNextDelete){
                                        maxNextDelete = nextDelete;
                                        bestRensaCul2 = i;
                                        bestRensaDir2 = dir0;
                                    }
                                }

                                nextNewfieldArray = JudgePlus.estimateFieldStateAfterRensaFinish(nextNewfieldArray);
                                for (int k = 0; k < width; k++) {
                                    for (Puyo.PuyoDirection dir2 : Puyo.PuyoDirection.values()) {
                                        if (JudgePlus.isEnable(nextNewfieldArray, dir2, k)&&!JudgePlus.isDead(nextNewfieldArray,dir2,k)) {
                                            PuyoType[][] nextNextNewfieldArray = JudgePlus.simulateFieldAfterAction(nextNewfieldArray, puyo2, dir2, k);
                                            nextNextConnect = JudgePlus.simulateNewConnectAfterAction(nextNewfieldArray, puyo2, k, dir2);
                                            nextNextRensa = JudgePlus.estimateRensaCount(nextNextNewfieldArray);

                                            ignitionablePotential = 0;
                                            if (rensa == 0 && nextRensa == 0 && nextNextRensa==0 && connect+nextConnect+nextNextConnect>=6) {
                                                // Potential is computed only for quiet three-move
                                                // sequences with at least 6 combined connections;
                                                // every other candidate scores 0.
                                                ignitionablePotential = JudgePlus.countIgnitionableUnknownPuyo(JudgePlus.estimateFieldStateAfterRensaFinish(nextNextNewfieldArray));
                                            }

                                            // Requires the same no-chain and at-least-6 conditions
                                            // as the potential above, so bestConnect*3 is updated
                                            // only by sequences that really build.
                                            if (rensa == 0 && nextRensa == 0 && nextNextRensa==0 && connect+nextConnect+nextNextConnect>=6&&connect+nextConnect+nextNextConnect>=maxNextNextConnect) {
                                                maxNextNextConnect = connect+nextConnect+nextNextConnect;
                                                bestConnectCul3 = i;
                                                bestConnectDir3 = dir0;
                                            }

                                            // Unlike the connection test, this one does not check
                                            // nextNextRensa or the connection total, and >= lets
                                            // later candidates win ties.
                                            if (rensa == 0 && nextRensa == 0 && ignitionablePotential>=maxIgnitionablePotential) {
                                                maxIgnitionablePotential = ignitionablePotential;
                                                bestConnectCul3I = i;
                                                bestConnectDir3I = dir0;
                                            }

                                            // Chains found with the next-next pair are still
                                            // credited to the first move i and dir0 that begins
                                            // the sequence.
                                            if (nextNextRensa>=maxNextNextRensa) {
                                                if (nextNextRensa>maxNextNextRensa) maxNextNextDelete = 0;
                                                maxNextNextRensa = nextNextRensa;
                                                nextNextDelete = JudgePlus.estimateDeletePuyoAfterRensaFinish(nextNextNewfieldArray);
                                                if(nextNextDelete>=maxNextNextDelete){
                                                    maxNextNextDelete = nextNextDelete;
                                                    bestRensaCul3 = i;
                                                    bestRensaDir3 = dir0;
                                                }
                                            }
                                        }
                                    }
                                }
                                if (maxNextNextConnect==0) deadIn3Turn = true;
                            }
                        }
                    }
                    if (maxNextConnect==0) deadIn2Turn = true;
                }
            }
        }

        // The two-ahead chain counts as best only when it is non-zero and at least as long as both
        // shallower maxima, so ties go to the deeper plan. For example, maxRensa 3, maxNextRensa
        // 3, maxNextNextRensa 3 skips this branch and goes to the two-ahead chain at 217.
        if (maxNextNextRensa==0||maxNextNextRensa<maxRensa||maxNextNextRensa<maxNextRensa) {//2つ先の連鎖が最適でない場合
            // A one-ahead chain that only equals the immediate one is treated as no better; for
            // example, 2 and 2 land here.
            if (maxNextRensa==0||maxNextRensa<=maxRensa) {//1つ先の連鎖が最適でない場合
                // Safety needs all four: fewer than 3 columns where nothing can be set, at most 50
                // puyo on the field, no ojama due next turn with 10 or more pending, and no ojama
                // line on the field.
                if (CheckState.countNotSettableColumn(fieldArray) < 3 && CheckState.countFieldPuyo(fieldArray) <= 50 && !(CheckState.nextOjamaTurn(board)==1&&CheckState.OjamaCountN(board,0)>=10) && !CheckState.checkOjamaLine(fieldArray)) {//すぐ負けそうにない場合
                    if (maxRensa>=3){//最適連鎖が3以上の場合
                        System.out.println("→先読みなし連鎖優先を採用");
                        return new Action(bestRensaDir1, bestRensaCul1);
                    }else if (maxNextNextConnect>maxNextConnect&&maxNextNextConnect>maxConnect) {//2つ先の最適コネクトが1つ先の最適コネクトより大きい場合
                        System.out.println("→2つ先読みコネクト優先を採用");
                        return new Action(bestConnectDir3, bestConnectCul3);
                    }else if (maxNextConnect>maxConnect) {//1つ先最適コネクトが先読みなし最適コネクトより大きい場合
                        System.out.println("→1つ先読みコネクト優先を採用");
                        return new Action(bestConnectDir2, bestConnectCul2);
                    }else {//先読みなし最適コネクトが大きい場合
                        System.out.println("→先読みなしコネクト優先を採用");
                        return new Action(bestConnectDir1, bestConnectCul1);
                    }
                }else {//負け寸前の場合
                    // In danger, a chain that fires now is preferred over any plan that needs more
                    // pairs.
                    if (maxRensa!=0) {//先読みなし最適連鎖が存在する場合
                        System.out.println("→先読みなし連鎖優先を採用");
                        return new Action(bestRensaDir1, bestRensaCul1);
                    }else {//存在しない場合
                        System.out.println("→先読みなしコネクト優先を採用");
                        return new Action(bestConnectDir1, bestConnectCul1);
                    }
                }
            }else if (maxNextRensa >= 3) {//1つ先の連鎖が3以上の場合
                System.out.println("→1つ先読み連鎖優先を採用");
                return new Action(bestRensaDir2, bestRensaCul2);
            }else {//1つ先の連鎖が最適連鎖である場合
                if (maxNextConnect>maxConnect){//先読み1つ最適コネクトが先読みなし最適コネクトより大きい場合
                    System.out.println("→1つ先読みコネクト優先を採用");
                    return new Action(bestConnectDir2, bestConnectCul2);
                }else {//先読みなし最適コネクトが大きい場合
                    System.out.println("→先読みなしコネクト優先を採用");
                    return new Action(bestConnectDir1, bestConnectCul1);
                }
            }
        }else {//2つ先の連鎖が最適である場合
            if (maxNextNextRensa >= 3) {//2つ先の連鎖が3以上の場合
                System.out.println("→2つ先読み連鎖優先を採用");
                return new Action(bestRensaDir3, bestRensaCul3);
            }else {//2つ先の連鎖が3未満の場合
                if (maxNextNextConnect>maxNextConnect&&maxNextNextConnect>maxConnect){//2つ先の最適コネクトが大きい場合
                    // The ignition-ranked move is used only when the best recorded potential
                    // reaches 0.55; below that, the plain connection total decides.
                    if (maxIgnitionablePotential>=0.55) {//発火ポテンシャルが高い場合
                        System.out.println("→2つ先読みコネクト発火性優先を採用");
                        return new Action(bestConnectDir3I, bestConnectCul3I);
                    }else {//発火ポテンシャルが低い場合
                        System.out.println("→2つ先読みコネクト優先を採用");
                        return new Action(bestConnectDir3, bestConnectCul3);
                    }
                }else if (maxNextConnect>maxConnect){//1つ先の最適コネクトが大きい場合
                    System.out.println("→1つ先読みコネクト優先を採用");
                    return new Action(bestConnectDir2, bestConnectCul2);
                }else {//先読みなし最適コネクトが大きい場合
                    System.out.println("→先読みなしコネクト優先を採用");
                    return new Action(bestConnectDir1, bestConnectCul1);
                }
            }
        }

    }

    /**
     * Receives nothing back and keeps no record, so results have no effect on later turns.
     */
    public void inputResult() {
        // 空実装
    }
}
